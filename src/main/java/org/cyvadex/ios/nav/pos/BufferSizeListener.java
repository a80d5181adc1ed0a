/*
 * Applies buffer-size configuration changes to a PositionBuffer by parsing the value as an int
 * into its capacity and then resetting the buffer, which reallocates it at that capacity.
 */
package org.cyvadex.ios.nav.pos;

import org.cyvadex.ios.common.conf.ConfigListener;

class BufferSizeListener
implements ConfigListener {
    /**
     * Two message fragments that the warning places around the configuration key.
     */
    private static final String[] strings;
    final PositionBuffer owner;

    BufferSizeListener(PositionBuffer positionBuffer) {
        this.owner = positionBuffer;
    }

    @Override
    public boolean onChange(String key, String value) {
        boolean result = true;
        try {
            // A non-numeric value such as "abc" leaves capacity unchanged, logs a warning and
            // makes the method return false.
            PositionBuffer.setCapacity(this.owner, Integer.parseInt(value));
        }
        catch (NumberFormatException e) {
            PositionBuffer.getLogger().warn(strings[0] + key + strings[1]);
            result = false;
        }
        // Reset runs even after a parse failure, so the buffer is rebuilt at the previous capacity
        // and every stored sample is dropped.
        this.owner.reset();
        return result;
    }

    static {
        // Decodes the obfuscated string table.
        String[] decoded = new String[2];
        // Each pass XORs every character with a key picked by its index mod 5 and stores the
        // result; the loop runs twice, filling slots 0 and then 1 before stopping.
        String encoded = "";
        int state = -1;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 116;
                        break;
                    case 1:
                        key = 15;
                        break;
                    case 2:
                        key = 92;
                        break;
                    case 3:
                        key = 111;
                        break;
                    default:
                        key = 89;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
            }
            String value = new String(chars).intern();
            decoded[index] = value;
            if (state == 0) {
                break;
            }
            encoded = "";
            state = 0;
            index = 1;
        }
        strings = decoded;
    }
}
