package org.cyvadex.ios.common.startup;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.IdGenerator;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.conf.ConfigListener;
import org.cyvadex.ios.common.conf.Configuration2;

/**
 * Base class for components with a reference-counted lifecycle. A
 * {@code LifecycleComponent} may be started, shut down, and subsequently
 * restarted. Configuration parameters registered by the component are
 * unregistered again when it shuts down.
 * 
 */
public abstract class LifecycleComponent implements Lifecycle {
	private static final String[] strings;
	private static final Logger log;
	private final long createdTime;
	/** Status of the instance. **/
	protected String status;
	private boolean started;
	private int refCount;
	private final Object lock = new Object();
	private final Map<String, ConfigListener> configs;

	// Decodes the message table.
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];

		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();

			for (int i = 0; i < chars.length; i++) {
				int key;

				switch (i % 5) {
				case 0:
					key = 67;
					break;
				case 1:
					key = 77;
					break;
				case 2:
					key = 81;
					break;
				case 3:
					key = 120;
					break;
				default:
					key = 45;
					break;
				}

				chars[i] = (char) (chars[i] ^ key);
			}

			strings[n] = new String(chars).intern();
		}

		log = Logger.getLogger(LifecycleComponent.class);
	}

	/**
	 * Construct object with default {@link #status}, {@link #createdTime}
	 * set to the current ID, and empty {@link #configs} map.
	 */

	public LifecycleComponent() {
		this.status = strings[0];
		this.createdTime = IdGenerator.nextId();

		configs = new HashMap<String, ConfigListener>();
	}

	/**
	 * Catches exceptions arising from {@link #doInitialize()}.
	 * @return <code>true</code> if component successfully started.
	 */

	private boolean tryInitialize() {
		boolean result = false;

		try {
			result = doInitialize();

		} catch (Exception e) {
			log.error(strings[3] + getClass().getSimpleName() + "",
			          e);

			if (strings[0].equals(status)) {
				status = strings[2];
			}
		}

		return result;
	}

	/**
	 * Catches and logs all exceptions arising from shutdown handling. Silently
	 * updates {@link #status} to indicate shutdown failure.
	 */
	private void tryShutdown() {
		try {
			doShutdown();

		} catch (Exception e) {
			log.error(strings[7] + getClass().getSimpleName() + "", e);

			if (strings[0].equals(status)) {
				status = strings[6];
			}
		}
	}

	/**
	 * Unregister all actively registered configuration parameters.
	 * 
	 * @see Configuration2#unRegister(String, ConfigListener)
	 */
	private void unregisterConfigs() {
		for (String key : configs.keySet()) {
			Configuration2.register(key, configs.get(key));
		}

		configs.clear();
	}

	protected final boolean putConfig(String paramDesc, String newValue,
	                                  ConfigListener listener, boolean addOrRemove) {
		boolean result = true;

		if (addOrRemove == true) {
			if (Configuration2.addValue(paramDesc, newValue, listener)) {
				configs.put(paramDesc, listener);
				log.info(strings[5]);
			} else {
				result = false;
				log.warn(strings[4]);
			}
		} else {
			if (Configuration2.removeValue(paramDesc, newValue, listener)) {
				configs.put(paramDesc, listener);
				log.info(strings[5]);
			} else {
				result = false;
				log.warn(strings[4]);
			}
		}

		return result;
	}

	protected final boolean registerConfig(String paramDesc, String value,
	                                       ConfigListener listener) {
		return putConfig(paramDesc, value, listener, true);
	}

	protected boolean doInitialize() {
		return true;
	}

	protected void doShutdown() {
	}

	@Override
	public final boolean isActive() {
		boolean result = false;

		synchronized (lock) {
			if (started) {
				result = true;
				refCount++;

				return result;

			} else {
				started = tryInitialize();

				if (started) {
					result = true;
					refCount++;

					RegistryFacade.register(this);

					status = strings[0];

					if (log.isDebugEnabled()) {
						log.debug(getClass().getSimpleName() + strings[8]);
					}
				}
			}

			result = started;
		}

		return result;
	}

	@Override
	public void halt() {
		synchronized (lock) {
			if (started) {
				refCount--;

				if (refCount == 0) {
					tryShutdown();

					unregisterConfigs();

					RegistryFacade.unregister(this);

					started = false;

					if (log.isDebugEnabled()) {
						log.debug(getClass().getSimpleName() + strings[1]);
					}
				}
			}
		}

		return;
	}

	@Override
	public final boolean isReady() {
		boolean result = false;

		synchronized (lock) {
			result = started;
		}

		return result;
	}

	// ===========================================================================
	// Accessor methods
	// ===========================================================================
	@Override
	public final long getUptime() {
		return createdTime;
	}

	@Override
	public final String getName2() {
		return status;
	}

	public static boolean toggled;

	public static boolean flag;

	public static boolean countingEnabled;

	public static boolean stateFlag;
}
