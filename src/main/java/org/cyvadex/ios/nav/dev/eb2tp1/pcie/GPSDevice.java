/*
 * Polls a GPS receiver over TCP and keeps simple health counters. Each readData call opens a new
 * socket to the host named in STRINGS on port 12061 with a one-second read timeout, reads one
 * line, and lets parseData turn its fixed 19-token layout into a GPSData. failCount rises by one
 * on each network error and falls by one on each success. Once it exceeds 100, the next call first
 * runs an external command through CommandRunner and resets the count. readCount and errorCount
 * are only reported in doShutdown. doInitialize must run before readData, because it creates the
 * runner.
 */
package org.cyvadex.ios.nav.dev.eb2tp1.pcie;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.data.GPSData;
import org.cyvadex.ios.nav.dev.sensor.CommandRunner;

public class GPSDevice extends LifecycleComponent {

	private CommandRunner runner;

	private int failCount, readCount, errorCount;
	
	private GPSData parseData(String line) {
		// Null lines or lines under 10 characters give null, and readData still counts that as a
		// successful read.
		if (line == null || line.length() < 10) {
			return null;
		}
		StringTokenizer tokenizer = new StringTokenizer(line, "");
		int expected = 19;
		int count = tokenizer.countTokens();
		// Fields are read by position, so any token count other than 19 is rejected rather than
		// guessed at.
		if (count != expected) {
			logger.error(STRINGS[14]);
			return null;
		}
		GPSData data = new GPSData();
		// Tokens 1 to 4 are skipped, token 5 is the timestamp and tokens 6 to 15 fill the position
		// and fix fields, token 16 is skipped, and tokens 17 and 18 give course and variation;
		// token 19 is never read.
		tokenizer.nextToken();
		tokenizer.nextToken();
		tokenizer.nextToken();
		tokenizer.nextToken();
		data.setTimeStamp(Long.parseLong(tokenizer.nextToken()));
		double coordinate = Double.parseDouble(tokenizer.nextToken());
		data.setLatitude(coordinate);
		data.setLatHemisphere(tokenizer.nextToken().charAt(0));
		coordinate = Double.parseDouble(tokenizer.nextToken());
		data.setLongitude(coordinate);
		data.setLonHemisphere(tokenizer.nextToken().charAt(0));
		data.setFixType(tokenizer.nextToken().charAt(0));
		// A field that does not parse as a number throws NumberFormatException. readData does not
		// catch it, so it reaches the caller.
		byte byteValue = Byte.parseByte(tokenizer.nextToken());
		data.setFixQuality(byteValue);
		byteValue = Byte.parseByte(tokenizer.nextToken());
		data.setSatelliteCount(byteValue);
		float floatValue = Float.parseFloat(tokenizer.nextToken());
		data.setHdop(floatValue);
		floatValue = Float.parseFloat(tokenizer.nextToken());
		data.setAltitude(floatValue);
		floatValue = Float.parseFloat(tokenizer.nextToken());
		data.setSpeed(floatValue);
		tokenizer.nextToken();
		floatValue = Float.parseFloat(tokenizer.nextToken());
		data.setCourse(floatValue);
		floatValue = Float.parseFloat(tokenizer.nextToken());
		data.setMagneticVariation(floatValue);
		return data;
	}

	public final GPSData readData() {
		// after more than 100 failed reads, run the external command
		if (failCount > 100) {
			logger.warn(STRINGS[7]);
			
			// The command is three words from the string table. Its result is only logged, and
			// failCount is reset either way, so the next run needs another 101 failures.
			String[] command = new String[3];
			
			String commandName = STRINGS[10];		
			
			command[0] = commandName;
			
			String argument = STRINGS[5];
			
			command[1] = argument;
			command[2] = STRINGS[3];
			
			boolean succeeded = runner.runCommand(command);
			if (!succeeded) {
				logger.error(STRINGS[0]);
			}
			failCount = 0;
		}
		// A component that is not ready counts as an error but not as a network failure, so it
		// never triggers the command.
		if (!isReady()) {
			errorCount++;
			return null;
		}
		try {
			
			String hostAddr = STRINGS[8];
			
			InetAddress inetAddr = InetAddress.getByName(hostAddr);
			// A fresh connection is made on every call. With the 1000 ms timeout, readLine waits
			// at most about a second before throwing SocketTimeoutException.
			Socket socket = new Socket(inetAddr, 12061);
			socket.setSoTimeout(1000);
			InputStream inputStream = socket.getInputStream();
			String enc = STRINGS[4];
			InputStreamReader reader = new InputStreamReader(
					inputStream, enc);
			BufferedReader bufReader = new BufferedReader(reader);
			OutputStream outputStream = socket.getOutputStream();
			outputStream.write(new byte[] {});
			String tokens = bufReader.readLine();
			GPSData data = parseData(tokens);
			outputStream.close();
			bufReader.close();
			socket.close();
			// Each success lowers failCount by one with a floor of zero: 5 becomes 4, and 0 stays
			// 0.
			if (--failCount < 0) {
				failCount = 0;
			}
			readCount++;
			return data;
		}
		catch (UnknownHostException uhe) {
			logger.warn(STRINGS[1]);
			logger.error(uhe.getMessage());
		}
		catch (SocketTimeoutException ste) {
			logger.warn(STRINGS[6]);
			logger.error(ste.getMessage());
		}
		catch (ConnectException ce) {
			logger.warn(STRINGS[2]);
			logger.error(ce.getMessage());
		}
		catch (IOException ioe) {
			logger.warn(STRINGS[9]);
			logger.error(ioe.getMessage());
		}
		// Every caught network error raises both counters, which moves failCount toward the 100
		// threshold.
		failCount++;
		errorCount++;
		return null;
	}

	@Override
	protected final boolean doInitialize() {
		runner = new CommandRunner();
		return true;
	}

	@Override
	protected final void doShutdown() {
		// Reports the totals of successful reads and errors gathered since initialization.
		String prefix = STRINGS[12];
		String info = prefix + readCount +
			STRINGS[13] + errorCount;
		info += STRINGS[11];		
		logger.info(info);
	}

	private static final Logger logger;

	private static final String[] STRINGS;

	static {

		// decodes the string table
		String[] strings = new String[15];
		
		// Uses the same table-building loop as the other classes: a right-to-left XOR with a
		// five-value cycle, then a state switch that fills slots 0 to 14 in order.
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
						count = 2;
						state = 1;
						break;

					case 1:

						strings[count] = question;
						encoded = "";
						count = 3;
						state = 2;
						break;

					case 2:

						strings[count] = question;
						encoded = "";
						state = 3;
						count = 4;
						break;

					case 3:

						strings[count] = question;
						encoded = "";
						state = 4;
						count = 5;
						break;

					case 4:

						strings[count] = question;
						encoded = "";
						count = 6;
						state = 5;
						break;

					case 5:

						strings[count] = question;
						encoded = "";
						count = 7;
						state = 6;
						break;

					case 6:

						strings[count] = question;
						encoded = "";
						count = 8;
						state = 7;
						break;

					case 7:

						strings[count] = question;
						encoded = "";
						count = 9;
						state = 8;
						break;

					case 8:

						strings[count] = question;
						encoded = "";
						count = 10;
						state = 9;
						break;

					case 9:

						strings[count] = question;
						encoded = "";
						state = 10;
						count = 11;
						break;

					case 10:

						strings[count] = question;
						encoded = "";
						count = 12;
						state = 11;
						break;

					case 11:

						strings[count] = question;
						encoded = "";
						count = 13;
						state = 12;
						break;

					case 12:

						strings[count] = question;
						count = 14;
						encoded = "";
						state = 13;
						break;

					case 13:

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
					sub = 10;
					break;

				case 1:
					sub = 87;
					break;

				case 2:
					sub = 53;
					break;

				case 3:
					sub = 115;
					break;

				default:
					sub = 48;
					break;

				}
				char character = (char) (chars[length] ^ sub);
				chars[length] = character;
			}
		}
		STRINGS = strings;
		logger = Logger.getLogger(GPSDevice.class);
	}
}
