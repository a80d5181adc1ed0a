/*
 * Opens a named serial port when constructed (9600 baud, 8 data bits, 1 stop bit, no parity) and
 * then, once started, polls its input stream in a loop. Each non-empty chunk of up to 100 bytes
 * goes to a message dispatcher. The read loop only does work after openPort has produced an input
 * stream. closePort releases the port and clears the open flag, so openPort can be called again.
 * Failures are logged through the driver's logger rather than thrown.
 */
package org.cyvadex.ios.nav.dev.snet;

import foo.MessageDispatcher;

import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/**
 * thread passing received incoming data to the message dispatcher
 */
class SNETDriverImplJNI$IncommingDataThread extends Thread
{
    //=====================================================================C=
    //------------------------------------------------------------Attributes-=
    /** string constants */
    private static final String[] strings = { decode(""), decode(""), decode(""), decode(""),
        decode(""), decode("") };

    /**
     * run keeps looping while this is false.
     */
    private boolean stopped;

    /**
     * Set by openPort after a successful open and cleared by closePort; it stops a second open and
     * a close of a port that is not held.
     */
    private boolean portOpen;

    private SerialPort serialPort;

    private InputStream inputStream;

    final SNETDriverImplJNI driver;

    private final MessageDispatcher dataSink;
    //=====================================================================C=
    //-------------------------------------------------------------Methods-=
    public SNETDriverImplJNI$IncommingDataThread(SNETDriverImplJNI driver, String port, MessageDispatcher dataSink)
    {
        this.driver = driver;
        this.dataSink = dataSink;
        // The port is claimed here, before start() runs the read loop; a failed open leaves
        // inputStream null, so run then only sleeps.
        openPort(port, 9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
    }

    @Override
    public void run()
    {
        int bytesRead;
        while (!stopped) {
            try {
                // Without an input stream or sink this iteration skips reading and falls through
                // to the sleep.
                if (inputStream != null && dataSink != null) {
                    // A new buffer each iteration, because the full-buffer case hands this array
                    // to the sink directly and this thread must not write into it again.
                    byte[] buffer = new byte[100];
                    bytesRead = inputStream.read(buffer, 0, buffer.length);
                    // A result of -1 means end of stream; nothing is passed on and the loop goes
                    // on polling.
                    if (bytesRead != -1) {
                        // Example: 100 bytes read passes the whole buffer; 37 read passes a
                        // 37-byte copy so no stale trailing bytes reach the sink; 0 read passes
                        // nothing.
                        if (bytesRead == 100) {
                            dataSink.writeBytes(buffer);
                        } else if (bytesRead != 0) {
                            byte[] bs = new byte[bytesRead];
                            for (int i = 0; i < bytesRead; i++) {
                                bs[i] = buffer[i];
                            }
                            dataSink.writeBytes(bs);
                        }
                    }
                }
            } catch (IOException e) {
                // A read failure is logged and the loop continues instead of ending the thread.
                SNETDriverImplJNI.getLogger().error(this + strings[5]);
            }

            try {
                // An 8 ms pause between polls keeps the loop from spinning when no data is
                // waiting.
                Thread.sleep(8);
            } catch (InterruptedException e) {
                SNETDriverImplJNI.getLogger().error(this + strings[4]);
            }
        }
    }

    public boolean openPort(String portName, int baudRate, int dataBits, int stopBits, int parity)
    {
        // Opening again while a port is held returns false and leaves the held port untouched.
        if (portOpen == true) {
            return false;
        }

        else {
            // Obtain a reference to the COM port (CommPort object)
            @SuppressWarnings("unchecked")
            Enumeration commPorts =
                CommPortIdentifier.getPortIdentifiers();
            CommPortIdentifier portID = null; // for holding the reference

            // Search for port in COM port list that matches portName
            boolean foundPort = false;
            // Scans every port the comm library reports and stops at the first exact name match.
            while (commPorts.hasMoreElements()) {
                portID = (CommPortIdentifier) commPorts.nextElement();
                if (portName.contentEquals(portID.getName()) == true) {
                    foundPort = true;
                    break;
                }
            }

            if (foundPort == false) {
                return false;
            }

            // Attempt to open the port
            try {
                // Waits up to 500 ms for the port; if it is in use, the error is logged and false
                // is returned with no state changed.
                serialPort = (SerialPort) portID.open(strings[0], 500);
            } catch (PortInUseException e) {
                SNETDriverImplJNI.getLogger().error(this + strings[3]);
                return false;
            }

            // Open the input stream
            try {
                inputStream = serialPort.getInputStream();
            } catch (IOException e) {
                // This failure is only logged, so the method still reaches portOpen = true while
                // inputStream stays null.
                SNETDriverImplJNI.getLogger().error(this + strings[2]);
            }

            // Set parameters to input
            try {
                serialPort
                    .setSerialPortParams(baudRate, dataBits, stopBits, parity);
            } catch (UnsupportedCommOperationException e) {
                // This failure is only logged; the port stays open and the method still returns
                // true.
                SNETDriverImplJNI.getLogger().error(this + strings[1]);
            }

            portOpen = true;
            return true;
        }
    }

    public boolean closePort()
    {
        if (portOpen == true) {
            // Only a port that is held gets closed; a closed or never-opened port makes the method
            // return false.
            serialPort.close();
            portOpen = false;
            return true;
        }

        else {
            return false;
        }
    }

    /**
     * decodes a string constant
     */
    private static String decode(String encoded)
    {
        // XORs each char with one of five keys chosen by index modulo 5; applying the same step
        // twice gives back the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }
    //=====================================================================C=
}
