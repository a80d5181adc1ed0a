/*
 * Abstract base for named content keys. The subclasses set the type field, and ContentStore and
 * FieldContent read it to decide where a key's values are kept. Subclasses also supply matches and
 * collectValues, which read values in from a Supplier and hand them out to a Predicate.
 */
package org.cyvadex.ios.nav.model.content;

import java.io.Serializable;

import org.cyvadex.ios.nav.model.Predicate;
import org.cyvadex.ios.nav.model.Supplier;
import org.cyvadex.ios.nav.model.location.Location;

public abstract class ContentKey implements Serializable {

    private static final long serialVersionUID = 1L;

    // Non-zero switches the key and content operations to their alternate paths.
    public static int counter = 0;

    protected String name;

    protected KeyType type;

    /**
     * Transient, so a deserialized copy starts false; the subclasses' readResolve methods set it
     * on keys they newly register.
     */
    public transient boolean isPersistent;

    public ContentKey(final String s) {
        name = s;
    }

    public final String getName() {
        return name;
    }

    public abstract boolean matches(Supplier supplier);

    public abstract boolean collectValues(Location location, Predicate predicate);

    public final boolean isPersistent() {
        return isPersistent;
    }


}
