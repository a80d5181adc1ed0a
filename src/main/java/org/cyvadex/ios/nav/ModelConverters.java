/*
 * Converts internal navigation model objects into the API objects handed to callers. Most
 * converters first look up ObjectCache under a key taken from the source (an id, creation time or
 * timestamp), return any hit, and otherwise build the API object and store it with its source. All
 * converters share that one cache, so keys from different kinds of source live side by side.
 * toPositionSourceInformation reuses toIdentity for each weight key, and toActivities reuses
 * toActivityState for each score.
 */
package org.cyvadex.ios.nav;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.LabelledEnum;
import org.cyvadex.ios.common.api.ApiObject;
import org.cyvadex.ios.common.api.Identity;
import org.cyvadex.ios.nav.api.TaggedIdentity;
import org.cyvadex.ios.nav.api.activity.Activity;
import org.cyvadex.ios.nav.api.activity.ActivityState;
import org.cyvadex.ios.nav.api.model.Location;
import org.cyvadex.ios.nav.api.model.NamedLocation;
import org.cyvadex.ios.nav.api.pos.GeodeticPosition;
import org.cyvadex.ios.nav.api.pos.LocatorWeights;
import org.cyvadex.ios.nav.api.pos.Position3D;
import org.cyvadex.ios.nav.api.pos.PositionSourceInformation;
import org.cyvadex.ios.nav.api.pos.PositionWGS84;
import org.cyvadex.ios.nav.api.pos.SitePosition;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.motion.classification.ActivityClass;
import org.cyvadex.ios.nav.pos.WeightVector;

public final class ModelConverters {

    /**
     * Converts wrapped types to actual types (such as List of List of ClassificationScores to List of List of Activities)
     */
    public static List<List<Activity>> toActivities(List<List<ClassificationScore>> source) {
        // A null outer list gives null, but every inner list must be non-null because its size is
        // read; the order of both levels is kept.
        if (source != null) {
            List<List<Activity>> results = new ArrayList<>(source.size());
            for (List<ClassificationScore> inner : source) {
                ArrayList<Activity> branches = new ArrayList<>(inner.size());
                for (ClassificationScore branch : inner) {
                    // Each score becomes an Activity pairing the mapped state with the score's
                    // value.
                    branches.add(new Activity(ModelConverters.toActivityState(branch.getClassification()), branch.getValue()));
                }
                results.add(branches);
            }
            return results;
        }
        return null;
    }

    public static Identity toIdentity(ItemKey activeSession) {
        if (activeSession == null) {
            return null;
        } else if (activeSession.getScope() != LabelledEnum.KIND_A) {
            return null;
        }
        ApiObject identity = ObjectCache.getEntry(activeSession.getId());
        // The cast assumes whatever sits under this id is an Identity; another kind of entry
        // stored under the same key would throw ClassCastException.
        if (identity != null) return (Identity) identity;
        // The id is passed as both of the first two constructor arguments.
        TaggedIdentity results = new TaggedIdentity(activeSession.getId(), activeSession.getId(), activeSession.getSecondary(), activeSession.getKey());
        ObjectCache.put(activeSession.getId(), results, activeSession);
        return results;
    }

    public static Location toLocation(org.cyvadex.ios.nav.model.location.Location location) {
        if (location == null) {
            return null;
        }
        ApiObject out = ObjectCache.getEntry(location.getLocationId2());
        if (out != null) return (Location) out;
        // The object is cached under getLocationId2, while its name comes from getLocationId's
        // string form.
        NamedLocation plan = new NamedLocation(location.getLocationId2(), location.getLocationId().toString());
        ObjectCache.put(location.getLocationId2(), plan, location);
        return plan;
    }

    public static Position3D toPosition3D(org.cyvadex.ios.nav.pos.Position3D task) {
        // The site is compared by reference, so only the exact object from Site.getNullSite()
        // counts as no site and yields null.
        if (task != null && task.getSite() != Site.getNullSite()) {
            ApiObject output = ObjectCache.getEntry(task.getCreationTime());
            if (output != null) return (Position3D) output;
            SitePosition job;
            // Only valid positions are cached; an invalid one is rebuilt on every call, so a later
            // valid position with the same creation time can still be cached.
            if (task.valid) {
                job = new SitePosition(task.getCreationTime(), task.getX(), task.getY(), task.getZ(), task.getSite().shortLocationName, task.timestamp, task.valid);
                ObjectCache.put(task.getCreationTime(), job, task);
                return job;
            }
            job = new SitePosition(task.getCreationTime(), task.getX(), task.getY(), task.getZ(), task.getSite().shortLocationName, task.timestamp, task.valid);
            return job;
        }
        return null;
    }

    public static PositionSourceInformation toPositionSourceInformation(WeightVector source) {
        if (source == null) {
            return null;
        }
        ApiObject output = ObjectCache.getEntry(source.getCreatedAt());
        if (output != null) return (PositionSourceInformation) output;
        Map<Identity, Float> node = new HashMap<>();
        // An empty weight vector still yields and caches a LocatorWeights with an empty map.
        if (source.weightCount() > 0) {
            Map<ItemKey, Float> input = source.getWeights();
            for (ItemKey locator : input.keySet()) {
                Identity targetKey = toIdentity(locator);
                // Keys that toIdentity rejects are dropped; for example weights {A in KIND_A: 0.5,
                // B in another scope: 0.3} become {identity of A: 0.5}.
                if (targetKey != null) {
                    Float task = input.get(locator);
                    // The Float is unboxed to fit the float parameter, so a null weight would
                    // throw NullPointerException.
                    node.put(targetKey, keepFloatOther(task));
                }
            }
        }
        LocatorWeights job = new LocatorWeights(source.getCreatedAt(), node);
        ObjectCache.put(source.getCreatedAt(), job, source);
        return job;
    }

    public static PositionWGS84 toPositionWGS84(org.cyvadex.ios.nav.pos.PositionWGS84 session) {
        if (session == null) {
            return null;
        }
        ApiObject geoPosition = ObjectCache.getEntry(session.getTimestamp());
        if (geoPosition != null) return (PositionWGS84) geoPosition;
        // The constructor also receives System.currentTimeMillis(), the moment of conversion
        // rather than the source's timestamp.
        GeodeticPosition output = new GeodeticPosition(session.getTimestamp(), session.getLongitude(), session.getLatitude(), session.z, session.isNorthing(), session.isEasting(), System.currentTimeMillis(), session.isValid);
        // As with toPosition3D, an invalid position is returned but left out of the cache.
        if (session.isValid) ObjectCache.put(session.getTimestamp(), output, session);
        return output;
    }

    private static ActivityState toActivityState(ActivityClass target) {
        // A null target throws NullPointerException at the switch; any constant not listed maps to
        // UNKNOWN.
        switch (target) {
            case STANDING:
                return ActivityState.STANDING;
            case WALKING:
                return ActivityState.WALKING;
            case RUNNING:
                return ActivityState.RUNNING;
            case DRIVING_SUBWAY:
                return ActivityState.DRIVING_SUBWAY;
            case DRIVING_TRAM:
                return ActivityState.DRIVING_TRAM;
            case DRIVING_BUS:
                return ActivityState.DRIVING_BUS;
            default:
                return ActivityState.UNKNOWN;
        }
    }

    /**
     * Returns its argument unchanged.
     */
    public static float keepFloat(float x) {
        return x;
    }

    public static float keepFloatOther(float y) {
        return y;
    }
}
