/*
 * Extends the measurement pack with a motion flag that takes part in equality, hashing and the
 * text form. The text form starts with a label prefix built once in a static block. It then lists
 * every stored entry as a MAC and RSSI pair.
 */
package org.cyvadex.ios.nav.tool.trailrecorder;

import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.dev.MeasurementPack;

/**
 * A MeasurementPack extension that flags whether the device was in motion.
 */
public class MotionFlagMeasurementPack extends MeasurementPack {
  /** Control-flow flag, flipped in step with {@link LifecycleComponent#toggled}. */
  public static boolean branchFlag;
  private static final long serialVersionUID = 3614226292405391964L;
  private static final String labelPrefix;
  /**
   * Compared in equals, the only input to hashCode, and picks the M or S marker in toString.
   */
  public boolean isInMotion;

  static {
    char[] chars = "`r2".toCharArray();
    int length = chars.length;
    // Each character is XORed with a key chosen by its position modulo 5, so the keys repeat every
    // five characters; the decoded text is interned.
    for (int index = 0; length > index; index++) {
      char current = chars[index];
      char key;
      switch (index % 5) {
        case 0:
          key = 45;
          break;
        case 1:
          key = 34;
          break;
        case 2:
          key = 26;
          break;
        case 3:
          key = 116;
          break;
        default:
          key = 42;
      }
      chars[index] = (char) (current ^ key);
    }
    labelPrefix = new String(chars).intern();
  }

  @Override
  public boolean equals(Object object) {
    boolean equal;
    if (object != null) {
      if (this != object) {
        if (!(object instanceof MotionFlagMeasurementPack)) {
          equal = false;
        } else {
          equal = ((MotionFlagMeasurementPack) object).isInMotion == isInMotion;
          if (branchFlag) {
            equal = true;
          }
        }
      } else {
        equal = true;
      }
    } else {
      equal = false;
    }
    // Matching motion flags are not enough; the superclass equality must also hold.
    return equal && super.equals(object);
  }

  @Override
  public int hashCode() {
    boolean flag = MotionFlagMeasurementPack.branchFlag;
    // The hash depends only on isInMotion: 1262 when moving, 1268 otherwise.
    int hash = 31 + (isInMotion ? 1231 : 1237);
    if (LifecycleComponent.toggled) {
      MotionFlagMeasurementPack.branchFlag = !flag;
    }
    return hash;
  }

  @Override
  public String toString() {
    boolean flag = MotionFlagMeasurementPack.branchFlag;
    String result;
    label: {
      if (isInMotion) {
        // The entry count follows the prefix, then M for moving or S for still.
        result = new StringBuilder(labelPrefix).append(RSSI.length).append("M").toString();
        if (!flag) {
          break label;
        }
        LifecycleComponent.toggled ^= true;
      }
      result = new StringBuilder(labelPrefix).append(RSSI.length).append("S").toString();
    }
    int index = 0;
    // An empty pack is closed right away.
    if (!flag && index >= RSSI.length) {
      return new StringBuilder(String.valueOf(result)).append(")").toString();
    }
    entries:
    while (true) {
      // MAC is read at the same index as RSSI, so it needs at least as many entries; each pair
      // renders as (hex MAC|RSSI).
      result = new StringBuilder(String.valueOf(result)).append("(").append(Long.toHexString(MAC[index]))
          .append("|").append(RSSI[index]).append(")").toString();
      do {
        if (++index < RSSI.length) {
          continue entries;
        }
        // After the last entry a closing parenthesis is added, so two entries give
        // prefix2M(1a|-40)(2b|-55)).
        result = new StringBuilder(String.valueOf(result)).append(")").toString();
      } while (flag);
      break;
    }
    return result;
  }
}
