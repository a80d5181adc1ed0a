/*
 * Holds a DebugState kind and a payload, both final and set once by the constructor. toString
 * renders the label, the kind, a space and the payload. When LifecycleComponent.toggled is set,
 * toString also overwrites DebugState.flag with the negation of the value it read at entry, so
 * printing a notification can change shared state.
 */
package org.cyvadex.ios.common;

import org.cyvadex.ios.common.startup.LifecycleComponent;

public class Notification2 {
    private static final String label;
    private final DebugState kind;
    private final Object payload;

    static {
        char[] chars = "".toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
            case 0:
                mask = 21;
                break;
            case 1:
                mask = 14;
                break;
            case 2:
                mask = 24;
                break;
            case 3:
                mask = 83;
                break;
            default:
                mask = 53;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        label = new String(chars).intern();
    }

    public Notification2(DebugState kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    public final DebugState getKind() {
        return kind;
    }

    @Override
    public final String toString() {
        boolean flag = DebugState.flag;
        // For kind K and payload 7 the text is the label followed by "K 7"; a null payload prints
        // as "null".
        String text = new StringBuilder(label).append(kind).append(" ").append(this.payload).toString();
        if (LifecycleComponent.toggled) {
            DebugState.flag = !flag;
        }
        return text;
    }
}
