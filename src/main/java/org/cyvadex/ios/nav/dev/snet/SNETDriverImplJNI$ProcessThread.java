/*
 * Turns dispatcher responses into measurements. It registers itself as a listener when
 * constructed, and for each successful response it parses the bytes into a packet. Only byte-array
 * messages with one fixed header shape are kept. From these it takes a 16-bit tick and a value and
 * pushes them, stamped with the receive time, onto the shared stack.
 */
package org.cyvadex.ios.nav.dev.snet;

import foo.ByteArrayMessage;
import foo.PacketBuffer;
import foo.MessageDispatcher;
import foo.Packet;
import foo.Response2;
import foo.ResponseListener;
import foo.WrappedResponse;

/**
 * thread converting low level messages into measurements of relative time and measured value
 */
class SNETDriverImplJNI$ProcessThread extends Thread implements ResponseListener
{
    //=====================================================================C=
    //------------------------------------------------------------Attributes-=
    final SNETDriverImplJNI driver;

    private final SNETDriverImplJNI$MeasurementStack measurementStack;
    //=====================================================================C=
    //-------------------------------------------------------------Methods-=
    public SNETDriverImplJNI$ProcessThread(SNETDriverImplJNI driver, MessageDispatcher dataSink,
        SNETDriverImplJNI$MeasurementStack measurementStack)
    {
        this.driver = driver;
        this.measurementStack = measurementStack;
        // Registering here makes the listener active before start() is called on this thread.
        dataSink.addListener(this);
    }

    @Override
    public void onResponse(WrappedResponse res)
    {
        // process this response
        if (res.getResponse().isSuccess()) {
            Response2 resp = res.getResponse();
            // The response bytes are copied into a fresh buffer, and flip2 is called before
            // Packet.read parses it.
            PacketBuffer data = new PacketBuffer();
            data.writeBytes(resp.data);
            data.flip2();

            Packet packet = Packet.read(data);
            if (packet instanceof ByteArrayMessage) {
                ByteArrayMessage bmsg = (ByteArrayMessage) packet;
                // A message is decoded only when all four header values match; any other message
                // is dropped.
                if (bmsg.getLength() == 5 && bmsg.getCapacity() == 5
                    && bmsg.getLimit() == 4 && bmsg.getSequence() == 10) {
                    byte[] raw = bmsg.getData();

                    // decode

                    // tick: upper byte at index 7, lower byte at index 6
                    long time = (long) (raw[0x7] & 0xFF) << 8 | (raw[0x6] & 0xFF);

                    // this is a signed byte in [-128..127]
                    int ch = raw[0x8];
                    if (ch < 0) {
                        // Example: raw[8] = -10 gives -10 + 256 - 202 = 44.
                        ch = ch + 0x100 - 202; // 256 - 202 = 54
                    } else {
                        // Example: raw[8] = 10 gives 10 - 256 + 54 = -192.
                        ch = ch - 0x100 + 54;
                    }

                    // The wall-clock receive time is what collectMeasurements uses to drop entries
                    // older than 12 000 ms.
                    SNETDriverImplJNI$MeasurementEntry m =
                        new
                            SNETDriverImplJNI$MeasurementEntry(driver, time, ch, System
                                .currentTimeMillis());

                    // push is synchronized on the stack, so it cannot interleave with a collection
                    // running on the post-process thread.
                    measurementStack.push(m);
                }
            }
        }
    }
    //=====================================================================C=
}
