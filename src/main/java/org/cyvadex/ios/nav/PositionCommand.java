/*
 * Handles a text command that reports a position. With no argument it asks the LocationResolver
 * for the current position. With one argument it parses that argument into an ItemKey through
 * PositionParser and asks for that key's position. Either position is rendered by
 * NavFormatter.formatPosition and sent with reply, while the other replies come from the strings
 * table filled once in the static initializer.
 */
package org.cyvadex.ios.nav;

import java.io.PrintWriter;

import org.cyvadex.ios.common.Command;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.nav.pos.Position3D;

/**
 * Command for querying the current application's position.
 */
public class PositionCommand extends Command {

    /**
     * Filled by the static initializer before any instance exists, so the constructor and execute
     * can index slots 0 to 3 directly.
     */
    private static final String[] strings;

    static {
        // Decodes the obfuscated string table.
        String[] strings_t = new String[4];
        String part = "";
        int state = -1;
        int idx = 0;
        do {
            char[] charArray = part.toCharArray();
            for (int i = 0, j = charArray.length; j > i; i++) {
                char c = charArray[i];
                int keyIndex = i % 5;
                char key = "Ev\u0017H5".charAt(keyIndex);
                charArray[i] = ((char) (c ^ key));
            }
            part = new String(charArray).intern();
            switch (state) {
                case 0:
                    strings_t[idx] = part;
                    part = "";
                    state = 1;
                    idx = 2;
                    continue;
                case 1:
                    strings_t[idx] = part;
                    part = "";
                    idx = 3;
                    state = 2;
                    continue;
                case 2:
                    strings_t[idx] = part;
                    strings = strings_t;
                    break;
                default:
                    strings_t[idx] = part;
                    part = "";
                    state = 0;
                    idx = 1;
                    continue;
            }
            break;
        } while (true);
    }

    private final LocationResolver positions;

    public PositionCommand(LocationResolver positions) {
        super(strings[2], strings[3]);
        this.positions = positions;
    }

    @Override
    public boolean execute(String[] parts, PrintWriter output, Object extraObject) {
        String response;
        // No argument array, or more than one argument, gets a fixed reply and nothing is parsed.
        if (parts == null || parts.length > 1) {
            response = strings[1];
        } else {
            Position3D pos;
            if (parts.length == 0) {
                pos = positions.getPosition();
                // NavConfig.debugMode is read on every call, so changing it changes how an empty
                // argument list is handled without rebuilding the command.
                if (!NavConfig.debugMode) {
                    response = NavFormatter.formatPosition(pos);
                    reply(output, response);
                    return false;
                }
            }
            String arg = parts[0];
            ItemKey key = PositionParser.parseRecordIfPresent(arg, null);
            // An argument that does not parse as a record gets a fixed reply, and no position
            // lookup is made.
            if (key == null) {
                response = strings[0];
            } else {
                pos = positions.getPositionFor(key);
                response = NavFormatter.formatPosition(pos);
            }
        }
        // Every path returns false.
        reply(output, response);
        return false;
    }
}
