/*
 * Estimates a device position as a weighted mean of candidate reference points. locate asks the
 * source for candidates and records the leading one. It then averages the consecutive leading
 * candidates whose distance is finite, within weight times the best distance, and not accepted by
 * the source. When logging is on and a device model was found, applyWeighting attaches a quality
 * score and the candidate array to the result. When tracing is on, the locator registers with the
 * LocatorRegistry at construction and unregisters on dispose, and registered CandidateLocator
 * consumers receive the candidates on each call.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.nav.dev.MeasurementPack;
import org.cyvadex.ios.nav.dev.WifiInsNavigator;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.AttributeRegistry;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.ValueStore;
import org.cyvadex.ios.nav.ref.ReferencePoint;
import org.cyvadex.ios.nav.ref.locator.LocatorState;
import org.cyvadex.ios.nav.startup.LocatorRegistry;

/**
 * Locator estimating location of Mobile Device (MD) as a weighted mean of candidate reference points.
 */

public class WeightedRefPointLocator extends BaseLocator {

    /** Keys of the attributes attached to an estimated location */
    private org.cyvadex.ios.nav.pos.NamedSource distanceScale;
    /**
     * Like distanceScale, this key is set only when logging was enabled during initServices.
     * applyWeighting stores the candidates under it and the weight under distanceScale.
     */
    private org.cyvadex.ios.nav.pos.NamedSource weightScale;
    
    /** List of consumers notified of candidate RPs */
    private final List<CandidateLocator> consumers = new ArrayList<CandidateLocator>();
    
    /** Device model providing the confidence factor of estimates */
    private WifiInsNavigator signalModel;
    
    /**
     * The flags as left by the superclass constructor decide registration and attribute keys;
     * initServices is called only here, so later flag changes do not redo it.
     */
    public WeightedRefPointLocator() {
        super();
        initServices();
    }
        
    /**
     * Calculates location of Mobile Device (MD) as weighted mean coordinates of candidate records.
     * @param rps   RPs coordinating positioning of MD.
     * @return  location of Mobile Device (MD).
     */
    @Override
    public final Position3D locate(final MeasurementPack signals, final ReferencePoint[] rps) {
        Position3D loc = null; // the result to find; populate only if RPs array has something,
        // if not, there is nothing to estimate.
        final Candidate[] candidates = source.selectCandidates(signals, rps, enabled);        
        Site site;

        
        // With no candidates, the history records null, consumers still get an empty array when
        // tracing, and null is returned.
        if (candidates == null || candidates.length == 0) {
            recordPoint(null);
            if (traceEnabled) {
                notifyConsumers(new Candidate[0], signals);
            }
            return loc;
        }

        recordPoint(candidates[0].getReferencePoint());

        site = candidates[0].getReferencePoint().site;

        // Estimation needs a site for the result, a finite best distance and a leading candidate
        // the source does not accept. Otherwise loc stays null, but the candidates are still
        // traced.
        if (site != null
            && !Float.isInfinite(candidates[0].getDistance())
            && !source.accepts(candidates[0])) {
            // With weight 1.5 and a best distance of 4, candidates up to distance 6 take part.
            final float range = weight * candidates[0].getDistance();
            // do weighted search over the leading candidates within range
            float totalWeight = 0;
            int goodRps = 0;
            float meanDistance = 0;
            float distance = 0;
            loc = new Position3D(site);

            // The loop stops at the first candidate that fails a test instead of skipping it, so
            // only a leading run is averaged.
            while (goodRps < candidates.length) {
                distance = candidates[goodRps].getDistance();
                if (Float.isInfinite(distance) || distance > range
                        || source.accepts(candidates[goodRps])) {
                    break;
                }
                meanDistance += distance;
                // Each weight is 1/(d - d0 + 1)^2, so the leading candidate gets 1, one at d0+1
                // gets 1/4 and one at d0+2 gets 1/9.
                final float weight = (float) (1d / Math.pow(distance - candidates[0].getDistance() + 1, 2d));
                totalWeight += weight;
                final ReferencePoint crp = candidates[goodRps].getReferencePoint();
                loc.x += crp.x * weight;
                loc.y += crp.y * weight;
                loc.z += crp.z * weight;
                goodRps++;
            }
            loc.x /= totalWeight;
            loc.y /= totalWeight;
            loc.z /= totalWeight;
            // This average distance of the used candidates is passed to applyWeighting as
            // startRps.
            meanDistance /= goodRps;

            loc.valid = true;
            applyWeighting(loc, goodRps, candidates, meanDistance);
        }

        if (traceEnabled) {
            // Consumers receive an array holding copy() of each candidate rather than the array
            // the source returned.
            final Candidate[] copy = new Candidate[candidates.length];
            // The loop body is empty; the copy and the index step both happen in the update
            // clause.
            for (int i = 0; i < copy.length; copy[i] = candidates[i].copy(), i++);
            notifyConsumers(copy, signals);
        }
        return loc;
    }

    /**
     * Attaches the weight of the estimate and the candidates used to the location.
     */
    private void applyWeighting(final Position3D loc, int goodRps, final Candidate[]  candidates, float startRps) {
        if (logEnabled && signalModel != null) {
            // The low limit grows with the source's confidence: confidence 20 gives 27.5 and a
            // range of 137.5, while any confidence below about 13.73 clamps the limit to 4.
            float lowLimit = source.getConfidence() * 3.75f - 47.5f;
            if (lowLimit < 4) {
                lowLimit = 4;
            }
            final float range = lowLimit * 5;
            float consistency; // mean pairwise distance of the candidates used
            if (goodRps > 1) {
                float sum = 0;
                int pairs = 0;
                for (int first = 0; first < goodRps; first++) {
                    final ReferencePoint point = candidates[first].getReferencePoint();
                    for (int second = first + 1; second < goodRps; second++) {
                        pairs++;
                        sum += point.distanceNorm(candidates[second].getReferencePoint(), 2);
                    }
                }
                consistency = sum / pairs;
            } else {
                consistency = 0;
            }
            // A mean pairwise distance below lowLimit scores 1 and one above range scores 0; in
            // between the score falls linearly, so with range 20 a mean of 10 scores 0.5. A single
            // candidate has mean 0 and scores 1.
            consistency = consistency < lowLimit ? 1 : consistency > range ? 0 : 1 - (consistency / range);
            // Confidence 20 with a mean candidate distance of 5 gives rpLevel 0.75.
            final float rpLevel = (source.getConfidence() - startRps) / source.getConfidence();

            // With model confidence 1, rpLevel 0.81 and consistency 1, the product is 0.9 and its
            // fourth root, the stored weight, is about 0.974.
            final double product = Math.pow(signalModel.computeConfidence(), 2d)
                    * Math.pow(rpLevel, (1d / 2d)) * Math.pow(consistency, 3d / 2d);
            final float weight = (float) Math.pow(product, 1/4d);
            // A new ValueStore replaces any extras already on loc.
            loc.extras = new ValueStore(loc);
            loc.extras.put(distanceScale, weight);
            loc.extras.put(weightScale, candidates);
        }
    }
    
    private void notifyConsumers(Candidate[] nbrs, final MeasurementPack sig) {
        // Consumers are called in the order accept added them.
        Iterator<CandidateLocator> angryUsers = consumers.iterator();
        while (angryUsers.hasNext()) {
            angryUsers.next().notifyConsumers(nbrs, sig);
        }        
    }
    
    private void initServices() {
        // If this lookup yields null, applyWeighting adds no extras.
        signalModel = (WifiInsNavigator) RegistryFacade.lookup(WifiInsNavigator.class);
        LocatorRegistry registry = (LocatorRegistry) RegistryFacade.lookup(LocatorRegistry.class);
        if (traceEnabled && registry != null) {
            registry.addLocator(this, strings[2]);
        }        
        
        if (logEnabled) {
            distanceScale = AttributeRegistry.getInstance().getIndexedKey(strings[0]);
            weightScale = AttributeRegistry.getInstance().getIndexedKey(strings[1]);
        }
    }

    @Override
    public final boolean accept(final LocatorState c) {
        // Only CandidateLocator states are kept, and the list does not reject duplicates, so one
        // added twice is notified twice.
        if (c instanceof CandidateLocator) {
            return consumers.add((CandidateLocator) c);
        }
        return false;
    }

    @Override
    public final void dispose() {
        reset();
        final LocatorRegistry registry = (LocatorRegistry) RegistryFacade.lookup(LocatorRegistry.class);

        // Unregistering uses a fresh registry lookup and the same traceEnabled condition under
        // which initServices registered.
        if (traceEnabled && registry != null) {
            registry.removeLocator(this);
        }
    }
    /** Logger of this locator */
    private final static Logger log = Logger.getLogger(WeightedRefPointLocator.class);
    private final static String[] strings;

    static {
        // messages are unmasked with a repeating five-character key
        final String[] encoded = { "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                final int pos = i % 5;
                chars[i] = (char) (chars[i] ^ (pos == 0 ? 44 : pos == 1 ? 16 : pos == 2 ? 32 : pos == 3 ? 16 : 21));
            }
            strings[n] = new String(chars).intern();
        }
    }
}
