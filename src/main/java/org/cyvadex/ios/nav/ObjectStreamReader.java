/*
 * Connection thread that reads serialized Record objects from the connection's input and
 * broadcasts each one through the store of its StoreTask owner. Any read or class-resolution
 * failure is logged and ends the work loop.
 */
package org.cyvadex.ios.nav;

import java.io.IOException;
import java.io.ObjectInputStream;

import org.cyvadex.ios.common.ConnectionThread;
import org.cyvadex.ios.common.Record;

class ObjectStreamReader extends ConnectionThread
{

    private static final String ERROR_LOADING = "";
    private static final String ERROR_CLASS = "";
    private static final String ERR_SETUP = "";
    private ObjectInputStream input2;
    final StoreTask owner2;

    public ObjectStreamReader(StoreTask owner)
    {
        super(owner);
        owner2 = owner;
    }

    @Override
    protected void work()
    {
        try
        {
            // Building the ObjectInputStream reads the stream header, so this blocks until the
            // peer has written one.
            input2 = new ObjectInputStream(input);
        }
        catch (IOException e)
        {
            StoreTask.getLog().warn(ERR_SETUP, e);
            return;
        }
        
        // The stop request is seen only between objects, because readObject blocks.
        while (!stopRequested)
        {
            Record data = null;
            try
            {
                data = (Record) input2.readObject();
            }
            catch (IOException e)
            {
                StoreTask.getLog().warn(ERROR_LOADING, e);
                return;
            }
            catch (ClassNotFoundException e)
            {
                StoreTask.getLog().warn(ERROR_CLASS, e);
                return;
            }
            StoreTask.getStore(owner2).broadcast(data);
        }
    }

}
