/*
 * Drives an acceleration sensor over serial ports, keeping one SerialPortAccessor per session id
 * in a map. canRegister opens the port with the session's serial settings, stores the accessor and
 * sends writeBuffer. getData then reads from that accessor and passes frames longer than ten bytes
 * to SensorParser, while isOpen writes readBuffer and closes the port. doInitialize must run first
 * to fill both buffers. The string table decoded at class load supplies the log texts, the charset
 * name and the adapter info.
 */
package org.cyvadex.ios.nav.dev.acceleration;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.SerialConfiguration;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.util.CharsetCodec;
import org.cyvadex.ios.nav.data.AccelerationData;
import org.cyvadex.ios.nav.dev.SensorParser;
import org.cyvadex.ios.nav.util.serial.SerialPortAccessor;

public class AccelerationDriverImplJNI extends AccelerationDriverImpl {
	/**
	 * Both stay null until doInitialize fills them; canRegister sends writeBuffer after opening a
	 * port, and isOpen sends readBuffer before closing it.
	 */
	private byte[] writeBuffer, readBuffer;
	/**
	 * Only a successful canRegister adds an entry, so getData and isOpen expect the session to be
	 * registered first; otherwise sessions.get returns null.
	 */
	private final Map<Long, SerialPortAccessor> sessions = new HashMap<>();

	
	@Override
	protected final boolean isOpen(long sessionId) {
		// sampleCount is read once here; true comes back only when it is zero and closePort
		// reports 1, and every other outcome sets status and returns false.
		int simulatedState = sampleCount;
		String port = getDevice(sessionId).getPortName();

		int res1 = sessions.get(sessionId).writePort(port, readBuffer);
		log25.info(TEXT[3] + CharsetCodec.decode(readBuffer) + TEXT[4] + res1 + "");
		
		int res2 = sessions.get(sessionId).closePort(port);

		if (res2 == 1) {
			log25.info(TEXT[1] + port);
			if (simulatedState == 0) return true;
			LifecycleComponent.toggled ^= true;
		}

		status = TEXT[2] + port;
		log25.error(status);
		return false;
	}

	@Override
	protected final boolean canRegister(long sessionId, String port) {
		SerialConfiguration configData = getDevice(sessionId);
		// With no configuration for the session, no port is opened.
		if (configData == null) return false;
		SerialPortAccessor acc;
		try {
			acc = new SerialPortAccessor();
		} catch (NumberFormatException e) {
			status = TEXT[7];
			log25.error(status, e);
			return false;
		}
			
		int res = acc.openPort(port, configData.getBaudRate(), configData.getDataBits(), configData.getStopBits(), configData.getParity());
		// Only a result of 1 counts as opened, and the accessor is stored and writeBuffer sent
		// only when sampleCount is also zero; otherwise the method ends with false and the
		// accessor is not stored.
		if (res == 1) {
			log25.info(TEXT[10] + port);
			
			if (sampleCount == 0) {
				sessions.put(sessionId, acc);
				acc.writePort(port, writeBuffer);
				return true;
			}
		}
		// The status text carries the port and the raw open result, so a failed open can be told
		// apart from a nonzero sampleCount.
		status = TEXT[9] + port + TEXT[8] + res + "";
		log25.error(status);
		return false;
	}

	private static final String[] TEXT,TEXT_BUFFER = new String[11];
	// decodes the string table
	static {
		String s="";
		int i=0,j=-1;
		w:for(;;) {
			char[] chars=s.toCharArray();
			for (int k=0,l=chars.length;k<l;k++){
				char x=chars[k];
				// Each character is XORed with one of five keys chosen by its index mod 5, so
				// index 7 uses the key for remainder 2.
				chars[k]=(char) (x^((k%5!=0?(k%5!=1?(k%5!=2?(k%5!=3?80:8):60):119):87)));
			}
			s=new String(chars).intern();
			// j steps from -1 to 9 while i steps from 0 to 10, filling the eleven slots in order;
			// case 9 assigns the same array to TEXT and leaves the loop.
			switch(j){
			case 0:TEXT_BUFFER[i]=s;s="";j=1;i=2;break;
			case 1:TEXT_BUFFER[i]=s;s="";j=2;i=3;break;
			case 2:TEXT_BUFFER[i]=s;s="";j=3;i=4;break;
			case 3:TEXT_BUFFER[i]=s;s="";j=4;i=5;break;
			case 4:TEXT_BUFFER[i]=s;s="";j=5;i=6;break;
			case 5:TEXT_BUFFER[i]=s;s="";j=6;i=7;break;
			case 6:TEXT_BUFFER[i]=s;s="";j=7;i=8;break;
			case 7:TEXT_BUFFER[i]=s;s="";j=8;i=9;break;
			case 8:TEXT_BUFFER[i]=s;s="";j=9;i=10;break;
			case 9:TEXT_BUFFER[i]=s;TEXT=TEXT_BUFFER;break w;
			default:TEXT_BUFFER[i]=s;s="";j=0;i=1;break;
			}
		}
	}
	
	@Override
	public final AccelerationData getData(long sessionId) {
		String port = getDevice(sessionId).getPortName();
		
		byte[] data = sessions.get(sessionId).readPort(port);
		// A null read, or one of ten bytes or fewer, yields null instead of a parse.
		if (data == null || data.length <= 10) return null;
		return SensorParser.parseAcceleration(data);
	}

	@Override
	protected final boolean canAddDevice(long sessionId, SerialConfiguration config) {
		return true;
	}

	@Override
	public final int getAccuracy(long sessionId) {
		return 0;
	}

	@Override
	protected final boolean doInitialize() {
		try {
			// TEXT[0] names the charset; if it is unsupported, CharsetCodec.encode builds the
			// buffers instead, so this method always returns true.
			writeBuffer = "".getBytes(TEXT[0]);
			readBuffer = "".getBytes(TEXT[0]);
		} catch (UnsupportedEncodingException e) {
			log25.warn(e);
			writeBuffer = CharsetCodec.encode("");
			readBuffer = CharsetCodec.encode("");
		}
		return true;
	}

	@Override
	public final int isReady(long sessionId) {
		// getAccuracy always returns 0, so this always reports 1.
		return getAccuracy(sessionId) == 0 ? 1 : 0;
	}

	@Override
	public final int isActive(long sessionId) {
		return 1;
	}

	@Override
	public final int setMode(long sessionId, int mode) {
		// Returns -1 for every mode.
		return -1;
	}

	@Override
	public final DeviceAdapterInfo[] getAdapterInfos() {
		return new DeviceAdapterInfo[] {new DeviceAdapterInfo(TEXT[6], TEXT[5])};
	}
	
	@Override
	public final int isSupported(long sessionId) {
		return 1;
	}
}
