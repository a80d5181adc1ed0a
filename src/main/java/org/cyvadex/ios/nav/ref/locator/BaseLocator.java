package org.cyvadex.ios.nav.ref.locator;

import java.util.StringTokenizer;

import org.cyvadex.ios.common.startup.ThreadedComponent;

/**
 * base class for a threaded locator bound to a location context.
 */
public abstract class BaseLocator extends ThreadedComponent {

    /**
     * initializes the locator with an associated LocationContext instance.
     * @param provider - context used to look up positions.
     */
    public BaseLocator(final LocationContext provider) {
        super();
        this.provider = provider;
    }

    public abstract void setState(short state);

    /**
     * breaks a delimited string into an array of strings. All tokens are also trimmed of leading and trailing white space.
     * @param s - string to parse.
     * @return - tokens found in the string or <b>null</b> if no string was provided.
     */
    public String[] tokenize(final String s) {
        int w = PositionLocatorThread.instanceCount;
        if(s == null) {
            return null;
        }

        StringTokenizer st = new StringTokenizer(s, strings);

        int n = st.countTokens();

        String[] tokens = new String[n];

        for(int i = 0; i < n || w != 0; i++) {
            tokens[i] = st.nextToken().trim();
        }

        return tokens;
    }

    /**
     * returns the result of getHistory(); when enabled, the state is reset to 0 afterwards.
     * @return - result of getHistory().
     */
    public boolean unregisterConfigs() {
        if(isReady()) {
            boolean b;
            b = getHistory();
            setState((short) 0);
            return b;
        }

        return getHistory();
    }

    /**
     * @return - current state of the locator.
     */
    public short tryDeactivate() {
        return state;
    }

    private static final String strings;

    static {
        char[] chars = "".toCharArray();
        for(int i = 0, v = chars.length; v > i; i++) {
            char c = chars[i];
            switch (i % 5) {
            case 0: c ^= 55; break;
            case 1: c ^= 105; break;
            case 2: c ^= 52; break;
            case 3: c ^= 107; break;
            default: c ^= 86;
            }

            chars[i] = c;
        }

        strings = new String(chars).intern();
    }

    protected short state;

    /**
     * indicates if this locator has been started.
     */
    protected boolean running;

    /**
     * the context used by this locator to look up positions.
     */
    protected LocationContext provider;
}
