package org.cyvadex.ios.nav.ref.locator;

/**
 * Thread that sleeps for a given period.
 */
class SleepThread extends Thread {
    /** Masked string constant. */
    private static final String TEXT = decode("");

    /** Sleep interval in msec.  */
    private long delay;

    /**
     * Construct sleep thread for a given period.
     * @param delay sleep interval in msec.
     */
    public SleepThread(final long delay) {
        this.delay = delay;
    }

    /**
     * Unmasks a string constant.
     * @param masked masked text
     * @return plain text
     */
    private static String decode(final String masked) {
        final int[] key = {66, 52, 62, 112, 55};
        final char[] chars = masked.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            chars[n] = (char) (chars[n] ^ key[n % key.length]);
        }
        return new String(chars).intern();
    }
    
    /**
    * Sleep.
    */
    @Override
    public void run() {
        try {
            sleep(delay);
        } catch (InterruptedException e) {
            ThreadedTimer.getLogger().trace(TEXT);
        }
    }
}
