/*
 * Content key whose values live in the store's HashKeyValues, in one table per key that is
 * selected by this key's index and keyed by location id. Values move through a Supplier as flat
 * id-value pairs. matches reads pairs until a null id and stores each on its location.
 * collectValues walks the tree and gives the predicate the id and value of each location that has
 * a value. Deserialized keys are swapped for the key registered under the same name.
 */
package org.cyvadex.ios.nav.model.content;

import java.io.ObjectStreamException;
import java.io.Serializable;

import org.apache.log4j.Logger;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.model.Predicate;
import org.cyvadex.ios.nav.model.Supplier;
import org.cyvadex.ios.nav.model.base.LongLocationId;
import org.cyvadex.ios.nav.model.location.Location;

/**
 * Key whose values are kept per location id in a shared table.
 *
 */
public class HashKey extends ContentKey implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Counts HashKeys separately from FieldKeys; it sets the size of new HashKeyValues arrays.
	 */
	private static int counter=0;
	public final transient int index;

    private static final String[] messages;
    private static final Logger logger;

	HashKey(final String name) {
		super(name);
		type=KeyType.HASH;
		index=counter++;
	}

	public static int getIndexCount()
	{
		return counter;
	}

	@Override
	public final boolean matches(final Supplier supplier) {
        LongLocationId id;

		while( (id=(LongLocationId)supplier.get())!=null) {
			final Object value=supplier.get();
			// A pair with a null value is skipped; its id has already been read, so the supplier
			// stays paired.
			if (value == null) {
                continue;
            }
			final Location l= ModelRegistry.rootLocation.findLocation(id);
			// Unlike FieldKey.matches, an unknown id is logged and skipped rather than creating a
			// Site.
			if (l == null) {
                logger.warn(messages[0]);
                continue;
            }
			ModelRegistry.contentRepository.setValue(l, this, value);
			// Listeners get this event in addition to the one setValue fires for HASH keys.
			ModelRegistry.listenerDispatcher.fireContentChanged(l, this, value);
		}

		return true;
    }

	@Override
	public final boolean collectValues(final Location l, final Predicate predicate) {
		// The visitor receives this key and the predicate through its argument array.
		return ModelRegistry.locationWalker.walk(l, new HashKeyMatchTask(this, ModelRegistry.locationWalker, new Object[]{this, predicate}));
	}

	/**
	 * Same name lookup as FieldKey: a new registration is marked persistent, and on a type clash
	 * the registered key wins after a warning.
	 */
	final Object readResolve() throws ObjectStreamException {
		final ContentKey ck=ModelRegistry.contentRepository.findKey(name);
		if(ck==null) {
			final ContentKey fk=ModelRegistry.contentRepository.getOrCreateHashKey(name);
			fk.isPersistent=true;
			return fk;
		}
		else {
			if(type!=ck.type) {
				logger.warn(messages[1]+name+messages[2]+ck.type);
			}
			return ck;
		}
	}

	static {
        final String[] strings = {"", "", ""};
        for (int si = 0; si < strings.length; si++) {
            final char[] chars = strings[si].toCharArray();
            for (int cs = chars.length, ci = 0; ci < cs; ++ci) {
                chars[ci] ^= ci % 5 == 0 ? 74 : ci % 5 == 1 ? 82 : ci % 5 == 2 ? 42 : ci % 5 == 3 ? 107 : 115;
            }
            strings[si] = new String(chars).intern();
        }
        messages = strings;
        logger = Logger.getLogger(HashKey.class);
	}
}
