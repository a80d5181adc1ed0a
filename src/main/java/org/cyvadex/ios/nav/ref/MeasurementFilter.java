/*
 * Narrows a measurement pack to the MAC addresses in a whitelist, and empties the pack when too
 * few listed devices remain. setWhitelist copies the given set, logs it and registers the listener
 * field with Configuration2 under a fixed key. filter keeps the MAC, RSSI and frequency entries at
 * the whitelisted indices, in their original order, and writes them back into the same pack. Until
 * setWhitelist receives a non-null set, filter returns packs unchanged. Static accessors expose
 * minSize and the logger to other code in the package.
 */
package org.cyvadex.ios.nav.ref;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.ConfigListener;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.dev.MacAddressUtil;
import org.cyvadex.ios.nav.dev.MeasurementPack;

/**
 * Keeps the whitelist of network devices for which positioning is performed.
 */
public class MeasurementFilter {

    /**
     * Log prefixes and the configuration key, built once at class load by decode.
     */
    private static final String[] stringTable;

    private static final Logger logger;

    static {
        String[] table = new String[3];
        table[0] = decode("");
        table[1] = decode("");
        table[2] = decode("");
        stringTable = table;
        logger = Logger.getLogger(MeasurementFilter.class);
    }

    /**
     * Set of MAC addresses of wireless network devices which are used for positioning.
     */
    private Set<Long> whitelist;

    /**
     * Minimum number of white-listed devices a pack must contain.
     */
    private int minSize;

    /**
     * Constructs holder for configured properties.
     */
    public MeasurementFilter() {
        super();
    }

    /**
     * @param pack
     *            pack to filter, no action performed for <code>null</code>.
     * 
     */
    public final MeasurementPack filter(MeasurementPack pack) {

        // A null pack, an empty MAC array or an unset whitelist each leave the pack untouched, and
        // it is returned as is.
        if (pack != null) {

            if (pack.MAC.length != 0) {

                if (whitelist != null) {

                    List<Integer> indices = indicesOfWhitelisted(pack.MAC);

                    final int newLength = indices.size();

                    // Too few matches clears the pack with allocate(0) instead of returning null,
                    // so the caller gets the same object back. Example: minSize 3 with only 2
                    // listed MACs present gives an empty pack. The zero check also covers a
                    // minSize of 0 or less.
                    if (newLength == 0 || newLength < minSize) {

                        pack.allocate(0);

                    } else {

                        long[] newMac = new long[newLength];
                        float[] newRssi = new float[newLength];
                        int[] newFreq = new int[newLength];

                        int i = 0;
                        for (int idx : indices) {
                            newMac[i] = pack.MAC[idx];
                            newRssi[i] = pack.RSSI[idx];
                            // Frequencies are optional: a pack without them gives 0 for each kept
                            // entry; otherwise the frequency array must line up index by index
                            // with MAC.
                            newFreq[i] = pack.getFrequencies() == null || pack.getFrequencies().length <= 0 ? 0
                                    : pack.getFrequencies()[idx];
                            i++;
                        }

                        // The new arrays replace the old ones on the same pack object, so
                        // filtering changes the caller's input.
                        pack.MAC = newMac;
                        pack.RSSI = newRssi;
                        pack.setFrequencies(newFreq);

                    }
                }
            }
        }

        return pack;
    }

    /**
     * @param whitelist
     *            macs to tell interested devices from disinterested, or <code>null</code> to clear the white list.
     */
    public final void setWhitelist(Set<Long> whitelist) {

        StringBuffer sb = new StringBuffer();

        if (whitelist != null) {

            for (Long mac : whitelist) {
                sb.append(new StringBuilder(String.valueOf(MacAddressUtil.formatMac(mac))).append("").toString());
            }

            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuilder(stringTable[0]).append(sb.toString()).toString());
            }

            // The HashSet copy means later changes to the caller's set do not affect filtering.
            this.whitelist = new HashSet<Long>(whitelist);

            if (logger.isInfoEnabled())
                logger.info(new StringBuilder(stringTable[1]).append(whitelist.size()).toString());

            // The listener is registered under the same key whether the list is set or cleared,
            // and again on every call.
            Configuration2.addValue(stringTable[2], "", listener);

        } else {

            this.whitelist = null;

            Configuration2.addValue(stringTable[2], "", listener);

        }

    }

    /**
     * @return true if a non-empty white-list is set.
     */
    public final boolean hasWhitelist() {
        return !(whitelist == null || whitelist.size() == 0);
    }

    /**
     * @return indices of the white-listed MAC addresses.
     */
    private List<Integer> indicesOfWhitelisted(long[] allMacs) {

        // The scan runs front to back, so indices come out ascending and duplicate MACs in a pack
        // are each kept. The caller must make sure whitelist is non-null.
        List<Integer> indices = new ArrayList<Integer>();

        for (int idx = 0; idx < allMacs.length; idx++) {
            if (whitelist.contains(allMacs[idx])) {
                indices.add(idx);
            }
        }

        return indices;

    }

    /**
     * The validator receives this filter; this is the listener that setWhitelist registers.
     */
    private final ConfigListener listener = new PositiveIntValidator(this);

    static void setMinSize(MeasurementFilter instance, int minSize) {
        instance.minSize = minSize;
    }

    static int getMinSize(MeasurementFilter mf) {
        return mf.minSize;
    }

    static Logger getLogger() {
        return logger;
    }

    /**
     * Decodes an entry of the string table.
     */
    private static String decode(String s) {
        // Each character is XORed with one of five keys chosen by its position modulo 5, and the
        // result is interned.
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 22;
                    break;
            }
            cs[i] = (char) (key ^ cs[i]);
        }
        return new String(cs).intern();
    }

}
