package org.cyvadex.ios.nav;

import java.io.PrintWriter;

import org.cyvadex.ios.common.Command;
import org.cyvadex.ios.nav.data.DataStore;

/**
 * Parses a batch of data from the command arguments and passes it to the listener.<br />
 * 
 */
public class PositionDataCommand extends Command
{ 
/**
 * Constants for generating command messages. <br /> 
 */
private static final String[] messageTemplates = new String[] { "", "", "", "", "", ""
                                                      };

private PositionListener2 target;

public PositionDataCommand(PositionListener2 target)
{
    super(messageTemplates[4], messageTemplates[5]);
    this.target = target;
}

@Override
public boolean execute(String[] args, PrintWriter writer, Object context)
{
    String msg = null;
    if (args == null || args.length < 1 || args.length > 2) msg = messageTemplates[0];
    else
    {
        DataStore data = null;
        if (args.length == 1)
        {
            data = PositionParser.parseDataBatch(args[0]);
            if (data == null) msg = messageTemplates[1];
            else
            {
                target.onDataRecord(data);
                msg = messageTemplates[3];
            }
        }
        else
        {
            if (PositionParser.parseRecord(args[0], null) == null) msg = messageTemplates[2];
            else
            {
                data = PositionParser.parseDataBatch(args[1]);
                if (data == null) msg = messageTemplates[1];
                else
                {
                    target.onDataRecord(data);
                    msg = messageTemplates[3];
                }
            }
        }
    }
    reply(writer, msg);
    return false;
}

}
