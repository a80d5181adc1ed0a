package org.cyvadex.ios.nav.ref.locator.external;

import static org.cyvadex.ios.nav.ref.locator.BlendLocatorTest.forgetSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import foo.AbstractMessage;
import foo.AbstractProjection;
import foo.AttributeRecord;
import foo.BufferedCodec;
import foo.DefaultRecord;
import foo.FrameSender;
import foo.IdRequest;
import foo.IntPairMessage;
import foo.IntValueMessage;
import foo.MessageQueue;
import foo.MessageRouter;
import foo.Packet;
import foo.PacketBuffer;
import foo.PacketCodec;
import foo.ProjectionImplTwo;
import foo.ValueMessageA;

import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.KeyType;
import org.cyvadex.ios.nav.PositionUpdateListener;
import org.cyvadex.ios.nav.api.ActivityHeader;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Position3D;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The external position locator fed by a positioning server over a loopback socket: it
 * registers its session, resolves the reporting device's name and publishes the reported
 * position to its listeners.
 */
public class ExternalPositionLocatorTest {

	/** Handle of the device the server reports. */
	private static final int DEVICE = 9;

	private ServerSocketChannel server;
	private volatile SocketChannel connection;
	private volatile FrameSender sender;
	private ExternalPositionLocator locator;

	/** Answer to a handle query: the handle is valid. */
	private static final class HandleAnswer extends IntPairMessage {
		private final int handle;

		HandleAnswer(int handle) {
			this.handle = handle;
		}

		@Override
		public void writeTo(PacketBuffer out) {
			out.writeInt(handle);
			out.writeInt(0);
		}
	}

	/** Answer to a name query: the device has the (empty) name of the locator's device. */
	private static final class NameAnswer extends AbstractProjection {
		private final int requestId;

		NameAnswer(int requestId) {
			super(64);
			this.requestId = requestId;
		}

		@Override
		public void readPayload(PacketBuffer in) {
		}

		@Override
		public void writePayload(PacketBuffer out) {
			out.writeInt(requestId);
			out.writeByte((byte) 0);
			out.writeByte((byte) 0);
			out.writeUnsignedShort(0);
		}
	}

	/** A position report in centimetres. */
	private static final class Report extends ActivityHeader {
		private final int x, y, z;

		Report(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
			setChannel(DEVICE);
		}

		@Override
		public void writePayload(PacketBuffer out) {
			out.getBuffer().order(ByteOrder.LITTLE_ENDIAN);
			out.writeUnsignedShort(x);
			out.writeUnsignedShort(y);
			out.writeUnsignedShort(z);
			out.writeUnsignedByte(0);
			out.writeUnsignedByte(0);
			out.writeInt(0);
		}
	}

	private void reply(Packet packet) throws Exception {
		sender.send(new BufferedCodec(packet.write()).createPacket());
	}

	/** Registers the session, answers handle and name queries. */
	private void serve() throws Exception {
		connection = server.accept();
		MessageQueue frames = new MessageQueue();
		MessageRouter router = new MessageRouter(frames);
		router.attach((foo.Context2) null);
		sender = new FrameSender();
		sender.attach(connection);
		ByteBuffer in = ByteBuffer.allocate(512);
		while (connection.read(in) >= 0) {
			in.flip();
			while (in.hasRemaining())
				router.process(in.get());
			in.clear();
			while (frames.hasPending()) {
				PacketCodec codec = PacketCodec.readPacket(frames.take());
				if (codec instanceof ProjectionImplTwo) {
					ValueMessageA accepted = new ValueMessageA();
					accepted.setValue(0);
					sender.send(accepted.createPacket());
					continue;
				}
				if (!(codec instanceof BufferedCodec))
					continue;
				Packet query = Packet.read(((BufferedCodec) codec).getBuffer().rewind2());
				if (query instanceof AttributeRecord)
					reply(new DefaultRecord());
				else if (query instanceof IntValueMessage)
					reply(new HandleAnswer(handleOf((IntValueMessage) query)));
				else if (query instanceof IdRequest)
					reply(new NameAnswer(((IdRequest) query).getRequestId()));
			}
		}
	}

	private static int handleOf(IntValueMessage query) throws Exception {
		Field f = IntValueMessage.class.getDeclaredField("intValue");
		f.setAccessible(true);
		return f.getInt(query);
	}

	private static void set(Object target, String field, Object value) throws Exception {
		Field f = ExternalPositionLocator.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(target, value);
	}

	/** Registers a site in the location tree as the content loader does, unless one is loaded. */
	static void loadSite() {
		if (ModelRegistry.SiteLookup.getCurrentSite() == null) {
			Site site = new Site();
			site.shortLocationName = "hall";
			ModelRegistry.rootLocation.addSite(site);
		}
	}

	@Before
	public void startServer() throws Exception {
		// the server decodes the client's queries with the shared packet factory
		Packet.initFactory();
		Packet.getFactory().register(AbstractMessage.defaultTypeCode, 16, IntValueMessage.class);
		Packet.getFactory().register(AbstractProjection.defaultOrder, 48, IdRequest.class);
		// the locator holds its port as a short (the setting is parsed with Short.parseShort):
		// take a free port below 32768
		for (int port = 20000 + new java.util.Random().nextInt(10000); server == null; port++) {
			ServerSocketChannel channel = ServerSocketChannel.open();
			try {
				channel.bind(new InetSocketAddress("127.0.0.1", port));
				server = channel;
			} catch (java.io.IOException inUse) {
				channel.close();
			}
		}
		Thread serverThread = new Thread() {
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
	public void stop() throws Exception {
		if (locator != null) {
			locator.resume();
			locator.halt();
		}
		server.close();
		forgetSettings();
	}

	@Test(timeout = 30000)
	public void reportedPositionReachesListeners() throws Exception {
		// every setting key is the empty string (the string tables stay empty): the shared
		// setting is read as port, timeouts and offsets; the address and offsets the
		// server stands for are then set on the locator
		forgetSettings();
		Configuration2.addTypedValue("", "200", KeyType.SIXTH);
		// the startup loads a site before any locator starts
		loadSite();
		locator = ExternalPositionLocator.getInstanceFor(7);
		assertTrue(locator.isActive());
		set(locator, "host", "127.0.0.1");
		set(locator, "port", (short) ((InetSocketAddress) server.getLocalAddress()).getPort());
		set(locator, "retryLimit", -1);
		set(locator, "offsetX", 0f);
		set(locator, "offsetY", 0f);
		set(locator, "offsetZ", 0f);

		final BlockingQueue<Position3D> heard = new ArrayBlockingQueue<Position3D>(100);
		locator.tryAccept(new PositionUpdateListener() {
			@Override
			public void updatePosition(ItemKey id, Position3D position) {
				if (position.x != 0f)
					heard.offer(position);
			}
		});
		assertTrue(locator.isPaused());

		reply(new Report(1234, 567, 89));

		Position3D position = heard.poll(20, TimeUnit.SECONDS);
		assertNotNull(position);
		assertEquals(12.34f, position.x, 1e-4f);
		assertEquals(5.67f, position.y, 1e-4f);
		assertEquals(0.89f, position.z, 1e-4f);
	}
}
