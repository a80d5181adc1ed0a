package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.util.SleepUtil;

/**
 * Watches the time elapsed since the last change of a <i>LocatorService</i>.
 * Once the permitted interval is exceeded, the current source is published
 * to the configuration and set as the default source, after which the
 * thread ends.
 */
class PollingThread2 extends Thread {
	
	private static final String[] strings;
	static
	{
		String[] a = new String[3];
		int b = -1;
		while (true) {
			char[] c = "".toCharArray();
			for (int d = 0, e = c.length; e > d; d++) {
				char f = c[d];
				switch (d % 5) {
				case 0:
					c[d] = (char) (f ^ 0xe);
					break;
				case 1:
					c[d] = (char) (f ^ 0x2e);
					break;
				case 2:
					c[d] = (char) (f ^ 0x44);
					break;
				case 3:
					c[d] = (char) (f ^ 0xb);
					break;
				default:
					c[d] = (char) (f ^ 0x71);
					break;
				}
			}
			String g = new String(c).intern();
			b++;
			switch (b) {
			case 0:
				a[0] = g;
				continue;
			case 1:
				a[1] = g;
				continue;
			case 2:
				a[2] = g;
			}
			break;
		}
		strings = a;
	}

	final LocatorService owner;

    /**
     * Creates this thread with the reference to the owner parameter
     */
    public PollingThread2(LocatorService l) {
    	super();
    	owner = l;
    }

	@Override
    public void run() {
        int i = PositionLocatorThread.instanceCount;
         while((!isInterrupted())) {
             if(!SleepUtil.sleepBetween(System.currentTimeMillis() - LocatorService.getLastChange(owner), LocatorService.getLastFix(owner)))
                break; 
            if(System.currentTimeMillis() > LocatorService.getLastChange(owner) + LocatorService.getLastFix(owner))
                // No change within the permitted interval
            {
                    synchronized(LocatorService.getLock(owner)) {
                    	Configuration2.addValue(strings[2], LocatorService.getCurrentSource(owner));
                   		LocatorService.setDefaultSource(owner, LocatorService.getCurrentSource(owner));
                    } 
                    if(i != 0)
                    	return;
                    break;
                }
       }
            LocatorService.getLog().info(new StringBuilder(strings[1])
            		.append(LocatorService.getCurrentSource(owner))
            		.append(strings[0]).toString());
    }
}
