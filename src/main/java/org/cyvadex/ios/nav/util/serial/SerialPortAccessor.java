/*
 * Wraps the native serial calls so that opening a port tries the given name first, then a name cut
 * at its last ':', then a prefixed name, and stops at the first non-negative result. Write, read
 * and close pass straight through to the native layer with the same port name. A static counter
 * records opens that fail while a startup flag is set. Each new instance reads its stop bits from
 * configuration and flips that flag when the counter is nonzero. The prefix and the configuration
 * key come from lookup strings decoded once at class load.
 */
package org.cyvadex.ios.nav.util.serial;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.StartupFlags;

public class SerialPortAccessor {

    public static int fallbackCount;
    static {
        fallbackCount = 0;
    }

    @SuppressWarnings("FieldCanBeLocal")
    private final int baudRate = 4800;

    @SuppressWarnings("FieldCanBeLocal")
    private final int dataBits = 8;

    private int stopBits = 1;

    @SuppressWarnings("FieldCanBeLocal")
    private final int parity = 0;

    /**
     * Returns the native result from the first attempt that is non-negative; otherwise it returns
     * the code from the last failed attempt, so callers must treat any negative value as failure.
     */
    public int openPort(String portName, final int baudRate, final int dataBits, final int stopBits, final int parity) {
        int result = SerialNativeAccess.openSerialPort(portName, baudRate, dataBits, stopBits, parity);

        if (result >= 0) {

            // direct opening succeeded
            return result;

        }

        if (portName != null && portName.endsWith("")) {

            // retry without the part after the last ':'

            portName = portName.substring(0, portName.lastIndexOf(':'));

            // The cut name replaces portName, so the prefixed attempt below builds on it rather
            // than on the caller's original name.
            result = SerialNativeAccess.openSerialPort(portName, baudRate, dataBits, stopBits, parity);

            if (result >= 0) {

                // stripped name succeeded
                return result;

            }

        }

        if (portName != null && !portName.startsWith(lookupStrings[0])) {

            // try prefixing

            result = SerialNativeAccess.openSerialPort((lookupStrings[0] + portName), baudRate, dataBits, stopBits, parity);

            if (result >= 0) {

                // prefixing succeeded
                return result;

            }

        }

        // This counts only when every attempt has failed and the startup flag is set; the field is
        // static, so failures from all instances add up.
        if (StartupFlags.toggled) fallbackCount++;

        return result;
    }

    public int writePort( final String portName, final byte[] writeBuffer) {
        return SerialNativeAccess.writeSerialPort(portName, writeBuffer);
    }

    public byte[] readPort( final String portName) {
        return SerialNativeAccess.readSerialPort(portName);
    }

    public int closePort( final String portName) {
        return SerialNativeAccess.closeSerialPort(portName);
    }

    public SerialPortAccessor() {
        // The counter is sampled before the configuration read, so only failures from earlier
        // opens decide whether the flag flips.
        int previousCount = fallbackCount;

        // read from configuration
       stopBits = Integer.parseInt(Configuration2.getValue(lookupStrings[1], ""));

        if (previousCount != 0) {
            StartupFlags.toggled ^= true;
        }

    }
    private static final String[] lookupStrings;
    static {
        // strings are stored XOR-encoded
        String[] encryptedStrings = {"", ""};
        for (int currentString = 0; currentString < encryptedStrings.length; currentString++) {

            char[] toDecrypt = encryptedStrings[currentString].toCharArray();
            for (int i = 0, toDecryptLength = toDecrypt.length; i < toDecryptLength; i++) {
                char c = toDecrypt[i];
                // The key repeats every five characters: position 7 gives 7 % 5 = 2 and is XORed
                // with 71, while position 10 wraps back to the first key, 119.
                switch (i % 5) {
                    case 0:
                        c ^= 119; break;
                    case 1:
                        c ^= 4; break;
                    case 2:
                        c ^= 71; break;
                    case 3:
                        c ^= 52; break;
                    default:
                        c ^= 16;
                }

                toDecrypt[i] = c;
            }

            // Interning makes each decoded value the canonical String instance for its content.
            encryptedStrings[currentString] = new String(toDecrypt).intern();

        }

        lookupStrings = encryptedStrings;

    }

}
