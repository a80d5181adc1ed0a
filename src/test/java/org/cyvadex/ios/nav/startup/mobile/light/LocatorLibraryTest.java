package org.cyvadex.ios.nav.startup.mobile.light;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import android.app.Activity;
import android.os.Environment;

import org.cyvadex.ios.common.LicenseValidator;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.os.android.ActivityHolder;
import org.cyvadex.ios.nav.NavCoreComponent;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The library started as LocationService starts it: with no licence key it refuses and leaves
 * nothing running, and shutting it down afterwards is harmless.
 */
@RunWith(RobolectricTestRunner.class)
public class LocatorLibraryTest {

	@After
	public void tearDown() {
		// initialize took a hold on the configuration (Configuration2.isLoaded) and wrote its hidden
		// (empty) keys; a shutdown after a refusal leaves both, so they are released here
		Configuration2.clear();
	}

	@Test
	public void initializeWithoutLicenceRefusesAndShutdownAfterwardsIsHarmless() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityHolder.setCurrentActivity(activity);
		File conf = new File(Environment.getExternalStorageDirectory(), "awiloc/MobileLocator/User.conf");
		assertTrue(conf.getParentFile().mkdirs());
		FileWriter w = new FileWriter(conf);
		w.write("# user settings\n");
		w.close();

		// the chain stops at AwilocDataExtractor: the storage state is compared with a hidden string
		LocatorLibrary library = new LocatorLibrary();
		assertFalse(library.initialize(new String[] { conf.getPath() }));

		assertNull(library.getInterface("LocatorControl"));
		assertNull(library.getInterface("LocatorInfo"));
		assertNull(RegistryFacade.lookup(LicenseValidator.class));
		assertNull(RegistryFacade.lookup(NavCoreComponent.class));
		assertFalse(LicenseValidator.bypass);

		assertTrue(library.shutdown());
		assertNull(library.getInterface("LocatorControl"));
	}
}
