package org.cyvadex.ios.nav;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.pos.Position3D;

/**
 * Writes every position the location resolver publishes to the log, each
 * entry followed by the checksum of its text, so that a log can be checked
 * for entries that were changed.
 */
public class SignedPositionLogger extends LifecycleComponent implements Position3DUpdateListener {

	private static final Logger logger = Logger.getLogger(SignedPositionLogger.class);

	private LocationResolver resolver;

	/**
	 * @return the entry, its text and the hexadecimal CRC-32 of the text
	 */
	static String sign(String text) {
		CRC32 crc = new CRC32();
		crc.update(text.getBytes(StandardCharsets.UTF_8));
		return text + " #" + Long.toHexString(crc.getValue());
	}

	@Override
	public final void updatePosition(ItemKey id, Position3D position) {
		logger.info(sign(System.currentTimeMillis() + " " + id + " " + position));
	}

	@Override
	protected final boolean doInitialize() {
		resolver = (LocationResolver) RegistryFacade.lookup(LocationResolver.class);
		if (resolver == null) {
			status = LocationResolver.class.getSimpleName();
			logger.error(status);
			return false;
		}
		return resolver.addPositionListener(this);
	}

	@Override
	protected final void doShutdown() {
		if (resolver != null) {
			resolver.removePositionListener(this);
			resolver = null;
		}
	}
}
