/*
 * Extends the measurement pack with an array of encrypted MAC values.
 */
package org.cyvadex.ios.nav.dev;

public class EncryptedMeasurementPack extends MeasurementPack {

	private static final long serialVersionUID = 1L;
	private long[] encryptedMAC;

}
