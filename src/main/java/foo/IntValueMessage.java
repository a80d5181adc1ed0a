/*
 * Message of type 16 carrying one int. The value is set by setIntValue, sent by writeTo and
 * restored by readFrom. toString appends only the value's low byte.
 */
package foo;

import org.cyvadex.ios.common.startup.LifecycleComponent;

public class IntValueMessage extends AbstractMessage {
    private static final String lookupString;
    int intValue = 0;

    public IntValueMessage() {
        super(group, 16);
    }

    public void setIntValue(int value) {
        intValue = value;
    }

    @Override
    public void readFrom(PacketBuffer dataStream) {
        intValue = dataStream.readInt();
    }

    @Override
    public void writeTo(PacketBuffer dataStream) {
        dataStream.writeInt(intValue);
    }

    @Override
    public String toString() {
        int i = AbstractMessage.checkFlag;
        String str = super.toString() +
                String.format(lookupString +
                ByteFormatter.format((byte) intValue));
        if (LifecycleComponent.toggled) {
            // While LifecycleComponent.toggled is set, each toString call increments the shared
            // AbstractMessage.checkFlag.
            AbstractMessage.checkFlag = i + 1;
        }

        return str;
    }

    static {
        char[] str = "".toCharArray();
        for (int i = 0; i < str.length; ++i) {
            str[i] ^= new int[]{0x3c,0x73,0x16,0x73,0x26}[i % 5];
        }
        lookupString = new String(str).intern();
    }
}
