/*
 * Hands out PositionSensor navigators by name. getNavigatorByName returns each type's shared
 * instance. getCachedNavigator keeps one navigator per name and instance id in a per-type map,
 * creating it on first request. getNavigatorForPair keeps a two-level map from a navigator key and
 * a position key to a FixedPositionNavigator. Name matching in every method uses the same
 * constants, so a given index selects the same navigator type everywhere. clearCaches empties
 * every map, so the next requests build new instances; getNavigatorForPair and clearCaches lock on
 * the class object.
 */
package org.cyvadex.ios.nav.pos;

import java.util.HashMap;
import java.util.Map;

import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.ref.locator.NavigatorUnit;
import org.cyvadex.ios.nav.ref.locator.ReferenceLocator2;
import org.cyvadex.ios.nav.ref.locator.apposbased.MacPositionNavigator;
import org.cyvadex.ios.nav.ref.locator.external.ExternalPositionLocator;
import org.cyvadex.ios.nav.ref.locator.external.GPSNavigator;
import org.cyvadex.ios.nav.ref.locator.external.PositionSourceLocator;
import org.cyvadex.ios.nav.ref.locator.external.SiteLocator;
import org.cyvadex.ios.nav.ref.locator.external.WSNNavigator;
import org.cyvadex.ios.nav.ref.locator.external.WlanScanLocator;
import org.cyvadex.ios.nav.ref.locator.fixposition.FixedPositionNavigator;
import org.cyvadex.ios.nav.ref.locator.fixposition.LastPositionNavigator;
import org.cyvadex.ios.nav.ref.locator.fixposition.UnitPositionNavigator;
import org.cyvadex.ios.nav.ref.locator.rpbased.DivReferencePointNavigator;

public abstract class NavigatorFactory {

    /**
     * One cache per navigator type, keyed by the boxed instance id; getCachedNavigator fills each
     * lazily with the type its name branch creates.
     */
    private static final Map<Long, PositionSensor> fixedPositionNavigators;
    private static final Map<Long, PositionSensor> positionSourceNavigators;
    private static final Map<Long, PositionSensor> wlanScanNavigators;
    private static final Map<Long, PositionSensor> wsnNavigators;
    private static final Map<Long, PositionSensor> unitPositionNavigators;
    private static final Map<Long, PositionSensor> gpsNavigators;
    private static final Map<Long, PositionSensor> siteNavigators;
    private static final Map<Long, PositionSensor> navigatorUnits;
    private static final Map<Long, PositionSensor> divReferenceNavigators;
    private static final Map<Long, PositionSensor> referenceNavigators;
    private static final Map<Long, PositionSensor> externalPositionNavigators;
    private static final Map<Long, PositionSensor> macPositionNavigators;
    /**
     * Outer key is the navigator key, inner key the current-position key; an inner map is created
     * on the first lookup for a navigator key even when no navigator ends up stored.
     */
    private static final Map<ItemKey, Map<ItemKey, PositionSensor>> navigatorsByPair;
    /**
     * Static fields initialize in textual order, so these constants exist before the static block
     * below runs and before any method can be called.
     */
    private static final String[] strings =
            decode(new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", ""},
                    new int[]{112, 64, 9, 27, 102});

    // string constants are stored XOR-encoded with a repeating key
    private static String[] decode(final String[] encoded, final int[] keys) {
        final String[] decoded = new String[encoded.length];
        for(int i = 0; i < encoded.length; ++i){
            final char[] chars = encoded[i].toCharArray();
            for(int j = 0; j < chars.length; ++j){
                // The key index restarts at 0 for every string, so each string's first char is
                // combined with the first key value.
                chars[j] = (char) (keys[j % keys.length] ^ chars[j]);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Resolves the navigator chosen in configuration. The second argument passed to
     * Configuration2.getValue is the same constant that getNavigatorByName maps to
     * DivReferencePointNavigator. The result is null when the configured name matches no constant.
     */
    public static PositionSensor getConfiguredNavigator() {
        final String configuredNavigator =
                Configuration2.getValue(
                        strings[1],
                        strings[2]);
        return getNavigatorByName(configuredNavigator);
    }

    /**
     * Returns each type's shared instance from its static getNavigator or getInstance, with no
     * caching in this class. A null or unknown name falls through to null, because equals is
     * called on the constants and returns false for null.
     */
    public static PositionSensor getNavigatorByName(final String navigatorName) {
        if(strings[2].equals(navigatorName)){
            return DivReferencePointNavigator.getNavigator();
        }else if(strings[8].equals(navigatorName)){
            return NavigatorUnit.getNavigator();
        }else if(strings[6].equals(navigatorName)){
            return MacPositionNavigator.getNavigator();
        }else if(strings[13].equals(navigatorName)){
            // This name is handled only here; getCachedNavigator has no branch for it and returns
            // null.
            return LastPositionNavigator.getNavigator();
        }else if(strings[11].equals(navigatorName)){
            return WSNNavigator.getNavigator();
        }else if(strings[5].equals(navigatorName)){
            return ExternalPositionLocator.getInstance();
        }else if(strings[10].equals(navigatorName)){
            return GPSNavigator.getNavigator();
        }else if(strings[7].equals(navigatorName)){
            return SiteLocator.getInstance();
        }else if(strings[3].equals(navigatorName)){
            return UnitPositionNavigator.getInstance();
        }else if(strings[9].equals(navigatorName)){
            return PositionSourceLocator.getInstance();
        }else if(strings[12].equals(navigatorName)){
            return WlanScanLocator.getInstance();
        }else if(strings[0].equals(navigatorName)){
            return FixedPositionNavigator.getInstance();
        }else if(strings[4].equals(navigatorName)){
            return ReferenceLocator2.getInstance();
        }else{
            return null;
        }
    }

    /**
     * Per-id variant: for a matching name it returns the navigator stored under instanceId in that
     * type's map, or builds one with the type's id factory, stores it and returns it. Repeated
     * calls with the same name and id therefore get the same object until clearCaches. Example:
     * two calls with the index-10 constant and id 7 make one GPSNavigator.createWithId(7) and
     * return it both times.
     */
    public static PositionSensor getCachedNavigator(final String navigatorName, final long instanceId) { 
        // A null name returns early; the constant comparisons below would also be false for null
        // and end in the same null.
        if(navigatorName == null){
            return null;
        }else if(strings[2].equals(navigatorName)){
            if(divReferenceNavigators.containsKey(instanceId)) {
                return divReferenceNavigators.get(instanceId);
            } else {
                final DivReferencePointNavigator navigator = DivReferencePointNavigator.forId(instanceId);
                divReferenceNavigators.put(instanceId, navigator);
                return navigator;
            }
        }else if(strings[10].equals(navigatorName)){
            if(gpsNavigators.containsKey(instanceId)) {
                return gpsNavigators.get(instanceId);
            } else {
                final GPSNavigator navigator = GPSNavigator.createWithId(instanceId);
                gpsNavigators.put(instanceId, navigator);
                return navigator;
            }
        }else if(strings[7].equals(navigatorName)){
            if(siteNavigators.containsKey(instanceId)) {
                return siteNavigators.get(instanceId);
            } else {
                final PositionSensor externalNavigator = SiteLocator.create(instanceId);
                siteNavigators.put(instanceId, externalNavigator);
                return externalNavigator;
            }
        }else if(strings[3].equals(navigatorName)){
            if(unitPositionNavigators.containsKey(instanceId)) {
                return unitPositionNavigators.get(instanceId);
            } else {
                final UnitPositionNavigator navigator = UnitPositionNavigator.forId(instanceId);
                unitPositionNavigators.put(instanceId, navigator);
                return navigator;
            }
        }else if(strings[8].equals(navigatorName)){
            if(navigatorUnits.containsKey(instanceId)) {
                return navigatorUnits.get(instanceId);
            } else {
                final NavigatorUnit navigator = NavigatorUnit.createForId(instanceId);
                navigatorUnits.put(instanceId, navigator);
                return navigator;
            }
        }else if(strings[9].equals(navigatorName)){
            if(positionSourceNavigators.containsKey(instanceId)) {
                return positionSourceNavigators.get(instanceId);
            } else {
                final PositionSensor externalNavigator = PositionSourceLocator.create(instanceId);
                positionSourceNavigators.put(instanceId, externalNavigator);
                return externalNavigator;
            }
        }else if(strings[6].equals(navigatorName)){
            if(macPositionNavigators.containsKey(instanceId)) {
                return macPositionNavigators.get(instanceId);
            } else {
                final MacPositionNavigator navigator = MacPositionNavigator.forId(instanceId);
                macPositionNavigators.put(instanceId, navigator);
                return navigator;
            }
        }else if(strings[12].equals(navigatorName)){
            if(wlanScanNavigators.containsKey(instanceId)) {
                return wlanScanNavigators.get(instanceId);
            } else {
                final WlanScanLocator wlanScanNav = WlanScanLocator.create(instanceId);
                wlanScanNavigators.put(instanceId, wlanScanNav);
                return wlanScanNav;
            }
        }else if(strings[0].equals(navigatorName)){
            if(fixedPositionNavigators.containsKey(instanceId))  {
                return fixedPositionNavigators.get(instanceId);
            } else {
                final PositionSensor navigator = FixedPositionNavigator.forId(instanceId);
                fixedPositionNavigators.put(instanceId, navigator);
                return navigator;
            }
        }else if(strings[11].equals(navigatorName)){
            if(wsnNavigators.containsKey(instanceId)) {
                return wsnNavigators.get(instanceId);
            } else {
                final WSNNavigator navigator = WSNNavigator.newNavigator(instanceId);
                wsnNavigators.put(instanceId, navigator);
                return navigator;
            }
        }else if(strings[5].equals(navigatorName)){
            if(externalPositionNavigators.containsKey(instanceId)) {
                return externalPositionNavigators.get(instanceId);
            } else {
                final ExternalPositionLocator externalNavigator = ExternalPositionLocator.getInstanceFor(instanceId);
                externalPositionNavigators.put(instanceId, externalNavigator);
                return externalNavigator;
            }
        }else if(strings[4].equals(navigatorName)){
            if(referenceNavigators.containsKey(instanceId)) {
                return referenceNavigators.get(instanceId);
            } else {
                final ReferenceLocator2 navigator = ReferenceLocator2.create(instanceId);
                referenceNavigators.put(instanceId, navigator);
                return navigator;
            }
        }else{
            // Unknown names, including the one getNavigatorByName maps to LastPositionNavigator,
            // end here with null and nothing stored.
            return null;
        }
    }

    /**
     * Only position keys whose cached name equals the FixedPositionNavigator constant get a
     * navigator. It is built from navigatorKey's id and stored under both keys. For any other key
     * the method returns null and checks again on the next call.
     */
    public static synchronized PositionSensor getNavigatorForPair(final ItemKey navigatorKey,
            final ItemKey currentPositionKey) {
        Map<ItemKey, PositionSensor> navigators = navigatorsByPair.get(navigatorKey);
        if(navigators == null) {
            navigators = new HashMap<ItemKey, PositionSensor>();
            navigatorsByPair.put(navigatorKey, navigators);
        }
        PositionSensor navigator = navigators.get(currentPositionKey);
        if(navigator == null) {
            final String currentPositionKeyClass = currentPositionKey.getCachedName();
            if(strings[0].equals(currentPositionKeyClass)) {
                // This call does not consult fixedPositionNavigators, so the two caches are filled
                // independently for the same id.
                navigator = FixedPositionNavigator.forId(navigatorKey.getId());
                navigators.put(currentPositionKey, navigator);
            }

        }
        return navigator;
    }

    /**
     * Drops every cached reference in all thirteen maps; the pair map goes together with its inner
     * maps. Nothing is stopped or released here, so callers holding navigators keep the old
     * objects while later lookups create new ones.
     */
    public static synchronized void clearCaches() {
        fixedPositionNavigators.clear();
        wlanScanNavigators.clear();
        siteNavigators.clear();
        divReferenceNavigators.clear();
        gpsNavigators.clear();
        referenceNavigators.clear();
        macPositionNavigators.clear();
        navigatorUnits.clear();
        navigatorsByPair.clear();
        positionSourceNavigators.clear();
        unitPositionNavigators.clear();
        externalPositionNavigators.clear();
        wsnNavigators.clear();
    }

    static {

        // All maps are plain HashMaps created once; being final, they are only cleared and never
        // replaced, so these references stay valid.
        fixedPositionNavigators = new HashMap<>();
        positionSourceNavigators = new HashMap<>();
        wlanScanNavigators = new HashMap<>();
        divReferenceNavigators = new HashMap<>();
        gpsNavigators = new HashMap<>();
        referenceNavigators = new HashMap<>();
        macPositionNavigators = new HashMap<>();
        navigatorUnits = new HashMap<>();
        navigatorsByPair = new HashMap<>();
        siteNavigators = new HashMap<>();
        unitPositionNavigators = new HashMap<>();
        externalPositionNavigators = new HashMap<>();
        wsnNavigators = new HashMap<>();
    }
}
