/*
 * Content key whose values sit in each location's FieldContent array, at a slot fixed by a
 * per-class counter. Values move through a Supplier in preorder. collectRecursive emits a
 * location's name, its value, and the count of children whose subtrees hold a value, then recurses
 * into those children. assignRecursive reads the same sequence back and writes each value onto the
 * matching child, and matches starts that read from a location id. Deserialized keys are swapped
 * for the key registered under the same name.
 */
package org.cyvadex.ios.nav.model.content;

import java.io.ObjectStreamException;
import java.io.Serializable;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.model.Predicate;
import org.cyvadex.ios.nav.model.Supplier;
import org.cyvadex.ios.nav.model.base.Entity;
import org.cyvadex.ios.nav.model.base.LongLocationId;
import org.cyvadex.ios.nav.model.location.Location;
import org.cyvadex.ios.nav.model.location.Site;

public class FieldKey extends ContentKey implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Separate from ContentKey.counter; it numbers FieldKeys and sets the size of new FieldContent
	 * arrays.
	 */
	private static int counter=0;
	/**
	 * Transient. readResolve replaces a deserialized key with the registered one, so the index in
	 * use always comes from the current run.
	 */
	public final transient int index;

    private static final String[] messages;
    private static final Logger logger;

	public FieldKey(final String s) {
		super(s);
		type=KeyType.FIELD;
		index=counter++;
	}

	public static int getIndexCount()
	{
		return counter;
	}

	/**
	 * Returns the key already registered under this name, or registers a new FieldKey marked
	 * persistent, which takes the next index.
	 */
	private final Object readResolve() throws ObjectStreamException {
		final ContentKey ck=ModelRegistry.contentRepository.findKey(name);
		if(ck==null) {
			final ContentKey fk = ModelRegistry.contentRepository.getOrCreateFieldKey(name);
			fk.isPersistent = true;
			return fk;
		}
		else {
			// On a type clash, the registered key is kept and only a warning is logged.
			if ( type != ck.type) {
				logger.warn(messages[1]+name+messages[0]+ck.type);
			}
			return ck;
		}
	}

	@Override
	public final boolean matches(final Supplier supplier)
    {
		final LongLocationId id=(LongLocationId)supplier.get();

		if(id==null) {
			return false;
		}

		// An unknown id becomes a new Site named after the id's string form and added to the root,
		// so the values for it can still be assigned.
		Location l=ModelRegistry.rootLocation.findLocation(id);		
		
		if(l==null) {
			l=new Site();
			l.shortLocationName = id.toString();
			ModelRegistry.rootLocation.addSite(l);
		}		
		
		// Assignment starts at the parent because assignRecursive looks up its target by name
		// among the given location's children.
		return assignRecursive((Location) l.getParent(),supplier);
    }

	/**
	 * Reports whether this location or any descendant holds a value for this key. With the flag at
	 * zero, a location that has its own value skips the child search, and the search stops at the
	 * first child subtree that has a value.
	 */
	public final boolean hasValue(final Location location) {
		final int flag = ContentKey.counter;
		boolean match;

		// Growing first keeps index in range for locations whose array predates this key.
		location.content.ensureCapacity(this);
		match = location.content.contents[index] != null;

		final Entity[] children=location.getChildren();
		int i=0;

		if (flag != 0 || i < children.length && !match) {
			do {
				final Location loc=(Location)children[i];
				loc.content.ensureCapacity(this);

				match = loc.content.contents[index] != null
						|| hasValue(loc);
				i++;
			} while(i<children.length && flag == 0 && !match);
		}
		if (LifecycleComponent.toggled)
            ContentKey.counter = flag + 1;
		return match;
	} 
	
	@Override
	public final boolean collectValues(final Location l, final Predicate predicate) {		
		predicate.accepts(l.getLocationId());
		return collectRecursive(l,predicate);
	} 

	/**
	 * Reads, in order, a child name, a value and a child count, sets the value on the named child
	 * of location, and then recurses once per counted child with that child as parent. A missing
	 * child is logged, but its value and children are still read, with a null parent, so the
	 * supplier stays in step. A null name ends the branch and returns false.
	 */
	public final boolean assignRecursive(final Location location, final Supplier supplier) {
		boolean success=true;
		
		final String childname=(String)supplier.get();
		
		if ( childname==null ) return false;
		
		final Location l=location==null ? null : (Location)location.getChild(childname);
		
		if(l== null) {
			logger.warn(messages[2]+childname);
		}
		
		final Object value=supplier.get();

		// Null values are consumed but not written.
		if (value != null && l != null) {
			l.content.set(this, value);
		}

		// The supplier must give a non-null Integer here, or the unboxing throws.
		final int childCount=((Integer)supplier.get()).intValue();

		for (int pos = 0; pos < childCount; pos++) {
            if (ContentKey.counter != 0)
                break;
			success &= assignRecursive(l,supplier);
		}

		return success;
	}

	/**
	 * Emits the record that assignRecursive reads. For example, a location with three children,
	 * where only the second has a value below it, emits its name, its value and 1, then the second
	 * child's record.
	 */
	public final boolean collectRecursive(final Location l, final Predicate predicate) {		
		boolean success = true;
		
		predicate.accepts(l.shortLocationName);

		l.content.ensureCapacity(this);

		// The value may be null; assignRecursive skips null values on the way back in.
		predicate.accepts(l.content.contents[index]);
		
		final Entity[] list=l.getChildren();
		int childCount = 0;

		final boolean[] success2 = new boolean[list.length];

		if (ContentKey.counter != 0) {
			LifecycleComponent.toggled = !LifecycleComponent.toggled;
		}
		
		// Results are kept so the recursion below visits exactly the children counted in the
		// emitted number.
		for (int pos = 0; pos < list.length; pos++) {
			success2[pos] = hasValue((Location) list[pos]);
			if ( success2[pos] ) {
				childCount++;
			}
		}

		predicate.accepts(new Integer(childCount));
		
		// The loop stops after the first failing child, so later children are not emitted.
		for (int pos = 0; pos < list.length && success; pos++) {
            if (ContentKey.counter != 0)
                break;
			final Location loc=(Location)list[pos];
			if ( success2[pos] ) {
				final boolean ret = collectRecursive(loc, predicate);
				success &= ret;
			}
		}
		return success;
	} 

	static {
        final String[] strings = {"", "", ""};
        for (int si = 0; si < strings.length; si++) {
            final char[] chars = strings[si].toCharArray();
            for (int cs = chars.length, ci = 0; ci < cs; ++ci) {
                chars[ci] ^= ci % 5 == 0 ? 28 : ci % 5 == 1 ? 86 : ci % 5 == 2 ? 80 : ci % 5 == 3 ? 32 : 86;
            }
            strings[si] = new String(chars).intern();
        }
        messages = strings;
        logger = Logger.getLogger(FieldKey.class);
	}
}
