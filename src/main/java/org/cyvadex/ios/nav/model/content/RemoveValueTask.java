/*
 * Visitor used by ContentStore.removeKey that removes the key in args[0] from every visited entity
 * holding a value for it.
 */
package org.cyvadex.ios.nav.model.content;

import org.cyvadex.ios.nav.model.LocationVisitor;
import org.cyvadex.ios.nav.model.LocationWalker;
import org.cyvadex.ios.nav.model.base.Entity;

class RemoveValueTask extends LocationVisitor
{
    private final ContentKey key;
    final ContentStore owner;

    RemoveValueTask(final ContentStore owner, final LocationWalker locationWalker, final Object[] args) {
        super(locationWalker, args);
        key = (ContentKey) args[0];
        this.owner = owner;
    }

    @Override
    public boolean visit(final Entity entity) {
        // Reading through the entity content covers all key types, and visit always returns true
        // whether or not a value was removed.
        if (entity.content.get(key) != null) {
            owner.removeValue(entity, key);
        }
        return true;
    }
}
