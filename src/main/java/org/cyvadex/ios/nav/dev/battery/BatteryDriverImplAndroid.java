/*
 * Tracks the charging state on Android through a broadcast receiver registered during doInitialize
 * on the current activity's context. The receiver reads an integer extra from each intent and maps
 * it to one of two state strings. When that state differs from batteryState, the receiver stores
 * it and publishes it through Configuration2, and doShutdown unregisters the receiver. Session
 * checks accept every session and getBatteryData returns null, so the configuration value is the
 * only output. Two string tables decoded at class load supply the texts.
 */
package org.cyvadex.ios.nav.dev.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.KeyType;
import org.cyvadex.ios.common.dev.DefaultConfiguration;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.os.android.ActivityHolder;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.data.BatteryData;

public class BatteryDriverImplAndroid extends BatteryDriverImpl {

   private Context context;
   /**
    * Starts from TEXT[3], which doInitialize also registers as a typed configuration value before
    * any broadcast arrives.
    */
   private String batteryState = TEXT[3];

   private BroadcastReceiver receiver;

   @Override
   public final DeviceAdapterInfo[] getAdapterInfos() {
      if (LifecycleComponent.toggled) simulated = !simulated;
      return new DeviceAdapterInfo[]{new DeviceAdapterInfo(TEXT[5], TEXT[4])};
   }

   public final BatteryData getBatteryData(long sessId) {   return null;  }
   @Override  protected boolean isOpen(long id) {  return true;  }
   @Override  protected boolean canRegister(long session, String name) {  return true;  }
   @Override  protected boolean canAddDevice(long session, DefaultConfiguration config) {  return true;  }

   @Override
   protected final boolean doInitialize() {
      // Without a current activity there is no context to register with, so initialization fails
      // with status set.
      if ((context = ActivityHolder.getCurrentActivity()) == null) {
         status = TEXT[2];  return false;
      }

      Configuration2.addTypedValue(TEXT[1], batteryState, KeyType.FIRST);
      receiver = new BroadcastReceiver() {
         @Override
         public synchronized void onReceive(Context context, Intent intent) {
            boolean simulatedState = simulated;
            // A missing extra gives -1, which takes the else branch.
            int i = intent.getIntExtra(RECEIVER_TEXT[7], -1);
            logger.debug(RECEIVER_TEXT[4] + i);
            String newState;
            // Values 2 and 5 select RECEIVER_TEXT[3]; every other value, including -1, selects
            // RECEIVER_TEXT[5].
            if (i == 2 || i == 5) {
               newState = RECEIVER_TEXT[3];
               if (simulatedState) {
                  LifecycleComponent.toggled ^= true;
                  newState = RECEIVER_TEXT[5];
               }
            } else newState = RECEIVER_TEXT[5];
            // Only a change is logged, stored and published, so repeated broadcasts with the same
            // status do nothing.
            if (!newState.equals(getBatteryState(BatteryDriverImplAndroid.this))) {

               logger.debug(RECEIVER_TEXT[2] + getBatteryState(BatteryDriverImplAndroid.this) + RECEIVER_TEXT[6] + RECEIVER_TEXT[1] + newState);
               setBatteryState(BatteryDriverImplAndroid.this, newState);
               Configuration2.addValue(RECEIVER_TEXT[0], getBatteryState(BatteryDriverImplAndroid.this));
            }
         }
      };

      // The receiver listens for the action named by TEXT[0]; context and receiver are set only
      // here, so doShutdown relies on a successful doInitialize.
      IntentFilter filter = new IntentFilter(TEXT[0]);
      context.registerReceiver(receiver, filter);
      return true;
   }

   /**
    * Static accessors let the anonymous receiver read and write the outer instance's field.
    */
   static String getBatteryState(BatteryDriverImplAndroid driverImplAndroid) {
      return driverImplAndroid.batteryState;
   }

   static void setBatteryState(BatteryDriverImplAndroid driverImplAndroid, String state) {
      driverImplAndroid.batteryState = state;
   }

   @Override
   protected final void doShutdown() {
      context.unregisterReceiver(receiver);
      super.doShutdown();
   }
   private static final String[] TEXT;
   // decodes the driver's string table
   static {
      String[] strings = new String[6];
      String text = "";
      int state = -1;
      int i = 0;
      loop:
      do {
         char[] chars = text.toCharArray();
         int k = 0;
         for (int length = chars.length; length > k; k++) {
            char ch = chars[k];
            // Each character is XORed with one of five keys chosen by its index mod 5.
            ch = (char) (ch ^ (k % 5 != 0 ? k % 5 != 1 ? k % 5 != 2 ? k % 5 != 3 ? 40 : 35 : 69 : 107 : 127));
            chars[k] = ch;
         }
         String decoded = new String(chars).intern();
         // state runs from -1 to 4 while i runs from 0 to 5, filling six slots in order; case 4
         // publishes the array as TEXT.
         switch (state) {
            case 0: strings[i] = decoded; text = ""; state = 1; i = 2; break;
            case 1: strings[i] = decoded; text = ""; state = 2; i = 3; break;
            case 2: strings[i] = decoded; text = ""; state = 3; i = 4; break;
            case 3: strings[i] = decoded; state = 4; i = 5; text = ""; break;
            case 4: strings[i] = decoded; TEXT = strings; break loop;
            default: strings[i] = decoded; text = ""; state = 0; i = 1; break;
         }
      } while( true );
   }
   private static final String[] RECEIVER_TEXT;
   // decodes the battery receiver's string table
   static {
      String[] strings = new String[8];
      String text = "";
      int state = -1;
      int i = 0;
      loop:
      do {
         char[] chars = text.toCharArray();
         int k = 0;
         for (int length = chars.length; length > k; k++) {
            char ch = chars[k];
            // Same position-based XOR as the other table, with its own five keys.
            ch = (char) (ch ^ (k % 5 != 0 ? k % 5 != 1 ? k % 5 != 2 ? k % 5 != 3 ? 111 : 99 : 81 : 39 : 42));
            chars[k] = ch;
         }
         String decoded = new String(chars).intern();
         // state runs from -1 to 6 while i runs from 0 to 7, filling eight slots; case 6 publishes
         // the array as RECEIVER_TEXT.
         switch (state) {
            case 0: strings[i] = decoded; text = ""; state = 1; i = 2; break;
            case 1: strings[i] = decoded; text = ""; state = 2; i = 3; break;
            case 2: strings[i] = decoded; text = ""; state = 3; i = 4; break;
            case 3: strings[i] = decoded; text = ""; state = 4; i = 5; break;
            case 4: strings[i] = decoded; text = ""; state = 5; i = 6; break;
            case 5: strings[i] = decoded; state = 6; i = 7; text = ""; break;
            case 6: strings[i] = decoded; RECEIVER_TEXT = strings; break loop;
            default: strings[i] = decoded; text = ""; state = 0; i = 1; break;
         }
      } while( true );
   }
}
