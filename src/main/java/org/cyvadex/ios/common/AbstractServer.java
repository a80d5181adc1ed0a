package org.cyvadex.ios.common;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * Base of the socket servers: {@link #initialize()} opens the server socket,
 * {@link #start()} accepts connections on an {@link AcceptThread}, each
 * served by the {@link ConnectionThread} that {@link #createHandler()} makes;
 * {@link #stop()} and {@link #shutdown()} undo these steps.
 */
public abstract class AbstractServer extends LifecycleComponent {

	/** Interval in which the accepting thread looks for a stop request. */
	private static final int ACCEPT_TIMEOUT = 500;

	public static int startCount;

	private final Logger log = Logger.getLogger(getClass());
	private final List<ConnectionThread> handlers = new ArrayList<ConnectionThread>();
	private final String host;
	private final int port;
	private ServerSocket socket;
	private AcceptThread acceptor;

	/**
	 * @param host address to listen on, <code>null</code> for all addresses
	 * @param port port to listen on, 0 for a free port
	 */
	protected AbstractServer(String host, int port) {
		super();
		this.host = host;
		this.port = port;
	}

	static ServerSocket socketOf(AbstractServer server) {
		return server.socket;
	}

	static List<ConnectionThread> handlersOf(AbstractServer server) {
		return server.handlers;
	}

	static Logger logOf(AbstractServer server) {
		return server.log;
	}

	/** @return the handler of a newly accepted connection */
	protected abstract ConnectionThread createHandler();

	/**
	 * Opens the server socket.
	 * 
	 * @return <code>false</code> if the socket cannot be opened
	 */
	public synchronized boolean initialize() {
		if(socket != null)
			return true;
		try {
			ServerSocket s = new ServerSocket();
			try {
				s.setReuseAddress(true);
				s.bind(host == null ? new InetSocketAddress(port) : new InetSocketAddress(host, port));
				s.setSoTimeout(ACCEPT_TIMEOUT);
			} catch(IOException e) {
				s.close();
				throw e;
			}
			socket = s;
			return true;
		} catch(IOException e) {
			log.error(e.getMessage(), e);
			return false;
		}
	}

	/**
	 * Starts accepting connections.
	 * 
	 * @return <code>false</code> if the socket is not open
	 */
	public synchronized boolean start() {
		if(socket == null)
			return false;
		if(acceptor == null) {
			acceptor = new AcceptThread(this);
			acceptor.start();
		}
		return true;
	}

	/**
	 * Stops accepting connections and closes the open ones.
	 */
	public void stop() {
		AcceptThread thread;
		synchronized(this) {
			thread = acceptor;
			acceptor = null;
		}
		if(thread != null) {
			AcceptThread.setStopRequested(thread, true);
			try {
				thread.join();
			} catch(InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Closes the server socket.
	 */
	public synchronized void shutdown() {
		if(socket != null) {
			try {
				socket.close();
			} catch(IOException e) {
				log.warn(e.getMessage(), e);
			}
			socket = null;
		}
	}

	/** @return the port the server listens on, -1 if it is not open */
	public synchronized int getPort() {
		return socket == null ? -1 : socket.getLocalPort();
	}

	@Override
	protected boolean doInitialize() {
		if(initialize() && start())
			return true;
		shutdown();
		return false;
	}

	@Override
	protected void doShutdown() {
		stop();
		shutdown();
	}
}
