/*
 * Keeps a single map from string key to Keyed item, exposed as one shared ObjectRegistry instance.
 * register stores a Keyed lifecycle under its getKey value. matches looks an item up and logs the
 * hit, remove deletes by key, and getResult empties the map. When a key is null,
 * RegistryFacade.strictMode decides what happens: at 0 the item is skipped after a warning,
 * otherwise it is still stored or removed. Nothing here is synchronized, so callers must serialize
 * access, as RegistryFacade's synchronized methods do.
 */
package org.cyvadex.ios.common;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.api.Keyed;
import org.cyvadex.ios.common.startup.Lifecycle;

final class ApiRegistry implements ObjectRegistry {
    /**
     * Message slots: 0 is the null-key warning on register, 1 and 2 go around the key and class
     * name of a hit, and 3 is the null-key warning on remove.
     */
    private static final String[] strings;
    private static final Logger log;
    private static final ObjectRegistry INSTANCE;
    private final Map<String, Keyed> itemsByKey = new HashMap<>();

    static {
        String[] decoded = new String[4];
        String encoded = "";
        // Step -1 makes the first pass write slot 0; each later pass moves index and step on,
        // until step 2 writes slot 3 and leaves the loop.
        int step = -1;
        int index = 0;

        // Decodes the log message table, filling slots 0 to 3 in turn.
        decoding:
        while (true) {
            char[] chars = encoded.toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // Each char is XORed with one of five masks chosen by its position mod 5, so
                // applying the same masks again restores it.
                switch (pos % 5) {
                case 0:
                    mask = 67;
                    break;
                case 1:
                    mask = 47;
                    break;
                case 2:
                    mask = 86;
                    break;
                case 3:
                    mask = 64;
                    break;
                default:
                    mask = 78;
                }
                chars[pos] = (char) (mask ^ chars[pos]);
            }

            String value = new String(chars).intern();
            switch (step) {
            case 0:
                decoded[index] = value;
                encoded = "";
                index = 2;
                step = 1;
                break;
            case 1:
                decoded[index] = value;
                encoded = "";
                index = 3;
                step = 2;
                break;
            case 2:
                decoded[index] = value;
                break decoding;
            default:
                decoded[index] = value;
                encoded = "";
                step = 0;
                index = 1;
            }
        }
        strings = decoded;
        log = Logger.getLogger(ApiRegistry.class);
        // The instance is created last, so the logger and message table exist before any method
        // can run.
        INSTANCE = new ApiRegistry();
    }

    private ApiRegistry() {
    }

    static ObjectRegistry getInstance() {
        return INSTANCE;
    }

    @Override
    public Lifecycle matches(Object key) {
        // A key that is not an equal String simply misses and returns null without logging.
        Keyed item = itemsByKey.get(key);
        if (item != null) {
            log.info(new StringBuilder(strings[1]).append(key).append(strings[2]).append(item.getClass().getName()).toString());
        }
        return item;
    }

    @Override
    public void getResult() {
        // Despite its name, this only empties the map and returns nothing.
        itemsByKey.clear();
    }

    @Override
    public boolean register(Lifecycle lifecycle) {
        boolean isKeyed = lifecycle instanceof Keyed;
        boolean registered = false;
        if (isKeyed) {
            Keyed item = (Keyed) lifecycle;
            String key = item.getKey();
            if (key == null) {
                log.warn(strings[0] + item);
                // With a nonzero strictMode, execution falls through and the item is stored under
                // the null key, which HashMap allows once.
                if (RegistryFacade.strictMode == 0) {
                    return registered;
                }
            }

            // An existing entry with the same key is replaced and the old item is dropped.
            itemsByKey.put(key, item);
            registered = true;
        }
        return registered;
    }

    @Override
    public boolean remove(Lifecycle lifecycle) {
        if (lifecycle instanceof Keyed) {
            Keyed item = (Keyed) lifecycle;
            String key = item.getKey();
            if (key == null) {
                log.warn(strings[3] + item);
                if (RegistryFacade.strictMode == 0) {
                    return false;
                }
            }

            // Whatever is stored under the key is removed, even if it is a different item, and
            // true is still returned.
            itemsByKey.remove(key);
            return true;
        }
        return false;
    }
}
