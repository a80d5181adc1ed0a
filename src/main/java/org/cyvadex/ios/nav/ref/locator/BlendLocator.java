package org.cyvadex.ios.nav.ref.locator;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.ValueCache;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.pos.AttributeRegistry;
import org.cyvadex.ios.nav.pos.NamedSource;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.FilterablePositionSource;
import org.cyvadex.ios.nav.pos.ValueStore;
import org.cyvadex.ios.nav.pos.WeightVector;

/**
 * Blends two position sources. If only one source is available, it is returned. The blend is
 * performed on a weight read from each position, and is forced to 1.0 or 0.0 if the weights fall
 * outside of set bounds.
 */
public class BlendLocator {
  private static final String[] STRINGS;

  static {
    // The texts are stored XOR-encoded and decoded once on class load.
    String[] encoded = {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", ""};
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      decoded[index] = decode(encoded[index]);
    }
    STRINGS = decoded;
  }

  private static final Logger log = Logger.getLogger(BlendLocator.class);

  private FilterablePositionSource store;

  private PositionHolder startSource;
  private PositionHolder endSource;
  private PositionLocatorThread listener;
  private boolean degraded;
  private StalenessChecker monitor;

  private NamedSource startKey;
  private NamedSource blendKey;
  private boolean inverted;
  private Position3D endPos;
  private Position3D startPos;
  private ItemKey startTimer;
  private ItemKey endTimer;
  private float lowerBound;
  private float upperBound;
  private float innerLow;
  private float innerHigh;

  private ThreadedTimer mode;
  private float blend = 1.0f;

  private final WeightVector startWeights = new WeightVector();
  private final WeightVector endWeights = new WeightVector();

  private long timeout = 15000l;

  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 116;
          break;
        case 1:
          key = 102;
          break;
        case 2:
          key = 21;
          break;
        case 3:
          key = 77;
          break;
        default:
          key = 76;
          break;
      }
      chars[index] = (char) (key ^ chars[index]);
    }
    return new String(chars).intern();
  }

  private float readWeight(Position3D pos) {
    float result = 0.0f;
    if (pos.valid && pos.extras != null) {
      Object testWeight = pos.extras.get(startKey);
      if (testWeight != null) {
        result = (Float) testWeight;
      }
    }
    return result;
  }

  private synchronized void decideBlend(float startWeight, float endWeight) {
    this.blend = -1.0f;
    log.info(new StringBuilder().append(STRINGS[38]).append(startWeight).append(STRINGS[37])
        .append(STRINGS[40]).append(endWeight).toString());
    if (startWeight > lowerBound && !this.inverted) {
      log.debug(STRINGS[39]);
      this.blend = 0.0f;
      return;
    }
    if (endWeight >= upperBound) {
      log.debug(STRINGS[41]);
      this.blend = 1.0f;
      return;
    }
    if (startWeight < innerLow && endWeight < innerHigh) {
      if (this.inverted) {
        log.debug(STRINGS[41]);
        this.blend = 1.0f;
      } else {
        log.debug(STRINGS[39]);
        this.blend = 0.0f;
      }
      return;
    }
    if (endWeight > innerHigh && startWeight < innerLow) {
      log.debug(STRINGS[41]);
      this.blend = 1.0f;
      return;
    }
    if (startWeight > innerLow && endWeight < innerHigh) {
      this.blend = 0.0f;
    }
  }

  /**
   * Set the lower bound. When the start weight is above it and the rules are not inverted, the
   * start position is used directly.
   * 
   * @param lower - the lower fixed bound.
   */
  static void setLowerBound(BlendLocator owner, float lower) {
    owner.lowerBound = lower;
  }

  /**
   * Set a new timeout value.
   * 
   * @param timeout - the value in ms.
   */
  static void setTimeout(BlendLocator owner, long timeout) {
    owner.timeout = timeout;
  }

  /**
   * Reset the start position.
   * 
   * @param pos - the position.
   */
  static void setStartPos(BlendLocator owner, Position3D pos) {
    owner.startPos = pos;
  }

  /**
   * Set the listener.
   * 
   * @param list - the listener.
   */
  static void setListener(BlendLocator owner, PositionLocatorThread list) {
    owner.listener = list;
  }

  /**
   * Set whether this is inverted behavior.
   * 
   * @param val - true if the rule should be inverted.
   */
  static void setInverted(BlendLocator owner, boolean val) {
    owner.inverted = val;
  }

  /**
   * Constructor.
   * 
   * @param syncMode - the mode; selects which of the two supported modes is created.
   */
  public BlendLocator(String syncMode) {
    String[] strings = STRINGS;
    if (strings[3].equals(syncMode)) {
      mode = new DelegatingLocator(this);
      return;
    }
    if (strings[2].equals(syncMode)) {
      mode = new PositionUpdater(this);
    }

  }

  /**
   * Initialize variables.
   */
  static void initializeFor(BlendLocator owner) {
    owner.initialize();
  }

  void initialize() {
    String[] strings = STRINGS;
    this.startKey = AttributeRegistry.getInstance().getIndexedKey(strings[13]);
    this.blendKey = AttributeRegistry.getInstance().getIndexedKey(strings[20]);
    endSource = new PositionHolder();
    startSource = new PositionHolder();
    store = mode.motionModel.lookup(strings[27]);
    if (store != null && !this.store.isReady()) {
      this.store.isActive();
      if (!this.store.isReady()) {
        this.degraded = true;
        log.warn(strings[12]);
      }
    }
    Configuration2.addValue(strings[28], strings[19], new TimeoutListener(this));
    if (Boolean.parseBoolean(Configuration2.getValue(strings[11], FlagConstants.DEFAULT_VALUE))) {
      this.monitor = new StalenessChecker(this);

    }
    Configuration2.addValue(strings[14], strings[15], new SmoothingListener(this));
    Configuration2.addValue(strings[26], strings[18], new RangeConfigListener(this));
    if (Boolean.parseBoolean(Configuration2.getValue(strings[16], FlagConstants.DEFAULT_VALUE))) {
      Configuration2.addValue(strings[17], strings[29], new FlagConfigListener(this));
    }
    Configuration2.addValue(strings[23], strings[9], new FloatSettingListener(this));
    Configuration2.addValue(strings[10], strings[21], new AltFloatSettingListener(this));
    Configuration2.addValue(strings[24], strings[22], new FloatSettingListener2(this));
    Configuration2.addValue(strings[25], strings[22], new FloatSettingListener3(this));
    loadTimers();

  }

  /**
   * Set the upper bound. When the end weight reaches it, the end position is used directly.
   * 
   * @param upper - the new upper bound.
   */
  static void setUpperBound(BlendLocator owner, float upper) {
    owner.upperBound = upper;
  }

  /**
   * Check whether the position store failed to start.
   * 
   * @return true if the locator is degraded.
   */
  static boolean isDegraded(BlendLocator owner) {
    return owner.degraded;
  }

  /**
   * @return the endSource
   */
  static PositionHolder getEndSource(BlendLocator owner) {
    return owner.endSource;
  }

  private void loadTimers() {
    long interval;
    try {
      String[] strings = STRINGS;
      interval = Long.parseLong(Configuration2.getValue(strings[33], strings[32]));
    } catch (NumberFormatException e) {
      log.error(STRINGS[30]);
      interval = -1l;
    }
    this.startTimer = ValueCache.acquire();
    String[] strings = STRINGS;
    this.startTimer.setSecondary(strings[31]);
    this.startTimer.setCachedNumber(interval);
    this.endTimer = ValueCache.acquire();
    this.endTimer.setSecondary(strings[34]);
    this.endTimer.setCachedNumber(interval);
    startWeights.setWeight(startTimer, 1.0f);
    endWeights.setWeight(endTimer, 1.0f);
  }

  /**
   * Set the inner bound for the start weight.
   * 
   * @param inner - the inner bound.
   */
  static void setInnerLow(BlendLocator owner, float inner) {
    owner.innerLow = inner;
  }

  /**
   * @return the store
   */
  static FilterablePositionSource getStore(BlendLocator owner) {
    return owner.store;
  }

  private void clearSources() {
    if (startSource != null) {
      startSource.setPosition(null);
    }
    if (endSource != null) {
      endSource.setPosition(null);
    }
    if (store != null) {
      store.stop();
    }
  }

  /**
   * Set the inner bound for the end weight.
   * 
   * @param inner - the bound.
   */
  static void setInnerHigh(BlendLocator owner, float inner) {
    owner.innerHigh = inner;
  }

  /**
   * @return the monitor
   */
  static StalenessChecker getMonitor(BlendLocator owner) {
    return owner.monitor;
  }

  private boolean isFresh() {
    if (this.store == null || this.startPos == null || !this.startPos.valid) {
      return false;
    }
    if (System.currentTimeMillis() - this.startPos.timestamp > this.timeout) {
      this.store.stop();
    }
    return true;
  }

  /**
   * @return the startPos
   */
  static Position3D getStartPos(BlendLocator owner) {
    return owner.startPos;
  }

  /**
   * Blend the two position sources.
   * 
   * @return the blended position.
   */
  private synchronized Position3D blendPositions() {
    blend = 0.0f;
    float weight1 = readWeight(startPos);
    float weight2 = readWeight(endPos);
    if (weight1 <= 0.0f) {
      startPos.valid = false;
    }
    Position3D result = null;
    float[] fractions = new float[2];
    updateMode();
    if (blend == -1.0f) {
      decideBlend(weight1, weight2);
      if (blend == -1.0f) {
        Position3D[] poss = new Position3D[] {endPos, startPos};
        blend = weight2;
        fractions[0] = weight2;
        fractions[1] = 1.0f - weight2;
        log.debug(STRINGS[4]);
        result = mode.motionModel.fuse(poss, fractions);
        if (result.extras != null) {
          result.extras.put(startKey, weight1 * ((1 - blend)) + weight2 * blend);
        }
        if (weight2 > 0.0f) {
          log.debug(STRINGS[5]);
          result.setZ(endPos.getZ());
        }
      } else {
        result = selectPosition();

        fractions[0] = blend;
        fractions[1] = 1.0f - blend;
      }
    } else {
      result = selectPosition();

      fractions[0] = blend;
      fractions[1] = 1.0f - blend;
    }
    if (result != null) {
      if (result.extras == null) {
        result.extras = new ValueStore(result);
      }
      if (log.isTraceEnabled()) {
        log.trace(new StringBuilder().append(STRINGS[8]).append(weight1).append(STRINGS[7])
            .append(weight2).append(STRINGS[6]).append(blend).toString());
      }
      WeightVector[] vecs =
          new WeightVector[] {endPos.extras != null && endPos.extras.get(blendKey) != null ? (WeightVector) endPos.extras
              .get(blendKey) : endWeights,
              startPos.extras != null && startPos.extras.get(blendKey) != null ? (WeightVector) startPos.extras
                  .get(blendKey) : startWeights};
      WeightVector vec = WeightVector.blend(vecs, fractions);
      result.extras.put(blendKey, vec);
    }
    return result;
  }

  /**
   * @return the endPos
   */
  static Position3D getEndPos(BlendLocator owner) {
    return owner.endPos;
  }

  /**
   * Update the mode.
   */
  private synchronized void updateMode() {
    blend = -1.0f;
    if (!this.endPos.valid) {
      if (!this.startPos.valid) {
        if (this.endPos.timestamp > this.startPos.timestamp) {
          log.debug(STRINGS[0]);
          blend = 1.0f;
          return;
        } else {
          log.debug(STRINGS[1]);
          blend = 0.0f;
          return;
        }
      } else {
        log.debug(STRINGS[1]);
        blend = 0.0f;
        return;
      }
    }
    if (!this.startPos.valid) {
      log.debug(STRINGS[0]);
      blend = 1.0f;
    }
  }

  /**
   * Check whether the start position is usable; stops the store if it is stale.
   * 
   * @return true if a store exists and the start position is valid.
   */
  static boolean isFreshFor(BlendLocator owner) {
    return owner.isFresh();
  }

  /**
   * Select an initial position based on any rules. Return null if no rule is applicable.
   * 
   * @return the applicable position.
   */
  private synchronized Position3D selectPosition() {
    if (blend != -1.0f) {
      if (blend == 0.0f) {
        log.debug(STRINGS[35]);
        return startPos;
      } else {
        log.debug(STRINGS[36]);
        return endPos;
      }
    }
    return null;
  }

  /**
   * @return the startSource
   */
  static PositionHolder getStartSource(BlendLocator owner) {
    return owner.startSource;
  }

  /**
   * @return the log
   */
  static Logger getLog() {
    return log;
  }

  /**
   * Reset the sources.
   */
  static void resetSources(BlendLocator owner) {
    owner.clearSources();
  }

  /**
   * @return the listener
   */
  static PositionLocatorThread getListener(BlendLocator owner) {
    return owner.listener;
  }

  /**
   * Get the mode of this locator.
   * 
   * @return the mode
   */
  public final ThreadedTimer getMode() {
    return mode;
  }

  static ThreadedTimer getMode(BlendLocator owner) {
    return owner.mode;
  }

  /**
   * @return the timeout
   */
  static long getTimeout(BlendLocator owner) {
    return owner.timeout;
  }

  /**
   * Read both sources and return the only available position, or the blend of both.
   * 
   * @return the resulting position, or null if neither source has one.
   */
  protected final synchronized Position3D updateFromSources() {
    Position3D possibleEnd = endSource.getPosition();
    Position3D possibleStart = startSource.getPosition();

    if (possibleEnd == null && possibleStart == null) {
      return null;
    }
    Position3D end = null;
    Position3D start = null;

    if (possibleEnd != null) {
      end = new Position3D(possibleEnd);
    }
    if (possibleStart != null) {
      start = new Position3D(possibleStart);
    }
    if (start == null && end != null) {
      startPos = end;
      if (end.extras == null) {
        end.extras = new ValueStore(end);
      }
      float[] fractions = new float[] {0.0f, 1.0f};
      WeightVector endVector = (WeightVector) end.extras.get(blendKey);
      endVector = endVector == null ? startWeights : endVector;
      WeightVector vector = WeightVector.blend(new WeightVector[] {endWeights, endVector},
          fractions);
      end.extras.put(blendKey, vector);
      return startPos;
    } else if (end == null && start != null) {
      endPos = start;
      if (start.extras == null) {
        start.extras = new ValueStore(start);
      }
      float[] fractions = new float[] {1.0f, 0.0f};
      WeightVector endVector = (WeightVector) start.extras.get(blendKey);
      endVector = endVector == null ? endWeights : endVector;
      WeightVector vector = WeightVector.blend(new WeightVector[] {endVector, startWeights},
          fractions);
      start.extras.put(blendKey, vector);
      return endPos;
    }
    startPos = end;
    endPos = start;
    return blendPositions();
  }
}
