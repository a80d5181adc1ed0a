package foo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SocketClientTest {

	private ServerSocketChannel server;
	private Thread serverThread;

	/** Answers each handle query with "valid" for handle 7 and "unknown" otherwise. */
	private void serve() throws Exception {
		SocketChannel channel = server.accept();
		MessageQueue frames = new MessageQueue();
		MessageRouter router = new MessageRouter(frames);
		router.attach((Context2) null);
		FrameSender sender = new FrameSender();
		sender.attach(channel);
		ByteBuffer in = ByteBuffer.allocate(256);
		while (channel.read(in) >= 0) {
			in.flip();
			while (in.hasRemaining())
				router.process(in.get());
			in.clear();
			while (frames.hasPending()) {
				PacketCodec codec = PacketCodec.readPacket(frames.take());
				if (!(codec instanceof BufferedCodec))
					continue;
				Packet query = Packet.read(((BufferedCodec) codec).getBuffer().rewind2());
				int handle = ((IntValueMessage) query).intValue;
				IntPairMessage answer = new IntPairMessage();
				answer.firstValue = handle;
				answer.secondValue = handle == 7 ? 0 : 1;
				sender.send(new BufferedCodec(answer.write()).createPacket());
			}
		}
	}

	@Before
	public void startServer() throws Exception {
		server = ServerSocketChannel.open();
		server.bind(new InetSocketAddress("127.0.0.1", 0));
		serverThread = new Thread() {
			@Override
			public void run() {
				try {
					serve();
				} catch (Exception e) {
					// connection closed
				}
			}
		};
		serverThread.setDaemon(true);
		serverThread.start();
	}

	@After
	public void stopServer() throws Exception {
		server.close();
	}

	@Test(timeout = 20000)
	public void exchangesPacketsWithServer() throws Exception {
		SocketClient client = new SocketClient();
		Packet.getFactory().register(AbstractMessage.defaultTypeCode, 16, IntValueMessage.class);
		client.connect("127.0.0.1", ((InetSocketAddress) server.getLocalAddress()).getPort());
		try {
			assertTrue(client.isConnected());
			assertTrue(client.isHandleValid(7, 5000));
			assertFalse(client.isHandleValid(8, 5000));
		} finally {
			client.disconnect();
		}
	}

	@Test
	public void aNameCachedAgainIsNamedOnlyByItsNewHandle() {
		ProjectionCache cache = new ProjectionCache();
		cache.put("position", 3, false);

		assertEquals(Integer.valueOf(3), cache.put("position", 5, false));
		assertNull(cache.nameOf(3));
		assertEquals("position", cache.nameOf(5));
	}
}
