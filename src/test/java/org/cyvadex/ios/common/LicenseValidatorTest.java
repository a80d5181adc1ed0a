package org.cyvadex.ios.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.cyvadex.ios.common.conf.Configuration2;
import org.junit.Test;

public class LicenseValidatorTest {

	@Test
	public void refusesWithoutKey() {
		// no product, salt or serial is configured (their keys are all the empty string)
		Configuration2.removeEntry("");
		LicenseValidator validator = new LicenseValidator();

		assertFalse(validator.isActive());
		assertFalse(validator.isReady());
		assertNull(RegistryFacade.lookup(LicenseValidator.class));
		assertFalse(LicenseValidator.bypass);
	}
}
