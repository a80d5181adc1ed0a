/*
 * Collects acceleration samples from a PageContext reader on a worker thread and hands them out in
 * batches. doInitialize looks up the PageContext and reads the filter settings, so it must run
 * before doActivate, which opens the reader on _source. doActivate limits the reader to one tag
 * when filtering is on. runTask reads one payload per pass until stopping is set and appends
 * acceleration data to _buffer. takeSamples empties that buffer under the same lock. doDeactivate
 * stops the worker thread and doShutdown discards any samples not yet taken.
 */
package org.cyvadex.ios.nav.tool;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.PageContext;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.Resource;
import org.cyvadex.ios.common.Tag;
import org.cyvadex.ios.common.TreeNode;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.KeyType;
import org.cyvadex.ios.common.startup.ThreadedComponent;
import org.cyvadex.ios.nav.data.AccelerationData;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.DataType;

public class AccelerationRecorder extends ThreadedComponent {

    /** encoded string table **/
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    private Resource _reader;
    private boolean _filterEnabled;
    private PageContext _source;
    /**
     * -1 means no numeric filter was configured, and doActivate then builds the filter tag from
     * the string table instead.
     */
    private int _filterValue = -1;
    /**
     * The worker thread adds to this list and callers of takeSamples empty it, so every access
     * locks on the list itself.
     */
    private final List<AccelerationData> _buffer = new ArrayList<AccelerationData>();

    /** XOR with a repeating five character key **/
    private static String decode(String s) {
        // Each character is XORed with one of five key values chosen by index mod 5, so decoding a
        // decoded string gives back the input; the result is interned.
        char[] cs = s.toCharArray();
        for(int i = 0; i < cs.length; i++) {
            int key;
            switch(i % 5) {
                case 0: key = 89; break;
                case 1: key = 60; break;
                case 2: key = 94; break;
                case 3: key = 86; break;
                default: key = 71;
            }
            cs[i] = (char) (key ^ cs[i]);
        }
        return new String(cs).intern();
    }

    private void addSample(AccelerationData d) {
        synchronized(this._buffer) {
            this._buffer.add(d);
        }
    }

    /**
     * Samples are returned in the same order that they have been acquired.
     */
    public final List<AccelerationData> takeSamples() {
        /** result aggregate **/
        List<AccelerationData> result = new ArrayList<AccelerationData>();
        /** acquire lock  **/
        synchronized(this._buffer) {
            /** nothing recorded: hand out an empty sample **/
            if(this._buffer.size() == 0) {
                // An empty buffer gives a list holding one default AccelerationData, never an
                // empty list. Two calls with no data in between each return one fresh default
                // sample.
                this._buffer.add(new AccelerationData());
            }
            /** bulk transfer/copy objects **/
            result.addAll(this._buffer);
            // The copy and the clear happen under the same lock, so each sample is returned by
            // exactly one call.
            this._buffer.clear();
            /** suite **/
            return(result);
        }
    }

    @Override
    protected final void runTask() {
        for(; !this.stopping;) {
            Data data = null;
            // A handle is taken on each pass, and stopping is checked only between passes, so a
            // pass already running finishes before the loop ends.
            TreeNode rh = this._reader.getHandle();
            try {
                data = (Data) rh.getPayload();
            }
            catch(ClassCastException e) {
                // A payload that is not a Data is logged and skipped, and data stays null.
                logger.error(STRINGS[7], e);
            }
            // Only payloads typed ACCELERATION are cast and buffered; all others are dropped.
            if(data != null && data.getDataType() == DataType.ACCELERATION) {
                this.addSample((AccelerationData) data);
            }
            // The reader is closed after every payload, whether it was kept or not.
            this._reader.close();
        }
    }

    @Override
    protected final boolean doInitialize() {
        /** autoboxing **/
        Boolean flag = false;
        this._source = (PageContext) RegistryFacade.lookup(PageContext.class);
        if(this._source == null) {
            // Without a registered PageContext, initialization fails before any configuration is
            // read.
            logger.error(STRINGS[5]);
            return(false);
        }
        /** read the flag **/
        flag = Boolean.parseBoolean(Configuration2.getValue(STRINGS[4], PathConstants.defaultFilterEnabled, KeyType.FIRST));
        this._filterEnabled = flag.booleanValue();
        if(this._filterEnabled == true) {
            // The numeric filter is read only when filtering is on. A missing value leaves
            // _filterValue at -1, and a non-numeric one makes parseInt throw.
            String value = Configuration2.findValue(STRINGS[6]);
            if(value != null) {
                this._filterValue = Integer.parseInt(value);
            }
        }
        return(super.doInitialize());
    }

    @Override
    protected final void doShutdown() {
        synchronized(this._buffer) {
            // Clearing under the lock drops any samples not yet taken, so a takeSamples call after
            // shutdown gets only the default sample.
            this._buffer.clear();
        }
        this._source = null;
        logger.debug(STRINGS[8]);
        super.doShutdown();
    }

    @Override
    protected final boolean doActivate() {
        /** generic **/
        List<Tag> keys = new ArrayList<Tag>();
        /** restrict the reader to one tag when filtering is enabled **/
        if(_filterEnabled == true) {
            // With filtering on and a filter value of 7, the reader opens with Tag(7). With
            // filtering on and no value, it opens with a tag built from the string table. With
            // filtering off, the tag array is empty.
            keys.add((this._filterValue != -1 ? new Tag(this._filterValue) : new Tag(STRINGS[3])));
        }
        this._reader = this._source.open(keys.toArray(new Tag[keys.size()]));
        /** check for errors **/
        if(this._reader == null) {
            logger.error(STRINGS[2]);
            // A null reader fails activation, and the base doActivate is reached only once a
            // reader is open.
            return(false);
        }
        /** suite **/
        return(super.doActivate());
    }

    @Override
    protected final void doDeactivate() {
        logger.debug(STRINGS[1]);
        super.doDeactivate();
        // Base deactivation runs first, then the worker thread is shut down with a timeout of 100.
        this.shutdownWithTimeout(100L);
        logger.debug(STRINGS[0]);
    }

    private static final Logger logger = Logger.getLogger(AccelerationRecorder.class);
}
