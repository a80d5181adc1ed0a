/*
 * Command that replies with its resolver's current location, as formatted by NavFormatter, when
 * given an empty argument array, and otherwise replies with a fixed message.
 */
package org.cyvadex.ios.nav;

import java.io.PrintWriter;

import org.cyvadex.ios.common.Command;

/**
 * Command that replies with the formatted location of its resolver.
 */
public class InfoCommand extends Command {
    final private LocationResolver context;

    /**
     * The name and help texts passed to Command come from the static strings array, which the
     * static block fills before any constructor can run.
     */
    public InfoCommand(LocationResolver context) {
        super(strings[2], strings[1]);
        this.context = context;
    }

    @Override
    public boolean execute(String[] argv, PrintWriter writer, Object extra) {

        String response;

        // Only a non-null, zero-length argv shows the location; null and any argument at all fall
        // through to strings[0].
        if ((argv != null) && (argv.length <= 0)) {

            /**
             * Display location info.
             */
            response = NavFormatter.formatLocation(context.getCurrentLocation());
        }
        else {
            response = strings[0];
        }

        reply(writer, response);

        // Returns false on every path.
        return false;
    }

    private static final String[] strings;

    static {
        // Same three-slot fill as the other commands; each character is XORed with 108, 114, 86,
        // 22 or 45, chosen by index % 5.
        String[] decoded = new String[3];
        String source = "";
        int i = 0;
        int j = -1;
        do {
            char[] chars = source.toCharArray();
            int length = chars.length;
            for (int index = 0; length > index; index++) {
                char c = chars[index];
                int position = index % 5;
                chars[index] = (char) ((position != 0 ? position != 1 ? position != 2 ? position != 3 ? 45 : 22 : 86 : 114 : 108) ^ c);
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
                    break;
            }
            break;
        } while (true);
        strings = decoded;
    }
}
