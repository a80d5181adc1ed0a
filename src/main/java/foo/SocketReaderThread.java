/*
 * Thread that reads the connection's channel into a 32-byte direct buffer. It passes each received
 * byte, in order, to the session handler's process method. At end of stream or on an I/O error it
 * closes the channel, calls notifyReset and interrupts itself. The outer loop returns once it sees
 * the interrupt while idle. Socket timeouts are printed, and reading then resumes.
 */
package foo;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedByInterruptException;

class SocketReaderThread extends Thread {
	// Prefix of the thread name
	private static final String str;
	private SocketClient connection;

	public SocketReaderThread(SocketClient connection) {
		// The thread name is a fixed prefix plus the session id, so each reader can be told apart
		// by its session.
		super.setName(str + connection.getSessionId());
		this.connection = connection;
	}
	
	@Override
	public void run() {
		int i = SocketClient.loopGuard;

        // One read fills at most 32 bytes, so longer input arrives over several reads.
        ByteBuffer buffer = ByteBuffer.allocateDirect(32);

        boolean idle = i == 0;
        while (true)
        {
            if (idle)
            {
                if (isInterrupted())
                    return;
            }
            try
            {
                boolean flipNeeded = !idle;
                if (flipNeeded)
                    ((Buffer) buffer).flip();
                while (true)
                {
                    if (!flipNeeded)
                    {
                        int bytesRead = connection.channel.read(buffer);
                        // A positive count leaves this loop, so the outer loop can flip and drain
                        // the buffer.
                        if (bytesRead > 0)
                        {
                            idle = false;
                            break;
                        }
                        if (i == 0)
                        {
                            // A count of -1 means the peer closed the stream; a count of 0 just
                            // marks the thread idle, and it reads again.
                            if (bytesRead == -1)
                            {
                                connection.channel.close();
                                connection.notifyReset();
                                interrupt();
                            }
                            idle = true;
                            break;
                        }
                    }
                    // Hand the buffered bytes to the session handler, then read again
                    while (i != 0 || buffer.hasRemaining())
                    {
                        byte b = buffer.get();
                        connection.sessionHandler.process(b);
                    }
                    ((Buffer) buffer).clear();
                    flipNeeded = false;
                }
            }
            catch (SocketTimeoutException ex)
            {
                ex.printStackTrace();
                idle = true;
            }
            catch (ClosedByInterruptException ex)
            {
                interrupt();
                idle = true;
            }
            catch (IOException ex)
            {
                try
                {
                    connection.channel.close();
                    connection.notifyReset();
                    interrupt();
                    idle = true;
                }
                catch (IOException ex1)
                {
                    ex1.printStackTrace();
                    idle = true;
                }
            }
        }
    }

    static
    {
        char[] s = "".toCharArray();
        for (int i = 0; i < s.length; i = i+1) {
            s[i] ^= new int[]{0x08,0x53,0x17,0x3f,0x4e}[i % 5];
        }
        str = new String(s).intern();
    }
}
