/*
 * A lifecycle component that decides whether the installed license is valid. doInitialize reads
 * the product, salt, expiry, serial and suffix from Configuration2, and reads the serial from a
 * file through tryInitialize when it is not configured. It then calls isValid, which runs four
 * checks in order and stops at the first failure: the product is present and long enough, the salt
 * is non-empty after normalizing, the serial matches a key from KeyDigest, and the expiry has not
 * passed. Each failing check stores a message from the strings table in status.
 */
package org.cyvadex.ios.common;

import java.util.Scanner;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.util.CharsetCodec;
import org.cyvadex.ios.common.util.io.FileUtil;

public final class LicenseValidator extends LifecycleComponent {
	/**
	 * A public static flag, false unless set elsewhere; this class and KeyDigest copy it into a
	 * local at the start of each method that reads it.
	 */
	public static boolean bypass = false;
	private String product;
	private String salt;
	private long expiry;
	private String serial;
	private String suffix;
	
	private boolean containsValidKey(String key) {
		boolean bypass = LicenseValidator.bypass;
		// An empty delimiter makes the Scanner return one character per token, so with bypass
		// false each single character is tested by matchesKey until one matches; an empty key
		// returns false at once.
		Scanner scanner = new Scanner(key).useDelimiter("");
		boolean cue = false;
		
		if (!bypass && !scanner.hasNext()) {
			return cue;
		}
		
		do {
			cue = matchesKey(scanner.next());
		} while (scanner.hasNext() && !bypass && !cue);
		
		return cue;
	}

	private boolean verifyLicense() {
		boolean run = LicenseValidator.bypass;
		boolean result = false;
		
		if ("".equals(this.serial)) {
			this.status = strings[13];
			
			if (!run) {
				return false;
			}
		}
		
		// A serial with no 'O' is compared whole with matchesKey; a serial that contains 'O' goes
		// to containsValidKey instead.
		int pos = this.serial.indexOf('O');
		
		if (pos == -1) {
			result = matchesKey(this.serial);
			
			if (run) {
				result = containsValidKey(this.serial);
			}
		} else {
			result = containsValidKey(this.serial);
		}
		
		if (!result) {
			this.status = strings[14];
		}
		
		return result;
	}

	private boolean matchesKey(String pad) {
		// A serial is accepted if it equals the key built with the fixed salter or the one built
		// with the configured salter; buildKey returns null on bad inputs, and equals(null) is
		// false, so such inputs never match.
		return (pad.equals(KeyDigest.buildKey(this.product, this.salt, expiry, this.suffix)))
				|| (pad.equals(computeExpectedKey()));
	}

	private boolean checkProductPresent() {
		boolean notRunning = LicenseValidator.bypass;
		boolean valid = true;
		
		if (this.product == null) {
			this.status = strings[4];
			log.error(this.status);
			
			if (!notRunning) {
				return false;
			}
			
			valid = false;
		}
		
		// A product shorter than 10 characters fails with status strings[3]; a 9-character product
		// fails, a 10-character one passes.
		if (this.product.length() >= 10) {
			return valid;
		}
		
		this.status = strings[3];
		log.error(this.status);
		return false;
	}

	private boolean normalizeSalt() {
		// Replaces every match of the regex strings[2]; this runs before verifyLicense, so keys
		// are built from the normalized salt.
		this.salt = this.salt.replaceAll(strings[2], strings[0]);
		
		if ("".equals(this.salt)) {
			this.status = strings[1];
			
			if (!LicenseValidator.bypass) {
				return false;
			}
		}
		
		return true;
	}

	private String computeExpectedKey() {
		// The configured value is used as the salter, so it must lie within the range
		// validateInputs accepts, or buildKey returns null and the comparison fails.
		long longCeiling = Long.parseLong(Configuration2.getValue(strings[5], ""));
		return KeyDigest.buildKey(this.product, this.salt, longCeiling, this.expiry, this.suffix);
	}

	/**
	 * 
	 * @return empty string if the <strong>serial</strong> file is missing or there is access or read error 
	 */
	private String tryInitialize() {
		String fileName = Configuration2.findValue(strings[16]);
		String serialNumber = "";
		
		if (fileName != null) {
			// The directory value strings[18] is joined to the file name with no separator, so it
			// must carry its own trailing separator.
			byte[] data = FileUtil.readBytes(Configuration2.findValue(strings[18]) + fileName);
			
			if (data == null) {
				this.status = (strings[17] + fileName + strings[15]);
				log.error(this.status);
				
				if (!LicenseValidator.bypass) {
					return serialNumber;
				}
			}
			
			String serialContent = CharsetCodec.decode(data);
			
			if (serialContent != null) {
				serialNumber = serialContent;
			}
		}
		
		return serialNumber;
	}

	private boolean getHistory() {
		// An expiry of 0 or less means no expiry; a positive value is read as epoch milliseconds
		// and fails once it is earlier than the current time.
		if ((this.expiry > 0L) && (this.expiry < System.currentTimeMillis())) {
			this.status = strings[6];
		} else {
			return true;
		}
		
		return false;
	}

	public boolean isValid() {
		// The && chain stops at the first failing check, so status holds the message from that
		// check, and the salt is always normalized before keys are compared.
		return checkProductPresent() && normalizeSalt() && verifyLicense() && getHistory();
	}

	@Override
	protected boolean doInitialize() {
		boolean running = LicenseValidator.bypass;
		this.product = Configuration2.findValue(strings[11]);
		this.salt = Configuration2.findValue(strings[12], "");
		String expirationDate = Configuration2.findValue(strings[9]);
		
		if (expirationDate == null) {
			if (log.isInfoEnabled()) {
				log.info(strings[8]);
				
				if (running) {
					toggled = !toggled;
					this.expiry = Long.parseLong(expirationDate);
				}
			}
		} else {
			// When no expiry is configured and bypass is false, expiry keeps its default of 0,
			// which getHistory treats as no expiry.
			this.expiry = Long.parseLong(expirationDate);
		}
		
		this.serial = Configuration2.findValue(strings[7]);
		
		if (this.serial == null) {
			this.serial = tryInitialize();
		}
		
		// Suffix and salt default to the empty string, so neither is null when the checks run.
		this.suffix = Configuration2.findValue(strings[10], "");
		return isValid();
	}
	
	private static final Logger log = Logger.getLogger(LicenseValidator.class);
	
	private static final String[] strings;
	
	static {
		// Each pass XORs str with a cycle of five keys, stores it, and moves i on; the default
		// branch fills index 0, cases 0–16 fill 1–17, and case 17 fills 18 and ends the loop.
		String[] string = new String[19];
		
		String str="";
		int i = -1;
		int si = 0;
		int j;
		
		do {
			char[] chars = str.toCharArray();char c;j=0;
			
			while (j<chars.length) {
				c = chars[j];switch (j%5) {
					case 0: c=(char)(c^81);break;case 1: c=(char)(c^64);break;case 2: c=(char)(c^39);break;
					case 3: c=(char)(c^15);break;default: c=(char)(c^33);
				}
				
				chars[j++] = c;
			}
			
			str = new String(chars);
			
			switch(i) {
			default: string[si] = str.intern(); str="";i=0;si++;continue;
			case 0: string[si] = str.intern(); str="";i=1;si++;continue;
			case 1: string[si] = str.intern(); str="";i=2;si++;continue;
			case 2: string[si] = str.intern(); str="";i=3;si++;continue;
			case 3: string[si] = str.intern(); str="";i=4;si++;continue;
			case 4: string[si] = str.intern(); str="";i=5;si++;continue;
			case 5: string[si] = str.intern(); str="";i=6;si++;continue;
			case 6: string[si] = str.intern(); str="";i=7;si++;continue;
			case 7: string[si] = str.intern(); str="";i=8;si++;continue;
			case 8: string[si] = str.intern(); str="";i=9;si++;continue;
			case 9: string[si] = str.intern(); str="";i=10;si++;continue;
			case 10: string[si] = str.intern(); str="";i=11;si++;continue;
			case 11: string[si] = str.intern(); str="";i=12;si++;continue;
			case 12: string[si] = str.intern(); str="";i=13;si++;continue;
			case 13: string[si] = str.intern(); str="";i=14;si++;continue;
			case 14: string[si] = str.intern(); str="";i=15;si++;continue;
			case 15: string[si] = str.intern(); str="";i=16;si++;continue;
			case 16: string[si] = str.intern(); str="";i=17;si++;continue;
			case 17: string[si++] = str.intern(); break;
			}break;
		}
		while(true);strings = string;
	}
}
