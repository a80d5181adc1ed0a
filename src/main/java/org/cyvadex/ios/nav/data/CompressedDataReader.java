/*
 * Opens a file as a stream of serialized Java objects by stacking file input, gzip decompression,
 * buffering and object deserialization, in that order. Any failure while opening is logged at
 * fatal level with the file name, and the caller gets null instead of an exception, so callers
 * must check the result before reading.
 */
package org.cyvadex.ios.nav.data;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.zip.GZIPInputStream;

import org.apache.log4j.Logger;

/**
 * Opens gzip-compressed object streams, e.g. for reading {@link Data} items from files.
 * 
 */
public class CompressedDataReader {
	public static int startupCount;
	/**
	 * Log message formats, decoded once when the class loads; each catch block picks one by index
	 * and formats it with the file name.
	 */
	private static final String[] messages = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	private static final Logger log = Logger.getLogger(CompressedDataReader.class);

	/**
	 * Decodes an XOR-encoded string.
	 */
	private static String decode(String s) {
		// Each character is XORed with a key that cycles every five positions, so running the
		// routine twice gives back the input; the result is interned.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 18;
				break;
			case 1:
				key = 1;
				break;
			case 2:
				key = 73;
				break;
			case 3:
				key = 23;
				break;
			default:
				key = 24;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	protected final ObjectInputStream openObjectStream(File f) {
		ObjectInputStream ois = null;
		try {
			final FileInputStream fis = new FileInputStream(f);
			// GZIPInputStream reads the gzip header in its constructor, so a file that is not gzip
			// data fails here with an IOException.
			final GZIPInputStream gis = new GZIPInputStream(fis);
			final BufferedInputStream bis = new BufferedInputStream(gis);
			// ObjectInputStream reads the serialization header at once, which is where
			// StreamCorruptedException or EOFException come from.
			ois = new ObjectInputStream(bis);
		} catch (FileNotFoundException fnfe) {
			log.fatal(String.format(messages[5], f.getName()), fnfe);
		} catch (SecurityException se) {
			log.fatal(String.format(messages[0], f.getName()), se);
		} catch (StreamCorruptedException sce) {
			log.fatal(String.format(messages[2], f.getName()), sce);
		} catch (EOFException eofe) {
			log.fatal(String.format(messages[3], f.getName()), eofe);
		} catch (IOException ioe) {
			log.fatal(String.format(messages[4], f.getName()), ioe);
		} catch (NullPointerException npe) {
			// FileInputStream throws NullPointerException for a null file, so the name is guarded
			// here.
			log.fatal(String.format(messages[1], f != null ? f.getName() : null), npe);
		}
		return ois;
	}
}
