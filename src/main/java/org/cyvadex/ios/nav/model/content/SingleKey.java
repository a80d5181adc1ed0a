/*
 * Content key whose single value is stored on the key itself and is returned for every entity, so
 * ContentStore reads and writes the content field directly. The value is serialized with the key.
 * If no key of that name is registered, readResolve copies the value onto a newly registered key.
 * Otherwise the deserialized value is dropped and the registered key's content is kept.
 */
package org.cyvadex.ios.nav.model.content;

import java.io.ObjectStreamException;
import java.io.Serializable;

import org.apache.log4j.Logger;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.model.Predicate;
import org.cyvadex.ios.nav.model.Supplier;
import org.cyvadex.ios.nav.model.location.Location;

/**
 * Holds content for a single value shared by all locations.
 *
 */
public class SingleKey extends ContentKey implements Serializable
{
	private static final long serialVersionUID = 1L;

    private static final String[] messages;
    private static final Logger logger;

    /**
     * Takes no index, unlike FieldKey and HashKey, because its value is not stored per location.
     */
    public SingleKey(final String s) {
		super(s);
		type=KeyType.SINGLE;
	}

	private Object readResolve() throws ObjectStreamException {
		final ContentKey ck=ModelRegistry.contentRepository.findKey(name);
		if(ck==null) {
			final SingleKey fk=(SingleKey)ModelRegistry.contentRepository.getOrCreateSingleKey(name);
			fk.isPersistent=true;
			fk.content=this.content; 
			return fk;
		}
		else {
			if(type!=ck.type) {
				// On a type clash, the registered key is returned after a warning, and the
				// deserialized content is discarded.
				logger.warn(messages[1]+name+messages[0]+ck.type);
			}
			return ck;
		}
	}
	
	/**
	 * The content for this key is same for all locations and can be null.
	 */
	public Object content;


	/**
	 * Reads nothing from the supplier, since the value travels with the serialized key.
	 */
	@Override
	public final boolean matches(final Supplier supplier)
    {
		//nothing to do for this type
		return true;
    }

	@Override
	public final boolean collectValues(final Location l, final Predicate predicate) {
        // Gives the predicate nothing, for the same reason.
        return true;
	} 
	
	static {
        final String[] strings = {"", ""};
        for (int si = 0; si < strings.length; si++) {
            final char[] chars = strings[si].toCharArray();
            for (int cs = chars.length, ci = 0; ci < cs; ++ci) {
                chars[ci] ^= ci % 5 == 0 ? 85 : ci % 5 == 1 ? 84 : ci % 5 == 2 ? 7 : ci % 5 == 3 ? 112 : 45;
            }
            strings[si] = new String(chars).intern();
        }
        messages = strings;
        logger = Logger.getLogger(SingleKey.class);
	}

}
