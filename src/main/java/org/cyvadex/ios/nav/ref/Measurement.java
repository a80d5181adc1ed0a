/*
 * Holds one parsed row of a reference measurement file: carpet id, floor, MAC, signal strength, a
 * pgs value, three coordinates, a location id and a timestamp. ReferencePointLoader creates these
 * and sorts them with compareTo. It then reads their fields through the static accessors when it
 * groups rows into reference points. toString writes a row back in tab-separated form.
 */
package org.cyvadex.ios.nav.ref;

import java.util.Date;

import org.cyvadex.ios.nav.dev.MacAddressUtil;

/**
 * Represents one measurements with metadata from reference measurements file.
 */
class Measurement implements Comparable<Measurement> {

    /**
     * Row number from the file's first column, set after construction through setIndex; this is
     * the only mutable field and in this class only toString reads it.
     */
    private int index;
    private final int carpetId;
    private final int floor;
    private final long mac;
    private final float rssi;
    private final int pgs;
    private final float x;
    private final float y;
    private final float z;
    private final String locationId;
    private final Date time;

    final ReferencePointLoader owner;

    public Measurement(ReferencePointLoader owner, int carpetId, int floor, long mac, float rssi, int pgs, float x, float y,
            float z, String locationId, Date time) {

        this.owner = owner;

        this.carpetId = carpetId;
        this.floor = floor;
        this.mac = mac;
        this.rssi = rssi;
        this.pgs = pgs;
        this.x = x;
        this.y = y;
        this.z = z;
        this.locationId = locationId;
        this.time = time;

    }

    /**
     * The loader calls this after parsing the first column, because the constructor does not take
     * the row number.
     */
    static void setIndex(Measurement m, int i) {
        m.index = i;
    }

    static String getLocationId(Measurement m) {
        return m.locationId;
    }

    static int getCarpetId(Measurement m) {
        return m.carpetId;
    }

    static int getFloor(Measurement m) {
        return m.floor;
    }

    static float getX(Measurement m) {
        return m.x;
    }

    static float getY(Measurement m) {
        return m.y;
    }

    static float getZ(Measurement m) {
        return m.z;
    }

    static long getMac(Measurement m) {
        return m.mac;
    }

    static float getRssi(Measurement m) {
        return m.rssi;
    }

    static int getPgs(Measurement m) {
        return m.pgs;
    }

    /**
     * Comparator by carpet id, then by floor, then by MAC.
     */
    @Override
    public int compareTo(Measurement rhs) {

        // Carpet id decides first; only on a tie does floor decide, and only on equal floors does
        // the MAC decide. Example: carpet 3 against 3 and floor 1 against 2 gives -1, so the
        // floor-1 row sorts first.
        int res = (carpetId - rhs.carpetId);

        if (res == 0) {

            if (floor == rhs.floor) {

                // Math.signum reduces the long difference to -1, 0 or 1 so that it fits the int
                // result.
                res = (int) (Math.signum(mac - rhs.mac));
            
            } else {
                res = (floor - rhs.floor);
            }

        }

        return res;

    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();

        sb.append(index);
        sb.append("\t");
        sb.append(carpetId);
        sb.append("\t");
        sb.append(floor);
        sb.append("\t");
        sb.append(MacAddressUtil.formatMac(mac));
        sb.append("\t");
        // This reverses the loader's parse: an rssi stored as -0.065 prints as 65, that is rssi
        // times 1000, rounded and negated.
        sb.append(-Math.round(rssi * 1000.0f));
        sb.append("\t");
        sb.append(pgs);
        sb.append("\t");
        sb.append(x);
        sb.append("\t");
        sb.append(y);
        sb.append("\t");
        sb.append(z);
        sb.append("\t");
        sb.append(locationId);
        sb.append("\t");
        // Each call gets a fresh DateFormat from the loader, the same medium date-time style that
        // parses the time column.
        sb.append(ReferencePointLoader.getDateFormat().format(time));
        sb.append("\n");

        return sb.toString();

    }

}
