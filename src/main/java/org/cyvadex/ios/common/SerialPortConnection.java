/*
 * Wraps one jSSC SerialPort and fans its events out to registered Handler2 listeners. configure
 * stores a CacheSpec and calls open. open opens the port named by the spec, applies line
 * parameters and flow control, registers this object as the port's event listener, marks the
 * connection open and sends a type 1 event. After that, each received-character event is read into
 * a ByteBuffer and sent as type 0, or as type 2 if the read fails. Listeners are kept in one list
 * guarded by its own lock.
 */
package org.cyvadex.ios.common;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;

import org.apache.log4j.Logger;

/**
 * Opens a serial port and passes its events to the registered listeners.
 */
public final class SerialPortConnection implements SerialPortEventListener {

    // static fields
    private static final String[] strings;
    private static final Logger logger = Logger.getLogger(SerialPortConnection.class);

    // fields
    private SerialPort port;

    /**
     * Must be set by setSettings or configure before open is called; open throws IOException when
     * it is null.
     */
    private CacheSpec settings;
    private boolean open;
    private final List<Handler2> listeners = new ArrayList<>();

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };

        strings = new String[encoded.length];

        for (int n = 0; n < encoded.length; n ++) {

            char[] unicodes = encoded[n].toCharArray();

            for (int i = 0, length = unicodes.length; length > i; i ++) {

                char c = unicodes[i];

                switch (i % 5) {

                    case 0:
                        c ^= 24;
                        break;

                    case 1:
                        c ^= 48;
                        break;

                    case 2:
                        c ^= 106;
                        break;

                    case 3:
                        c ^= 90;
                        break;

                    default:
                        c ^= 97;
                        break;
                }

                unicodes[i] = c;
            }

            strings[n] = new String(unicodes).intern();
        }
    }

    // ctors
    SerialPortConnection() {
    }

    // accessors
    private void dispatchEvent(final SerialEvent event) {
        // Holding the lock keeps addListener from changing the list while it is walked, so a
        // handler added from another thread waits until the dispatch ends.
        synchronized (listeners) {
            Iterator<Handler2> i = listeners.iterator();

            while (i.hasNext()) {
                Handler2 notifier = i.next();

                ByteBuffer buffer = event.getBuffer();

                if (null != buffer) {
                    // The same buffer goes to every handler; rewinding sets its position back to
                    // 0, so each handler can read from the start even if the one before consumed
                    // it.
                    buffer.rewind();
                }

                notifier.handle(event);
            }
        }
    }

    private void applyParams(CacheSpec settings) throws IOException {

        try {
            if (logger.isInfoEnabled()) {
                logger.info(strings[8] + settings.getRevision() + strings[7] + settings.getOffset() + strings[5]
                        + settings.getLength() + strings[10] + settings.getLimit() + strings[4] + settings.getTimeout());
            }

            // The four CacheSpec values go to jSSC setParams in order as baud rate, data bits,
            // stop bits and parity, and getTimeout supplies the flow-control mode.
            port.setParams(settings.getRevision(), settings.getOffset(), settings.getLength(), settings.getLimit());
        } catch (SerialPortException e) {
            throw new IOException(strings[6], e);
        }

        try {
            port.setFlowControlMode(settings.getTimeout());
        } catch (SerialPortException e) {
            throw new IOException(strings[9], e);
        }

        // RTS/CTS flow control in both directions
        if (settings.getTimeout() == 3) {
            try {
                port.setRTS(true);
            } catch (SerialPortException e) {
                throw new IOException(e.getMessage(), e);
            }
        }
    }

    // operations

    void open() throws IOException {
        try {
            if (settings != null) {
                port = new SerialPort(settings.getName());

                if (port.openPort()) {
                    if (logger.isInfoEnabled()) {
                        logger.info(strings[2] + settings.getName() + strings[1]);
                    }
                } else {
                    logger.error(strings[2] + settings.getName() + strings[0]);
                }

                applyParams(settings);

                port.addEventListener(this);

                open = true;
            } else {
                throw new IOException(strings[3]);
            }
        } catch (SerialPortException e) {
            // On a jSSC failure the port is closed if it got opened, so it is not left held, and
            // the failure is rethrown as IOException.
            try {
                if (port.isOpened()) {
                    port.closePort();
                }
            } catch (SerialPortException e1) {
                logger.error(e1.getMessage());
            }

            throw new IOException(e.getMessage(), e);
        }

        // Sent outside the try, so it runs only after open has set up the port without an
        // exception.
        dispatchEvent(new SerialEvent(this, 1));
    }

    /**
     * Registers a handler for serial events.
     */
    public void addListener(final Handler2 handler) {
        synchronized (listeners) {
            listeners.add(handler);
        }
    }

    /**
     * Applies the given settings and opens the port.
     */
    void configure(final CacheSpec spec) throws IOException {
        setSettings(spec);

        open();
    }

    public boolean isOpen() {
        return open;
    }

    public void setSettings(CacheSpec settings) {
        this.settings = settings;
    }

    @Override
    public void serialEvent(SerialPortEvent se) {
        if (se.isRXCHAR()) {
            try {
                // On an RXCHAR event getEventValue is the number of bytes waiting, so exactly that
                // many are read and then wrapped without copying.
                ByteBuffer buffer = ByteBuffer.wrap(port.readBytes(se.getEventValue()));

                dispatchEvent(new SerialEvent(this, 0, buffer));
            } catch (SerialPortException e) {
                if (logger.isInfoEnabled()) {
                    logger.info(e.getMessage(), e);
                }

                // Listeners see the failure as a type 2 event with no buffer; the exception itself
                // is logged only at info level.
                dispatchEvent(new SerialEvent(this, 2));
            }
        }
    }
}
