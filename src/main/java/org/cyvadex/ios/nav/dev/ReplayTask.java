/*
 * Replays the owner's sorted records one at a time on the thread doActivate starts. Each item is
 * dispatched, then the thread sleeps for the gap to the next timestamp divided by the playback
 * speed, less the time already spent on the current step. The record lists, speed, loop setting
 * and loop delay are read through DataReplayer's static accessors on every step, so changes to
 * them take effect while replay runs. stop sets stopRequested and resets index, and run checks the
 * request after each step.
 */
package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.common.util.SleepUtil;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.extpack.ExtendedMeasurementPack;

/**
 * Contains code to read data or packs contained in DataReplayer.
 */
class ReplayTask implements Runnable
{
    /**
     * The replayer whose lists and listeners this task drives.
     */
    final DataReplayer owner;
    /**
     * Position of the record about to be dispatched; it advances after each sleep and is reset to
     * 0 on loop or stop.
     */
    private int index;
    /**
     * Written by the deactivating thread through stop and read by the replay thread in run.
     */
    private boolean stopRequested;
    /**
     * Builds task to run and read data.
     * @param owner Replayer whose data is replayed.
     */
    ReplayTask(DataReplayer owner)
    {
        this.owner = owner;
        index = 0;
    }

    /**
     * Static setter that doActivate uses to clear the request before the thread starts.
     */
    static void setStopRequested(ReplayTask task, boolean stopRequested)
    {
        task.stopRequested = stopRequested;
    }

    /**
     * Stops the replay task.
     */
    protected void stop()
    {
        // index is reset as well, so the task points back at the first record. run notices the
        // request only at the end of its current step.
        stopRequested = true;
        index = 0;
    }

    /**
     * Replays data or packs, depending on ones available.
     */
    public void run()
    {
        // Copies the shared flag once; the branches below are described for its default of zero.
        int flagValue = DataReplayer.flag;
        DataReplayer.getLogger().info((ReplayTask.strings)[3]);
        // A task stopped before run starts skips replay and only logs the final message.
        if (flagValue != 0 || !stopRequested)
        {
            while (true)
            {
                // The label lets a finished data step skip the return below and continue to the
                // pack branch and the stop check.
                dataStep:
                if (DataReplayer.getDataList(owner) != null)
                {
                    // startTime is taken before dispatch, so the time listeners spend is
                    // subtracted from the wait.
                    long startTime = System.currentTimeMillis();
                    // An empty list makes get(0) throw IndexOutOfBoundsException, which ends this
                    // thread.
                    Data data = (Data) DataReplayer.getDataList(owner).get(index);
                    long timeStamp = data.getTimeStamp();
                    DataReplayer.dispatchData(owner, data);
                    // There is a gap to wait for only when another item follows; the last item
                    // goes on to the loop decision.
                    if (index + 1 < DataReplayer.getDataList(owner).size())
                    {
                        // For example, timestamps 1000 and 1400 give an interval of 400. At speed
                        // 2 the delay is 200, and if dispatch took 30 ms the sleep is 170.
                        long interval = (((Data)DataReplayer.getDataList(owner).get(index + 1)).getTimeStamp()) - timeStamp;
                        // speed is a float, so the long interval is promoted, divided, and
                        // truncated toward zero by the long cast.
                        long delay = (long)(interval / DataReplayer.getSpeed(owner));
                        long now = System.currentTimeMillis();
                        if (DataReplayer.getLogger().isTraceEnabled())
                        {
                            DataReplayer.getLogger().trace
                                    (
                                            (ReplayTask.strings)[4] + interval
                                    );
                            DataReplayer.getLogger().trace
                                    (
                                            (ReplayTask.strings)[2] + delay
                                    );
                            DataReplayer.getLogger().trace
                                    (
                                            (ReplayTask.strings)[1] + (delay - (now - startTime))
                                    );
                        }
                        SleepUtil.sleep(delay - (now - startTime));
                        ++index;
                        if (flagValue == 0)
                            break dataStep;
                    }
                    // At the end of the list, a looping replay waits loopDelay and restarts from
                    // index 0; otherwise the thread logs and ends.
                    if (DataReplayer.isLoop(owner))
                    {
                        DataReplayer.getLogger().debug((ReplayTask.strings)[5]);
                        SleepUtil.sleep(DataReplayer.getLoopDelay(owner));
                        index = 0;
                        if (flagValue == 0)
                            break dataStep;
                    }
                    DataReplayer.getLogger().debug((ReplayTask.strings)[6]);
                    return;
                }
                // With flag at zero this branch runs only when dataList is null, because
                // doInitialize then loads at most one list.
                if (DataReplayer.getMeasurementPacks(owner) != null)
                {
                    long startTime = System.currentTimeMillis();
                    ExtendedMeasurementPack pack =
                            (ExtendedMeasurementPack) DataReplayer.getMeasurementPacks(owner).get(index);
                    long timeStamp = pack.timestamp;
                    DataReplayer.dispatchPack(owner, pack);
                    if (flagValue != 0)
                        continue;
                    if (index + 1 < DataReplayer.getMeasurementPacks(owner).size())
                    {
                        long nextTimeStamp =
                                ((MeasurementPack) DataReplayer.getMeasurementPacks(owner).get(index + 1)).timestamp;
                        long interval = nextTimeStamp - timeStamp;
                        // Same computation as for data: the gap to the next pack's timestamp
                        // divided by the current speed, truncated to whole milliseconds.
                        long delay = (long)((float)(((float)interval)) / DataReplayer.getSpeed(owner));
                        long now = System.currentTimeMillis();
                        if (DataReplayer.getLogger().isTraceEnabled())
                        {
                            DataReplayer.getLogger().trace
                                    (
                                            (ReplayTask.strings)[4] + interval
                                    );
                            DataReplayer.getLogger().trace
                                    (
                                            (ReplayTask.strings)[2] + delay
                                    );
                            DataReplayer.getLogger().trace
                                    (
                                            (ReplayTask.strings)[1] + (delay - (now - startTime))
                                    );
                        }
                        // The time spent dispatching this pack is subtracted, which keeps the
                        // spacing between dispatch start times close to the scaled gaps.
                        SleepUtil.sleep(delay - (now - startTime));
                        ++index;
                    }
                    else if (DataReplayer.isLoop(owner))
                    {
                        // After the last pack, a looping replay pauses for loopDelay and resets
                        // index, so the next pass starts again from the earliest pack.
                        DataReplayer.getLogger().debug
                                ((ReplayTask.strings)[5]);
                        SleepUtil.sleep(DataReplayer.getLoopDelay(owner));
                        index = 0;
                    }
                    else
                    {
                        // Without looping the thread ends after the last pack, and a later
                        // activation builds a new task.
                        DataReplayer.getLogger().debug((ReplayTask.strings)[6]);
                        return;
                    }
                }
                // This is the only stop check inside the loop, so stop takes effect once the
                // current step, including its sleep, has completed.
                if (stopRequested)
                    break;
            }
        }
        DataReplayer.getLogger().debug
                ((ReplayTask.strings)[0]);
    }
    /**
     * Log texts that run reads by fixed index.
     */
    private static final String[] strings;
    // Decodes the string table.
    static
    {
        // Built the same way as DataReplayer's table but with its own five-value key; it fills
        // seven entries before publishing the array.
        String[] decodedStrings = new String[7];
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
                        key = '!';
                        break;
                    case 1:
                        key = '\u0011';
                        break;
                    case 2:
                        key = '-';
                        break;
                    case 3:
                        key = '7';
                        break;
                    default:
                        key = '?';
                }
                chars[position] = (char)(ch ^ key);
            }
            String decoded = (new String(chars)).intern();
            switch (state)
            {
                case 0:
                    decodedStrings[index] = decoded;
                    encoded = "";
                    state = 1;
                    index = 2;
                    continue;
                case 1:
                    decodedStrings[index] = decoded;
                    encoded = "";
                    state = 2;
                    index = 3;
                    continue;
                case 2:
                    decodedStrings[index] = decoded;
                    encoded = "";
                    state = 3;
                    index = 4;
                    continue;
                case 3:
                    decodedStrings[index] = decoded;
                    encoded = "";
                    state = 4;
                    index = 5;
                    continue;
                case 4:
                    decodedStrings[index] = decoded;
                    encoded = "";
                    state = 5;
                    index = 6;
                    continue;
                case 5:
                    decodedStrings[index] = decoded;
                    strings = decodedStrings;
                    break decode;
            }
            decodedStrings[index] = decoded;
            encoded = "";
            state = 0;
            index = 1;
        }
    }
}
