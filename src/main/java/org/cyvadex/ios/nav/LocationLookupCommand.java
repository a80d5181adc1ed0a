/*
 * Console command that resolves one position argument to a Location and writes it back formatted.
 * The argument is tried first as a Position3D and, only if that parse fails, as a WGS84 position;
 * each form goes to its own LocationResolver method. Every path ends in exactly one reply through
 * the inherited reply method, picked from the STRINGS table or built by NavFormatter.
 */
package org.cyvadex.ios.nav;

import java.io.PrintWriter;

import org.cyvadex.ios.common.Command;
import org.cyvadex.ios.nav.model.location.Location;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionWGS84;

public class LocationLookupCommand extends Command {

  // XOR-encoded texts, decoded once at class load
  private static final String[] STRINGS = {
      decode(""), decode(""), decode(""), decode(""), decode("")
  };

  public LocationLookupCommand(LocationResolver resolver) {
    // The two Command constructor arguments come from STRINGS, so that table has to be filled
    // before any instance is built; static initialisation makes sure of this.
    super(STRINGS[4], STRINGS[3]);
    this.resolver = resolver;}

  private final LocationResolver resolver;

  @Override
  public boolean execute(String[] args, PrintWriter out, Object context) {
    String reply;
    // Exactly one argument is accepted; null, empty or longer argument arrays all get the same
    // STRINGS[1] reply.
    if (args == null || args.length != 1) {
      reply = STRINGS[1];
    }
    else {
      Location loc;
      // The 3D parse is tried first, so text that both parsers would accept is always handled as a
      // Position3D.
      Position3D rp = PositionParser.parsePosition(args[0]);
      if (rp != null) {
        loc = resolver.toLocation(rp);
        // A null Location from either resolver method gives the shared STRINGS[0] reply instead of
        // a formatted location.
        reply = loc == null ? STRINGS[0] : NavFormatter.formatLocation(loc);
      }
      else {
        PositionWGS84 pg = PositionParser.parseWgs84(args[0]);
        if (pg == null) {
          reply = STRINGS[2];
        }
        else {
          loc = resolver.getLocationAt(pg);
          reply = loc == null ? STRINGS[0] : NavFormatter.formatLocation(loc);
        }
      }
    }
    reply(out, reply);
    // False is returned on every path, success or failure.
    return false;
  }


  /**
   * Each character is XORed with one of five keys picked by index modulo 5: index 7 uses 7 % 5 =
   * 2, the key 47. Running the same XOR twice gives back the input, and the result is interned.
   */
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mod = i % 5;
      chars[i] = (char) ((mod == 0 ? 80 : mod == 1 ? 16 : mod == 2 ? 47 : mod == 3 ? 66 : 77) ^ chars[i]);
    }
    return new String(chars).intern();
  }
  

}
