/*
 * Stores HASH key values as an array of Hashtables, one slot per HashKey index, each mapping
 * location id to value. put creates slots and tables when first needed. get and remove treat a
 * missing slot or table as having no value.
 */
package org.cyvadex.ios.nav.model.content;

import java.util.Hashtable;

import org.cyvadex.ios.nav.model.base.LongLocationId;

/**
 * Index manager for the hash values.
 *
 */
public class HashKeyValues
{
	/**
	 * Sized to the HashKey count at construction; keys created later are fitted on their first
	 * put.
	 */
	Object[] hashes = new Object[HashKey.getIndexCount()];

	public Object get(final LongLocationId id, final HashKey key) {
        if (hashes.length == 0) {
            return null;
        }
        if (key.index >= hashes.length) {
            return null;
        }

        if(hashes[key.index]==null) {
			return null;
		}
		
		final Hashtable<LongLocationId,Object> h=
			(Hashtable<LongLocationId,Object>)hashes[key.index];
		
		return h.get(id);
	}

	public void put(final LongLocationId id, final HashKey key, final Object value) {
        ensureCapacity(key);

        if (hashes[key.index] == null) {
            // Hashtable rejects null ids and values, so put with either one null throws.
            hashes[key.index] = new Hashtable<LongLocationId, Object>();
        }

        ((Hashtable<LongLocationId, Object>) hashes[key.index]).put(id, value);
    }

     void ensureCapacity(HashKey key) {
        if (key.index >= hashes.length) {
            // Grows to the current HashKey count, which is always above key.index.
            Object[] newarr = new Object[HashKey.getIndexCount()];
            System.arraycopy(hashes, 0, newarr, 0, hashes.length);
            hashes = newarr;
        }
    }

	/**
	 * Never grows the array; a key with no slot has nothing to remove.
	 */
	public void remove(final LongLocationId id, final HashKey key) {
        if (key.index >= hashes.length) {
            return;
        }

        if(hashes[key.index]==null) {
			return;
		}
		
		((Hashtable<LongLocationId, Object>) hashes[key.index]).remove(id);
	}

}
