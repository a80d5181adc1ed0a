package org.cyvadex.ios.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

/**
 * Commands reach their command set over a loopback connection of the registry server. The
 * navigation commands wait for nav.dev (PositionParser needs DeviceFactory), so a plain
 * command stands in for them here.
 */
public class RegistryServerTest {

	private final RegistryServer server = new RegistryServer("127.0.0.1", 0);

	/** Answers with its arguments and the session it was given. */
	private static final class Echo extends Command {
		Echo() {
			super("echo", "echoes its arguments");
		}

		@Override
		public boolean execute(String[] args, PrintWriter w, Object ctx) {
			reply(w, String.join(" ", args) + (ctx instanceof CommandSession ? " (session)" : ""));
			return true;
		}
	}

	private static final class Commands extends CommandSet {
		Commands() {
			super("test");
		}

		@Override
		protected void registerCommands() {
			addCommand(new Echo());
		}
	}

	@After
	public void tearDown() {
		server.stop();
		server.shutdown();
	}

	@Test(timeout = 10000)
	public void commandIsDispatchedByNameAndAnswersOnTheConnection() throws Exception {
		assertTrue(server.isInitialized());
		assertTrue(server.isAvailable());
		server.register(new Commands());

		try (Socket socket = new Socket("127.0.0.1", server.getPort())) {
			PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));

			out.println("echo to the hall");
			assertEquals("to the hall (session)", in.readLine());

			out.println("nosuch 1");
			assertEquals("nosuch", in.readLine());
		}
	}
}
