package org.cyvadex.ios.nav.ref.locator.external;

import foo.MessageEvent;
import foo.MessageListener;
import foo.Packet;
import foo.SocketClient;

import java.io.IOException;
import java.nio.channels.UnresolvedAddressException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.ValueCache;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.ManagedComponent;
import org.cyvadex.ios.nav.api.ActivityHeader;
import org.cyvadex.ios.nav.api.ActivityResponse;
import org.cyvadex.ios.nav.api.EmptyPayload;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.PositionUpdateListener;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.FilterablePositionSource;
import org.cyvadex.ios.nav.ref.locator.PositionLocatorThread;

/**
 * Acts as proxy locator for a remote positioning service
 */
public final class ExternalPositionLocator extends ManagedComponent implements FilterablePositionSource, MessageListener {

    /**
     * Single locator instance
     */
    private static ExternalPositionLocator instance;

    /**
     * Services logger facility
     */
    private final static Logger log;

    /**
     * Device key
     */
    private final ItemKey deviceId;

    /**
     * Positioning services' state
     */
    private transient PositionLocatorThread tracker;

    /**
     * Connection established
     */
    private SocketClient connection;

    /**
     * Address of positioning server
     */
    private String host;

    /*
    * Port on host
    */

    private short port;

    /**
     * Timeout to wait for a method call to return
     */
    private int timeout;

    /**
     * Place to hold positions up-to-date as much as possible
     */
    private final Map<ItemKey, Position3D> positionCache = new HashMap<ItemKey, Position3D>();

    /**
     * Method call requests sent to external server
     */
    private final List<PendingRequest> pendingRequests = new LinkedList<PendingRequest>();

    /**
     * Age after which a cached position is marked invalid (-1 disables expiry)
     */
    private long cacheTimeout;

    /**
     * Reconnect setting; -1 disables reconnecting
     */
    private int retryLimit;

    /**
     * Thread that issues reconnect attempts until healthy connection established
     */
    private transient Thread reconnectThread;

    /**
     * X-Offset
     */
    private float offsetX;

    /**
     * Y-Offset
     */
    private float offsetY;

    /**
     * Z-Offset
     */
    private float offsetZ;

    /**
     * Default construction with the configured device name
     */
    private ExternalPositionLocator() {
        // configure
        deviceId = ValueCache.acquire();
        deviceId.setPrimary(Configuration2.getValue(strings[27], ""));
    }

    /**
     * Private constructor with explicit device reference
     *
     * @param deviceReference Device global handle
     */
    private ExternalPositionLocator(long deviceReference) {
        deviceId = ValueCache.getOrCreate(deviceReference);
        deviceId.setPrimary(String.format(strings[25], deviceReference));
    }

    /**
     * Accessor for the connection
     *
     * @param locator Locator
     * @return Connection
     */
    static SocketClient getConnection(ExternalPositionLocator locator) {
        return locator.connection;
    }

    /**
     * Issue a request and wait for its response up to the configured timeout
     *
     * @param deviceId Device key
     * @param request  Request
     * @return Response
     */
    private Packet sendRequest(ItemKey deviceId, Packet request) throws IOException {
        PendingRequest pendingRequest = new PendingRequest(deviceId);
        synchronized (pendingRequests) {
            pendingRequests.add(pendingRequest);
        }

        try {
            synchronized (pendingRequest) {
                // valid destination
                if (request.getChannel() != -1) {
                    connection.sendRequestMessage(request);
                    // await response
                    pendingRequest.wait(timeout);
                }
            }
        } catch (InterruptedException ie) {
            log.error(ie.getMessage(), ie);
        }

        // might have got auto-cleaned already
        if (pendingRequest.getResponse() == null) {
            synchronized (pendingRequests) {
                pendingRequests.remove(pendingRequest);
            }
        }

        return pendingRequest.getResponse();
    }

    /**
     * Make sense of a device handle when dealing with multiple devices
     *
     * @param deviceHandle Devices' public handle/reference number
     * @return Device key
     */
    private ItemKey lookupDevice(int deviceHandle) {
        ItemKey deviceId = null;
        try {
            String deviceName = connection.getNameById(deviceHandle);
            if (deviceName != null) {
                deviceId = ValueCache.getOrCreate(deviceHandle);
                deviceId.setPrimary(deviceName);
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
        }
        return deviceId;
    }

    /**
     * Convert an activity into an offset position and cache it
     *
     * @param device   Devices' key
     * @param activity Activity
     * @return Position component
     */
    private Position3D storePosition(ItemKey device, ActivityHeader activity) {
        // prepare position
        Position3D position =
                new Position3D(activity.getHeader1(), activity.getHeader2(),
                        activity.getHeader3(), ModelRegistry.SiteLookup.getCurrentSite());

        // do offsets
        position.x = (float) (position.x / 100.0f + offsetX);
        position.y = (float) (position.y / 100.0f + offsetY);
        position.z = (float) (position.z / 100.0f + offsetZ);

        log.info(new StringBuilder(strings[0]).append(device.getPrimary()).append(" ").append(position).toString());
        // update the position cache
        positionCache.put(device, position);

        return position;
    }

    /**
     * Make available a singleton instance
     *
     * @return Service instance
     */
    public static ExternalPositionLocator getInstance() {
        if (instance == null) {
            instance = new ExternalPositionLocator();
        }
        return instance;
    }

    /**
     * Make available an instance explicitly laced with device
     *
     * @param deviceReference Device global handle
     * @return Service instance
     */
    public static ExternalPositionLocator getInstanceFor(long deviceReference) {
        return new ExternalPositionLocator(deviceReference);
    }

    /**
     * Listeners be ye informed
     *
     * @param deviceId Device ID
     * @param position Position
     */
    private void notifyListeners(ItemKey deviceId, Position3D position) {
        List<PositionUpdateListener> listeners = tracker.getSources();
        if (!listeners.isEmpty()) {
            Iterator<PositionUpdateListener> itr = listeners.iterator();
            do {
                itr.next().updatePosition(deviceId, position);
            } while (itr.hasNext());
        }
    }

    /**
     * React on position update message
     *
     * @param info Message info
     */
    private void onPositionMessage(ActivityHeader info) {
        ItemKey device = lookupDevice(info.getChannel());
        if (device == null) {
            // not interesting
            return;
        }

        // prepare position
        Position3D position = storePosition(device, info);

        // assignment
        if (tracker != null) {
            if (!device.getPrimary().equals(deviceId.getPrimary())) {
                return;
            }
            // update component
            log.debug(new StringBuilder(getClass().getSimpleName()).append(strings[32]).append(position).toString());
            System.out.println(new StringBuilder(getClass().getSimpleName()).append(strings[32]).append(position).toString());
            tracker.setPosition(position);
            if (GPSNavigator.sequence == 0) {
                return;
            }
        }
        notifyListeners(device, position);
    }

    /**
     * React on generic asynchronous response packet
     *
     * @param response Response packet
     */
    private void onResponseMessage(ActivityResponse response) {
        // react distributed communication response
        // make it deviceKey
        ItemKey device = lookupDevice(response.getChannel());
        if (device == null) {
            // not interesting
            return;
        }
        synchronized (pendingRequests) {
            // identify pending request by key
            int idx = pendingRequests.indexOf(new PendingRequest(device));
            if (idx >= 0) {
                // delegate result
                PendingRequest pendingRequest = pendingRequests.remove(idx);
                synchronized (pendingRequest) {
                    pendingRequest.setResponse(response);
                    pendingRequest.notifyAll();
                }
            }
        }
    }

    /**
     * Accessor for the reconnect setting
     *
     * @param locator Locator
     * @return Reconnect setting
     */
    static int getRetryLimit(ExternalPositionLocator locator) {
        return locator.retryLimit;
    }

    /**
     * Connect to positioning server
     *
     * @return True on success or if reconnecting, else false
     */
    private boolean connect() {
        try {
            // connect to positioning server
            connection.connect(host, port);
            // clean reconnect thread
            reconnectThread = null;
            // negotiate active session
            int session = connection.registerSession(getClass().getSimpleName(), 5000);
            if (session != -1) {
                if (!connection.isHandleValid(3, 5000)) {
                    throw new IOException(strings[30] + String.format(strings[31], 3) + strings[28]);
                }
            } else {
                throw new IOException(strings[29]);
            }
            return true;
        } catch (UnresolvedAddressException usx) {
            log.error(usx.getMessage(), usx);
            status = usx.getMessage();
        } catch (IOException ioe) {
            log.error(ioe.getMessage(), ioe);
            status = ioe.getMessage();
        }

        if (retryLimit != -1) {
            // retry
            scheduleReconnect();
            if (GPSNavigator.sequence == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Connect the given locator
     *
     * @param locator Locator
     * @return True on success or if reconnecting, else false
     */
    static boolean tryConnect(ExternalPositionLocator locator) {
        return locator.connect();
    }

    /**
     * Disconnect from server
     */
    private void disconnect() {
        try {
            connection.disconnect();
        } catch (IOException ioex) {
            log.error(ioex.getMessage(), ioex);
        }
    }

    /**
     * Schedule reconnect attempt
     */
    private void scheduleReconnect() {
        if (connection.isConnected()) {
            try {
                connection.disconnect();
            } catch (IOException e) {
                log.error(e.getMessage(), e);
            }
        }
        if (retryLimit != -1) {
            if (reconnectThread == null) {
                // run a reconnect attempt periodically
                log.info(new StringBuilder(strings[26]).append(host).append("").append(port).toString());
                reconnectThread = new GpsUpdateThread(this);
                reconnectThread.start();
            }
        }
    }

    /**
     * Accessor for the logger
     *
     * @return Logger
     */
    static Logger getLog() {
        return log;
    }

    @Override
    public ItemKey getState() {
        return deviceId;
    }

    @Override
    public Position3D getPosition2() {
        return null;
    }

    public Position3D getPosition(ItemKey deviceId) {
        Position3D position = null;

        try {
            // get device handle from server
            int serverHandle = connection.resolveHandle(deviceId.getPrimary(), true);
            if (serverHandle > 0) {
                // get current position from server
                EmptyPayload request = new EmptyPayload();
                request.setChannel(serverHandle);
                Packet response = sendRequest(deviceId, request);
                if (response instanceof ActivityResponse) {
                    position = storePosition(deviceId, (ActivityResponse) response);
                }

            }
        } catch (IOException ioex) {
            log.error(ioex.getMessage(), ioex);
        }

        if (position == null) {
            // take fall-back approach
            position = positionCache.get(deviceId);
            if (position != null) {
                // take care position might really have expired
                long elapsedTime = System.currentTimeMillis() - position.timestamp;
                if (cacheTimeout != -1 && elapsedTime > cacheTimeout) {
                    position.valid = false;
                }
            }
        }

        return position;
    }

    @Override
    public Position3D update(Position3D threeDPosition) {
        return threeDPosition;
    }

    @Override
    public Position3D compute(Object[] data) {
        return getPosition2();
    }

    @Override
    public void handleEvent(MessageEvent event) {
        if (event.getType() == 4) {
            Packet packet = event.getPacket();

            if (packet instanceof ActivityResponse) {
                // react
                onResponseMessage((ActivityResponse) packet);
                if (GPSNavigator.sequence == 0) {
                    return;
                }
            }
            // activity report
            if (packet instanceof ActivityHeader) {
                // react
                onPositionMessage((ActivityHeader) packet);
            }
        }

        if (event.getType() == 2 || event.getType() == 3) {
            log.warn(new StringBuilder(strings[2]).append(host).append("").append(port).append(strings[1]).toString());
            // Try reconnecting (if allowed)
            scheduleReconnect();
        }
    }

    @Override
    public void setListeners(List<PositionUpdateListener> tracking) {
        tracker.reset(deviceId, null, ModelRegistry.SiteLookup.getCurrentSite(), tracking);
    }

    @Override
    public boolean tryAccept(PositionUpdateListener client) {
        return tracker.addSource(client);
    }

    @Override
    public List<PositionUpdateListener> getListeners() {
        return tracker.getSources();
    }

    @Override
    public Position3D getPosition() {
        return getPosition(deviceId);
    }

    @Override
    public void accept(PositionUpdateListener client) {
        tracker.removeSource(client);
    }

    @Override
    public void save() {
        // guard
        tryActivate();
        // tracker
        List<PositionUpdateListener> listeners = tracker.getSources();
        tracker = new PositionLocatorThread(this, deviceId, null, ModelRegistry.SiteLookup.getCurrentSite(), listeners);
        tracker.setForceUpdate(true);
        tracker.startLocating();
    }

    @Override
    public void stop() {
    }

    @Override
    public void tryActivate() {
        if (tracker != null) {
            tracker.stopLocating();
        }
    }

    @Override
    protected boolean doInitialize() {
        connection = new SocketClient();
        connection.addSessionListener(this);
        // config values
        Packet.getFactory().register(ActivityHeader.class);
        Packet.getFactory().register(ActivityResponse.class);
        Packet.getFactory().setStrict(false);
        host = Configuration2.getValue(strings[3], strings[4]);

        String portStr = Configuration2.getValue(strings[7], strings[12]);
        String timeoutStr = Configuration2.getValue(strings[24], strings[13]);
        String retryStr = Configuration2.getValue(strings[10], strings[12]);
        try {
            port = Short.parseShort(portStr);
        } catch (NumberFormatException nfx) {
            log.error(nfx.getMessage(), nfx);
            status = strings[20] + portStr + strings[9];
            return false;
        }

        try {
            timeout = Integer.parseInt(timeoutStr);
        } catch (NumberFormatException nfx) {
            log.error(nfx.getMessage(), nfx);
            status = strings[21] + timeoutStr + strings[19];
            return false;
        }

        try {
            retryLimit = Integer.parseInt(retryStr);
        } catch (NumberFormatException nfx) {
            log.error(nfx.getMessage(), nfx);
            status = strings[17] + retryStr + strings[19];
            return false;
        }

        String scacheStr = Configuration2.getValue(strings[16], strings[22]);
        String ofsxStr = Configuration2.getValue(strings[18], "");
        String ofsyStr = Configuration2.getValue(strings[8], "");
        String ofszStr = Configuration2.getValue(strings[15], "");
        try {
            cacheTimeout = Integer.parseInt(scacheStr);
        } catch (NumberFormatException nfx) {
            log.error(nfx.getMessage(), nfx);
            status = strings[5] + scacheStr + strings[19];
            return false;
        }

        try {
            offsetX = Float.parseFloat(ofsxStr);
        } catch (NumberFormatException nfx) {
            log.error(nfx.getMessage(), nfx);
            status = strings[14] + ofsxStr + strings[11];
            return false;
        }

        try {
            offsetY = Float.parseFloat(ofsyStr);
        } catch (NumberFormatException nfx) {
            log.error(nfx.getMessage(), nfx);
            status = strings[23] + ofsyStr + strings[11];
            return false;
        }

        try {
            offsetZ = Float.parseFloat(ofszStr);
        } catch (NumberFormatException nfx) {
            log.error(nfx.getMessage(), nfx);
            status = strings[6] + ofszStr + strings[11];
            return false;
        }

        if (tracker == null) {
            tracker = new PositionLocatorThread(this, deviceId, null,
                    ModelRegistry.SiteLookup.getCurrentSite(), new ArrayList<PositionUpdateListener>());
        }
        tracker.startLocating();

        return true;
    }

    @Override
    protected void doShutdown() {
        // guard
        if (tracker != null) {
            tracker.stopLocating();
        }
        super.doShutdown();
    }

    @Override
    protected boolean doActivate() {
        // setup
        if (tracker != null) {
            tracker.setForceUpdate(true);
        }
        connect();
        return true;
    }

    @Override
    protected void doDeactivate() {
        disconnect();
    }

    private static final String[] strings;

    // XOR-decoded string table
    static {
        String[] decoded = new String[33];
        for (int index = 0; index < decoded.length; index++) {
            char[] chars = "".toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key = pos % 5;
                chars[pos] = (char) ((key == 0 ? 26 : key == 1 ? 35 : key == 2 ? 84 : 74) ^ chars[pos]);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        log = Logger.getLogger(ExternalPositionLocator.class);
    }
}
