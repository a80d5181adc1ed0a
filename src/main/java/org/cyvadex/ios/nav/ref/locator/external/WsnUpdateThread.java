package org.cyvadex.ios.nav.ref.locator.external;

/**
 * Retries the WSN navigator's connection after each waiting period
 * until the connection reports that it is established
 */
class WsnUpdateThread extends Thread {
	
	/**
	 * Constructs a thread that retries the navigator's connection
	 * @param navigator non-null navigator to update
	 */
	public WsnUpdateThread(WSNNavigator navigator) {
		super();
		this.navigator = navigator;
	}

	@Override
	public void run() {
		while (!WSNNavigator.getConnection(this.navigator).isConnected()) {
			try {
				Thread.sleep(WSNNavigator.getRetryLimit(this.navigator));
			} catch (InterruptedException ie) {
				WSNNavigator.getLogger().debug(keys[1]);
			}
			WSNNavigator.getLogger().debug(keys[0]);
			WSNNavigator.tryConnect(this.navigator);
		}
	}
	
	final WSNNavigator navigator;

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
			case 0: mask = 54; break;
			case 1: mask = 63; break;
			case 2: mask = 74; break;
			case 3: mask = 75; break;
			default: mask = 90; break;
			}
			chars[n] = (char) (chars[n] ^ mask);
		}
		return new String(chars).intern();
	}
}
