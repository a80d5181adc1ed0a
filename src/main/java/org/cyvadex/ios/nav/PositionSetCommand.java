package org.cyvadex.ios.nav;

import java.io.PrintWriter;

import org.cyvadex.ios.common.Command;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.nav.data.Base64Data;

/**
 * Parses base64 data for a key from the command arguments and passes it to the sender. <br />
 * 
 */
public class PositionSetCommand extends Command
{
/**
 * Constants for generating command messages. <br /> 
 */
private static final String[] messageTemplates = new String[] { "", "", "", "", "", ""
                                                      };

private final RequestSender target;

public PositionSetCommand(RequestSender target)
{
    super(messageTemplates[5],messageTemplates[4]);
    this.target = target;
}

@Override
public boolean execute(String[] args, PrintWriter writer, Object context)
{
    String msg = null;
    if (args == null || args.length < 2 || args.length > 3) msg = messageTemplates[0];
    else
    {
        ItemKey key = PositionParser.parseIdRecord(args[0]);
        if (key == null) msg = messageTemplates[3];
        else 
        {
            if (args.length == 2)
            {
                Base64Data data = PositionParser.parseBase64Data(args[1]);
                if (data == null)
                {
                    reply(writer, messageTemplates[2]);
                    return false;
                }
                this.target.sendBase64To(key, data);
                if (!FlagConstants.flag)
                {
                    msg = messageTemplates[1];
                    reply(writer, msg);
                    return false;
                }
            }
            ItemKey targetkey = PositionParser.parseRecord(args[1], key.getId());
            if (targetkey == null) msg = messageTemplates[3];
            else
            {
                Base64Data data = PositionParser.parseBase64Data(args[2]);
                if (data == null)
                {
                    reply(writer, messageTemplates[2]);
                    return false;
                }
                target.sendBase64Between(key, targetkey, data);
                msg = messageTemplates[1];
            }
        }
    }
    reply(writer, msg);
    return false;
}

}
