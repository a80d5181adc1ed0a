package org.cyvadex.ios.nav.tool;

import org.cyvadex.ios.nav.data.extpack.ExtendedMeasurementPack;

/**
 * Supplies extended measurement packs.
 */
public interface  MeasurementSource {
    
    /**
     * Gets the measurement pack.
     *
     * @return the measurement pack
     */
    ExtendedMeasurementPack getMeasurementPack();
}
