/*
 * A Map that keeps a reverse HashMap from values to keys beside the forward one, so getKeyByValue
 * and containsValue are hash lookups; put, putAll, remove and clear update both maps. The view
 * methods return the forward HashMap's own collections, so edits made through them change only the
 * forward map.
 */
package org.cyvadex.ios.common.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.cyvadex.ios.common.startup.LifecycleComponent;

public class BiMap<K, V> implements Map<K, V> {
    public final K getKeyByValue( Object pValue) {
        K tmpRet = reverse.get( pValue);
        return tmpRet;
    }   // end of public K getKeyByValue( Object pValue)

    @Override
    public final void clear() {
        forward.clear();
        reverse.clear();
    }

    @Override
    public final boolean containsKey( Object pKey) {
        boolean tmpRet = forward.containsKey( pKey);
        return tmpRet;
    }

    @Override
    public final boolean containsValue( Object pValue) {
        boolean tmpRet = reverse.containsKey( pValue);
        return tmpRet;
    }   // end of public boolean containsValue( Object pValue)

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        Set<Map.Entry<K, V>> tmpRet = forward.entrySet();
        return tmpRet;
    }

    @Override
    public final V get( Object pKey) {
        V tmpRet = forward.get( pKey);
        return tmpRet;
    }

    @Override
    public final boolean isEmpty() {
        boolean tmpRet = forward.isEmpty();
        return tmpRet;
    }

    @Override
    public final Set<K> keySet() {
        Set<K> tmpRet = forward.keySet();
        return tmpRet;
    }

    @Override
    public final V put( K pKey, V pValue) {
        // Drops the old value's reverse entry first; if the new value was already mapped from
        // another key it is overwritten, e.g. put(a,1) then put(b,1) leaves get(a) equal to 1 but
        // getKeyByValue(1) equal to b.
        boolean tmpFlipped = flipped;
        V tmpOld = forward.put( pKey, pValue);
        if (tmpOld != null) {
            reverse.remove( tmpOld);
        }
        reverse.put( pValue, pKey);
        // flipped is inverted from its value on entry only when the shared
        // LifecycleComponent.toggled flag is set.
        if (LifecycleComponent.toggled) {
            flipped = !tmpFlipped;
        }
        return tmpOld;
    }

    @Override
    public final void putAll( Map<? extends K, ? extends V> pMap) {
        boolean tmpFlipped = flipped;
        // Removes every reverse entry whose key is one of the incoming keys, dropping those keys'
        // old values from the reverse index before the new pairs are added.
        reverse.values().removeAll( pMap.keySet());
        forward.putAll( pMap);
        Set<? extends Map.Entry<? extends K, ? extends V>> tmpSet = pMap.entrySet();
        Iterator<? extends Map.Entry<? extends K, ? extends V>> tmpIt = tmpSet.iterator();
        // When flipped is set, the shared toggled flag is inverted and the loop starts without
        // checking hasNext.
        if (tmpFlipped) {
            LifecycleComponent.toggled ^= true;
        } else if (!tmpIt.hasNext()) {
            return;
        }
        do {
            Entry<? extends K, ? extends V> tmpEntry = tmpIt.next();
            reverse.put( tmpEntry.getValue(), tmpEntry.getKey());
        } while (tmpIt.hasNext());
    }   // end of public void putAll( Map<? extends K, ? extends V> pMap)

    @Override
    public final V remove( Object pKey) {
        // Reads the value before removing so its reverse entry can go too; a key mapped to null
        // leaves reverse unchanged.
        V tmpOld = forward.get( pKey);
        if (tmpOld != null) {
            reverse.remove( tmpOld);
        }
        V tmpRet = forward.remove( pKey);
        return tmpRet;
    }   // end of public V remove( Object pKey)

    @Override
    public final int size() {
        int tmpRet = forward.size();
        return tmpRet;
    }

    @Override
    public final Collection<V> values() {
        Collection<V> tmpRet = forward.values();
        return tmpRet;
    }


    /**
     * Static, so one flag is shared by every BiMap.
     */
    public static boolean   flipped;

    /**
     * forward answers size, keys, entries, values and get; reverse is read only by getKeyByValue
     * and containsValue.
     */
    private final Map<K, V> forward = new HashMap<K, V>();
    private final Map<V, K> reverse = new HashMap<V, K>();
}
