/*
 * Propagates a search step from one navigation session to the sessions a subclass says come next,
 * records the step, and notifies listeners. search first checks that the source model can
 * propagate and then asks expand for candidate destinations. It writes a Record holding the
 * serialized position, with the source as parent and each propagating destination as a child. It
 * then stores that record on the source session and calls dispatch with a map keyed by those
 * destinations. Subclasses supply only expand.
 */
package org.cyvadex.ios.nav;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.Level;
import org.cyvadex.ios.common.Record;
import org.cyvadex.ios.common.Stamp;
import org.cyvadex.ios.common.ValueCache;
import org.cyvadex.ios.common.startup.LifecycleComponent;

public abstract class AbstractPathSearch {
    /**
     * Callbacks notified by dispatch in list order; each one receives the same owner key and
     * argument map.
     */
    private final List<LocationCallback> listeners = new ArrayList<LocationCallback>();
    private static final Logger log = Logger.getLogger(AbstractPathSearch.class);

    /**
     * Calls accept on each listener in turn with owner and argument. With guard at zero and no
     * listeners it returns before the loop, because the do-while below calls next before it tests
     * hasNext.
     */
    public void dispatch(ItemKey owner, Map<ItemKey, Object> argument){
        Iterator<LocationCallback> iterator = listeners.iterator();
        int flag = guard;
        if (flag!=0){
            LifecycleComponent.toggled ^= true;
        }
        else if (!iterator.hasNext()) {
            return;
        }

        do{
            iterator.next().accept(owner, argument);
        }
        while (iterator.hasNext());
    }

    /**
     * Subclass hook that returns the sessions a search may move to from the given session; search
     * filters them through isExpandable, so the collection may hold sessions that cannot
     * propagate.
     */
    protected abstract Collection<NavigationSession> expand(NavigationSession sessionExpediter);

    /**
     * Same propagation test that search applies to its own source, used here to decide which
     * destinations become children and dispatch keys.
     */
    private boolean isExpandable(NavigationSession sessionExpediter) {
        return sessionExpediter.getModel().canPropagate();
    }

    /**
     * Returns true both when the source cannot propagate (nothing is recorded) and after the
     * record is stored and dispatched. Returns false when serializing pos throws IOException,
     * which is logged. The source session must be a LocatorComponent, since storeResult is reached
     * through a cast.
     */
    public boolean search(SerializableRecord pos, NavigationSession sessionExpediter) {
        int prohibited = guard;
        boolean flag=true;
        /**
         * Check if this model can propagate the search further.
         */
        if (!sessionExpediter.getModel().canPropagate()) {
            return true;
        }

        // The record is created before expand runs but filled only afterwards, so an IOException
        // during serialization leaves it unstored.
        Record record = new Record(Level.SEARCH);

        /**
         * Check what modules next in chain can receive search query.
         */
        Collection<NavigationSession> destinations = expand(sessionExpediter);

        try {
            // serialize may throw IOException, caught below; the parent stamp ties the record to
            // the source session id.
            record.setValue(SerializableRecord.serialize(pos));
            record.setParent(new Stamp(sessionExpediter.getId()));

            // Keys are destination ids taken from ValueCache and values stay null, so the map acts
            // as the set of recipients passed to dispatch.
            Map<ItemKey, Object> argument = new HashMap<ItemKey, Object>();

            /**
             * Add every expandable destination as a child of the record and collect its key for dispatching.
             */
            Iterator<NavigationSession> iterator = destinations.iterator();
            if (prohibited == 0) {
                // With no destinations at all, the record is stored with a parent and no children,
                // and listeners receive an empty map.
                if (!iterator.hasNext()) {
                    ((LocatorComponent) sessionExpediter).storeResult(record);
                    dispatch(ValueCache.getOrCreate(sessionExpediter.getId()), argument);
                    if (prohibited == 0) {
                        return flag;
                    }
                }
            }
            NavigationSession navigationSession;
            // The loop ends through the return after the last element. For example, three
            // destinations of which two can propagate give a record with two children and a
            // two-key map.
            while (true) {
                navigationSession = iterator.next();
                if (isExpandable(navigationSession)) {
                    String[] strings1 = strings;
                    // Trace line naming the source id and the destination id being linked.
                    log.trace(strings1[2] + sessionExpediter.getId() + strings1[1] + navigationSession.getId());
                    record.addChild(new Stamp(navigationSession.getId()));
                    argument.put(ValueCache.getOrCreate(navigationSession.getId()), null);
                }
                // Storing and dispatching happen once, after the last destination is handled, so
                // listeners see the complete record.
                if (!iterator.hasNext()){
                    ((LocatorComponent) sessionExpediter).storeResult(record);
                    dispatch(ValueCache.getOrCreate(sessionExpediter.getId()), argument);
                    if (prohibited == 0) {
                        return true;
                    }
                }
            }

        }
        catch (IOException e) {
            // Logs with strings[0] and reports the failure through flag instead of rethrowing.
            log.error(strings[0], e);
            flag = false;
        }

        return flag;
    }

    public static int guard;

    /**
     * Message texts used by the trace and error logging above.
     */
    private static final String[] strings;

    static {
        // Fills the three slots in order: j starts at -1, so default fills slot 0, case 0 fills
        // slot 1, and case 1 fills slot 2, after which the trailing break ends the loop. Each text
        // is its source characters XORed with a key that repeats every five positions and is then
        // interned; for example, index 7 gives 7 % 5 = 2 and key 43.
        String[] decoded = new String[3];
        String source = "";
        int i = 0;
        int j = -1;
        do {
            char[] chars = source.toCharArray();
            int length = chars.length;
            for (int index = 0; length > index; index++) {
                char c = chars[index];
                int position = index % 5;
                chars[index] = (char) ((position != 0 ? position != 1 ? position != 2 ? position != 3 ? 4 : 52 : 43 : 26 : 86) ^ c);
            }
            String s = new String(chars).intern();
            switch (j) {
                default:
                    decoded[i] = s;
                    source = "";
                    i = 1;
                    j = 0;
                    continue;

                case 0:
                    decoded[i] = s;
                    source = "";
                    i = 2;
                    j = 1;
                    continue;

                case 1:
                    decoded[i] = s;
                    break;
            }
            break;
        } while (true);
        strings = decoded;
    }
}
