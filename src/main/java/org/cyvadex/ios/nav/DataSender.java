package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.ServiceInterface;
import org.cyvadex.ios.nav.data.Base64Data;
import org.cyvadex.ios.nav.data.HexData;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionWGS84;

/**
 * Interface for classes that can send data.
 */
public interface DataSender extends ServiceInterface {
	/**
	 * Sends the given {@link String} data without a specific recipient.
	 * 
	 * @param data the data
	 */
	void sendText(final String data);

	/**
	 * Sends the given {@link String} data to the specified device.
	 * 
	 * @param rcpt the recipient
	 * @param data the data
	 */
	void sendTextTo(final ItemKey rcpt, final String data);

	/**
	 * Sends a {@link Base64Data} object to the recipient.
	 * 
	 * @param rcpt the recipient
	 * @param data the data
	 */
	void sendBase64To(final ItemKey rcpt, final Base64Data data);

	/**
	 * Sends a {@link HexData} object to the recipient.
	 * 
	 * @param rcpt the recipient
	 * @param data the data
	 */
	void sendHexTo(final ItemKey rcpt, final HexData data);

	/**
	 * Sends a {@link Position3D} object to the recipient.
	 * 
	 * @param rcpt the recipient
	 * @param data the data
	 */
	void sendPosition3DTo(final ItemKey rcpt, final Position3D data);

	/**
	 * Sends a {@link PositionWGS84} object to the recipient.
	 * 
	 * @param rcpt the recipient
	 * @param data the data
	 */
	void sendPositionWGS84To(final ItemKey rcpt, final PositionWGS84 data);

	/**
	 * Broadcasts a {@link Base64Data} object.
	 * 
	 * @param data the data
	 */
	void sendBase64(final Base64Data data);

	/**
	 * Broadcasts a {@link HexData} object.
	 * 
	 * @param data the data
	 */
	void sendHex(final HexData data);

	/**
	 * Broadcasts a {@link Position3D} object.
	 * 
	 * @param data the data
	 */
	void sendPosition3D(final Position3D data);

	/**
	 * Broadcasts a {@link PositionWGS84} object.
	 * 
	 * @param data the data
	 */
	void sendPositionWGS84(final PositionWGS84 data);
}
