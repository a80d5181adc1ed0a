/*
 * Locator that fuses several weighted positions into one by a weighted mean of the valid samples.
 * doInitialize wires it to configuration: a ConfigWatcher poller only when a flag setting parses
 * as true, and a ToolSelector on a second setting. runTask wakes once a second until stopping is
 * set, polling the processor if one is attached. doDeactivate stops that processor and poller. The
 * package-level static accessors let helper classes read and set the label, processor and self
 * reference.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.util.SleepUtil;
import org.cyvadex.ios.nav.pos.FilterablePositionSource;
import org.cyvadex.ios.nav.pos.Position3D;

/**
 * provides a simple, rational algorithm for location of a point in the ref.
 */
public class AveragingLocator extends BaseLocator implements ServiceContext {

    /**
     * instantiates a locator with a location context.
     */
    public AveragingLocator(final LocationContext locationContext) {
        super(locationContext);
    }

    static String getLabel(final AveragingLocator locator) {
        return locator.label;
    }

    static Logger getLog() {
        return logger;
    }

    static void setLabel(final AveragingLocator locator, final String label) {
        locator.label = label;
    }

    /**
     * The processor is set only from outside through this setter; runTask and doDeactivate skip it
     * while it is null.
     */
    static void setProcessor(final AveragingLocator locator, final ThreadedTimer processor) {
        locator.processor = processor;
    }

    static ThreadedTimer getProcessor(final AveragingLocator locator) {
        return locator.processor;
    }

    static AveragingLocator getSelf(final AveragingLocator locator) {
        return locator.self;
    }

    @Override
    public void setState(final short s) {
        // state 1 is not replaced by state 3
        if(state != 1 || s != 3)
            state = s;
    }

    @Override
    public boolean isFinished() {
        return stopping;
    }
    
    @Override
    protected boolean doInitialize() {
        // self is assigned here, so getSelf returns null until initialization has run.
        self = this;

        // Boolean.valueOf yields true only for the text "true" in any case; any other value,
        // including null, leaves the poller unset.
        final boolean decimation3 = Boolean.valueOf(Configuration2.getValue(strings[0], FlagConstants.DEFAULT_FLAG));
        if(decimation3) {
            poller = new ConfigWatcher(this);
            Configuration2.addValue(strings[4], FlagConstants.DEFAULT_FLAG, poller);
            System.out.println(strings[2]);
        }

        if(!decimation3 || PositionLocatorThread.instanceCount != 0) {
            if(poller != null)
                Configuration2.register(strings[4], poller);
        }

        // The selector is registered whatever the flag, with strings[3] as the default value.
        ToolSelector selector = new ToolSelector(this);
        Configuration2.addValue(strings[1], strings[3], selector);

        return true;
    }

    @Override
    protected void doDeactivate() {
        // The base class deactivates first; both helpers are optional, so each is null-checked.
        super.doDeactivate();
        if(processor != null) {
            processor.halt();
        }
        if(poller != null) {
            poller.release();
        }
    }

    /**
     * computes a point as the weighted average of the valid samples.
     * @param samples - points in the ref.
     * @param weight - weight provided for each point within the list.
     * @return - computed point.
     */
    @Override
    public Position3D fuse(Position3D[] samples, float[] weight) {

        int v = PositionLocatorThread.instanceCount;

        // A null or empty array gives null, not an invalid position.
        if(samples == null || samples.length == 0) {
            return null;
        }

        // The weight array must be at least as long as samples; invalid samples add neither
        // position nor weight. Example: (0,0,0) weight 1 and (2,4,6) weight 3 give sumd 4 and the
        // point (1.5, 3, 4.5).
        float sumpX = 0, sumpY = 0, sumpZ = 0;
        float sumd = 0;
        for(int i = 0;  i < samples.length || v != 0; i++) {
            if(samples[i].valid) {
                sumpX += samples[i].x * weight[i];
                sumpY += samples[i].y * weight[i];
                sumpZ += samples[i].z * weight[i];
                sumd += weight[i];
            }
        }

        // The result is built from the first sample, and only x, y and z are overwritten below.
        Position3D p = new Position3D(samples[0]);
        if(sumd == 0) {
            // no weight from a valid sample: no average, an invalid copy of the first
            p.valid = false;
            return p;
        }
        p.x = sumpX / sumd;
        p.y = sumpY / sumd;
        p.z = sumpZ / sumd;
        return p;
    }

    @Override
    protected void runTask() {
        final int i = PositionLocatorThread.instanceCount;

        // running is cleared at task start; the state is reset to 0 only when stopping is seen
        // while running is still false.
        setThreadName(strings[5]);
        running = false;

        if(i != 0 || !stopping) {
            do {
                // The one-second sleep comes before each check, so a stop request is noticed up to
                // a second late.
                SleepUtil.sleepSeconds(1L);

                // With a zero count this loop ends in break, so it acts as a single null check on
                // processor; the return of isReady is not used.
                while(processor != null) {
                    if(i != 0) {
                        continue;
                    }

                    if(!stopping) {
                        processor.isReady();

                        if(stopping && !running) {
                            setState((short) 0);
                        }
                    }

                    break;
                }
            } while(!stopping);
        }

        logger.debug(strings[6]);
    }

    /**
     * looks up the position source for an identifier through the location context.
     * @param id - identifier to look up.
     * @return - position source for the identifier.
     */
    @Override
    public FilterablePositionSource lookup(String id) {
        // Delegates to the location context given to the constructor.
        return provider.findPosition(id);
    }

    private static final String[] strings;

    private static final Logger logger;
    static {

        // x records which slot is filled next: the default case fills slot 0, cases 0 to 5 fill
        // slots 1 to 6, and case 5 also publishes the array and creates the logger before leaving
        // the loop. Each pass XORs the characters with a five-value cycle.
        String[] strs = new String[7];
        String str = "";
        int x = -1, y = 0;
        decode:
        while (true) {
            char[] chars = str.toCharArray();
            for (int i = 0, v = chars.length; v > i; i++) {
                chars[i] ^= new int[] {82, 43, 47, 100, 23}[i % 5];
            }
            String t = new String(chars).intern();
            switch (x) {
                case 0:
                    strs[y] = t;
                    str = "";
                    y = 2;
                    x = 1;
                    continue;
                case 1:
                    strs[y] = t;
                    str = "";
                    y = 3;
                    x = 2;
                    continue;
                case 2:
                    strs[y] = t;
                    str = "";
                    y = 4;
                    x = 3;
                    continue;
                case 3:
                    strs[y] = t;
                    str = "";
                    y = 5;
                    x = 4;
                    continue;
                case 4:
                    strs[y] = t;
                    str = "";
                    y = 6;
                    x = 5;
                    continue;
                case 5:
                    strs[y] = t;
                    strings = strs;
                    logger = Logger.getLogger(AveragingLocator.class);
                    break decode;
                default:
                    strs[y] = t;
                    str = "";
                    x = 0;
                    y = 1;
            }
        }
    }

    private ThreadedTimer processor;

    private ConfigWatcher poller;

    private AveragingLocator self;

    private String label = "";
}
