/*
 * Base for packets laid out as a header, a body and a trailer of flag bytes and integers, followed
 * by a payload that subclasses read and write. parse reads header, body and trailer in that order
 * and stops at the first failed check; it then records where the payload starts and hands the rest
 * to readPayload. write emits the same sections into a new buffer, followed by the payload. read
 * peeks at a stream with a ByteArrayMessage to learn size and limit, asks the shared factory for a
 * matching packet, falls back to ByteArrayMessage, and parses again from the start. Failures are
 * logged and returned as false or null instead of being thrown.
 */
package foo;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.LifecycleComponent;

public abstract class Packet {
    /**
     * Stays null until initFactory runs; until then read always builds ByteArrayMessage packets.
     */
    private static PacketFactory factory = null;
    /**
     * A non-zero value has four effects: read rejects every stream, writeHeader fails after its
     * first byte, describeHeader drops the checksum, and constructors toggle
     * LifecycleComponent.toggled.
     */
    public static int debugMode;
    private static final String[] strings = decodeStrings();
    private static final Logger log = Logger.getLogger(Packet.class);

    // Decodes the XOR-obfuscated string table.
    private static String[] decodeStrings() {
        // Fills all twenty entries in order 0 to 19, one per loop pass. The first pass takes the
        // default branch for entry 0, phase k then stores entry k + 1, and phase 18 stores entry
        // 19 and returns.
        String[] result = new String[20];
        String current = "";
        int index = 0;
        int phase = -1;
        while (true) {
            char[] chars = current.toCharArray();
            int len = chars.length;
            for (int i = 0; len > i; i++) {
                char c = chars[i];
                int mod = i % 5;
                chars[i] = (char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 126 : 75 : 71 : 26 : 44));
            }
            String value = new String(chars).intern();
            switch (phase) {
                case 0:
                    result[index] = value;
                    current = "";
                    index = 2;
                    phase = 1;
                    continue;
                case 1:
                    result[index] = value;
                    current = "";
                    index = 3;
                    phase = 2;
                    continue;
                case 2:
                    result[index] = value;
                    current = "";
                    phase = 3;
                    index = 4;
                    continue;
                case 3:
                    result[index] = value;
                    current = "";
                    phase = 4;
                    index = 5;
                    continue;
                case 4:
                    result[index] = value;
                    current = "";
                    index = 6;
                    phase = 5;
                    continue;
                case 5:
                    result[index] = value;
                    current = "";
                    index = 7;
                    phase = 6;
                    continue;
                case 6:
                    result[index] = value;
                    current = "";
                    index = 8;
                    phase = 7;
                    continue;
                case 7:
                    result[index] = value;
                    current = "";
                    index = 9;
                    phase = 8;
                    continue;
                case 8:
                    result[index] = value;
                    current = "";
                    index = 10;
                    phase = 9;
                    continue;
                case 9:
                    result[index] = value;
                    current = "";
                    index = 11;
                    phase = 10;
                    continue;
                case 10:
                    result[index] = value;
                    current = "";
                    index = 12;
                    phase = 11;
                    continue;
                case 11:
                    result[index] = value;
                    current = "";
                    index = 13;
                    phase = 12;
                    continue;
                case 12:
                    result[index] = value;
                    current = "";
                    phase = 13;
                    index = 14;
                    continue;
                case 13:
                    result[index] = value;
                    current = "";
                    index = 15;
                    phase = 14;
                    continue;
                case 14:
                    result[index] = value;
                    current = "";
                    index = 16;
                    phase = 15;
                    continue;
                case 15:
                    result[index] = value;
                    current = "";
                    phase = 16;
                    index = 17;
                    continue;
                case 16:
                    result[index] = value;
                    current = "";
                    index = 18;
                    phase = 17;
                    continue;
                case 17:
                    result[index] = value;
                    index = 19;
                    current = "";
                    phase = 18;
                    continue;
                case 18:
                    result[index] = value;
                    return result;
                default:
                    result[index] = value;
                    current = "";
                    phase = 0;
                    index = 1;
            }
        }
    }

    /**
     * parse sets this to the stream position just after the trailer, where the payload begins;
     * setSequence overwrites it directly.
     */
    private int sequence;
    private int channel;
    private int checksum;
    /**
     * Starts at -1 and is read and written as a 16-bit short. A wire value of 0xFFFF therefore
     * reads back as -1, and only the low 16 bits are written.
     */
    private int sequenceNumber;
    /**
     * stateA to stateD are the flag bytes that open the header, follow it as the second header
     * byte, open the body and open the trailer. The checks accept stateA, stateC and stateD only
     * when they are 0, and stateB only when it is 0 or 0x10.
     */
    private byte stateA;
    private byte stateB;
    private byte stateC;
    private byte stateD;
    private int capacity;
    private int length;
    private int limit;

    /**
     * Masking with 0xff keeps the three sizes in 0 to 255, so a byte of -1 is stored as 255. parse
     * later replaces them with full ints read from the stream.
     */
    public Packet(byte capacity, byte length, byte limit) {
        int flag = debugMode;
        sequenceNumber = -1;
        this.capacity = capacity & 0xff;
        this.length = length & 0xff;
        this.limit = limit & 0xff;
        stateA = 0;
        stateB = 0;
        stateC = 0;
        if (flag != 0) {
            LifecycleComponent.toggled ^= true;
        }
    }

    public Packet(int length, int limit) {
        this((byte) 0, (byte) length, (byte) limit);
    }

    private String formatLimit() {
        return new StringBuilder(strings[4]).append(ByteFormatter.format((byte) limit)).toString();
    }

    public static Packet read(PacketBuffer in) {
        // The stream is read twice from its start: once by a throwaway header packet and once by
        // the packet that is returned.
        in.rewind2();
        try {
            ByteArrayMessage head = new ByteArrayMessage();
            head.parse(in);
            head.setData(null);
            // The result of head.parse is not checked; only stateC is tested, and it keeps its
            // constructor value 0 if parsing stopped before the body.
            if (head.isStateValid()) {
                int size = head.getSize();
                int limit = head.getLimit();
                if (debugMode == 0) {
                    PacketFactory factory = Packet.factory;
                    Packet packet;
                    if (factory != null) {
                        // getSize returns the body's length field, so the factory picks a packet
                        // by length and limit.
                        packet = factory.create(size, limit);
                    } else {
                        packet = null;
                    }
                    if (packet == null) {
                        packet = new ByteArrayMessage((byte) 0, (byte) size, (byte) limit);
                    }
                    // Parses again from the start, using the PacketBuffer returned by rewind2.
                    if (packet.parse(in.rewind2())) {
                        return packet;
                    }
                    log.error(new StringBuilder(strings[12]).append(packet).toString());
                    return null;
                }
            }
            log.error(new StringBuilder(strings[10]).append(in).toString());
            return null;
        } catch (BufferUnderflowException ex) {
            log.error(new StringBuilder(strings[11]).append(in).toString());
            return null;
        }
    }

    /**
     * Creates the DefaultPacketFactory once; later calls keep the existing factory.
     */
    public static void initFactory() {
        if (factory == null) {
            factory = new DefaultPacketFactory();
        }
    }

    public static PacketFactory getFactory() {
        return factory;
    }

    /**
     * Wire order: stateA byte, stateB byte, sequence-number short, channel short, then a checksum
     * int only when stateB has bit 0x10, so the header is 6 or 10 bytes.
     */
    private boolean readHeader(PacketBuffer in) {
        // Each flag byte is checked right after it is read, so a bad byte stops parsing before any
        // later field is consumed.
        stateA = in.readByte();
        if (!isHeaderValid()) {
            log.error(String.format(strings[2], stateA));
            return false;
        }
        stateB = in.readByte();
        if (isBodyValid()) {
            sequenceNumber = in.readShort();
            channel = in.readShort();
            if (hasExtendedHeader()) {
                checksum = in.readInt();
            }
            return true;
        }
        log.error(String.format(strings[3], stateB));
        return false;
    }

    /**
     * Body layout: the stateC byte, then capacity and length as ints, 9 bytes in all.
     */
    private boolean readBody(PacketBuffer in) {
        stateC = in.readByte();
        if (isTrailerValid()) {
            capacity = in.readInt();
            length = in.readInt();
            return true;
        }
        log.error(String.format(strings[13], stateC));
        return false;
    }

    /**
     * Trailer: rechecks stateC, reads the stateD byte and, only when all its bits are clear, the
     * limit int. Both stateD failures log the same message.
     */
    private boolean readTrailer(PacketBuffer in) {
        if (isStateValid()) {
            stateD = in.readByte();
            if (isStateFlagsValid()) {
                if (isStateFlagsClear()) {
                    limit = in.readInt();
                    return true;
                }
                log.error(String.format(strings[9], stateD));
                return false;
            }
            log.error(String.format(strings[9], stateD));
            return false;
        }
        log.error(String.format(strings[8], stateC));
        return false;
    }

    /**
     * Writes the layout readHeader expects. When debugMode is non-zero it stops after the stateA
     * byte and logs the stateA message.
     */
    private boolean writeHeader(PacketBuffer stream) {
        int flag = debugMode;
        if (isHeaderValid()) {
            stream.writeByte(stateA);
            if (flag == 0) {
                if (isBodyValid()) {
                    stream.writeByte(stateB);
                    if (flag == 0) {
                        stream.writeShort((short) sequenceNumber);
                        stream.writeShort((short) channel);
                        if (hasExtendedHeader()) {
                            stream.writeInt(checksum);
                        }
                        return true;
                    }
                }
                log.error(String.format(strings[3], stateB));
                return false;
            }
            log.error(String.format(strings[2], stateA));
            return false;
        }
        log.error(String.format(strings[2], stateA));
        return false;
    }

    private boolean writeBody(PacketBuffer stream) {
        // stateC is written before it is checked, so on failure the buffer already holds this
        // byte; write then discards that buffer.
        stream.writeByte(stateC);
        if (isTrailerValid()) {
            stream.writeInt(capacity);
            stream.writeInt(length);
            return true;
        }
        log.error(String.format(strings[13], stateC));
        return false;
    }

    private boolean writeTrailer(PacketBuffer stream) {
        if (isStateValid()) {
            stream.writeByte(stateD);
            stream.writeInt(limit);
            return true;
        }
        log.error(String.format(strings[0], stateC));
        return false;
    }

    private String describeHeader() {
        String off = "";
        // The checksum text is added only for extended headers and only while debugMode is zero.
        if (hasExtendedHeader()) {
            off = new StringBuilder(strings[17]).append(ByteFormatter.format(checksum)).toString();
            if (debugMode != 0) {
                off = "";
            }
        }

        return new StringBuilder(strings[15]).append(ByteFormatter.format(stateA)).append(strings[16]).append(ByteFormatter.format(stateB)).append(strings[14]).append(ByteFormatter.format((short) sequenceNumber)).append(strings[18]).append(ByteFormatter.format((short) channel)).append(off).toString();
    }

    private String describeBody() {
        // capacity and length are shown through a byte cast, so only their low 8 bits appear: 300
        // shows as 44.
        return new StringBuilder(strings[5]).append(ByteFormatter.format(stateC)).append(strings[7]).append(ByteFormatter.format((byte) capacity)).append(strings[6]).append(ByteFormatter.format((byte) length)).toString();
    }

    /**
     * Sets the payload offset field that parse also sets; the argument is stored unchanged.
     */
    public void setSequence(int channel) {
        this.sequence = channel;
    }

    public void setChannel(int headerFlags) {
        this.channel = headerFlags;
    }

    public abstract void writePayload(PacketBuffer out);

    /**
     * Any exception from reading, including one from readPayload, is logged with the stream
     * returned by rewind2 and reported as false.
     */
    public boolean parse(PacketBuffer stream) {
        try {
            if (readHeader(stream)) {
                if (readBody(stream)) {
                    if (readTrailer(stream)) {
                        sequence = stream.position();
                        readPayload(stream);
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return false;
        } catch (Exception ex) {
            log.error(new StringBuilder(strings[19]).append(stream.rewind2()).toString());
            return false;
        }
    }

    public int getSequence() {
        return sequence;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int flags) {
        this.sequenceNumber = flags;
    }

    public int getChannel() {
        return channel;
    }

    public int getSize() {
        return getLength();
    }

    public int getLength() {
        return length;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getLimit() {
        return limit;
    }

    public abstract void readPayload(PacketBuffer in);

    /**
     * The masks 0xF0, 0x0C and 0x03 together cover all eight bits, so only stateA = 0 passes.
     */
    protected boolean isHeaderValid() {
        return isFieldValid() && flagsClear() && !hasBadFlags();
    }

    protected boolean hasBadFlags() {
        return (stateA & 3) != 0;
    }

    protected boolean flagsClear() {
        return (stateA & 0xc) == 0;
    }

    protected boolean isFieldValid() {
        return (stateA & 240) == 0;
    }

    /**
     * The masks 0xE0 and 0x0F leave only bit 0x10, the extended-header flag, so stateB must be 0
     * or 0x10.
     */
    protected boolean isBodyValid() {
        return isBodyFlagsValid() && !hasBadBodyFlags();
    }

    protected boolean hasBadBodyFlags() {
        return (stateB & 15) != 0;
    }

    protected boolean isBodyFlagsValid() {
        return (stateB & 224) == 0;
    }

    public boolean hasExtendedHeader() {
        return (stateB & 16) == 16;
    }

    /**
     * Together the two masks require stateC = 0; isStateValid repeats the low-nibble half of this
     * check.
     */
    protected boolean isTrailerValid() {
        return isTrailerFlagsOk() && isTrailerFlagsClear();
    }

    boolean isTrailerFlagsOk() {
        return (stateC & 240) == 0;
    }

    protected boolean isTrailerFlagsClear() {
        return (stateC & 15) == 0;
    }

    @Override
    public String toString() {
        return new StringBuilder(String.valueOf(describeHeader())).append(strings[1]).append(describeBody()).append(strings[1]).append(formatLimit()).toString();
    }

    protected boolean isStateValid() {
        return (stateC & 15) == 0;
    }

    protected boolean isStateFlagsValid() {
        return (stateD & 240) == 0;
    }

    protected boolean isStateFlagsClear() {
        return (stateD & 15) == 0;
    }

    /**
     * Returns a flipped buffer holding header, body, trailer and payload, or null if any section
     * fails its check or the buffer overflows.
     */
    public PacketBuffer write() {
        PacketBuffer out = new PacketBuffer();
        try {
            // Short-circuiting stops at the first failed section, so later sections are not
            // written and the partial buffer is dropped.
            if (writeHeader(out) && writeBody(out) && writeTrailer(out)) {
                writePayload(out);
                out.flip2();
                return out;
            }
        } catch (BufferOverflowException ex) {
            log.error(ex.getMessage(), ex);
            return null;
        }
        return null;
    }
}
