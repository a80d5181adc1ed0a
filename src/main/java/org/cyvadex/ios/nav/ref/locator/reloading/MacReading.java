/*
 * Aggregates the readings of one MAC address: how many times it was read, its signal strength with
 * the position where that signal was taken, and an index that ReadingCollector raises while
 * merging nearby readings and later checks in its filter. All access goes through static accessors
 * that take the reading as their first argument.
 */
package org.cyvadex.ios.nav.ref.locator.reloading;

//"агрегат" считываний сигналов MAC-адреса
class MacReading {
    final ReadingCollector owner;
    private int count;//число считываний MAC-адреса
    private int index;//количество объединённых данных
    private float rssi;
    private float[] position;

    public MacReading(final ReadingCollector owner, final float rssi, final float[] position) {
        this.owner = owner;
        this.count = 1;
        // Starts at -1, so after merging it equals the number of nearby readings minus one.
        // Without merging it stays at -1, which passes the collector's index < 20 test.
        this.index = -1;
        this.rssi = rssi;
        // A null position becomes a two-element (-1, -1); otherwise only x and y, plus z when
        // present, are copied.
        if (position == null) {
            this.position = new float[2];
            this.position[0] = -1;
            this.position[1] = -1;
        } else {
            this.position = new float[position.length];
            this.position[0] = position[0];
            this.position[1] = position[1];
            if (position.length == 3) {
                this.position[2] = position[2];
            }
        }
    }

    static int getCount(final MacReading reading) {
        return reading.count;
    }

    static void setCount(final MacReading reading, final int count) {
        reading.count = count;
    }

    static float getRssi(final MacReading reading) {
        return reading.rssi;
    }

    static void setIndex(final MacReading reading, final int index) {
        reading.index = index;
    }

    static int getIndex(final MacReading reading) {
        return reading.index;
    }

    static float[] getPosition(final MacReading reading) {
        return reading.position;
    }
}
