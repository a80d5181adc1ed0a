/*
 * Drives a compass over serial ports, one port session per device key. canRegister opens the port
 * using the key's SerialConfiguration, stores the accessor in sessions and writes inputBuffer.
 * getData then reads that port and hands any frame longer than 10 bytes to
 * SensorParser.parseCompass. isOpen writes outputBuffer and closes the port. doInitialize must run
 * first so both buffers exist, and getData and isOpen need a session already registered under the
 * key. The remaining status queries return fixed values, and STRINGS, built by the static block,
 * supplies the log texts and adapter names.
 */
package org.cyvadex.ios.nav.dev.compass;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.cyvadex.ios.common.dev.SerialConfiguration;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.util.CharsetCodec;
import org.cyvadex.ios.nav.data.CompassData;
import org.cyvadex.ios.nav.dev.SensorParser;
import org.cyvadex.ios.nav.util.serial.SerialPortAccessor;

public class CompassDriverImplJNI extends CompassDriverImpl {

	/**
	 * Maps each device key to its open port accessor. Only canRegister adds entries, and only
	 * after a successful open while enabled is false; getData and isOpen look keys up here
	 * directly.
	 */
	private final Map<Long, SerialPortAccessor> sessions = new HashMap<Long, SerialPortAccessor>();

	/**
	 * Both buffers are set by doInitialize. inputBuffer is written just after a port opens, and
	 * outputBuffer just before it closes.
	 */
	private byte[] inputBuffer, outputBuffer;

	@Override
	public final int getState(long key) {
		return 1;
	}

	@Override
	public final int setMode(long key, int mode) {
		return -1;
	}

	@Override
	protected final boolean isOpen(long key) {
		// Negative keys skip all port handling and report true.
		if (key < 0) {
			return true;
		}
		String portName = this.getDevice(key).getPortName();
		SerialPortAccessor session = sessions.get(key);
		// The write status is logged with the decoded outgoing bytes, but it does not change the
		// result.
		int status = session.writePort(portName, this.outputBuffer);
		String info = STRINGS[3] +
			CharsetCodec.decode(outputBuffer) + STRINGS[6] + status + "";
		logger.info(info);
		// A closePort result of 1 counts as closed. When enabled is false the method returns here;
		// otherwise it goes on to the error log below. Every path that does not throw returns
		// true.
		if (sessions.get(key).closePort(portName) == 1) {
			info = STRINGS[4] + portName;
			logger.info(info);
			if (!enabled) {
				return true;
			}
		}
		// Stores the error text in the inherited status field as well as logging it.
		this.status = STRINGS[5] + portName;
		logger.error(this.status);
		return true;
	}

	@Override
	protected final boolean canRegister(long key, String fileInfo) {
		// An unknown key fails before any port is opened.
		SerialConfiguration config = this.getDevice(key);
		if (config == null) {
			return false;
		}
		SerialPortAccessor session = null;
		try {
			session = new SerialPortAccessor();
		}
		catch (NumberFormatException nfe) {
			status = STRINGS[7];
			logger.error(status, nfe);
			return false;
		}
		// This local status holds the openPort code and shadows the field; 1 means the port
		// opened.
		int status = session.openPort(fileInfo, config.getBaudRate(),
				config.getDataBits(), config.getStopBits(), config.getParity());
		if (status == 1) {
			logger.info(STRINGS[10] + fileInfo);
			// The session is kept only when enabled is false. Otherwise control falls through to
			// the error path and returns false without storing it.
			if (!enabled) {
				sessions.put(key, session);
				session.writePort(fileInfo, inputBuffer);
				return true;
			}
		}
		
		// The field this.status receives the message, with the local open code appended to it.
		this.status = STRINGS[9] + fileInfo + STRINGS[8] + status + "";
		logger.error(this.status);
		return false;
	}

	@Override
	protected final boolean canAddDevice(long key, SerialConfiguration aConfig) {
		return true;
	}

	@Override
	public final DeviceAdapterInfo[] getAdapterInfos() {
		return new DeviceAdapterInfo[] {
				new DeviceAdapterInfo(STRINGS[1], STRINGS[2]) };
	}

	@Override
	public final int getFlag(long aKey) {
		return 1;
	}

	@Override
	public final int getSignalLevel(long aKey) {
		return 0;
	}

	@Override
	public final int getEnabledState(long aKey) {
		// getSignalLevel always returns 0 here, so this always yields 1.
		return getSignalLevel(aKey) == 0 ? 1 : 0;
	}

	@Override
	protected final boolean doInitialize() {
		try {
			// Both buffers are encoded with the charset named by STRINGS[0]. If that charset is
			// unsupported, CharsetCodec is used instead.
			inputBuffer = "".getBytes(STRINGS[0]);
			outputBuffer = "".getBytes(STRINGS[0]);
		}
		catch (UnsupportedEncodingException uee) {
			logger.warn(uee);
			inputBuffer = CharsetCodec.encode("");
			outputBuffer = CharsetCodec.encode("");
		}
		return true;
	}

	@Override
	public final CompassData getData(long aKey) {
		// Captures enabled before the read so that a short read can flip it relative to this
		// value.
		boolean status = enabled;
		String portName = getDevice(aKey).getPortName();
		byte[] data = sessions.get(aKey).readPort(portName);
		// Frames of 10 bytes or fewer give null, and when LifecycleComponent.toggled is set they
		// also invert enabled; an 11-byte frame goes on to the parser.
		if (data == null || data.length <= 10) {
			if (LifecycleComponent.toggled) {
				enabled = !status;
			}
			return null;
		}
		return SensorParser.parseCompass(data);
	}

	/**
	 * Holds 11 texts, filled in slot order by the static block below.
	 */
	private static final String[] STRINGS;
	static {

		// decodes the string table
		String[] strings = new String[11];
		
		String encoded = "";
		// State -1 takes the default case, which fills slot 0. Each case then stores the text at
		// count and advances both counters; state 9 fills slot 10 and leaves the loop.
		int state = -1;
		int count = 0;

decode:
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			// Works from the last character to the first, XOR-ing each with one of five values
			// chosen by its position mod 5.
			while (length > 0) {
				length--;
				int index = length % 5;
				char value = (char) (chars[length] ^
						(index == 0 ?
						1 : index == 1 ?
								18 : index == 2 ?
										73 : index == 3 ?
												65 : 90));
				
				chars[length] = value;
			}
			String str = new String(chars).intern();

			switch (state) {

			case 0:
				strings[count] = str;
				encoded = "";
				state = 1;
				count = 2;
				break;

			case 1:
				strings[count] = str;
				encoded = "";
				state = 2;
				count = 3;
				break;

			case 2:
				strings[count] = str;
				encoded = "";
				state = 3;
				count = 4;
				break;

			case 3:
				strings[count] = str;
				encoded = "";
				state = 4;
				count = 5;
				break;

			case 4:
				strings[count] = str;
				encoded = "";
				state = 5;
				count = 6;
				break;

			case 5:
				strings[count] = str;
				encoded = "";
				state = 6;
				count = 7;
				break;

			case 6:
				strings[count] = str;
				encoded = "";
				state = 7;
				count = 8;
				break;

			case 7:
				strings[count] = str;
				encoded = "";
				state = 8;
				count = 9;
				break;

			case 8:
				strings[count] = str;
				encoded = "";
				state = 9;
				count = 10;
				break;

			case 9:
				strings[count] = str;
				break decode;

			default:
				strings[count] = str;
				encoded = "";
				state = 0;
				count = 1;
				break;

			}

		}
		STRINGS = strings;
	}
}
