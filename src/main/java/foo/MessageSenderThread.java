/*
 * Background thread that drains a queue of packets. enqueue adds a packet while holding the list's
 * lock. run sleeps 100 ms, then removes packets from the front one at a time. Each packet goes to
 * the connection's dispatchEvent, then to fireEvent with code 4.
 */
package foo;

import java.util.List;
import java.util.Vector;

import org.cyvadex.ios.common.util.SleepUtil;

class MessageSenderThread extends Thread
{
    final SocketClient connection;
    /**
     * Removal takes index 0, so packets leave in the order enqueue added them.
     */
    private final List<Packet> pendingMessages = new Vector<>();
    private boolean running = false;

    public MessageSenderThread(SocketClient socketClient) {
        super(MessageSenderThread.class.getName());
        connection = socketClient;
    }

    public void enqueue(Packet message) {
        synchronized (pendingMessages) {
            pendingMessages.add(message);
        }
    }

    @Override
    public void run() {
        int i = SocketClient.loopGuard;
        try {
            boolean sleepFirst = i != 0;
            while (true) {
                if (sleepFirst) {
                    SleepUtil.sleep(100L);
                } else if (i == 0) {
                    if (running) {
                        return;
                    }
                    sleepFirst = true;
                    continue;
                }
                // Deliver every queued message
                boolean checkSize = i == 0;
                while (!checkSize || pendingMessages.size() > 0) {
                    Packet message;
                    synchronized (pendingMessages) {
                        message = pendingMessages.remove(0);
                    }
                    connection.dispatchEvent(message);
                    connection.fireEvent(4, message);
                    checkSize = true;
                }
                sleepFirst = false;
            }
        }
        catch (Exception ex) {
            // Any exception is logged as fatal and ends the thread; packets still queued are not
            // sent afterwards.
            SocketClient.getLog().fatal(ex.getMessage(), ex);
        }
    }
}
