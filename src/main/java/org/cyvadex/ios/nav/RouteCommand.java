/*
 * Console command that sends WGS84 positions through a RequestSender for a start record and may
 * register that start in the session. It takes two or three arguments, and the first must parse as
 * an id record. With two arguments the second is sent as a WGS84 position. Processing stops there
 * unless NavConfig.flag is set, and if it is set, processing carries on to the target path. On the
 * target path the second argument is parsed as a record relative to the start id. Either the start
 * is registered, or a position is sent between start and target.
 */
package org.cyvadex.ios.nav;

import java.io.PrintWriter;

import org.cyvadex.ios.common.Command;
import org.cyvadex.ios.common.CommandSession;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.nav.pos.PositionWGS84;

public class RouteCommand extends Command {

  private final RequestSender planner;
  
  // XOR-encoded texts, decoded once at class load
  private static final String[] STRINGS = {
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
  };

  public RouteCommand(RequestSender planner) {
    super(STRINGS[6], STRINGS[5]);
    this.planner = planner;
  }

  @Override
  public boolean execute(String[] args, PrintWriter out, Object context) {
    // Read once, so both later checks use the same value even if NavConfig.flag changes during the
    // call.
    boolean flag = NavConfig.flag;
    String reply;
    // Fewer than two or more than three arguments get STRINGS[0].
    if (args == null || args.length < 2 || args.length > 3) {
      reply = STRINGS[0];
    }
    else {
      ItemKey nstart = PositionParser.parseIdRecord(args[0]);
      if (nstart == null) {
        reply = STRINGS[4];
      }
      else {
        ItemKey target;
        if (args.length == 2){
          PositionWGS84 posWgs = PositionParser.parseWgs84(args[1]);
          if (posWgs == null) {
            reply = STRINGS[2];
            reply(out, reply);
            return false;
          }
          // The position is sent before the flag is checked, so it goes out even when the command
          // then stops.
          planner.sendPositionWGS84To(nstart, posWgs);
          if (!flag) {
            reply = STRINGS[1];
            reply(out, reply);
            return false;
          }
        }
        // The start record's id goes in as a Long base for parsing the second argument.
        target = PositionParser.parseRecord(args[1], Long.valueOf(nstart.getId()));
        if (target == null) {
          reply = STRINGS[4];
        }
        else {
          // A case-insensitive match on the target's secondary value registers the start without
          // sending anything. The context must be a CommandSession here, or the cast throws.
          if (STRINGS[3].equalsIgnoreCase(target.getSecondary())) {
            ((CommandSession)context).register(nstart);
            reply = STRINGS[1];
          }
          else {
            PositionWGS84 posWgs = PositionParser.parseWgs84(args[2]);
            if (posWgs == null) {
              reply = STRINGS[2];
            } else {
              // The start is registered after this send only when the flag read at entry was true.
              planner.sendPositionWGS84Between(nstart, target, posWgs);
              if (flag){
                ((CommandSession)context).register(nstart);
              }
              reply = STRINGS[1];
            }
          }
        }
      }
    }
    reply(out, reply);
    return false;
  }

  /**
   * Each character is XORed with the key at index modulo 5 and the result is interned.
   */
  private static String decode(String s) { 
    char[] chars = s.toCharArray();
    for(int i = 0; i < chars.length; i++) {
      int mod = i % 5;
      chars[i] = (char) ((mod == 0 ? 115 : mod == 1 ? 119 : mod == 2 ? 104 : mod == 3 ? 68 : 87) ^ chars[i]);
    }
    return new String(chars).intern(); 
  }
}
