/*
 * Command that parses hex data and hands it to a DataSender. With one argument it sends the data
 * with sendHex; with two it treats the first argument as a record key and sends the second with
 * sendHexTo. Each outcome replies with a message template.
 */
package org.cyvadex.ios.nav;

import java.io.PrintWriter;

import org.cyvadex.ios.common.Command;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.nav.data.HexData;

/**
 * Parses hex data from the command arguments and passes it to the sender. <br />
 * 
 */
public class HexDataCommand extends Command
{
/**
 * Constants for generating command messages. <br /> 
 */
private static final String[] messageTemplates = new String[] { "", "", "", "", "", ""
                                                      };

private final DataSender sink;

public HexDataCommand(DataSender sink)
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
            HexData data = PositionParser.parseHexData(args[0]);
            if (data == null)
            {
                // An unparseable hex string replies with template 3 and returns at once, so
                // nothing is sent.
                reply(writer, messageTemplates[3]);
                return false;
            }
            sink.sendHex(data);
            // With FlagConstants.flag false, the one-argument form ends here and replies with
            // template 2 after sending.
            if (!FlagConstants.flag)
            {
                msg = messageTemplates[2];
                reply(writer, msg);
                return false;        
            }
        }
        // The record is parsed without an id; a null key replies with template 1.
        key = PositionParser.parseRecord(args[0], null);
        if (key == null) msg = messageTemplates[1];
        else
        {
            HexData data = PositionParser.parseHexData(args[1]);
            if (data == null)
            {
                reply(writer, messageTemplates[3]);
                return false;
            }
            sink.sendHexTo(key, data);
            msg = messageTemplates[2];
        }
    }
    reply(writer, msg);
    return false;
}

}
