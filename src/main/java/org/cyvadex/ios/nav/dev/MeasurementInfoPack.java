/*
 * Extends the measurement pack with an array of measurement info objects.
 */
package org.cyvadex.ios.nav.dev;

public class MeasurementInfoPack extends MeasurementPack {
	static final long serialVersionUID = 6808148567661287822L;
	public MeasurementInfo[] infos;
}
