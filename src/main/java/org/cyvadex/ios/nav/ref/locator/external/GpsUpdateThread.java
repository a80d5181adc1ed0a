package org.cyvadex.ios.nav.ref.locator.external;

/**
 * Retries the locator's connection after each waiting period
 * until the connection reports that it is established
 *
 */
class GpsUpdateThread extends Thread {
	
	/**
	 * Non-null updater for this thread
	 * @param updater is the owning locator
	 */
	public GpsUpdateThread(ExternalPositionLocator updater) {
		super();
		this.updater = updater;
	}

	@Override
	public void run() {
		while (!ExternalPositionLocator.getConnection(this.updater).isConnected()) {
			try {
				Thread.sleep(ExternalPositionLocator.getRetryLimit(this.updater));
			} catch (InterruptedException ie) {
				ExternalPositionLocator.getLog().debug(keys[0]);
			}
			ExternalPositionLocator.getLog().debug(keys[1]);
			ExternalPositionLocator.tryConnect(this.updater);
		}
	}
	
	final ExternalPositionLocator updater;

	private static final String[] keys;
	static {
		String s = decode("");
		String s2 = decode("");
		keys = new String[] { s, s2 };
	}

	/**
	 * Reverses the XOR masking of an encoded key
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int mask;
			switch (n % 5) {
			case 0: mask = 94; break;
			case 1: mask = 29; break;
			case 2: mask = 106; break;
			case 3: mask = 42; break;
			default: mask = 55; break;
			}
			chars[n] = (char) (chars[n] ^ mask);
		}
		return new String(chars).intern();
	}
}
