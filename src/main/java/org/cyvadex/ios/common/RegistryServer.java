package org.cyvadex.ios.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the registered command sets over a socket: each line a client sends is a command name
 * followed by its arguments, separated by blanks; the command of the first set that knows the
 * name answers on the connection. Each connection has its own {@link CommandSession}.
 */
public class RegistryServer extends AbstractServer {

	private final List<CommandSet> sets = new ArrayList<CommandSet>();

	/** A server on an ephemeral port of all interfaces; {@link #getPort()} tells the port. */
	public RegistryServer() {
		this(null, 0);
	}

	/**
	 * @param host the address to bind, or null for all interfaces
	 * @param port the port, or 0 for an ephemeral one
	 */
	public RegistryServer(String host, int port) {
		super(host, port);
	}

	/** @return true once the server socket is bound (binding it if not yet done) */
	public boolean isInitialized() {
		return initialize();
	}

	/** @return true once the server accepts connections (starting it if not yet done) */
	public boolean isAvailable() {
		return start();
	}

	public synchronized void register(CommandSet set) {
		if (!sets.contains(set))
			sets.add(set);
	}

	public synchronized void unregister(CommandSet set) {
		sets.remove(set);
	}

	/** Stops accepting connections once no command set is left. */
	public void release() {
		synchronized (this) {
			if (!sets.isEmpty())
				return;
		}
		stop();
	}

	/** Closes the server socket once no command set is left. */
	public synchronized void dispose() {
		if (sets.isEmpty())
			shutdown();
	}

	/** Dispatches one command line; false if it was empty. */
	boolean dispatch(String line, PrintWriter writer, CommandSession session) {
		String[] tokens = line.trim().split("\\s+");
		String name = tokens[0];
		String[] args = new String[tokens.length - 1];
		System.arraycopy(tokens, 1, args, 0, args.length);
		CommandSet target;
		synchronized (this) {
			if (sets.isEmpty())
				return false;
			target = sets.get(0);
			for (CommandSet set : sets) {
				if (set.getCommandNames().contains(name)) {
					target = set;
					break;
				}
			}
		}
		return target.dispatch(name, args, writer, session);
	}

	@Override
	protected ConnectionThread createHandler() {
		return new ConnectionThread(this) {
			@Override
			protected void work() {
				CommandSession session = new CommandSession();
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
					PrintWriter writer = new PrintWriter(new OutputStreamWriter(output, StandardCharsets.UTF_8), true);
					String line;
					while (!stopRequested && (line = reader.readLine()) != null)
						dispatch(line, writer, session);
				} catch (IOException e) {
					AbstractServer.logOf(RegistryServer.this).debug(e.getMessage(), e);
				}
			}
		};
	}
}
