/*
 * Static entry point that routes lifecycles to four registries: scalar, class, list and api.
 * register accepts only non-null lifecycles whose isReady is true. It always adds them to the
 * scalar and class registries, to the list registry for NamedComponent and to the api registry for
 * Keyed. Results are combined with the non-short-circuit &, so every applicable registry is tried
 * even after one fails. Every public method is synchronized on the class, which serializes access
 * to registries that have no locking of their own.
 */
package org.cyvadex.ios.common;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.api.Keyed;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.Lifecycle;
import org.cyvadex.ios.common.startup.NamedComponent;

public final class RegistryFacade {
    private static boolean enabled;
    /**
     * strictMode is read here and in ApiRegistry; 0 takes the early returns, and any other value
     * lets execution continue past them.
     */
    public static int strictMode;
    private static final String[] strings;
    private static final Logger log;
    private static final ObjectRegistry scalarRegistry;
    private static final ObjectRegistry classRegistry;
    private static final ObjectRegistry listRegistry;
    private static final ObjectRegistry apiRegistry;

    static {
        // Slot 0 is the error that register logs, and slot 1 the one unregister logs for a null
        // lifecycle.
        String[] decoded = new String[2];
        String encoded = "";
        int step = -1;
        int index = 0;
        String value;

        // The first pass fills slot 0; the second pass breaks, and the line after the loop writes
        // slot 1.
        while (true) {
            value = decodeString(toChars(encoded));
            if (step == 0) {
                break;
            }
            decoded[index] = value;
            index = 1;
            encoded = "";
            step = 0;
        }
        decoded[index] = value;
        strings = decoded;
        log = Logger.getLogger(RegistryFacade.class);
        scalarRegistry = ObjectRegistryImpl.getInstance();
        classRegistry = EventBus.getInstance();
        listRegistry = new ListRegistry();
        apiRegistry = ApiRegistry.getInstance();
        // The DebugFlagListener passed here is what later sets enabled; until it runs, enabled
        // keeps its initial false.
        Configuration2.removeValue(decodeString(toChars("")), FlagConstants.TRUE, new DebugFlagListener());
    }

    private RegistryFacade() {
    }

    public static synchronized Lifecycle lookup(Object key) {
        // Long keys go to the scalar registry and Class keys to the class registry; any other key,
        // including null, gives null.
        if (key instanceof Long) {
            return scalarRegistry.matches(key);
        }
        if (key instanceof Class) {
            return classRegistry.matches(key);
        }
        return null;
    }

    public static synchronized Lifecycle lookupIn(Object key, int registryType) {
        ObjectRegistry registry;
        // Type 1 selects the scalar registry, 2 the class registry, 3 the list registry and 4 the
        // api registry; 5 routes by key type through lookup, and any other value returns null.
        switch (registryType) {
        case 1:
            registry = scalarRegistry;
            break;
        case 2:
            registry = classRegistry;
            break;
        case 3:
            registry = listRegistry;
            break;
        case 4:
            // Api lookups return null while enabled is false, which it is from startup until the
            // listener sets it.
            if (!enabled) {
                return null;
            }
            registry = apiRegistry;
            break;
        case 5:
            return lookup(key);
        default:
            return null;
        }

        return registry.matches(key);
    }

    /**
     * Clears the class, scalar, list and api registries in that order.
     */
    public static synchronized void clearAll() {
        classRegistry.getResult();
        scalarRegistry.getResult();
        listRegistry.getResult();
        apiRegistry.getResult();
    }

    static void setEnabled(boolean enabled) {
        RegistryFacade.enabled = enabled;
    }

    public static synchronized boolean register(Lifecycle lifecycle) {
        boolean result;
        if (lifecycle != null && lifecycle.isReady()) {
            // With &, both registries run: if the scalar registry returns false and the class
            // registry returns true, the result is false but the class registration stands.
            result = scalarRegistry.register(lifecycle) & classRegistry.register(lifecycle);
            if (lifecycle instanceof NamedComponent) {
                result &= listRegistry.register(lifecycle);
            }

            // A lifecycle that is not Keyed returns here without logging.
            if (!(lifecycle instanceof Keyed)) {
                return result;
            }

            result &= apiRegistry.register(lifecycle);
            // With a nonzero strictMode, a Keyed registration goes on to the error log below, as
            // does every null or not-ready lifecycle, which returns false.
            if (strictMode == 0) {
                return result;
            }
        } else {
            result = false;
        }

        log.error(strings[0]);
        return result;
    }

    public static synchronized boolean unregister(Lifecycle lifecycle) {
        // With a nonzero strictMode, a null lifecycle goes on to the scalar and class registries;
        // it skips the list and api registries because instanceof is false for null.
        if (lifecycle == null) {
            log.error(strings[1]);
            if (strictMode == 0) {
                return false;
            }
        }

        boolean result = scalarRegistry.remove(lifecycle) & classRegistry.remove(lifecycle);
        if (lifecycle instanceof NamedComponent) {
            result &= listRegistry.remove(lifecycle);
        }

        // A Keyed lifecycle's result also includes the api registry's removal result.
        return lifecycle instanceof Keyed ? apiRegistry.remove(lifecycle) & result : result;
    }

    private static String decodeString(char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
            case 0:
                mask = 126;
                break;
            case 1:
                mask = 118;
                break;
            case 2:
                mask = 57;
                break;
            case 3:
                mask = 116;
                break;
            default:
                mask = 120;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * A one-char input gets an extra XOR with 0x78 before decodeString applies its position masks.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x78;
        }
        return chars;
    }
}
