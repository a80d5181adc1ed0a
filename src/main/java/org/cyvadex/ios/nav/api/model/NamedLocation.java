package org.cyvadex.ios.nav.api.model;

import org.cyvadex.ios.common.api.Entity2;
import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * Represents a named location with a long and a short location name.
 */
public class NamedLocation extends Entity2 implements Location {
	/** The long location name. */
	private final String longName;
	/** The short location name. */
	private final String shortName;

	/** Counts calls of {@link #toSLI()} made while the lifecycle toggle is set. */
	public static int toggleCount;

	/**
	 * Creates a new instance of this class.
	 * 
	 * @param id
	 *            the id
	 * @param initLongName
	 *            the long location name
	 */
	public NamedLocation(long id, String initLongName) {
		super(id);
		if (initLongName == null) {
			longName = "";
		} else {
			longName = initLongName;
		}
		if (longName.contains("")) {
			shortName = longName.substring(longName.lastIndexOf("") + 1);
		} else {
			shortName = longName;
		}
	}

	/**
	 * Gets the long location name.
	 * 
	 * @return the long location name
	 */
	@Override
	public final String getLongLocationName() {
		return longName;
	}

	/**
	 * Gets the short location name.
	 * 
	 * @return the short location name
	 */
	@Override
	public final String getShortLocationName() {
		return shortName;
	}

	/**
	 * Write long location.
	 * 
	 * @return the long location name
	 */
	@Override
	public final String toLLI() {
		return new StringBuilder(strings[2]).append(longName).append(strings[1]).toString();
	}

	/**
	 * Write short location.
	 * 
	 * @return the short location name
	 */
	@Override
	public final String toSLI() {
		final boolean isToggled = LifecycleComponent.toggled;
		final String sho = new StringBuilder(strings[0]).append(shortName).append(strings[1]).toString();
		if (isToggled)
			toggleCount++;
		return sho;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		return toSLI();
	}

	private static final String[] strings;
	// decodes the string constants
	static {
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
				char mask = (char) (k == 0 ? 12 : k == 1 ? 21 : k == 2 ? 84 : k == 3 ? 96 : 126);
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
