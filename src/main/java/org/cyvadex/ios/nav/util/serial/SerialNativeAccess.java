/*
 * Static native calls open, write, read and close a serial port named by a string, and the static
 * initializer loads the native library before any of them can run.
 */
package org.cyvadex.ios.nav.util.serial;

public class SerialNativeAccess {

    static {

        System.loadLibrary("");

    }

    // JNI Method Definitions
    public static native int openSerialPort(String portName, int baudRate, int dataBits, int stopBits, int parity);
    public static native int writeSerialPort(String portName, byte[] writeBuffer);
    public static native byte[] readSerialPort(String portName);
    public static native int closeSerialPort(String portName);
}
