/*
 * Keeps one shared registry of Lifecycle objects, each filed under its concrete class, under every
 * superclass that is itself a Lifecycle, and under the Lifecycle interfaces those classes declare
 * directly. register and remove walk that hierarchy to add or drop the object under each type.
 * Each change is announced to the RegistryListener handlers kept for that type, each on a new
 * thread through RegisterTask or UnregisterTask. matches looks up the first object under a type,
 * getResult empties both maps, and removeFrom and removeFromAll drop a handler from the handler
 * map.
 */
package org.cyvadex.ios.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.Lifecycle;

final class EventBus implements ObjectRegistry, Marker2 {

    // static fields
    private static final String[] strings;
    private static final Logger logger = Logger.getLogger(EventBus.class);
    /**
     * Created at class load; the constructor is private, so this is the only instance.
     */
    private static final ObjectRegistry instance = new EventBus();

    // fields
    private final Map<Class<?>, List<Lifecycle>> listenersByType = new HashMap<>();
    /**
     * Both maps are keyed by class: listenersByType holds registered objects in registration
     * order, and handlersByType holds the handlers told of changes under that type; removal code
     * drops a key once its list is empty.
     */
    private final Map<Class<?>, List<RegistryListener>> handlersByType = new HashMap<>();

    // ctors
    private EventBus() { }

    // accessors
    static ObjectRegistry getInstance() {
        return instance;
    }

    // operations
    private void dispatchRegister(Class<?> type, Lifecycle listener) {

        List<RegistryListener> handlers = handlersByType.get(type);

        if (null != handlers) {
            for (RegistryListener handler : handlers) {
                // Each handler gets its own thread, so register returns without waiting and
                // handlers may see events in any order.
                new Thread(new RegisterTask(this, handler, listener)).start();
            }
        }
    }

    private void addListener(Lifecycle listener, Class<? extends Lifecycle> type) {

        List<Lifecycle> listeners = listenersByType.get(type);

        // The first object for a type creates its list; an object registered twice under one type
        // appears in it twice.
        if (null == listeners) {
            listeners = new ArrayList<>();
            listenersByType.put(type, listeners);
        }

        listeners.add(listener);

        dispatchRegister(type, listener);
    }

    static Logger getLogger() {
        return logger;
    }

    private void dispatchUnregister(Class<?> type, Lifecycle listener) {

        List<RegistryListener> handlers = handlersByType.get(type);

        if (null != handlers) {
            for (RegistryListener handler : handlers) {
                new Thread(new UnregisterTask(this, handler, listener)).start();
            }
        }
    }

    private boolean removeListener(Lifecycle listener, Class<? extends Lifecycle> type) {

        boolean success = true;

        List<Lifecycle> listeners = listenersByType.get(type);

        if (null != listeners) {
            // List.remove drops only the first equal entry and gives false when the object was
            // absent; with no list at all for the type the method reports true.
            success = listeners.remove(listener);

            dispatchUnregister(type, listener);

            // Dropping empty lists lets matches treat an absent type and an empty one alike.
            if (listeners.isEmpty()) {
                listenersByType.remove(type);
            }
        }

        return success;
    }

    @Override
    public Lifecycle matches(final Object type) {

        // Gives the earliest-registered object still listed under the type, or null when none; the
        // trace line casts the argument to Class.
        List<Lifecycle> listeners = listenersByType.get(type);

        Lifecycle listener = null;

        if (null != listeners && !listeners.isEmpty()) {

            listener = listeners.get(0);

            if (getLogger().isTraceEnabled()) {
                getLogger().trace(strings[4] + ((Class)type).getName() + strings[5] + listener.getClass().getName());
            }
        }

        return listener;
    }

    @Override
    public void getResult() {
        // Clears every registration and handler without notifying any handler.
        listenersByType.clear();
        handlersByType.clear();
    }

    public synchronized boolean removeFromAll(final RegistryListener listener) {

        boolean success = true;

        for (Class<?> type : handlersByType.keySet()) {
            // The &= keeps going after a failure, so the handler is dropped from every list; the
            // result is true only if it was found under every type, or if there are no types at
            // all.
            success &= removeFrom(listener, type);
        }

        return success;
    }

    public synchronized boolean removeFrom(final RegistryListener handler, final Class<?> type) {

        boolean success = true;

        List<RegistryListener> handlers = handlersByType.get(type);

        if (null != handlers) {
            success = handlers.remove(handler);

            if (handlers.isEmpty()) {
                handlersByType.remove(type);
            }
        }

        return success;
    }

    @Override
    public boolean register(final Lifecycle listener) {

        // Example: for B extends A, where A implements Lifecycle and B implements X extends
        // Lifecycle, the loop files the object under B and X, then under A and Lifecycle, and
        // stops at Object, which is not a Lifecycle.
        Class<? extends Lifecycle> type = listener.getClass();

        if (getLogger().isTraceEnabled()) {
            getLogger().trace(strings[2] + type.getName() + strings[3]);
        }

        while (true) {

            addListener(listener, type);

            // Only interfaces declared directly on each class in the chain are used; interfaces
            // that those interfaces extend are not walked.
            for (Class<?> klazz : type.getInterfaces()) {
                if (Lifecycle.class.isAssignableFrom(klazz)) {
                    addListener(listener, (Class<? extends Lifecycle>) klazz);
                }
            }

            if (Lifecycle.class.isAssignableFrom(type.getSuperclass())) {
                type = (Class<? extends Lifecycle>) type.getSuperclass();
            } else {
                type = null;
            }

            if (null == type) {
                break;
            }
        }

        // Always true; a handler's failure shows up only in its task thread's log.
        return true;
    }

    @Override
    public boolean remove(final Lifecycle listener) {

        boolean success = true;

        Class<? extends Lifecycle> type = listener.getClass();

        if (getLogger().isTraceEnabled()) {
            getLogger().trace(strings[0] + type.getName() + strings[1]);
        }

        // An object that is also a handler is first dropped from every handler list, then from the
        // object lists.
        if (listener instanceof RegistryListener) {
            success = removeFromAll((RegistryListener) listener);
        }

        while (true) {

            // Walks the same types as register, so each list the object was added to is visited;
            // success stays true only if every visited list held it.
            success &= removeListener(listener, type);

            for (Class<?> klazz : type.getInterfaces()) {
                if (Lifecycle.class.isAssignableFrom(klazz)) {
                    success &= removeListener(listener, (Class<? extends Lifecycle>) klazz);
                }
            }

            if (Lifecycle.class.isAssignableFrom(type.getSuperclass())) {
                type = (Class<? extends Lifecycle>) type.getSuperclass();
            } else {
                type = null;
            }

            if (null == type) {
                break;
            }
        }

        return success;
    }

    //- static initializer
    static {
        // Each fragment is decoded by XOR-ing each char with one of five keys chosen by its index
        // mod 5, then interned; the task, connection and Tag classes use the same scheme with
        // other keys.
        String[] encoded = { "", "", "", "", "", "" };

        strings = new String[encoded.length];

        for (int n = 0; n < encoded.length; n ++) {

            char[] unicodes = encoded[n].toCharArray();

            for (int i = 0, length = unicodes.length; length > i; i ++) {

                char c = unicodes[i];

                switch (i % 5) {

                    case 0:
                        c ^= 82;
                        break;

                    case 1:
                        c ^= 103;
                        break;

                    case 2:
                        c ^= 59;
                        break;

                    case 3:
                        c ^= 111;
                        break;

                    default:
                        c ^= 75;
                        break;
                }

                unicodes[i] = c;
            }

            strings[n] = new String(unicodes).intern();
        }
    }
}
