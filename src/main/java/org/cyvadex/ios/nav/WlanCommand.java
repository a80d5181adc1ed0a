package org.cyvadex.ios.nav;

import java.io.PrintWriter;

import org.cyvadex.ios.common.Command;
import org.cyvadex.ios.nav.data.WLANData;

/**
 * Command for injecting a WLAN scan to the application.
 */
public class WlanCommand extends Command {

    private static final String[] strings;

    static {
        // Decodes the obfuscated string table.
        String[] strings_t = new String[5];
        String part = "";
        int state = -1;
        int idx = 0;
        do {
            char[] charArray = part.toCharArray();
            for (int i = 0, j = charArray.length; j > i; i++) {
                char c = charArray[i];
                int keyIndex = i % 5;
                char key = "\f\u0007\n\u000ba".charAt(keyIndex);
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
                    part = "";
                    idx = 4;
                    state = 3;
                    continue;
                case 3:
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

    private PositionListener2 wlanStore;

    public WlanCommand(PositionListener2 store) {
        super(strings[4], strings[3]);
        this.wlanStore = store;
    }

    @Override
    public boolean execute(String[] args, PrintWriter output, Object extraObject) {
        String reply;
        if (args == null || args.length != 1) {
            reply = strings[0];
        } else {
            String arg = args[0];
            WLANData data = PositionParser.parseWlanData(arg);
            if (data == null) {
                reply(output, strings[1]);
                return false;
            }
            wlanStore.onWlan(data);
            reply = strings[2];
        }
        reply(output, reply);
        return false;
    }
}
