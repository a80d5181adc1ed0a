package org.cyvadex.ios.nav.dev;

/**
 * <p>
 * A listener for the buffer exchange events.
 * </p>
 */
public interface MeasurementListener {
	public void onPacksAllocated(MeasurementPack[] packs, int index);
	public void onPackSwapped(MeasurementPack newPack, MeasurementPack oldPack, int swappedPackIndex);
}
