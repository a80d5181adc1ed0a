/*
 * Loads a recorded file of timestamped Data items or extended measurement packs and replays them
 * on a background thread. doInitialize derives the path from configuration, maps the file
 * extension to a DataFormat, then loads and sorts the records and registers configuration
 * listeners. doActivate starts a ReplayTask that walks the sorted list through the package-level
 * static accessors, and doDeactivate stops and joins it. Data items reach only listeners attached
 * for their DataType, while packs reach every listener attached without a type. Speed and loop
 * settings are fields shared between the replay thread and the configuration listeners.
 */
package org.cyvadex.ios.nav.dev;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.DataFormat;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.ConfigListener;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.startup.ManagedComponent;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.DataType;
import org.cyvadex.ios.nav.data.extpack.ExtendedMeasurementPack;
import org.cyvadex.ios.nav.util.MeasurementPackLoader;

/**
 * Reads a data pack and emits data based on time stamps.
 */
public class DataReplayer extends ManagedComponent implements DataSink
{
    /**
     * Shared by every instance and by ReplayTask; methods copy it into a local at entry, and the
     * branches described below assume its default of zero.
     */
    public static int flag;
    private String sourcePath;
    /**
     * Filled by doInitialize and read by ReplayTask through getMeasurementPacks; with flag at
     * zero, at most one of this list and dataList is set, and that decides what gets replayed.
     */
    private List<ExtendedMeasurementPack> measurementPacks;
    private List<Data> dataList;
    private boolean loop;
    /**
     * Set only through setLoopDelay from SpeedConfigListener; it is both the pause before a
     * looping replay restarts and the divisor from which speed is derived.
     */
    private long loopDelay;
    private Thread thread;
    /**
     * A new task is built on every activation, so each run starts from index 0.
     */
    private ReplayTask task;
    private Map<DataType, List<DataListener> > listenersByType = new HashMap<DataType, List<DataListener> >();
    private List<DataListener> listeners = new ArrayList<DataListener>();
    /**
     * Every timestamp gap is divided by this before sleeping: 1 replays in recorded time, and 2
     * halves each wait, so a 200 ms gap becomes 100 ms.
     */
    private float speed = 1f;
    /**
     * Typed Data dispatch and untyped pack dispatch use separate locks, so neither blocks the
     * other; typeLock guards listenersByType and listenerLock guards listeners.
     */
    private Object typeLock = new Object();
    private Object listenerLock = new Object();
    /**
     * Both boolean keys registered in doInitialize share this one handler, which is given the
     * replayer itself.
     */
    private ConfigListener dataConfigListener = new BooleanConfigHandler(this);
    private ConfigListener speedConfigListener = new SpeedConfigListener(this);
    private final static Logger logger = Logger.getLogger(DataReplayer.class);
    public DataReplayer()
    {
        super();
        if (flag != 0)
            LifecycleComponent.toggled = !LifecycleComponent.toggled;
    }

    /**
     * Sorts read data by time stamp.
     */
    @SuppressWarnings("unchecked")
    private void sortLists()
    {
        // Either list may be null when its format was not loaded, so each is checked separately.
        if (dataList != null)
        {
            // ReplayTask sleeps for the difference between neighbouring timestamps, so the order
            // this comparator produces is the replay order.
            Collections.sort(dataList, new DataTimeComparator(this));
            logger.debug((DataReplayer.strings)[18] + dataList.size());
        }
        if (measurementPacks != null)
        {
            Collections.sort(measurementPacks, new PackTimeComparator(this));
            logger.debug((DataReplayer.strings)[19] + measurementPacks.size());
        }
    }

    /**
     * Dispatches Data.
     * @param data Data passed to the listeners of its type.
     */
    private void dispatchData(Data data)
    {
        // Runs on the replay thread. With flag at zero, a type that was never attached is skipped,
        // and for a type whose list exists each of its listeners is called in attachment order.
        int flagValue = flag;
        DataType type = data.getDataType();
        synchronized (typeLock)
        {
            if (listenersByType.containsKey(type))
            {
                // Iteration happens while typeLock is held, so attachWithType on another thread
                // waits until every listener has returned. A listener that attaches for the same
                // type from inside onData changes the ArrayList during iteration, and its iterator
                // then throws ConcurrentModificationException.
                Iterator<DataListener> it = listenersByType.get(type).iterator();
                if (flagValue != 0 || it.hasNext())
                {
                    do
                    {
                        it.next().onData(data);
                    } while (it.hasNext());
                }
            }
        }
    }

    /**
     * Dispatches MeasurementPack.
     * @param pack Pack passed to all attached listeners.
     */
    private void dispatchPack(ExtendedMeasurementPack pack)
    {
        // With flag at zero, each untyped listener receives the pack in attachment order, and an
        // empty list sends it nowhere.
        int flagValue = flag;
        Object lock = listenerLock;
        // listenerLock is held for the whole loop, so attach and detach on other threads wait
        // until every onExtendedPack call returns. Calling them from inside a listener on this
        // thread would alter the list under the iterator.
        synchronized (lock)
        {
            Iterator<DataListener> it = listeners.iterator();
            if (flagValue != 0)
                it.next().onExtendedPack(pack);
            while (it.hasNext() || flagValue != 0)
                ((DataListener)(it.hasNext() ? (Object)it.next() : lock)).onExtendedPack(pack);
        }
    }

    /**
     * @return Key of this component.
     */
    @Override
    public final String getKey()
    {
        // Returns a fixed entry of the string table, so every instance reports the same key.
        return
        (DataReplayer.strings)[17];
    }

    /**
     * Attaches listener to listen to all measurement packs.
     * @param listener Listener to attach.
     */
    @Override
    public final void attach(DataListener listener)
    {
        // Listeners added here receive packs only, never typed Data items. Duplicates are kept,
        // and a listener is called once per addition.
        synchronized (listenerLock)
        {
            listeners.add(listener);
        }
    }

    /**
     * Attaches listener to listen to objects of specified type.
     * @param listener Listener to attach.
     * @param type Type of data the listener receives.
     */
    @Override
    public final void attachWithType(DataListener listener, DataType type)
    {
        synchronized (typeLock)
        {
            // The first attachment for a type creates its list and later ones append to it. The
            // same listener added twice is called twice per item.
            List<DataListener> list = listenersByType.get(type);
            if (list == null)
            {
                list = new ArrayList<DataListener>();
                listenersByType.put(type, list);
            }
            list.add(listener);
        }
    }

    /**
     * Detaches a listener that listens to all measurement packs.
     * @param listener Listener to detach.
     */
    @Override
    public final void detach(DataListener listener)
    {
        synchronized (listenerLock)
        {
            // As with List.remove, only the first matching occurrence is removed, so a listener
            // attached twice keeps receiving packs.
            listeners.remove(listener);
        }
    }

    /**
     * @return True if model was initialized successfully, false otherwise.
     */
    @Override
    protected final boolean doInitialize()
    {
        // Returns true only when at least one list was loaded. Every earlier failure sets status
        // or logs an error, then returns false.
        int flagValue = flag;
        // The path is the two configuration values joined as they are, with no separator inserted.
        sourcePath = Configuration2.findValue
                (
                        (DataReplayer.strings)[2]
                ) +
                Configuration2.getValue
                        (
                                (DataReplayer.strings)[11],
                                (DataReplayer.strings)[10]
                        )
                ;
        File sourceFile = new File(sourcePath);
        String fileName = sourceFile.getName();
        String parentDir = sourceFile.getParent();
        if (fileName.contains(""))
        {
            // The extension is everything after the last dot and the base name everything before
            // it, so "a.b.dgo" gives extension "dgo" and base name "a.b".
            int extensionStart = fileName.lastIndexOf('.') + 1;
            String extension = fileName.substring(extensionStart, fileName.length());
            // For a name with no dot this is -1, and substring(0, -1) then throws
            // StringIndexOutOfBoundsException.
            int dotIndex = fileName.lastIndexOf('.');
            String baseName = fileName.substring(0, dotIndex);
            // The extension is upper-cased to match the enum constant name, so "dgo" and "DGO"
            // both select DGO. An extension with no matching constant makes valueOf throw
            // IllegalArgumentException.
            DataFormat format = DataFormat.valueOf(extension.toUpperCase());
            // The entry is checked before any load, so a missing entry is reported with the full
            // path in both status and the error log.
            if (!MeasurementPackLoader.hasEntry(parentDir, baseName, format))
            {
                status = (DataReplayer.strings)[9] + sourcePath;
                logger.error(status);
                return false;
            }
            // With flag at zero, each case loads one list and breaks: DGO and DTX fill dataList,
            // TXT fills measurementPacks, and MPGO tries packs first.
            switch (format)
            {
                case DGO:
                    logger.debug((DataReplayer.strings)[13]);
                    dataList =
                            MeasurementPackLoader.loadData
                                    (
                                            parentDir, baseName, format
                                    );
                    if (flagValue == 0)
                        break;
                case DTX:
                    logger.debug((DataReplayer.strings)[3]);
                    dataList =
                            MeasurementPackLoader.loadData
                                    (
                                            parentDir, baseName, format
                                    );
                    if (flagValue == 0)
                        break;
                case MPGO:
                    logger.debug((DataReplayer.strings)[5]);
                    measurementPacks =
                            MeasurementPackLoader.loadPacks
                                    (
                                            parentDir, baseName, format
                                    );
                    // When no packs come back for an MPGO entry, the same entry is loaded as plain
                    // Data instead, so that file is replayed through typed dispatch.
                    if (measurementPacks == null)
                    {
                        logger.debug((DataReplayer.strings)[7]);
                        dataList =
                                MeasurementPackLoader.loadData
                                        (
                                                parentDir, baseName, format
                                        );
                        if (flagValue == 0)
                            break;
                        measurementPacks =
                                MeasurementPackLoader.loadPacks
                                        (
                                                parentDir, baseName, format
                                        );
                        break;
                    }
                    break;
                case TXT:
                    measurementPacks =
                            MeasurementPackLoader.loadPacks
                                    (
                                            parentDir, baseName, format
                                    );
                    break;
            }
            // Sorting and configuration registration happen only on success, so a failed load
            // registers no configuration listeners.
            if ((dataList != null) || (measurementPacks != null))
            {
                long sortStart, sortEnd;
                // The difference between the two System.currentTimeMillis readings is the sort
                // time in milliseconds, and it is logged at info level.
                sortStart = System.currentTimeMillis();
                sortLists();
                sortEnd = System.currentTimeMillis();
                logger.info((DataReplayer.strings)[8] + (sortEnd - sortStart) + (DataReplayer.strings)[1]);
                // The two boolean keys start at FlagConstants.DEFAULT_FLAG and share
                // dataConfigListener. The speed key gets its own listener, which recomputes
                // loopDelay and speed from each new value.
                Configuration2.addValue
                        (
                                (DataReplayer.strings)[16],
                                FlagConstants.DEFAULT_FLAG,
                                dataConfigListener
                        );
                Configuration2.addValue
                        (
                                (DataReplayer.strings)[15],
                                FlagConstants.DEFAULT_FLAG,
                                dataConfigListener
                        );
                Configuration2.addValue
                        (
                                (DataReplayer.strings)[14],
                                (DataReplayer.strings)[12],
                                speedConfigListener
                        );
                if (LifecycleComponent.toggled)
                    flag = flagValue + 1;
                return true;
            }
            // Reached when the loader returned null for every list. Unlike a missing entry, this
            // case sets status without logging an error.
            status = (DataReplayer.strings)[4];
        }
        else
            logger.error((DataReplayer.strings)[6]);
        return false;
    }

    /**
     * Shutdown method. Empties listener maps.
     */
    @Override
    protected final void doShutdown()
    {
        // After all listeners are dropped, items are dispatched to no one until listeners attach
        // again.
        listenersByType.clear();
        listeners.clear();
        // Each key registered in doInitialize is passed to Configuration2.register with the same
        // listener instance it was added with.
        Configuration2.register
                (
                        (DataReplayer.strings)[15],
                        dataConfigListener
                );
        Configuration2.register
                (
                        (DataReplayer.strings)[16],
                        dataConfigListener
                );
        Configuration2.register
                (
                        (DataReplayer.strings)[14],
                        speedConfigListener
                );
    }

    /**
     * @return True if activation was successful, false otherwise.
     */
    @Override
    protected final boolean doActivate()
    {
        // The fresh task starts at index 0. Because its stop request is cleared before
        // Thread.start, run is guaranteed to see the cleared value.
        task = new ReplayTask(this);
        ReplayTask.setStopRequested(task, false);
        thread = new Thread(task);
        thread.start();
        // The superclass activation step runs after the replay thread has already started.
        return super.doActivate();
    }

    /**
     * Deactivates the thread when deactivating the model.
     */
    @Override
    protected final void doDeactivate()
    {
        // run checks the stop request only at the end of each step, so the thread is also
        // interrupted and then joined until run returns.
        if (task != null)
            task.stop();
        if (thread != null)
        {
            thread.interrupt();
            try
            {
                thread.join();
            } catch (InterruptedException e)
            {
                if (logger.isTraceEnabled())
                    logger.trace
                            ((DataReplayer.strings)[0]);
            }
        }
        super.doDeactivate();
    }
    /**
     * These package-level static accessors let ReplayTask and the configuration listeners read and
     * write this replayer's private state.
     */
    static final Logger getLogger()
    {
        return logger;
    }
    /**
     * Raw List returns leave callers to cast each element; ReplayTask casts to
     * ExtendedMeasurementPack or Data.
     */
    @SuppressWarnings("unchecked")
    static final List getMeasurementPacks(DataReplayer owner)
    {
        return owner.measurementPacks;
    }
    @SuppressWarnings("unchecked")
    static final List getDataList(DataReplayer owner)
    {
        return owner.dataList;
    }
    /**
     * loop stays false until setLoop is called, so by default replay ends after the last item.
     */
    static final boolean isLoop(DataReplayer owner)
    {
        return owner.loop;
    }
    static final void setLoop(DataReplayer owner, boolean loop)
    {
        owner.loop = loop;
    }
    /**
     * These let ReplayTask reach the private dispatch methods, which take the listener locks on
     * the replay thread.
     */
    static final void dispatchPack
            (
                    DataReplayer owner,
                    ExtendedMeasurementPack pack
            )
    {
        owner.dispatchPack(pack);
    }
    static final void setLoopDelay
            (
                    DataReplayer owner,
                    long loopDelay
            )
    {
        owner.loopDelay = loopDelay;
    }
    static final void dispatchData
            (
                    DataReplayer owner,
                    Data data
            )
    {
        owner.dispatchData(data);
    }
    /**
     * Read by ReplayTask before every sleep, so a new speed applies from the next gap.
     */
    static final float getSpeed(DataReplayer owner)
    {
        return owner.speed;
    }
    static final long getLoopDelay(DataReplayer owner)
    {
        return owner.loopDelay;
    }
    static final void setSpeed
            (
                    DataReplayer owner,
                    float speed
            )
    {
        owner.speed = speed;
    }
    /**
     * Table of keys and log texts, looked up by fixed index throughout the class.
     */
    private static final String[] strings;
    // Decodes the string table.
    static
    {
        // Each pass XORs every character of the current text with a repeating five-value key and
        // stores the result at index. It then moves state and index on by one, and the table is
        // published to strings only after the last of its twenty entries is written.
        String[] decodedStrings = new String[20];
        int length; int index = 0; int state = -1;
        String encoded = "";
        decode:
        while (true)
        {
            char[] chars = encoded.toCharArray();
            length = chars.length;
            for (int position = 0; length > position; ++position)
            {
                char ch = chars[position];
                int key;
                // The key cycles through five values, so positions 0, 5 and 10 use the first
                // value, positions 1, 6 and 11 the second, and so on.
                switch (position % 5)
                {
                    case 0:
                        key = 79;
                        break;
                    case 1:
                        key = 13;
                        break;
                    case 2:
                        key = 73;
                        break;
                    case 3:
                        key = 52;
                        break;
                    default:
                        key = 40;
                }
                chars[position] = (char)(ch ^ key);
            }
            // Interning makes each entry the shared canonical instance of its text.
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
                    encoded = "";
                    state = 6;
                    index = 7;
                    continue;
                case 6:
                    decodedStrings[index] = decoded;
                    encoded = "";
                    state = 7;
                    index = 8;
                    continue;
                case 7:
                    decodedStrings[index] = decoded;
                    encoded = "";
                    state = 8;
                    index = 9;
                    continue;
                case 8:
                    decodedStrings[index] = decoded;
                    encoded = "";
                    state = 9;
                    index = 10;
                    continue;
                case 9:
                    decodedStrings[index] = decoded;
                    encoded = "";
                    state = 10;
                    index = 11;
                    continue;
                case 10:
                    decodedStrings[index] = decoded;
                    encoded = "";
                    state = 11;
                    index = 12;
                    continue;
                case 11:
                    decodedStrings[index] = decoded;
                    encoded = "";
                    state = 12;
                    index = 13;
                    continue;
                case 12:
                    decodedStrings[index] = decoded;
                    encoded = "";
                    state = 13;
                    index = 14;
                    continue;
                case 13:
                    decodedStrings[index] = decoded;
                    encoded = "";
                    state = 14;
                    index = 15;
                    continue;
                case 14:
                    decodedStrings[index] = decoded;
                    encoded = "";
                    state = 15;
                    index = 16;
                    continue;
                case 15:
                    decodedStrings[index] = decoded;
                    encoded = "";
                    state = 16;
                    index = 17;
                    continue;
                case 16:
                    decodedStrings[index] = decoded;
                    encoded = "";
                    state = 17;
                    index = 18;
                    continue;
                case 17:
                    decodedStrings[index] = decoded;
                    encoded = "";
                    state = 18;
                    index = 19;
                    continue;
                case 18:
                    decodedStrings[index] = decoded;
                    strings = decodedStrings;
                    break decode;
            }
            // The first pass starts with state -1, matches no case and lands here, filling entry 0
            // before the state chain begins.
            decodedStrings[index] = decoded;
            encoded = "";
            state = 0;
            index = 1;
        }
    }
}
