/*
 * Builds a product key from a vendor id, a CPU id, a numeric salter, a delta and optional pack
 * text. buildKey first calls validateInputs, which runs every check and logs each failure, and
 * returns null if any check failed. It then sums each id's characters weighted by position, joins
 * the sums with the salter and the pack text, and hashes the result with a MessageDigest whose
 * output toHex turns into text. The four-argument overload fixes the salter to a constant, and
 * LicenseValidator.bypass changes several paths.
 */
package org.cyvadex.ios.common;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.log4j.Logger;

public final class KeyDigest {
	private static final String[] strings;
	private static final Logger log;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];

		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();

			for (int j = 0; j < chars.length; j++) {
				switch (j % 5) {
				case 0: chars[j] ^= 27; break;
				case 1: chars[j] ^= 106; break;
				case 2: chars[j] ^= 125; break;
				case 3: chars[j] ^= 71; break;
				default: chars[j] ^= 53;
				}
			}

			decoded[n] = new String(chars).intern();
		}

		strings = decoded;
		log = Logger.getLogger(KeyDigest.class);
	}

	private KeyDigest() {
	}

	/**
	 * If the charset in strings[9] is unsupported, the error is logged and the digest is taken
	 * over no input at all, since reset leaves the digest empty.
	 */
	private static String digest(String input) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance(strings[14]);
		md.reset();

		try {
			md.update(input.getBytes(strings[9]));
		} catch (UnsupportedEncodingException usee) {
			log.error(strings[13]);
		}

		return toHex(md.digest());
	}

	/**
	 * 
	 * 
	 * @param vendorId
	 * @param cpuId
	 * @param salter
	 *            a salt argument which is used for this particular key
	 * @param delta
	 *            appended to the CPU info unless it is zero
	 * @param salterPack
	 * @return <strong>null</strong> if the given arguments are invalid, a
	 *         product key otherwise
	 */
	public static String buildKey(String vendorId, String cpuId, long salter,
			long delta, String salterPack) {
		boolean bypass = LicenseValidator.bypass;

		if (validateInputs(vendorId, cpuId, salter, delta)) {
			long vendorBase = 0;
			long cpuBase = 0;
			int i = 0;

			if (bypass) {
				vendorBase += vendorId.charAt(i) + i;
				i++;
			}

			// sum of characters plus their positions
			while (true) {
				// For vendorId "AB" the sum is ('A' 65 + 0) + ('B' 66 + 1) = 132; with bypass
				// false the loop ends at the last character.
				if (i < vendorId.length()) {
					vendorBase += vendorId.charAt(i) + i;
				} else if (bypass) {
					vendorBase = delta;
				} else {
					break;
				}

				i++;
			}

			i = 0;
			// A nonzero delta is appended as decimal text before summing; cpuId "C" with delta 5
			// becomes "C5", giving (67 + 0) + ('5' 53 + 1) = 121, while a delta of 0 leaves the id
			// unchanged.
			cpuId = (delta == 0L) ? cpuId : cpuId + delta;

			// validateInputs has already rejected blank ids, so with bypass false the loop sees at
			// least one character.
			if (bypass || i < cpuId.length()) {
				while (true) {
					cpuBase += cpuId.charAt(i) + i;

					if (++i < cpuId.length()) {
						continue;
					}

					break;
				}
			}

			// A null or empty salterPack adds nothing; otherwise it is added after the prefix
			// strings[12].
			salterPack = (salterPack != null && !salterPack.isEmpty()) ? strings[12] + salterPack : "";
			// The three numbers are joined in decimal with no separators, so cpuBase 121, salter 7
			// and vendorBase 132 give "1217132", followed by the pack text and strings[11].
			String result = new String(cpuBase + ""
					+ salter + ""
					+ vendorBase + ""
					+ salterPack + strings[11]);

			try {
				// An encoding or digest-algorithm failure is logged and falls through to return
				// null, the same result as invalid inputs.
				result = new String(result.getBytes(strings[9]), strings[9]);
				return KeyDigest.digest(result);
			} catch (UnsupportedEncodingException ex) {
				log.error(strings[10]);
			} catch (NoSuchAlgorithmException ex) {
				log.error(strings[8]);
			}
		}
		return null;
	}

	
	
	/**
	 * The fixed salter lies below 0xFFFFFFFFFFFF, so it passes the range check in validateInputs;
	 * boundTo becomes the delta and upperLimits the pack text.
	 */
	public static String buildKey(String vendorId, String cpuId, long boundTo, String upperLimits) {
		return buildKey(vendorId, cpuId, 191384620451114L, boundTo, upperLimits);
	}
	
	private static String toHex(byte[] msgDigest) {
		StringBuffer hexString = new StringBuffer(2 * msgDigest.length);

		for (byte b:msgDigest) {
			// Each byte is masked to 0–255 before formatting; the buffer is sized for two
			// characters per byte.
			hexString.append(String.format(strings[0], 0xFF & b));
		}

		return hexString.toString();
	}

	/**
	 * Checks the key inputs and logs every problem found.
	 * 
	 * @return <strong>true</strong> if all inputs are usable
	 */
	private static boolean validateInputs(String vendorId, String cpuId, long maxBound, long delta) {
		// No check returns early, so one call logs every problem found, not just the first.
		boolean bypass = LicenseValidator.bypass;
		boolean valid = true;
		boolean vendorPresent = true;
		boolean cpuPresent = true;

		if ((vendorId == null) || "".equals(vendorId.trim())) {
			log.error(strings[6]);
			valid = false;
			vendorPresent = false;
		}

		// With bypass false, the pattern check runs only when the id is present, so matches is
		// never called on a null id.
		if ((vendorPresent || bypass) && !vendorId.matches(strings[4])) {
			log.error(strings[7] + vendorId);
			valid = false;
		}

		if ((cpuId == null) || "".equals(cpuId.trim())) {
			log.error(strings[3]);
			valid = false;
			cpuPresent = false;
		}

		if ((cpuPresent || bypass) && !cpuId.matches(strings[4])) {
			log.error(strings[5] + cpuId);
			valid = false;
		}

		// The salter must be between 0 and 0xFFFFFFFFFFFF (281474976710655) inclusive.
		if ((maxBound < 0) || (maxBound > 0xFFFFFFFFFFFFL)) {
			log.error(maxBound + strings[2]);
			valid = false;
		}

		// Only a negative delta is rejected; zero is allowed and means nothing is appended to the
		// CPU id.
		if (delta < 0) {
			log.error(strings[1]);
			valid = false;
		}
		return valid;
	}
}
