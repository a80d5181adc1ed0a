package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.ServiceInterface;
import org.cyvadex.ios.nav.data.Base64Data;
import org.cyvadex.ios.nav.data.HexData;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionWGS84;

/**
 * Interface for classes that can relay data between devices.
 */
public interface RequestSender extends ServiceInterface {
	/**
	 * Sends data to a specified device.
	 * 
	 * @param rcpt the recipient
	 * @param message the text to be sent
	 */
	void sendTextTo(ItemKey rcpt, String message);

	/**
	 * Sends data to a specified device with a custom sender.
	 * 
	 * @param sender the sender
	 * @param rcpt the recipient
	 * @param message the text to be sent
	 */
	void sendTextBetween(ItemKey sender, ItemKey rcpt, String message);

	/**
	 * Sends a {@link Base64Data} object to a specified device with a custom
	 * sender.
	 * 
	 * @param sender the sender
	 * @param rcpt the recipient
	 * @param data the data
	 */
	void sendBase64Between(ItemKey sender, ItemKey rcpt, Base64Data data);

	/**
	 * Sends a {@link HexData} object to a specified device with a custom
	 * sender.
	 * 
	 * @param sender the sender
	 * @param rcpt the recipient
	 * @param data the data
	 */
	void sendHexBetween(ItemKey sender, ItemKey rcpt, HexData data);

	/**
	 * Sends a {@link Position3D} object to a specified device with a custom
	 * sender.
	 * 
	 * @param sender the sender
	 * @param rcpt the recipient
	 * @param pos the data
	 */
	void sendPosition3DBetween(ItemKey sender, ItemKey rcpt,
		final Position3D pos);

	/**
	 * Sends a {@link PositionWGS84} object to a specified device with a custom
	 * sender.
	 * 
	 * @param sender the sender
	 * @param rcpt the recipient
	 * @param pos the data
	 */
	void sendPositionWGS84Between(final ItemKey sender, final ItemKey rcpt,
		final PositionWGS84 pos);

	/**
	 * Sends a {@link Base64Data} object to a specified device.
	 * 
	 * @param rcpt the recipient
	 * @param data the data
	 */
	void sendBase64To(ItemKey rcpt, Base64Data data);

	/**
	 * Sends a {@link HexData} object to a specified device.
	 * 
	 * @param rcpt the recipient
	 * @param data the data
	 */
	void sendHexTo(ItemKey rcpt, HexData data);

	/**
	 * Sends a {@link Position3D} object to a specified device.
	 * 
	 * @param rcpt the recipient
	 * @param pos the data
	 */
	void sendPosition3DTo(ItemKey rcpt, Position3D pos);

	/**
	 * Sends a {@link PositionWGS84} object to a specified device.
	 * 
	 * @param rcpt the recipient
	 * @param pos the data
	 */
	void sendPositionWGS84To(ItemKey rcpt, PositionWGS84 pos);
}
