/*
 * Navigation service that answers three queries by sending a text request over a socket connection
 * and parsing the reply as a WGS84 position. Each of queryPosition, toWgs84Position and toGeodetic
 * builds a request from a prefix in STRINGS plus formatted input, blocks on one sendAndReceive
 * round trip, logs the exchange and parses the reply. Initialization only checks that the
 * connection is active, and shutdown halts it.
 */
package org.cyvadex.ios.nav;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.SocketConnection;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.model.location.Location;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionWGS84;
import org.cyvadex.ios.nav.pos.WeightVector;

public class RemotePositionService extends LifecycleComponent implements NavigationService {

	/**
	 * Five texts built at class load: slot 0 is the service key, slot 1 separates request and
	 * reply in the log, and slots 2, 3 and 4 are the request prefixes.
	 */
	private static final String[] STRINGS;

	private static final Logger log50 = Logger.getLogger(RemotePositionService.class);
	
	/**
	 * One connection shared by every remote query and by the lifecycle hooks.
	 */
	private SocketConnection client;

	// builds the string table
	static {
		// States -1, 0, 1, 2 and 3 store the XOR-decoded texts in slots 0 to 4, with the key
		// chosen by position modulo 5; state 3 publishes the array and leaves the loop.
		String[] decoded = new String[5];
		String encoded = "";
		int state = -1;
		int index = 0;
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int pos = 0; length > pos; pos++) {
				char ch = chars[pos];
				int keyIndex = pos % 5;
				chars[pos] = (char) ((keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 95 : 73 : 13 : 11 : 23) ^ ch);
			}
			String text = new String(chars).intern();
			if (state != 0) {
				if (state != 1) {
					if (state != 2) {
						if (state != 3) {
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
					index = 4;
					encoded = "";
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
	public float getDistance(Position3D position) {
		return 0;
	}
	
	@Override
	public String getKey() {
		return STRINGS[0];
	}
	
	@Override
	public Location toLocation(PositionWGS84 position) {
		return null;
	}
	
	@Override
	public Position3D toPosition3D(ItemKey from, ItemKey to) {
		return null;
	}
	
	public PositionWGS84 queryPosition(ItemKey descriptor) {
		// The request is the slot 3 prefix followed by the formatter's text for the descriptor.
		String request = STRINGS[3] + NavFormatter.formatDescriptor(descriptor) + "";
		String reply = client.sendAndReceive(request);
		// The log repeats the prefix and the formatted descriptor, then slot 1, then the raw
		// reply.
		log50.info(STRINGS[3] + NavFormatter.formatDescriptor(descriptor) + STRINGS[1] + reply);
		return PositionParser.parseWgs84(reply);
	}
	
	@Override
	public PositionWGS84 toWgs84(ItemKey from, ItemKey to) {
		return null;
	}
	
	@Override
	public WeightVector getCharacteristics(Position3D pp) {
		return null;
	}
	
	@Override
	public Location findLocation(ItemKey from, ItemKey to) {
		return null;
	}
	
	@Override
	public Location toLocationFrom3D(Position3D pos) {
		return null;
	}
	
	@Override
	public PositionWGS84 toWgs84Position(Position3D pos) {
		// The request carries the slot 4 prefix and the formatted position.
		String request = STRINGS[4] + NavFormatter.formatPosition(pos) + "";
		String reply = client.sendAndReceive(request);
		// The log prints pos through its toString, not through the formatter, so the logged text
		// can differ from what was sent.
		log50.info(STRINGS[4] + pos + STRINGS[1] + reply);
		return PositionParser.parseWgs84(reply);
	}
	
	@Override
	public PositionWGS84 toGeodetic(Position3D pos) {
		// Same round trip as toWgs84Position, but with the slot 2 prefix.
		String request = STRINGS[2] + NavFormatter.formatPosition(pos) + "";
		String reply = client.sendAndReceive(request);
		log50.info(STRINGS[2] + pos + STRINGS[1] + reply);
		return PositionParser.parseWgs84(reply);
	}
	
	@Override
	protected boolean doInitialize() {
		// Initialization succeeds only if the connection is already active; this method does not
		// open it.
		return client.isActive();
	}
	
	@Override
	protected void doShutdown() {
		// Halts the shared connection, so later queries go through a halted client.
		client.halt();
	}
	
}
