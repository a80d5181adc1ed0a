/*
 * Reads and writes key/value property files on top of FileUtil. readProperties takes the non-blank
 * tokens from FileUtil.readTokens and passes them to parseProperties, which keeps only entries
 * matching a pattern from the string table. Each kept entry is stored as a trimmed key and value
 * in a HashMap. writeProperties turns every map entry into one newline-terminated line and writes
 * the text through FileUtil.writeBytes, replacing the file. Log messages, the pattern and the
 * encoding name all come from the strings table, which the static initializer fills once.
 */
package org.cyvadex.ios.common.util.io;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.apache.log4j.Logger;

/**
 * 
 * Helper for *.properties-Files
 * 
 * 
 */
public final class PropertyFile {
	private static final Logger logger = Logger.getLogger(PropertyFile.class);

	private PropertyFile() {
	}

	/**
	 * Read a property-file.
	 * 
	 * @param filename
	 *            the file
	 * @return Map with key/value-pairs
	 */
	public static Map<String, String> readProperties(final String filename) {
		final List<String> fileContent = FileUtil.readTokens(filename);
		// readTokens returns null when the file cannot be read or decoded, so callers get an empty
		// map and cannot tell that apart from a file with no entries.
		if (fileContent == null) {
			logger.warn(strings[7] + filename + ""); //$NON-NLS-1$
			return new HashMap<String, String>(0);
		}
		return parseProperties(fileContent);
	}

	/**
	 * Parse the entries of a property-file into key/value-pairs. Entries that
	 * do not match the property pattern are skipped.
	 * 
	 * @param fileContent
	 *            List of entries
	 * @return Map with key/value-pairs
	 */
	public static Map<String, String> parseProperties(final List<String> fileContent) {
		// The entry count is only an upper bound, since unmatched lines are skipped; for a
		// duplicate key the later line overwrites the earlier one.
		final Map<String, String> properties = new HashMap<String, String>(fileContent.size());
		for (final String line : fileContent) {
			if (line.matches(strings[1])) {
				final Scanner scanner = new Scanner(line).useDelimiter(""); //$NON-NLS-1$
				// The first token becomes the key and the second the value, both trimmed.
				properties.put(scanner.next().trim(), scanner.next().trim());
				continue;
			}
			// Non-matching lines are dropped in every case; they are only logged when debug is on.
			if (logger.isDebugEnabled()) {
				logger.debug(strings[2]
						+ line + strings[0]);
				continue;
			}
		}
		return properties;
	}

	/**
	 * Write key/value-pairs to a property-file.
	 * 
	 * @param filename
	 *            the file
	 * @param properties
	 *            a map
	 * @return true when successful
	 */
	public static boolean writeProperties(final String filename,
			final Map<String, String> properties) {
		final StringBuffer buffer = new StringBuffer();
		if (properties != null) {
			final Iterator<Map.Entry<String, String>> propertyIterator = properties.entrySet()
			        .iterator();
			// Line order follows the map's iteration order, which for a HashMap is unspecified.
			while (true || FileUtil.coverageHitCount != 0) {
				if (!propertyIterator.hasNext()) {
					break;
				}
				final Map.Entry<String, String> property = propertyIterator.next();
				buffer.append(property.getKey()).append("").append(property.getValue()) //$NON-NLS-1$
				        .append('\n');
			}
		} else {
			// A null map returns false without touching the file.
			return false;
		}
		boolean result = false;
		// An empty map gives an empty buffer, so nothing is written, the existing file stays as it
		// is, and false is returned.
		if (buffer.length() > 0) {
			try {
				// The filename wrapper writes in overwrite mode and returns false for a null
				// filename.
				result = FileUtil.writeBytes(filename, buffer.toString().getBytes(
						strings[6]));
			} catch (final UnsupportedEncodingException e) {
				logger.warn(strings[5]);
			}
			if (logger.isTraceEnabled()) {
				logger.trace(strings[3]
						+ buffer.toString());
			}
			return result;
		}
		logger.warn(strings[4]);
		return result;
	}

	/**
	 * Filled by the static initializer before any method runs.
	 */
	private static final String[] strings;

	// Decodes the string table
	static
	{
		java.lang.String str[] = new java.lang.String[8];
		java.lang.String tmp = ""; //$NON-NLS-1$
		int part = -1;
		decode:
		for (int i = 0;;)
		{
			// Each pass XORs tmp's characters with a key that cycles every five positions, interns
			// the result, stores it at slot i, then advances i and part; case 6 publishes the
			// array and ends the loop.
			char chars[] = tmp.toCharArray();
			int t = chars.length;
			int key = 0;
			for (int k = 0; k < t; k++)
			{
				int utfPart = k % 5;
				switch (utfPart)
				{
				case 0:
					key = '%';
					break;
				case 1:
					key = 'O';
					break;
				case 2:
					key = 30;
					break;
				case 3:
					key = 103;
					break;
				default:
					key = 105;
					break;
				}

				chars[k] ^= key;
			}
			tmp = new java.lang.String(chars).intern();
			switch (part)
			{
			case 0:
				str[i] = tmp;
				tmp = ""; //$NON-NLS-1$
				i = 2;
				part = 1;
				break;
			case 1:
				str[i] = tmp;
				tmp = ""; //$NON-NLS-1$
				i = 3;
				part = 2;
				break;
			case 2:
				str[i] = tmp;
				tmp = ""; //$NON-NLS-1$
				i = 4;
				part = 3;
				break;
			case 3:
				str[i] = tmp;
				tmp = ""; //$NON-NLS-1$
				i = 5;
				part = 4;
				break;
			case 4:
				str[i] = tmp;
				tmp = ""; //$NON-NLS-1$
				i = 6;
				part = 5;
				break;
			case 5:
				str[i] = tmp;
				tmp = ""; //$NON-NLS-1$
				i = 7;
				part = 6;
				break;
			case 6:
				str[i] = tmp;
				strings = str;
				break decode;
			default:
				str[i] = tmp;
				tmp = ""; //$NON-NLS-1$
				i = 1;
				part = 0;
			}
		}
	}

}
