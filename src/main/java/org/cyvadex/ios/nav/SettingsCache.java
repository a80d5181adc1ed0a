/*
 * Keeps a static name-to-value map of selected configuration entries and a listener used while
 * loading. load installs a new SettingsChangeListener and adds or removes three configuration
 * entries tied to it. It then fills the map from configuration keys built for each list entry.
 * save registers the three keys with that listener and then drops both the listener and the map.
 * All public methods synchronize on the class, so load, save and getSetting do not interleave.
 */
package org.cyvadex.ios.nav;

import java.util.HashMap;
import java.util.Map;

import org.cyvadex.ios.common.conf.ConfigListener;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.KeyType;
import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * Simple class used for caching commonly used settings.
 */
public final class SettingsCache {

    /**
     * Filled by load and emptied by save; getCache hands out this same map, and access through it
     * is not covered by the class lock.
     */
    private static final Map<String,String> cache = new HashMap<String, String>();

    private static ConfigListener sharedStore;

    /**
     * Never returns null: a name that is absent, or mapped to null, gives the empty string.
     */
    public static synchronized String getSetting(String name){
        String value= cache.get(name);
        return value==null?"":value;
   }
    public static synchronized void load(){
        boolean flag = syncEnabled;

        // A new listener is created on each load and replaces any earlier one.
        sharedStore= new SettingsChangeListener();

        // The three keys are handled alike: when findValue gives null, the key is added with a
        // default from strings and the listener; otherwise removeValue is called with that same
        // key, default and listener.
        if (Configuration2.findValue(strings[1]) == null) {
            Configuration2.addValue(strings[1], strings[7], sharedStore);
            if (flag){
                LifecycleComponent.toggled ^= true;
                Configuration2.removeValue(strings[1], strings[7], sharedStore);
            }
        }
        else {
            Configuration2.removeValue(strings[1], strings[7], sharedStore);
        }

        if (Configuration2.findValue(strings[2]) == null) {
            Configuration2.addValue(strings[2], strings[6], sharedStore);
            if (flag){
                Configuration2.removeValue(strings[2], strings[6], sharedStore);
            }
        }
        else {
            Configuration2.removeValue(strings[2], strings[6], sharedStore);
        }

        if (Configuration2.findValue(strings[0]) == null) {
            Configuration2.addValue(strings[0], strings[9], sharedStore);
            if (flag){
                Configuration2.removeValue(strings[0], strings[9], sharedStore);
            }
        }
        else {
            Configuration2.removeValue(strings[0], strings[9], sharedStore);
        }

        int  i=0;
        // primary is compared against each entry's found id; a match records that entry under
        // strings[10] with KeyType.FIRST.
        String primary = Configuration2.getValue(strings[4], strings[6]);
        String[] container = Configuration2.getValue(strings[5], strings[8]).split("");
        int len = container.length;
        // With syncEnabled false, this check keeps the do-while from reading container[0] when the
        // list is empty.
        if (flag || i < len) {
            do {
                String curr = container[i];
                // Each entry's id is looked up under strings[3] plus the entry. Entries with no
                // configured id are skipped and not cached; for example, entries "a" and "b" with
                // only the "b" key set cache just "b".
                String contid = Configuration2.findValue(strings[3] + curr);
                if (contid!=null) {
                    cache.put(curr, contid);
                    if (contid.equals(primary)) {
                        Configuration2.addTypedValue(strings[10], curr, KeyType.FIRST);
                    }
                }
            }
            while (++i < len);
        }
    }

    /**
     * Uses the listener set by the last load; if called before any load, it passes null.
     * Afterwards, getSetting returns the empty string for every name until load runs again.
     */
    public static synchronized void save(){

        Configuration2.register(strings[1], sharedStore);
        Configuration2.register(strings[2], sharedStore);
        Configuration2.register(strings[0], sharedStore);

        sharedStore = null;
        cache.clear();
    }

    /**
     * Returns the live map itself, so callers see and can change the cache contents directly.
     */
    static Map getCache() {
        return cache;
    }

    public static boolean syncEnabled;

    private static final String[] strings;

    static {
        // Fills eleven slots in order, with j one behind i, using keys 11, 107, 110, 42 and 13
        // chosen by index % 5; for example, index 4 uses 13.
        String[] decoded = new String[11];
        String source = "";
        int i = 0;
        int j = -1;
        do {
            char[] chars = source.toCharArray();
            int length = chars.length;
            for (int index = 0; length > index; index++) {
                char c = chars[index];
                int position = index % 5;
                chars[index] = (char) ((position != 0 ? position != 1 ? position != 2 ? position != 3 ? 13 : 42 : 110 : 107 : 11) ^ c);
            }
            String s = new String(chars).intern();
            switch (j) {
                default:
                    decoded[i] = s;
                    source = "";
                    i = 1;
                    j = 0;
                    continue;

                case 0:
                    decoded[i] = s;
                    source = "";
                    i = 2;
                    j = 1;
                    continue;

                case 1:
                    decoded[i] = s;
                    source = "";
                    i = 3;
                    j = 2;
                    continue;

                case 2:
                    decoded[i] = s;
                    source = "";
                    i = 4;
                    j = 3;
                    continue;

                case 3:
                    decoded[i] = s;
                    source = "";
                    i = 5;
                    j = 4;
                    continue;

                case 4:
                    decoded[i] = s;
                    source = "";
                    i = 6;
                    j = 5;
                    continue;

                case 5:
                    decoded[i] = s;
                    source = "";
                    i = 7;
                    j = 6;
                    continue;

                case 6:
                    decoded[i] = s;
                    source = "";
                    i = 8;
                    j = 7;
                    continue;

                case 7:
                    decoded[i] = s;
                    source = "";
                    i = 9;
                    j = 8;
                    continue;

                case 8:
                    decoded[i] = s;
                    source = "";
                    i = 10;
                    j = 9;
                    continue;

                case 9:
                    decoded[i] = s;
                    break;
            }
            break;
        } while (true);
        strings = decoded;
    }
}
