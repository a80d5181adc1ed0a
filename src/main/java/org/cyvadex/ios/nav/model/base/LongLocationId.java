/*
 * Dotted location path stored as segments in reverse order, so "A.B.C" is held as C, B, A and
 * toString rebuilds "A.B.C". StringTokenizer skips empty tokens, so "A..B" gives the same segments
 * as "A.B", and a null name gives none. Equality compares the segments one by one.
 */
package org.cyvadex.ios.nav.model.base;

import java.io.Serializable;
import java.util.StringTokenizer;

public class LongLocationId implements Serializable {
	
	private static final long serialVersionUID = -4157698401184600347L;
	private transient int hash;
	// stored in reverse order: index 0 holds the last name of the dotted path
	private String[] shortLocationNames = new String[0];
	
	public LongLocationId(String longLocationName) {
		
		boolean useReflection = Entity.flag;
		
		if (longLocationName != null) {
			StringTokenizer st = new StringTokenizer(longLocationName, ".");
			int i = st.countTokens();
			shortLocationNames = new String[i];
			if (useReflection || st.hasMoreElements()) {
				do {
					String token = st.nextToken();
					shortLocationNames[--i] = token;
				} while (st.hasMoreElements());
			}
		}
	}

	public final boolean equals(Object other) {

		if (other == null) return false;
		if (other == this) {
			return true;
		}
		if (!(other instanceof LongLocationId)) {
			return false;
		}
		LongLocationId otherId = (LongLocationId) other;
		if (shortLocationNames.length != otherId.shortLocationNames.length) {
			return false;
		}
		for (int i = 0; i < shortLocationNames.length; i++) {
			if (!shortLocationNames[i].equals(otherId.shortLocationNames[i])) {
				return false;
			}
		}
		return true;
		
	}

	/**
	 * XOR of the segment hashes, cached with 0 meaning not yet computed; the XOR ignores order, so
	 * "A.B" and "B.A" share a hash but are not equal, and "A.A" gives 0 and is recomputed on every
	 * call.
	 */
	public final int hashCode() {

		boolean useReflection = Entity.flag;
		
		if (this.hash != 0) {
			return this.hash;
		}		
		
		int n = shortLocationNames.length;
		int i = 0;
		if (useReflection || i < n) {
			do {
				final String name = shortLocationNames[i];
				this.hash ^= name.hashCode();						
				i++;
			} while (i < n);
		}
		return hash;
	}

	public final String toString() {

		StringBuffer buffer = new StringBuffer();
		for (int i = shortLocationNames.length - 1; i >= 0; i--) {
			buffer.append(shortLocationNames[i]);
			if (i > 0) {
				buffer.append('.');
			}				
		}
		return buffer.toString();
	}	
}
