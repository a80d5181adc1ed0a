/*
 * Position consumer that forwards every event to one of two delegates, primary or fallback. As a
 * config listener, it chooses between them by comparing each changed value, ignoring case, with a
 * stored match value. SwitchConfigListener sets that match value and a numeric selector through
 * the package-level static accessors.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.ConfigListener;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.pos.Position3D;

public class SwitchingLocator implements PositionConsumer, ConfigListener {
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
                c[d] = (char) (f ^ 0x7d);
                break;
              case 1:
                c[d] = (char) (f ^ 0x1c);
                break;
              case 2:
                c[d] = (char) (f ^ 0x2f);
                break;
              case 3:
                c[d] = (char) (f ^ 0x71);
                break;
              default:
                c[d] = (char) (f ^ 0x48);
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

        protected static final Logger log = Logger.getLogger(SwitchingLocator.class);

        /**
         * Delegate that receives events. It starts as the primary and is replaced only by onChange
         * or SwitchConfigListener.
         */
        private PositionConsumer active;
        private String label = "";
        private String matchValue = "";
        private PositionConsumer primary;
        private PositionConsumer fallback;
        /**
         * In SwitchConfigListener, selector 1 means the primary and any other value means the
         * fallback.
         */
        private int selector = 1;
        
        private SwitchingLocator() {
            super();
        }

        public SwitchingLocator(PositionConsumer p, PositionConsumer f) {
        	super();
                primary = p;
		fallback = f;
		active = p;
		// One listener instance serves both keys registered below and tells them apart by key
		// name.
		ConfigListener l = new SwitchConfigListener(this);
		// Both keys are registered with the current label and selector as their defaults.
		Configuration2.addValue(strings[2], label, l);
                Configuration2.addValue(strings[1], Integer.toString(selector), l);
            	// With BaseLocator2.jumpFlag set, each construction flips
            	// LifecycleComponent.toggled. LocatorHub reads that flag to decide whether a new
            	// hub counts toward instanceCount.
            	if(BaseLocator2.jumpFlag)
            	  LifecycleComponent.toggled = !LifecycleComponent.toggled;
        }  

        static String getLabel(SwitchingLocator s) {
                return s.label;
        }

        static void setSelector(SwitchingLocator s, int selector) {
                s.selector = selector;
        }

        static void setLabel(SwitchingLocator s, String label) {
                s.label = label;
        }

        static void setActive(SwitchingLocator s, PositionConsumer active) {
                s.active = active;
        }

        static String getMatchValue(SwitchingLocator s) {
                return s.matchValue;
        }

        static void setMatchValue(SwitchingLocator s, String matchValue) {
                s.matchValue = matchValue;
        }

        static int getSelector(SwitchingLocator s) {
                return s.selector;
        }

        static PositionConsumer getPrimary(SwitchingLocator s) {
                return s.primary;
        }

        static PositionConsumer getFallback(SwitchingLocator s) {
                return s.fallback;
        }
        
        @Override
		public final void onEvent(ParticleSet<? extends Position3D> particles, LocatorEvent event) {
			// Events are dropped when the chosen delegate is null, as happens when null was passed
			// to the constructor.
			if(active!=null)
				active.onEvent(particles, event);
		}

		@Override
		public final boolean onChange(String key,String value) {
		  boolean b = BaseLocator2.jumpFlag;
		  
            log.info(new StringBuilder(String.valueOf(key)) .append(strings[0]).append(value).toString());
                // the primary consumer is active while the value matches, otherwise the fallback
                if (matchValue.equalsIgnoreCase(value)){
                        // Example: with match value ON, a change to on selects the primary and a
                        // change to OFF selects the fallback; with jumpFlag set, a match still
                        // ends on the fallback.
                        active = primary;
                        if(!b)
                          return true;
                }
                
                // Also reached after a match when jumpFlag is set; in every case the method
                // returns true.
                active = fallback;
		return true;
		}
}
