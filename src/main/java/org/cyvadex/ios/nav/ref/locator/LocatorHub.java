/*
 * Holds one particle source and sends locator events to the registered position consumers. Any
 * consumer or worker that throws is logged and skipped, so one failure does not stop the rest.
 * start first passes the hub to each result listener under the workers lock, then sends a fresh
 * TimeStamp event through addListener. The public methods other than start are synchronized on the
 * hub, so registration, event delivery, lookups and stop do not interleave.
 */
package org.cyvadex.ios.nav.ref.locator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.pos.Position3D;

public class LocatorHub implements LocatorHost {
    
	  private static final String[] strings;
	  static
	  {
	    String[] a = new String[3];
	    int b = -1;
	    while (true) {
	      char[] c = "".toCharArray();
	      for (int d = 0, e = c.length; e > d; d++) {
	        char f = c[d];
	        switch (d % 5) {
	        case 0:
	          c[d] = (char) (f ^ 0x38);
	          break;
	        case 1:
	          c[d] = (char) (f ^ 0x43);
	          break;
	        case 2:
	          c[d] = (char) (f ^ 0x65);
	          break;
	        case 3:
	          c[d] = (char) (f ^ 0x1d);
	          break;
	        default:
	          c[d] = (char) (f ^ 0x7e);
	          break;
	        }
	      }
	      String g = new String(c).intern();
	      b++;
	      switch (b) {
	      case 0:
	        a[0] = g;
	        continue;
	      case 1:
	        a[1] = g;
	        continue;
	      case 2:
	        a[2] = g;
	      }
	      break;
	    }
	    strings = a;
	  }
	  
    private static final Logger log = Logger.getLogger(LocatorHub.class);

    /**
     * Counts the hubs built while LifecycleComponent.toggled is set. LocatorFactory hands out a
     * new StandardLocatorHub only while this count is zero.
     */
    public static int instanceCount;

    private final List<PositionConsumer> listeners;
    private final List<ResultListener> workers;
    private final ParticleSet<? extends Position3D> source;

    public LocatorHub(ParticleSet<? extends Position3D> psource) {
        listeners = new ArrayList<>();
        workers = new ArrayList<>();
        // A null source fails here with NullPointerException before the counter changes, so the
        // other methods use source without checks.
        this.source = Objects.requireNonNull(psource);
        if(LifecycleComponent.toggled)
          instanceCount++;
    }

    @Override
    public final synchronized Object lookup(String key) {
        return source.getProperty(key);
    }

    @Override
    public final void start() {
      synchronized(workers) {
        for (Iterator<ResultListener> iterator = workers.iterator(); iterator.hasNext(); ) {
          ResultListener listener = iterator.next();
          try {
            listener.onResult(this);
          } catch(Exception e) {
            log.warn(new StringBuilder(strings[0]) .append(listener) .append(strings[1]) .toString(), e);
          }
        }
      }
      // Runs after the workers lock is released, so the TimeStamp dispatch takes only the hub's
      // own lock.
      addListener(new TimeStamp());
    }

    /**
     * Delivers the event, together with the source, to each registered consumer in registration
     * order. A consumer that throws is logged and the next one still runs.
     */
    @Override
    public final synchronized void addListener(LocatorEvent event) {
      for (Iterator<PositionConsumer> listener = listeners.iterator(); listener.hasNext(); ) {
        PositionConsumer c = listener.next();
          try {
            c.onEvent(source, event);
          } catch(Exception e) {
            log.warn(new StringBuilder(strings[0])
            .append(c)
            .append(strings[2])
            .toString(), e);
          }
      }
    }

    @Override
    public final synchronized void register(PositionConsumer consumer) {
        // Null is ignored. A consumer added twice receives each event twice, and each unregister
        // call removes one occurrence.
        if (consumer != null)
            listeners.add(consumer);
    }

    @Override
    public final synchronized <T extends Position3D> T getPosition() {
        // The cast is unchecked, so a caller asking for the wrong subtype gets a
        // ClassCastException at its own assignment rather than here.
        return (T) source.estimate();
    }

    @Override
    public final synchronized void unregister(PositionConsumer consumer) {
        if (consumer != null)
            listeners.remove(consumer);
    }

    @Override
    public final synchronized void stop() {
        source.clear();
    }
}
