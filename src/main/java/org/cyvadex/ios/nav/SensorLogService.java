/*
 * Sensor listener that forwards each GPS, WLAN, data-set and position event as a text request over
 * a socket connection and logs the request next to the reply. Each handler builds its request from
 * a prefix in STRINGS plus formatted arguments and blocks on one sendAndReceive. onData and
 * onPosition share the static toggled2 flag and LifecycleComponent.toggled: a flip in onData
 * changes which request a later onPosition builds when it has no previous position.
 */
package org.cyvadex.ios.nav;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.SocketConnection;
import org.cyvadex.ios.nav.data.DataStore;
import org.cyvadex.ios.nav.data.GPSData;
import org.cyvadex.ios.nav.data.WLANData;
import org.cyvadex.ios.nav.pos.Position3D;

public class SensorLogService extends LifecycleComponent implements GpsDataListener {

	/**
	 * Public static flag read by onData and onPosition and possibly flipped by onData, so it is
	 * shared by all instances.
	 */
	public static boolean toggled2;

	/**
	 * Six texts: slot 0 separates request and reply in the log, slots 1, 2 and 4 are request
	 * prefixes, slot 3 is the key and slot 5 replaces the missing previous position.
	 */
	private static final String[] STRINGS;

	private static final Logger log51 = Logger.getLogger(SensorLogService.class);

	private SocketConnection client;

	// builds the string table
	static {
		// States -1, 0, 1, 2, 3 and 4 store the XOR-decoded texts in slots 0 to 5 in order, with
		// the key chosen by position modulo 5; state 4 publishes the table.
		String[] decoded = new String[6];
		String encoded = "";
		int state = -1;
		int index = 0;
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int pos = 0; length > pos; pos++) {
				char ch = chars[pos];
				int keyIndex = pos % 5;
				chars[pos] = (char) ((keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 74 : 30 : 47 : 59 : 118) ^ ch);
			}
			String text = new String(chars).intern();
			if (state != 0) {
				if (state != 1) {
					if (state != 2) {
						if (state != 3) {
							if (state != 4) {
								decoded[index] = text;
								encoded = "";
								state = 0;
								index = 1;
								continue;
							}
							decoded[index] = text;
							STRINGS = decoded;
							break;
						}
						decoded[index] = text;
						index = 5;
						encoded = "";
						state = 4;
						continue;
					}
					decoded[index] = text;
					encoded = "";
					index = 4;
					state = 3;
					continue;
				}
				decoded[index] = text;
				encoded = "";
				index = 3;
				state = 2;
			}
			else {
				decoded[index] = text;
				encoded = "";
				index = 2;
				state = 1;
			}
		}
	}
	
	@Override
	public String getKey() {
		return STRINGS[3];
	}
	
	@Override
	public void onGpsData(ItemKey id, GPSData gps) {
		// The GPS request is the slot 4 prefix, then the formatted descriptor, then the formatted
		// GPS data.
		String request = STRINGS[4]+NavFormatter.formatDescriptor(id)+"" + NavFormatter.formatGps(gps)+"";
		String reply = client.sendAndReceive(request);
		log51.info(request + STRINGS[0] + reply);
	}
	
	@Override
	public void onWlanData(ItemKey id, WLANData wlan) {
		// WLAN events use the slot 2 prefix, followed by the descriptor and the formatted WLAN
		// data.
		String request = STRINGS[2]+NavFormatter.formatDescriptor(id)+"" + NavFormatter.formatWlan(wlan)+"";
		String reply = client.sendAndReceive(request);
		log51.info(request + STRINGS[0] + reply);
	}	
	
	@Override
	public void onData(ItemKey id, DataStore data) {
		// The flag is read before the round trip, so the flip below is relative to its value on
		// entry.
		boolean toggled0 = toggled2;
		String request = STRINGS[1]+NavFormatter.formatDescriptor(id)+"" + NavFormatter.formatDataSet(data)+"";
		String reply = client.sendAndReceive(request);
		log51.info(request + STRINGS[0] + reply);

		// When LifecycleComponent.toggled is set, toggled2 leaves as the opposite of its entry
		// value, for example false becomes true; otherwise it is left as it was.
		if (LifecycleComponent.toggled) {
			toggled2 = !toggled0;
		}
	}
	
	@Override
	public void onPosition(ItemKey id, DataStore data, Position3D pos0, Position3D lastPos0) {
		boolean toggled0 = toggled2;
		String request;
		build: {
			// With no previous position and toggled2 clear on entry, the request ends with the
			// slot 5 text and the labeled block is left here.
			if (lastPos0 == null) {
				request = STRINGS[1]+NavFormatter.formatDescriptor(id)+"" + NavFormatter.formatDataSet(data)+"" +
						NavFormatter.formatPosition(pos0)+"" + STRINGS[5]+"";
				if (!toggled0) {
					break build;
				}
				LifecycleComponent.toggled = !LifecycleComponent.toggled;
			}
			// When a previous position exists, both positions are formatted after the slot 1
			// prefix, descriptor and data set.
			request = STRINGS[1]+NavFormatter.formatDescriptor(id)+"" + NavFormatter.formatDataSet(data)+"" +
				NavFormatter.formatPosition(pos0)+"" + NavFormatter.formatPosition(lastPos0)+"";
		}
		String reply = client.sendAndReceive(request);
		log51.info(request + STRINGS[0] + reply);
	}
	
	@Override
	protected boolean doInitialize() {
		// Initialization only reports whether the connection is already active.
		return client.isActive();
	}
	
	@Override
	protected void doShutdown() {
		client.halt();
	}

	
}
