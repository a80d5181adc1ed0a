package org.cyvadex.ios.nav.ref.locator.rpbased;

/**
 * Factory of Candidate Selectors
 *
 */
public final class LocatorFactory {
	/**
	 * Return specified Candidate Selector instance or null if
	 * not supported.
	 * 
	 * @param name Candidate Selector name.
	 * @return Candidate Selector instance or null if not supported.
	 */
	public static CandidateSelector create(String name) {
		
		return WEIGHTED_KEY.equals(name) ? new WeightedDistanceLocator() : 
			REFERENCE_KEY.equals(name) ? new ReferenceLocator() : 
			MINKOWSKI_KEY.equals(name) ? new MinkowskiLocator() :
			NEIGHBOR_KEY.equals(name) ? new NearestNeighborLocator() : null;
	}

private static final String[] strings = decode();

private static final String[] decode() {
	int inx = -1;
	String tmp = "";
	String[] res = new String[4];
	int[] keys = {108, 1, 70, 45, 124};

	while (true) {
		char[] chars = tmp.toCharArray();
		for (int i = 0, n = chars.length; i < n; i++) {
			chars[i] = (char)(chars[i] ^ keys[i % 5]);
		}
		String tmp2 = (new String(chars)).intern();

		switch(inx) {
			case 0:
				res[1] = tmp2;
				inx = 1;
				tmp = "";
				break;
	
			case 1:
				res[2] = tmp2;
				inx = 2;
				tmp = "";
				break;
	
			case 2:
				res[3] = tmp2;
				return res;

			default:
				res[0] = tmp2;
				inx = 0;
				tmp = "";
		}
	}

}

private static final String MINKOWSKI_KEY = strings[0],REFERENCE_KEY = strings[1],WEIGHTED_KEY = strings[2],NEIGHBOR_KEY = strings[3];

}
