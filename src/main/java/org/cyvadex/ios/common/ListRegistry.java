/*
 * Keeps, for each NamedComponent name, a list of lifecycles in the order they were registered.
 * matches returns the first entry for a name. register appends, remove drops one entry and deletes
 * the name once its list is empty, and getResult clears everything. Each lifecycle passed to
 * register or remove must be a NamedComponent, because both methods cast it. Nothing is
 * synchronized; RegistryFacade calls in only from synchronized methods and only for NamedComponent
 * values.
 */
package org.cyvadex.ios.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.Lifecycle;
import org.cyvadex.ios.common.startup.NamedComponent;

public class ListRegistry implements ObjectRegistry {
    /**
     * Slots 0 and 1 go around the class name on register, 2 and 3 around the key and class on a
     * hit, and 4 and 5 around the class on remove.
     */
    private static final String[] logMessages;
    private static final Logger log;
    private final Map<String, List<Lifecycle>> listsByKey = new HashMap<>();

    static {
        String[] decoded = new String[6];
        String encoded = "";
        // Works like ApiRegistry's table: step -1 writes slot 0, then each step advances one slot
        // until step 4 writes slot 5 and exits.
        int step = -1;
        int index = 0;

        // Decodes the log message table, filling slots 0 to 5 in turn.
        decoding:
        while (true) {
            char[] chars = encoded.toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                case 0:
                    mask = 72;
                    break;
                case 1:
                    mask = 82;
                    break;
                case 2:
                    mask = 34;
                    break;
                case 3:
                    mask = 12;
                    break;
                default:
                    mask = 101;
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
                encoded = "";
                index = 4;
                step = 3;
                break;
            case 3:
                decoded[index] = value;
                encoded = "";
                index = 5;
                step = 4;
                break;
            case 4:
                decoded[index] = value;
                break decoding;
            default:
                decoded[index] = value;
                encoded = "";
                step = 0;
                index = 1;
            }
        }
        logMessages = decoded;
        log = Logger.getLogger(ListRegistry.class);
    }

    @Override
    public final Lifecycle matches(Object key) {
        // A list stored here is never empty, because remove deletes emptied lists, so get(0)
        // always finds an element.
        List<Lifecycle> list = listsByKey.get(key);
        if (list != null) {
            // The earliest registration wins: after registering A and then B under "x", A is
            // returned until A is removed.
            NamedComponent first = (NamedComponent) list.get(0);
            log.info(new StringBuilder(logMessages[2]).append(key).append(logMessages[3]).append(first.getClass().getName()).toString());
            return first;
        }
        return null;
    }

    @Override
    public final void getResult() {
        listsByKey.clear();
    }

    @Override
    public final boolean register(Lifecycle lifecycle) {
        log.info(new StringBuilder(logMessages[0]).append(lifecycle.getClass().getName()).append(logMessages[1]).toString());
        // Registering the same object twice adds two entries; List.remove later drops only the
        // first equal one.
        String name = ((NamedComponent) lifecycle).getName();
        List<Lifecycle> list = listsByKey.get(name);
        if (list == null) {
            list = new ArrayList<>();
            listsByKey.put(name, list);
        }
        list.add(lifecycle);
        // Always reports success.
        return true;
    }

    @Override
    public final boolean remove(Lifecycle lifecycle) {
        String name = ((NamedComponent) lifecycle).getName();
        List<Lifecycle> list = listsByKey.get(name);
        if (list != null) {
            list.remove(lifecycle);
            // This logs even when the object was not in the list.
            log.info(new StringBuilder(logMessages[4]).append(lifecycle.getClass().getName()).append(logMessages[5]).toString());
            if (list.isEmpty()) {
                listsByKey.remove(name);
            }
        }
        // Returns true even when the name has no list.
        return true;
    }
}
