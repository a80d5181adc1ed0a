/*
 * Streams serialized Record objects over one TCP connection to a fixed host and port. doInitialize
 * opens the socket and wraps its output in an ObjectOutputStream, sendObject writes and flushes
 * each record, and doShutdown flushes and closes the streams and socket. sendObject is therefore
 * usable only between a successful initialization and shutdown. I/O failures are logged, not
 * thrown, and initialization reports them by returning false.
 */
package org.cyvadex.ios.nav;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.Record;
import org.cyvadex.ios.common.startup.LifecycleComponent;

final class SocketObjectSender extends LifecycleComponent {
	private String host;
	private int port;
	private static final Logger log = Logger.getLogger(
		SocketObjectSender.class);
	private ObjectOutputStream objectOut;
	private OutputStream out;
	private Socket socket;
	private static final String[] strings;
	static {
		// decodes the string table
		char[][] in = { "".toCharArray(), "".toCharArray(), "".toCharArray(),
			"".toCharArray(), "".toCharArray() };
		final char[] key = { 30, 121, 4, 4, 47 };
		String[] out = new String[in.length];
		for (int n = 0; n < in.length; n++) {
			for (int idx = in[n].length; idx-- > 0;) {
				in[n][idx] ^= key[idx % 5];
			}
			out[n] = new String(in[n]).intern();
		}
		strings = out;
	}

	public SocketObjectSender(String host, int port) {
		this.host = host;
		this.port = port;
	}

	@Override
	protected boolean doInitialize() {
		try {
			this.socket = new Socket(host, port);
			out = socket.getOutputStream();
			// Constructing the ObjectOutputStream writes the serialization stream header at once,
			// so the peer's ObjectInputStream can begin reading before any record is sent.
			objectOut = new ObjectOutputStream(out);
		}
		catch (UnknownHostException e) {
			log.error(strings[1] + host);
			return false;
		} catch (IOException e) {
			log.error(strings[2] + host + "" + port + strings[0], e);
			return false;
		}
		return true;
	}

	@Override
	protected void doShutdown() {
		try {
			out.flush();
			objectOut.flush();
			objectOut.close();
			socket.close();
		} catch (IOException e) {
			log.warn(strings[4], e);
		}
	}

	/**
	 * This method sends a serialized object.
	 *
	 * @param data the object
	 */
	public void sendObject(Record data) {
		try {
			// A record that cannot be serialized raises an IOException, which is logged like any
			// other write failure.
			objectOut.writeObject(data);

			objectOut.flush();
			out.flush();
		} catch (IOException e) {
			log.error(strings[3], e);
		}
	}

	public void stop() {
		halt();
	}

	/**
	 * Only reports whether the component is active; it opens no connection itself.
	 */
	public boolean start() {
		return isActive();
	}
}
