/*
 * Registry of content keys by name, and the dispatcher that reads, writes and removes a key's
 * value for an entity according to the key's type. HASH values go to a shared HashKeyValues table
 * keyed by location id, SINGLE values live on the key object, and every other type falls through
 * to the entity's own FieldContent. HASH and SINGLE writes and removals fire a content-changed
 * event and return while ContentKey.counter is zero; otherwise they also pass on to the entity
 * content. removeKey clears a key's values across the location tree before dropping its name.
 */
package org.cyvadex.ios.nav.model.content;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.cyvadex.ios.nav.model.LocationWalker;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.model.base.Entity;

/**
 *
 * Primary repository for content keys.
 *
 */
public final class ContentStore
{

	private final HashKeyValues hashValues = new HashKeyValues();

	/**
	 * Hashtable rejects null keys, so findKey or removeKey with a null name throws instead of
	 * returning null or false.
	 */
	private final Map<String, ContentKey> keys= new Hashtable<>();

	/**
     * For hash values returns from the hashtable for the key.
     */
	public Object getValue(final Entity l, final ContentKey key) {
		if(key==null) {
			return null;
		}
		
		if(key.type==KeyType.HASH) {
			return hashValues.get(l.getLocationId(), (HashKey)key); 
		}
		else {
			if(key.type==KeyType.SINGLE) {
				return ((SingleKey)key).content; 
			}
			else {
				// FIELD keys, and any type other than HASH or SINGLE, are resolved by the entity's
				// FieldContent.
				return l.content.get(key);  
			}
		}
	}

	/**
	 * Returns whatever key is already registered under the name, so the result may be a HashKey or
	 * SingleKey rather than a FieldKey.
	 */
	public ContentKey getOrCreateFieldKey(final String name) {
		final ContentKey key = findKey(name);
        if (key == null) {
			final FieldKey fk = new FieldKey(name);
			keys.put(name, fk);
			return fk;
		}
		else {
			return key;
		}
	}

	/**
	 * A null entity or key makes this a silent no-op.
	 */
	public void setValue(final Entity l, final ContentKey key, final Object o) {
        if (l == null)
		    return;
        if (key == null)
            return;
		
		if (key.type == KeyType.HASH) {
		    hashValues.put(l.getLocationId(), (HashKey) key, o);
		    ModelRegistry.listenerDispatcher.fireContentChanged(l, key, o);
            // On the usual zero-counter path, a HASH value is kept only in the table and is not
            // also written to the entity content.
            if (ContentKey.counter == 0)
                return;
		}
		else if (key.type == KeyType.SINGLE) {
			((SingleKey) key).content = o;
			ModelRegistry.listenerDispatcher.fireContentChanged(l, key, o);
            if (ContentKey.counter == 0)
                return;
		}

        // Reached by FIELD keys, and by HASH or SINGLE keys when ContentKey.counter is non-zero.
        l.content.set(key, o);
	}

	public ContentKey[] getAllKeys() {
		return keys.values().toArray(new ContentKey[0]);
	}

	public ContentKey getOrCreateHashKey(final String name) {
		final ContentKey HashKey= findKey(name);
		if (HashKey ==null) {
			final HashKey hk=new HashKey(name);
			keys.put(name, hk);
			return hk;
		}
		else {
			return HashKey;
		}
	}

	public void removeAll() {
		// Iterates over a copy of the names, because removeKey removes entries from keys during
		// the loop.
		final Iterator<String> iterator = new HashSet<>(keys.keySet()).iterator();
        while (iterator.hasNext()) {
            this.removeKey(iterator.next());
        }
    }

	/**
	 * Mirrors setValue: null input returns, HASH and SINGLE removals fire a null-valued change
	 * event, and other keys clear the entity slot.
	 */
	public void removeValue(final Entity l, final ContentKey key) {
        if (l == null) return;
		if(key==null)	return;
		
		if(key.type==KeyType.HASH) {
			hashValues.remove(l.getLocationId(), (HashKey)key);  
			ModelRegistry.listenerDispatcher.fireContentChanged(l, key, null);
            if (ContentKey.counter == 0)
                return;
		}
		else if (key.type==KeyType.SINGLE) {
			((SingleKey) key).content =null;
			ModelRegistry.listenerDispatcher.fireContentChanged(l, key, null);
            if (ContentKey.counter == 0)
                return;
		}

        l.content.remove(key);
	}

	public ContentKey getOrCreateSingleKey(final String name)
	{
		final ContentKey key = findKey(name);
        if (key == null) {
			final SingleKey fk = new SingleKey(name);
			keys.put(name, fk);
			return fk;
		}
		else {
			return key;
		}
	}

	public ContentKey findKey(final String name)
    {
		return keys.get(name);
    }

	public boolean removeKey(final String name) {
		if ( keys.containsKey(name)) {
			final LocationWalker locationWalker = ModelRegistry.locationWalker;
			final Object[] arguments = new Object[]{keys.get(name)};
			final LocationWalker locationWalker1 = ModelRegistry.locationWalker;
			// Walks the whole tree from the root and removes this key's value from every entity
			// that has one, before the name is unregistered.
			locationWalker.walk(ModelRegistry.rootLocation, new RemoveValueTask(this, locationWalker1, arguments));
			keys.remove(name);
			return true;
		}			
		else
			return false;	
	}

}
