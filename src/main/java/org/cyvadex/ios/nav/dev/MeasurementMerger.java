/*
 * Contract that merges an array of measurement packs, given a count, into one pack.
 */
package org.cyvadex.ios.nav.dev;

public interface MeasurementMerger {
    MeasurementPack merge(MeasurementPack[] packs, int count);
}
