/*
 * Turns raw sentence bytes into DataRecord objects. parseSentence rejects inputs under 10 bytes or
 * failing verifyChecksum, then decodes the text, splits it into fields and dispatches on the first
 * field. Three field parsers build records of types 2, 1 and 3, a prefix match gives an accepted
 * type 100, and anything else gives type -1. The public counters tally each outcome. fieldIndex is
 * shared state: each parser updates it before reading a field, so the error log can report where a
 * parse failed.
 */
package org.cyvadex.ios.nav.tool;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.util.CharsetCodec;

/**
 * Parser for NMEA sentences.
 */
public class NmeaParser {

	/**
	 * The pattern comes from the string table; parseRmc parses fields[9] followed by fields[1]
	 * with this format.
	 */
	private final DateFormat dateFormat = new SimpleDateFormat(strings[0]);
	{ dateFormat.setTimeZone(TimeZone.getTimeZone("UTC")); } // NMEA times are UTC

	/**
	 * Updated as each field is read, so an exception's log entry names the last field started.
	 */
	private int fieldIndex;
    /**
     * Counts calls that throw during parsing.
     */
    public int errorCount;
    /**
     * Counts sentences failing the checksum.
     */
    public int rejectedCount;
    /**
     * Counts records whose flag is true.
     */
    public int acceptedCount;
    /**
     * Counts every call, including null or short input.
     */
    public int totalCount;

    /** Log instance. */
    private static final Logger log = Logger.getLogger(NmeaParser.class);

	/**
	 * A ParseException from the date propagates to parseSentence, which logs it and returns an
	 * error record.
	 */
	private DataRecord parseRmc(String[] fields) throws ParseException {
		DataRecord data = new DataRecord(2, false);
		fieldIndex = 1;

		// The timestamp is set only when both time and date fields are long enough; otherwise it
		// is 0.
		if (fields[1] != null && fields[1].length() > 6) {
			if (fields[9] != null && fields[9].length() > 5) {
				data.setTimestamp(dateFormat.parse(fields[9] + fields[1])
						.getTime());
			} else {
				data.setTimestamp(0L);
			}
		} else {
			data.setTimestamp(0L);
		}
		fieldIndex = 2;
		if (fields[2] != null && fields[2].length() > 0) {
			data.setCode(fields[2].charAt(0));
		} else {
			data.setCode('U');
		}
		fieldIndex = 3;
		// Two-digit degrees plus decimal minutes: "4807.038" gives 48 + 7.038/60 ≈ 48.1173.
		if (fields[3] != null && fields[3].length() > 3) {
			data.setScalar(Double.parseDouble(fields[3].substring(0, 2))
					+ Double.parseDouble(fields[3].substring(2)) / 60d);
		} else {
			data.setScalar(0d);
		}
		fieldIndex = 4;
		if (fields[4] != null && fields[4].length() > 0) {
			data.setLetter(fields[4].charAt(0));
		} else {
			data.setLetter('U');
		}
		fieldIndex = 5;
		// Three-digit degrees here: "01131.000" gives 11 + 31.000/60 ≈ 11.5167.
		if (fields[5] != null && fields[5].length() > 3) {
			data.setScalar2(Double.parseDouble(fields[5].substring(0, 3))
					+ Double.parseDouble(fields[5].substring(3)) / 60d);
		} else {
			data.setScalar2(0d);
		}
		fieldIndex = 6;
		if (fields[6] != null && fields[6].length() > 0) {
			data.setLetter2(fields[6].charAt(0));
		} else {
			data.setLetter2('U');
		}
		fieldIndex = 7;
		if (fields[7] != null && fields[7].length() > 0) {
			// Multiplied by 1.852, the kilometres in a nautical mile, so 10 becomes 18.52.
			data.setLevel2(Float.parseFloat(fields[7]) * 1.852f);
		} else {
			data.setLevel2(0f);
		}
		fieldIndex = 8;
		if (fields[8] != null && fields[8].length() > 0) {
			data.setLevel(Float.parseFloat(fields[8]));
		} else {
			data.setLevel(0f);
		}
		data.setFlag(true);
		return data;
	}

	/**
	 * Missing single-letter fields default to 'U' and missing numbers to 0, except those below.
	 */
	private DataRecord parseGga(String[] fields) {
		DataRecord data = new DataRecord(1, false);
		fieldIndex = 2;
		if (fields[2] != null && fields[2].length() > 3) {
			data.setScalar(Double.parseDouble(fields[2].substring(0, 2))
					+ Double.parseDouble(fields[2].substring(2)) / 60d);
		} else {
			data.setScalar(0d);
		}
		fieldIndex = 3;
		if (fields[3] != null && fields[3].length() > 0) {
			data.setLetter(fields[3].charAt(0));
		} else {
			data.setLetter('U');
		}
		fieldIndex = 4;
		if (fields[4] != null && fields[4].length() > 3) {
			data.setScalar2(Double.parseDouble(fields[4].substring(0, 3))
					+ Double.parseDouble(fields[4].substring(3)) / 60d);
		} else {
			data.setScalar2(0d);
		}
		fieldIndex = 5;
		if (fields[5] != null && fields[5].length() > 0) {
			data.setLetter2(fields[5].charAt(0));
		} else {
			data.setLetter2('U');
		}
		fieldIndex = 6;
		if (fields[6] != null && fields[6].length() > 0) {
			data.setSmall(Byte.parseByte(fields[6]));
		} else {
			data.setSmall((byte) 0);
		}
		if (fields[7] != null && fields[7].length() > 0) {
			data.setSmall2(Byte.parseByte(fields[7]));
		} else {
			data.setSmall2((byte) 0);
		}
		fieldIndex = 8;
		if (fields[8] != null && fields[8].length() > 0) {
			data.setRatio(Float.parseFloat(fields[8]));
		} else {
			data.setRatio(0f);
		}
		fieldIndex = 9;
		if (fields[9] != null && fields[9].length() > 0) {
			data.setRatio2(Float.parseFloat(fields[9]));
		} else {
			// An absent value becomes Float.MAX_VALUE rather than 0.
			data.setRatio2(Float.MAX_VALUE);
		}
		// Field 10 is not read.
		fieldIndex = 11;
		if (fields[11] != null && fields[11].length() > 0) {
			data.setRatio3(Float.parseFloat(fields[11]));
		} else {
			data.setRatio3(Float.MAX_VALUE);
		}
		data.setFlag(true);
		return data;
	}

	/**
	 * Reads only fields 1 and 7, leaving all other record values at their defaults.
	 */
	private DataRecord parseVtg(String[] fields) {
		DataRecord data = new DataRecord(3, false);
		fieldIndex = 1;
		if (fields[1] != null && fields[1].length() > 0) {
			data.setLevel(Float.parseFloat(fields[1]));
		} else {
			data.setLevel(0f);
		}
		fieldIndex = 7;
		if (fields[7] != null && fields[7].length() > 0) {
			data.setLevel2(Float.parseFloat(fields[7]));
		} else {
			data.setLevel2(0f);
		}
		data.setFlag(true);
		return data;
	}

    /**
     * Splits a sentence into its fields; empty fields stay null.
     * @param line the sentence text.
     * @param token separator argument; splitting uses a fixed delimiter.
     * @return The list of fields.
     */
    private String[] splitFields(String line, String token) {

		StringTokenizer st = new StringTokenizer(line, "", true);
		int tokenCount = st.countTokens();
		String[] array = new String[tokenCount];
		for (int i = 0; i < tokenCount; i++) {
			array[i] = st.nextToken();
		}

		// Parsers index fixed positions up to 11. A shorter array throws, and parseSentence turns
		// that into an error record.
		String[] fields = new String[tokenCount];

		String s = null;
		for (int i = 0, j = 0; i < tokenCount; i++) {
			s = array[i];
			if (s.equals("")) {
				j++;
			} else {
				fields[j] = s;
			}
		}

		return fields;
	}


	/**
	 * XORs bytes 1 through length-5 together. It compares the result with the number that
	 * Integer.decode reads from a table prefix plus the two bytes after the first marker byte. No
	 * marker, or any exception, returns false.
	 */
	private boolean verifyChecksum(byte[] bs) {

		try {
			byte[] body = null;
			int checksum = bs[1];

			byte token = CharsetCodec.encode("")[0];

			for (int i = 0; i < bs.length; i++) {
				if (bs[i] == token) {
					body = new byte[] { bs[i + 1],
							bs[i + 2] };
					break;
				}
			}

			// no checksum marker found
			if (body == null) {
				return false;
			}

			for (int i = 2; i < bs.length - 4; i++) {
				checksum ^= bs[i];
			}

			int test = Integer.decode(strings[11] + CharsetCodec.decode(body));
			return checksum == test;
		} catch (Exception e) {
			return false;
		}
	}

	private String separator() {
		return " ";
	}

	public final DataRecord parseSentence(byte[] data) {

		byte[] sentence = null;
		DataRecord result = null;
		++totalCount;

		// Short or null input yields a type -1 record without touching the rejected or error
		// counters.
		if (data == null || data.length < 10) {
			// too short to be a sentence
			return new DataRecord(-1, false);
		}

		sentence = data;

		if (!verifyChecksum(sentence)) {
			log.trace(strings[7] + CharsetCodec.decode(sentence)
					+ separator());
			rejectedCount++;
			result = new DataRecord(-1, false);
			return result;
		}

		try {
			String[] fields = splitFields(CharsetCodec.decode(sentence), "");

			String type = fields[0];

			if (type == null) {
				result = new DataRecord(-1, false);
			} else if (strings[1].equals(type)) {
				result = parseRmc(fields);
			} else if (strings[10].equals(type)) {
				result = parseGga(fields);
			} else if (strings[8].equals(type)) {
				result = parseVtg(fields);
			} else if (type.startsWith(strings[4])) {
				result = new DataRecord(100, true);
			} else {
				result = new DataRecord(-1, false);
			}

			// Every dispatched record keeps the raw bytes, whether accepted or not.
			result.setPayload(sentence);

			if (result.isFlag()) {
				acceptedCount++;
				log.trace(strings[5] + CharsetCodec.decode(sentence)
						+ separator());
			} else {
				log.trace(strings[6] + CharsetCodec.decode(sentence)
						+ separator());
			}

		} catch (Exception e) {
			try {
				++errorCount;
				log.error(strings[2]
						+ e.getClass().toString() + " "
						+ e.getLocalizedMessage() + strings[3] + fieldIndex
						+ strings[9] + CharsetCodec.decode(sentence));
				// The three-argument constructor attaches the sentence to the error record.
				result = new DataRecord(-1, false, sentence);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return result;
	}

	private static final String[] strings;

	static {
		// Builds the twelve-entry table once. Each pass XORs the current text with a repeating
		// five-value pattern, interns it and stores it in the slot chosen by d. Case 10 fills slot
		// 11 and leaves through the labelled break.
		String[] s = new String[12];
		String t = "";
		int d = -1;
		int k = 0;
		char[] v;

		main: for (;;) {
			v = t.toCharArray();
			for (int l = 0; l < v.length; ++l) {
				int m = l % 5;
				v[l] ^= m == 0 ? 39 : m == 1 ? 46 : m == 2 ? 21 : m == 3 ? 55 : 11;
			}

			t = new String(v).intern();

			switch (d) {
				default:
					s[k] = t;
					t = "";
					k = 1;
					d = 0;
					continue;
				case 0:
					s[k] = t;
					t = "";
					k = 2;
					d = 1;
					continue;
				case 1:
					s[k] = t;
					t = "";
					d = 2;
					k = 3;
					continue;
				case 2:
					s[k] = t;
					t = "";
					d = 3;
					k = 4;
					continue;
				case 3:
					s[k] = t;
					t = "";
					d = 4;
					k = 5;
					continue;
				case 4:
					s[k] = t;
					t = "";
					k = 6;
					d = 5;
					continue;
				case 5:
					s[k] = t;
					t = "";
					k = 7;
					d = 6;
					continue;
				case 6:
					s[k] = t;
					t = "";
					k = 8;
					d = 7;
					continue;
				case 7:
					s[k] = t;
					t = "";
					k = 9;
					d = 8;
					continue;
				case 8:
					s[k] = t;
					t = "";
					k = 10;
					d = 9;
					continue;
				case 9:
					s[k] = t;
					t = "";
					d = 10;
					k = 11;
					continue;
				case 10:
					s[k] = t;
					break main;
			}
		}

		strings = s;
	}

}
