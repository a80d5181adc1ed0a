/*
 * Command that parses a Position3D and hands it to a DataSender. With one argument it sends the
 * position with sendPosition3D; with two it treats the first argument as a record key and sends
 * the second with sendPosition3DTo. Replies use the message templates.
 */
package org.cyvadex.ios.nav;

import java.io.PrintWriter;

import org.cyvadex.ios.common.Command;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.nav.pos.Position3D;

/**
 * Parses a Position3D from the command arguments and passes it to the sender.
 *
 */
public class PositionCommand2 extends Command
{
/**
 * Constants for generating command messages. <br /> 
 */
private static final String[] messageTemplates = new String[] { "", "", "", "", "", ""
                                                      };

private final DataSender sink;

public PositionCommand2(DataSender sink)
{
    super(messageTemplates[0], messageTemplates[1]);
    this.sink = sink;
}

@Override
public boolean execute(String[] args, PrintWriter writer, Object context)
{
    String msg = null;
    // Null, zero or more than two arguments reply with template 5.
    if (args == null || args.length < 1 || args.length > 2) msg = messageTemplates[5];
    else
    {
        if (args.length == 1)
        {
            Position3D pos = PositionParser.parsePosition(args[0]);
            // A bad position replies with template 4 and returns before anything is sent.
            if (pos == null) 
            {
                msg = messageTemplates[4];
                reply(writer, msg);
                return false;
            }
            sink.sendPosition3D(pos);
            // With FlagConstants.flag false, the one-argument form ends here and replies with
            // template 2.
            if (!FlagConstants.flag)
            {
                msg = messageTemplates[2];
                reply(writer, msg);
                return false;
            }
        }
        // The key comes from a record parsed without an id; a null key replies with template 3.
        ItemKey key = PositionParser.parseRecord(args[0], null);
        if (key == null) msg = messageTemplates[3];
        else
        {
            Position3D pos = PositionParser.parsePosition(args[1]);
            if (pos == null) msg = messageTemplates[4];
            else
            {
                sink.sendPosition3DTo(key, pos);
                msg = messageTemplates[2];
            }
        }
    }
    reply(writer, msg);
    return false;
}

}
