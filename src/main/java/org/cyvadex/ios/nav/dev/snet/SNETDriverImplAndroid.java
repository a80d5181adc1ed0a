/*
 * Connects to a bonded Bluetooth serial device as a client and runs a background thread that reads
 * byte frames, converts them to hex text, collapses escape pairs, checks an additive checksum and
 * extracts one six-hex-digit record per packet. Each record becomes a MeasurementEntry. When
 * readData raises the reading flag, the thread drops expired entries, merges entries with the same
 * value, sorts them and publishes an SNETData snapshot. readData polls for that snapshot, returns
 * a copy and clears it. doInitialize must run before getAdapterInfos and canRegister, because it
 * creates the serial connection both of them use.
 */
package org.cyvadex.ios.nav.dev.snet;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.cyvadex.ios.common.dev.ConnectionRole;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.HeadingConfiguration;
import org.cyvadex.ios.nav.data.SNETData;
import org.cyvadex.ios.nav.dev.serial.BluetoothSerialConnection;

public class SNETDriverImplAndroid extends SNETDriverImpl {

	/**
	 * Unmasked once at class load with a five-key repeating mask; the entries are used as log tags
	 * and messages, the connection constructor argument and the UUID text.
	 */
	private static final String[] STRINGS = unmask(new String[] { "", "", "", "", "", "", "", "", "", "" }, 22, 87, 80, 62, 91);

	/**
	 * Unmasked the same way with its own keys; holds thread log text and the protocol tokens that
	 * decodeEscapes, parseRecord and verifyChecksum compare against.
	 */
	private static final String[] THREAD_STRINGS = unmask(new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" }, 58, 41, 54, 23, 28);

	/**
	 * Frame-end token: readPacket parses it in base 16 as the marker byte for readFrame,
	 * extractHex stops once the hex text ends with it, and verifyChecksum compares it with the
	 * last two characters.
	 */
	private static final String EOP = THREAD_STRINGS[1];
	private static final String PDU = THREAD_STRINGS[18];
	/**
	 * Returned by verifyChecksum on a checksum mismatch; readPacket then yields an empty string,
	 * which run ignores because it is not six characters long.
	 */
	private static final String ERROR_COMMAND = THREAD_STRINGS[14];

	/**
	 * Holds the calling thread's looper; a null value makes doInitialize prepare one.
	 */
	private Looper looper;

	private BluetoothAdapter bluetoothAdapter;

	private BluetoothSerialConnection serialPort;

	private final UUID uuid = UUID.fromString(STRINGS[9]);

	private final ConnectionRole connectionType = ConnectionRole.CLIENT;

	/**
	 * Latest published snapshot, written by the reader thread through setData and consumed and
	 * cleared by readData.
	 */
	private SNETData data;

	/**
	 * Set by readData on each polling pass and cleared by the thread after one storeSample call,
	 * so each pass asks for at most one snapshot.
	 */
	private boolean reading;

	private SNETThread thread;

	/**
	 * time is the arrival time used for the two-minute expiry, value is the record's low digits
	 * and serves as both the grouping key and the sort key, and level is the first byte, averaged
	 * when duplicates are merged.
	 */
	private class MeasurementEntry {
		private long time;
		private long value;
		private float level;
		private final SNETDriverImplAndroid driver;

		public MeasurementEntry(final SNETDriverImplAndroid driver) {
			this.driver = driver;
		}
	}

	/**
	 * Only touched from the reader thread, through getEntries.
	 */
	private final List<MeasurementEntry> entries = new ArrayList<MeasurementEntry>();

	// Reverses the XOR masking of the string tables; the mask repeats every five characters.
	private static String[] unmask(final String[] masked, final int mask0, final int mask1, final int mask2, final int mask3, final int mask4) {
		final String[] plain = new String[masked.length];

		for (int i = 0; i < masked.length; ++i) {
			final char[] chars = masked[i].toCharArray();

			for (int j = 0; j < chars.length; ++j) {
				// For example, index 7 gives position 2, so mask2 is used; because XOR is its own
				// inverse, applying the same keys again restores the input.
				final int position = j % 5;
				final int mask = position == 0 ? mask0 : position == 1 ? mask1 : position == 2 ? mask2 : position == 3 ? mask3 : mask4;

				chars[j] = (char) (mask ^ chars[j]);
			}

			plain[i] = new String(chars).intern();
		}

		return plain;
	}

	@Override
	public final int readStatus(final long handle) {
		// getLevel always returns -1 in this class, so this always returns 0.
		return getLevel(handle) == 0 ? 1 : 0;
	}

	@Override
	public final int writeValue(final long handle, final int value) {
		return -1;
	}

	@Override
	protected boolean isOpen(final long handle) {
		return true;
	}

	@Override
	protected boolean canRegister(final long handle, final String driverName) {
		// serialPort exists only after doInitialize; a reader thread is started only when the
		// connect call succeeds.
		final boolean connected = serialPort.connect();

		if (connected) {
			Log.e(STRINGS[1], STRINGS[0]);
	        thread = new SNETThread();
	        thread.start();
		}

		return connected;
	}

	@Override
	protected boolean canAddDevice(final long handle, final HeadingConfiguration configuration) {
		return true;
	}

	@Override
	public final DeviceAdapterInfo[] getAdapterInfos() {
		// Returns null when the adapter is disabled or has no bonded devices; otherwise returns
		// one entry per bonded device, holding its address and name in set iteration order.
		DeviceAdapterInfo[] adapterInfo = null;

		bluetoothAdapter = serialPort.getAdapter();

		if (bluetoothAdapter.isEnabled()) {
			final Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
			final int size = pairedDevices.size();

			if (size < 1) {
				return null;
			}

			adapterInfo = new DeviceAdapterInfo[size];

			int index = 0;

			for (final Iterator<BluetoothDevice> iterator = pairedDevices.iterator(); iterator.hasNext(); ++index) {
				final BluetoothDevice bluetoothDevice = iterator.next();
				adapterInfo[index] = new DeviceAdapterInfo(bluetoothDevice.getAddress(), bluetoothDevice.getName());
			}
		}

		return adapterInfo;
	}

	@Override
	public final int isEnabled2(final long handle) {
		return 1;
	}

	@Override
	public final int getLevel(final long handle) {
		return -1;
	}

	@Override
	public final int getFlag(final long handle) {
		return getLevel(handle) == 0 ? 1 : 0;
	}

	@Override
	protected final boolean doInitialize() {
		looper = Looper.myLooper();

		// Preparing a looper on a thread that already has one throws, so prepare is called only
		// when none exists.
		if (looper == null) {
			Looper.prepare();
		}

		serialPort = new BluetoothSerialConnection(STRINGS[6], uuid, connectionType);

		bluetoothAdapter = serialPort.getAdapter();

		// Without an adapter, the status text is set and initialization reports failure.
		if (bluetoothAdapter == null) {
			status = STRINGS[7];
			return false;
		}

		Log.e(STRINGS[1], STRINGS[8]);

		return true;
	}

	@Override
	public final SNETData readData(final long handle) {
		if (!isReady()) {
			return null;
		}

		// Waits only while no snapshot exists, for at most 10 passes of 2 seconds each (about 20
		// seconds); attempt is logged as 1 to 10, and an interrupted sleep is printed and the loop
		// goes on.
		for (int attempt = 0; data == null && attempt++ < 10;) {
			reading = true;

			try {
				Log.i(STRINGS[4], STRINGS[5] + attempt + "");
				Thread.sleep(2000);
			} catch (final InterruptedException e) {
				e.printStackTrace();
			}
		}

		final SNETData result;

		// The copy is taken under the lock, then data is cleared so that the next call waits for a
		// fresh snapshot.
		synchronized (this) {
			result = takeData();
		}

		setData(null);
		return result;
	}

	/**
	 * Returns a copy of the snapshot, or logs the miss, sets status and returns null.
	 */
	private synchronized SNETData takeData() {
		if (data != null) {
			Log.v(STRINGS[4], data.toString());
			return (SNETData) data.copy();
		}

		Log.e(STRINGS[4], STRINGS[3]);
		status = STRINGS[2];

		return null;
	}

	/**
	 * Bubble-sorts copies of both arrays by time and swaps the levels alongside, so the pairs stay
	 * aligned and the inputs are left untouched; for example, time {5,2,9} with level {a,b,c}
	 * becomes {2,5,9} with {b,a,c}, and equal times keep their order.
	 */
	private SNETData sortAndBuild(final long[] time, final float[] level) {
		final SNETData data = new SNETData();

		final long[] sortedTime = new long[time.length];
		final float[] sortedLevel = new float[level.length];

		System.arraycopy(time, 0, sortedTime, 0, time.length);
		System.arraycopy(level, 0, sortedLevel, 0, level.length);

		final int vectorLength = time.length;

		// One element is already sorted; with zero elements the first pass finds nothing to swap
		// and the loop ends.
		boolean sorted = vectorLength == 1;

		while (!sorted) {
			sorted = true;

			for (int i = 0; i < vectorLength - 1; ++i) {
				final float oldLevel = sortedLevel[i];
				final float nextLevel = sortedLevel[i + 1];

				final long oldTime = sortedTime[i];
				final long nextTime = sortedTime[i + 1];

				if (oldTime > nextTime) {
					sortedLevel[i] = nextLevel;
					sortedLevel[i + 1] = oldLevel;

					sortedTime[i] = nextTime;
					sortedTime[i + 1] = oldTime;

					sorted = false;
				}
			}
		}

		data.setTimestamps(sortedTime);
		data.setSamples(sortedLevel);

		return data;
	}

	private synchronized void setData(final SNETData data) {
		this.data = data;
	}

	private class SNETThread extends Thread {

		/**
		 * Read position inside buffer; zero means readFrame must fetch a new frame, extractHex
		 * advances it and readPacket resets it.
		 */
		private int offset;
		private byte[] buffer;
		private boolean running;

		// Returns the first marker position before the end that is not followed by another marker.
		private int findMarker(final int charset, final byte marker, final int end) {
			// Scans from charset up to end minus 2; for example, with markers at indexes 3 and 4
			// followed by a non-marker, index 3 is skipped and 4 is returned, and end + 1 means
			// that no marker was found.
			if (buffer.length <= 1) {
				return end + 1;
			}

			int sync = charset;

			while (sync < end - 1) {
				if (buffer[sync] == marker && buffer[sync + 1] != marker) {
					return sync;
				}

				sync++;
			}

			return end + 1;
		}

		private int readFrame(final int marker) {
			// Refills only when offset is zero; otherwise it returns the current length so that
			// parsing continues in the same buffer. After a 4-second pause it appends reads until
			// one of the last two bytes equals the marker, or until the buffer holds at most one
			// byte.
			if (offset == 0) {
				try {
					buffer = new byte[0];
					sleep(4000);

					for (boolean eof = false; !eof;) {
						byte[] bytes = serialPort.read();

						if (bytes != null) {
							final byte[] bufferCopy = buffer;
							// Grows the buffer by copying the old bytes first and the new ones
							// after them.
							buffer = new byte[bufferCopy.length + bytes.length];

							for (int i = 0; i < bufferCopy.length; ++i) {
								buffer[i] = bufferCopy[i];
							}

							for (int i = bufferCopy.length; i < buffer.length; ++i) {
								buffer[i] = bytes[i - bufferCopy.length];
							}
						}

						// Stop when the buffer is too short or one of its last two bytes is the marker
						eof = buffer.length <= 1 || buffer[buffer.length - 2] == marker || buffer[buffer.length - 1] == marker;
					}
				} catch (final InterruptedException e) {
					Log.v(THREAD_STRINGS[13], THREAD_STRINGS[12]);
					// Returning 0 makes readPacket skip its inner loop and call readFrame again.
					return 0;
				}
			}

			return buffer.length;
		}

		// Returns the first index whose value occurs again later in the list, or -1.
		private int indexOfOldest(final List<MeasurementEntry> group) {
			for (int i = 0; i < group.size(); ++i) {
				for (int j = i + 1; j < group.size(); ++j) {
					if (group.get(i).value == group.get(j).value) {
						return i;
					}
				}
			}

			return -1;
		}

		private String readLine() {
			return readPacket();
		}

		/**
		 * Appends each byte from this.buffer as upper-case hex (the local String buffer shadows
		 * the field) until the text ends with homingCode and has at least minSize characters, or
		 * until index reaches frameSize. The result is kept only when its length is strictly
		 * between minSize and maxSize, so readPacket's 44 and 100 accept 45 to 99 characters.
		 */
		private String extractHex(final int begin, final String homingCode, final int minSize, final int maxSize, final int frameSize)  {
			StringBuilder builder = new StringBuilder();

			int index = begin;
			int remaining = frameSize;
			String buffer = "";

			while (!(buffer.endsWith(homingCode) && buffer.length() >= minSize) && index < remaining) {
				if (Integer.toHexString(this.buffer[index] & 0xFF).toUpperCase().length() == 1) {
					builder.append("");
				}

				builder.append(Integer.toHexString(this.buffer[index] & 0xFF).toUpperCase());

				buffer = builder.toString();
				++index;

				// Keep the read offset in step with the consumed bytes
				advance();
			}

			return buffer.length() > minSize && buffer.length() < maxSize
					? buffer
							: null;
		}

		// Collapses escaped byte pairs in the hex string.
		private String decodeEscapes(String series) {
			int escapes = 0;

			// Moves in two-character steps over four-character windows; each replacement shortens
			// the string, and the escape count in the bound allows for that.
			for (int i = 0; escapes * 2 + i < series.length() - 4; i += 2) {
				if (THREAD_STRINGS[2].equals(series.substring(i, i + 4))) {
					series = series.substring(0, i) + THREAD_STRINGS[1] + series.substring(i + 4, series.length());
					escapes++;
				} else if (THREAD_STRINGS[0].equals(series.substring(i, i + 4))) {
					series = series.substring(0, i + 2) + series.substring(i + 4, series.length());
					escapes++;
				}
			}

			return series;
		}

		/**
		 * Skips a header of 14 or 12 hex characters chosen by the first byte, then 6 and 4 more;
		 * the length byte at positions 6 to 8 of what remains (or 4 for the special token) places
		 * the payload at payloadLen * 2 + 8. A length field that is not hex throws
		 * NumberFormatException.
		 */
		private String parseRecord(final String output, final String airFlow) {
			if (output == null || output.length() < 2) {
				return null;
			}

			final String sAddress = output.substring(0, 2);
			final int controlOffset = THREAD_STRINGS[7].equals(sAddress) ? 14 : 12;

			if (output.length() < controlOffset + 18) {
				return null;
			}

			final String controlField = output.substring(controlOffset, output.length());
			final String length = controlField.substring(6, controlField.length());
			final String payloadHeader = length.substring(4, length.length());

			final int payloadLen = THREAD_STRINGS[7].equals(payloadHeader.substring(6, 8)) ? 4 : Integer.parseInt(payloadHeader.substring(6, 8), 16);

			String sPayload = null;

			if (payloadLen < payloadHeader.length()) {
				// Guarantees that the payload has at least four characters for the substrings
				// below.
				if (payloadLen * 2 + 8 + 4 > payloadHeader.length()) {
					return null;
				}

				sPayload = payloadHeader.substring(payloadLen * 2 + 8, payloadHeader.length());
			}

			if (sPayload == null) {
				return null;
			}

			final StringBuilder builder = new StringBuilder();
			// Reverses the byte order; for example, payload "AABBCC" becomes "CCBBAA".
			builder.append(sPayload.substring(4));
			builder.append(sPayload.substring(2, 4));
			builder.append(sPayload.substring(0, 2));

			String airFlowString = null;

			if (THREAD_STRINGS[6].equals(airFlow)) {
				airFlowString = builder.toString();
			}

			Log.v(THREAD_STRINGS[4], THREAD_STRINGS[5] + sPayload.substring(2, 4) + sPayload.substring(0, 2) + THREAD_STRINGS[3] + sPayload.substring(4));
			return airFlowString;
		}

		/**
		 * Drops entries older than 120000 ms, merges each group of equal values into its earliest
		 * member by averaging the levels (10, 20 and 30 become 20), then sorts the rest and
		 * empties the list, so each snapshot covers only the entries since the previous one.
		 */
		private SNETData collectSamples(final long currentTime) {
			final SNETData data = new SNETData();

			// Get expired
			final List<MeasurementEntry> invalidEntries = new ArrayList<MeasurementEntry>();

			for (final MeasurementEntry entry : getEntries()) {
				if (currentTime - entry.time > 120000) {
					invalidEntries.add(entry);
				}
			}

			getEntries().removeAll(invalidEntries);

			int index = -1;

			while ((index = indexOfOldest(getEntries())) != -1) {
				invalidEntries.clear();

				final long groupValue = getEntries().get(index).value;

				for (int j = index + 1; j < getEntries().size(); ++j) {
					if (getEntries().get(j).value == groupValue) {
						invalidEntries.add(getEntries().get(j));
					}
				}

				// Conflict strategy
				float level = getEntries().get(index).level;
				for (final MeasurementEntry entry : invalidEntries) {
					level += entry.level;
				}

				getEntries().get(index).level = level/(invalidEntries.size() + 1);

				// Drop the merged duplicates
				getEntries().removeAll(invalidEntries);
			}

			final long[] time = new long[getEntries().size()];
			final float[] level = new float[getEntries().size()];

			int i = 0;
			for (final Iterator<MeasurementEntry> entries = getEntries().iterator(); entries.hasNext(); ++i) {
				final MeasurementEntry entry = entries.next();

				// The record value, not the arrival time, fills the timestamp array and decides
				// the sort order.
				time[i] = entry.value;
				level[i] = entry.level;
			}

			final SNETData result = sortAndBuild(time, level);
			getEntries().clear();

			return result;
		}

		/**
		 * Only text that starts with PDU and ends with EOP is checked; other text passes through
		 * unchanged. The four hex digits before EOP must equal the plain sum of the payload bytes;
		 * for example, payload "0102FF" sums to 1 + 2 + 255 = 258, which is 0x0102.
		 */
		private String verifyChecksum(String command) {
			// Verify checksum
			int length = 4 + EOP.length();

			if (PDU.equals(command.substring(0, PDU.length())) && EOP.equals(command.substring(command.length() - 2, command.length()))) {
				String checksum = command.substring(command.length() - length, command.length() - EOP.length());

				int receivedChecksum = Integer.parseInt(checksum, 16);
				String payload = command.substring(PDU.length(), command.length() - length);

				final int[] octets = new int[payload.length() / 2];
				int currentChecksum = 0;

				for (int i = 0; i < payload.length() / 2; ++i) {
					final int octet = Integer.parseInt(payload.substring(i * 2, i * 2 + 2), 16);
					octets[i] = octet;

					currentChecksum = currentChecksum + octet;
				}

				Log.v(THREAD_STRINGS[4], THREAD_STRINGS[17] + payload);

				if (receivedChecksum != currentChecksum) {
					command = ERROR_COMMAND;
					Log.v(THREAD_STRINGS[4], THREAD_STRINGS[16] + payload + THREAD_STRINGS[15] + receivedChecksum + THREAD_STRINGS[19] + currentChecksum);
				} else {
					command = payload;
				}
			}

			return command;
		}

		private void advance() {
			++offset;
		}

		/**
		 * Handles one candidate per call: it finds the next 0x7E from offset, extracts and checks
		 * the packet, and returns the record or null.
		 */
		private String readPacket() {
			String newSample = null;

			while (true) {
				int endOfBuffer = readFrame(Integer.parseInt(EOP, 16));
				int line = endOfBuffer;

				while (line > 0) {
					line = findMarker(offset, (byte) 0x7E, endOfBuffer);
					offset = line;

					String outputMessage = null;

					if (offset < endOfBuffer) {
						final String cellG4Sniffer = extractHex(offset, EOP, 44, 100, endOfBuffer);
						newSample = null;
						newSample = cellG4Sniffer;

						if (newSample != null) {
							outputMessage = verifyChecksum(decodeEscapes(newSample));

							outputMessage = !ERROR_COMMAND.equals(outputMessage) ? parseRecord(outputMessage, THREAD_STRINGS[6]) : "";
						}
					}

					// When no marker is found, offset becomes end + 1, which lands here and forces
					// a new frame on the next call.
					if (offset >= endOfBuffer - 1) {
						// Reinitialize
						offset = 0;
					}

					return outputMessage;
				}
			}
		}

		private void storeSample() {
			final SNETData dataPacket = collectSamples(System.currentTimeMillis());
			// Hands the snapshot to readData through the synchronized setter.
			publishData(dataPacket);
		}

		@Override
		public void run() {
			Log.e(THREAD_STRINGS[11], THREAD_STRINGS[9]);

			while (!running) {
				String newLine = readLine();

				if (newLine != null && newLine.length() == 6) {
					final MeasurementEntry entry = new MeasurementEntry(SNETDriverImplAndroid.this);

					entry.level = Integer.parseInt(newLine.substring(0, 2), 16);
					entry.value = Long.parseLong(newLine.substring(2, newLine.length()), 16);

					entry.time = System.currentTimeMillis();
					getEntries().add(entry);

					Log.v(THREAD_STRINGS[11], THREAD_STRINGS[8] + newLine);
				}

				while (reading) {
					storeSample();
					reading = false;
				}
			}

			Log.e(THREAD_STRINGS[11], THREAD_STRINGS[10]);
		}
	}

	private List<MeasurementEntry> getEntries() {
		return entries;
	}

	private void publishData(final SNETData data) {
		this.setData(data);
	}
}
