/*
 * Hand-made enumeration of two serializable constants. Ordinals come from a static counter in
 * creation order: alternate gets 0 and standard gets 1. readResolve maps a deserialized instance
 * back to the constant with the same ordinal, so identity comparisons keep working. The label is
 * transient, and only the constant supplies it.
 */
package org.cyvadex.ios.nav.pos;

import java.io.ObjectStreamException;
import java.io.Serializable;

/** Position type */
public class PositionType implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final PositionType standard, alternate;
	private final transient String label;
	private final int ordinal;
	private static final String[] strings;
	static {
		String buffer="";
		String[] s=new String[2];
		int i=0;
		int state=-1;
		decode:
		while(true) {
			char[] bufferCharArray=buffer.toCharArray();
			for(int i1=0, len=bufferCharArray.length; len>i1; i1++) {
				char c=bufferCharArray[i1];
				switch(i1%5) {
					case 0: c^=0x10; break;
					case 1: c^=0x2d; break;
					case 2: c^=0x10; break;
					case 3: c^=0x69; break;
					default: c^=0x6b;
				}
				bufferCharArray[i1]=c;
			}
			buffer=new String(bufferCharArray);
			switch(state) {
				case 0: s[i]=buffer.intern();strings=s; break decode;
				default: s[i]=buffer.intern();buffer="";i=1;state=0;
			}

		}
	}

	private static int ordinalCounter=0;
	/**
	 * ordinalCounter and strings must be initialized before this array.
	 */
	private static final PositionType[] values={alternate=new PositionType(strings[1]), standard=new PositionType(strings[0])};

	private PositionType(String label) {
		this.label=label;
		ordinal=ordinalCounter++;
	}

	Object readResolve() throws ObjectStreamException {
		return values[ordinal];
	}

	@Override
	public String toString() {
		return label;
	}

}
