/*
 * Extends ScoredReferencePoint with four integer indexes that each stay -1 until their setter is
 * called. The copy constructor and copy() duplicate the scored reference point state and all four
 * indexes, so a copy is independent of later setter calls on the original. toString joins the
 * reference point, the distance and the first three indexes, placing labels from a static table
 * between them.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

/**
 * Candidate with access to data indexes.
 *
 */
public class IndexedCandidate extends ScoredReferencePoint implements Cloneable {
	
	/**
	 * -1 marks an index that has not been set; the setters store any int without checking it.
	 */
	private int first = -1, second = -1, third = -1, fourth = -1;
	
	/**
	 * Default constructor.
	 */
	public IndexedCandidate() { }

	/**
	 * Constructor.
	 * 
	 * @param clone original to clone.
	 */
	public IndexedCandidate(IndexedCandidate clone) {
		super(clone);
		
		first = clone.first;
		second = clone.second;
		third = clone.third;
		fourth = clone.fourth;
	}
	
	/**
	 * Setter.
	 * 
	 * @param first First index.
	 */
	public final void setFirst(int first) {
		this.first = first;
	}
	
	/**
	 * Setter.
	 * 
	 * @param second Second index.
	 */
	public final void setSecond(int second) {
		this.second = second;
	}

	/* (non-Javadoc)
	 * @see Candidate#copy()
	 */
	@Override
	public final Candidate copy() {

		return new IndexedCandidate(this);
	}

	/**
	 * Setter.
	 * 
	 * @param third Third index.
	 */
	public final void setThird(int third) {
		this.third = third;
	}

	/**
	 * Setter.
	 * 
	 * @param fourth Fourth index.
	 */
	public final void setFourth(int fourth) {
		this.fourth = fourth;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		// Labels are taken from strings in the order 0, 2, 3, 4, 1; strings is filled when the
		// class loads, so it is ready before any instance can call this.
		return strings[0] + getReferencePoint() + strings[2] + getDistance() + strings[3]
				+ first + strings[4] + second + strings[1] + third + 
				"";
	}
private static final String[] strings = decode();


	/**
	 * Runs a small state machine: inx starts at -1, so the default branch fills res[0] first, then
	 * cases 0 to 3 fill res[1] to res[4] in turn, and case 3 returns the array. Each string is tmp
	 * with every char XORed with keys[i % 5].
	 */
	private static final String[] decode() {
		int inx = -1;
		String tmp = "";
		String[] res = new String[5];
		int[] keys = {55, 42, 125, 27, 119};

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
					inx = 3;
					tmp = "";
					break;
		
				case 3:
					res[4] = tmp2;
					return res;

				default:
					res[0] = tmp2;
					inx = 0;
					tmp = "";
			}
		}

	}

}
