/*
 * Runs a server's accept loop: each accepted socket gets a handler from the owner's createHandler,
 * which receives the socket and its input and output streams, is added to the owner's shared
 * handler collection under that collection's lock, and is then started. The loop ends once
 * stopRequested is set and the blocking accept returns. Still holding the collection's lock, it
 * then walks the registered handlers, marking them stopped, interrupting them and closing their
 * sockets.
 */
package org.cyvadex.ios.common;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.util.Iterator;

class AcceptThread extends Thread {
	
	final AbstractServer owner;
	
	/**
	 * Read at the top of every accept pass and set only through setStopRequested, so a stop takes
	 * effect only after the current accept returns or times out.
	 */
	private boolean stopRequested;
	
			
	public AcceptThread(AbstractServer o) {
		super();
		this.owner = o;
		}

	static void setStopRequested(AcceptThread thread, boolean stopRequested) {
		thread.stopRequested = stopRequested;
		}

	@Override public void run() {
		// With startCount at zero, a failed accept or stream setup skips to the next pass;
		// otherwise the loop goes on to build a handler.
		boolean log = AbstractServer.startCount != 0;
		while (!this.stopRequested) {
			Socket socket = null;
			try {
				socket = AbstractServer.socketOf(this.owner).accept();
				}
			catch (InterruptedIOException ioi) {
				// A timed-out accept throws this subclass of IOException, and retrying at once
				// re-checks stopRequested without logging.
				continue; 
				}
			catch (IOException ioe) {
				AbstractServer.logOf(this.owner).debug(strings[0], ioe);
				if (!log) {
					continue;
					}
				}
			// The socket and streams are set before start so the handler's run sees them, and
			// registering before start lets the shutdown walk reach it.
			ConnectionThread connection = this.owner.createHandler();
			connection.socket = socket;
			try {			
				connection.output = socket.getOutputStream();
				connection.input = socket.getInputStream();
				}
			catch (IOException ioe) {
				AbstractServer.logOf(this.owner).error(strings[1], ioe);
				if (!log) {
					continue;
					}
				}
			synchronized (AbstractServer.handlersOf(this.owner)) {
				AbstractServer.handlersOf(this.owner).add(connection);
				}
			connection.start();
			}
		// stop requested - shutting down all connection threads
		synchronized (AbstractServer.handlersOf(this.owner)) {
			Iterator it = AbstractServer.handlersOf(this.owner).iterator();
			boolean pending = log;
			while (true) {
				Object next;
				// pending starts as log; with log false, a successful hasNext sets it and loops so
				// the next pass takes that element, and it is cleared after each handler is
				// stopped.
				if (pending) {
					next = it.next();
					}
				else if (it.hasNext()) {
					pending = true;
					continue;
					}
				else if (!log) {
					break;
					}
				else {
					next = AbstractServer.handlersOf(this.owner);
					}
				ConnectionThread connection = (ConnectionThread)next;
				connection.stopRequested = true;
				// The interrupt wakes a handler blocked in a wait or sleep, and closing its socket
				// makes a blocked read fail, so the handler can see its stop flag.
				connection.interrupt();
				try {
					connection.socket.close();
					}
				catch (IOException ioe) {
					AbstractServer.logOf(this.owner).info(strings[2], ioe);
					}
				pending = false;
				}
			}
		}

	/**
	 * Three log messages, for accept failures, stream failures and close failures, filled in by
	 * the static block below.
	 */
	private static final String[] strings;

	static {
		// Three passes each XOR a source string's characters with a key that repeats every five
		// positions; cipherIndex steps from -1 to 0 to 1, so the passes fill slots 0, 1 and 2 in
		// turn and the third leaves the loop.
		String[] decoded = new String[3];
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
						^ (mod5 == 2 ? 5 : mod5 == 1 ? 67 : mod5 == 0 ? 88
								: mod5 == 3 ? 74 : 51));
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
