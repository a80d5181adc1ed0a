package org.cyvadex.ios.nav.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.data.extpack.ExtendedMeasurementPack;
import org.cyvadex.ios.nav.data.extpack.PackStreamAssembler;
import org.cyvadex.ios.nav.util.MeasurementPackCodec;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Recorded measurement data: records are copied, compared, read back from a recording and
 * assembled into trails.
 */
public class RecordedDataTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aRecordHoldingAValueThatCannotBeSerializedCopiesToNull() throws Exception {
		WLANData record = new WLANData();
		record.setValue(KeyRegistry.getInstance().getOrCreateFieldKey("attachment", ""),
				new ArrayList<Object>(Arrays.asList(new Object())));

		assertNull(record.copy());
	}

	@Test
	public void siteRecordsWithoutSiteNameCompareAndHash() {
		SiteLocalData first = new SiteLocalData();
		SiteLocalData second = new SiteLocalData();

		assertTrue(first.equals(second));
		assertEquals(first.hashCode(), second.hashCode());
	}

	@Test(timeout = 20000)
	public void everyReadOfARecordingEndsAtItsEnd() throws Exception {
		File recording = folder.newFile("trail.dat");
		ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(recording)));
		out.writeObject(new WLANData());
		out.writeObject(new WLANData());
		out.close();
		try {
			// a read while the lifecycle flag is on counts a start
			LifecycleComponent.toggled = true;
			ObjectDataReader first = new ObjectDataReader();
			assertTrue(first.open(recording));
			assertEquals(2, first.readAll().size());
			LifecycleComponent.toggled = false;
			ObjectDataReader second = new ObjectDataReader();
			assertTrue(second.open(recording));
			assertEquals(2, second.readAll().size());
		} finally {
			LifecycleComponent.toggled = false;
			CompressedDataReader.startupCount = 0;
		}
	}

	@Test
	public void aBatchNotStartingWithAScanLeavesTheTrailsCollected() {
		PackStreamAssembler assembler = new PackStreamAssembler();
		assembler.process(new Data[] { new RSSData(), new TrailInfoData() });
		assertEquals(1, assembler.collectTrails().size());

		assembler.process(new Data[] { new TrailInfoData() });

		assertEquals(1, assembler.collectTrails().size());
	}

	@Test
	public void aPacksDeviceInfoTakesALineOfItsOwn() {
		ExtendedMeasurementPack pack = new ExtendedMeasurementPack();
		pack.setSiteLocalData(new SiteLocalData());
		int lines = MeasurementPackCodec.serialize(pack).split("\n", -1).length;

		pack.setDeviceInfoData(new DeviceInfoData());

		// the type names are hidden (empty) here, so the lines are counted
		assertEquals(lines + 1, MeasurementPackCodec.serialize(pack).split("\n", -1).length);
	}
}
