/*
 * Packet of type 3 and length 66 whose payload is three unsigned 16-bit values, two unsigned bytes
 * and one 32-bit int, all in little endian order. readPayload and writePayload use the same field
 * order, so a written header reads back unchanged. Both methods also read the static sequence2
 * counter and the shared LifecycleComponent.toggled flag.
 */
package org.cyvadex.ios.nav.api;

import foo.PacketBuffer;
import foo.Packet;

import java.nio.ByteOrder;

import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * Payload whose values are read and written in little endian byte order.
 */
public class ActivityHeader extends Packet {
    /**
     * Counter shared by all instances; writePayload advances it by one while the shared flag is
     * set, for example from 0 to 1.
     */
    public static int sequence2;

    private int header1, header2, header3;
    private int shortValue1, shortValue2, byteValue;

    public ActivityHeader() {
        super(3, 66);
    }

    protected ActivityHeader(int type, int length) {
        super(type, length);
    }

    public int getHeader1() {
        return header1;
    }

    public int getHeader2() {
        return header2;
    }

    @Override
    public void readPayload(PacketBuffer stream) {
        int seq = sequence2;

        // The order is set before any field is touched, because the 16-bit and 32-bit values
        // depend on it.
        stream.getBuffer().order(ByteOrder.LITTLE_ENDIAN);

        header1 = stream.readUnsignedShort();
        header2 = stream.readUnsignedShort();

        header3 = stream.readUnsignedShort();
        shortValue1 = stream.readUnsignedByte();
        shortValue2 = stream.readUnsignedByte();

        byteValue = stream.readInt();

        // The counter value taken at entry decides this step: a nonzero value flips the shared
        // flag, and zero leaves it unchanged.
        if (seq != 0) LifecycleComponent.toggled ^= true;
    }

    public int getHeader3() {
        return header3;
    }

    @Override
    public void writePayload(PacketBuffer stream) {
        int seq = sequence2;

        stream.getBuffer().order(ByteOrder.LITTLE_ENDIAN);

        stream.writeUnsignedShort(header1);
        stream.writeUnsignedShort(header2);
        stream.writeUnsignedShort(header3);

        stream.writeUnsignedByte(shortValue1);
        stream.writeUnsignedByte(shortValue2);

        stream.writeInt(byteValue);

        // The counter advances only while the shared flag is set, to the value taken at entry plus
        // one.
        if (LifecycleComponent.toggled) {
            seq++;
            sequence2 = seq;
        }
    }
}
