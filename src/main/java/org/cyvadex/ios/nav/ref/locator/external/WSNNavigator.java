/*
 * Connects to a configured host and port over a SocketClient and turns the packets it receives
 * into positions. Queries are answered by a blocking request/response exchange, or else from a
 * cache of the last position built for each address. Incoming messages arrive through handleEvent.
 * Responses wake the caller waiting in sendAndWait through the shared pendingRequests list.
 * Unsolicited reports refresh the cache and, for the local address, feed the
 * PositionLocatorThread. doInitialize must run before doActivate, because it creates the
 * connection and reads the settings that connect uses.
 */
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
import org.cyvadex.ios.nav.PositionUpdateListener;
import org.cyvadex.ios.nav.api.ActivityHeader;
import org.cyvadex.ios.nav.api.EmptyPayload;
import org.cyvadex.ios.nav.api.ActivityResponse;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.pos.FilterablePositionSource;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.ref.locator.PositionLocatorThread;

public final class WSNNavigator extends ManagedComponent implements FilterablePositionSource, MessageListener {
   /**
    * Lazily created shared instance returned by getNavigator; newNavigator builds separate
    * instances that are not stored here.
    */
   private static WSNNavigator instance;
   /**
    * Parsed in doInitialize; the value -1 disables every automatic reconnect in connect and
    * reconnect.
    */
   private int reconnectLimit;
   /**
    * Non-null while a reconnect thread has been started; connect clears it once the socket connect
    * call succeeds, so a later failure can start a new one.
    */
   private transient Thread reconnectThread;
   private transient PositionLocatorThread tracker;
   /**
    * Milliseconds after which a cached position is marked invalid by locate; -1 turns the check
    * off.
    */
   private long maxPositionAge;
   /**
    * Added to each coordinate after it is divided by 100 in buildPosition.
    */
   private float offsetX;
   private float offsetY;
   private float offsetZ;
   private SocketClient connection;
   /**
    * Milliseconds sendAndWait waits for a response; with 0, Object.wait waits until notified.
    */
   private int timeout;
   private String host;
   private int port;
   /**
    * Last position built per address, written by buildPosition and read by locate as its fallback.
    */
   private final Map<ItemKey, Position3D> positionsByAddress = new HashMap<>();
   /**
    * Shared between callers of sendAndWait and the event thread in onResponse; every access holds
    * this list's monitor.
    */
   private final List<PendingRequest> pendingRequests = new LinkedList<>();
   private final ItemKey localAddress;

   private WSNNavigator() {
      this.localAddress = ValueCache.acquire();
      this.localAddress.setPrimary(Configuration2.getValue(WSNNavigator.strings[31], ""));
   }

   private WSNNavigator(long address) {
      this.localAddress = ValueCache.getOrCreate(address);
      this.localAddress.setPrimary(String.format(WSNNavigator.strings[21], address));
   }

   /**
    * Failures are logged, copied into status and, unless reconnectLimit is -1, handed to
    * reconnect; the method then falls through to return false, apart from the sequence check that
    * follows each reconnect.
    */
   private boolean connect() {
      int sequence = GPSNavigator.sequence;
      try {
         this.connection.connect(this.host, this.port);
         this.reconnectThread = null;
         // Registration returning -1 is treated as a failed connection, so it reaches the same
         // catch path as a socket error.
         if(this.connection.registerSession(this.getClass().getSimpleName(), 5000L) == -1) {
            throw new IOException(WSNNavigator.strings[28]);
         } else if(!this.connection.isHandleValid(3, 5000L)) {
            throw new IOException(WSNNavigator.strings[27] + String.format(WSNNavigator.strings[29], new Object[]{Integer.valueOf(3)}) + WSNNavigator.strings[26]);
         } else {
            return true;
         }
      } catch (UnresolvedAddressException e) {
         log60.error(e.getMessage(), e);
         this.status = e.getMessage();
         if(this.reconnectLimit != -1) {
            this.reconnect();
            if(sequence == 0) {
               return true;
            }
         }
      } catch (IOException e) {
         log60.error(e.getMessage(), e);
         this.status = e.getMessage();
         if(this.reconnectLimit != -1) {
            this.reconnect();
            if(sequence == 0) {
               return true;
            }
         }
      }

      return false;
   }

   private void closeConnection() {
      try {
         this.connection.disconnect();
      } catch (IOException e) {
         log60.error(e.getMessage(), e);
      }

   }

   /**
    * Drops any live socket first, so the reconnect thread always starts from a disconnected
    * client. A second call while a thread is still running only disconnects.
    */
   private void reconnect() {
      if(this.connection.isConnected()) {
         try {
            this.connection.disconnect();
         } catch (IOException e) {
            log60.error(e.getMessage(), e);
         }
      }

      if(this.reconnectLimit != -1 && this.reconnectThread == null) {
         log60.info(WSNNavigator.strings[25] + this.host + "" + this.port);
         this.reconnectThread = new WsnUpdateThread(this);
         this.reconnectThread.start();
      }

   }

   /**
    * Returns null when the server knows no name for the handle or the lookup throws. Callers then
    * ignore the packet.
    */
   private ItemKey loadAddress(int handle) {
      ItemKey address = null;

      try {
         String name = this.connection.getNameById(handle);
         if(name != null) {
            address = ValueCache.getOrCreate(handle);
            address.setPrimary(name);
         }
      } catch (IOException e) {
         log60.error(e.getMessage(), e);
      }

      return address;
   }

   private Position3D buildPosition(ItemKey itemKey, ActivityHeader projection) {
      // Raw coordinates are scaled down by 100 before the offset is added: a raw x of 1250 with
      // offsetX 0.5 gives 12.5 + 0.5 = 13.0.
      Position3D position = new Position3D(projection.getHeader1(), projection.getHeader2(), projection.getHeader3(), ModelRegistry.SiteLookup.getCurrentSite());
      position.x = position.x / 100.0F + this.offsetX;
      position.y = position.y / 100.0F + this.offsetY;
      position.z = position.z / 100.0F + this.offsetZ;
      log60.info((new StringBuilder(WSNNavigator.strings[24])).append(itemKey.getPrimary()).append(" ").append(position).toString());
      // Every built position, solicited or not, replaces the cached entry for its address.
      this.positionsByAddress.put(itemKey, position);
      return position;
   }

   // Sends the request and blocks until the matching response arrives or the timeout expires.
   private Packet sendAndWait(ItemKey address, Packet projection) throws IOException {
      // Registered before the send, so a response that arrives at once can already find it in the
      // list.
      PendingRequest pendingRequest = new PendingRequest(address);
      synchronized(this.pendingRequests) {
         this.pendingRequests.add(pendingRequest);
      }

      try {
         synchronized(pendingRequest) {
            // The send happens while this request's monitor is held. onResponse must take the same
            // monitor before notifying, so it cannot notify before wait has released it. With
            // channel -1 nothing is sent and the request simply times out.
            if(projection.getChannel() != -1) {
               this.connection.sendRequestMessage(projection);
               pendingRequest.wait(this.timeout);
            }
         }
      } catch (InterruptedException e) {
         log60.error(e.getMessage(), e);
      }

      // A response may land after the wait times out; onResponse has then already removed the
      // entry, so it is removed here only when still unanswered.
      if(pendingRequest.getResponse() == null) {
         synchronized(this.pendingRequests) {
            this.pendingRequests.remove(pendingRequest);
         }
      }

      return pendingRequest.getResponse();
   }

   private void onPositionReport(ActivityHeader position) {
      ItemKey address = this.loadAddress(position.getChannel());
      if(address != null) {
         Position3D fromAddress = this.buildPosition(address, position);
         // With a tracker present, reports for any address other than the local one stop after
         // being cached. The local one is pushed into the tracker.
         if(this.tracker != null) {
            if(!address.getPrimary().equals(this.localAddress.getPrimary())) {
               return;
            }

            log60.debug((new StringBuilder(String.valueOf(this.getClass().getSimpleName()))).append(WSNNavigator.strings[30]).append(fromAddress).toString());
            System.out.println((new StringBuilder(String.valueOf(this.getClass().getSimpleName()))).append(WSNNavigator.strings[30]).append(fromAddress).toString());
            this.tracker.setPosition(fromAddress);
            if(GPSNavigator.sequence == 0) {
               return;
            }
         }

         this.notifyListeners(address, fromAddress);
      }

   }

   /**
    * Calls updatePosition on each source held by the tracker, in list order; an empty list skips
    * the loop.
    */
   private void notifyListeners(ItemKey aAddress, Position3D result) {
      int sequence = GPSNavigator.sequence;
      List<PositionUpdateListener> listeners = this.tracker.getSources();
      if(!listeners.isEmpty()) {
         Iterator<PositionUpdateListener> iterator = listeners.iterator();

         if(sequence != 0 || iterator.hasNext()) {
            do {
               PositionUpdateListener listener = iterator.next();
               listener.updatePosition(aAddress, result);
            } while(iterator.hasNext());
         }

      }
   }

   private void onResponse(ActivityResponse result) {
      ItemKey address = this.loadAddress(result.getChannel());
      if(address != null) {
         synchronized(this.pendingRequests) {
            // Takes the first waiting request equal to one built from this address, so two
            // concurrent requests for the same address are answered in insertion order.
            int index = this.pendingRequests.indexOf(new PendingRequest(address));
            if(index >= 0) {
               PendingRequest pendingRequest = this.pendingRequests.remove(index);
               synchronized(pendingRequest) {
                  pendingRequest.setResponse(result);
                  pendingRequest.notifyAll();
               }
            }

         }
      }
   }

   public static WSNNavigator getNavigator() {
      if(instance == null) {
         instance = new WSNNavigator();
      }

      return instance;
   }

   public static WSNNavigator newNavigator(long address) {
      return new WSNNavigator(address);
   }

   @Override
   public ItemKey getState() {
      return this.localAddress;
   }

   @Override
   public Position3D getPosition2() {
      return null;
   }

   /**
    * Asks the server for a fresh position when the address resolves to a positive handle. On no
    * handle, a non-position reply, a timeout or an I/O error it falls back to the cache.
    */
   public Position3D locate(ItemKey address) {
      Position3D position;

      try {
         int handle = this.connection.resolveHandle(address.getPrimary(), true);
         if(handle > 0) {
            EmptyPayload request = new EmptyPayload();
            request.setChannel(handle);
            Packet response = this.sendAndWait(address, request);
            if(response instanceof ActivityResponse) {
               position = this.buildPosition(address, (ActivityResponse)response);
            } else {
               position = null;
            }
         } else {
            position = null;
         }
      } catch (IOException e) {
         log60.error(e.getMessage(), e);
         position = null;
      }

      // Fall back to the last known position and mark it stale when it is too old.
      if(position == null) {
         position = this.positionsByAddress.get(address);
         if(position != null) {
            // Example: with maxPositionAge 30000 and a cached fix taken 45000 ms ago, age exceeds
            // the limit and the position is returned with valid set to false. The object stays in
            // the cache, so the flag persists.
            long age = System.currentTimeMillis() - position.timestamp;
            if(this.maxPositionAge != -1L && age > this.maxPositionAge) {
               position.valid = false;
            }
         }
      }

      return position;
   }

   @Override
   public Position3D update(Position3D aPosition) {
      return aPosition;
   }

   @Override
   public Position3D compute(Object[] arguments) {
      // Delegates to getPosition2, which returns null, so compute always yields null.
      return this.getPosition2();
   }

   @Override
   public void handleEvent(MessageEvent event) {
      // Only type 4 events carry packets to dispatch; types 2 and 3 trigger a warning and a
      // reconnect.
      if(event.getType() == 4) {
         Packet projection = event.getPacket();
         if(projection instanceof ActivityResponse) {
            this.onResponse((ActivityResponse)projection);
            if(GPSNavigator.sequence == 0) {
               return;
            }
         }

         if(projection instanceof ActivityHeader) {
            this.onPositionReport((ActivityHeader)projection);
         }
      }

      if(event.getType() == 2 || event.getType() == 3) {
         log60.warn(WSNNavigator.strings[23] + this.host + "" + this.port + WSNNavigator.strings[22]);
         this.reconnect();
      }

   }

   @Override
   public void setListeners(List<PositionUpdateListener> aListeners) {
      // Rebuilds the tracker's state around the local address with the given listener list.
      this.tracker.reset(this.localAddress, null, ModelRegistry.SiteLookup.getCurrentSite(), aListeners);
   }

   @Override
   public boolean tryAccept(PositionUpdateListener aListener) {
      return this.tracker.addSource(aListener);
   }

   @Override
   public List<PositionUpdateListener> getListeners() {
      return this.tracker.getSources();
   }

   @Override
   public Position3D getPosition() {
      return this.locate(this.localAddress);
   }

   @Override
   public void accept(PositionUpdateListener aListener) {
      this.tracker.removeSource(aListener);
   }

   @Override
   public void save() {
      // Stops the current tracker first, then creates a new one that takes over its sources,
      // forces an update and starts it.
      this.tryActivate();
      this.tracker = new PositionLocatorThread(this, this.localAddress, null, ModelRegistry.SiteLookup.getCurrentSite(), this.tracker.getSources());
      this.tracker.setForceUpdate(true);
      this.tracker.startLocating();
   }

   @Override
   public void tryActivate() {
      if(this.tracker != null) {
         this.tracker.stopLocating();
      }

   }

   @Override
   protected boolean doInitialize() {
      this.connection = new SocketClient();
      this.connection.addSessionListener(this);
      // Both packet classes are registered so incoming packets can be decoded as those types;
      // strict mode is switched off for the factory.
      Packet.getFactory().register(ActivityHeader.class);
      Packet.getFactory().register(ActivityResponse.class);
      Packet.getFactory().setStrict(false);
      this.host = Configuration2.getValue(WSNNavigator.strings[0], WSNNavigator.strings[12]);
      String portstr = Configuration2.getValue(WSNNavigator.strings[1], WSNNavigator.strings[16]);
      String timeoutstr = Configuration2.getValue(WSNNavigator.strings[18], WSNNavigator.strings[17]);
      String reconnectstr = Configuration2.getValue(WSNNavigator.strings[7], WSNNavigator.strings[16]);

      // Each setting is parsed in turn; the first unparsable one sets status and returns false,
      // leaving later fields at their previous values and the tracker not started.
      try {
         this.port = Integer.parseInt(portstr);
      } catch (NumberFormatException e) {
         log60.error(e.getMessage(), e);
         this.status = WSNNavigator.strings[10] + portstr + WSNNavigator.strings[15];
         return false;
      }

      try {
         this.timeout = Integer.parseInt(timeoutstr);
      } catch (NumberFormatException e) {
         log60.error(e.getMessage(), e);
         this.status = WSNNavigator.strings[5] + timeoutstr + WSNNavigator.strings[8];
         return false;
      }

      try {
         this.reconnectLimit = Integer.parseInt(reconnectstr);
      } catch (NumberFormatException e) {
         log60.error(e.getMessage(), e);
         this.status = WSNNavigator.strings[19] + reconnectstr + WSNNavigator.strings[8];
         return false;
      }

      String maxPosAgeStr = Configuration2.getValue(WSNNavigator.strings[11], WSNNavigator.strings[16]);
      String offsetXstr = Configuration2.getValue(WSNNavigator.strings[20], "");
      String offsetYstr = Configuration2.getValue(WSNNavigator.strings[3], "");
      String offsetZstr = Configuration2.getValue(WSNNavigator.strings[13], "");

      try {
         // Parsed as an int and widened to long, so ages beyond the int range cannot be
         // configured.
         this.maxPositionAge = Integer.parseInt(maxPosAgeStr);
      } catch (NumberFormatException e) {
         log60.error(e.getMessage(), e);
         this.status = WSNNavigator.strings[4] + maxPosAgeStr + WSNNavigator.strings[8];
         return false;
      }

      try {
         this.offsetX = Float.parseFloat(offsetXstr);
      } catch (NumberFormatException e) {
         log60.error(e.getMessage(), e);
         this.status = WSNNavigator.strings[6] + offsetXstr + WSNNavigator.strings[14];
         return false;
      }

      try {
         this.offsetY = Float.parseFloat(offsetYstr);
      } catch (NumberFormatException e) {
         log60.error(e.getMessage(), e);
         this.status = WSNNavigator.strings[2] + offsetYstr + WSNNavigator.strings[14];
         return false;
      }

      try {
         this.offsetZ = Float.parseFloat(offsetZstr);
      } catch (NumberFormatException e) {
         log60.error(e.getMessage(), e);
         this.status = WSNNavigator.strings[9] + offsetZstr + WSNNavigator.strings[14];
         return false;
      }

      // The tracker is created only once, with an empty source list, so repeated initialization
      // keeps the existing tracker and its sources.
      if(this.tracker == null) {
         this.tracker = new PositionLocatorThread(this, this.localAddress, null, ModelRegistry.SiteLookup.getCurrentSite(), new ArrayList<>());
      }

      this.tracker.startLocating();
      return true;
   }

   @Override
   protected void doShutdown() {
      if(this.tracker != null) {
         this.tracker.stopLocating();
      }

      super.doShutdown();
   }

   @Override
   public void stop() {
   }

   @Override
   protected boolean doActivate() {
      if(this.tracker != null) {
         this.tracker.setForceUpdate(true);
      }

      this.connect();
      return true;
   }

   @Override
   protected void doDeactivate() {
      this.closeConnection();
   }

   /**
    * Package-level accessors that let other classes in this package reach the connection, retry
    * limit, connect routine and logger.
    */
   static SocketClient getConnection(WSNNavigator aNavigator) {
      return aNavigator.connection;
   }

   static int getRetryLimit(WSNNavigator aNavigator) {
      return aNavigator.reconnectLimit;
   }

   static boolean tryConnect(WSNNavigator aNavigator) {
      return aNavigator.connect();
   }

   static Logger getLogger() {
      return log60;
   }

   private static final String[] strings;
   private static final Logger log60;

   // Decodes the string table; each character is XOR-ed with a key cycling through 18, 33, 46, 99, 105.
   static {
      String[] encoded = {
         "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", ""
      };
      String[] decoded = new String[encoded.length];
      // The key depends only on a character's position modulo 5, so positions 2 and 7 of an entry
      // use the same key.
      for(int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for(int pos = 0; pos < chars.length; pos++) {
            int key;
            switch(pos % 5) {
            case 0:
               key = 18;
               break;
            case 1:
               key = 33;
               break;
            case 2:
               key = 46;
               break;
            case 3:
               key = 99;
               break;
            default:
               key = 105;
               break;
            }
            chars[pos] = (char)(key ^ chars[pos]);
         }
         // Interning makes each entry the canonical pooled String instance.
         decoded[index] = new String(chars).intern();
      }
      strings = decoded;
      // The logger is created after the table is filled, so no logging in this class can happen
      // before both exist.
      log60 = Logger.getLogger(WSNNavigator.class);
   }
}
