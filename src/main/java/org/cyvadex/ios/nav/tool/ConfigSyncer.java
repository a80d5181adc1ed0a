/*
 * Tracks an integer state for a WifiSampler and swaps four configuration keys between two sets of
 * values when that state moves by one. The constructor builds four ConfigEntry2 records, each
 * holding a label used as the configuration key, a value read from configuration at creation, and
 * a unit used as the alternate value. updateValue compares the stored currentValue with the new
 * value. A drop by one, taken only after more than intervalMillis since the last recorded time,
 * runs restoreEntries, which saves each key's current value into its entry and writes the unit in
 * its place. A rise by one runs persistEntries, which writes the saved values back.
 */
package org.cyvadex.ios.nav.tool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;

class ConfigSyncer {
    /** encoded string table **/
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };
    /**
     * Starts at 0, so a first call with value 1 counts as a rise and a first call with value -1
     * counts as a drop.
     */
    private int currentValue;
    private long lastTimestamp;
    private final long intervalMillis;
    private final List<ConfigEntry2> entries;
    final WifiSampler owner;

    /** XOR with a repeating five character key **/
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for(int i = 0; i < cs.length; i++) {
            int key;
            switch(i % 5) {
                case 0: key = 104; break;
                case 1: key = 81; break;
                case 2: key = 66; break;
                case 3: key = 40; break;
                default: key = 87;
            }
            cs[i] = (char) (key ^ cs[i]);
        }
        return new String(cs).intern();
    }

    public ConfigSyncer(WifiSampler owner, long intervalMillis) {
        /** debugging **/
        boolean debug = StepCounter.DEBUG;
        /** owner **/
        this.owner = owner;
        /** reset **/
        this.intervalMillis = intervalMillis;
        // Holds four entries in label order, and both restoreEntries and persistEntries walk them
        // in that order.
        this.entries = new ArrayList<ConfigEntry2>();
        /** populate **/
        ConfigEntry2 entry = new ConfigEntry2(owner);
        entry.setLabel(STRINGS[6]);
        // Each entry starts with the key's current configuration value, or the given default when
        // the key has none.
        entry.setValue(Configuration2.getValue(entry.getLabel(), FlagConstants.DEFAULT_FLAG));
        entry.setUnit(FlagConstants.DEFAULT_FLAG);
        this.entries.add(entry);

        entry = new ConfigEntry2(owner);
        entry.setLabel(STRINGS[2]);
        entry.setValue(Configuration2.getValue(entry.getLabel(), ""));
        // The unit is the value restoreEntries writes into the key for this entry.
        entry.setUnit(STRINGS[7]);
        this.entries.add(entry);

        entry = new ConfigEntry2(owner);
        entry.setLabel(STRINGS[0]);
        entry.setValue(Configuration2.getValue(entry.getLabel(), STRINGS[5]));
        entry.setUnit(STRINGS[3]);
        this.entries.add(entry);

        entry = new ConfigEntry2(owner);
        entry.setLabel(STRINGS[4]);
        entry.setValue(Configuration2.getValue(entry.getLabel(), STRINGS[8]));
        entry.setUnit(STRINGS[1]);
        this.entries.add(entry);
        /** DEBUGGING **/
        if(debug) {
            // When StepCounter.DEBUG is set, the shared static LifecycleComponent.toggled flips
            // once per ConfigSyncer created.
            LifecycleComponent.toggled = !LifecycleComponent.toggled;
        }
    }

    /** Remembers the current configuration values and applies the entries' own ones. **/
    private void restoreEntries() {
        /** debugging **/
        boolean debug = StepCounter.DEBUG;
        /** iteration **/
        Iterator<ConfigEntry2> iterator = this.entries.iterator();
        /** reset: first **/
        if(debug) {
            ConfigEntry2 entry = iterator.next();
            entry.setValue(Configuration2.findValue(entry.getLabel()));
            Configuration2.addValue(entry.getLabel(), entry.getUnit());
        }
        // With StepCounter.DEBUG false, the loop handles every entry, then logs through the
        // owner's logger and returns.
        while(true) {
            Object next;
            if(!iterator.hasNext()) {
                Logger log = WifiSampler.getLogger(this.owner);
                next = log;
                if(!debug) {
                    log.info(STRINGS[11]);
                    return;
                }
            } else {
                next = iterator.next();
            }
            ConfigEntry2 entry = (ConfigEntry2) next;
            // The current value must be saved before the unit overwrites the key. If the two steps
            // were swapped, the entry would save its own unit, and persistEntries could no longer
            // restore the earlier value.
            entry.setValue(Configuration2.findValue(entry.getLabel()));
            Configuration2.addValue(entry.getLabel(), entry.getUnit());
        }
    }

    /** Writes the remembered values back to the configuration. **/
    private void persistEntries() {
        /** debugging **/
        boolean debug = StepCounter.DEBUG;
        /** iteration **/
        Iterator<ConfigEntry2> iterator = this.entries.iterator();
        /** reset: first **/
        if(debug) {
            ConfigEntry2 entry = iterator.next();
            Configuration2.addValue(entry.getLabel(), entry.getValue());
        }
        // With StepCounter.DEBUG false, every entry is written back, then the method logs and
        // returns.
        while(true) {
            Object next;
            if(!iterator.hasNext()) {
                Logger log = WifiSampler.getLogger(this.owner);
                next = log;
                if(!debug) {
                    log.info(STRINGS[9]);
                    return;
                }
            } else {
                next = iterator.next();
            }
            ConfigEntry2 entry = (ConfigEntry2) next;
            // Undoes restoreEntries. If a key held "a" with unit "b", restoreEntries saves "a" and
            // sets "b", and this line puts "a" back.
            Configuration2.addValue(entry.getLabel(), entry.getValue());
        }
    }

    /**
     * Synchronized, so the entry swaps and the state and timestamp updates from concurrent callers
     * do not interleave.
     */
    public synchronized int updateValue(int value, long timestampsMilli) {
        /** debugging **/
        boolean debug = StepCounter.DEBUG;
        /** react to the step between the stored and the new value **/
        switch(this.currentValue - value) {
            // The new value is one above the stored one, so the saved values are written back at
            // once, without any interval check.
            case -1: {
                /** dynamic synchronization **/
                this.persistEntries();
                /** reset **/
                this.currentValue = value;
                this.lastTimestamp = timestampsMilli;
                if(!debug) {
                    return this.currentValue;
                }
            }
            // An unchanged value only refreshes the timestamp, which delays the next allowed drop.
            case 0: {
                this.lastTimestamp = timestampsMilli;
                if(!debug) {
                    return this.currentValue;
                }
            }
            case 1: {
                // Logs the time elapsed since the last update next to the interval.
                WifiSampler.getLogger(owner).info(new StringBuilder(STRINGS[10]).append(timestampsMilli - lastTimestamp).append(" ").append(this.intervalMillis).toString());
                /** only switch once the interval has passed since the last update **/
                if((timestampsMilli - this.lastTimestamp) > this.intervalMillis) {
                    /** dynamic synchronization **/
                    this.restoreEntries();
                    this.currentValue = value;
                    this.lastTimestamp = timestampsMilli;
                    if(debug) {
                        this.lastTimestamp = timestampsMilli;
                    }
                }
                break;
            }
            default: {
                // A jump of two or more in either direction only refreshes the timestamp and
                // leaves currentValue as it was.
                this.lastTimestamp = timestampsMilli;
            }
        }
        /** suite **/
        return this.currentValue;
    }
}
