/*
 * Console command that parses one position argument and resolves it into a Location through
 * NavigationService. A Position3D parse comes first and goes to toLocationFrom3D. If that parse
 * fails, a WGS84 parse follows and goes to toLocation. Every path writes one reply and returns
 * false.
 */
package org.cyvadex.ios.nav;

import java.io.PrintWriter;

import org.cyvadex.ios.common.Command;
import org.cyvadex.ios.nav.model.location.Location;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionWGS84;

public class PositionQueryCommand extends Command {

  // XOR-encoded texts, decoded once at class load
  private static final String[] STRINGS;


  static {
    // Runs at class load, before any constructor can read STRINGS[3] and STRINGS[4].
    STRINGS = new String[] {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };
  }


  private final NavigationService resolver;

  public PositionQueryCommand(NavigationService resolver) {
    super(STRINGS[4], STRINGS[3]);
    this.resolver = resolver;
  }

  @Override
  public boolean execute(String[] args, PrintWriter out, Object context) {
    String reply;
    if (args == null || args.length != 1) {
      // The indexes differ from LocationLookupCommand: here STRINGS[2] is the wrong argument count
      // and STRINGS[1] the unparsable position.
      reply = STRINGS[2];
    }
    else {
      Location loc;
      Position3D rp = PositionParser.parsePosition(args[0]);
      if (rp != null) {
        loc = resolver.toLocationFrom3D(rp);
        // A null Location from either resolver method gets the STRINGS[0] reply.
        reply = loc == null ? STRINGS[0] : NavFormatter.formatLocation(loc);
      }
      else {
        PositionWGS84 pg = PositionParser.parseWgs84(args[0]);
        if (pg == null) {
          reply = STRINGS[1];
        }
        else {
          loc = resolver.toLocation(pg);
          reply = loc == null ? STRINGS[0] : NavFormatter.formatLocation(loc);
        }
      }
    }
    reply(out, reply);
    return false;
  }


  /**
   * Each character is XORed with the key at index modulo 5, for example index 5 uses 56.
   */
  private static String decode(String s) { 
    char[] chars = s.toCharArray();
    for(int i = 0; i < chars.length; i++) {
      int mod = i % 5;
      chars[i] = (char) ((mod == 0 ? 56 : mod == 1 ? 71 : mod == 2 ? 10 : mod == 3 ? 101 : 60) ^ chars[i]);
    }
    return new String(chars).intern(); }

}
