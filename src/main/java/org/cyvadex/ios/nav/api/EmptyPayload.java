/*
 * Packet of type 3 and length 16 whose read and write steps consume and produce no payload bytes.
 */
package org.cyvadex.ios.nav.api;

import foo.PacketBuffer;
import foo.Packet;

/**
 * Payload without any content.
 */
public class EmptyPayload extends Packet {
    public EmptyPayload() {
        super(3, 16);
    }

    @Override
    public void readPayload(PacketBuffer stream) { }

    @Override
    public void writePayload(PacketBuffer stream) { }
}
