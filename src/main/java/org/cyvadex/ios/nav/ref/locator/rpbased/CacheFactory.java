package org.cyvadex.ios.nav.ref.locator.rpbased;

import java.util.HashMap;
import java.util.Map;

/**
 * A factory class to handle locator instantiation and reuse
 */
public final class CacheFactory {

    /**
     * The shared locator instance to reuse
     */
    private static RpPositionSolver instance;
    /**
     * The map to recycle previously created locators by their associated id
     */
    private static Map<Long, RpPositionSolver> cache;
    private static final String[] decodedStrings;

    static {
        String[] strings = new String[2];
        String tempDecodedString = "";
        int intermediate = -1;
        int gridX = 0;
        decode:
        do {
            char[] tempChars = tempDecodedString.toCharArray();
            int tempLen = tempChars.length;
            for (int j = 0; tempLen > j; j++) {
                int mod = j % 5;
                int key = mod == 0 ? 16 : mod == 1 ? 76 : mod == 2 ? 18 : mod == 3 ? 96 : 48;
                tempChars[j] = (char) (tempChars[j] ^ key);
            }
            tempDecodedString = new String(tempChars).intern();
            switch (intermediate) {
                case 0:
                    strings[gridX] = tempDecodedString;
                    break decode;
                default:
                    intermediate = 0;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 1;
                    break;
            }
        } while (true);
        decodedStrings = strings;
    }

    static {
        cache = new HashMap<Long, RpPositionSolver>();
    }

    /**
     * Disposes and drops the shared instance
     */
    public static void reset() {
        if (instance != null) {
            instance.dispose();
            instance = null;
        }
    }

    /**
     * The factory getOrCreate method
     *
     * @param context the id the cached locator is associated with
     * @param type    the name of the locator type being instantiated
     * @return The cached or newly instantiated value, or null for an unknown
     * type
     */
    public static RpPositionSolver getOrCreate(long context, String type) {
        if (decodedStrings[1].equals(type)) {
            return new WeightedRefPointLocator();
        }
        if (decodedStrings[0].equals(type)) {
            WeightedRefPointLocator cachedEntry = (WeightedRefPointLocator) cache.get(context);
            if (cachedEntry == null) {
                cachedEntry = new WeightedRefPointLocator();
                cache.put(context, cachedEntry);
            }
            return cachedEntry;
        }
        return null;
    }

    /**
     * Returns a new or the shared locator depending on the type
     *
     * @param type the name of the locator type being instantiated
     * @return The shared or newly instantiated value, or null for an unknown
     * type
     */
    public static RpPositionSolver get(
            String type) {
        if (decodedStrings[1].equals(type)) {
            return new WeightedRefPointLocator();
        }
        if (decodedStrings[0].equals(type)) {
            if (instance == null) {
                instance = new WeightedRefPointLocator();
            }
            return (WeightedRefPointLocator) instance;
        }
        return null;
    }

}
