/*
 * Gives each device a name, priority, protocol and address, all fixed at construction, and counts
 * acquisitions per algorithm id. When acquire adds the first id to an empty map on a ScanDevice,
 * it calls supportsChannel(0). When release empties the map, or reset clears it, a ScanDevice gets
 * supportsChannel(4). release must follow an acquire for the same id, because it reads the stored
 * count. toString joins the simple class name, a fixed separator, the name and the priority.
 */
package org.cyvadex.ios.common.dev;

import java.util.HashMap;
import java.util.Map;

import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.startup.NamedLifecycle;
import org.cyvadex.ios.nav.dev.ScanDevice;

/**
 * Abstract class for devices to extend from.
 */
public abstract class DeviceBase extends LifecycleComponent implements DeviceInterface, NamedLifecycle {

    /**
     * Separator text used by toString; the static block at the end of the class assigns it.
     */
    private static final String strings;

    protected final String name;
    protected final String protocol;
    protected final String address;
    protected final int priority;

    protected long lastUpdate;

    // reference counts per id
    private final Map<Long, Integer> refCounts;

    /**
     * priority is unboxed, so a null Integer throws NullPointerException; a null da_info fails on
     * its getters.
     */
    public DeviceBase(String name, Integer priority, DeviceAdapterInfo da_info)
    {
        refCounts = new HashMap<Long, Integer>();
        this.name = name;
        this.priority = priority.intValue();
        protocol = da_info.getProtocol();
        address = da_info.getAddress();
    }

    @Override
    public void acquire(long paramAlgId)
	{
        // Read before the put, so it is true only when no id at all is held yet.
        boolean flag = refCounts.isEmpty();
        if(flag && (this instanceof ScanDevice)) {
            ((ScanDevice)this).supportsChannel(0);
        }
        // The first acquire of an id stores 1 and each later one adds 1: acquire(7) twice leaves 7
        // mapped to 2.
        int value = refCounts.containsKey(Long.valueOf(paramAlgId)) ? Integer.valueOf(refCounts.get(Long.valueOf(paramAlgId)).intValue() + 1).intValue() : 1;
        refCounts.put(paramAlgId, Integer.valueOf(value));
    }

  @Override
  public String getName()
	{
      return name;
  }

 @Override
 public boolean matches(String paramName)
	{
      return false;
      }

    @Override
    public String getErrorPrefix()
	{
        return name;
    }

    @Override
    public int getPriority()
	{
        return priority;
    }

    @Override
    public void release(long paramAlgId)
	{
        // An id that was never acquired gives a null from get, and unboxing it throws
        // NullPointerException.
        int value = refCounts.get(Long.valueOf(paramAlgId)).intValue();
        int i = 1;
        // The body returns on its first pass, so the loop never repeats.
        while(true) {
            // A count of 1 removes the id unless debugFlag is set; in that case the id is stored
            // as 0 and the map stays non-empty.
            if(i == value && !DeviceConfiguration.debugFlag) {
                refCounts.remove(Long.valueOf(paramAlgId));
            }
            else {
                refCounts.put(Long.valueOf(paramAlgId), Integer.valueOf(value - 1));
            }
            // Only the release that removes the last id sends supportsChannel(4).
            if(refCounts.isEmpty() && (this instanceof ScanDevice)) {
                ((ScanDevice)this).supportsChannel(4);
                return;
            }
            return;
        }
    }

    @Override
    public String getProtocol()
	{
        return protocol;
    }

    @Override
    public String getAddress()
	{
        return address;
    }

    @Override
    public void reset()
	{
        // Drops every id at once, whatever its count, so a later release of any id throws until it
        // is acquired again.
        refCounts.clear();
        if(this instanceof ScanDevice) {
            ((ScanDevice)this).supportsChannel(4);
        }
    }

    @Override
    public String toString()
	{
        // For a subclass Gps with name "a" and priority 2, the result is Gps, the separator, then
        // a|2].
        StringBuilder builder = new StringBuilder(getClass().getSimpleName());
        builder.append(strings).append(name);
        builder.append("|").append(priority).append("]");
        return builder.toString();
    }

    static {
		 // Each character is XORed with a key chosen by its position modulo 5, and the interned
		 // result becomes the separator.
		 char[] s = "%3".toCharArray();
        int b = s.length;
          int c = 0;
          while(b>c)
        switch (c%5) {
        case 0:
          s[c] = (char)(s[c]^5);
          c++;
          break;

        case 1:
          s[c] = (char)(s[c]^104);
          c++;
          break;

        case 2:
          s[c] = (char)(s[c]^15);
          c++;
          break;

        case 3:
          s[c] = (char)(s[c]^117);
          c++;
          break;

        default:
          s[c] = (char)(s[c]^45);
          c++;
        }
        strings = new String(s).intern();
	 }
}
