package org.cyvadex.ios.nav.ref.locator;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.LocationListener2;
import org.cyvadex.ios.nav.LocationResolver;
import org.cyvadex.ios.nav.model.location.Location;
import org.cyvadex.ios.nav.pos.FilterablePositionSource;
import org.cyvadex.ios.nav.pos.Position3D;

/**
 * Position locator that feeds a primary position source from a secondary one
 * and publishes the primary source once it yields a valid position. If so
 * configured, the primary source also serves as secondary source and the
 * locator registers for location updates.
 */
public class PositionLocator2
	extends ThreadedTimer implements LocationListener2 {

	private static final String[] strings;
	static {
		String[] values = new String[10];
		String str = "";
		int step = -1;
		int index = 0;
		decode: while (true) {
			char[] chars = str.toCharArray();
			for (int pos = 0; chars.length > pos; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 2;
					break;
				case 1:
					key = 58;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 85;
					break;
				default:
					key = 99;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			String decoded = new String(chars).intern();
			switch (step) {
			case 0:
				values[index] = decoded;
				str = "";
				index = 2;
				step = 1;
				continue decode;
			case 1:
				values[index] = decoded;
				str = "";
				index = 3;
				step = 2;
				continue decode;
			case 2:
				values[index] = decoded;
				str = "";
				step = 3;
				index = 4;
				continue decode;
			case 3:
				values[index] = decoded;
				str = "";
				step = 4;
				index = 5;
				continue decode;
			case 4:
				values[index] = decoded;
				str = "";
				index = 6;
				step = 5;
				continue decode;
			case 5:
				values[index] = decoded;
				str = "";
				index = 7;
				step = 6;
				continue decode;
			case 6:
				values[index] = decoded;
				str = "";
				index = 8;
				step = 7;
				continue decode;
			case 7:
				values[index] = decoded;
				index = 9;
				str = "";
				step = 8;
				continue decode;
			case 8:
				values[index] = decoded;
				break decode;
			default:
				values[index] = decoded;
				str = "";
				step = 0;
				index = 1;
				continue decode;
			}
		}
		strings = values;
		logger = Logger.getLogger(PositionLocator.class);
	}
	
	
	private static final Logger logger;
	
	/** first source of position input */
	private FilterablePositionSource primarySource;
	/** secondary position source feeding the primary one */
	private FilterablePositionSource secondarySource;
	/** polling interval in ms */
	private long timeoutMs = 3000;
	
	/**
	 * Runs six update rounds, waiting between rounds while the motion model
	 * is not done.
	 * 
	 * @return result of the last update
	 */
	private boolean refreshLoop() {
		boolean retCode;
		boolean ok;
		boolean done;
		int flag;
		int i;
		flag = suppressFlag;
		Configuration2.addValue(strings[7], strings[8]);
		i = 0;
		if (flag != 0) {
			retCode = updateSources();
			if (!motionModel.isFinished()) {
				waitFor(timeoutMs / 2);
			}
			i++;
		} else {
			retCode = false;
		}
		while (true) {
			if (i >= 6) {
				Configuration2.addValue(strings[7], strings[9]);
				if (flag == 0) {
					return retCode;
				}
				ok = retCode;
				done = retCode;
			} else {
				ok = updateSources();
				done = motionModel.isFinished();
			}
			if (!done) {
				waitFor(timeoutMs / 2);
			}
			i++;
			retCode = ok;
		}
	}
	
	/**
	 * Feeds the primary source from the secondary one and publishes the
	 * primary source when it yields a valid position. Sets the motion model
	 * state afterwards.
	 * @return always true
	 */
	private boolean updateSources() {
		int n;
		Position3D fromPos, toPos;
		n = suppressFlag;
		if ((primarySource != null) && (secondarySource != null)) {
			if (motionModel.isFinished()) {
				return true;
			}
			if (!primarySource.isReady()) {
				if (secondarySource.isReady()) {
					fromPos = secondarySource.getPosition2();
					if (fromPos != null) {
						fromPos.valid = true;
					}
					toPos = primarySource.update(fromPos);
				} else {
					toPos = primarySource.update(secondarySource.compute((Object[]) null));
				}
				if ((toPos != null) && toPos.valid) {
					// publish position
					locationContext.addPosition(primarySource);
					if (n != 0) {
						primarySource.update(secondarySource.compute((Object[]) null));
					}
				}
			} else {
				primarySource.update(secondarySource.compute((Object[]) null));
			}
		}
		motionModel.setState((short) 3);
		return true;
	}

	/**
	* Stops the locator.
	*/
	@Override
	public void stop() {
		super.stop();
	}

	/**
	* Handle update on location by updating the sources.
	*/
	@Override
	public void onLocation(ItemKey name, Location loc) {
		updateSources();
	}

	@Override
	public void setModels(ServiceContext mModel, LocationContext lContext) {
		super.setModels(mModel, lContext);
		locationContext.refresh();
		this.timeoutMs = Long.parseLong(Configuration2.getValue(
				strings[1],
				strings[0]));
		this.timeoutMs *= Long
				.parseLong(Configuration2.getValue(
						strings[6],
						strings[4]));
		this.timeoutMs /= 1000L;
		this.primarySource = motionModel.lookup(strings[2]);
		if ((primarySource != null) && !primarySource.isActive()) {
			primarySource.isPaused();
		}
			if (Boolean.valueOf(Configuration2.getValue(strings[3],
					FlagConstants.DEFAULT_FLAG)).booleanValue()) {
				// the primary source also serves as secondary source
				this.secondarySource = primarySource;
				LocationResolver locationResolver = (LocationResolver) RegistryFacade
						.lookup(LocationResolver.class);
				if (locationResolver == null) {
					return;
				}
				locationResolver.addLocationListener(this);
				if (suppressFlag == 0) {
					return;
				}
			}
			secondarySource = motionModel.lookup(strings[5]);
			if ((secondarySource != null)
					&& !secondarySource.isActive()) {
				secondarySource.isPaused();
			}
	}

	@Override
	public boolean isReady() {
		boolean retCode;
		long tick;
		retCode = updateSources();
		if (primarySource.isReady()) {
			// refresh again if waiting took longer than a minute
			tick = System.currentTimeMillis();
			if (!motionModel.isFinished()) {
				waitFor(timeoutMs * 4);
			}
			if (System.currentTimeMillis() - tick <= 60000) {
				return retCode;
			}
			refreshLoop();
			if (suppressFlag == 0) {
				return retCode;
			}
		}
		if (!motionModel.isFinished()) {
			waitFor(timeoutMs);
		}
		return retCode;
	}

	@Override
	public boolean isBusy() {
		return updateSources();
	}

}
