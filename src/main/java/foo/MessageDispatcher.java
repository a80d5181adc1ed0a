/*
 * Turns a stream of framed bytes into pooled Response2 messages and hands each finished message to
 * registered listeners. When a frame starts, a message is taken from the ObjectPool and every byte
 * is written into it. When the frame ends, the message is flipped, optionally dumped to the debug
 * log, and wrapped in the WrappedResponse built by attach. Listeners are then notified in the
 * order they were added, and the message is rewound and returned to the pool. attach must run
 * before the first frame ends, because dispatch uses the wrapper that attach creates.
 */
package foo;

import java.nio.BufferOverflowException;
import java.util.LinkedList;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.LifecycleComponent;

public class MessageDispatcher extends ByteFrameParser
{
    /**
     * Log text shared by all instances: entry 0 starts the debug dump of a frame, and entries 1
     * and 2 go before and after the response in the trace line.
     */
    private static final String[] strings;
    protected static Logger logger2;
    /**
     * Notified in insertion order; duplicates are kept and notified once per entry.
     */
    private LinkedList<ResponseListener> listeners = new LinkedList<ResponseListener>();
    /**
     * Null until attach runs, and reused for every dispatch by swapping the wrapped response.
     */
    private WrappedResponse projector = null;
    /**
     * Message being filled for the open frame; handleByte drops bytes while it is null.
     */
    private Response2 currentMessage = null;
    /**
     * Pool that supplies a message at each frame start and takes it back at frame end.
     */
    private ObjectPool source;
    /**
     * The variable n drives three passes: -1 fills slot 0, 0 fills slot 1, and 1 fills slot 2,
     * then publishes the array and creates the logger before leaving the loop.
     */
    static
    {
        String[] string = new String[3];
        String string2 = "";
        int n = -1;
        int n2 = 0;
        while (true)
        {
            char[] arrc = string2.toCharArray();
            int n3 = arrc.length;
            int n4 = 0;
            while (n4 < n3)
            {
                char c = arrc[n4];
                int n5 = 0;
                switch (n4 % 5)
                {
                    case 0:
                    {
                        n5 = 5;
                        break;
                    }
                    case 1:
                    {
                        n5 = 78;
                        break;
                    }
                    case 2:
                    {
                        n5 = 83;
                        break;
                    }
                    case 3:
                    {
                        n5 = 125;
                        break;
                    }
                    default:
                    {
                        n5 = 105;
                    }
                }
                arrc[n4] = (char) (c ^ n5);
                ++n4;
            }
            String string3 = new String(arrc).intern();
            if (n != 0)
            {
                if (n != 1)
                {
                    string[n2] = string3;
                    string2 = "";
                    n = 0;
                    n2 = 1;
                    continue;
                }
                string[n2] = string3;
                strings = string;
                logger2 = Logger.getLogger(MessageDispatcher.class);
                break;
            }
            string[n2] = string3;
            string2 = "";
            n2 = 2;
            n = 1;
        }
    }

    public MessageDispatcher(ObjectPool objectPool) 
    {
        this.source = objectPool;
        // Flips the global LifecycleComponent.toggled flag once per instance built while
        // FrameBuffer.debugFlag is set.
        if (FrameBuffer.debugFlag)
        {
            LifecycleComponent.toggled = LifecycleComponent.toggled ^ true;
        }
    }

    @Override
    public void onFrameStart() 
    {
        this.currentMessage = this.source.acquire();
    }

    @Override
    public void handleByte(byte by) 
    {
        Response2 response = this.currentMessage;
        if (response != null) 
        {
            response.writeByte(by);
        }
    }

    public void dispatch(Response2 refBufferWrapper) 
    {
        boolean bl = FrameBuffer.debugFlag;
        // Every listener receives the same wrapper object, now pointing at this response.
        this.projector.setResponse(refBufferWrapper);
        // The string is built only when trace logging is on, so the cost of formatting the
        // response is skipped otherwise.
        if (logger2.isTraceEnabled()) 
        {
            Logger logger = logger2;
            String[] arrstring = strings;
            logger.trace(new StringBuilder(arrstring[1]).append(refBufferWrapper).append(arrstring[2]).toString());
        }
        int n = 0;
        if (bl || n < this.listeners.size())
        {
            do
            {
                this.listeners.get(n).onResponse(this.projector);
            }
            while (++n < this.listeners.size());
        }
        // Sets debugFlag to the opposite of the value read at entry, not of its current value.
        if (LifecycleComponent.toggled) 
        {
            FrameBuffer.debugFlag = bl ? false : true;
        }
    }

    @Override
    public void attach(Context2 abstractDecoder) 
    {
        super.attach(abstractDecoder);
        // Creates the wrapper from this dispatcher and the context, so listeners can reach both
        // through it.
        this.projector = new WrappedResponse(this, abstractDecoder);
    }

    public void addListener(ResponseListener decoderListener)
    {
        this.listeners.add(decoderListener);
    }

    @Override
    public void onFrameEnd() 
    {
        if (this.currentMessage == null) 
        {
            return;
        }
        // Flips so that the bytes written for this frame become readable from the start.
        this.currentMessage.flip2();
        // Copies only the remaining bytes, which is the frame content after the flip, for use in
        // the log line.
        byte[] arrby = new byte[this.currentMessage.getBuffer().remaining()];
        this.currentMessage.getBuffer().get(arrby);
        // Rewinds after the copy, so listeners read the message from its first byte.
        this.currentMessage.rewind2();
        if (logger2.isDebugEnabled()) 
        {
            Logger logger = logger2;
            StringBuilder stringBuilder = new StringBuilder(strings[0]).append(ByteFormatter.format(arrby));
            logger.debug(stringBuilder.toString());
        }
        this.dispatch(this.currentMessage);
        // Rewinds again before release, in case a listener moved the read position.
        this.currentMessage.rewind2();
        try 
        {
            this.source.release(this.currentMessage);
        }
        catch (BufferOverflowException bufferOverflowException) 
        {
            logger2.info(bufferOverflowException.getMessage(), bufferOverflowException);
        }
    }

    @Override
    public void process(byte by) 
    {
        // Opens a frame on demand when a byte arrives with no message in progress.
        if (this.currentMessage == null)
        {
            this.onFrameStart();
        }
        super.process(by);
    }

    @Override
    public void flush() 
    {
        super.flush();
        // Requires a current message; with none, this call throws NullPointerException.
        this.currentMessage.clear2();
    }
}
