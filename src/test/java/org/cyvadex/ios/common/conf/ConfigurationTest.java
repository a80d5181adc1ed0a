package org.cyvadex.ios.common.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigurationTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Key of the defaults file path (its name in the string table is empty). */
	private static final String DEFAULTS_PATH_KEY = "";

	@After
	public void forgetDefaultsPath() {
		Configuration2.removeEntry(DEFAULTS_PATH_KEY);
	}

	@Test
	public void higherLayerWinsAndListenerHearsChanges() {
		final List<String> heard = new ArrayList<String>();
		ConfigListener listener = new ConfigListener() {
			@Override
			public boolean onChange(String key, String value) {
				heard.add(key + "=" + value);
				return true;
			}
		};

		assertTrue(Configuration2.addValue("test.layers", "code", listener));
		Configuration2.addTypedValue("test.layers", "user", KeyType.FIFTH);
		Configuration2.addTypedValue("test.layers", "defaults", KeyType.THIRD);

		assertEquals("user", Configuration2.getValue("test.layers", null));
		assertEquals("defaults", Configuration2.getValue("test.layers", null, KeyType.THIRD));
		assertEquals("[test.layers=code, test.layers=user]", heard.toString());

		Configuration2.register("test.layers", listener);
		Configuration2.addTypedValue("test.layers", "top", KeyType.SIXTH);
		assertEquals("top", Configuration2.findValue("test.layers"));
		assertEquals(2, heard.size());
	}

	@Test
	public void refusedValueIsNotKept() {
		ConfigListener positiveOnly = new ConfigListener() {
			@Override
			public boolean onChange(String key, String value) {
				return Integer.parseInt(value) > 0;
			}
		};
		assertTrue(Configuration2.addValue("test.refused", "5", positiveOnly));

		assertFalse(Configuration2.addTypedValue("test.refused", "-1", KeyType.FIFTH));
		assertEquals("5", Configuration2.getValue("test.refused", null));
		assertNull(Configuration2.getValue("test.refused", null, KeyType.FIFTH));
	}

	@Test
	public void defaultConfigurationLoadsFromGzippedSerializedEntries() throws Exception {
		File file = folder.newFile("defaults.gz");
		ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(file)));
		out.writeObject(new ConfigurationEntry[] {
				new ConfigurationEntry("test.defaults.a", "1", KeyType.THIRD),
				new ConfigurationEntry("test.defaults.b", "2", KeyType.THIRD) });
		out.close();
		Configuration2.addTypedValue(DEFAULTS_PATH_KEY, file.getPath(), KeyType.FIRST);
		Configuration2.addTypedValue("test.defaults.b", "user", KeyType.FIFTH);

		assertTrue(ConfigLoader.loadDefaultConfig());

		assertEquals("1", Configuration2.getValue("test.defaults.a", null));
		assertEquals("user", Configuration2.getValue("test.defaults.b", null));
		assertEquals("2", Configuration2.getEntries(KeyType.THIRD).get("test.defaults.b"));
	}

	@Test
	public void defaultConfigurationRefusesOtherSerializedClasses() throws Exception {
		File file = folder.newFile("foreign.gz");
		ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(file)));
		out.writeObject(new java.util.Date[] { new java.util.Date() });
		out.close();

		assertTrue(ConfigLoader.loadEntriesAsMap(file.getPath()).isEmpty());
	}
}
