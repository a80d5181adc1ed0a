/*
 * Runnable that delivers one registration to one RegistryListener on the thread EventBus starts
 * for it, passing the registered Lifecycle object to the handler's register method.
 */
package org.cyvadex.ios.common;

import org.cyvadex.ios.common.startup.Lifecycle;

class RegisterTask implements Runnable {

    private static final String[] strings;

    private final RegistryListener listener;
    private final Lifecycle event;
    final EventBus manager;

    static {
        // Decodes the two log fragments at class load by XOR with five keys cycled by character
        // index.
        String[] encoded = { "", "" };

        strings = new String[encoded.length];

        for (int n = 0; n < encoded.length; n ++) {

            char[] unicodes = encoded[n].toCharArray();

            for (int i = 0, length = unicodes.length; length > i; i ++) {

                char c = unicodes[i];

                switch (i % 5) {

                    case 0:
                        c ^= 52;
                        break;

                    case 1:
                        c ^= 74;
                        break;

                    case 2:
                        c ^= 14;
                        break;

                    case 3:
                        c ^= 27;
                        break;

                    default:
                        c ^= 34;
                        break;
                }

                unicodes[i] = c;
            }

            strings[n] = new String(unicodes).intern();
        }
    }

    RegisterTask(EventBus manager, RegistryListener listener, Lifecycle event) {
        this.manager = manager;
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            // Any Exception is caught and logged through the EventBus logger with the event's
            // string form, so a failing handler ends only its own thread and never reaches the
            // registry.
            listener.register(event);
        } catch (Exception e) {
            EventBus.getLogger().error(strings[1] + event + strings[0]);
        }
    }
}
