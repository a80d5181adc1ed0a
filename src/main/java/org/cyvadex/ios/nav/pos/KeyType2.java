/*
 * Defines the three key kinds that AttributeRegistry and ValueStore compare by identity (key.mode
 * == ...). Each constant takes an ordinal from its construction order, and deserialization maps a
 * copy back to the shared constant through that ordinal.
 */
package org.cyvadex.ios.nav.pos;

import java.io.ObjectStreamException;
import java.io.Serializable;

public class KeyType2 implements Serializable
{

	private static final long serialVersionUID = 1L;
	/** Attribute stored in a secondary source.*/
	public static final KeyType2 INDEXED;
	/** Attribute stored per position in a primary source slot.*/
	public static final KeyType2 NAMED;
	/** Attribute whose single value is held by the key itself.*/
	public static final KeyType2 EXTENSION;
	private static final KeyType2[] VALUES;

	private static int nextOrdinal;
	private static final String[] decodedStrings;
	static
	{
		decodedStrings = new String[3];
		// Step starts at -1 and the loop breaks once step is 1, so it fills indices 0, 1 and 2.
		int step = -1;
		int index = 0;
		String sValue = "";
		while (true)
		{
			char[] sChars = sValue.toCharArray();
			for (int itc=0, l=sChars.length; l > itc; itc++)
			{
				char sChar = sChars[itc];
				switch (itc%5)
				{
					case 0: sChars[itc] = (char)(10 ^ sChar); break;
					case 1: sChars[itc] = (char)(122 ^ sChar); break;
					case 2: sChars[itc] = (char)(48 ^ sChar); break;
					case 3: sChars[itc] = (char)(39 ^ sChar); break;
					default: sChars[itc] = (char)(50 ^ sChar); break;
				}
			}
			sValue = new String(sChars).intern();
			decodedStrings[index] = sValue;
			if (step == 1) break;
			sValue = ""; step++; index++;
		}

		// Construction order sets the ordinals: INDEXED 0, NAMED 1, EXTENSION 2, matching the
		// positions in VALUES.
		INDEXED = new KeyType2(decodedStrings[2]);
		NAMED = new KeyType2(decodedStrings[1]);
		EXTENSION = new KeyType2(decodedStrings[0]);
		VALUES = new KeyType2[]{INDEXED, NAMED, EXTENSION};
		nextOrdinal = 0;
	}
	/**
	 * Runs in each constructor call, taking the counter's value before incrementing it.
	 */
	private final int ordinal = nextOrdinal++;
	private final transient String label;

	private KeyType2(String label)
	{
		this.label = label;
	}

	/**
	 * Returning the shared constant keeps == checks working after deserialization, and it restores
	 * the transient label, which the stream does not carry.
	 */
	private Object readResolve() throws ObjectStreamException
	{
		return VALUES[ordinal];
	}

	/** Returns symbolic name of this enum value. */
	@Override
	public String toString()
	{
		return label;
	}
}
