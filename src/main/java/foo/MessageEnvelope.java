/*
 * Wrapper event whose payload is a packet buffer; getPayload rewinds it first so each caller reads
 * from the start, and setPayload lets same-package code replace it.
 */
package foo;

public class MessageEnvelope extends Wrapper {
    private static final long serialVersionUID = 1L;

    public MessageEnvelope(Object source, Context2 context) {
        super(source, context);
    }

    public MessageEnvelope(Object source, Context2 context,
                           PacketBuffer2 messageBytes) {
        super(source, context);
        this.payload = messageBytes;
    }

    @Override
    public PacketBuffer2 getPayload() {
        payload.rewind2();
        return (PacketBuffer2) payload;
    }

    void setPayload(PacketBuffer2 bytes) {
        payload = bytes;
    }
}
