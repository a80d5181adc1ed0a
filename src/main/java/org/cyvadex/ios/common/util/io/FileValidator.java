package org.cyvadex.ios.common.util.io;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * A File I/O helper class for performing pre-check validations on files and directories.
 */
public final class FileValidator
{
	// Message table, stored encoded and decoded when the class loads.
	private static final String[] STRINGS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	private static final Logger LOG = Logger.getLogger(FileValidator.class);
	
	/**
	 * Not to be instantiated.
	 */
	private FileValidator()
	{
		// Not to be instantiated.
	}

	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int mask;
			switch (index % 5)
			{
				case 0:
					mask = 41;
					break;
				case 1:
					mask = 42;
					break;
				case 2:
					mask = 107;
					break;
				case 3:
					mask = 71;
					break;
				default:
					mask = 105;
					break;
			}
			chars[index] = (char)(mask ^ chars[index]);
		}
		return new String(chars).intern();
	}

	/**
	 * Check a file name value to see that it is readable, exists, and is file.
	 * 
	 * @param filePath path of the file.
	 */
	public static boolean isReadableFile(File filePath)
	{
		if (filePath == null)
		{
		    LOG.warn(STRINGS[4]);
			
			return false;
		}
		
		if (!filePath.exists())
		{
		    LOG.warn(STRINGS[3] + filePath.getAbsolutePath() + STRINGS[2]);
			
			return false;
		}
		
		if (!filePath.isFile())
		{
		    LOG.warn(STRINGS[3] + filePath.getAbsolutePath() + STRINGS[1]);
			
			return false;
		}
		
		if (!filePath.canRead())
		{
		    LOG.warn(STRINGS[3] + filePath.getAbsolutePath() + STRINGS[0]);
			
			return false;
		}
		
		return true;
	}
	
	/**
	 * Check a file name value to see that it is readable, exists, and is file.
	 * 
	 * @param filePath path of the file.
	 */
	public static boolean isReadableFile(String filePath)
	{
		if (filePath == null)
		{
		    LOG.warn(STRINGS[5]);
			
			return false;
		}
		
		return isReadableFile(new File(filePath));
	}

	/**
	 * Check a file name value to see that it is readable, exists, and is directory.
	 * 
	 * @param directory directory to check.
	 */
	public static boolean isReadableDirectory(File directory)
	{
		if (directory == null)
		{
		    LOG.warn(STRINGS[7]);
			
			return false;
		}
		
		if (!directory.exists())
		{
		    LOG.warn(STRINGS[8] + directory.getAbsolutePath() + STRINGS[2]);
			
			return false;
		}
		
		if (!directory.isDirectory())
		{
		    LOG.warn(STRINGS[8] + directory.getAbsolutePath() + STRINGS[6]);
			
			return false;
		}
		
		if (!directory.canRead())
		{
		    LOG.warn(STRINGS[8] + directory.getAbsolutePath() + STRINGS[0]);
			
			return false;
		}
		
		return true;
	}
	
	/**
	 * Check a file name value to see that it is readable, exists, and is directory.
	 * 
	 * @param directoryPath directory to check.
	 */
	public static boolean isReadableDirectory(String directoryPath)
	{
		if (directoryPath == null)
		{
		    LOG.warn(STRINGS[9]);
			
			return false;
		}
		
		return isReadableDirectory(new File(directoryPath));
	}
	
	/**
	 * Check a file name value to see that it is is a valid writable file.
	 * 
	 * @param filePath path of the file.
	 */
	public static boolean isWritableFile(File filePath)
	{
		if (filePath == null)
		{
		    LOG.warn(STRINGS[14]);
			
			return false;
		}
		
		if (filePath.exists() && filePath.isDirectory())
		{
		    LOG.warn(STRINGS[13] + filePath.getAbsolutePath() + STRINGS[12]);
			
			return false;
		}
		
		if (filePath.exists() && !filePath.canWrite())
		{
		    LOG.warn(STRINGS[13] + filePath.getAbsolutePath() + STRINGS[11]);
			
			return false;
		}
		
		if (filePath.exists() && LOG.isDebugEnabled())
		{
		    LOG.debug(STRINGS[15] + filePath.getAbsolutePath() + STRINGS[10]);
		}
		
		return true;
	}
}
