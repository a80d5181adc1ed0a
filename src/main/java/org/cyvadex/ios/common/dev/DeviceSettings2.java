/*
 * Holds settings taken from Configuration2: a count, a poll interval, a token list, an enabled
 * flag and a ready flag. loadSettings first registers four listeners for count, poll interval,
 * device list and flag, keeping each under its key. It then reads the count and the ready flag.
 * Later changes reach the private fields through the package-level static setters that the
 * listeners call. unregisterHandlers hands each stored key and listener to Configuration2.register
 * and then empties the map.
 */
package org.cyvadex.ios.common.dev;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.conf.ConfigListener;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * Device settings loaded from the configuration.
 */
public class DeviceSettings2 extends NavigationConfiguration {

  /**
   * Keys and log text, looked up by index; the static block fills it before any instance exists.
   */
  private static final String[] strings;
  /**
   * Shared by all instances. The constructor, splitTokens, unregisterHandlers and the handlers
   * read it, and loadSettings inverts it when LifecycleComponent.toggled is set.
   */
  public static boolean swapFlag = false;

  // //////////////////////////////
  // VARIABLES
  // //////////////////////////////

  private int count;
  private int pollInterval;
  private Map<Long, Long> entries;
  private String[] tokens;
  private float scale;
  private float offset;

  private boolean ready;
  private boolean enabledFlag;
  private String label;

  /**
   * Listeners stored under the same keys they were added with, so unregisterHandlers can pass each
   * pair back to Configuration2.
   */
  private final Map<String, ConfigListener> handlers;

  /**
   * Fallback that the constructor copies into pollInterval and that PollIntervalHandler restores
   * after a rejected value.
   */
  public static final int defaultPollInterval;

  /**
   * The logger
   */
  private static final Logger logger;

  // /////////////////////////////
  // CONSTRUCTORS
  // /////////////////////////////

  public DeviceSettings2() {

    // Passes swapFlag as it is now, so the toggle in the other constructor follows the value at
    // construction time.
    this(swapFlag);
  }

  private DeviceSettings2(boolean bl) {

    super(DeviceType.SETTINGS);

	// Defaults that hold until a listener or loadSettings overwrites them.
	offset = -100.0f;
	pollInterval = defaultPollInterval;
	label = "";

	handlers =  new HashMap<String, ConfigListener>();

	// Each construction with a true flag flips the shared LifecycleComponent.toggled, so two such
	// constructions cancel out.
	if(bl)
	LifecycleComponent.toggled^=true;	

  }

  // /////////////////////////////
  // METHODS
  // /////////////////////////////

 /**
   * Returns the count of the given settings.
   */
  static int readCount(DeviceSettings2 manager) {

    return manager.count;
  }

  /**
   * Static package-level setters like this let the handler classes write private fields without
   * public setters.
   */
  static void writeCount(DeviceSettings2 manager, int val) {

      manager.count = val;
  }


  static void setEnabledFlag(DeviceSettings2 manager, boolean value) {

    manager.enabledFlag = value;
     }


  static void setTokens(DeviceSettings2 manager, String[] input) {
    manager.tokens = input;
  }

   /**
   * Splits the given value into trimmed tokens.
   */
  private String[] splitTokens(String input) {

    // swapFlag is copied once, so the loop condition sees one value throughout.
    boolean localFlag = swapFlag; 
    StringTokenizer tokenizer = new StringTokenizer(input, strings[4]);
    // countTokens sizes the array up front: "a, b ,c" split on commas gives three slots, filled
    // from index 0 to 2.
    int tokenCount = tokenizer.countTokens();    
    String root = strings[2];

    String[] values = new String[tokenCount];

    if(logger.isDebugEnabled())
     logger.debug(root + tokenCount);
    int index = 0;
    // With no tokens and swapFlag false the loop is skipped, and an empty array is returned.
    if(localFlag || tokenizer.hasMoreTokens() || localFlag) {

      do {

        // Trimming drops the spaces around each delimiter.
        values[index] = tokenizer.nextToken().trim();

		if(logger.isDebugEnabled()) {

            logger.debug(strings[5] + index + strings[3]
                + values[index]);
        }
        index++;

      } while(tokenizer.hasMoreTokens() || localFlag);
    }

    return values;
  }

 /**
  * Gives DeviceListHandler access to the private splitter.
  */
 static String[] splitTokensFor(DeviceSettings2 proc, String theValue) {

    return proc.splitTokens(theValue);
  }

  static void setPollInterval(DeviceSettings2 proj, int value) {

    proj.pollInterval = value;
  }

  static Logger getLogger() {

    return logger;
  }

 /**
  * Each listener is added together with its default value and then stored under the same key; the
  * count default is 150.
  */
 private void registerHandlers() {
      ConfigListener sr = new CountHandler(this);
      Configuration2.addValue(strings[1], Integer.toString(150), sr);

       handlers.put(strings[1], sr);

       ConfigListener li = new PollIntervalHandler(this);
       Configuration2.addValue(strings[6], "", li);

       handlers.put(strings[6], li);

      ConfigListener bl = new DeviceListHandler(this);
        Configuration2.addValue(strings[8], "", bl);

      handlers.put(strings[8], bl);

      ConfigListener fl = new FlagHandler(this);
        Configuration2.addValue(strings[7], FlagConstants.DEFAULT_FLAG, fl);
       handlers.put(strings[7], fl);

  }

  /**
   * getCount holds the configured value only after this runs. A second call creates new listeners
   * and replaces the old ones in handlers.
   */
  public final void loadSettings() {
     boolean localFlag = swapFlag;
     registerHandlers();
     // parseInt throws NumberFormatException if the stored text is not an integer; 150 is passed
     // as the default.
     int config1 = Integer.parseInt(Configuration2.getValue(strings[1], Integer
             .toString(150)));
     count = config1;  // count from the configuration

     // ready can only become true here; no code shown sets it back to false.
     Boolean config2 = Boolean.valueOf(Configuration2.getValue(strings[0], FlagConstants.DEFAULT_FLAG)).booleanValue();
    if(config2) {

	  ready = true;
      }
      // When toggled is set, swapFlag ends as the inverse of its value at the start of this call.
      if(LifecycleComponent.toggled) swapFlag = !localFlag;
    }

  public final void unregisterHandlers() {
      boolean local = swapFlag;
      Iterator<String> i = this.handlers.keySet().iterator();
      String temp;
      if(local){
		  temp = i.next();  
          Configuration2.register(temp, this.handlers.get(temp));  
      }
      // With swapFlag false, the loop registers each key and, once the iterator runs out, clears
      // handlers and returns.
      while (true) {
          Object next;
          if(!i.hasNext()) {
              next = this.handlers;
              if(!local) {
                  this.handlers.clear();
                  return;
              }
          }
          else {
              next = i.next();
          }
          temp = (String) next;
          Configuration2.register(temp, this.handlers.get(temp));
      }
  }

  public final int getCount() {

    return count;
  }

  public final int getPollInterval() {

    return pollInterval;
  }

  public final synchronized Map<Long, Long> getEntries() {

	  return entries;
  }

  /**
   * Returns the array field itself, the same reference that the device-list handler last stored.
   */
  public final synchronized String[] getTokens() {

    return tokens;
  }


  public final float getOffset() {

    return offset;
  }

  public final float getScale() {

    return scale;
  }

	 // decodes the string table
	 static {
      // Each entry is XORed character by character with a key chosen by its position modulo 5,
      // then interned into the same index.
      String[] encoded = { "", "", "", "", "", "", "", "", "" };
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
        char[] s = encoded[index].toCharArray();
        for (int c = 0; c < s.length; c++) {
          int key;
          switch (c % 5) {
            case 0:
              key = 67;
              break;
            case 1:
              key = 96;
              break;
            case 2:
              key = 73;
              break;
            case 3:
              key = 9;
              break;
            default:
              key = 11;
          }
          s[c] = (char)(s[c] ^ key);
        }
        decoded[index] = new String(s).intern();
      }
      strings = decoded;

      // Assigned here, before any instance exists, because the constructor copies it into
      // pollInterval.
      defaultPollInterval = Integer.parseInt("");
      logger = Logger.getLogger(org.cyvadex.ios.common.dev.DeviceSettings2.class);
   }
   }
