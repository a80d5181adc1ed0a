/*
 * Console command that sends WGS84 positions through a DataSender, either with no key or addressed
 * to a parsed record. It accepts one or two arguments. With one argument, the parsed position goes
 * to sendPositionWGS84, and the command stops unless NavConfig.flag is set. With two arguments, or
 * once the flag lets processing continue, the first argument is parsed as a record with no base id
 * and the second as the position for sendPositionWGS84To.
 */
package org.cyvadex.ios.nav;

import java.io.PrintWriter;

import org.cyvadex.ios.common.Command;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.nav.pos.PositionWGS84;

public class SetPositionCommand extends Command {

  // XOR-encoded texts, decoded once at class load
  private static final String[] STRINGS = {
      decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
  };

  private final DataSender store;

  public SetPositionCommand(DataSender store) {
    super(STRINGS[4], STRINGS[5]);
    this.store = store;
  }

  @Override
  public boolean execute(String[] args, PrintWriter out, Object context) {
    String reply;
    // Zero, or more than two arguments, get STRINGS[2].
    if (args == null || args.length < 1 || args.length > 2){
      reply = STRINGS[2];
    }
    else {
      if (args.length == 1) {
        PositionWGS84 posWgs = PositionParser.parseWgs84(args[0]);
        if (posWgs == null) {
          reply = STRINGS[1];
          reply(out, reply);
          return false;
        }
        // The send happens before the flag is checked, so it is not undone when processing
        // continues.
        store.sendPositionWGS84(posWgs);
        // NavConfig.flag is read right here, not cached at entry as in RouteCommand.
        if (!NavConfig.flag) {
          reply = STRINGS[0];
          reply(out, reply);
          return false;
        }
      }
      // A null base means the record text alone has to identify the key.
      ItemKey key = PositionParser.parseRecord(args[0], null);
      if (key == null) {
        reply = STRINGS[3];
      }
      else {
        PositionWGS84 posWgs = PositionParser.parseWgs84(args[1]);
        if (posWgs == null) {
          reply = STRINGS[1];
        }
        else {
          // STRINGS[0] is the reply after either kind of send.
          store.sendPositionWGS84To(key, posWgs);
          reply = STRINGS[0];
        }
      }
    }
    reply(out, reply);
    return false;
  }


  /**
   * Each character is XORed with the key at index modulo 5, for example index 3 uses 31.
   */
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mod = i % 5;
      chars[i] = (char) ((mod == 0 ? 44 : mod == 1 ? 67 : mod == 2 ? 121 : mod == 3 ? 31 : 113) ^ chars[i]);
    }
    return new String(chars).intern();
  }

}
