package org.cyvadex.ios.nav.ref;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * Start-up service providing an instance of {@link ReferenceProvider}
 * selected by configuration
 *
 */
public final class LocatorProvider extends LifecycleComponent {

	private static final Logger logger = Logger.getLogger(LocatorProvider.class);

	private static final String[] strings;

	private ReferenceProvider provider;

	/**
	 * @return the logger of this class
	 */
	static Logger getLogger() {
		return logger;
	}

	/**
	 * @return the provider of the given locator
	 */
	static ReferenceProvider getProvider(LocatorProvider locator) {
		return locator.provider;
	}

	/**
	 * selects a provider on behalf of the given locator
	 */
	static ReferenceProvider selectProvider(LocatorProvider locator, String input) {
		return locator.selectProvider(input);
	}

	/**
	 * sets the provider of the given locator
	 */
	static void setProvider(LocatorProvider locator, ReferenceProvider provider) {
		locator.provider = provider;
	}

	@Override
	protected boolean doInitialize() {
		String providerName = Configuration2.findValue(
				strings[1],
				strings[0],
				new RefConfigListener(this));
		
		provider = selectProvider(providerName);

		if (!provider.isActive()) {
			status = strings[2] + provider.getName2();
			logger.error(status);
			return false;
		}
		return true;
	}

	/**
	 * selects the reference provider named by the given configuration value
	 * 
	 * @param input
	 *            the configured provider name
	 * @return the provider, or null if the name is unknown
	 */
	private ReferenceProvider selectProvider(String input) {

		String[] texts = strings;

		if (texts[4].equals(input)) {
			return ReferencePointLoader.getConfiguredInstance();
		}

		if (texts[0].equals(input)) {
			return ReferenceStore.getInstance();
		}

		logger.error(texts[3] + input);

		return null;
	}

	@Override
	protected void doShutdown() {
		provider.halt();
		super.doShutdown();
	}

	// decodes the XOR-masked string table
	static {
		String[] strings__ = new String[5];
		String string__ = "";
		int i = -1;

		decode: while (true) {
			char[] chars = string__.toCharArray();

			for (int i1 = 0, l = chars.length; l > i1; i1++) {
				char c = chars[i1];

				switch (i1 % 5) {
				case 0:
					c ^= 58;
					break;
				case 1:
					c ^= 120;
					break;
				case 2:
					c ^= 113;
					break;
				case 3:
					c ^= 108;
					break;

				case 4:
					c ^= 16;
				}

				chars[i1] = c;
			}

			string__ = new String(chars).intern();
			switch (i) {
			case 0:
				strings__[1] = string__;

				string__ = "";
				i = 1;
				break;
			case 1:
				strings__[2] = string__;

				string__ = "";
				i = 2;
				break;
			case 2:
				strings__[3] = string__;

				string__ = "";
				i = 3;
				break;

			case 3:
				strings__[4] = string__;

				strings = strings__;
				break decode;

			default:
				strings__[0] = string__;

				string__ = "";
				i = 0;
			}
		}
	}

}
