/*
 * Keeps a snapshot of a fixed set of configuration entries and moves values between that snapshot
 * and the live Configuration2 store as a numeric state rises or falls. The constructor records
 * three entries, plus a fourth only when its lookup key is present. update() drives everything:
 * stepping the state up one restores the recorded values through load(), while stepping it down
 * one calls save() only after more than the owner's poll interval has passed. save() first
 * re-reads each live value into its entry and then writes the entry's kind into the store.
 */
package org.cyvadex.ios.nav.tool;

import java.util.ArrayList;
import java.util.List;

import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * The Class ConfigurationHistory.
 */
class ConfigHistory {

	/** The config entries. */
	private final List<ConfigEntry> configs;
	
	/**
	 * Current state level. update() only changes it on a step of exactly one up or one down.
	 */
	private int state;
	
	/**
	 * Time of the last accepted update. It stays fixed during a pending step down, so the elapsed
	 * time builds up over repeated calls.
	 */
	private long lastTime;

	/**
	 * Instantiates a new configuration history.
	 *
	 * @param owner the owner
	 */
	public ConfigHistory(final StepCounter owner) {
		final boolean debug = StepCounter.DEBUG;
		owner_ = owner;
		configs = new ArrayList<ConfigEntry>();
    	ConfigEntry e;
	    e = new ConfigEntry(owner_, strings[7], Configuration2.getValue(strings[7], FlagConstants.DEFAULT_VALUE), FlagConstants.DEFAULT_VALUE);
    	configs.add(e);
    	e = new ConfigEntry(owner_, strings[8], Configuration2.getValue(e.getName(), ""), strings[3]);
    	configs.add(e);
    	e = new ConfigEntry(owner_, strings[5], Configuration2.getValue(e.getName(), strings[1]), strings[9]);
    	configs.add(e);
    	final String value = Configuration2.findValue(strings[2]);
    	if (value != null) {
	    	e = new ConfigEntry(owner_, strings[4], Configuration2.getValue(e.getName(), strings[6]), value);
	    	configs.add(e);
    	}
		if (LifecycleComponent.toggled) {
			StepCounter.DEBUG = !debug;
		}
	}

	/**
	 * Save.
	 */
	private void save() {
		// Captures the live value before overwriting it with the kind, so a later load() can put
		// it back.
		for (final ConfigEntry e : configs) {
			e.setValue(Configuration2.findValue(e.getName()));
			Configuration2.addValue(e.getName(), e.getKind());
		}
		StepCounter.getLogger().info(strings[11]);
	}

	/**
	 * Loads the stored values of the given history.
	 *
	 * @param history the history
	 */
	static void restore(final ConfigHistory history) {
		history.load();
	}

	/**
	 * Load.
	 */
	private void load() {
		// Writes each captured value back into the live configuration.
		for (final ConfigEntry e : configs) {
			Configuration2.addValue(e.getName(), e.getValue());
		}
		StepCounter.getLogger().info(strings[10]);
	}

	/**
	 * Update.
	 *
	 * @param state the state
	 * @param timestamp the timestamp
	 * @return the int
	 */
    public synchronized int update(final int state, final long timestamp) {
    	boolean time = false;
		// The difference selects the case. -1 means the caller is one level higher, 0 means no
		// change, and 1 means one level lower.
		switch (this.state - state) {
    	case -1:
    		load();
    		this.state = state;
    		lastTime = timestamp;
    		break;
    	case 0:
    		lastTime = timestamp;
    		break;
    	case 1:
    		time = true;
    		break;
    	// Jumps of two or more in either direction refresh the time but keep the state.
    	default:
    		lastTime = timestamp;
    		return this.state;	
    	}
    	if (time) {
    		StepCounter.getLogger().info(new StringBuilder(strings[0]).append(timestamp - lastTime).append(" ").append(StepCounter.getPollInterval(owner_)).toString());
       		// Example: with lastTime 1000, a poll interval of 300 and update(state - 1, 1400), the
       		// elapsed 400 exceeds 300, so save() runs and the state drops. At 1200 nothing
       		// changes.
       		if (timestamp - lastTime > StepCounter.getPollInterval(owner_)) {
    			save();
        		this.state = state;
        		lastTime = timestamp;

    		}
    	}
		return this.state;
	}

	/** The owner_. */
	final StepCounter owner_;
    private static final String[] strings;

    /* Decodes the string table. */
    static {
    	final String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
    	final int[] key = {97, 39, 70, 89, 13};
    	strings = new String[encoded.length];
    	for (int n = 0; n < encoded.length; n++) {
    		final char[] cs = encoded[n].toCharArray();
    		for (int i = 0; i < cs.length; i++) {
    			cs[i] = (char) (cs[i] ^ key[i % 5]);
    		}
    		strings[n] = new String(cs).intern();
    	}
    }

}
