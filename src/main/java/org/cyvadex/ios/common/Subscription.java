/*
 * Holds one registered callback with its id, its name, an optional owner and a reference count.
 */
package org.cyvadex.ios.common;

public class Subscription {

    // fields
    private Matcher2 callback;
    private int refCount;
    private Registrable owner;
    private String name;
    private int id;

    // ctors
    public Subscription(Matcher2 callback, int id, String name) {
        setCallback(callback);
        setId(id);
        setName(name);
    }

    // accessors
    public synchronized Matcher2 getCallback() {
        return callback;
    }

    public void setId(int id) {
        this.id = id;
    }

    public synchronized void setName(String name) {
        this.name = name;
    }

    public synchronized void setCallback(Matcher2 callback) {
        this.callback = callback;
    }

    /**
     * SubscriptionRegistry sets the owner only while it is still null, so a subscription is linked
     * to one owner.
     */
    public synchronized void setOwner(Registrable owner) {
        this.owner = owner;
    }

    public synchronized Registrable getOwner() {
        return owner;
    }

    // operations
    public void retain() {
        ++ refCount;
    }

    public void release() {
        // release stops at zero, so a release without a matching retain leaves the count at 0
        // instead of going negative; for example, retain, release, release ends at 0.
        if (this.refCount > 0) {
            this.refCount --;
        }
    }

    public int getId() {
        return id;
    }
}
