/*
 * Background thread that repeatedly publishes a position to a set of PositionUpdateListener
 * objects. Callers set or replace the current fix through setPosition and reset while run loops at
 * intervalMillis. computePosition copies that fix, or a fallback built from the floor, and marks
 * the copy invalid when the fix is missing, stale past timeoutMillis, or the thread is paused.
 * updateSources then hands the copy to a lone PositionHolder directly or to every listener.
 * startLocating must be called to clear the initial stop flag and launch the thread, and
 * stopLocating interrupts the thread and waits for the loop to end.
 */
package org.cyvadex.ios.nav.ref.locator;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.StartupFlags;
import org.cyvadex.ios.common.util.SleepUtil;
import org.cyvadex.ios.nav.PositionUpdateListener;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.FilterablePositionSource;
import org.cyvadex.ios.nav.pos.Position3D;

public final class PositionLocatorThread extends Thread {
	/**
	 * Incremented per construction only when instance counting is enabled at startup; nothing here
	 * decrements it.
	 */
	public static int instanceCount;
	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};
	private static final Logger log = Logger.getLogger(PositionLocatorThread.class);

	private PositionHolder holder;

	/**
	 * Starts true, so the loop cannot run until startLocating clears it before calling start.
	 */
	private boolean stopRequested = true;
	private boolean paused;
	private boolean forceUpdate;
	private boolean started;
	/**
	 * Starts true, so computePosition reports invalid positions until a non-null fix has been
	 * checked against the timeout.
	 */
	private boolean useFallback = true;
	private Position3D currentPosition;
	private FilterablePositionSource positionProvider;
	private List<PositionUpdateListener> sources = new ArrayList<>();
	private ItemKey updater;
	private boolean singleSourceMode;

	private boolean predictive;
	/**
	 * Stays -1 unless predictive mode reads a configured period.
	 */
	private long periodMillis = -1L;
	private long intervalMillis;
	private long timeoutMillis;
	private long lastUpdateTime;

	private TimestampUpdater smoother;
	private Position3D fallbackPosition;

	public PositionLocatorThread(final FilterablePositionSource positionProvider, final ItemKey updater, final Position3D currentPosition,
			final Site floor, final List<PositionUpdateListener> sources) {
		super(STRINGS[1]);

		this.positionProvider = positionProvider;
		this.currentPosition = currentPosition;
		this.updater = updater;

		if (sources != null) {
			this.sources.addAll(sources);
		}

		// The mode is decided here and in reset only; addSource and removeSource leave it
		// unchanged.
		singleSourceMode = selectSingleSource();

		final String predicted = Configuration2.getValue(STRINGS[4], FlagConstants.DEFAULT_FLAG);
		predictive = Boolean.valueOf(predicted);

		// Predictive mode parses the configured period as a long and creates the smoother that
		// computePosition feeds with invalid positions.
		if (predictive) {
			final String secs = Configuration2.getValue(STRINGS[7], STRINGS[2]);
			periodMillis = Long.parseLong(secs);
			smoother = new TimestampUpdater(this);
		}

		// Both listeners are registered with the configuration under their keys, and each holds a
		// reference to this thread.
		final TimestampOffsetListener tol = new TimestampOffsetListener(this, null);
		Configuration2.addValue(STRINGS[0], STRINGS[6], tol);

		final TimestampRateListener trl = new TimestampRateListener(this, null);
		Configuration2.addValue(STRINGS[3], STRINGS[5], trl);

		fallbackPosition = new Position3D(floor);

		if (StartupFlags.instanceCounting) {
			PositionLocatorThread.instanceCount++;
		}
	}

	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();

		for (int index = 0; index < chars.length; index++) {
			final int key;

			switch (index % 5) {
			case 0:
				key = 118;
				break;
			case 1:
				key = 68;
				break;
			case 2:
				key = 119;
				break;
			case 3:
				key = 78;
				break;
			default:
				key = 96;
				break;
			}

			chars[index] = (char) (chars[index] ^ key);
		}

		return new String(chars).intern();
	}

	/**
	 * These package-private static accessors let other classes in this package read and set the
	 * timing fields.
	 */
	static void setInterval(final PositionLocatorThread thread, final long interval) {
		thread.intervalMillis = interval;
	}

	static boolean isPredictive(final PositionLocatorThread thread) {
		return thread.predictive;
	}

	static long getTimeout(final PositionLocatorThread thread) {
		return thread.timeoutMillis;
	}

	static void setTimeout(final PositionLocatorThread thread, final long timeoutLocal) {
		thread.timeoutMillis = timeoutLocal;
	}

	static long getPeriod(final PositionLocatorThread thread) {
		return thread.periodMillis;
	}

	/**
	 * Single-source mode applies only when the list holds exactly one listener and that listener
	 * is a PositionHolder. Otherwise holder is cleared so an earlier holder is not kept.
	 */
	private boolean selectSingleSource() {
		if ((sources.size() == 1) && (sources.get(0) instanceof PositionHolder)) {
			holder = (PositionHolder) sources.get(0);
			return true;
		}

		holder = null;
		return false;
	}

	public void reset(final ItemKey updaterLocal, final Position3D position, final Site floor,
			final List<PositionUpdateListener> sourcesLocal) {
		currentPosition = position;

		// The list is swapped under its own lock, the same lock that addSource, removeSource and
		// getSources hold.
		synchronized (sources) {
			sources.clear();

			if (sourcesLocal != null) {
				sources.addAll(sourcesLocal);
			}

			singleSourceMode = selectSingleSource();
		}

		updater = updaterLocal;
		paused = false;

		// Sites are compared by identity. A fix on the same floor is copied and marked invalid, so
		// it supplies a location without counting as current; otherwise a fresh position for the
		// floor is used.
		if ((currentPosition != null) && (currentPosition.site == floor)) {
			fallbackPosition = new Position3D(currentPosition);
			fallbackPosition.valid = false;
		}
		else {
			fallbackPosition = new Position3D(floor);
		}
	}

	public void setPosition(final Position3D currentPosition) {
		// Null is ignored, so this method cannot clear the current fix; reset can.
		if (currentPosition != null) {
			this.currentPosition = currentPosition;
		}
	}

	public void setForceUpdate(final boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public boolean isStarted() {
		return started;
	}

	public boolean addSource(final PositionUpdateListener source) {
		boolean value = false;

		if (source != null) {
			synchronized (sources) {
				value = sources.add(source);
			}
		}

		return value;
	}

	public void pause() {
		paused = true;
	}

	public boolean removeSource(final PositionUpdateListener source) {
		boolean value = false;

		if (source != null) {
			synchronized (sources) {
				value = sources.remove(source);
			}
		}

		return value;
	}

	public void resumeLocating() {
		paused = false;
	}

	public List<PositionUpdateListener> getSources() {
		List<PositionUpdateListener> value = null;

		synchronized (sources) {
			value = new ArrayList<>(sources);
		}

		return value;
	}

	/**
	 * The flag is cleared before start so that run sees it false on its first check.
	 */
	public void startLocating() {
		stopRequested = false;

		if (!started) {
			this.start();
		}

		started = true;
	}

	public void stopLocating() {
		stopRequested = true;
		this.interrupt();

		try {
			// join(0) waits with no time limit until run returns.
			this.join(0L);
		}
		catch (final InterruptedException e) {
			log.debug(STRINGS[8], e);
		}

		started = false;
	}

	/**
	 * Returns a copy, never the stored fix itself. A fix stamped at 1000 with timeoutMillis 500
	 * expires at 1500; checked at 1600 it counts as stale and the copy is invalid, while at 1400
	 * it keeps its own validity. With no current fix, the fallback copy is used and useFallback
	 * keeps its previous value.
	 */
	public Position3D computePosition() {
		Position3D position = null;

		if (currentPosition == null) {
			position = new Position3D(fallbackPosition);
		}
		else {
			lastUpdateTime = System.currentTimeMillis();
			final long expiration = currentPosition.timestamp + timeoutMillis;
			useFallback = expiration < lastUpdateTime;
			position = new Position3D(currentPosition);
		}

		if (useFallback || !position.valid) {
			position.valid = false;

			// Invalid results reach the smoother only in predictive mode with the general listener
			// list, never in single-source mode.
			if (predictive && !singleSourceMode) {
				smoother.updateTimestamp(position);
			}
		}
		else {
			position.valid = true;
		}

		// Pausing overrides everything else and always yields an invalid position.
		if (paused) {
			position.valid = false;
		}

		return position;
	}

	public void updateSources() {
		final Position3D position = computePosition();

		// computePosition still runs, so lastUpdateTime and the smoother are updated in either
		// mode. With no current fix, the holder receives the fallback object itself rather than a
		// copy.
		if (singleSourceMode) {
			final Position3D updated;

			if (currentPosition == null) {
				updated = fallbackPosition;
			}
			else {
				updated = new Position3D(position);
			}

			holder.updatePosition(updater, updated);
		}
		else {
			if (log.isTraceEnabled()) {
				log.trace(new StringBuilder(STRINGS[11]).append(currentPosition).toString());
				log.trace(new StringBuilder(STRINGS[10]).append(position).toString());
			}

			// The list is read without its lock. An exception from one listener is logged, and the
			// remaining listeners are still notified.
			for (int i = 0; i < sources.size(); i++) {
				try {
					final PositionUpdateListener listener = sources.get(i);
					listener.updatePosition(updater, position);
				}
				catch (final Exception e) {
					log.error(STRINGS[9], e);
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void run() {
		// An invalid position is reported once until the next forced update.
		boolean updated = false;

		while (!stopRequested) {
			// Each pass measures its own duration, so the sleep is based on both the elapsed time
			// and intervalMillis.
			final long begin = System.currentTimeMillis();

			// Without a fix, the provider's position refreshes the fallback unless it is on the
			// null site, and listeners are updated on every pass.
			if (currentPosition == null) {
				final Position3D positionLocal = positionProvider.getPosition2();

				if ((positionLocal != null) && (positionLocal.site != Site.getNullSite())) {
					fallbackPosition = positionLocal;
				}

				updateSources();
				SleepUtil.sleepBetween(System.currentTimeMillis() - begin, intervalMillis);
				continue;
			}

			// A fix on the null site is replaced by the fallback, and the replacement stays in
			// currentPosition.
			if (currentPosition.site == Site.getNullSite()) {
				currentPosition = fallbackPosition;
			}

			// Without forceUpdate, a valid fix is never published by this loop.
			if (forceUpdate) {
				updateSources();
				updated = false;
			}
			else if (!updated && !currentPosition.valid) {
				updateSources();
				updated = true;
			}

			final long spent = System.currentTimeMillis() - begin;
			SleepUtil.sleepBetween(spent, intervalMillis);
		}

		// Cleared whenever the loop ends, whether stopLocating or another caller set
		// stopRequested.
		started = false;
	}
}
