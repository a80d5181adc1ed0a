/*
 * Maps sites and their content keys to serialized files, reading them through SiteObjectReader and
 * writing them through SiteObjectWriter. Names get spaces replaced by underscores and fixed parts
 * appended. A site file holds the site's name followed by the site, and a content file holds a
 * content key followed by the values that key writes or reads. Reads record the last site read as
 * the current site and can add it to the root location. Writes use a fresh writer that is halted
 * after each file.
 */
package org.cyvadex.ios.nav.model;

import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.model.content.ContentKey;
import org.cyvadex.ios.nav.model.location.Site;

/**
 * 
 * @Description:Reads and writes sites and their content through serialized files
 *
 */
 public final class SiteRegistry extends LifecycleComponent implements NavigationQuery {
  /**
   * Created on the first getInstance call and reused after that.
   */
  private static SiteRegistry instance; 
  
  /**
   * Fixed file-name parts; the static block fills all 3 slots.
   */
  private static final String[] strings;

  static {
    String[] encoded = new String[3];
    String current = "";
    int stringIndex = 0;
    int state = -1;
    decode: while (true) {
      char[] chars = current.toCharArray();
      int count = chars.length;
      for (int i = 0; count > i; i++) {
        char ch = chars[i];
        int keyValue = i % 5;
        int key = keyValue != 0 ? keyValue != 1 ? keyValue != 2 ? keyValue != 3 ? 39 : 80 : 64 : 6 : 108;
        chars[i] = (char) (ch ^ key);
      }
      String decoded = new String(chars).intern();
      switch (state) {
        case 0: {
          encoded[stringIndex] = decoded;
          current = "";
          stringIndex = 2;
          state = 1;
          break;
        }
        case 1: {
          encoded[stringIndex] = decoded;
          strings = encoded;
          break decode;
        }
        default: {
          encoded[stringIndex] = decoded;
          current = "";
          stringIndex = 1;
          state = 0;
        }
      }
    }
  }

  /**
   * 
   *Private constructor to support singleton pattern
   */
  private SiteRegistry() {}
  
  /**
   * @Title:getInstance
   * @Description:Retrieve singleton instance
   */
  public static SiteRegistry getInstance() {
    if (instance == null) {
      instance = new SiteRegistry();
    }
    return instance;
  }

  /**
   * Last site read by loadSite; set to null when a read finds no site.
   */
  private transient Site currentSite = null;

  
  /**
   * @Title:loadSite
   * @Description:Read a site from the source and optionally include it in the current model.
   * Current Site set to read site.   
   */
  private Site loadSite(SiteObjectReader source, boolean includeSite) {
    if (!source.isActive()) {
      return null;
    }
    // The stored name is read only to move past it, because writeSite puts it before the site.
    String siteName = (String) source.get();
    currentSite = (Site) source.get();
    if (currentSite == null) {
      source.halt();
      return null;
    }
    // Marking the site unloaded means SiteCatalogLoader.doShutdown will not rewrite it as a site
    // file, though its persistent content is still written.
    currentSite.loaded = false;
    if (includeSite) {
      ModelRegistry.rootLocation.addSite(currentSite);
    }
    source.halt();
    return currentSite;
  }

  
  /**
   * @Title:writeSite
   * @Description:stream to provide elements and properties of certain site
   */
  private boolean writeSite(final SiteObjectWriter store, final Site site) {
    if (!store.isActive()) {
      return false;
    }
    // The name is written first so loadSite can skip it; if that write fails, the site itself is
    // not written.
    if (!store.accepts(site.shortLocationName)) {
      return false;
    }
    boolean result = store.accepts(site);
    store.halt();
    return result;
  }

  
  /**
   * @Title:writeContent
   * @Description: Write the content key and let it write its values for the site
   */
  private boolean writeContent(final SiteObjectWriter store, final Site siteContext, final ContentKey contentType) {
    if (!store.isActive()) {
      return false;
    }
    // The result of writing the key is ignored, and only the key's own value collection decides
    // the return value.
    store.accepts(contentType);
    boolean result = contentType.collectValues(siteContext, store);
    store.halt();
    return result;
  }

  
  /**
   * @Title:readContent
   * @Description:Read a content key and let it read its values from the source
   */
  private boolean readContent(SiteObjectReader source) {
    if (!source.isActive()) {
      return false;
    }
    // The first object must be a ContentKey, which then reads its own values from the same source.
    ContentKey type = (ContentKey) source.get();
    boolean result = type.matches(source);
    source.halt();
    return result;
  }

  @Override
  public Site getSite() {
    return currentSite;
  }
  
   /**
   * @Title:matchesName
   */
  @Override
  public boolean matchesName(String locName) {
    boolean inactive = NavigationLoader.flipped;
    // "North Hall" becomes "North_Hall" followed by the strings[2] suffix, and the reader then
    // resolves the folder from configuration.
    String id = locName.replace(' ', '_');
    String file = id + strings[2];
    SiteObjectReader reader = new SiteObjectReader(file);
    if (loadSite(reader, true) != null) {
      return true;
    } else if(LifecycleComponent.toggled)
      NavigationLoader.flipped = ! inactive;
    
    return false;
  }

  @Override
  public boolean matchesNamePair(String contextName, String itemName) {
    if (contextName == null || itemName == null) {
      return false;
    }
    String id = contextName.replace(' ', '_');
    String context = itemName.replace(' ', '_');
    String itemdata = strings[1];
    String contentData = strings[0];
    // Layout is site part, strings[1], item part, strings[0], the same as hasContent builds, so
    // this reads what hasContent wrote for a site and key with these names.
    String file = id + itemdata + context + contentData;
    SiteObjectReader reader = new SiteObjectReader(file);
    return readContent(reader);
  }

  @Override
  public boolean matchesSite(final Site site) {
    String id = site.shortLocationName.replace(' ', '_');
    String sitedata = strings[2];
    String sitename = id + sitedata;
    // Same file name as matchesName builds, so the site written here is what a later matchesName
    // reads.
    SiteObjectWriter writer = new SiteObjectWriter(sitename);
    return writeSite(writer, site);
  }

  @Override
  public boolean hasContent(final Site site, final ContentKey contentType) {
    boolean inactive = NavigationLoader.flipped;
    String id = site.shortLocationName.replace(' ', '_');
    String itemdata = strings[1];
    String context = contentType.getName().replace(' ', '_');
    String contentData = strings[0];
    String file = id + itemdata + context + contentData;
    boolean result = writeContent(new SiteObjectWriter(file), site, contentType);
    // When the flag is set, each content write flips LifecycleComponent.toggled.
    if(inactive)
      LifecycleComponent.toggled = ! LifecycleComponent.toggled;
    return result;
  }
}
