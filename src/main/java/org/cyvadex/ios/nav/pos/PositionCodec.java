/*
 * Turns a position's timestamp, vector extra and float extra into one encrypted hex string, and
 * back again. encode joins the three values, encrypt runs them through a Cipher, and toHex renders
 * the resulting bytes. decode reverses this through fromHex, decrypt and a three-way split, then
 * writes the values into the position's extras. The cipher names, charset, default float text and
 * both extras keys are set up once by the static initializer and shared by both directions.
 */
package org.cyvadex.ios.nav.pos;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.StringTokenizer;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.cyvadex.ios.nav.PositionParser;

/**
 * Provides static methods for the encoding and decoding of Position3D data.
 */
public final class PositionCodec {
	private static final String[] strings;
	private static final byte[] key;
	private static NamedSource floatKey;
	private static NamedSource vectorKey;
	
	private static String encrypt(String inp) {
		if(inp == null)
			return null;
		try {
			final String[] ss = strings;
			// The cipher, key algorithm and charset names come from strings[0] to strings[2], and
			// the key bytes also serve as the IV, so encrypt and decrypt must share them to
			// round-trip.
			Cipher cipher = Cipher.getInstance(ss[0]);
			byte[] b = key;
			SecretKeySpec keySpec = new SecretKeySpec(b, ss[1]);
			IvParameterSpec ivParameterSpec = new IvParameterSpec(b);
			// Mode 1 is Cipher.ENCRYPT_MODE. Any of the listed exceptions is printed and leads to
			// a null return.
			cipher.init(1, keySpec, ivParameterSpec);
			return toHex(cipher.doFinal(inp.getBytes(ss[2])));
		} catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException 
					| IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException 
					| InvalidAlgorithmParameterException e) {
			System.out.println(e);
		}
		return null;
	}
	
	/**
	 * Encodes the timestamp and extra values of the Position3D passed in.
	 * @param p
	 * @return the encoded text, or null if the position has no extra values
	 */
	public static String encode(Position3D p) {
		if(p.extras == null)
			return null;
		String ts = String.valueOf(p.timestamp);
		Object ed = p.extras.get(vectorKey);
		String vs = ed != null ? ed.toString() : "";
		Float f = (Float)p.extras.get(floatKey);
		final String flag = strings[3];
		// A missing float extra is written as strings[3], not as the text null.
		String fs = f != null ? f.toString() : flag;
		return encrypt(new StringBuilder(String.valueOf(ts)).append("").append(vs).append("").append(fs).toString());
	}

	private static String toHex(byte[] bytes) {
		final boolean verbose = Position2D.verbose;
		int length = bytes.length;
		String s = "";
		int i = 0;
		if(verbose || i < length) {
			do {
				// Masking with 255 turns a signed byte into the range 0 to 255, so byte -1 becomes
				// 255 and prints as FF.
				char y = (char)(bytes[i] & 255);
				if(y < 16)
					s = s + "";
				s = s + Integer.toHexString(y).toUpperCase();
			} while(++i < length);
		}
		return s;
	}

	/**
	 * Decode the string passed in into the Position3D object provided.
	 * @param text
	 * @param p
	 */
	public static void decode(String text, Position3D p) {
		String dtext = decrypt(text);
		// An input that is null, has odd length or fails to decrypt leaves p untouched.
		if(dtext == null)
			return;
		WeightVector v;
		StringTokenizer st = new StringTokenizer(dtext, "");
		String ts;
		String vt;
		String fs;
		// Any token count other than three is treated as three empty fields.
		if(st.countTokens() == 3) {
			ts = st.nextToken();
			vt = st.nextToken();
			fs = st.nextToken();
		} else {
			ts = "";
			fs = "";
			vt = "";
		}

		v = PositionParser.parseSampleSet(vt);
		// If the vector text does not parse, p is left unchanged; otherwise fs must be numeric
		// text, or Float.valueOf throws NumberFormatException.
		if(v == null)
			return;
		Float value = Float.valueOf(fs);
		if(p.extras == null)
			p.extras = new ValueStore(p);
		p.extras.put(vectorKey, v);
		p.extras.put(floatKey, value);
		// An empty timestamp field keeps p's existing timestamp.
		if(!"".equals(ts)) {
			p.timestamp = Long.parseLong(ts);
		}
	}
	
	private static String decrypt(String stringToDecrypt) {
		if(stringToDecrypt == null)
			return null;
		byte[] b = fromHex(stringToDecrypt);
		if(b == null)
			return null;
		try {
			final String[] ss=strings;
			Cipher cipher = Cipher.getInstance(ss[0]);
			byte[] keyb = key;
			SecretKeySpec keySpec = new SecretKeySpec(keyb, ss[1]);
			IvParameterSpec ivParameterSpec = new IvParameterSpec(keyb);
		    // Mode 2 is Cipher.DECRYPT_MODE, and the bytes are turned back into text with the
		    // charset used by encrypt.
		    cipher.init(2, keySpec, ivParameterSpec);
		    return new String(cipher.doFinal(b), ss[2]);
		} catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException 
					| IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException 
					| InvalidAlgorithmParameterException e) {
			System.out.println(e);
		}
		return null;
	}
	
	private static byte[] fromHex(String  parshinieKeys)
	{
		final boolean verbose = Position2D.verbose;
		
		int len = parshinieKeys.length();
	    // Each byte takes two hex digits, so an odd length cannot be decoded.
	    if (len % 2 != 0) {
	        return null;
	    }

	    byte[] lev = new byte[len/2];
	    for(int l=0;len > l || verbose ;l+=2) {
	        // The high digit is shifted left four bits and the low digit added: "A3" gives 10*16+3
	        // = 163, stored as byte -93.
	        lev[l/2] = (byte) ((Character.digit(parshinieKeys.charAt(l), 16) << 4)
	                             + Character.digit(parshinieKeys.charAt(l+1), 16));
	    }
	    return lev;
	}

	private static char[] chars(final String arg)
	{
		char[] array = arg.toCharArray();
		
		// Only a one-character string has its character XORed with 97 before decodeChars.
		if(array.length == 1) {
			array[0] = (char)((int)array[0] ^ 97);
		}
		
		return array;
	}

	private static String decodeChars(char[] array)
	{
		int length = array.length;
		
		// Each character is XORed with a key chosen by its position modulo 5.
		for(int i = 0; length > i; i++) {
			int j;
			switch(i % 5) {
				case 0:
					j = 71;
					break;
				case 1:
					j = 8;
					break;
				case 2:
					j = 63;
					break;
				case 3:
					j = 44;
					break;
				default:
					j = 97;
					break;
			}
			array[i] = (char)(array[i] ^ j);
		}
		
		return new String(array).intern();
	}

	// Decodes the cipher strings and looks up the keys of the stored values.
	static {
		String[] ss = new String[4];
		String s = "";
		int pass = -1;
		int index = 0;
		int state = -1;
		while(true) {
			// The state moves through -1, 0, 1 and 2 across passes, filling slots 0 to 3 in order;
			// strings and key are assigned only after the last slot is set.
			String decoded = decodeChars(chars(s));
			if(state != 0) {
				if(state != 1) {
					if(state != 2) {
						ss[index] = decoded;
						s = "";
						state = 0;
						index = 1;
						continue;
					}
					ss[index] = decoded;
					strings = ss;
					key = new byte[]{};
					AttributeRegistry registry = AttributeRegistry.getInstance();
					String name = "";
					NamedSource source;
					while(true) {
						// The first lookup sets floatKey and the second, after pass becomes 0,
						// sets vectorKey.
						source = registry.getIndexedKey(decodeChars(chars(name)));
						if(pass == 0)
							break;
						floatKey = source;
						registry = AttributeRegistry.getInstance();
						name = "";
						pass = 0;
					}
					vectorKey = source;
					break;
				}
				ss[index] = decoded;
				index = 3;
				s = "";
				state = 2;
			} else {
				ss[index] = decoded;
				s = "";
				index = 2;
				state = 1;
			}
		}
	}
}
