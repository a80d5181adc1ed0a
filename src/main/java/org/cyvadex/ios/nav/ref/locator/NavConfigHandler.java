/*
 * Applies configuration changes to a BaseLocator2 by comparing the key, ignoring case, with five
 * entries from the string table. Three boolean keys toggle acceleration, heading and magnetic
 * features, and switching one on installs a new PeakDetector, SpeedEstimator or MedianFilter. Two
 * float keys set a reference value and a scale factor. A matched heading, magnetic or float key
 * returns true. Any other key, including the acceleration key, returns false.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;
import org.cyvadex.ios.nav.tool.MedianFilter;
import org.cyvadex.ios.nav.tool.PeakDetector;
import org.cyvadex.ios.nav.tool.SpeedEstimator;

class NavConfigHandler implements ConfigListener {
   private static final String[] strings;
   final BaseLocator2 owner;

   // decodes the string table
   static {
      // The step variable walks the five slots in order 0 to 4, filling one per pass, and the pass
      // with step 3 publishes the array and leaves the outer loop.
      String[] decoded = new String[5];
      String text = "";
      int step = -1;
      int index = 0;
      outer: while ( true ) {
         char[] chars = text.toCharArray();
         int length = chars.length;
         int pos = 0;
         while ( true ) {
            // Key 2 applies only when pos % 5 is 1. The other positions get their keys from the
            // branches below.
            int key = 2;
            if ( length <= pos ) {
               String value = new String( chars ).intern();
               if ( step != 0 ) {
                  if ( step != 1 ) {
                     if ( step != 2 ) {
                        if ( step != 3 ) {
                           decoded[index] = value;
                           text = "";
                           step = 0;
                           index = 1;
                           break;
                        }
                        decoded[index] = value;
                        strings = decoded;
                        break outer;
                     }
                     decoded[index] = value;
                     index = 4;
                     text = "";
                     step = 3;
                     break;
                  }
                  decoded[index] = value;
                  text = "";
                  index = 3;
                  step = 2;
                  break;
               }
               decoded[index] = value;
               text = "";
               index = 2;
               step = 1;
               break;
            }
            char c = chars[pos];
            int mod = pos % 5;
            if ( mod != 0 ) {
               if ( mod != 1 ) {
                  key = mod != 2 ? mod != 3 ? 69 : 62 : 15;
               }
            } else {
               key = 63;
            }
            chars[pos] = (char)( c ^ key );
            pos++;
         }
      }
   }
   NavConfigHandler( BaseLocator2 owner ) {
      this.owner = owner;
   }
   @Override public boolean onChange( String key, String value ) {
      // This branch does not return, so the acceleration key goes on to the later comparisons and
      // ends at false unless it also matches one of them.
      if ( key.equalsIgnoreCase( strings[4] ) ) {
         BaseLocator2.setAccelerationEnabled( this.owner, Boolean.parseBoolean( value ) );
         // Disabling leaves the current step model in place. Each enable installs a new
         // PeakDetector.
         if ( BaseLocator2.isAccelerationEnabled( this.owner ) ) {
            BaseLocator2.setStepModel( this.owner, new PeakDetector() );
         }
      }
      if ( key.equalsIgnoreCase( strings[2] ) ) {
         // Boolean.parseBoolean yields true only for "true" in any case, so any other text
         // disables the feature.
         BaseLocator2.setHeadingEnabled( this.owner, Boolean.parseBoolean( value ) );
         if ( !BaseLocator2.isHeadingEnabled( this.owner ) )
            return true;
         BaseLocator2.setHeadingSource( this.owner, new SpeedEstimator() );
         return true;
      }
      if ( key.equalsIgnoreCase( strings[3] ) ) {
         BaseLocator2.setMagneticEnabled( this.owner, Boolean.parseBoolean( value ) );
         if ( !BaseLocator2.isMagneticEnabled( this.owner ) )
            return true;
         BaseLocator2.setMagneticSource( this.owner, new MedianFilter() );
         return true;
      }
      if ( key.equalsIgnoreCase( strings[0] ) ) {
         // Float.parseFloat throws NumberFormatException for non-numeric text, and that exception
         // reaches the caller.
         BaseLocator2.setReferenceValue( this.owner, Float.parseFloat( value ) );
         return true;
      }
      if ( key.equalsIgnoreCase( strings[1] ) ) {
         BaseLocator2.setScaleFactor( this.owner, Float.parseFloat( value ) );
         return true;
      }
      return false;
   }
}
