/*
 * Assigns sequential ids to PageBinding callbacks and keeps each Subscription by id and each
 * name's latest id. Those subscriptions are later handed to a PageCursor or linked to a
 * Transaction.
 */
package org.cyvadex.ios.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SubscriptionRegistry {

    // fields
    private Map<Integer, Subscription> registrationsById;
    private Map<String, Integer> idsByName;

    private int nextId;

    // ctors
    public SubscriptionRegistry() {
        registrationsById = Collections.synchronizedMap(new HashMap<Integer, Subscription>());
        idsByName = Collections.synchronizedMap(new HashMap<String, Integer>());
    }

    // accessors
    public int getIdByName(String name) {
        Integer id = idsByName.get(name);
        // -1 stands for an unknown name; real ids start at 0.
        return id == null ? -1 : id;
    }

    // operations
    public synchronized int register(PageBinding binding, String name) {

        if (null == binding || null == name) {
            return -1;
        }

        // The PageBinding is stored as the Subscription's Matcher2 callback, and the binding gets
        // the Subscription back as its handle.
        Subscription subscription = new Subscription(binding, nextId, name);

        registrationsById.put(nextId, subscription);

        // Registering a name again points it at the new id; the older subscription stays reachable
        // only by its id.
        idsByName.put(name, nextId);

        binding.setHandle(subscription);

        // The post-increment returns the id just used: the first call returns 0, the next returns
        // 1.
        return nextId ++;
    }

    public boolean hasCallback(Matcher2 callback, int id) {
        Matcher2 result;

        synchronized (this) {
            Subscription subscription = (Subscription) registrationsById.get(id);

            if (null == subscription) {
                return false;
            }

            result = subscription.getCallback();
        }

        // Compares by identity, not by equals.
        return result == callback;
    }

    public boolean attachById(PageCursor carrier, int id) {

        boolean success = false;

        // Ids outside 0 to nextId - 1 are rejected before the lookup.
        if (null == carrier || id < 0 || id >= nextId) {
            return success;
        }

        Subscription sub = (Subscription) registrationsById.get(id);

        if (null == sub) {
            return false;
        }

        carrier.addHandle(sub);

        success = true;

        return success;
    }

    public boolean attachByName(PageCursor carrier, String name) {

        boolean success = false;

        if (null == carrier || null == name) {
            return success;
        }

        Integer id = (Integer) idsByName.get(name);

        if (null == id) {
            return false;
        }

        success = attachById(carrier, id);

        return success;
    }

    public synchronized boolean attachTransaction(Transaction transaction, int id) {

        boolean success = false;

        Subscription sub = (Subscription) registrationsById.get(id);

        // A subscription takes only one owner; a second attach returns false and leaves the first
        // link in place.
        if (null == sub || null != sub.getOwner()) {
            return success;
        }

        sub.setOwner(transaction);
        transaction.setEndpoint(sub);

        success = true;

        return success;
    }
}
