package org.cyvadex.ios.nav.ref;

import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.route.RoutingPoint;

/**
 * Reference point wrapping a list of Basic Service Set data sets
 * <p>
 * Each BSSet comprises MAC address, signal power and PGS
 *
 */
public class ReferencePoint extends RoutingPoint {

	private static final long serialVersionUID = 1L;

	public static int ownCounter = 0;

	private static final String[] strings8;

	public ReferencePoint(Site site) {
		super(site);
	}

	/**
	 * @return the ID
	 */
	public final int getId() {
		return Id;
	}

	/**
	 * @param iD
	 *            the iD to set
	 */
	public final void setId(int iD) {
		Id = iD;
	}

	/**
	 * the id of the reference point
	 */
	private int Id;

	// MAC addresses of the access points
	public long[] MAC;

	/**
	 * array of power values; each corresponds to an AP, given by the MAC
	 * address listed separately
	 */
	public float[] RSSI;

	public byte[] PGS;

	/** carpet id */
	public int CarpetId;

	/**
	 * the maximum RSSI values
	 */
	public float[] RSSIMax;

	/** whether the point was read from the reference file */
	public boolean loaded;

	/** whether the point was interpolated between two measured points */
	public boolean interpolated;

	/** whether the point was resolved in the reference store */
	public boolean resolved;

	/** whether the carpet of the point is loaded */
	public boolean active = true;

	/** the distance of the point from the position it was last compared with */
	private float distance;

	public final float getDistance() {
		return distance;
	}

	@Override
	public final String toString() {
		int counter = ownCounter;
		String[] texts = strings8;
		String string__ = new StringBuilder(texts[2]).append(Id).append(texts[0])
				.append(x).append("").append(y).append("")
				.append(z).append("").toString();

		if (counter != 0)
			LifecycleComponent.toggled ^= true;

		for (int i = 0; i < MAC.length; i++) {
			string__ = new StringBuilder(string__).append(texts[1])
					.append(Long.toHexString(MAC[i])).append(texts[4])
					.append(RSSI[i]).append(texts[3]).append(PGS[i]).append("")
					.toString();
		}
		string__ = new StringBuilder(string__).append("").toString();

		return string__;
	}

	// decodes the XOR-masked string table
	static {
		String[] strings__ = new String[5];
		String string__ = "";
		int i = -1;

		decode: while (true) {
			char[] chars = string__.toCharArray();

			for (int i1 = 0, l = chars.length; l > i1; i1++) {
				char c = chars[i1];

				switch (i1 % 5) {
				case 0:
					c ^= 112;
					break;
				case 1:
					c ^= 76;
					break;
				case 2:
					c ^= 40;
					break;
				case 3:
					c ^= 105;
					break;
				case 4:
					c ^= 85;
					break;
				}

				chars[i1] = c;
			}

			string__ = new String(chars).intern();

			switch (i) {
				case 0 :
					strings__[1] = string__;
					string__ = "";
					i = 1;

					break;
				case 1 :
					strings__[2] = string__;
					string__ = "";
					i = 2;

					break;
				case 2 :
					strings__[3] = string__;
					string__ = "";
					i = 3;

					break;
				case 3 :
					strings__[4] = string__;

					strings8 = strings__;
					break decode;
				default :
					strings__[0] = string__;
					string__ = "";
					i = 0;
			}
		}
	}
}
