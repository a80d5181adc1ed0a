/*
 * Starts and stops position sensors from NavigatorFactory and reports each state change to
 * listeners. Listeners sit in a general list and in a map from sensor name to lists.
 * matchesFilterFor adds a listener under a name, and isBlockedFor removes it. start and stop, for
 * the configured sensor or a named one, send STARTED or STOPPED through notifyListeners. That
 * method reaches the general listeners first, then those registered for the name. Shutdown clears
 * ObjectCache and both collections. The permission, suspension, pause and limit queries return
 * fixed values.
 */
package org.cyvadex.ios.nav;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cyvadex.ios.common.DebugState;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.Listener2;
import org.cyvadex.ios.common.Notification2;
import org.cyvadex.ios.nav.pos.NavigatorFactory;
import org.cyvadex.ios.nav.pos.PositionSensor;

/**
 * Implementation of a Gps Provider that distributes notifications.
 *
 */
public class PositionNotifier extends PluginModule implements PermissionChecker { // NOPMD

	/**
	 * Texts are used by index: 1 and 0 go to the superclass constructor, and 2 is returned for
	 * every description type.
	 */
	private static final String[] strings;

	static {
		// the texts are kept XOR-encoded and decoded once on class load
		final String[] decoded = { "", "", "" };
		for (int index = 0; index < decoded.length; index++) {
			final char[] value = decoded[index].toCharArray();
			for (int i = 0; i < value.length; i++) {
				final int valueIndex;
				switch (i % 5) {
				case 0:
					valueIndex = 32;
					break;
				case 1:
					valueIndex = 116;
					break;
				case 2:
					valueIndex = 121;
					break;
				case 3:
					valueIndex = 97;
					break;
				default:
					valueIndex = 24;
				}
				value[i] ^= valueIndex;
			}
			decoded[index] = new String(value).intern();
		}
		strings = decoded;
	}

  /** The listeners. */
  private List<Listener2> listeners;

  /** The named listeners. */
  private Map<String, List<Listener2>> namedListeners;

  /**
   * Constructor for a Default Provider.
   */
  public PositionNotifier() {
    super(strings[1], strings[0]);
    // Synchronized wrappers still require callers to lock the wrapper while iterating, which
    // notifyListeners does for both collections.
    this.listeners = Collections.synchronizedList(new ArrayList<Listener2>());
    this.namedListeners = Collections.synchronizedMap(new HashMap<String, List<Listener2>>());
  }

	@Override
	protected final synchronized boolean doInitialize() {
		return super.doInitialize();
	}

	@Override
	protected final synchronized void doShutdown() {
		super.doShutdown();
		// After shutdown no listener stays registered, so notifications go nowhere until listeners
		// register again.
		ObjectCache.clear();
		this.listeners.clear();
		this.namedListeners.clear();
	}


  @Override
  public final synchronized boolean start() {
    final PositionSensor sensor = NavigatorFactory.getConfiguredNavigator();
    boolean result = false;
    if (sensor != null) {
      result = sensor.isActive();
      // The result is true only for an active and paused sensor. An active sensor that is not
      // paused is halted and the result stays false, so no notification is sent. An inactive or
      // missing sensor also gives false.
      if (result) {
        result = sensor.isPaused();
        if (!result) {
          sensor.halt();
        }
      }
    }
    if (result) {
      // The state's cached name is the key used to find name-specific listeners.
      notifyListeners(sensor.getState().getCachedName(), sensor.getState(), DebugState.STARTED);
    }

    // done
    return result;
  }

  @Override
	public final synchronized boolean canRead(final String sensorName) {
    return false;
  }

  @Override
	public final boolean matchesFilterFor(final Listener2 listener, final String sensorName) {
    // Locking the map makes the check, the creation of a list and the add a single step against
    // notifyListeners and isBlockedFor, which lock the same object. A listener added twice under
    // one name is stored twice and receives each notification twice.
    synchronized (namedListeners) {
      if (!namedListeners.containsKey(sensorName)) {
        namedListeners.put(sensorName, new ArrayList<Listener2>());
      }
      namedListeners.get(sensorName).add(listener);
    }
    return true;
  }


	@Override
	public final synchronized boolean isSuspended() {
		return false;
	}

  @Override
  public final synchronized int getLimit() {
    return 0;
  }


	@Override
	public final synchronized boolean isPaused() {
		return false;
	}


  @Override
  public final synchronized String getDescription(final int type) {
    return strings[2];
  }

	@Override
	public final synchronized boolean stop() {
		final PositionSensor sensor = NavigatorFactory.getConfiguredNavigator();
		boolean result = false;
    if (sensor != null) {
      result = true;
      // Listeners are told before resume and halt run. Any existing sensor gives true, and a
      // missing one gives false with no notification.
      notifyListeners(sensor.getState().getCachedName(), sensor.getState(), DebugState.STOPPED);
      sensor.resume();
      sensor.halt();
  		// done
      result = true;
    }
		return result;
	}

  @Override
	public final synchronized boolean canWrite(final String sensorName) {
    return false;
  }

	@Override
	public final synchronized boolean start(final String name) {
	  final PositionSensor sensor = NavigatorFactory.getNavigatorByName(name);
	  boolean result = false;
		if (sensor != null) {
	    result = sensor.isActive();
	    if (result) {
	      result = sensor.isPaused();
	      if (!result) {
	        sensor.halt();
	      }
	    }
		}
    if (result) {
      // Here the caller's name, not the state's cached name, selects the name-specific listeners.
      notifyListeners(name, sensor.getState(), DebugState.STARTED);
    }
		return result;
	}

	@Override
	public final synchronized boolean stop(final String name) {
		final PositionSensor sensor = NavigatorFactory.getNavigatorByName(name);
	  boolean result = false;
		if (sensor != null) {
	      result = true;
    notifyListeners(name, sensor.getState(), DebugState.STOPPED);
    sensor.resume();
    sensor.halt();
	  		// done
      result = true;
		}
		return result;
	}


	@Override
	public final boolean isBlockedFor(final Listener2 dataListener, final String name) {
		synchronized (namedListeners) {
			if (namedListeners.containsKey(name)) {
				// ArrayList.remove drops only the first occurrence of the listener. An unknown
				// name changes nothing, and the result is true either way.
				namedListeners.get(name).remove(dataListener);
				if (namedListeners.get(name).isEmpty()) {
					namedListeners.remove(name);
				}
			}
		}
		return true;
	}


  /**
   * Sends the state change of a sensor to all general listeners and to the listeners
   * registered for that sensor name.
   */
  private void notifyListeners(final String name, final ItemKey key, final DebugState state) {
    // One notification instance is shared by every receiver, and a listener in both collections
    // gets it twice.
    final Notification2 notification = new Notification2(state, key);
    synchronized (listeners) {
      for (final Listener2 listener : listeners) {
        listener.dispatch(notification);
      }
    }
    synchronized (namedListeners) {
	    if (namedListeners.get(name) != null) {
	      for (final Listener2 listener : namedListeners.get(name)) {
	        listener.dispatch(notification);
	      }
	    }
    }
  }

}
