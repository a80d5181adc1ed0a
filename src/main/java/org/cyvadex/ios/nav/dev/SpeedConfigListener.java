/*
 * Reacts to a change of the replayer's speed setting by storing the new value as the loop delay
 * and deriving the playback speed as a fixed reference delay divided by it. It then logs the
 * resulting speed. doInitialize adds one instance per replayer under the speed key.
 */
package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Changes the loop delay and the derived playback speed of the data replayer.
 */
final class SpeedConfigListener implements ConfigListener
{
    /**
     * Data replayer.
     */
    final DataReplayer owner;

    /**
     * Holds the replayer whose loop delay and speed this listener updates.
     */
    SpeedConfigListener(DataReplayer owner)
    {
        this.owner = owner;
    }

    /**
     * Changes the loop delay and the playback speed of the data replayer.
     * @param key Key to be changed.
     * @param newValue New value.
     * @return Always true.
     */
    @Override
    public boolean onChange(String key, String newValue)
    {
        // The value is parsed first, so a non-numeric value throws NumberFormatException before
        // any field changes.
        DataReplayer.setLoopDelay(owner, Long.parseLong(newValue));
        // The reference is parsed from the string table again on every change.
        long referenceDelay = Long.parseLong((SpeedConfigListener.strings)[1]);
        // Speed is the reference divided by the loop delay, so halving the configured value
        // doubles the speed. The division is done in float, so a value of 0 yields infinity
        // instead of throwing.
        DataReplayer.setSpeed(owner, (float) referenceDelay / DataReplayer.getLoopDelay(owner));
        DataReplayer.getLogger().debug((SpeedConfigListener.strings)[0] + DataReplayer.getSpeed(owner));
        return true;
    }
    /**
     * Holds the log prefix and the reference delay text.
     */
    private static final String[] strings;
    // Decodes the string table.
    static
    {
        // A two-entry table built the same way as the replayer's but with a different five-value
        // key; the first pass fills entry 0 and the second fills entry 1 and publishes the array.
        String[] decodedStrings = new String[2];
        int index = 0;
        int state = -1;
        String encoded = "";
        decode:
        while (true)
        {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int position = 0; length > position; ++position)
            {
                char ch = chars[position];
                char key;
                switch (position % 5)
                {
                    case 0:
                        key = 'D';
                        break;
                    case 1:
                        key = 'o';
                        break;
                    case 2:
                        key = 's';
                        break;
                    case 3:
                        key = '$';
                        break;
                    default:
                        key = 'l';
                }
                chars[position] = (char)(ch ^ key);
            }
            String decoded = (new String(chars)).intern();
            switch (state)
            {
                case 0:
                    decodedStrings[index] = decoded;
                    strings = decodedStrings;
                    break decode;
            }
            decodedStrings[index] = decoded;
            encoded = "";
            index = 1;
            state = 0;
        }
    }
}
