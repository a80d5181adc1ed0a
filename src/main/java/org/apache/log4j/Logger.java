/*
 * Implements a small Logger with the log4j method names that writes each message to System.out.
 * setupLogging must run first: it records the start time, may silence or redirect System.out and
 * System.err to files, registers configuration listeners and sets configured, and until then
 * printout writes nothing. Loggers are cached by name in a static map, but the level, the enable
 * flag and the display flags are static and shared by every instance. Each log method compares the
 * shared level with its own fixed threshold, from fatal at 1 to trace at 6, and passes a label
 * from the string table to printout, which adds the enabled prefix fields.
 */
package org.apache.log4j;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.cyvadex.ios.common.ClientConstants;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.SilentPrintStream;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;

public final class Logger
{
    private final String name;
    /**
     * Must be true together with configured for printout to write anything; the isXxxEnabled
     * checks read only this flag and the level.
     */
    private static boolean enabled = false;
    /**
     * Set only at the end of setupLogging, so messages logged before the first setup are dropped.
     */
    private static boolean configured = false;
    /**
     * Set by each setupLogging call; the elapsed fields and the timestamp in file names count from
     * it, so a second setup restarts them.
     */
    private static long startTime;
    private static boolean showThreadName = false;
    private static boolean showLoggerName = false;
    private static boolean showElapsedMillis = false;
    private static boolean showElapsedSeconds = false;
    private static boolean showDate = false;
    private static boolean showMemory = false;
    private static boolean showLevel = false;
    /**
     * Read as the count of earlier setups; it rises only when LifecycleComponent.toggled is true
     * at the end of setupLogging.
     */
    public static int setupCount = 0;
    private static final String strings[];
    /**
     * Highest threshold that still prints: 6 prints every level, and 0 or below prints nothing,
     * since fatal needs at least 1.
     */
    private static int level;
    private static final Map<String, Logger> loggers;

    static 
    {
        // Obfuscated string table, decoded with a repeating five character XOR key
        String encoded[] = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // Sized to match the 34 entries of encoded, which the indexes used below depend on.
        String decoded[] = new String[34];
        for(int index = 0; index < encoded.length; index++)
        {
            char chars[] = encoded[index].toCharArray();
            for(int position = 0; position < chars.length; position++)
            {
                int key;
                // The character's position modulo 5 picks one of five key characters, so the same
                // position in every entry uses the same key.
                switch(position % 5)
                {
                case 0:
                    key = '`';
                    break;

                case 1:
                    key = 'i';
                    break;

                case 2:
                    key = 'V';
                    break;

                case 3:
                    key = '/';
                    break;

                default:
                    key = ')';
                    break;
                }
                chars[position] = (char)(key ^ chars[position]);
            }
            // Interning lets equal entries share one String instance.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        // Default level 6 lets all six levels through until setLevel changes it.
        level = 6;
        loggers = new HashMap<String, Logger>();
    }

    private Logger(String name)
    {
        this.name = name;
    }

    static void setShowThreadName(boolean value)
    {
        showThreadName = value;
    }

    static void setShowLoggerName(boolean value)
    {
        showLoggerName = value;
    }

    static void setEnabled(boolean value)
    {
        enabled = value;
    }

    static void setShowDate(boolean value)
    {
        showDate = value;
    }

    static void setShowElapsedMillis(boolean value)
    {
        showElapsedMillis = value;
    }

    static void setShowElapsedSeconds(boolean value)
    {
        showElapsedSeconds = value;
    }

    static void setShowMemory(boolean value)
    {
        showMemory = value;
    }

    static void setShowLevel(boolean value)
    {
        showLevel = value;
    }

    /**
     * Values above 6 act like 6, and values of 0 or below silence all levels.
     */
    static void setLevel(int value)
    {
        level = value;
    }

    /** Level of a level label, or -1 for no label. */
    static int levelOf(String label)
    {
        // Table positions of the fatal, error, warn, info, debug and trace labels, in level order;
        // for example a label equal to strings[8], the warn label, ignoring case, matches at i = 2
        // and returns 3.
        int[] index = {10, 9, 8, 1, 2, 0};
        for(int i = 0; i < index.length; i++)
            if(strings[index[i]].equalsIgnoreCase(label))
                return i + 1;
        return -1;
    }

    public static Logger getLogger(Class<?> clazz)
    {
        return getLogger(clazz.getName());
    }

    /**
     * Repeated calls with the same name return the same instance; the Class overload uses the
     * class's fully qualified name as the key.
     */
    public static Logger getLogger(String name)
    {
        Logger logger = (Logger)loggers.get(name);
        if(logger == null)
        {
            logger = new Logger(name);
            loggers.put(name, logger);
        }
        return logger;
    }

    private void printout(String label, Object message, Throwable throwable)
    {
        // Both are plain booleans, so the non-short-circuit & gives the same result as &&.
        if(enabled & configured)
        {
            if(showDate)
            {
                System.out.print("");
                System.out.print(new Date());
                System.out.print(strings[3]);
            }
            if(showElapsedMillis)
            {
                System.out.print("");
                // Elapsed time since the last setupLogging, for example 2500 when setup ran 2.5
                // seconds ago.
                System.out.print((new StringBuilder()).append(System.currentTimeMillis() - startTime).append(strings[7]).toString());
                System.out.print(strings[3]);
            }
            if(showElapsedSeconds)
            {
                System.out.print("");
                // Integer division truncates, so 2500 ms prints as 2.
                System.out.print((new StringBuilder()).append((System.currentTimeMillis() - startTime) / 1000L).append(strings[5]).toString());
                System.out.print(strings[3]);
            }
            if(showMemory)
            {
                System.out.print("");
                // Prints total, used (total minus free) and free heap, each divided by 1024 and
                // truncated, so 1048576 bytes prints as 1024.
                System.out.print((new StringBuilder()).append(Runtime.getRuntime().totalMemory() / 1024L).append(strings[4]).toString());
                System.out.print((new StringBuilder()).append((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024L).append(strings[4]).toString());
                System.out.print((new StringBuilder()).append(Runtime.getRuntime().freeMemory() / 1024L).append("").toString());
                System.out.print(strings[3]);
            }
            if(showThreadName)
            {
                System.out.print("");
                System.out.print(Thread.currentThread().getName());
                System.out.print(strings[3]);
            }
            if(showLevel)
                System.out.print(label);
            if(showLoggerName)
            {
                System.out.print(" ");
                System.out.print(name);
                System.out.print(strings[6]);
            }
            System.out.print(message);
            // The throwable's message and stack trace go to System.out as well, so they follow any
            // redirection done in setupLogging.
            if(throwable != null)
            {
                System.out.print("\n");
                System.out.print(throwable.getMessage());
                System.out.print("\n");
                throwable.printStackTrace(System.out);
            }
            System.out.println("");
        }
    }

    private static void registerConfigurables()
    {
        // Each configuration key is paired with a default value and a listener object; the default
        // for the level key is the error label, which levelOf maps to 2.
        Configuration2.addValue(strings[27], ClientConstants.DEFAULT_SHOW_THREAD_NAME, new ThreadNameListener());
        Configuration2.addValue(strings[32], ClientConstants.DEFAULT_SHOW_LOGGER_NAME, new LoggerNameListener());
        Configuration2.addValue(strings[30], ClientConstants.DEFAULT_ENABLED, new EnabledListener());
        Configuration2.addValue(strings[28], ClientConstants.DEFAULT_SHOW_DATE, new DateListener());
        Configuration2.addValue(strings[31], strings[31], new ElapsedMillisListener());
        Configuration2.addValue(strings[25], ClientConstants.DEFAULT_SHOW_ELAPSED_SECONDS, new ElapsedSecondsListener());
        Configuration2.addValue(strings[33], ClientConstants.DEFAULT_SHOW_MEMORY, new MemoryListener());
        Configuration2.addValue(strings[26], ClientConstants.DEFAULT_SHOW_LEVEL_LABEL, new LevelLabelListener());
        Configuration2.addValue(strings[29], strings[9], new LevelListener());
    }

    public static void setupLogging()
    {
        // Snapshot taken before anything changes, so count is 0 on a first setup and on every
        // setup that ran while LifecycleComponent.toggled was false.
        int count = setupCount;
        String outFile = Configuration2.findValue(strings[24], FlagConstants.DEFAULT_TIMESTAMP_FILES);
        boolean timestampFiles = Boolean.valueOf(outFile).booleanValue();
        startTime = System.currentTimeMillis();
        outFile = Configuration2.findValue(strings[11], strings[18]);
        String errFile = Configuration2.findValue(strings[23], strings[13]);
        if(timestampFiles)
        {
            String timestamp = (new StringBuilder()).append("").append(startTime).append(strings[12]).toString();
            // Each marker in the file names becomes the start time followed by the marker, for
            // example start time 1000 puts "1000" before the marker.
            outFile = outFile.replace(strings[12], timestamp);
            errFile = errFile.replace(strings[12], timestamp);
        }
        boolean silenceOut = Boolean.valueOf(Configuration2.getValue(strings[16], ClientConstants.DEFAULT_SILENCE_OUT)).booleanValue();
        if(silenceOut)
            System.setOut(SilentPrintStream.getStream());
        // On a first setup a silenced stream stays silent, but on a later setup the file redirect
        // replaces the silent stream; the file path is the configured prefix followed by the name.
        if((!silenceOut || count != 0) && !strings[17].equals(outFile))
            try
            {
                // FileOutputStream without an append flag truncates an existing file; the
                // PrintStream flushes automatically.
                System.setOut(new PrintStream(new FileOutputStream((new StringBuilder()).append(Configuration2.findValue(strings[21])).append(outFile).toString()), true, strings[22]));
            }
            catch(FileNotFoundException e)
            {
                // This report goes to whatever System.out is at this point, possibly the silent
                // stream.
                System.out.println(strings[19]);
            }
            catch(UnsupportedEncodingException e)
            {
                System.out.println(strings[15]);
            }
        boolean silenceErr = Boolean.valueOf(Configuration2.getValue(strings[20], ClientConstants.DEFAULT_SILENCE_ERR)).booleanValue();
        if(silenceErr)
            System.setErr(SilentPrintStream.getStream());
        // Mirrors the System.out handling above, with its own silence setting and file name.
        if((!silenceErr || count != 0) && !strings[17].equals(errFile))
            try
            {
                System.setErr(new PrintStream(new FileOutputStream((new StringBuilder()).append(Configuration2.findValue(strings[21])).append(errFile).toString()), true, strings[22]));
            }
            catch(FileNotFoundException e)
            {
                // Failures for the error stream are also reported on System.out, not on
                // System.err.
                System.out.println(strings[14]);
            }
            catch(UnsupportedEncodingException e)
            {
                System.out.println(strings[15]);
            }
        // Registered after the streams are set up and before configured becomes true.
        registerConfigurables();
        configured = true;
        // Without the toggle the counter stays put, so the next setup again takes the first-setup
        // path.
        if(LifecycleComponent.toggled)
            setupCount = count + 1;
    }

    public void debug(Object message)
    {
        // Debug is level 5, so it prints at level 5 or 6.
        if(level >= 5)
            printout(strings[2], message, null);
    }

    public void debug(Object message, Throwable throwable)
    {
        if(level >= 5)
            printout(strings[2], message, throwable);
    }

    public void error(Object message)
    {
        // Error prints from level 2 upward, the same label the level key uses as its default.
        if(level >= 2)
            printout(strings[9], message, null);
    }

    public void error(Object message, Throwable throwable)
    {
        if(level >= 2)
            printout(strings[9], message, throwable);
    }

    public void fatal(Object message)
    {
        // Fatal has the lowest threshold and prints whenever the level is at least 1.
        if(level >= 1)
            printout(strings[10], message, null);
    }

    public void fatal(Object message, Throwable throwable)
    {
        if(level >= 1)
            printout(strings[10], message, throwable);
    }

    public void info(Object message)
    {
        if(level >= 4)
            printout(strings[1], message, null);
    }

    public void info(Object message, Throwable throwable)
    {
        if(level >= 4)
            printout(strings[1], message, throwable);
    }

    public boolean isDebugEnabled()
    {
        // Does not check configured, so it can return true while printout still drops messages
        // before setupLogging.
        return enabled && level >= 5;
    }

    public boolean isInfoEnabled()
    {
        return enabled && level >= 4;
    }

    public boolean isTraceEnabled()
    {
        // Trace prints only at the top level, 6, which is also the initial level.
        return enabled && level >= 6;
    }

    public boolean isWarnEnabled()
    {
        return enabled && level >= 3;
    }

    public void trace(Object message)
    {
        if(level >= 6)
            printout(strings[0], message, null);
    }

    public void trace(Object message, Throwable throwable)
    {
        if(level >= 6)
            printout(strings[0], message, throwable);
    }

    public void warn(Object message)
    {
        // Warn prints from level 3 upward.
        if(level >= 3)
            printout(strings[8], message, null);
    }

    public void warn(Object message, Throwable throwable)
    {
        if(level >= 3)
            printout(strings[8], message, throwable);
    }
}
