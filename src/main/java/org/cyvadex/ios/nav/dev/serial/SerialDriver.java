/*
 * Declares a device manager over BaseConfiguration that reads, writes, skips and counts available
 * bytes per key or channel.
 */
package org.cyvadex.ios.nav.dev.serial;

import org.cyvadex.ios.common.dev.BaseConfiguration;
import org.cyvadex.ios.common.dev.DeviceManager;

public interface SerialDriver extends DeviceManager<BaseConfiguration> {
	public int skipBytes(long churl);

	public boolean write(Object object, byte[] requestBytes);

	public byte[] read(Object key);

	public int availableBytes(long churl);
}
