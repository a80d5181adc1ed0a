/*
 * Collects framed bytes into a new PacketBuffer2 per frame and, at frame end, flips the buffer and
 * passes it to visitors through a MessageEnvelope. It also puts the buffer into the MessageQueue,
 * if one was supplied. attach must run before a frame ends, because the envelope it builds is what
 * dispatch fills. A fresh buffer is created for each frame, so a buffer already handed to the
 * queue is never written again by this router.
 */
package foo;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.LifecycleComponent;

public class MessageRouter extends ByteFrameParser {
    private static final String errorText;
    /**
     * Visited in index order by dispatch, each with the same envelope.
     */
    private ArrayList<Visitor> listeners = new ArrayList<>();
    /**
     * Null when the no-argument constructor is used, in which case frames are only dispatched and
     * never queued.
     */
    private MessageQueue sink = null;
    private PacketBuffer2 buffer = null;
    private MessageEnvelope transport = null;
    private final Logger logger3 = Logger.getLogger(this.getClass());

    public MessageRouter() {
    }

    public MessageRouter(MessageQueue messageQueue) {
        int n = PacketCodec.traceFlag;
        this.sink = messageQueue;
        // Raises the shared trace counter by one for each router built while the lifecycle flag is
        // set.
        if (LifecycleComponent.toggled) {
            PacketCodec.traceFlag = ++n;
        }
    }

    @Override
    public void onFrameStart() {
        // Replaces rather than clears the buffer, leaving any buffer already queued untouched.
        this.buffer = new PacketBuffer2();
    }

    @Override
    public void handleByte(byte by) {
        // Requires a buffer; process creates one lazily when none exists yet.
        this.buffer.writeByte(by);
    }

    public void dispatch(PacketBuffer2 packetBuffer2) {
        int n = PacketCodec.traceFlag;
        // The envelope is shared across frames, and each dispatch points it at the current buffer.
        this.transport.setPayload(packetBuffer2);
        int n2 = 0;
        if (n != 0 || n2 < this.listeners.size()) {
            do {
                this.listeners.get(n2).visit(this.transport);
            } while (++n2 < this.listeners.size());
        }
    }

    @Override
    public void attach(Context2 abstractDecoder) {
        super.attach(abstractDecoder);
        this.transport = new MessageEnvelope(this, abstractDecoder);
    }

    @Override
    public void onFrameEnd() {
        // Flips before logging and dispatch, so readers see the frame content from its start.
        this.buffer.flip2();
        if (this.logger3.isTraceEnabled()) {
            Logger logger = this.logger3;
            String string = errorText;
            StringBuilder stringBuilder = new StringBuilder(string).append(this.buffer);
            logger.trace(stringBuilder.toString());
        }
        this.dispatch(this.buffer);
        MessageQueue messageQueue = this.sink;
        if (messageQueue != null) {
            // The queue receives the same buffer instance the visitors just saw.
            messageQueue.put(this.buffer);
        }
    }

    @Override
    public void process(byte by) {
        // Creates a buffer for a byte that arrives before any frame start, so handleByte never
        // writes to null.
        if (this.buffer == null) {
            this.buffer = new PacketBuffer2();
        }
        super.process(by);
    }

    static {
        // Each character is XORed with a key picked by its position modulo 5, and the result is
        // interned as the trace prefix.
        String string = "".intern();
        char[] arrc = string.toCharArray();
        int n = arrc.length;
        int n2 = 0;
        while (n2 < n) {
            char c = arrc[n2];
            int n3 = 0;
            switch (n2 % 5) {
                case 0: {
                    n3 = 23;
                    break;
                }
                case 1: {
                    n3 = 9;
                    break;
                }
                case 2: {
                    n3 = 40;
                    break;
                }
                case 3: {
                    n3 = 60;
                    break;
                }
                default: {
                    n3 = 21;
                }
            }
            arrc[n2] = (char) (c ^ n3);
            ++n2;
        }
        errorText = new String(arrc).intern();
    }
}
