/*
 * Command that takes either a GPS string, or a record string followed by a GPS string. It parses
 * the GPS value with PositionParser, hands it to the PositionListener2 target and replies through
 * the writer with one of the message templates.
 */
package org.cyvadex.ios.nav;

import java.io.PrintWriter;

import org.cyvadex.ios.common.Command;
import org.cyvadex.ios.nav.data.GPSData;

/**
 * Parses GPS data from the command arguments and passes it to the listener.<br />
 * 
 */
public class GpsDataCommand extends Command
{ 
/**
 * Constants for generating command messages. <br /> 
 */
private static final String[] messageTemplates = new String[] { "", "", "", "", "", ""
                                                      };

private PositionListener2 target;

public GpsDataCommand(PositionListener2 target)
{
    super(messageTemplates[4], messageTemplates[5]);
    this.target = target;
}

@Override
public boolean execute(String[] args, PrintWriter writer, Object context)
{
    String msg = null;
    // Accepts one or two arguments; null, none or more than two reply with template 0.
    if (args == null || args.length < 1 || args.length > 2) msg = messageTemplates[0];
    else
    {
        GPSData gps = null;
        if (args.length == 1)
        {
            gps = PositionParser.parseGpsData(args[0]);
            if (gps == null) msg = messageTemplates[1];
            else
            {
                target.onGps(gps);
                msg = messageTemplates[3];
            }
        }
        else
        {
            // The record is parsed without an id only as a check; its result is not passed on, and
            // a failure replies with template 2.
            if (PositionParser.parseRecord(args[0], null) == null) msg = messageTemplates[2];
            else
            {
                gps = PositionParser.parseGpsData(args[1]);
                if (gps == null) msg = messageTemplates[1];
                else
                {
                    target.onGps(gps);
                    msg = messageTemplates[3];
                }
            }
        }
    }
    reply(writer, msg);
    // Returns false on every path, after exactly one reply.
    return false;
}

}
