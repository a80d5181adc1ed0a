/*
 * Carries a file's digest and path as Data content under two ContentKeys registered once at class
 * load. The constructor tags each item FILE_INFO and stamps it with the current time.
 */
package org.cyvadex.ios.nav.data;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

public class FileInfoData extends Data 
{
	private static final long serialVersionUID = -4648198641947925603L;
	
	private static final Logger logger = Logger.getLogger(FileInfoData.class);
	/**
	 * Both keys are static and shared; path stays null if registering digest fails first.
	 */
	private static ContentKey digest, path;
	public FileInfoData() 
	{
		super(DataType.FILE_INFO);
		setTimeStamp(System.currentTimeMillis());
	}
	static 
	{
		KeyRegistry registry = KeyRegistry.getInstance();
		// keys are registered in order; the first failure is logged and ends the registration
		try {
			digest = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			path = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
		}
		catch(KeyTypeMismatchException e) 
		{ 
			logger.fatal(xorDecode(toDecodableChars("")), e);
		}
	}
	/**
	 * Applies the same in-place five-key XOR by index modulo 5 as the other data classes, with
	 * this class's own keys; '\027' is octal for 23. The result is interned.
	 */
	private static String xorDecode(char[] xord) 
	{
		int length = xord.length;
		for (int i = 0; length > i; ++i) 
		{
			char cur = xord[i];
			switch(i%5)
			{
			case 0: xord[i] = (char) (cur^10);
				break;
			case 1: xord[i] = (char) (cur^'^');
				break;
			case 2: xord[i] = (char) (cur^5);
				break;
			case 3: xord[i] = (char) (cur^'\027');
				break;
			default: xord[i] = (char) (cur^21);
			}
		}
		return new String(xord).intern();
	}
		private static char[] toDecodableChars(String string) 
	{
		char[] chars = string.toCharArray();
		// A single character is XORed with 21, the key xorDecode uses at index 4, before xorDecode
		// applies its index-0 key.
		if (chars.length == 1)
			chars[0] = (char) (chars[0]^21);
		return chars;
	}
}
