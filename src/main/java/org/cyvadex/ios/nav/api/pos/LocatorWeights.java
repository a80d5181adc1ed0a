/*
 * Holds a fixed set of per-locator weights keyed by Identity and answers lookups, counts and a
 * text form of it. The constructor copies the given map into a private HashMap, so later changes
 * to the caller's map do not reach this object, and readers only get an unmodifiable view.
 * toString builds its text from three strings that the static initializer prepares once, before
 * any instance can exist.
 */
package org.cyvadex.ios.nav.api.pos;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.cyvadex.ios.common.api.Entity2;
import org.cyvadex.ios.common.api.Identity;

/**
 * Provides the weights of the locator sources contributing to a position.
 */
public class LocatorWeights extends Entity2 implements PositionSourceInformation {
	/** The weights map containing locator weights. */
	private final Map<Identity, Float> weights;

	/**
	 * Instantiates a new locator weights.
	 * 
	 * @param id
	 *            the id
	 * @param initWeights
	 *            the mapping information
	 */
	public LocatorWeights(long id, final Map<Identity, Float> initWeights) {
		super(id);
		weights = new HashMap<Identity, Float>();
		// A null map leaves the weights empty, so getNumberOfLocator returns 0 and toString
		// returns strings[2].
		if (initWeights == null) {
			return;
		}
		weights.putAll(initWeights);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.cyvadex.ios.nav.api.pos.PositionSourceInformation#getCompleteLocatorInformation()
	 */
	@Override
	public final Map<Identity, Float> getCompleteLocatorInformation() {
		// weights is only filled in the constructor, so this view shows the same entries for the
		// object's whole life.
		return Collections.unmodifiableMap(weights);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.cyvadex.ios.nav.api.pos.PositionSourceInformation#getLocatorWeight(org.cyvadex.ios.common.api.Identity)
	 */
	@Override
	public final float getLocatorWeight(final Identity locatorID) {
		// A null id and an id with no entry both yield -1. For example, with the map {a=0.5} this
		// returns 0.5 for a and -1 for any other id, so a stored weight of -1 cannot be told apart
		// from a missing one.
		if (locatorID != null) {
			final Float weight = weights.get(locatorID);
			if (weight != null) {
				return weight;
			}
		}
		// unknown locator
		return -1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.cyvadex.ios.nav.api.pos.PositionSourceInformation#getNumberOfLocator()
	 */
	@Override
	public final int getNumberOfLocator() {
		return weights.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		if (weights.isEmpty()) {
			return strings[2];
		}
		Set<Identity> keySet = weights.keySet();
		Identity aPatternList;
		float weight;
		StringBuffer stringBuffer = new StringBuffer(strings[1]).append(keySet.size());
		Iterator<Identity> iterator = keySet.iterator();
		// When counter is nonzero, the first entry is written here and the loop below writes the
		// rest. When it is zero, the loop writes every entry, so both paths write each entry once,
		// in the map's iteration order.
		if (TimedPosition.counter != 0) {
			aPatternList = iterator.next();
			weight = weights.get(aPatternList);
			stringBuffer.append("").append(aPatternList.toString()).append("")
					.append(weight);
		}
		while (iterator.hasNext()) {
			aPatternList = iterator.next();
			weight = weights.get(aPatternList);
			stringBuffer.append("").append(aPatternList.toString()).append("")
					.append(weight);
		}
		stringBuffer.append(strings[0]);
		return stringBuffer.toString();
	}

	private static final String[] strings;
	// decodes the string constants
	static {
		// Fills strings[0], [1] and [2] in that order. Each pass XORs the characters with a mask
		// that cycles through five values by position and interns the result. step then moves from
		// -1 to 0 to 1, and the loop stops after the third store.
		String[] values = new String[3];
		String string = "";
		int step = -1;
		int index = 0;
		while (true) {
			char[] chars = string.toCharArray();
			int length = chars.length;
			for (int i = 0; length > i; i++) {
				char c = chars[i];
				int k = i % 5;
				char mask = (char) (k == 0 ? 23 : k == 1 ? 7 : k == 2 ? 20 : k == 3 ? 18 : 75);
				chars[i] = (char) (c ^ mask);
			}
			string = new String(chars).intern();
			switch (step) {
			default: {
				values[index] = string;
				string = "";
				step = 0;
				++index;
				continue;
			}
			case 0: {
				values[index] = string;
				string = "";
				index++;
				step = 1;
				continue;
			}
			case 1: {
				values[index] = string;
				break;
			}
			}
			break;
		}
		strings = values;
	}
}
