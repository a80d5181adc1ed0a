/*
 * Opens a TCP connection for its owning SocketConnection: it builds the socket from the owner's
 * host and port, wraps its streams in a writer and a reader using the charset named by strings[0],
 * and stores all three on the owner. After the connect loop, if the owner is shutting down, it
 * closes whichever of reader, writer and socket are set.
 */
package org.cyvadex.ios.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

import org.cyvadex.ios.common.util.SleepUtil;

class SocketConnector implements Runnable {
    final SocketConnection owner;

    private static final String[] strings;

    public SocketConnector(SocketConnection owner) {
	    this.owner = owner;
	    }

	@Override public void run() {
		boolean debug = Command.debug;
		boolean connected = false;
		// In debug mode one attempt is made even when the owner is already shutting down.
		if (debug || !SocketConnection.isShuttingDown(this.owner)) {
			// retry every five seconds until connected or shut down; in debug mode only once
			do {
				try {
					// Holding the owner's monitor keeps the three assignments together for code
					// that also locks the owner.
					synchronized (this.owner) {
						SocketConnection.setSocket(this.owner, new Socket(SocketConnection.getHost(this.owner), SocketConnection.getPort(this.owner)));
						// An unknown charset name throws UnsupportedEncodingException, an
						// IOException, so it is logged and retried like a failed connect.
						SocketConnection.setWriter(this.owner, new PrintWriter(new OutputStreamWriter(SocketConnection.getSocket(this.owner).getOutputStream(), strings[0])));
						SocketConnection.setReader(this.owner, new BufferedReader(new InputStreamReader(SocketConnection.getSocket(this.owner).getInputStream(), strings[0])));
						connected = true;
						}
			 		}
				catch (UnknownHostException e1) {
					SocketConnection.getLogger().trace(strings[2]+SocketConnection.getHost(this.owner));
				} 
				catch (IOException e1) {
					SocketConnection.getLogger().debug(strings[4]+SocketConnection.getHost(this.owner)+""+SocketConnection.getPort(this.owner)+strings[3], e1);
				}
			     
				// The sleep follows every attempt, the successful one included, so run returns
				// about five seconds after connecting.
				SleepUtil.sleep(5000L);
				} while (!connected && !debug && !SocketConnection.isShuttingDown(this.owner));
			}
		// Shutdown is checked again after the loop, so a connection made just as shutdown began is
		// closed rather than left open.
		if (SocketConnection.isShuttingDown(this.owner)) {
			try {
				if (SocketConnection.getReader(this.owner) != null) {
					SocketConnection.getReader(this.owner).close();
					} 
				if (SocketConnection.getWriter(this.owner) != null) {
					SocketConnection.getWriter(this.owner).close();
					} 
				if (SocketConnection.getSocket(this.owner) != null) {
					SocketConnection.getSocket(this.owner).close();
					}
				} 
			catch (IOException e) {
				SocketConnection.getLogger().warn(strings[1], e);
				}
			}
		}

    static {
        // Five passes XOR characters with a five-position key; cipherIndex steps from -1 to 3, so
        // slots 0 to 4 fill in order.
        String[] decoded = new String[5];
        String string = "";
        int index = 0;
        int cipherIndex = -1;
        decoding:
        do {
            String value = string;
            char[] chars = value.toCharArray();
            int length = chars.length;
            for (int position = 0; (length > position); position += 1)
            {
                char current = chars[position];
                int mod5 = position % 5;
				chars[position] = (char) (current
						^ (mod5 == 2 ? 44
								: mod5 == 1 ? 97 : mod5 == 0 ? 113
										: mod5 == 3 ? 65 : 5));
            }

            String original = new String(chars).intern();
			switch (cipherIndex) {
			case 0:
				decoded[index] = original;
				string = "";
				index = 2;
				cipherIndex = 1;
				break;
			case 1:
				decoded[index] = original;
				string = "";
				index = 3;
				cipherIndex = 2;
				break;
			case 2:
				decoded[index] = original;
				string = "";
				index = 4;
				cipherIndex = 3;
				break;
			case 3:
				decoded[index] = original;
				break decoding;
			default:
				decoded[index] = original;
				string = "";
				index = 1;
				cipherIndex = 0;
			}
        } while (true);
        strings = decoded;
    }
	}
