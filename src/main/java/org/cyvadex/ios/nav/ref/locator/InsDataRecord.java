/*
 * Timed record that wraps one set of INS readings. toString writes a header with a label, the
 * start time and the reading count, then one line per reading. Each line holds the 1-based index
 * followed by the x, y and z values of the var, cov and mean getters, each value followed by a
 * space.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.nav.data.INSData;

/**
 * timed record holding a set of INS readings.
 */
public final class InsDataRecord extends TimedItem {
    /**
     * gets the set of readings held by this record.
     * 
     * @return - the set of readings.
     */
    public INSData getData() {
        return data;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        final boolean c = enabled;
        StringBuilder sb;
        sb = new StringBuilder();
        sb.append(strings);
        sb.append(" ");
        sb.append(getStartTime());
        sb.append("");
        
        // The readings array is dereferenced without a null check, so data and its samples must be
        // set before toString is called.
        org.cyvadex.ios.nav.tool.Reading[] rd = data.getSamples();

        sb.append(rd.length);
        sb.append("");
        
        int i = 0;
        // With enabled false, an empty array skips the loop, so a record with no readings prints
        // only its header.
        if (c || i < rd.length)
            do {
                sb.append("");
                sb.append(i + 1);
                sb.append("");
                sb.append(" ");
                sb.append(rd[i].getVarX());
                sb.append(" ");
                sb.append(rd[i].getVarY());
                sb.append(" ");
                sb.append(rd[i].getVarZ());
                sb.append(" ");
                sb.append(rd[i].getCovX());
                sb.append(" ");
                sb.append(rd[i].getCovY());
                sb.append(" ");
                sb.append(rd[i].getCovZ());
                sb.append(" ");
                sb.append(rd[i].getMeanX());
                sb.append(" ");
                sb.append(rd[i].getMeanY());
                sb.append(" ");
                sb.append(rd[i].getMeanZ());
                sb.append(" ");
                sb.append("\n");
                i++;
            } while (i < rd.length || c);
        return sb.toString();
    }
    
    private static final String strings;
    
    static {
        // The header label is built by XORing each character with a five-value cycle.
        char[] chars = "".toCharArray();
        for (int i = 0, v = chars.length; v > i; i++) {
            chars[i] ^= new int[] {27, 90, 86, 98, 73}[i % 5];
        }
        
        strings = new String(chars).intern();
    }
    
    private INSData data;
}
