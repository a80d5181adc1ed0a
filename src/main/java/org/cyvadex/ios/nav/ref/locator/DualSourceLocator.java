package org.cyvadex.ios.nav.ref.locator;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.StartupFlags;
import org.cyvadex.ios.nav.pos.AttributeRegistry;
import org.cyvadex.ios.nav.pos.NamedSource;
import org.cyvadex.ios.nav.pos.FilterablePositionSource;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.ValueStore;

/**
 * The timer thread buffers up position updates from two sources. Source B is
 * reported once its positions have stayed fresh for longer than the window,
 * otherwise source A is reported. Positions older than their timeout are
 * reported as invalid.
 * 
 */
public class DualSourceLocator extends ThreadedTimer {

	private static final String[] strings;
	static {
		String[] values = new String[13];
		String str = "";
		int step = -1;
		int index = 0;
		decode: while (true) {
			char[] chars = str.toCharArray();
			for (int pos = 0; chars.length > pos; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 115;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 48;
					break;
				case 3:
					key = 81;
					break;
				default:
					key = 34;
					break;
				}
				chars[pos] = (char) (key ^ chars[pos]);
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
				str = "";
				index = 9;
				step = 8;
				continue decode;
			case 8:
				values[index] = decoded;
				str = "";
				index = 10;
				step = 9;
				continue decode;
			case 9:
				values[index] = decoded;
				str = "";
				index = 11;
				step = 10;
				continue decode;
			case 10:
				values[index] = decoded;
				index = 12;
				str = "";
				step = 11;
				continue decode;
			case 11:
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
		logger = Logger.getLogger(DualSourceLocator.class);
	}
	
	
	/** logging facility */
	private static final Logger logger;
	/** position source A */
	private FilterablePositionSource sourceA;
	/** position source B */
	private FilterablePositionSource sourceB;
	/** buffer of source A positions */
	private PositionHolder bufferA;
	/** buffer of source B positions */
	private PositionHolder bufferB;
	/** output of the reported positions */
	private PositionLocatorThread output;
	private Position3D lastOutput;
	/** start of the current source B window, 0 if none */
	private long windowStart;
	/** time source B positions must stay fresh before they are reported */
	private long windowA;
	/** age in ms after which a source B position is invalid */
	private long timeoutA;
	/** age in ms after which a source A position is invalid */
	private long timeoutB;
	/** attribute store tag */
	private NamedSource key;
	
	/**
	 * Mark a position for disambiguation.
	 * @param position the position to tag
	 * @param which the source ordinal
	 */
	private void tagPosition(Position3D position, int which) {
		if (position.extras == null) {
			position.extras = new ValueStore(position);
		}
		position.extras.put(key, Integer.valueOf(which));
	}
	
	/**
	 * @param win_a the windowA to set
	 */
	static void setWindowA(DualSourceLocator that,
			long win_a) {
		that.windowA = win_a;
	}
	
	/**
	 * @param timeoutA the timeoutA to set
	 */
	static void setTimeoutA(DualSourceLocator that, long timeoutA) {
		that.timeoutA = timeoutA;
	}

	/**
	 * @param timeoutB the timeoutB to set
	 */
	static void setTimeoutB(DualSourceLocator that, long timeoutB) {
		that.timeoutB = timeoutB;
	}

	/**
	 * Stop the locator and release the buffers' owner.
	 */
	@Override
	public void stop() {
		super.stop();
		if (bufferA != null) {
			bufferA.setPosition(null);
		}
		if (bufferB != null) {
			bufferB.setPosition(null);
		}
	}
	
	/**
	 * Set up buffers and output consumer.
	 */
	@Override
	public void setModels(ServiceContext mModel, LocationContext lContext) {
		super.setModels(mModel, lContext);
		this.bufferA = new PositionHolder();
		this.bufferB = new PositionHolder();
		// get position source A
		if ((this.sourceA = motionModel.lookup(strings[3])) != null) {
			if (!sourceA.isActive()) {
				sourceA.isPaused();
			}
		}
		// get position source B
		if ((this.sourceB = motionModel.lookup(strings[8])) != null) {
			if (!sourceB.isActive()) {
				sourceB.isPaused();
			}
		}
		// get timeouts and delays
		Configuration2.addValue(strings[7],
				strings[2], new LongConfigListener(this));
		Configuration2.addValue(
				strings[5],
				strings[1], new PollingTimeoutListener(this));
		Configuration2.addValue(
				strings[4],
				strings[6], new PollingDelayListener(this));
		locationContext.save();
		output = locationContext.getHistory();
		output.setForceUpdate(true);
		// add position sources with buffers and attach
		if (sourceA != null && sourceA.isActive()) {
			locationContext.addPositionWithModel(sourceA, bufferA);
		}
		if (sourceB != null && sourceB.isActive()) {
			locationContext.addPositionWithModel(sourceB, bufferB);
		}
		// get the keyed position store access
		key = AttributeRegistry.getInstance()
				.getIndexedKey(strings[0]);
		if (suppressFlag != 0) {
			StartupFlags.toggled ^= true;
		}
	}

	/**
	 * Report the position of source B once it has stayed fresh for the window,
	 * else the position of source A, each marked invalid when too old.
	 */
	@Override
	public boolean isReady() {
		boolean q;
		q = suppressFlag != 0;
		Position3D positionA;
		Position3D positionB;
		Position3D positionC;
		positionB = bufferB.getPosition();
		positionA = bufferA.getPosition();
		long tick;
		tick = System.currentTimeMillis();
		K: {
			if (positionB != null) {
				long window = windowA;
				if ((tick - positionB.timestamp) < window) {
					if (windowStart == 0L) {
						windowStart = tick;
					}
					if (tick - windowStart > window) {
						if (!q) {
							// publish position
							positionC = new Position3D(positionB);
							if ((tick - positionC.timestamp) > timeoutA) {
								positionC.valid = false;
								logger.info(strings[10]
									+ (tick - positionC.timestamp)
									+ strings[12]
									+ timeoutA);
								if (q) {
									positionC.valid = true;
								}
							} else {
								positionC.valid = true;
							}
							tagPosition(positionC, 0);
							logger.debug(strings[10] + positionB);
							break K;
						}
						windowStart = 0L;
					}
				} else {
					windowStart = 0L;
				}
			} else {
				windowStart = 0L;
			}
			if (positionA != null) {
				positionC = new Position3D(positionA);
				if ((tick - positionC.timestamp) > timeoutB) {
					positionC.valid = false;
					logger.info(strings[11]
						+ (tick - positionC.timestamp)
						+ strings[12]
						+ timeoutB);
					if (q) {
						positionC.valid = true;
					}
				} else {
					positionC.valid = true;
				}
				tagPosition(positionC, 1);
				logger.debug(strings[11] + positionA);
			} else {
				logger.error(strings[9]);
				positionC = null;
			}
		}
		if (positionC != null) {
			if (positionC != lastOutput) {
				output.setPosition(positionC);
			}
		}
		return true;
	}

}
