/*
 * Turns a seed reference point and a WiFi measurement into a matched reference point. locateWith
 * takes the measurement either from the measurement source or from the caller, and rejects packs
 * with too few MACs. It then gathers candidate points around the seed through the context locator
 * and passes them to the solver. The solver's current point becomes the result, stamped with the
 * start time. isReady registers the configuration listeners again and loads the minimum MAC count.
 * Most failure paths sleep against lastTimestamp and return null.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.util.SleepUtil;
import org.cyvadex.ios.nav.dev.MeasurementPack;
import org.cyvadex.ios.nav.dev.WifiInsNavigator;
import org.cyvadex.ios.nav.ref.ReferencePoint;
import org.cyvadex.ios.nav.ref.ReferencePointSet;

public class RpBasedLocator extends AbstractRpLocator implements PositionSource {
	// strings are stored XOR-masked and decoded when the class is loaded
    private final static String[] lookupStrings = { decodeString(""), decodeString(""), decodeString(""), decodeString(""),
        decodeString(""), decodeString(""), decodeString("") };
	private static final Logger logger10 = Logger.getLogger(RpBasedLocator.class);

	/**
	 * Minimum number of MAC entries a pack must carry. It stays 0, accepting every non-null pack,
	 * until isReady loads it from configuration.
	 */
	private transient int minMacCount;
	
	public RpBasedLocator(DivReferencePointNavigator navigator, ReferencePointLocator2 context, WifiInsNavigator measurementSource){
		super(navigator, context, measurementSource);
	}

    private static String decodeString(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0: key = 65; break;
                case 1: key = 41; break;
                case 2: key = 51; break;
                case 3: key = 15; break;
                default: key = 75; break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
	
	@Override
	public ReferencePoint locate(ReferencePoint rp) {
		// Passes null extra input, which makes locateWith read the latest pack from the
		// measurement source.
		return locateWith(rp, null);
	}
	
	@Override
	public ReferencePoint locateWith(ReferencePoint rp, Object[] extraInput){
		MeasurementPack measurement = null;
		List<ReferencePoint> referenceList = null;
		long startedAt = System.currentTimeMillis();
		boolean isDefault = extraInput == null;
		
		if(isDefault) {
			measurement = measurementSource.copyLatestPack();
		}else{
			try {
				// Caller input holds a measurement at index 0 and a reference set at index 1. The
				// set replaces referenceSource for this call and all later ones. A wrong type at
				// either index returns null.
				measurement = (MeasurementPack)extraInput[0];
				referenceSource = (ReferencePointSet)extraInput[1];
			}catch(ClassCastException e){
				return null;
			}
		}
		
		if(measurement == null){
			// Sleeping against lastTimestamp with the elapsed time spaces out repeated calls even
			// when no fix is produced.
			SleepUtil.sleepBetween(System.currentTimeMillis() - startedAt, lastTimestamp);
            return null;
		}
		measurement = validatePack(measurement);
		if(measurement == null){
			SleepUtil.sleepBetween(System.currentTimeMillis() - startedAt, lastTimestamp);
            // A pack with too few MACs also clears the last matched point.
            lastReferencePoint = null;
            return null;
		}
		
		lastReferencePoint = rp;
		// The seed point, used here as a Position3D, becomes the centre of the candidate search. A
		// null seed skips the neighbourhood lookup in collectCandidates.
		position = lastReferencePoint;
		referenceList = new ArrayList<ReferencePoint>();
		if(collectCandidates(referenceList) == 0){
            // Unlike the other failure paths, this one returns without sleeping.
            return null;
		}
		
		position = locator.locateFromList(measurement, referenceList);
		
		if(position == null){
			SleepUtil.sleepBetween(System.currentTimeMillis() - startedAt, lastTimestamp);
            return null;
		}
		
		// The value returned is the solver's own current point, not the computed position.
		lastReferencePoint = locator.getCurrent();
            if (lastReferencePoint == null) {
                SleepUtil.sleepBetween(System.currentTimeMillis() - startedAt, lastTimestamp);
                return null;
            }
		// startedAt marks when this attempt began, not when it finished.
		lastReferencePoint.timestamp = startedAt;
		return lastReferencePoint;
	}
	
	@Override
	public final void addObserver(ReferencePointSet referenceData) {
		// Everything tied to the previous dataset is cleared, and the solver and filter are reset,
		// before the new set is installed.
		position = null;
		lastReferencePoint = null;
		if(locator != null) locator.reset();
		if(positionFilter != null) positionFilter.reset();
		
		this.referenceSource = referenceData;
	}
	
    @Override
    public boolean isReady() {
        // Each call first drops the listeners registered before, so the listener map holds only
        // this round's registrations.
        unregisterConfigListeners();

        String[] constants = { lookupStrings[5], lookupStrings[1] };
        registerConfig(constants, new LongSettingListener(this));

        constants = new String[]{lookupStrings[0], lookupStrings[3]};
        registerConfig(constants, new LocatorConfigBinder(this, false));

        constants = new String[]{lookupStrings[4], ""};
        registerConfig(constants, new ScaleOptionListener(this));

        // A non-numeric configured value throws NumberFormatException out of isReady before
        // super.isReady is reached.
        minMacCount = Integer.parseInt(Configuration2.getValue(lookupStrings[2], ""));

        return super.isReady();
    }
	
	// ---- helpers -----------------------------------------------------
	private int collectCandidates(List<ReferencePoint> referenceList) {
		
		// Returns 1 when the list was filled and 0 otherwise; it is not a candidate count.
		if(referenceList == null) return 0;
		referenceList.clear();
		
        List<ReferencePoint> candidates = null;
		if(lastReferencePoint == null && referenceSource == null){
            return 0;
		} else if (lastReferencePoint == null && referenceSource != null) {
            // With no previous point, the whole dataset is the starting candidate list.
            candidates = new ArrayList<>();
            candidates.addAll(referenceSource.getPoints());
		}
		
		
			ReferencePoint[] referencePoints = getReferencePoints();
			if(position != null){
				// A non-null position replaces any list built above with the context's limited
				// search. scale is truncated to an int limit, so 2.7 gives 2. A null result falls
				// back to the unlimited search.
				candidates = context.locateLimited(position, referencePoints, (int)scale);
				
				if(candidates == null) {
					candidates = context.locate(position, referencePoints);
				}
			}
			
		
		if(candidates == null || candidates.size() == 0){
			// A missing or empty candidate list is logged as an error and leaves referenceList
			// empty.
			logger10.error(lookupStrings[6]);
			return 0;
		}
		referenceList.addAll(candidates);
		return 1;
	}
	
	private MeasurementPack validatePack(MeasurementPack pack) {
		// Accepts the pack only when its MAC array has at least minMacCount entries. With
		// minMacCount 3, a pack of 2 MACs yields null.
		if(pack != null && pack.MAC.length >= minMacCount) {
			return pack;
		}else{
			return null;
		}
	}

}
