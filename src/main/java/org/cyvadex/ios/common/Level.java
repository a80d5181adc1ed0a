/*
 * Fixed set of 22 log level constants compared by instance identity. Each constructor call takes
 * the next ordinal, so ERROR is 0 and LEVEL_21 is 21, and takes its text from a permuted slot of
 * names. The strings array lists the constants in that same creation order, which lets readResolve
 * return the canonical constant for a deserialized ordinal, so identity-based equals holds across
 * serialization.
 */
package org.cyvadex.ios.common;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class Level implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Incremented by each constructor call; only the static block constructs, so ordinals follow
	 * creation order.
	 */
	private static int nextOrdinal;

    private static final String[] names;

	public static final Level ERROR;

	public static final Level WARN;

	public static final Level INFO;

	public static final Level DEBUG;

	public static final Level TRACE;

	public static final Level LEVEL_5;

	public static final Level LEVEL_6;

	public static final Level LEVEL_7;

	public static final Level LEVEL_8;

	public static final Level LEVEL_9;

	public static final Level LEVEL_10;

	public static final Level LEVEL_11;

	public static final Level LEVEL_12;

	public static final Level LEVEL_13;

	public static final Level LEVEL_14;

	public static final Level LEVEL_15;

	public static final Level LEVEL_16;

	public static final Level LEVEL_17;

	public static final Level LEVEL_18;

	public static final Level LEVEL_19;

	public static final Level LEVEL_20;

	public static final Level LEVEL_21;

	private final int ordinal;
	/**
	 * Transient, so a deserialized copy has no text until readResolve swaps it for the canonical
	 * constant.
	 */
	private final transient String text;

    private static final Level[] strings;

    private Level(String objectRef) {
		this.ordinal = nextOrdinal++;
		this.text = objectRef;
		}

	@Override
	public boolean equals(Object other) {
		return super.equals(other);
		}

	@Override
	public int hashCode() {
		return super.hashCode();
		}

	/**
	 * Example: a serialized DEBUG carries ordinal 3, and strings[3] is DEBUG, so reading the
	 * stream yields the existing instance.
	 */
	Object readResolve() throws ObjectStreamException {
		return strings[ordinal]; // canonicalize
		}

	@Override
	public String toString() {
		return this.text;
		}

    static {
        // Each of the 22 names is built by XORing a source string's characters with a key that
        // repeats every five positions.
        String[] decoded = new String[22];
        for (int index = 0; index < decoded.length; index += 1) {
            String value = "";
            char[] chars = value.toCharArray();
            int length = chars.length;
            for (int position = 0; (length > position); position += 1)
            {
                char current = chars[position];
                int mod5 = position % 5;
                chars[position] = (char) (current ^ (mod5 == 2 ? 93
						: mod5 == 1 ? 106 : mod5 == 0 ? 30 : mod5 == 3 ? 76
								: 127));
            }

            decoded[index] = new String(chars).intern();
        }
        names = decoded;

        // The order of these constructor calls sets the ordinals and must match the order of the
        // strings array below, or readResolve returns the wrong constant.
        ERROR = new Level(names[16]);
        WARN = new Level(names[7]);
        INFO = new Level(names[14]);
        DEBUG = new Level(names[12]);
        TRACE = new Level(names[11]);
        LEVEL_5 = new Level(names[5]);
        LEVEL_6 = new Level(names[4]);
        LEVEL_7 = new Level(names[8]);
        LEVEL_8 = new Level(names[6]);
        LEVEL_9 = new Level(names[17]);
        LEVEL_10 = new Level(names[21]);
        LEVEL_11 = new Level(names[9]);
        LEVEL_12 = new Level(names[19]);
        LEVEL_13 = new Level(names[2]);
        LEVEL_14 = new Level(names[3]);
        LEVEL_15 = new Level(names[10]);
        LEVEL_16 = new Level(names[20]);
        LEVEL_17 = new Level(names[15]);
        LEVEL_18 = new Level(names[1]);
        LEVEL_19 = new Level(names[13]);
        LEVEL_20 = new Level(names[0]);
        LEVEL_21 = new Level(names[18]);

        strings = new Level[] {ERROR, WARN, INFO, DEBUG, TRACE,
                LEVEL_5, LEVEL_6, LEVEL_7, LEVEL_8, LEVEL_9,
                LEVEL_10, LEVEL_11, LEVEL_12, LEVEL_13, LEVEL_14,
                LEVEL_15, LEVEL_16, LEVEL_17, LEVEL_18, LEVEL_19,
                LEVEL_20, LEVEL_21};
    }

	/** The level of the records of a position search. */
	public static final Level SEARCH = LEVEL_5;
}
