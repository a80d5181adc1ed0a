/*
 * Bounded first-in, first-out cache that stores a value and an ApiEntry under one long key. Its
 * state is all static and every public method is synchronized on the class, so the two maps and
 * the order list change together. The keys list records insertion order, and put evicts from its
 * front once the configured size is reached.
 */
package org.cyvadex.ios.nav;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cyvadex.ios.common.api.ApiEntry;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;

public final class ObjectCache {

  private static final Map<Long, ApiEntry> entries;
  private static final Map<Long,Object> values;
  /**
   * Insertion order; index 0 is always the oldest key still counted.
   */
  private static final List<Long> keys;


  static {
    entries = new HashMap<Long, ApiEntry>();
    values = new HashMap<Long, Object>();
    keys = new ArrayList<Long>();
  }

  @SuppressWarnings("MagicNumber")
  private static final int maxSize =
      Integer.parseInt(Configuration2.getValue(decode(toChars("")), decode(toChars(""))));


  public static synchronized Object getObject(long key) {
    return values.get(key);
  }

  public static synchronized void clear() {
    values.clear();
    entries.clear();
    keys.clear();
  }

  public static synchronized void put(long key, ApiEntry entry, Object value) {
    boolean useCache = SettingsCache.syncEnabled;
    // evict the oldest key once the configured size is reached
    if (keys.size() >= maxSize) {
      Long oldkey = keys.remove(0);
      entries.remove(oldkey.longValue());
      values.remove(oldkey.longValue());
    }
    // A repeated key is appended to keys again, so the list can hold it twice, and evicting its
    // older copy later removes the current map entries too.
    entries.put(key, entry);
    values.put(key, value);
    keys.add(key);
    if (LifecycleComponent.toggled) {
      SettingsCache.syncEnabled = !useCache;
    }
  }

  public static synchronized ApiEntry getEntry(long key) {
    return entries.get(key);
  }


  /**
   * XORs the array in place and interns the result.
   */
  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int mod = i % 5;
      chars[i] = (char) (chars[i] ^ (mod == 0 ? 123 : mod == 1 ? 70 : mod == 2 ? 42 : mod == 3 ? 110 : 117));
    }
    return new String(chars).intern();
  }

  /**
   * A one-character input gets one extra XOR before decode. Longer inputs pass through unchanged.
   */
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x75;
    }
    return chars;
  }
}
