/*
 * Client that exchanges packets over a SocketChannel. Outgoing codecs become buffers handed to a
 * FrameSender. Incoming envelopes arrive through visit: raw frames are filtered, parsed, offered
 * to a request waiting for that reply type and queued on eventDispatcher, while status codecs wake
 * callers blocked in sendAndWait. Two wait paths coexist: lock with lastResult for status replies,
 * and responseLock with expectedType and lastMessage for typed replies. connect comes first, then
 * registerSession supplies the sessionId and timeout that later requests carry.
 */
package foo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.KeyType;
import org.cyvadex.ios.common.startup.LifecycleComponent;

public class SocketClient implements Visitor, Context2, EventListener {
	/**
	 * Seventeen texts filled once by the static initializer and used in log and exception
	 * messages.
	 */
	private static final String[] strings;
	private static final Logger log;
	protected SocketChannel channel;
	/**
	 * Status code from the latest status codec, reset to -1 by sendAndWait and guarded by lock.
	 */
	private int lastResult;
	private Packet lastMessage;
	/**
	 * Reply type that request is waiting for, or null; handleIncoming stores a matching packet in
	 * lastMessage under responseLock.
	 */
	private Class<? extends Packet> expectedType;
	private SocketReaderThread readerThread;
	private int warnCount;
	/**
	 * Stays -1 until registerSession accepts a reply; copied into the sequence number of later
	 * requests.
	 */
	private int sessionId;
	/**
	 * Starts at 4000 and is replaced by the registration reply; later requests send it through
	 * setChannel.
	 */
	private int timeout;
	/**
	 * listeners receive MessageEvents from fireEvent; responseListeners receive PacketEvents from
	 * dispatchEvent.
	 */
	private final List<MessageListener> listeners;
	private final List<EventListener> responseListeners;
	private final List<MessageFilter> inboundFilters;
	private final List<MessageFilter> outboundFilters;
	private final Object lock;
	private final Object responseLock;
	private final MessageQueue registry;
	protected MessageRouter sessionHandler;
	private final FrameSender sender;
	private final KeepAliveThread keepAliveThread;
	/**
	 * Two-way map between names and handles, filled by resolveHandle and getNameById and emptied
	 * on registration.
	 */
	private final ProjectionCache cache;
	private final MessageSenderThread eventDispatcher;

	public static int loopGuard;

	static {

		// Stores one transformed literal per pass: index starts at -1, so the default branch fills
		// slot 0. Cases 0 through 14 then fill slots 1 to 15, and case 15 fills slot 16, publishes
		// the array, creates the logger and registers a configuration value.
		String[] temp = new String[17];
		String str = "";
		int index = -1;
		int slot = 0;

		while (true) {

			String tmp = decodeString(prepareChars(str));

			switch (index) {

				case 0:
					temp[slot] = tmp;
					str = "";
					index = 1;
					slot = 2;
					continue;
				case 1:
					temp[slot] = tmp;
					str = "";
					slot = 3;
					index = 2;
					continue;
				case 2:
					temp[slot] = tmp;
					str = "";
					slot = 4;
					index = 3;
					continue;
				case 3:
					temp[slot] = tmp;
					str = "";
					slot = 5;
					index = 4;
					continue;
				case 4:
					temp[slot] = tmp;
					str = "";
					slot = 6;
					index = 5;
					continue;
				case 5:
					temp[slot] = tmp;
					str = "";
					slot = 7;
					index = 6;
					continue;
				case 6:
					temp[slot] = tmp;
					str = "";
					slot = 8;
					index = 7;
					continue;
				case 7:
					temp[slot] = tmp;
					str = "";
					slot = 9;
					index = 8;
					continue;
				case 8:
					temp[slot] = tmp;
					str = "";
					slot = 10;
					index = 9;
					continue;
				case 9:
					temp[slot] = tmp;
					str = "";
					slot = 11;
					index = 10;
					continue;
				case 10:
					temp[slot] = tmp;
					str = "";
					slot = 12;
					index = 11;
					continue;
				case 11:
					temp[slot] = tmp;
					str = "";
					slot = 13;
					index = 12;
					continue;
				case 12:
					temp[slot] = tmp;
					str = "";
					slot = 14;
					index = 13;
					continue;
				case 13:
					temp[slot] = tmp;
					str = "";
					slot = 15;
					index = 14;
					continue;
				case 14:
					temp[slot] = tmp;
					slot = 16;
					str = "";
					index = 15;
					continue;

				case 15: {

					temp[slot] = tmp;

					strings = temp;
					log = Logger.getLogger(SocketClient.class);
					Configuration2.addTypedValue(decodeString(prepareChars("")), decodeString(prepareChars("")), KeyType.FIRST);
					break;
				}

				default:
					temp[slot] = tmp;
					str = "";
					index = 0;
					slot = 1;
					continue;
			}
			break;
		}
	}

	public SocketClient() {
		int guard = loopGuard;
		this.sessionId = -1;
		this.timeout = 4000;
		this.listeners = new ArrayList<>();
		this.responseListeners = new ArrayList<>();
		this.inboundFilters = new ArrayList<>();
		this.outboundFilters = new ArrayList<>();

		this.lock = new Object();
		this.responseLock = new Object();
		// The codec registry and packet factory are created only if they do not exist yet, so
		// clients built later reuse them.
		if (PacketCodec.getRegistry() == null) {
			PacketCodec.registerAll();
		}

		if (Packet.getFactory() == null) {
			Packet.initFactory();
		}

		// Registers the five packet classes that registerSession, isHandleValid, resolveHandle,
		// getNameById and handleConfig look for.
		Packet.getFactory().register(DefaultRecord.defaultSize, 32, DefaultRecord.class);
		Packet.getFactory().register(AbstractMessage.defaultTypeCode, 17, IntPairMessage.class);
		Packet.getFactory().register(AbstractProjection.defaultOrder, 32, TaggedField.class);
		Packet.getFactory().register(AbstractProjection.defaultOrder, 64, NameMessage.class);
		Packet.getFactory().register(Constants.defaultHandle, 16, AttributeRecord.class);

		this.registry = new MessageQueue();

		this.sessionHandler = new MessageRouter(this.registry);
		this.sessionHandler.attach(this);
		this.sender = new FrameSender();
		this.sender.attach(this);
		this.keepAliveThread = new KeepAliveThread(this.registry);
		this.keepAliveThread.attach((Object) this);
		this.keepAliveThread.attach(this);
		this.cache = new ProjectionCache();
		// The dispatcher thread starts here, before any connection exists.
		this.eventDispatcher = new MessageSenderThread(this);
		this.eventDispatcher.start();

		// Registering itself means onEvent, and so handleConfig, sees every packet passed to
		// dispatchEvent.
		this.addListener(this);

		if (guard != 0) {
			LifecycleComponent.toggled ^= true;
		}
	}

	/**
	 * Holds lock from the send through the wait, so visit cannot store a status until wait
	 * releases the lock; that is why lastResult can be reset after sending. Returns -1 when no
	 * status arrives within wait ms, and callers treat 0 as success.
	 */
	private int sendAndWait(PacketCodec packet, long wait) throws IOException {
		synchronized (this.lock) {
			try {
				this.sendMessage(packet);
				this.lastResult = -1;
				this.lock.wait(wait);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return this.lastResult;
	}

	private int sendAndWaitDefault(PacketCodec packet) throws IOException {
		return this.sendAndWait(packet, 5000L);
	}

	/**
	 * Filters see the raw frame first, and the packet is then parsed from a rewound duplicate so
	 * the frame's own position is untouched. A null parse result is dropped. A packet matching
	 * expectedType is stored and its waiter woken, and every parsed packet, matched or not, is
	 * also queued on eventDispatcher.
	 */
	private void handleIncoming(PacketBuffer packet) {
		this.runFilters(this.inboundFilters, packet);
		packet.rewind2();
		PacketBuffer dup2 = packet.duplicate2();
		Packet message = Packet.read(dup2);
		if (log.isTraceEnabled()) {
			log.trace(new StringBuilder(strings[4]).append(message).toString());
		}

		if (message != null) {
			if (this.expectedType != null && this.expectedType.isInstance(message)) {
				log.trace(strings[0]);
				synchronized (this.responseLock) {
					log.trace(strings[5]);
					this.lastMessage = message;

					log.trace(new StringBuilder(strings[2]).append(this.lastMessage.getClass().getName()).toString());
					this.responseLock.notifyAll();
					log.trace(strings[1]);
				}
			}

			this.eventDispatcher.enqueue(message);
			if (log.isTraceEnabled()) {
				log.trace(new StringBuilder(strings[3]).append(message).toString());
			}

		}
	}

	private void fireState(int state) {
		this.fireEvent(1, (Packet) null);
	}

	/**
	 * An AttributeRecord removes the cache entry keyed by the hex form of its bytes, passing its
	 * secondary-clear flag along.
	 */
	private void handleConfig(Packet packet) {
		if (packet instanceof AttributeRecord) {
			AttributeRecord v = (AttributeRecord) packet;
			String pr = HexUtil.toHex(v.getBytes());
			this.cache.remove(pr, v.isSecondaryClear());
		}

	}

	/**
	 * Local IP bytes followed by the port's high and low byte; port 8080 (0x1F90) appends 0x1F and
	 * 0x90. IPv4 gives six bytes, the only length registerSession accepts, and IPv6 gives
	 * eighteen.
	 */
	private byte[] localAddressBytes() {
		byte[] ipbytes = this.channel.socket().getLocalAddress().getAddress();
		byte[] ret = new byte[ipbytes.length + 2];
		System.arraycopy(ipbytes, 0, ret, 0, ipbytes.length);
		int port = this.channel.socket().getLocalPort();
		ret[ipbytes.length] = (byte) ((port & '\uff00') >> 8);
		ret[ipbytes.length + 1] = (byte) (port & 255);
		return ret;
	}

	static Logger getLog() {
		return log;
	}

	/**
	 * XORs each character in place with a key chosen by its position modulo five, then interns the
	 * result.
	 */
	private static String decodeString(char[] encoded) {
		for (int i = 0, length = encoded.length; i < length; i++) {

			final char current = encoded[i];

			final int key;

			switch (i % 5) {
				case 0:
					key = 59;
					break;
				case 1:
					key = 10;
					break;
				case 2:
					key = 1;
					break;

				case 3:
					key = 82;
					break;
				default:
					key = 122;
					break;
			}

			encoded[i] = (char) (current ^ key);

		}

		return new String(encoded).intern();
	}

	/**
	 * A one-character string gets an extra XOR with 122 before decodeString runs.
	 */
	private static char[] prepareChars(String str) {
		final char[] chars = str.toCharArray();

		if (chars.length == 1)
			chars[0] ^= 122;

		return chars;
	}

	/**
	 * Reads the connected socket's local address, so connect must have succeeded first.
	 */
	public int registerSession(String address, long wait) throws IOException {
		return this.registerSession(address, wait, this.localAddressBytes());
	}

	/**
	 * Registration has two steps: a ProjectionImplTwo status exchange, then an AttributeRecord
	 * request that expects a DefaultRecord. A non-zero status, including -1 on timeout, returns
	 * the current sessionId unchanged. The cache is cleared whether or not the reply was accepted,
	 * and the result may still be -1.
	 */
	public int registerSession(String address, long wait, byte[] localAddress) throws IOException {
		if (localAddress.length != 6) {
			throw new RuntimeException(strings[14]);
		} else {
			int ret = this.sendAndWaitDefault(new ProjectionImplTwo(address));
			if (ret != 0) {
				return this.sessionId;
			} else {
				AttributeRecord req = new AttributeRecord();
				req.setAddress(localAddress);
				req.setSecondary(32);
				req.setKind((byte) 0);
				req.setFlag(false);
				req.setLimit(16383);
				req.setMask(16380);
				Packet response = this.request(req, DefaultRecord.class, wait);
				if (response != null && response instanceof DefaultRecord) {
					DefaultRecord reply = (DefaultRecord) response;
					// Only a reply with zero flags updates sessionId and timeout.
					if (reply.getFlags() == 0) {
						this.sessionId = reply.getPrecision();
						this.timeout = reply.getSequenceNumber();
					}
				}

				this.cache.clear();
				if (!this.isHandleValid(Constants.defaultHandle)) {
					log.info(strings[13]);
				}

				return this.sessionId;
			}
		}
	}

	public int resolveHandle(String name, boolean previous) throws IOException {
		return this.resolveHandle(name, previous, 5000L);
	}

	/**
	 * Checks the cache first, keyed by name and previous. On a miss it asks the server and accepts
	 * a TaggedField only if it echoes the requested name with kind 0, then caches the value.
	 * Returns -1 on timeout, name mismatch or non-zero kind.
	 */
	public int resolveHandle(String name, boolean previous, long wait) throws IOException {
		Integer handle = this.cache.get(name, previous);
		if (handle != null) {
			if (log.isTraceEnabled()) {
				log.trace(new StringBuilder(strings[8]).append(handle).toString());
			}

			return handle;
		} else {
			FixedQueue name1 = new FixedQueue();
			name1.setString(name);
			name1.setSequenceNumber(this.sessionId);
			name1.setChannel(this.timeout);
			name1.setHighBit(previous);
			log.trace(strings[7]);
			Packet response = this.request(name1, TaggedField.class, wait);
			if (log.isTraceEnabled()) {
				log.trace(new StringBuilder(strings[6]).append(response).toString());
			}

			if (response != null && response instanceof TaggedField) {
				String responseName = name1.asString();
				TaggedField reply = (TaggedField) response;
				if (responseName.equals(reply.asString()) && reply.getKind() == 0) {
					int value = reply.getValue();
					this.cache.put(name, value, previous);
					return value;
				}
			}

			return -1;
		}
	}

	/**
	 * synchronized allows one typed request at a time per client. responseLock is held while
	 * sending, so handleIncoming cannot store the reply before wait releases the lock.
	 * expectedType is set before the send and cleared afterwards, so later packets of that type
	 * are not captured. Returns null on timeout.
	 */
	protected synchronized Packet request(Packet request, Class<? extends Packet> replyClazz, long wait) throws IOException {
		PacketBuffer buf = request.write();
		log.trace(strings[0]);
		Packet reply;
		synchronized (this.responseLock) {
			log.trace(strings[5]);
			this.expectedType = replyClazz;
			// Outbound filters run before the buffer is rewound and wrapped for sending.
			this.runFilters(this.outboundFilters, buf);
			BufferedCodec env = new BufferedCodec(buf.rewind2());
			this.lastMessage = null;

			try {
				long start = (new Date()).getTime();
				this.sendMessage(env);

				log.trace(new StringBuilder(strings[12]).append(this.expectedType.getName()).toString());
				this.responseLock.wait(wait);
				log.trace(new StringBuilder(strings[9]).append(this.expectedType.getName()).toString());
				if (this.lastMessage == null && log.isWarnEnabled()) {
					log.warn(new StringBuilder(strings[11]).append((new Date()).getTime() - start).append(strings[10]).toString());
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			reply = this.lastMessage;
			this.expectedType = null;

			log.trace(strings[1]);
		}

		return reply;
	}

	public String getNameById(int number) throws IOException {
		return this.getNameById(number, 5000L);
	}

	/**
	 * Tries the reverse cache lookup first. On a miss it accepts a NameMessage only with status 0
	 * and the same request id as the sent one, and caches the name with the reply's cacheable flag
	 * in the slot that resolveHandle uses for previous. Returns null otherwise.
	 */
	public String getNameById(int number, long wait) throws IOException {
		String temp = this.cache.nameOf(Integer.valueOf(number));
		if (temp != null) {
			return temp;
		} else {
			IdRequest request = new IdRequest();
			request.setSequenceNumber(this.sessionId);
			request.setChannel(this.timeout);
			request.setId(number);
			Packet response = this.request(request, NameMessage.class, wait);
			if (response != null && response instanceof NameMessage) {
				NameMessage msg = (NameMessage) response;
				if (msg.getStatus() == 0) {
					if (request.getRequestId() == msg.getRequestId()) {
						temp = msg.getNameValue();
						this.cache.put(temp, number, msg.isCacheable());
						return temp;
					}
				}
			}

			return null;
		}
	}

	/**
	 * Stops the reader thread before closing the channel, then reports event type 3; does nothing
	 * when not connected.
	 */
	public void disconnect() throws IOException {
		if (this.isConnected()) {
			this.readerThread.interrupt();
			this.channel.close();
			this.fireEvent(3, (Packet) null);
		}
	}

	/**
	 * A failing listener is logged and the rest still run; the size is re-read each pass, so
	 * listeners added during dispatch are reached.
	 */
	public void fireEvent(int type, Packet message) {
		if (!this.listeners.isEmpty()) {
			MessageEvent evt = new MessageEvent(this, type, message);
			int index = 0;

			do {
				try {
					this.listeners.get(index)
							.handleEvent(evt);

				} catch (Exception e) {
					log.fatal(e.getMessage(), e);
				}
			} while (++index < this.listeners.size());

		}
	}

	public void sendMessage(PacketCodec message) throws IOException {
		this.sendRaw(message.createPacket());
	}

	public void onEvent(PacketEvent event) {
		this.handleConfig(event.getPacket());
	}

	/**
	 * Adds to responseListeners, the PacketEvent list used by dispatchEvent; addSessionListener
	 * feeds fireEvent instead.
	 */
	public void addListener(EventListener listener) {
		this.responseListeners.add(listener);
	}

	public void send(PacketBuffer buf) throws IOException {
		this.sendAndCheck(buf, 5000L);
	}

	/**
	 * Runs outbound filters, sends the frame and waits for a status; any non-zero status,
	 * including -1 on timeout, is counted and logged. The buffer is rewound afterwards so the
	 * caller can read it again.
	 */
	public void sendAndCheck(PacketBuffer buf, long wait) throws IOException {
		this.runFilters(this.outboundFilters, buf);
		int ret = this.sendAndWait(new BufferedCodec(buf), wait);
		if (ret != 0) {
			log.warn((new StringBuilder(String.valueOf(++this.warnCount))).append(strings[15]).append(ret).toString());
		}

		buf.rewind2();
		if (log.isDebugEnabled()) {
			log.debug(new StringBuilder(strings[16]).append(buf).toString());
		}

	}

	/**
	 * Raw frames go to handleIncoming. Each status codec stores its value in lastResult and wakes
	 * sendAndWait under lock, and a ProjectionImplThree becomes event type 1.
	 */
	public void visit(MessageEnvelope envelope) {
		PacketCodec codec = PacketCodec.readPacket(envelope.getPayload());
		if (codec instanceof BufferedCodec) {
			PacketBuffer dup = ((BufferedCodec) codec).getBuffer();

			this.handleIncoming(dup);
			if (loopGuard == 0) {
				return;
			}
		}

		if (codec instanceof ValueMessageA) {
			synchronized (this.lock) {
				this.lastResult = ((ValueMessageA) codec).getValue();
				this.lock.notifyAll();
			}
		} else if (codec instanceof ProjectionImplOne) {
			synchronized (this.lock) {
				this.lastResult = ((ProjectionImplOne) codec).getValue();
				this.lock.notifyAll();
			}
		} else if (codec instanceof IntValueMessage2) {
			synchronized (this.lock) {
				this.lastResult = ((IntValueMessage2) codec).getValue();

				this.lock.notifyAll();
			}
		} else if (codec instanceof ProjectorA) {
			synchronized (this.lock) {
				this.lastResult = ((ProjectorA) codec).getValue();

				this.lock.notifyAll();
			}
		} else if (codec instanceof ValueMessageB) {
			synchronized (this.lock) {
				this.lastResult = ((ValueMessageB) codec).getValue();

				this.lock.notifyAll();
			}
		} else if (codec instanceof ProjectionImplThree) {
			this.fireState(((ProjectionImplThree) codec).getValue());
		}

	}

	public void addSessionListener(MessageListener listener) {
		this.listeners.add(listener);
	}

	/**
	 * A send failure runs disconnect while still connected, then rethrows the exception.
	 */
	public void sendRaw(PacketBuffer2 msg) throws IOException {
		try {
			this.sender.send(msg);
		} catch (IOException e) {
			if (this.isConnected()) {
				this.disconnect();
			}
			throw e;
		}
	}

	/**
	 * Unlike fireEvent, an exception from one listener stops the loop and propagates to the
	 * caller.
	 */
	public void dispatchEvent(Packet message) {
		if (!this.responseListeners.isEmpty()) {
			PacketEvent evt = new PacketEvent(this, this, message);
			int index = 0;

			do {
				this.responseListeners.get(index)
						.onEvent(evt);

			} while (++index < this.responseListeners.size());
		}

	}

	public void connect(String server, int port) throws IOException {
		this.connect(new InetSocketAddress(server, port));
	}

	/**
	 * SocketChannel.open(address) blocks until connected. The keep-alive thread is started only
	 * once, because a Thread cannot be restarted, while a new reader thread is made on each
	 * connect.
	 */
	public void connect(InetSocketAddress address) throws IOException {
		this.channel = SocketChannel.open(address);
		this.sender.attach(this.channel);
		if (!this.keepAliveThread.isAlive()) {
			this.keepAliveThread.start();
		}

		this.readerThread = new SocketReaderThread(this);
		this.readerThread.start();
	}

	/**
	 * One context is shared by all filters, which run in list order; the buffer is rewound before
	 * each so every filter starts at position zero.
	 */
	protected void runFilters(List<MessageFilter> list, PacketBuffer buffer) {
		FilterContext ctx = new FilterContext(this, this, buffer);

		Iterator<MessageFilter> iterator = list.iterator();
		while (iterator.hasNext()) {
			MessageFilter mf = iterator.next();
			buffer.rewind2();
			mf.filter(ctx);
		}

	}

	public int getSessionId() {
		return this.sessionId;
	}

	/**
	 * A sequence number of -1 is replaced by sessionId; the frame then goes out with the
	 * five-second status wait.
	 */
	public void sendRequestMessage(Packet request) throws IOException {
		if (request.getSequenceNumber() == -1) {
			request.setSequenceNumber(this.sessionId);
		}

		this.send(request.write());
	}

	public boolean isHandleValid(int handle) throws IOException {
		return this.isHandleValid(handle, 5000L);
	}

	/**
	 * True only when an IntPairMessage echoes handle with a zero second value; a timeout or any
	 * other reply gives false.
	 */
	public boolean isHandleValid(int handle, long wait) throws IOException {
		int guard = loopGuard;
		IntValueMessage request = new IntValueMessage();
		request.setSequenceNumber(this.sessionId);
		request.setChannel(this.timeout);
		request.setIntValue(handle);
		Packet response = this.request(request, IntPairMessage.class, wait);
		if (response instanceof IntPairMessage) {
			IntPairMessage msg = (IntPairMessage) response;
			if (msg.getFirstValue() == handle) {
				if (msg.getSecondValue() == 0) {
					return true;
				}
			}
		}

		if (LifecycleComponent.toggled)
			loopGuard = guard + 1;
		return false;
	}

	/**
	 * False before the first connect, while channel is still null.
	 */
	public boolean isConnected() {
		return this.channel == null ? false : this.channel.isConnected();
	}

	/**
	 * Reports event type 2 to the session listeners.
	 */
	public void notifyReset() {
		this.fireEvent(2, (Packet) null);
	}
}
