/*
 * Runs an external program given as an argument array, with its error output merged into its
 * standard output. It stores everything printed in output, which getOutput returns, and returns
 * true only on exit code 0. The words are also joined with spaces for the log messages. The static
 * retryFlag is read on each call; when it is nonzero, the call flips LifecycleComponent.toggled,
 * which the compass driver's getData consults.
 */
package org.cyvadex.ios.nav.dev.sensor;

import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.LifecycleComponent;

public class CommandRunner {

	private String output;

	/**
	 * This value is public and mutable, and a nonzero value changes how runCommand builds its log
	 * text and flips the shared toggle.
	 */
	public static int retryFlag = 0;

	private static final String[] STRINGS;

	private static final Logger logger;
	static {

		// decodes the string table
		String[] strings = new String[4];
		
		String encoded = "";
		int state = -1;
		int count = 0;
		
decode : 
		while (true) {

			char[] chars = encoded.toCharArray();
			int length = chars.length;
			while (true) {
				if (length <= 0) {
					String question = new String(chars).intern();

					switch (state) {

					case 0:

						strings[count] = question;
						encoded = "";
						state = 1;
						count = 2;
						break;

					case 1:

						strings[count] = question;
						encoded = "";
						count = 3;
						state = 2;
						break;

					case 2:

						strings[count] = question;
						break decode;

					default:
						strings[count] = question;
						encoded = "";
						state = 0;
						count = 1;
						break;

					}
					continue decode;
				}
				length--;

				int index = length % 5;
				int sub = 0;

				switch (index) {

				case 0:
					sub = 69;
					break;

				case 1:
					sub = 51;
					break;

				case 2:
					sub = 27;
					break;

				case 3:
					sub = 118;
					break;

				default:
					sub = 57;
					break;

				}
				char character = (char) (chars[length] ^ sub);
				chars[length] = character;
			}
		}
		STRINGS = strings;
		logger = Logger.getLogger(CommandRunner.class);
	}

	public String getOutput() {
		return output;
	}

	public boolean runCommand(String[] commands) {
		
		// The flag is read once, so one call follows a single branch even if the flag changes
		// meanwhile.
		int flag = retryFlag;
		// Cleared first so that a start or read failure leaves getOutput returning null rather
		// than an earlier run's text.
		output = null;
		StringBuffer commandBuffer = new StringBuffer();
		int length = commands.length;
		String commandLine;
		
		// joins the command words for the log messages
joining : 
		{
			int index;
			// When the flag is 0, each word is followed by a space, so {"a","b"} gives "a b "; an
			// empty array gives an empty line.
			if (flag == 0) {
				index = 0;
				if (index >= length) {
					commandLine = commandBuffer.toString();
					break joining;
				}
			}
			else {
				LifecycleComponent.toggled = !LifecycleComponent.toggled;
				index = 0;
			}

appending : 
			while (true) {
				String token = commands[index];
				token += " ";
				commandBuffer.append(token);
				do {
					if (++index < length) {
						continue appending;
					}
					commandLine = commandBuffer.toString();
				} while (flag != 0);
				break;
			}
		}
		
		try {

			ProcessBuilder processBuilder = new ProcessBuilder(commands);
			// With both streams sent through one pipe, reading only this stream drains everything
			// the process prints.
			processBuilder.redirectErrorStream(true);
			Process process = processBuilder.start();
			InputStream inputStream = process.getInputStream();
			StringBuffer outputBuffer = new StringBuffer();
			// Reads one byte at a time and casts each to a char, so multi-byte characters are not
			// decoded as units.
			while (true) {
				int read = inputStream.read();
				if (read == -1) {
					break;
				}
				outputBuffer.append((char) read);
			}
			// waitFor runs only after the output reaches end of stream, that is once the process
			// has closed it.
			int exitCode = process.waitFor();
			output = outputBuffer.toString();
			// A nonzero exit is logged with the command line and the code and returns false, but
			// the captured output is still kept.
			if (exitCode != 0) {
				String message = STRINGS[0];
				message += commandLine; 
				message += STRINGS[1];				
				message += exitCode;
				logger.error(message);
				inputStream.close();
				return false;
			}

			inputStream.close();
			return true;

		}
		catch (IOException ioe) {
			String message = STRINGS[2];
			message += commandLine;
			message += STRINGS[3];
			
			logger.error(message, ioe);
		}
		catch (InterruptedException ie) {
			logger.error(STRINGS[2] + commandLine + STRINGS[3], ie);
		}
		return false;
	}
}
