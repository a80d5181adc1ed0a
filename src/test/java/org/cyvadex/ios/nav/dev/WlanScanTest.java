package org.cyvadex.ios.nav.dev;

import static org.cyvadex.ios.nav.ref.locator.rpbased.FingerprintPositioningTest.scan;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.cyvadex.ios.nav.dev.sensor.CommandRunner;
import org.junit.Test;

/**
 * WLAN scans: merged per access point in ascending MAC order, compared and hashed alike, handed
 * on as copies of what the processing thread kept; the Linux device reads its scan command's
 * output.
 */
public class WlanScanTest {

	@Test
	public void mergedScansListTheirAccessPointsInAscendingOrder() {
		RssiMatrix matrix = new RssiMatrix();
		MeasurementPack pack = scan(new long[] { 0x10L, 0x20L, 0x30L }, -50f, -70f, -60f);
		matrix.onPacksAllocated(new MeasurementPack[] { pack }, 1);

		MeasurementPack merged = matrix.merge(new MeasurementPack[] { pack }, 0);

		assertArrayEquals(new long[] { 0x10L, 0x20L, 0x30L }, merged.MAC);
		assertArrayEquals(new float[] { -50f, -70f, -60f }, merged.RSSI, 0f);
	}

	@Test
	public void equalScansTakenAtOtherTimesHashAlike() {
		MeasurementPack first = scan(new long[] { 0x10L, 0x20L }, -50f, -60f);
		MeasurementPack second = scan(new long[] { 0x10L, 0x20L }, -50.4f, -60f);
		second.timestamp = first.timestamp + 1000;

		assertEquals(first, second);
		assertEquals(first.hashCode(), second.hashCode());
		assertEquals(1, new HashSet<MeasurementPack>(Arrays.asList(first, second)).size());
	}

	@Test
	public void copiesFollowThePacksKeptNotTheLastRawScan() {
		WifiInsNavigator navigator = new WifiInsNavigator();
		MeasurementPack pack = scan(new long[] { 0x10L }, -50f);
		// a scan arrived, nothing was processed from it yet
		WifiInsNavigator.setRawPack(navigator, pack);
		assertNull(navigator.copyPrevPack());
		assertNull(navigator.copyLatestPack());

		WifiInsNavigator.setPrevPack(navigator, pack);
		WifiInsNavigator.setLatestPack(navigator, pack);
		// the next scan failed
		WifiInsNavigator.setRawPack(navigator, null);
		assertArrayEquals(pack.MAC, navigator.copyPrevPack().MAC);
		assertArrayEquals(pack.MAC, navigator.copyLatestPack().MAC);
	}

	@Test(timeout = 20000)
	public void aCommandWritingMoreThanThePipeHoldsCompletes() {
		CommandRunner runner = new CommandRunner();

		assertTrue(runner.runCommand(new String[] { "sh", "-c", "yes | head -c 200000" }));
		assertEquals(200000, runner.getOutput().length());
	}
}
