package org.cyvadex.ios.common.conf;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.util.io.FileValidator;
import org.cyvadex.ios.common.util.io.PropertyFile;
import org.cyvadex.ios.common.util.io.FileUtil;

/**
 * Hilfsklasse für das Laden und Speichern von Benutzereinstellungen und
 * Systemeinstellungen. Die Eigenschaftsdateien werden über die Utility
 * {@link PropertyFile} gelesen und geschrieben.
 */
public final class ConfigLoader {

	/**
	 * Speichert die Konfiguration des Benutzers.
	 */
	public static boolean saveUserConfig() {

		final Map<String,String> entries =
				Configuration2.getEntries(KeyType.FIFTH);
		return PropertyFile.writeProperties(Configuration2.findValue(strgs[4],
				strgs[3]), entries);
	}

	/**
	 * Speichert die Systemkonfiguration.
	 */
	public static boolean saveSystemConfig() {
		final Map<String, String> entries =
				Configuration2.getEntries(KeyType.SECOND);
		return PropertyFile.writeProperties(Configuration2.findValue(strgs[1],
				strgs[2]), entries);
	}

	/**
	 * Lädt Eigenschaftssets, die mit dem {@link KeyType#SECOND}
	 * versehen werden über das Backend. Es handelt sich dabei um
	 * die Systemkonfiguration.
	 * 
	 * @return <code>true</code> immer.
	 */
	public static boolean loadSystemConfig() {
		return storeEntries(PropertyFile.readProperties(Configuration2.findValue(
				strgs[1], strgs[2])), KeyType.SECOND);
	}

	/**
	 * Lädt Eigenschaftssets, die mit dem {@link KeyType#FIFTH}
	 * versehen werden über das Backend. Es handelt sich dabei um
	 * die Benutzerkonfiguration.
	 * 
	 * @return <code>false</code> wenn die Datei nicht lesbar ist, ansonsten
	 *            <code>true</code>.
	 */
	public static boolean loadUserConfig() {
		final String userProp =
				Configuration2.findValue(strgs[4], strgs[3]);
		if(FileValidator.isReadableFile(userProp))
			return storeEntries(PropertyFile.readProperties(userProp),
					KeyType.FIFTH);
		else
			return false;
	}

	/**
	 * Lädt Standardeinträge, die mit dem {@link KeyType#THIRD}
	 * versehen werden, in das Backend.
	 * 
	 * @return <code>true</code> immer.
	 */
	public static boolean loadDefaultConfig() {
		final Map<String, String> defaults =
				loadEntriesAsMap(Configuration2.findValue(strgs[10], strgs[9]));
		return storeEntries(defaults, KeyType.THIRD);
	}

	/**
	 * Trägt alle Schlüssel-Wert-Paare mit der angegebenen Typ-Kennung
	 * {@link KeyType} in die Konfiguration ein.
	 * 
	 * @return <code>true</code> immer.
	 * @see KeyType
	 */
	public static boolean storeEntries(Map<String, String> entries,
			KeyType type) {
		if(entries.size() > 0)
			for(Map.Entry<String, String> e : entries.entrySet()) {
				Configuration2.addTypedValue(e.getKey(), e.getValue(),
						type);
			}
		else
			logger.warn(strgs[8] + type);
		return true;
	}

	/**
	 * Liest serialisierte {@link ConfigurationEntry}-Objekte aus einer
	 * gzip-komprimierten Datei und liefert sie als Map.
	 */
	public static Map<String, String> loadEntriesAsMap(String filename) {
		Map<String, String> mapped = new HashMap<String, String>();

		if(filename == null)
			return mapped;
		ConfigurationEntry[] entries = readEntries(filename);

		if(entries == null)
			logger.error(strgs[0] + filename);
		else
			for(ConfigurationEntry e : entries) {
				mapped.put(e.getProperty(), e.getValue());
			}

		return mapped;
	}

	/**
	 * Liest ein gzip-komprimiertes, serialisiertes Feld von
	 * Konfigurationseinträgen.
	 */
	private static ConfigurationEntry[] readEntries(String filename) {
		ConfigurationEntry[] entries = null;

		FileInputStream inputFile = null;
		ObjectInputStream in = null;
		try {
			inputFile = new FileInputStream(filename);
			in = new ObjectInputStream(new GZIPInputStream(inputFile)) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					final String name = desc.getName();
					if(!name.equals(ConfigurationEntry[].class.getName())
							&& !name.equals(ConfigurationEntry.class.getName())
							&& !name.equals(KeyType.class.getName())
							&& !name.equals(String.class.getName()))
						throw new InvalidClassException(name);
					return super.resolveClass(desc);
				}
			};
			entries = (ConfigurationEntry[]) in.readObject();
		} catch(FileNotFoundException e) {
			logger.error(strgs[6] + filename);
		} catch(IOException e) {
			logger.error(strgs[5], e);
		} catch(ClassNotFoundException e) {
			logger.error(strgs[7], e);
		} finally {
			FileUtil.closeQuietly(in);
			FileUtil.closeQuietly(inputFile);
		}

		return entries;
	}

	/** Entschlüsselt die Texte per XOR mit einem 5-stelligen Schlüssel. */
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for(int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for(int i = 0; i < chars.length; i++) {
				int pos = i % 5;
				int key = pos == 0 ? 83 : pos == 1 ? 13 : pos == 2 ? 20
						: pos == 3 ? 45 : 90;
				chars[i] = (char) (key ^ chars[i]);
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	private static final String[] strgs =
			decode(new String[] { "", "", "", "", "", "", "", "", "", "",
					"" });

	/** Log4j für die Konfiguration. */
	private static final Logger logger = Logger.getLogger(ConfigLoader.class);

	private ConfigLoader() {
	}

}
