package org.cyvadex.ios.nav;

import java.io.PrintWriter;

import org.cyvadex.ios.common.Command;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.nav.data.Base64Data;

/**
 * Parses base64 data from the command arguments and passes it to the sender. <br />
 * 
 */
public class PositionStoreCommand extends Command
{
/**
 * Constants for generating command messages. <br /> 
 */
private static final String[] messageTemplates = new String[] { "", "", "", "", "", ""
                                                      };

private final DataSender sink;

public PositionStoreCommand(DataSender sink)
{
    super(messageTemplates[4], messageTemplates[5]);
    this.sink = sink;
}

@Override
public boolean execute(String[] args, PrintWriter writer, Object context)
{
    String msg = null;
    if (args == null || args.length < 1 || args.length > 2) msg = messageTemplates[0];
    else
    {
        ItemKey key = null;
        if (args.length == 1)
        {
            Base64Data data = PositionParser.parseBase64Data(args[0]);
            if (data == null)
            {
                reply(writer, messageTemplates[3]);
                return false;
            }
            sink.sendBase64(data);
            if (!FlagConstants.flag)
            {
                msg = messageTemplates[2];
                reply(writer, msg);
                return false;        
            }
        }
        key = PositionParser.parseRecord(args[0], null);
        if (key == null) msg = messageTemplates[1];
        else
        {
            Base64Data data = PositionParser.parseBase64Data(args[1]);
            if (data == null)
            {
                reply(writer, messageTemplates[3]);
                return false;
            }
            sink.sendBase64To(key, data);
            msg = messageTemplates[2];
        }
    }
    reply(writer, msg);
    return false;
}

}
