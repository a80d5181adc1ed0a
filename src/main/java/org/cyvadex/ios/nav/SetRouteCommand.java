/*
 * Parses a route request from command arguments and passes the data batch, with origin and
 * destination positions, to a PositionListener2. Three arguments are data batch, origin and
 * destination; four put a record before them, and that record is only checked for being parseable.
 * A destination equal to strings[4] keeps the default position built for the current site. Every
 * outcome replies with one message and returns false.
 */
package org.cyvadex.ios.nav;

import java.io.PrintWriter;

import org.cyvadex.ios.common.Command;
import org.cyvadex.ios.nav.data.DataStore;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.pos.Position3D;

public class SetRouteCommand extends Command {

    /**
     * Listener that receives each fully parsed route; set once by the constructor.
     */
    private PositionListener2 manager;

    public SetRouteCommand(PositionListener2 manager) {

        super(strings[0], strings[1]);

        this.manager = manager;
    }

    @Override
    public boolean execute(String[] argv, PrintWriter writer, Object extra) {
        String response;

        // A null argv, or any count other than 3 or 4, gets the strings[3] reply.
        if ((argv != null) && (argv.length >= 3) && (argv.length <= 4)) {

            Position3D orig = null;
            // The default destination is built from the current site before any parsing, and it is
            // the one used whenever the destination argument is the strings[4] token.
            Position3D dest = new Position3D(ModelRegistry.SiteLookup.getCurrentSite());

            // With three arguments the indexes are 0 data, 1 origin and 2 destination; the
            // four-argument branch below shifts each by one, so for example the origin is argv[2]
            // there.
            if (argv.length == 3) {

                DataStore data = PositionParser.parseDataBatch(argv[0]);

                if (data == null) {
                    // strings[2] is the reply for an unparseable data batch in both branches.
                    response = strings[2];
                }
                else {

                    orig = PositionParser.parsePosition(argv[1]);

                    if (orig == null) {
                        // strings[5] covers both a bad origin and a bad destination, so the reply
                        // does not say which one failed.
                        response = strings[5];
                    }
                    else {
                        // The comparison is strings[4].equals(argv[2]), an exact, case-sensitive
                        // match; any other value is parsed as a position.
                        if (!strings[4].equals(argv[2])) {
                            dest = PositionParser.parsePosition(argv[2]);

                            if (dest == null) {
                                response = strings[5];
                            }
                            else {
                                // Reached only with data, origin and destination all non-null;
                                // strings[6] is the success reply.
                                manager.onDataRecordWithPositions(data, orig, dest);
                                response = strings[6];
                            }
                        }
                        else {
                            manager.onDataRecordWithPositions(data, orig, dest);
                            response = strings[6];
                        }
                    }
                }
            }
            else {
                // The parsed record is only tested for null and then dropped; an unparseable
                // record gets strings[7] before the data batch is examined.
                if (PositionParser.parseRecord(argv[0], null) == null) {
                    response = strings[7];
                }
                else {
                    DataStore data = PositionParser.parseDataBatch(argv[1]);

                    if (data == null) {
                        response = strings[2];
                    }
                    else {

                        orig = PositionParser.parsePosition(argv[2]);

                        if (orig == null) {
                            response = strings[5];
                        }
                        else {
                            if (!strings[4].equals(argv[3])) {
                                dest = PositionParser.parsePosition(argv[3]);

                                if (dest == null) {
                                    response = strings[5];
                                }
                                else {
                                    manager.onDataRecordWithPositions(data, orig, dest);
                                    response = strings[6];
                                }
                            }
                            else {
                                manager.onDataRecordWithPositions(data, orig, dest);
                                response = strings[6];
                            }
                        }
                    }
                }
            }
        }
        else {
            response = strings[3];
        }

        // Exactly one reply is written per call, whichever branch set response.
        reply(writer, response);

        return false;
    }

    private static final String[] strings;

    static {
        // Fills eight slots in order, using keys 118, 23, 66, 108 and 110 chosen by index % 5.
        // Case 3 sets j before i, which changes nothing, since neither is read until the next
        // pass.
        String[] decoded = new String[8];
        String source = "";
        int i = 0;
        int j = -1;
        do {
            char[] chars = source.toCharArray();
            int length = chars.length;
            for (int index = 0; length > index; index++) {
                char c = chars[index];
                int position = index % 5;
                chars[index] = (char) ((position != 0 ? position != 1 ? position != 2 ? position != 3 ? 110 : 108 : 66 : 23 : 118) ^ c);
            }
            String s = new String(chars).intern();
            switch (j) {
                default:
                    decoded[i] = s;
                    source = "";
                    i = 1;
                    j = 0;
                    continue;

                case 0:
                    decoded[i] = s;
                    source = "";
                    i = 2;
                    j = 1;
                    continue;

                case 1:
                    decoded[i] = s;
                    source = "";
                    i = 3;
                    j = 2;
                    continue;

                case 2:
                    decoded[i] = s;
                    source = "";
                    i = 4;
                    j = 3;
                    continue;

                case 3:
                    decoded[i] = s;
                    source = "";
                    j = 4;
                    i = 5;
                    continue;

                case 4:
                    decoded[i] = s;
                    source = "";
                    i = 6;
                    j = 5;
                    continue;

                case 5:
                    decoded[i] = s;
                    source = "";
                    i = 7;
                    j = 6;
                    continue;

                case 6:
                    decoded[i] = s;
                    break;
            }
            break;
        } while (true);
        strings = decoded;
    }
}
