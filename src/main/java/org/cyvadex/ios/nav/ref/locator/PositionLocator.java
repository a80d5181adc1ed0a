/*
 * Produces a position from two sources on top of ThreadedTimer. setModels looks up a primary and a
 * secondary source from the motion model and registers configuration listeners. updatePosition
 * feeds the primary source's result into the secondary; on success it registers both in the
 * location context with their trackers. isReady runs one cycle: it updates, refreshes the
 * trackers, the history thread and the polling thread, then waits on the motion model, retrying
 * after a long wait. fuse merges the two trackers' positions with the configured weights. The
 * paused and forceRestart flags link stop, locate, updatePosition and isReady.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.FilterablePositionSource;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionSource;

public class PositionLocator extends ThreadedTimer {
	protected Position3D lastPosition;
	protected FilterablePositionSource primarySource;
	protected FilterablePositionSource secondarySource;
	protected PositionLocatorThread currentSensor;
	/**
	 * updateTrackers replaces this thread with a new one whenever it is not alive, because a Java
	 * thread cannot be started twice.
	 */
	protected PollThread worker2 = new PollThread(this);

	static PositionSource getSensor(PositionLocator locator) {
		return locator.sensorHandle;
	}
	static void setPrimaryWeight(PositionLocator locator, float weight) {
		locator.primaryWeight = weight;
	}
	/**
	 * Sets forceRestart so the next isReady waits for the motion model even when the secondary
	 * source is not ready. A null hint falls back to currentPosition, which may itself be null.
	 * Both sources are removed from the context before the primary is updated.
	 */
	protected Position3D locate(Position3D near) {
		forceRestart = true;
		if (near == null)
			near = currentPosition();
		locationContext.removePosition(primarySource);
		locationContext.removePosition(secondarySource);
		Position3D p = primarySource.update(near);

		return p;
	}

	@Override
	public void stop() {
		super.stop();
		if (secondarySource != null)
			secondarySource.stop();
		if (primarySource != null)
			primarySource.stop();
		if (sensorHandle != null)
			sensorHandle.reset();
		// With paused set, the next isReady skips the waiting block once and then clears paused.
		paused = true;
		forceRestart = false;

	}
	@Override
	public void setModels(ServiceContext solver, LocationContext context) {
		super.setModels(solver, context);
		locationContext.refresh();
		secondaryTracker = new PositionHolder();
		primaryTracker = new PositionHolder();
		secondarySource = motionModel.lookup(PositionLocator.strings[14]);
		if (secondarySource != null && !secondarySource.isSuspended())
			secondarySource.isPaused();
		primarySource = motionModel.lookup(PositionLocator.strings[13]);
		if (primarySource != null && !primarySource.isSuspended())
			primarySource.isPaused();
		// A start listener and a position listener are registered on every setModels call, each
		// with an empty default value.
		Configuration2.addValue(PositionLocator.strings[15], "", new StartListener(this));
		Configuration2.addValue(PositionLocator.strings[12], "", new PositionConfigListener(this));
	}
	private float primaryWeight;
	/**
	 * Until setPrimaryWeight changes it, the primary weight is 0.0, so fuse passes weights 1.0 for
	 * the secondary and 0.0 for the primary.
	 */
	private float secondaryWeight = (float) 1.0;
	/**
	 * Adds each ready source with its tracker. When the history thread is missing or not started,
	 * it calls save and reads the history again. It then forces an update on the history thread
	 * and starts a new polling thread if the old one has died.
	 */
	protected void updateTrackers() {
		if (primarySource != null && primarySource.isReady())
			locationContext.addPositionWithModel(primarySource, primaryTracker);
		if (secondarySource != null && secondarySource.isReady())
			locationContext.addPositionWithModel(secondarySource, secondaryTracker);
		currentSensor = locationContext.getHistory();
		if (currentSensor == null) {
			logger.info(strings[0]);

			locationContext.save();
			currentSensor = locationContext.getHistory();

		}
		else if (!currentSensor.isStarted()) {
			logger.info(strings[2]);
			locationContext.save();
			currentSensor = locationContext.getHistory();
			currentSensor.setForceUpdate(true);
		}
		// Set on every path, including when the history was already started.
		currentSensor.setForceUpdate(true);
		if (!worker2.isAlive()) {
			logger.info(strings[1]);

			worker2 = new PollThread(this);
			worker2.setName(strings[3]);
			worker2.start();
		}
	}
	@Override
	public boolean isReady() {
		// updatePosition runs on every call; the trackers are refreshed only after a successful
		// update.
		boolean res = updatePosition();
		logger.debug(strings[7]+res);
		if (res)
			updateTrackers();

		if (!paused) {
			// A forced restart or a ready secondary source leads to the longer wait,
			// waitFor(12000); otherwise waitFor(3000) is used.
			if (secondarySource.isReady() || forceRestart) {
				long startTime = System.currentTimeMillis();
				logger.debug(strings[6]);
				if (!motionModel.isFinished())
					waitFor(12000);
				logger.debug(strings[8]);
				if (motionModel.isFinished())
					return true;
				// startTime is taken just before the single wait, so retryLocate runs only if the
				// wait plus the check took more than 60000 ms. For example, 61000 ms elapsed
				// triggers a retry, while a wait that returns in 12000 ms does not.
				if (System.currentTimeMillis() - startTime > 60000) {
					logger.debug(strings[9]);
					retryLocate();
				}
			}
			else {
				logger.debug(strings[11]);

				if (!motionModel.isFinished())
					waitFor(3000);
				logger.debug(strings[10]);
			}
		}
		// paused is false after any return, so only the first call after construction or stop
		// skips the waiting block.
		paused = false;

		return res;
	}

	private boolean paused = true;
	private PositionSource sensorHandle;
	private boolean forceRestart;

	/**
	 * Switches a configuration value to one setting, makes six updatePosition attempts, waiting
	 * 1500 after each one where the motion model is not finished, then switches the value back.
	 * All six attempts run even after a success, and only the last result is returned, so success
	 * followed by a failure gives false.
	 */
	private boolean retryLocate() {
		Configuration2.addValue(PositionLocator.strings[17], PositionLocator.strings[18]);
		boolean res = false;
		int i = 0;
		for (;i < 6; i++) {
			res = updatePosition();
			if (!motionModel.isFinished())
				waitFor(1500);
		}
		Configuration2.addValue(PositionLocator.strings[17], PositionLocator.strings[16]);
		
		return res;
	}
	/**
	 * Interrupts the polling thread and waits for it to end before halting the timer. If this
	 * thread is interrupted while joining, the join is given up and super.halt still runs.
	 */
	@Override
	public void halt() {
		try {
			worker2.interrupt();
			worker2.join();
		} catch (InterruptedException e) {
			logger.trace(e);
		}
		super.halt();
		logger.debug(PositionLocator.strings[4]);
	}

	public boolean updatePosition() {
		boolean res = false;
		// Both sources are needed; if either is missing, the result is false. A finished motion
		// model counts as success at once.
		if (secondarySource != null && primarySource != null) {

				if (motionModel.isFinished())
					return true;


				// Use the context's position as a hint while the primary source is not ready
				Position3D cur = null;
				if (!primarySource.isReady()) {
					cur = primarySource.update(locationContext.getPosition2());
				} else
					cur = primarySource.compute((Object[]) null);
				// The motion model's state is set whether or not the primary source produced a
				// position.
				motionModel.setState((short) 3);


				Position3D p = null;
				// Only a valid primary result is passed to the secondary. A valid secondary result
				// clears the context, re-adds both sources with their trackers and clears
				// forceRestart.
				if (cur != null && cur.valid) {
					p = secondarySource.update(cur);

					if (p != null && p.valid) {
						locationContext.clearPositions();
						lastPosition = p;
						locationContext.addPositionWithModel(secondarySource, secondaryTracker);
						locationContext.addPositionWithModel(primarySource, primaryTracker);
						forceRestart = false;
						res = true;
					}
					else if (logger.isDebugEnabled())
						logger.debug(strings[5]);
				}
		}
		return res;
	}


	protected Position3D currentPosition() {
		Position3D p = locationContext.getPosition2();
		 // A position on the null site is treated like no position, so callers get null in both
		 // cases.
		 if (p == null || p.site == Site.getNullSite())
			 p = null;
		return p;
	}
	protected PositionHolder primaryTracker;
	protected PositionHolder secondaryTracker;
	static float getPrimaryWeight(PositionLocator locator) {
		return locator.primaryWeight;
	}
	static void setSensor(PositionLocator locator, PositionSource aSensor) {
		locator.sensorHandle = aSensor;
	}
	static void setSecondaryWeight(PositionLocator locator, float aWeight) {
		locator.secondaryWeight = aWeight;
	}
	private static final String  strings[];
	private static final Logger  logger;
	/**
	 * With one tracker empty, a new Position3D built from the other's position is returned. With
	 * both present, the motion model fuses them in the order secondary then primary, with weights
	 * in the same order. Any exception is logged as a warning and null is returned, because p is
	 * assigned only when a step succeeds.
	 */
	protected Position3D fuse() {
		Position3D p = null;
		try {
		Position3D p1 = secondaryTracker.getPosition();
		Position3D p2 = primaryTracker.getPosition();

		if (p1 == null && p2 == null)
			return null;
		if (p1 == null && p2 != null)
			 p = new Position3D(p2);
		else if (p2 == null && p1 != null)
			p = new Position3D(p1);
		else {
			p = motionModel.fuse(new Position3D[] {p1, p2}, new float[] {
					secondaryWeight, primaryWeight
			});
		}
		} catch (Exception e) {
			logger.warn(strings[19], e);
		}
		return p;
	}
	static Logger getLogger2() {
		return logger;
	}
	static
	{
	String as[] = new String[20];
	int i = 0;
	String s = "";
	int j = -1;
	do
	{
	char ac[] = s.toCharArray();
	for(int k = 0, l = ac.length; k < l; k++)
	{
	char c = ac[k];
	char c1;
	switch(k % 5)
	{
	case 0: // '\0'
	c1 = '6';
	break;

	case 1: // '\001'
	c1 = '~';
	break;

	case 2: // '\002'
	c1 = '3';
	break;

	case 3: // '\003'
	c1 = 'h';
	break;

	default:
	c1 = '\n';
	break;
	}
	ac[k] = (char)(c ^ c1);
	}

	String s1 = (new String(ac)).intern();
	switch(j)
	{
	case 0: // '\0'
	as[i] = s1;
	s = "";
	i = 2;
	j = 1;
	continue;

	case 1: // '\001'
	as[i] = s1;
	s = "";
	i = 3;
	j = 2;
	continue;

	case 2: // '\002'
	as[i] = s1;
	s = "";
	i = 4;
	j = 3;
	continue;

	case 3: // '\003'
	as[i] = s1;
	s = "";
	i = 5;
	j = 4;
	continue;

	case 4: // '\004'
	as[i] = s1;
	s = "";
	i = 6;
	j = 5;
	continue;

	case 5: // '\005'
	as[i] = s1;
	s = "";
	i = 7;
	j = 6;
	continue;

	case 6: // '\006'
	as[i] = s1;
	s = "";
	i = 8;
	j = 7;
	continue;

	case 7: // '\007'
	as[i] = s1;
	s = "";
	i = 9;
	j = 8;
	continue;

	case 8: // '\b'
	as[i] = s1;
	s = "";
	i = 10;
	j = 9;
	continue;

	case 9: // '\t'
	as[i] = s1;
	s = "";
	i = 11;
	j = 10;
	continue;

	case 10: // '\n'
	as[i] = s1;
	s = "";
	i = 12;
	j = 11;
	continue;

	case 11: // '\013'
	as[i] = s1;
	s = "";
	i = 13;
	j = 12;
	continue;

	case 12: // '\f'
	as[i] = s1;
	s = "";
	i = 14;
	j = 13;
	continue;

	case 13: // '\r'
	as[i] = s1;
	s = "";
	i = 15;
	j = 14;
	continue;

	case 14: // '\016'
	as[i] = s1;
	s = "";
	i = 16;
	j = 15;
	continue;

	case 15: // '\017'
	as[i] = s1;
	s = "";
	i = 17;
	j = 16;
	continue;

	case 16: // '\020'
	as[i] = s1;
	s = "";
	i = 18;
	j = 17;
	continue;

	case 17: // '\021'
	as[i] = s1;
	s = "";
	i = 19;
	j = 18;
	continue;

	case 18: // '\022'
	as[i] = s1;
	break;

	default:
	as[i] = s1;
	s = "";
	i = 1;
	j = 0;
	continue;
	}
	break;
	} while(true);
	strings = as;
	logger = Logger.getLogger(PositionLocator.class);
	}
}
