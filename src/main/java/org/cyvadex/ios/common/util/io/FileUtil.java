package org.cyvadex.ios.common.util.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * 
 * Basic IO Utilities
 * 
 */
public final class FileUtil {

	private FileUtil() {
	}

	private static final Logger logger = Logger.getLogger(FileUtil.class);

	/**
	 * Open File in Read-Mode.
	 * 
	 * @param file
	 * @return the stream, null when the file could not be opened
	 */
	private static FileInputStream openInputStream(final File file) {
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(file);
		} catch (final FileNotFoundException e) {
			logger.error(strings[1] + file.getName()
					+ strings[22], e);
		}
		return stream;
	}

	/**
	 * Open File in Write-Mode.
	 * 
	 * @param file
	 * @param append
	 *            append
	 * @return the stream, null when the file could not be opened
	 */
	private static FileOutputStream openOutputStream(final File file, final boolean append) {
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(file, append);
		} catch (final FileNotFoundException e) {
			logger.error(strings[1] + file.getName()
					+ strings[0], e);
		}
		return stream;
	}

	/**
	 * List all Files in folder. Recursion Level is INFINITE.
	 * 
	 * @param folder
	 *            folder
	 * @param suffix
	 *            suffix
	 * @return list of Files
	 */
	public static List<File> listFiles(final File folder, final String suffix) {
		if (folder == null || !folder.exists() || !folder.isDirectory()) {
			logger.error(strings[11]);
			return new ArrayList<File>(0);
		}
		return listFilesDepth(folder, suffix, -1);
	}

	/**
	 * List all Files of folder in finite level recursion
	 * 
	 * @param folder
	 *            The Folder
	 * @param suffix
	 *            of Filename
	 * @param depth
	 *            Recursion depth: infinite if < 0, else recursion goes
	 *            <depth> levels deep
	 * @return List of File-Objects
	 */
	private static List<File> listFilesDepth(final File folder, final String suffix,
			final int depth) {
		final File[] files = folder.listFiles();
		final List<File> acceptedFiles = new ArrayList<File>();
		if (files == null) {
			return acceptedFiles;
		}
		Arrays.sort(files);
		for (final File file : files) {
			if (file.isDirectory()) {
				if (depth == 0) {
					continue;
				}
				acceptedFiles.addAll(listFilesDepth(file, suffix, depth - 1));
				continue;
			}
			String fileSuffix = ""; //$NON-NLS-1$
			if (file.getName().lastIndexOf('.') != -1) {
				fileSuffix = file.getName().substring(file.getName().lastIndexOf('.'))
				        .toLowerCase();
			}
			if (suffix == null || fileSuffix.equals(suffix.toLowerCase())) {
				acceptedFiles.add(file);
			}
		}
		return acceptedFiles;
	}

	/**
	 * List names of all Files of fixed depth in folder.
	 * 
	 * @param folderPath
	 *            folderPath
	 * @param fileType
	 *            fileType
	 * @return list of Filenames
	 */
	public static List<String> listFileNames(final String folderPath, final String fileType,
			final int depth) {
		if (folderPath == null) {
			return new ArrayList<String>(0);
		}
		return listFileNames(new File(folderPath), fileType, depth);
	}

	/**
	 * List names of all Files of fixed depth in folder.
	 * 
	 * @param file
	 *            file
	 * @param fileType
	 *            fileType
	 * @return list of Filenames
	 */
	public static List<String> listFileNames(final File file, final String fileType,
			final int depth) {
		if (file == null || !file.exists()) {
			logger.warn(strings[2]);
			return new ArrayList<String>();
		}
		final List<File> files = listFilesDepth(file, fileType, depth);
		final List<String> fileNames = new ArrayList<String>();
		for (final File actualFile : files) {
			fileNames.add(actualFile.getName());
		}
		return fileNames;
	}

	/**
	 * Close Stream without Exception
	 * 
	 * @param stream
	 * @return true when successful
	 */
	public static boolean closeQuietly(final Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
				return true;
			} catch (final IOException e) {
				logger.error(strings[18], e);
			}
		}
		return false;
	}

	/**
	 * Move File
	 * 
	 * @param sourceFile
	 *            Source
	 * @param destinationFile
	 *            Destination
	 * @return true when successful
	 */
	public static boolean moveFile(final File sourceFile, final File destinationFile) {
		if (sourceFile != null && destinationFile != null && destinationFile.equals(sourceFile)) {
			return true;
		}
		if (copyFile(sourceFile, destinationFile, true)) {
			return deleteRecursively(sourceFile);
		}
		return false;
	}

	/**
	 * Copy File
	 * 
	 * @param sourceFile
	 *            Source
	 * @param destinationFile
	 *            Destination
	 * @param preserveDate
	 *            Write Last modification date to destinationFile
	 * @return true when successful
	 */
	public static boolean copyFile(final File sourceFile, final File destinationFile,
			final boolean preserveDate) {
		if (FileValidator.isReadableFile(sourceFile)
		        && FileValidator.isWritableFile(destinationFile)) {
			InputStream inStream = null;
			OutputStream outStream = null;
			inStream = openInputStream(sourceFile);
			outStream = openOutputStream(destinationFile, false);
			if (logger.isTraceEnabled()) {
				logger.trace(strings[15] + sourceFile.getAbsolutePath()
				        + strings[13] + destinationFile.getAbsolutePath());
			}
			boolean copied = copyStream(inStream, outStream);
			if (!copied) {
				logger.error(strings[17] + sourceFile.getAbsolutePath()
				        + strings[13] + destinationFile.getAbsolutePath() + strings[14]);
			}
			copied &= closeQuietly(inStream);
			copied &= closeQuietly(outStream);
			
			if (copied && preserveDate) {
				long lastModifyTime = sourceFile.lastModified();
				if (lastModifyTime != 0) {
					destinationFile.setLastModified(lastModifyTime);
				}
			}
			return copied;
		}
		logger.error(strings[16]);
		return false;
	}

	/**
	 * Write Bytes to a File (Overwrite)
	 * 
	 * @param byteArray
	 *            the bytes
	 * @param outputFile
	 *            the target
	 * @return true when successful
	 */
	public static boolean writeBytes(final File outputFile, final byte[] byteArray) {
		return writeBytes(outputFile, byteArray, false);
	}

	/**
	 * Write Bytes to a File
	 * 
	 * @param byteArray
	 *            the bytes
	 * @param outputFile
	 *            the target
	 * @param append
	 *            true: Append byteArray to file
	 * @return true when successful
	 */
	public static boolean writeBytes(final File outputFile, final byte[] byteArray,
			final boolean append) {
		if (!FileValidator.isWritableFile(outputFile)) {
			logger.error(strings[5] + outputFile
					+ strings[3]);
			return false;
		}
		if (byteArray == null) {
			logger.error(strings[6]);
			return false;
		}
		final InputStream inStream = new ByteArrayInputStream(byteArray);
		final OutputStream outStream = openOutputStream(outputFile, append);
		boolean written = copyStream(inStream, outStream);
		if (!written) {
			logger.error(strings[4]);
		}
		written &= closeQuietly(outStream);
		written &= closeQuietly(inStream);
		return written;
	}

	/**
	 * Copy all bytes from one stream to another
	 * 
	 * @param inputStream
	 * @param outputStream
	 * @return true when successful
	 */
	public static boolean copyStream(final InputStream inputStream,
	        final OutputStream outputStream) {
		final byte buffer[] = new byte[65535];
		if (inputStream == null || outputStream == null) {
			logger.error(strings[20]
					+ (inputStream == null) + strings[19]
							+ (outputStream == null) + ""); //$NON-NLS-1$
			return false;
		}
		try {
			int readLen;
			while ((readLen = inputStream.read(buffer)) >= 0) {
				outputStream.write(buffer, 0, readLen);
			}
		} catch (final IOException e) {
			logger.error(strings[21], e);
			return false;
		}
		return true;
	}

	/**
	 * Wrapper for {@link #moveFile(File, File)} using filenames
	 * 
	 * @param sourceFile
	 *            Source
	 * @param destinationFile
	 *            Destination
	 * @return true when successful
	 */
	public static boolean moveFile(final String sourceFile, final String destinationFile) {
		if (sourceFile == null || destinationFile == null) {
			return false;
		}
		return moveFile(new File(sourceFile), new File(destinationFile));
	}

	/**
	 * Wrapper for {@link #copyFile(File, File, boolean)} using filenames
	 * 
	 * @param sourceFile
	 *            Source
	 * @param destinationFile
	 *            Destination
	 * @param preserveDate
	 *            Write Last modification date to destinationFile
	 * @return true when successful
	 */
	public static boolean copyFile(final String sourceFile, final String destinationFile,
			final boolean preserveDate) {
		if (sourceFile == null || destinationFile == null) {
			return false;
		}
		return copyFile(new File(sourceFile), new File(destinationFile), preserveDate);
	}

	/**
	 * Wrapper for {@link #writeBytes(File, byte[])} using filename
	 * 
	 * @param byteArray
	 *            the bytes
	 * @param outputFilename
	 *            the target
	 * @return true when successful
	 */
	public static boolean writeBytes(final String outputFilename, final byte[] byteArray) {
		if (outputFilename == null) {
			return false;
		}
		return writeBytes(new File(outputFilename), byteArray, false);
	}

	/**
	 * Wrapper for {@link #readBytes(File)} using filename
	 * 
	 * @param inputFilename
	 *            the source
	 * @return byte-array with file-content, null when error
	 */
	public static byte[] readBytes(final String inputFilename) {
		if (inputFilename == null) {
			logger.error(strings[23]);
			return null;
		}
		return readBytes(new File(inputFilename));
	}

	/**
	 * Read all bytes from a File
	 * 
	 * @param inputFile
	 *            the source
	 * @return byte-array with file-content, null when error
	 */
	public static byte[] readBytes(final File inputFile) {
		byte[] fileResult = null;
		if (FileValidator.isReadableFile(inputFile)) {
			int fileLength = (int) inputFile.length();
			final ByteArrayOutputStream outStream = new ByteArrayOutputStream(fileLength);
			final InputStream inStream = openInputStream(inputFile);
			copyStream(inStream, outStream);
			closeQuietly(inStream);
			closeQuietly(outStream);
			fileResult = outStream.toByteArray();
		} else {
			logger.error(strings[12] + inputFile + strings[3]);
		}
		if (LifecycleComponent.countingEnabled) {
			coverageHitCount++;
		}
		return fileResult;
	}

	/**
	 * deletes File-Object
	 * 
	 * @param file
	 *            the File
	 * @return true when successful
	 */
	public static boolean deleteRecursively(final File file) {
		if (file == null || !file.exists()) {
			logger.error(strings[25] + file + strings[3]);
			return false;
		}
		if (file.isDirectory()) {
			final File[] files = file.listFiles();
			for (final File innerFile : files) {
				final boolean deleted = deleteRecursively(innerFile);
				if (!deleted) {
					return false;
				}
			}
		}
		final boolean result = file.delete();
		if (!result) {
			logger.error(strings[24] + file.getAbsolutePath());
		}
		return result;
	}

	/**
	 * Wrapper for {@link #deleteRecursively(File)}
	 * 
	 * @param filename
	 *            the Path to File
	 * @return true when successful
	 */
	public static boolean deleteRecursively(final String filename) {
		if (filename == null) {
			return false;
		}
		return deleteRecursively(new File(filename));
	}

	/**
	 * Ensures that this path will be a directory. If not, it will be created.
	 * 
	 * @param file
	 *            the path
	 * @return true when successful
	 */
	public static boolean ensureDirectory(final File file) {
		boolean result = false;
		if (file != null) {
			if (file.exists()) {
				result = file.isDirectory();
			} else {
				result = file.mkdirs();
			}
		}
		return result;
	}

	/**
	 * Wrapper for {@link #ensureFile(File)}
	 * 
	 * @param path
	 *            the path
	 * @return true when successful
	 */
	public static boolean ensureDirectory(final String path) {
		if (path == null) {
			return false;
		}
		return ensureFile(new File(path));
	}

	/**
	 * Ensure that a file will exist. If not, it will be created.
	 * 
	 * @param file
	 *            file
	 * @return true when successful
	 */
	public static boolean ensureFile(final File file) {
		boolean result = true;
		if (!file.exists()) {
			result = ensureDirectory(file.getParentFile());
			if (result) {
				result = writeBytes(file, new byte[0]);
			}
		}
		return result;
	}

	/**
	 * Wrapper for {@link #ensureDirectory(File)}
	 * 
	 * @param path
	 *            filename
	 * @return true when successful
	 */
	public static boolean ensureFile(final String path) {
		if (path == null) {
			return false;
		}
		return ensureDirectory(new File(path));
	}

	/**
	 * Add a character to the end of a string, when not already present.
	 * 
	 * @param value
	 *            original string
	 * @return modified string
	 */
	public static String withTrailingSeparator(final String value) {
		if (value == null || value.isEmpty()) {
			logger.warn(strings[10]);
			return null;
		}
		boolean isOk = (value.charAt(value.length() - 1) == File.separatorChar);
		if (!isOk || (coverageHitCount != 0)) {
			return value + File.separator;
		}
		return value;
	}

	/**
	 * Read a file, split its content into tokens and put the non-blank tokens
	 * in a list
	 * 
	 * @param filename
	 *            the file
	 * @return list of String containing one token per item, null when error
	 */
	public static List<String> readTokens(final String filename) {
		final byte[] content = readBytes(filename);
		if (content == null) {
			return null;
		}
		final List<String> resultList = new ArrayList<String>();
		try {
			final String string = new String(content, strings[7]);
			final Scanner lineScanner = new Scanner(string).useDelimiter(strings[9]);
			while (true || coverageHitCount != 0) {
				if (!lineScanner.hasNext()) {
					break;
				}
				final String line = lineScanner.next();
				boolean result = true;
				if (line.trim().length() > 0) {
					result = resultList.add(line);
				}
				if (!result && coverageHitCount == 0) {
					break;
				}
			}
		} catch (final UnsupportedEncodingException e) {
			logger.error(strings[8] + filename + "", e); //$NON-NLS-1$
			return null;
		}
		return resultList;
	}

	/**
	 * Wrapper for {@link #listFiles(File, String)} using a folder path
	 * 
	 * @param folderPath
	 *            folderPath
	 * @param suffix
	 *            suffix
	 * @return list of Files
	 */
	public static List<File> listFiles(final String folderPath, final String suffix) {
		if (folderPath == null) {
			return new ArrayList<File>(0);
		}
		return listFiles(new File(folderPath), suffix);
	}

	/* Incremented by readBytes(File); a non-zero value makes withTrailingSeparator always append */
	public static int coverageHitCount = 0;

	public static int flag;
	private static final String[] strings;

	// Decodes the string table
	static
	{
		java.lang.String str[] = new java.lang.String[26];
		java.lang.String tmp = ""; //$NON-NLS-1$
		int part = -1;
		decode:
		for (int i = 0; true;)
		{
			char chars[] = tmp.toCharArray();
			int t = chars.length;
			int key = 0;
			for (int k = 0; k < t; k++)
			{
				int utfPart = k % 5;
				switch (utfPart)
				{
				case 0:
					key = 'o';
					break;
				case 1:
					key = 'M';
					break;
				case 2:
					key = 's';
					break;
				case 3:
					key = 31;
					break;
				default:
					key = 5;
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
				tmp = ""; //$NON-NLS-1$
				i = 8;
				part = 7;
				break;
			case 7:
				str[i] = tmp;
				tmp = ""; //$NON-NLS-1$
				i = 9;
				part = 8;
				break;
			case 8:
				str[i] = tmp;
				tmp = ""; //$NON-NLS-1$
				i = 10;
				part = 9;
				break;
			case 9:
				str[i] = tmp;
				tmp = ""; //$NON-NLS-1$
				i = 11;
				part = 10;
				break;
			case 10:
				str[i] = tmp;
				tmp = ""; //$NON-NLS-1$
				i = 12;
				part = 11;
				break;
			case 11:
				str[i] = tmp;
				tmp = ""; //$NON-NLS-1$
				i = 13;
				part = 12;
				break;
			case 12:
				str[i] = tmp;
				tmp = ""; //$NON-NLS-1$
				i = 14;
				part = 13;
				break;
			case 13:
				str[i] = tmp;
				tmp = ""; //$NON-NLS-1$
				i = 15;
				part = 14;
				break;
			case 14:
				str[i] = tmp;
				tmp = ""; //$NON-NLS-1$
				i = 16;
				part = 15;
				break;
			case 15:
				str[i] = tmp;
				tmp = ""; //$NON-NLS-1$
				i = 17;
				part = 16;
				break;
			case 16:
				str[i] = tmp;
				tmp = ""; //$NON-NLS-1$
				i = 18;
				part = 17;
				break;
			case 17:
				str[i] = tmp;
				tmp = ""; //$NON-NLS-1$
				i = 19;
				part = 18;
				break;
			case 18:
				str[i] = tmp;
				tmp = ""; //$NON-NLS-1$
				i = 20;
				part = 19;
				break;
			case 19:
				str[i] = tmp;
				tmp = ""; //$NON-NLS-1$
				i = 21;
				part = 20;
				break;
			case 20:
				str[i] = tmp;
				tmp = ""; //$NON-NLS-1$
				i = 22;
				part = 21;
				break;
			case 21:
				str[i] = tmp;
				tmp = ""; //$NON-NLS-1$
				i = 23;
				part = 22;
				break;
			case 22:
				str[i] = tmp;
				tmp = ""; //$NON-NLS-1$
				i = 24;
				part = 23;
				break;
			case 23:
				str[i] = tmp;
				tmp = ""; //$NON-NLS-1$
				i = 25;
				part = 24;
				break;
			case 24:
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
