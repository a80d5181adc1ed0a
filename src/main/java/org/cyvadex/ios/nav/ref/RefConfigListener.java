/*
 * Reacts to configuration events for a LocatorProvider by replacing its active provider.
 * onValueLoaded and onChange run the same steps: halt the current provider, select a new one for
 * the given file value, install it, and return false with an error log if it is not ready.
 * onRefresh accepts every key and does nothing else. All provider state lives in the owner and is
 * reached through LocatorProvider's static accessors.
 */
package org.cyvadex.ios.nav.ref;

import org.cyvadex.ios.common.conf.ConfigValueListener;

/**
 * Configuration listener that reselects the provider of its owner when the configuration is updated or refreshed.
 */
public class RefConfigListener implements ConfigValueListener {

    /**
     * Trace and error texts; entry 1 is the shared prefix of the not-ready error.
     */
    private static final String[] MESSAGES;

    static {
        String[] table = new String[3];
        table[0] = decode("");
        table[1] = decode("");
        table[2] = decode("");
        MESSAGES = table;
    }

    final LocatorProvider owner;

    public RefConfigListener(LocatorProvider owner) {
        this.owner = owner;
    }

    /**
     * Accepts every key.
     */
    @Override
    public final boolean onRefresh(String key) {
        return true;
    }

    /**
     * Halts the current provider and installs the one selected for the given value.
     */
    @Override
    public final boolean onValueLoaded(String ignore, String file) {

        if (LocatorProvider.getLogger().isTraceEnabled())
            LocatorProvider.getLogger().trace(MESSAGES[0]);

        // Halting comes before selection, so the old provider is stopped even when its replacement
        // turns out not to be ready.
        LocatorProvider.getProvider(owner).halt();

        LocatorProvider.setProvider(owner, LocatorProvider.selectProvider(owner, file));

        // A provider that is not ready stays installed; only the return value and the log report
        // the failure.
        if (!LocatorProvider.getProvider(owner).isReady()) {

            LocatorProvider.getLogger().error(new StringBuilder(MESSAGES[1]).append(LocatorProvider.getProvider(owner).getName2()).toString());
            return false;

        }

        return true;

    }

    /**
     * Same as update, with its own trace message.
     */
    @Override
    public final boolean onChange(String ignore, String file) {

        if (LocatorProvider.getLogger().isTraceEnabled())
            LocatorProvider.getLogger().trace(MESSAGES[2]);

        LocatorProvider.getProvider(owner).halt();

        LocatorProvider.setProvider(owner, LocatorProvider.selectProvider(owner, file));

        if (!LocatorProvider.getProvider(owner).isReady()) {

            LocatorProvider.getLogger().error(new StringBuilder(MESSAGES[1]).append(LocatorProvider.getProvider(owner).getName2()).toString());
            return false;

        }

        return true;
    }

    /**
     * Decodes an entry of the message table.
     */
    private static String decode(String s) {
        // Each character is XORed with one of five keys chosen by its position modulo 5.
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 51;
                    break;
            }
            cs[i] = (char) (key ^ cs[i]);
        }
        return new String(cs).intern();
    }

}
