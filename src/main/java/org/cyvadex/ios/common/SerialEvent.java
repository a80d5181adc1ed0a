/*
 * Carries the source connection, an event type code and an optional buffer of received data.
 */
package org.cyvadex.ios.common;

import java.nio.ByteBuffer;

/**
 * Event passed to the listeners of a serial port connection.
 */
public class SerialEvent {

    // fields
    private final SerialPortConnection source;
    private final int type;
    /**
     * Null when built with the two-argument constructor; SerialPortConnection uses type 0 with
     * data, 1 after opening and 2 on a failed read.
     */
    private ByteBuffer buffer;

    // ctors
    public SerialEvent(final SerialPortConnection source, final int type) {
        this.source = source;
        this.type = type;
    }

    public SerialEvent(final SerialPortConnection source, final int type, final ByteBuffer buffer) {
        this.source = source;
        this.type = type;
        this.buffer = buffer;
    }

    // accessors
    public final int getType() {
        return type;
    }

    public final ByteBuffer getBuffer() {
        return buffer;
    }
}
