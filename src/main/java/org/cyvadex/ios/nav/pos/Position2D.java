/*
 * Float x/y position tied to a Site, with validity, timestamps, a PositionType and an optional
 * ValueStore of extras keyed by NamedSource. writeObject and readObject replace default
 * serialization for these fields. A valid position is written as a TRUE marker, the site's short
 * name, a count followed by key/value pairs of serializable extras, then coordinates, times,
 * location and type. An invalid position is written as a single false flag. On reading, the site
 * is resolved by name through SiteLookup and extras keys through AttributeRegistry, so both must
 * be ready before deserialization.
 */
package org.cyvadex.ios.nav.pos;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.log4j.Logger;
import org.cyvadex.ios.nav.model.ModelRegistry.SiteLookup;
import org.cyvadex.ios.nav.model.base.Locatable;
import org.cyvadex.ios.nav.model.location.Location;
import org.cyvadex.ios.nav.model.location.Site;

/**
 * A 2D position relative to a site.
 */
public class Position2D implements Locatable, Serializable {
	static final long serialVersionUID = 1L;

	private final static String[] strings;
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
					case 0: c^=0x60; break;
					case 1: c^=0x15; break;
					case 2: c^=0x67; break;
					case 3: c^=0x43; break;
					default: c^=0x24;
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
	private static final Logger logger = Logger.getLogger(Position2D.class);
	public float x, y;
	public Location location;
	/**
	 * Transient, so default serialization skips them; the custom stream methods carry them
	 * instead.
	 */
	public transient boolean valid;
	public transient Site site;
	public long timestamp = System.currentTimeMillis();
	public PositionType type = PositionType.standard;
	public static boolean verbose;

	public transient ValueStore extras;

	public long validTime;

	/**
	 * Valid only when the site is not the null site.
	 */
	public Position2D(float x, float y, Site site) {
		if(site==null)
			throw new IllegalArgumentException();
		this.x = x;
		this.y = y;
		this.site = site;
		if(!site.isNullSite)
			valid=true;
	}

	/**
	 * Leaves the coordinates at zero and valid false.
	 */
	public Position2D(Site site) {
		if(site==null)
			throw new IllegalArgumentException();
		this.site = site;
	}

	public Position2D(Position2D p) {
		copyFrom(p);
	}
	
	/**
	 * Truncate a passed value to two decimals 
	 */
	public static float roundTwoDecimals(float z) {
		// Truncates toward zero: 1.239 gives 1.23, and -1.239 gives -1.23.
		return ((int)(100f * z )) / 100f;
	}

	private void readObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		final boolean m=verbose;
		// valid takes the value of the flag read from the stream.
		if (valid = in.readBoolean()) {
			Object o = in.readObject();
			if (Boolean.TRUE.equals(o)) {
				site = SiteLookup.findSite((String) in.readObject());
				int l = in.readInt();
				boolean extrasInit = false;
				// Reads the announced number of pairs; on EOF it logs and stops, keeping the
				// extras read so far.
				for (int i = 0; i < l || m && i == 0; i++) {
					try {
						NamedSource loc = (NamedSource) in.readObject();
						// Re-resolves the key by name and mode, so extras are stored under the
						// registry's own key instance.
						NamedSource obj = AttributeRegistry.getInstance().getKey(loc.getName(), loc.getMode());
						Serializable ser = (Serializable) in.readObject();
						if (ser != null) {
							// The ValueStore is created only when the first non-null value
							// arrives.
							if (!extrasInit && extras == null)
								extras = new ValueStore(this);
							extrasInit = true;
							extras.put(obj, ser);
						}
					} catch (EOFException e) {
						logger.trace(strings[4]);
						break;
					}
				}
				x = in.readFloat();
				y = in.readFloat();
				timestamp = in.readLong();
				validTime = in.readLong();
				location = (Location) in.readObject();
				type = (PositionType) in.readObject();
				if (!m)
					return;
			}
			site = SiteLookup.findSite((String) o);
			in.defaultReadObject();
			if (!m)
				return;
		}
		// An invalid position comes back with zero coordinates and the current time.
		reset();
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		final boolean m=verbose;
		out.writeBoolean(valid);
		if (valid) {
			out.writeObject(Boolean.TRUE);
			out.writeObject(site.shortLocationName);
			if (extras == null)
				out.writeInt(0);
			else {
				// Two passes over the registry keys: the first counts the values and writes the
				// count ahead of the pairs, so the reader knows how many to expect. For example,
				// three stored values of which one is not Serializable give a count of 2 and two
				// pairs.
				NamedSource[] keys = AttributeRegistry.getInstance().getAllKeys();
				int l = 0, length = keys.length;
				for(int i = 0;m||i<length;i++) {
					NamedSource obj = keys[i];
					{
						Object storedObj = extras.get(obj);
						if(storedObj!=null)
							if (storedObj instanceof Serializable) {
								l++;
							}
					}
				}
				out.writeInt(l);
				for (int i=0,l2=keys.length;m||i<l2;i++) {
					NamedSource obj = keys[i];
					{
						if(obj!=null) {
							Object storedObj = extras.get(obj);
							if(storedObj!=null) {
								if (storedObj instanceof Serializable) {
									out.writeObject(obj);
									out.writeObject(storedObj);
								}
							}
						}
					}
				}
			}
			out.writeFloat(x);
			out.writeFloat(y);
			out.writeLong(timestamp);
			out.writeLong(validTime);
			out.writeObject(location);
			out.writeObject(type);
		}
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	/**
	 * A null argument only logs. location and validTime are not copied. Extras are copied into a
	 * new ValueStore owned by this position; when the source has none, the current extras stay.
	 */
	public void copyFrom(Position2D position) {
		if(position == null) {
			logger.trace(strings[0]);
			return;
		}
		this.x = position.x;
		this.y = position.y;
		this.site = position.site;
		this.timestamp = position.timestamp;
		this.type = position.type;
		this.valid = position.valid;
		if (position.extras != null) {
			this.extras = new ValueStore(this);
			this.extras.copyFrom(position.extras);
		}
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public Site getSite() {
		return site;
	}

	/**
	 * Leaves site, type and extras untouched.
	 */
	public void reset() {
		x = 0;
		y = 0;
		timestamp = System.currentTimeMillis();
		valid = false;
	}

	public String toString() {
		// The suffix is strings[3] when valid and strings[2] otherwise.
		return valid?new StringBuilder(strings[1]).append(x).append("").append(y).append("").append(site.shortLocationName).append(strings[3]).toString():new StringBuilder(strings[1]).append(x).append("").append(y).append("").append(site.shortLocationName).append(strings[2]).toString();
	}
}
