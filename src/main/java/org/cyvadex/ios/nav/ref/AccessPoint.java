package org.cyvadex.ios.nav.ref;

import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Position3D;

/**
 * holds basic AccessPoint data (MAC and Position)
 * 
 */
public class AccessPoint extends Position3D implements Comparable<AccessPoint> {

	private static final long serialVersionUID = 1L;
	private long mac;

	/** whether the access point was resolved in the store */
	public boolean resolved;

	/**
	 * @param site
	 *            the site of the AP
	 */
	public AccessPoint(Site site) {
		super(site);
		resolved = true;
	}

	@Override
	public int compareTo(AccessPoint o) {
		long diff = mac - o.mac;
		if (diff > 0)
			return 1;
		if (diff < 0)
			return -1;
		return 0;
	}

	/**
	 * sets the MAC of the AP
	 * 
	 * @param mac
	 *            the MAC
	 */
	public void setMac(long mac) {
		this.mac = mac;
	}

	/**
	 * @return the MAC of the AP
	 */
	public long getMac() {
		return mac;
	}

	/**
	 * @return the MAC of the AP as a hex-string
	 */
	public String getMacString() {
		return new StringBuilder(Long.toHexString(mac)).toString();
	}

	@Override
	public String toString() {
		String[] texts = strings7;
		return new StringBuilder().append(texts[0]).append(x).append("")
				.append(y).append("").append(z).append("")
				.append(texts[1]).append(mac).append("").toString();
	}

	private static final String[] strings7;

	// decodes the XOR-masked string table
	static {
		int i = -1;
		String[] strings__ = new String[2];
		String string__ = "";

		decode: while (true) {
			char[] chars = string__.toCharArray();

			for (int i1 = 0; chars.length > i1; i1++) {
				char c1 = chars[i1];

				switch (i1 % 5) {
				case 0:
					c1 ^= 13;
					break;
				case 1:
					c1 ^= 17;
					break;
				case 2:
					c1 ^= 36;
					break;
				case 3:
					c1 ^= 55;
					break;
				case 4:
					c1 ^= 120;
					break;
				}

				chars[i1] = c1;
			}

			string__ = new String(chars).intern();

			switch (i) {
			case 0:
				strings__[1] = string__;

				strings7 = strings__;
				break decode;
			case -1:
				strings__[0] = string__;

				string__ = "";
				i = 0;
			}
		}
	}
}
