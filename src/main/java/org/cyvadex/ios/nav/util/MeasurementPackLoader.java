/*
 * Loads recorded measurement containers from a directory and returns them either as extended
 * measurement packs or as flat data records. The public entry points build the file path from the
 * directory, the base name and the format's suffix, then pick a reader by format. Readers that
 * yield data records feed the pack assembler to build packs, and pack readers are flattened
 * through the data collector. Binary pack files are gzip-compressed object streams that start with
 * a long header and are read until end of stream. Files without that header fall back to the
 * object data reader, and log texts come from a string table decoded at class load.
 */
package org.cyvadex.ios.nav.util;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.DataFormat;
import org.cyvadex.ios.common.util.io.FileUtil;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.ObjectDataReader;
import org.cyvadex.ios.nav.data.ProcessingData;
import org.cyvadex.ios.nav.data.WLANData;
import org.cyvadex.ios.nav.data.extpack.DataCollector;
import org.cyvadex.ios.nav.data.extpack.ExtendedMeasurementPack;
import org.cyvadex.ios.nav.data.extpack.PackAssembler;
import org.cyvadex.ios.nav.dev.MacAddressUtil;
import org.cyvadex.ios.nav.PositionParser;

public final class MeasurementPackLoader {
	
	private static final Logger log = Logger.getLogger(MeasurementPackLoader.class);

	/** Pack files up to this length in bytes are skipped. */
	private static final long SKIP = 100L;

	
	private MeasurementPackLoader() {}


	/**
	 * Matches the base name against the names of files in the directory that end with the format's
	 * suffix, with the suffix removed, so the directory is listed again on every call.
	 */
	public static boolean hasEntry(String targetDir, String containerBaseName, DataFormat format) {
		List<String> containerNames = listBaseNames(targetDir, format);
		return containerNames.contains(containerBaseName);
	}
	
	
	/**
	 * An unknown format is logged and gives an empty list. Record formats (DGO, DTX) are read as
	 * data and then assembled into packs, while MPGO may hold either packs or raw records.
	 */
	public static List<ExtendedMeasurementPack> loadPacks(String targetDir, String containerBaseName, DataFormat format) {
		targetDir = FileUtil.withTrailingSeparator(targetDir);
		String fileName = targetDir + File.separator + containerBaseName;
		List<ExtendedMeasurementPack> packs = new ArrayList<ExtendedMeasurementPack>();
		
		if (format.equals(DataFormat.TXT)) {
			packs = readTxtPacks(fileName + DataFormat.TXT.getFileSuffix());			
		} else if (format.equals(DataFormat.MPGO)) {
			packs = loadPacksFromFile(fileName + DataFormat.MPGO.getFileSuffix());					
		} else if (format.equals(DataFormat.DGO)) {
			List<Data> dataList = readDataFile(fileName + DataFormat.DGO.getFileSuffix());
			packs = toPackList(dataList);
		} else if (format.equals(DataFormat.DTX)) {
			List<Data> dataList = loadWlanData(fileName + DataFormat.DTX.getFileSuffix());
			packs = toPackList(dataList);
		} else {
			log.error(STRINGS[4]);
		}
		
		return packs;		
	}
	
	
	/**
	 * Mirrors loadPacks for flat records: TXT packs are flattened through the collector, and an
	 * unknown format is logged and yields an empty list.
	 */
	public static List<Data> loadData(String targetDir, String containerBaseName, DataFormat format) {
		targetDir = FileUtil.withTrailingSeparator(targetDir);
		String fileName = targetDir + File.separator + containerBaseName;
		List<Data> dataList = new ArrayList<Data>();
		
		if (format.equals(DataFormat.TXT)) {
			List<ExtendedMeasurementPack> packList = readTxtPacks(fileName + DataFormat.TXT.getFileSuffix());
			dataList = toDataList(packList);
		} else if (format.equals(DataFormat.MPGO)) {
			dataList = loadDataFromPackFile(fileName + DataFormat.MPGO.getFileSuffix());
		} else if (format.equals(DataFormat.DGO)) {
			dataList = readDataFile(fileName + DataFormat.DGO.getFileSuffix());
		} else if (format.equals(DataFormat.DTX)) {
			dataList = loadWlanData(fileName + DataFormat.DTX.getFileSuffix());
		} else {
			log.error(STRINGS[4]);
		}
		
		return dataList;
	}

	
	/**
	 * A missing, unreadable or empty file is logged and gives an empty list rather than an
	 * exception.
	 */
	private static List<Data> loadWlanData(String dataFile) {
		List<Data> dataList = new ArrayList<Data>();
		List<String> lines = FileUtil.readTokens(dataFile);
		if (lines == null || lines.isEmpty()) {
			log.error(String.format(STRINGS[19], dataFile));
			return dataList;
		}
		if (log.isInfoEnabled()) {
			log.info(String.format(STRINGS[18], dataFile, Integer.valueOf(lines.size())));
		}
		dataList = parseWlanLines(lines);
		return dataList;
	}
	
	
	/**
	 * Lines the parser rejects are logged with their index and skipped, so the list can be shorter
	 * than the input and its positions need not match line numbers.
	 */
	private static List<Data> parseWlanLines(List<String> lines) {
		List<Data> dataList = new LinkedList<Data>();
		for (int i = 0; i < lines.size(); i++) {
			WLANData data = PositionParser.parseWlanData(lines.get(i));
			if (data == null) {
				log.error(String.format(STRINGS[3], Integer.valueOf(i)));
			} else {
				if (log.isTraceEnabled()) {
					log.trace(String.format(STRINGS[2], Integer.valueOf(i), data));
				}
				dataList.add(data);
			}
		}
		return dataList;
	}

	
	/**
	 * The header probe decides the reader. A file that cannot be opened also fails the probe and
	 * is passed to the record reader.
	 */
	private static List<Data> loadDataFromPackFile(String fileName) {
		List<Data> dataList;
		if (hasValidHeader(fileName)) {
			List<ExtendedMeasurementPack> packList = readPackFile(fileName);
			dataList = DataCollector.collectData(packList);
		} else {
			dataList = readDataFile(fileName);
		}
		return dataList;
	}
	
	
	/**
	 * Same header probe as loadDataFromPackFile; records read from a headerless file are grouped
	 * into packs by the assembler.
	 */
	private static List<ExtendedMeasurementPack> loadPacksFromFile(String fileName) {
		List<ExtendedMeasurementPack> packList;
		if (hasValidHeader(fileName)) {
			packList = readPackFile(fileName);
		} else {
			List<Data> dataList = readDataFile(fileName);
			packList = toPackList(dataList);
		}
		return packList;
	}
	
	
	/**
	 * Null or empty input gives a new empty list, so the assembler is only called with at least
	 * one record.
	 */
	private static List<ExtendedMeasurementPack> toPackList(List<Data> dataList) {
		List<ExtendedMeasurementPack> packList;
		if (dataList == null || dataList.isEmpty()) {
			packList = new ArrayList<ExtendedMeasurementPack>();
		} else {
			packList = PackAssembler.buildPacks(dataList);			
		}
		return packList;
	}
	
	
	private static List<Data> toDataList(List<ExtendedMeasurementPack> packList) {
		List<Data> dataList;
		if (packList == null || packList.isEmpty()) {
			dataList = new ArrayList<Data>();
		} else {
			dataList = DataCollector.collectData(packList);
		}
		return dataList;
	}	

	
	/**
	 * Opens the file, reads only the leading long and closes it again. readPackFile later reopens
	 * the file and reads the header a second time before reading packs.
	 */
	private static boolean hasValidHeader(final String fileName) {
		boolean validHash = false;
		
		log.info(STRINGS[20]);
		
		// A null stream means opening failed and has been logged, so the result stays false.
		ObjectInputStream stream = openStream(fileName);
		if (stream != null) {
			validHash = readHeader(stream);			
			if (validHash) {
				log.info(STRINGS[21]);
			} else {
				log.info(STRINGS[22]);				
			}
		}
		closeStream(stream);
		return validHash;		
	}

	
	/**
	 * Wraps the file as buffered, then gzip, then object stream. The gzip and object stream
	 * constructors read their headers at once, so a file that is not gzip-compressed fails here
	 * and the raw file stream is closed before null is returned.
	 */
	private static ObjectInputStream openStream(String fileName) {
		FileInputStream fileInput;

		try {
			fileInput = new FileInputStream(fileName);
		} catch (FileNotFoundException ex) {
			log.error(STRINGS[0], ex);
			return null;
		}

		try {
			return new ObjectInputStream(new GZIPInputStream(new BufferedInputStream(fileInput)));
		} catch (IOException ex) {
			log.error(STRINGS[1], ex);
			FileUtil.closeQuietly(fileInput);
			return null;
		}
	}
	
	
	/**
	 * Any long counts as a valid header; its value is only logged, formatted as a MAC address. On
	 * a read failure the stream is closed here, and callers close it again through the quiet
	 * close.
	 */
	private static boolean readHeader(final ObjectInputStream stream) {
		boolean validHash = true;
		try {
			final long hashObj = stream.readLong();			
			log.debug(STRINGS[23] + MacAddressUtil.formatMac(hashObj));
		} catch (IOException ex) {
			log.error(STRINGS[24]);
			FileUtil.closeQuietly(stream);
			validHash = false;
		}
		return validHash;
	}


	
	private static List<String> listBaseNames(String targetDir, DataFormat format) {
		List<String> baseNames = new ArrayList<String>();
		Collection<File> files = FileUtil.listFiles(targetDir, format.getFileSuffix());
		for (File file : files) {
			// Strips everything from the last dot onward, so a file named walk.2.x gives the base
			// name walk.2.
			baseNames.add(file.getName().substring(0, file.getName().lastIndexOf('.')));
		}
		return baseNames;
	}

	
	
	/**
	 * Reads packs one object at a time until a null object or end of stream. Read and class errors
	 * stop the loop but keep the packs read so far, and each failure or non-pack object adds one
	 * to the bad count.
	 */
	private static List<ExtendedMeasurementPack> readPackFile(String packFile) {
		List<ExtendedMeasurementPack> packList = new ArrayList<ExtendedMeasurementPack>();
		File f = new File(packFile);
		
		log.info(STRINGS[8] + f + STRINGS[5]);
				
		// A file of at most 100 bytes returns an empty list without being opened.
		if (f.length() <= SKIP) {
			log.warn(STRINGS[10] + f.getAbsolutePath()
					+ STRINGS[17] + SKIP + STRINGS[13]);
			return packList;
		}
		
		ObjectInputStream stream = openStream(packFile);
		
		// The header long has to be consumed before the first readObject call, because objects
		// follow it in the stream.
		if (stream != null && readHeader(stream)) {
			long badCount = 0;
			ExtendedMeasurementPack pack;
			Object obj;

			
			try {
				do {
					obj = stream.readObject();
					if (obj != null) {
						if (obj instanceof ExtendedMeasurementPack) {
							pack = (ExtendedMeasurementPack) obj;
						} else {
							pack = null;
							++badCount;
						}
					} else {
						break;
					}
					
					if (pack == null) {
						log.warn(STRINGS[9]);
					} else {
						ProcessingData processingData = pack.getProcessingData();
						
						// Packs stored without processing data get a new record labelled with the
						// file path and code 'U', so later steps can rely on it being present.
						if (processingData == null) {
							processingData = new ProcessingData();
							processingData.setLabel(packFile);
							processingData.setCode('U');
							pack.setProcessingData(processingData);
						}
						
						packList.add(pack);							
						if (stream.available() == -1) {
							processingData = pack.getProcessingData();
							processingData.setCode('E');
						}
					}
				} while (true);
			} catch (EOFException ex) {
				// normal termination 
				if (log.isDebugEnabled()) {
					log.debug(STRINGS[12]);
				}
			} catch (IOException ex) {
				log.error(STRINGS[7] + packFile, ex);
				++badCount;
			} catch (ClassNotFoundException ex) {
				log.error(STRINGS[16] + packFile, ex);
				++badCount;
			}
			
			if (log.isInfoEnabled()) {
				log.info(STRINGS[15] + packList.size() + STRINGS[6] + packFile + "");
			}
			if (badCount > 0) {
				log.warn(STRINGS[11] + badCount + STRINGS[14] + packFile + "");
			}			
			
			closeStream(stream);
		}
		
		return packList;
	}
	
	
	/**
	 * The reader is closed in the finally block even if readAll throws, and the exception still
	 * reaches the caller.
	 */
	private static List<Data> readDataFile(String dataFile) {
		ObjectDataReader dataReader = new ObjectDataReader();
		List<Data> dataList = new ArrayList<Data>();
		dataReader.open(new File(dataFile));
		try {
			dataList.addAll(dataReader.readAll());
		} finally {
			dataReader.close();
		}
		return dataList;
	}	
	

	
	private static void closeStream(ObjectInputStream stream) {
		FileUtil.closeQuietly(stream);
	}
	
	
	/**
	 * Collects lines into a buffer until a line equals the terminator entry of the string table,
	 * then decodes the buffered block, terminator included, into one pack and clears the buffer.
	 * Lines after the last terminator are dropped.
	 */
	private static List<ExtendedMeasurementPack> readTxtPacks(String packNamesInFile) {
		List<ExtendedMeasurementPack> packList = new ArrayList<ExtendedMeasurementPack>();
		StringBuffer sb = new StringBuffer();
		
		List<String> lines = FileUtil.readTokens(packNamesInFile);
		if (lines == null || lines.isEmpty()) {
			log.error(String.format(STRINGS[19], packNamesInFile));
			return packList;
		}
		
		Iterator<String> i = lines.iterator();
		
		while (i.hasNext()) {
			String packLine = i.next();
			sb.append(packLine).append("\n");
			
			while (packLine.equals(STRINGS[25])) {
				ExtendedMeasurementPack pack = MeasurementPackCodec.deserialize(sb.toString());
				packList.add(pack);
				sb.setLength(0);	
				break;
			}
		}
		
		return packList;
	}

	
	/** Strings stored in encoded form, decoded when the class loads. */
	private static final String[] STRINGS = decodeAll(new String[] {
			"", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "" });

	/**
	 * Each character is XORed with a key picked by its position modulo 5. Position 7, for example,
	 * uses keyFor(2), which is 115. Decoded strings are interned.
	 */
	private static String[] decodeAll(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (keyFor(j % 5) ^ chars[j]);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

	private static int keyFor(int position) {
		switch (position) {
			case 0:
				return 77;
			case 1:
				return 51;
			case 2:
				return 115;
			case 3:
				return 95;
			default:
				return 113;
		}
	}
}
