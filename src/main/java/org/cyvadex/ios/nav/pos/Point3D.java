/*
 * Adds an integer z to Point2D. Equality compares all three coordinates, and the hash sums them,
 * so (1,2,3) and (3,2,1) share hash 6.
 */
package org.cyvadex.ios.nav.pos;

public class Point3D extends Point2D {
	static final long serialVersionUID =-1390787550567902699L;
	public int z;
	private static final String[] strings;
	static {
		String buffer="";
		String[] s=new String[3];
		int i=0;
		int state=-1;
		decode:
		while(true) {
			char[] bufferCharArray=buffer.toCharArray();
			for(int i1=0, len=bufferCharArray.length; len>i1; i1++) {
				char c=bufferCharArray[i1];
				switch(i1%5) {
					case 0: c^=0x66; break;
					case 1: c^=0x40; break;
					case 2: c^=0x50; break;
					case 3: c^=0x59; break;
					default: c^=0x46;
				}
				bufferCharArray[i1]=c;
			}
			buffer=new String(bufferCharArray);
			switch(state) {
				case 0: s[i]=buffer.intern();buffer="";i=2;state=1; break;
				case 1: s[i]=buffer.intern();strings=s; break decode;
				default: s[i]=buffer.intern();buffer="";i=1;state=0;
			}
		}
	}

	public Point3D(int x, int y, int z) {
		super(x,y);
		this.z=z;
	}

	public boolean equals(Object o) {
		Point3D p=(Point3D)o;
		return x==p.x&&y==p.y&&z==p.z;
	}

	public int hashCode() {
		return x+y+z;
	}

	public String toString() {
		// Output order: class name, strings[1], x, strings[2], y, strings[0], z.
		return new StringBuilder(getClass().getSimpleName()).append(strings[1]).append(x).append(strings[2]).append(y).append(strings[0]).append(z).toString();
	}

}
