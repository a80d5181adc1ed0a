/*
 * Visitor used by HashKey.collectValues that passes each visited entity's location id and hash
 * value to a predicate, skipping entities that have no value.
 */
package org.cyvadex.ios.nav.model.content;

import org.cyvadex.ios.nav.model.LocationVisitor;
import org.cyvadex.ios.nav.model.LocationWalker;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.model.Predicate;
import org.cyvadex.ios.nav.model.base.Entity;

class HashKeyMatchTask extends LocationVisitor
{
    final HashKey key;

    private Predicate collector;

    private HashKey hashKey;

    HashKeyMatchTask(final HashKey hashKey, final LocationWalker locationWalker, final Object[] args) {
        super(locationWalker, args);
        // The key used is args[0], not the hashKey parameter; HashKey passes itself as both.
        this.hashKey = (HashKey) args[0];
        collector = (Predicate) args[1];
        this.key = hashKey;
    }

    @Override
    public boolean visit(final Entity entity) {
        final Object value = ModelRegistry.contentRepository.getValue(entity, hashKey);
        // The non-short-circuit & makes the predicate receive the value even if it rejects the id.
        // visit is false only when a value exists and either call returns false.
        return value == null
                || (collector.accepts(entity.getLocationId()) & collector.accepts(value));
    }
}
