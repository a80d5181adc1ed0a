package foo;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.LifecycleComponent;

public class ObjectPool {
    private static final String overflowMessage = decodeString();
    protected static Logger log = Logger.getLogger(ObjectPool.class);

    // Decodes the XOR-obfuscated overflow message.
    private static String decodeString() {
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int mod = i % 5;
            chars[i] = (char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? '\u0002' : 'y' : 'V' : '\u0004' : 'P'));
        }
        return new String(chars).intern();
    }

    private int maxSize;
    private Response2[] freeList;
    private Response2[] pool;
    private int csize;
    private int freeSlots;
    private int readOffset;
    private int beOffset;
    private int slotsUsed;
    private int poolOffset;
    private int numObailables;

    public ObjectPool() {
        this(64);
    }

    public ObjectPool(int maxsize) {
        int flag = Response2.debugMode;
        csize = 0;
        freeSlots = 0;
        numObailables = 0;
        readOffset = 0;
        beOffset = 0;
        slotsUsed = 0;
        poolOffset = 0;
        maxSize = maxsize;
        pool = new Response2[maxSize];
        freeList = new Response2[maxSize];
        if (flag != 0) {
            LifecycleComponent.toggled ^= true;
        }
    }

    public synchronized Response2 acquire() {
        Response2 resp = null;
        if (slotsUsed > 0) {
            resp = freeList[readOffset];
            readOffset = (readOffset + 1) % maxSize;
            slotsUsed--;
        } else if (freeSlots < maxSize) {
            resp = new Response2();
            freeSlots++;
        }
        return resp;
    }

    public synchronized void release(Response2 resp) {
        if (resp != null) {
            if (slotsUsed == maxSize) {
                System.err.println(overflowMessage);
            }
            freeList[poolOffset] = resp;
            poolOffset = (poolOffset + 1) % maxSize;
            slotsUsed++;
            notifyAll();
        }
    }
}
