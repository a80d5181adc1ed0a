/*
 * Polls every 200 ms and, once more than 12 000 ms have passed since the last collection, gathers
 * the shared measurement stack's contents as of the current time. The result is stored as the
 * driver's latest data. Because lastRun starts at 0, the first collection happens on the first
 * pass. An interrupted sleep is logged and the loop continues.
 */
package org.cyvadex.ios.nav.dev.snet;

import org.cyvadex.ios.nav.data.SNETData;

/**
 * thread periodically collecting the measurements (dropping timed out ones) and updating the
 * latest data of the driver
 */
class SNETDriverImplJNI$PostProcessThread extends Thread
{
    //=====================================================================C=
    //------------------------------------------------------------Attributes-=
    private boolean stopped;

    final SNETDriverImplJNI driver;

    private final SNETDriverImplJNI$MeasurementStack measurementStack;
    //=====================================================================C=
    //-------------------------------------------------------------Methods-=
    public SNETDriverImplJNI$PostProcessThread(SNETDriverImplJNI driver, SNETDriverImplJNI$MeasurementStack measurementStack)
    {
        this.driver = driver;
        this.measurementStack = measurementStack;
    }

    @Override
    public void run()
    {
        System.currentTimeMillis();
        // Starting at 0 makes now - lastRun exceed 12000 at once, so data is published without a
        // 12 s wait.
        long lastRun = 0L;

        while (stopped == false) {
            long now = System.currentTimeMillis();

            // Example: lastRun 1000 and now 13 100 gives 12 100, which collects; at now 13 000 the
            // difference is exactly 12 000, so it waits.
            if (now - lastRun > 12000L) {
                // The same now value is the reference for the 12 000 ms expiry inside
                // collectMeasurements.
                SNETData data = measurementStack.collectMeasurements(now);
                // setLatestData is synchronized on the driver, so readData sees either the old or
                // the new object.
                SNETDriverImplJNI.setLatestData(driver, data);
                lastRun = now;
            }

            try {
                // The 200 ms sleep bounds how late a collection can run past the 12 s mark.
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                // An interrupt does not stop the loop; it is logged and polling continues.
                SNETDriverImplJNI.getLogger().error(this + logMessage);
            }
        }
    }

    /**
     * decodes a string constant
     */
    private static String decode(String encoded)
    {
        // Same XOR scheme as the other decoders, with a five-key cycle indexed by position modulo
        // 5.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    //=====================================================================C=
    //-------------------------------------------------------Clinit and Init-=
    private static final String logMessage = decode("");
    //=====================================================================C=
}
