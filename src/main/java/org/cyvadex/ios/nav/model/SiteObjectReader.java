/*
 * Reads a sequence of serialized objects from one gzip-compressed file. The constructor resolves
 * the file path from configuration, and doInitialize opens the file and the decompressing object
 * stream. get returns the next object on each call, and doShutdown closes both streams. get relies
 * on doInitialize having succeeded first.
 */
package org.cyvadex.ios.nav.model;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.zip.GZIPInputStream;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * 
 * @Description:  Utility class used to read many objects from a stream at time.
 *
 */
 public class SiteObjectReader extends LifecycleComponent implements Supplier{
  /**
   * Fixed texts for configuration keys, a path segment and log messages, filled by the static
   * block below.
   */
  private static final String[] strings;

  static {
    // Same slot-by-slot fill as the other lookup tables, with its own key cycle; slot 7 ends the
    // loop, so all 8 slots are set.
    String[] encoded = new String[8];
    String current = "";
    int stringIndex = 0;
    int state = -1;
    decode: while (true) {
      char[] chars = current.toCharArray();
      int count = chars.length;
      for (int i = 0; count > i; i++) {
        char ch = chars[i];
        int keyValue = i % 5;
        int key = keyValue != 0 ? keyValue != 1 ? keyValue != 2 ? keyValue != 3 ? 108 : 54 : 50 : 28 : 61;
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
          current = "";
          stringIndex = 3;
          state = 2;
          break;
        }
        case 2: {
          encoded[stringIndex] = decoded;
          current = "";
          stringIndex = 4;
          state = 3;
          break;
        }
        case 3: {
          encoded[stringIndex] = decoded;
          current = "";
          stringIndex = 5;
          state = 4;
          break;
        }
        case 4: {
          encoded[stringIndex] = decoded;
          current = "";
          stringIndex = 6;
          state = 5;
          break;
        }
        case 5: {
          encoded[stringIndex] = decoded;
          current = "";
          stringIndex = 7;
          state = 6;
          break;
        }
        case 6: {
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
   * Set only by a successful doInitialize and closed by doShutdown.
   */
  private transient FileInputStream fileStream;

  private transient ObjectInputStream objectStream;

  private final transient Logger log = Logger.getLogger(this.getClass());
  private transient String path;

  

  /**
   * 
   * @param path file path
   */
  public SiteObjectReader(String path) {
    this(path, false);
    
  }
  
   /**
   * 
   * @param path file path
   * @param isPrimary true to use the given path as it is
   */
  public SiteObjectReader(String path,boolean isPrimary) {
    super();
    boolean isFlipped = NavigationLoader.flipped;
    // The path is resolved only when no registry entry exists for this class; otherwise it stays
    // unset.
    if (RegistryFacade.lookup(getClass()) == null) {
      // With the flag false exactly one rule applies. A primary path is used as given. Otherwise
      // the configured base path is followed by the strings[5] segment when the strings[4] value
      // is absent, or by that value itself, and then by the name. Base "/nav/", value "sites/" and
      // name "A.x" give "/nav/sites/A.x".
      if (isPrimary) {
        this.path = path;
        if (!isFlipped) {
          return;
        }
      }
       String path2 = Configuration2.findValue(strings[4]);
       String basePath = Configuration2.findValue(strings[3]);
      if (path2 == null) {
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(basePath)).append(strings[5]).append(path);
        this.path = stringBuilder.toString();
        if (!isFlipped) {
          return;
        }
      }
      StringBuilder stringBuilder = new StringBuilder(String.valueOf(basePath)).append(path2).append("").append(path);
      this.path = stringBuilder.toString();
    }
  }

  @Override
  public Object get() {
    Object it = null;
    try {
      // A null return stands for end of file, a read or class failure, or a stored null, and
      // callers cannot tell these apart.
      it = objectStream.readObject();
    } catch (EOFException e2) {
      log.error(strings[0], e2);
    } catch (Exception e2) {
      log.error(strings[1], e2);
    }
    
    return it;
  }

  @Override
  public boolean doInitialize() {
    File f2 = new File(path);
    // A missing file is reported and fails initialization before any stream is opened.
    if (!f2.exists()) {
      log.error(new StringBuilder(strings[7]).append(path).toString());
      return false;
    }
    try {
      fileStream = new FileInputStream(path);
      // The gzip and object stream constructors both read headers, so an empty, uncompressed or
      // non-serialized file fails here rather than on the first get.
      objectStream = new ObjectInputStream(new GZIPInputStream(fileStream));
    } catch (Exception e1) {
      log.error(new StringBuilder(strings[6]).append(path).toString(), e1);
      return false;
    }
    
    return true;
  }

  @Override
  public void doShutdown() {
    try {
      // Closing the object stream also closes the gzip and file streams it wraps.
      objectStream.close();
      fileStream.close();
    } catch (IOException e1) {
      log.error(new StringBuilder(strings[2]).append(path).toString(), e1);
    }
  }
}
