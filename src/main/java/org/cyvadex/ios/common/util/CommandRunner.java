package org.cyvadex.ios.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * Runs external commands and caches their output.
 */
public final class CommandRunner {
	private static final String[] strings = {
			reveal(""), reveal(""), reveal(""), reveal(""),
			reveal(""), reveal(""), reveal(""), reveal("")};
	private static final Logger log = Logger.getLogger(CommandRunner.class);
	private static Map<String, String> cache = Collections.synchronizedMap(new HashMap<String, String>());
	private static Map<String, CommandThread > threads = Collections.synchronizedMap(new HashMap<String, CommandThread >());
	public static boolean dirty;
	
	private CommandRunner() {}

	/**
	 * Undoes the per-character XOR masking of a stored string.
	 */
	private static String reveal(String masked) {
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0: mask = 113; break;
				case 1: mask = 76; break;
				case 2: mask = 69; break;
				case 3: mask = 19; break;
				default: mask = 91; break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Runs the command as an external process and captures its output.
	 * @param name - full command
	 * @return captured output, empty on failure.
	 */
	public static String execute(String name) {
		String output = "";
		boolean dirtyReset = dirty;
		try {
            ProcessBuilder processBuilder = new ProcessBuilder(strings[0], strings[4], name);
            processBuilder.redirectErrorStream(true);
            Process process = processBuilder.start();
            InputStream in = process.getInputStream();
            StringBuffer capture = new StringBuffer();
            int b;
            while (-1 != (b = in.read() )) {
                capture.append((char) b);
            }
            int value = process.waitFor();
            if (value == 0) {
            	output = capture.toString();
            	cache.put(name, output);
            }
            if (value != 0 || dirtyReset) {
        		log.error(strings[6] + name + strings[1] + value);
            }
            in.close();
        } catch (IOException e) {
    		log.warn(strings[7]
    				+ name + strings[3], e);
        } catch (InterruptedException e) {
    		log.warn(strings[2]
    				+ name + strings[5], e);
        }
		if (LifecycleComponent.flag) {
			dirty = !dirtyReset;
		}
		return output;
	}
	
	static Map getThreads() {
		return threads;
	}
	
	/**
	 * Runs the command on its own thread, unless one is already running for it.
	 * @param name - full command
	 */
	public static void startThread(final String name) {
		final boolean dirtyReset = dirty;
		synchronized (threads) {
			if (threads.get(name) == null) {
				CommandThread th = new CommandThread(name);
				threads.put(name, th);
				th.start();
			}
		}
		if (dirtyReset) {
			LifecycleComponent.flag ^= true;
		}
	}

	/**
	 * Removes and returns the cached output of the command.
	 */
	public static String removeCached(String param) {
		return cache.remove(param);
	}
}
