/*
 * Command whose first argument names a key and whose last argument is a GPS string, with an
 * optional record string between them. On success the key and the parsed GPS data go to the
 * GpsDataListener, and template 4 is replied.
 */
package org.cyvadex.ios.nav;

import java.io.PrintWriter;

import org.cyvadex.ios.common.Command;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.nav.data.GPSData;

/**
 * Parses GPS data for a key from the command arguments and passes it to the listener.<br />
 * 
 */
public class GpsLocationCommand extends Command
{ 
/**
 * Constants for generating command messages. <br /> 
 */
private static final String[] messageTemplates = new String[] { "", "", "", "", "", ""
                                                      };

private GpsDataListener listener;

public GpsLocationCommand(GpsDataListener listener)
{
    super(messageTemplates[1], messageTemplates[0]);
    this.listener = listener; 
}

@Override
public boolean execute(String[] args, PrintWriter writer, Object context)
{
    String msg = null;
    // Needs two or three arguments; any other count, or null, replies with template 5.
    if (args == null || args.length < 2 || args.length > 3) msg = messageTemplates[5];
    else
    {
        ItemKey key = PositionParser.parseIdRecord(args[0]);
        // Template 3 covers both a bad key here and unparseable GPS data below.
        if (key == null) msg = messageTemplates[3];
        else
        {
            GPSData gps = null;
            if (args.length == 2)
            {            
                gps = PositionParser.parseGpsData(args[1]);
                if (gps == null) msg = messageTemplates[3];
                else 
                {
                    listener.onGpsData(key, gps);
                    msg = messageTemplates[4];
                }
            }
            else
            {
                // The middle record is checked against the key's id; only a null result matters,
                // and it replies with template 2.
                if (PositionParser.parseRecord(args[1], key.getId()) == null) msg = messageTemplates[2];
                else
                {
                    gps = PositionParser.parseGpsData(args[2]);
                    if (gps == null) msg = messageTemplates[3];
                    else
                    {
                        listener.onGpsData(key, gps);
                        msg = messageTemplates[4];
                    }                    
                }
            }
        }
    }
    reply(writer, msg);
    // Every path returns false after a single reply.
    return false;
}

}
