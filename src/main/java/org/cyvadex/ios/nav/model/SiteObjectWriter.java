/*
 * Writes a sequence of serialized objects into one gzip-compressed file, mirroring
 * SiteObjectReader. The constructor resolves the path by the same configuration rules, and
 * doInitialize creates the file and the compressing object stream. accepts appends one object per
 * call, and doShutdown flushes and closes. The file is complete only after doShutdown has run.
 */
package org.cyvadex.ios.nav.model;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * 
 * @Description: Utility class used to write many objects into a stream  at time.
 *
 */
 public class SiteObjectWriter extends LifecycleComponent implements Predicate {
  /**
   * Fixed texts for configuration keys, a path segment and log messages; the static block sets all
   * 6 slots, ending at slot 5.
   */
  private static final String[] strings;

  static {
    String[] encoded = new String[6];
    String current = "";
    int stringIndex = 0;
    int state = -1;
    decode: while (true) {
      char[] chars = current.toCharArray();
      int count = chars.length;
      for (int i = 0; count > i; i++) {
        char ch = chars[i];
        int keyValue = i % 5;
        int key = keyValue != 0 ? keyValue != 1 ? keyValue != 2 ? keyValue != 3 ? 104 : 95 : 78 : 56 : 115;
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
   * Set by doInitialize; accepts and doShutdown need it to have succeeded.
   */
  private transient FileOutputStream fileStream;

  private transient ObjectOutputStream objectStream;

  private transient Logger log = Logger.getLogger(this.getClass());
  private transient String path;

  /**
   * 
   * @param path  file name to serialize 
   */
  public SiteObjectWriter(String path) {
    this(path, false);
  }
  
  /**
   * 
   * @param path
   * @param isPrimary  true to use the given path as it is
   */
  public SiteObjectWriter(String path,boolean isPrimary){
    // Unlike the reader, no registry lookup gates path resolution. With the flag false a primary
    // path is taken as given. Otherwise the path is base path + strings[3] segment + name when the
    // strings[2] value is missing, or else base path + that value + name.
    boolean flipped = NavigationLoader.flipped;
    if (isPrimary) {
      this.path = path;
      if (!flipped) {
        return;
      }
    }
    String path2 = Configuration2.findValue(strings[2]);
    String basePath = Configuration2.findValue(strings[1]);
    if (path2 == null) {
      StringBuilder stringBuilder = new StringBuilder(String.valueOf(basePath)).append(strings[3]).append(path);
      this.path = stringBuilder.toString();
      if (!flipped) {
        return;
      }
    }
    StringBuilder stringBuilder = new StringBuilder(String.valueOf(basePath)).append(path2).append("").append(path);
    this.path = stringBuilder.toString();
  }

  @Override
  public boolean accepts(Object it) {
    try {
      // Failures return false instead of throwing, so callers chain writes and stop at the first
      // false.
      objectStream.writeObject(it);
      return true;
    } catch (Exception ex) {
    	log.error(strings[4], ex);
    }
    return false;
  }

  @Override
  public boolean doInitialize() {
    try {
      // FileOutputStream creates or truncates the file, so an earlier file of the same name is
      // lost even if later writes fail.
      fileStream = new FileOutputStream(path);
      // The ObjectOutputStream constructor writes its stream header at once.
      objectStream = new ObjectOutputStream(new GZIPOutputStream(fileStream));
    } catch (IOException e) {
    	log.error(new StringBuilder(strings[5]).append(path).toString(), e);
      return false;
    }
    
    return true;
  }

  @Override
  public void doShutdown() {
    try {
      // The object stream is flushed and closed first so buffered data and the gzip trailer reach
      // the file before the file stream is handled.
      objectStream.flush();
      objectStream.close();
      fileStream.flush();
      fileStream.close();
    } catch (IOException e) {
    	log.error(new StringBuilder(strings[0]).append(path).toString(), e);
    }
  }
}
