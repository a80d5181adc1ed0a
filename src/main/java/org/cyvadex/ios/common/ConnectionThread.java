/*
 * Base thread for one socket connection belonging to an AbstractServer. run is final, so the
 * subclass's work always comes first. After it, the thread removes itself from the owner's handler
 * collection while holding that collection's lock, and then closes the socket.
 */
package org.cyvadex.ios.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public abstract class ConnectionThread extends Thread {
    protected boolean stopRequested;
    protected Socket socket;
    protected OutputStream output;
    protected InputStream input;
    final AbstractServer owner;

    protected ConnectionThread(AbstractServer owner) {
        this.owner = owner;
    }

    protected abstract void work();

    @Override
    public final void run() {
        work();
        synchronized (AbstractServer.handlersOf(this.owner)) {
            AbstractServer.handlersOf(this.owner).remove(this);
        }

        try {
            // socket must be assigned before run reaches this point.
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
