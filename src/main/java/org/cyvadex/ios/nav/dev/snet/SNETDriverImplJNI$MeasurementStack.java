package org.cyvadex.ios.nav.dev.snet;

import java.util.ArrayList;
import java.util.List;

import org.cyvadex.ios.nav.data.SNETData;

/**
 * stack for measurements. this stack connects the process thread (that builds the measurements
 * from messages) and the post processing thread that collects the measurements and builds the
 * SNET data objects.
 */
class SNETDriverImplJNI$MeasurementStack
{
    //=====================================================================C=
    //------------------------------------------------------------Attributes-=
    final SNETDriverImplJNI driver;

    private final List<SNETDriverImplJNI$MeasurementEntry> entries;
    //=====================================================================C=
    //-------------------------------------------------------------Methods-=
    public SNETDriverImplJNI$MeasurementStack(SNETDriverImplJNI driver)
    {
        this.driver = driver;
        this.entries = new ArrayList<SNETDriverImplJNI$MeasurementEntry>();
    }

    /**
     * compute index of the first measurement that shares its tick with a later one. -1 if there
     * is none
     */
    private int indexOfEarliest()
    {
        for (int i = 0; i < entries.size(); i++) {
            for (int j = i + 1; j < entries.size(); j++) {
                if (entries.get(i).getTime() == entries.get(j).getTime()) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * collect measurements (dropping the entries older than the timeout). returns the collected
     * measurements as an snet data object
     */
    public synchronized SNETData collectMeasurements(long now)
    {
        new SNETData();

        // expired entries
        List<SNETDriverImplJNI$MeasurementEntry> expired = new ArrayList<SNETDriverImplJNI$MeasurementEntry>();

        // entries received longer than the timeout ago
        for (int i = 0; i < entries.size(); i++) {
            if (now - entries.get(i).getReceivedAt() > 12000L) {
                expired.add(entries.get(i));
            }
        }

        // remove expired entries
        entries.removeAll(expired);

        int index = 0;
        float val = 0.0F;

        // compute averages
        while (true) {

            index = indexOfEarliest();

            if (index == -1) {
                break;
            }

            expired.clear();
            long earliest = entries.get(index).getTime();

            // collect all values recorded at that tick
            for (int i = index + 1; i < entries.size(); i++) {
                if (entries.get(i).getTime() == earliest) {
                    expired.add(entries.get(i));
                }
            }

            // average the collected values
            val = entries.get(index).getValue();
            for (SNETDriverImplJNI$MeasurementEntry me : expired) {
                val = val + me.getValue();
            }

            // set the measurement and drop the other entries
            entries.get(index).setValue(
                val / (expired.size() + 1));

            entries.removeAll(expired);
        }

        // output the data
        long[] timestamps = new long[entries.size()];
        float[] vvalues = new float[entries.size()];

        index = 0;
        // collect measurements
        for (SNETDriverImplJNI$MeasurementEntry me : entries) {
            timestamps[index] = me.getTime();
            vvalues[index] = me.getValue();
            index++;
        }

        return SNETDriverImplJNI.sortMeasurements(driver, timestamps, vvalues);
    }

    /**
     * push new measurement to the stack
     */
    public synchronized void push(SNETDriverImplJNI$MeasurementEntry me)
    {
        entries.add(me);
    }
    //=====================================================================C=
}
