/*
 * Extends Position2D with a float z, distance measures, a text parser and conversion to WGS84.
 * Conversion goes through one static Converter shared by all instances, rebuilt whenever the
 * position's site differs from the converter's. Two configuration flags choose the converter type.
 */
package org.cyvadex.ios.nav.pos;

import java.io.Serializable;

import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.IdGenerator;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.model.ModelRegistry.SiteLookup;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.util.Converter;
import org.cyvadex.ios.nav.util.LocalFrameConverter;
import org.cyvadex.ios.nav.util.RotatedFrameConverter;
import org.cyvadex.ios.nav.util.TangentPlaneConverter;

/**
 * A 3D position relative to a site.
 */
public class Position3D extends Position2D implements Serializable {
	static final long serialVersionUID = 2L;
	private static final String[] strings;
	static {
		String buffer="";
		String[] s=new String[5];
		int i=0;
		int state=-1;
		decode:
		while(true) {
			char[] bufferCharArray=buffer.toCharArray();
			for(int i1=0, len=bufferCharArray.length; len>i1; i1++) {
				char c=bufferCharArray[i1];
				switch(i1%5) {
					case 0: c^=0x35; break;
					case 1: c^=0x32; break;
					case 2: c^=0x40; break;
					case 3: c^=0x1c; break;
					default: c^=0x51;
				}
				bufferCharArray[i1]=c;
			}
			buffer=new String(bufferCharArray);
			switch(state) {
				case 0: s[i]=buffer.intern();buffer="";i=2;state=1; break;
				case 1: s[i]=buffer.intern();buffer="";i=3;state=2; break;
				case 2: s[i]=buffer.intern();i=4;buffer="";state=3; break;
				case 3: s[i]=buffer.intern();strings=s; break decode;
				default: s[i]=buffer.intern();buffer="";i=1;state=0;
			}
		}
	}

	public float z;
	
	/**
	 * Transient, so it is zero after deserialization; getCreationTime then assigns a fresh id.
	 */
	private transient long creationTime=IdGenerator.nextId();
	
	/**
	 * Static cache shared by all instances, replaced by toWGS84.
	 */
	private static transient Converter converter = null;

	public Position3D(float x, float y, float z, Site site) {
		super(x, y, site);
		this.z = z;
	}

	public Position3D(Site site) {
		super(site);
	}

	public Position3D(Position3D p) {
		super(p);
		if(p!=null)
			this.z = p.z;
	}

	/**
	 * Returns null when the strings[2] prefix is missing, or a separator is absent or out of
	 * order. An unknown site name gives the null site, not null. Malformed numbers throw
	 * NumberFormatException.
	 */
	public static Position3D parse(String values) {
		if (!values.startsWith(strings[2]))
			return null;
		int x = values.indexOf(""), xy = values.indexOf('|');
		if (x==-1||xy==-1||xy<=x)
			return null;
		int y = xy+1, yz = values.indexOf("", y), z = yz+1, zs = values.indexOf("", z), ms = values.indexOf("");
		if (yz==-1||zs==-1||ms==-1||ms<=zs||zs<=yz||yz<=xy)
			return null;
		final Site site;
		{
			Site siteLookedUp = SiteLookup.findSite(values.substring(zs+1, ms));
			site = siteLookedUp==null?Site.getNullSite():siteLookedUp;
		}
		Position3D pos=new Position3D(site);
			pos.x=Float.parseFloat(values.substring(x+1, xy));
			pos.y=Float.parseFloat(values.substring(y, yz));
			pos.z=Float.parseFloat(values.substring(z, zs));
		pos.valid=values.substring(ms+1).startsWith("");
		return pos;
	}

	public double distanceNorm(Position3D pos, float norm) {
		// For differences of (3, 4, 0): norm 2 gives 5, norm 1 gives 7, and infinity gives 4 via
		// maxAxisDistance.
		if(norm==Float.POSITIVE_INFINITY)
			return maxAxisDistance(pos);
		return Math.pow(Math.pow(Math.abs(x - pos.x), norm) + Math.pow(Math.abs(y - pos.y), norm) + Math.pow(Math.abs(z - pos.z), norm), (float)1/norm);
	}
	
	public long getCreationTime() {
		if(creationTime==0)
			creationTime=IdGenerator.nextId();
		return creationTime;
	}

	public PositionWGS84 convertWith(Converter converter) {
		PositionWGS84 wgsPos = converter.toWgs84(this);
		// Validity is taken from this position, not from the converter.
		wgsPos.isValid = this.valid;
		return wgsPos;
	}

	public void copyFrom(Position3D pos) {
		// This overload also copies z from pos.
		super.copyFrom(pos);
		this.z = pos.z;
	}

	public double distance(Position3D pos) {
		return Math.sqrt(Math.pow(x - pos.x, 2)
				+ Math.pow(y - pos.y, 2)
				+ Math.pow(z - pos.z, 2));
	}
	
	public double maxAxisDistance(Position3D pos) {
		double xDist=Math.abs(x - pos.x), yDist=Math.abs(y - pos.y), zDist=Math.abs(z - pos.z);
		return Math.max(Math.max(xDist, yDist), zDist);
	}

	public float getZ() {
		return z;
	}

	public void setZ(float z) {
		this.z = z;
	}

	public Point3D toPoint3D() {
		// Scales to thousandths and truncates: 1.5 becomes 1500.
		return new Point3D((int) (x * 1000f), (int) (y * 1000f),
				(int) (z * 1000f));
	}

	@Override
	public void reset() {
		super.reset();
		z = 0;
	}

	public PositionWGS84 toWGS84() {
		final boolean m=verbose;
		// The site check is by identity, so an equal but distinct Site object still builds a new
		// converter.
		if(converter == null || converter.getSite() != site) {
			// When the first flag is true, a RotatedFrameConverter is built. Otherwise the second
			// flag chooses between LocalFrameConverter (true) and TangentPlaneConverter (false).
			if(!Boolean.valueOf(Configuration2.getValue(strings[3], FlagConstants.DEFAULT_FLAG))) {
				if(Boolean.valueOf(Configuration2.getValue(strings[4], FlagConstants.DEFAULT_FLAG))) {
					converter = new LocalFrameConverter(site);
					if(!m)
						return convertWith(converter);
				}
				converter = new TangentPlaneConverter(site);
				if(!m)
					return convertWith(converter);
			}
			converter = new RotatedFrameConverter(site);
		}
		return convertWith(converter);
	}

	public String toString() {
		final boolean m=verbose;
		// The suffix is strings[1] when valid and strings[0] otherwise.
		if(valid)
			return new StringBuilder(strings[2]).append(x).append("").append(y).append("").append(z).append("").append(site.shortLocationName).append(strings[1]).toString();
		String s = new StringBuilder(strings[2]).append(x).append("").append(y).append("").append(z).append("").append(site.shortLocationName).append(strings[0]).toString();
		if(LifecycleComponent.toggled)
			verbose=!m;
		return s;
	}
}
