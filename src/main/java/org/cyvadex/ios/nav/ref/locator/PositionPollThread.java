/*
 * Thread that repeatedly reads the position of a ReferenceLocator3's main set and passes each
 * valid one to that locator's sampler. It sleeps for a configured interval between reads. Before
 * the first read it refreshes the owner's location context. It stops once the owner's motion model
 * reports that it has finished.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.util.SleepUtil;
import org.cyvadex.ios.nav.pos.Position3D;

/**
 * thread which polls for the position of a configured source and forwards location data to a sampler.
 */
class PositionPollThread extends Thread {
    /**
     * instantiates the thread with a source and a configured interval.
     * 
     * @param referenceLocator3 - ReferenceLocator3 which owns this thread.
     */
    public PositionPollThread(final ReferenceLocator3 referenceLocator3) {
        super();
        
        owner = referenceLocator3;
        // The interval is read from configuration with strings[0] as the default. A value that
        // Long.parseLong rejects throws NumberFormatException, and the thread is never
        // constructed.
        intervalMs = Long.parseLong(Configuration2.getValue(strings[1], strings[0]));
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see Runnable#run()
     */
    @Override
    public final void run() {
        final boolean b = ReferenceLocator2.traceEnabled;
        
        // The context is refreshed once, before any position is read.
        owner.locationContext.refresh();

        if (b || !ReferenceLocator3.getMotionModel(owner).isFinished()) {
            // The finish check comes after each sleep, so the loop may run one interval past the
            // finish. Null or invalid positions are skipped, and the sampler keeps its last value.
            do {
                final Position3D p = ReferenceLocator3.getMainSet(owner).getPosition();
                if (p != null) {
                    if (p.valid)
                        ReferenceLocator3.getSampler(owner).setPosition(p);
                }
                
                SleepUtil.sleep(intervalMs);
                
            } while (!ReferenceLocator3.getMotionModel(owner).isFinished());
        }
    }
    
    /**
     * instance of ReferenceLocator3 which owns and configured this thread.
     */
    final ReferenceLocator3 owner;
    
    private static final String[] strings;
    
    /**
     * Field initializers run before the constructor body, so this 1000 is always overwritten by
     * the configured interval.
     */
    private long intervalMs = 1000;
    
    static {
        // The default case fills slot 0; case 0 fills slot 1 and publishes the array. Each
        // character is XORed with one of five values chosen by position modulo 5.
        String[] strs = new String[2];
        String str = "";
        int x = -1, y = 0;
        decode:
        while (true) {
            char[] chars = str.toCharArray();
            for (int i = 0, size = chars.length; size > i; i++) {
                int index = i % 5;
                char c = chars[i];
                switch (index) {
                case 0:
                    c ^= 13;
                    break;
                case 1:
                    c ^= 17;
                    break;
                case 2:
                    c ^= 117;
                    break;
                case 3:
                    c ^= 44;
                    break;
                default:
                    c ^= 87;
                }
                chars[i] = c;
            }
            String t = new String(chars).intern();
            switch (x) {
            case 0:
                strs[y] = t;
                strings = strs;
                break decode;
            default:
                strs[y] = t;
                str = "";
                x = 0;
                y = 1;
            }
        }
    }
}
