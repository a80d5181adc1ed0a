/*
 * Restarts a NavigatorUnit on its own thread: while holding the unit's lock it deactivates and
 * then activates the unit, so code synchronizing on that lock cannot run between the two steps,
 * then logs a debug message after releasing the lock.
 */
package org.cyvadex.ios.nav.ref.locator;

class NavigatorThread extends Thread {
	
	private static final String[] strings = { decode(""),
											  decode("") };
	
	final NavigatorUnit unit;

	/** xor-decodes a string constant */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int pos = i % 5;
			chars[i] = (char) ((pos == 0 ? 114 : pos == 1 ? 121 : pos == 2 ? 38 : pos == 3 ? 104 : 43) ^ chars[i]);
		}
		return new String(chars).intern();
	}
	
    public NavigatorThread(NavigatorUnit target) {
    	super(strings[1]);
    	unit = target;
    }
    
    @Override
    public void run() {
        synchronized(NavigatorUnit.getLock(unit)) {
            unit.doDeactivate();
            unit.doActivate();
        }
        NavigatorUnit.getLog().debug(strings[0]);
    }
}
