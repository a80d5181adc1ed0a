package org.cyvadex.ios.nav.dev;

import java.io.Serializable;

/**
 * Per-reading information carried by a {@link MeasurementInfoPack}; serialized with the pack.
 */
public class MeasurementInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
