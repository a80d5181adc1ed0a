/*
 * Holds one sampled position: a required Location, optional short x/y/z coordinates flagged by
 * hasCoords, and a timestamp taken at creation. Custom writeObject/readObject store the location
 * only as its id string and resolve it again through ModelRegistry.SiteLookup on read, so the
 * location model must be available before records are read back.
 */
package org.cyvadex.ios.nav.pos;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.cyvadex.ios.common.IdGenerator;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.model.base.LongLocationId;
import org.cyvadex.ios.nav.model.base.NoSuchEntityException;
import org.cyvadex.ios.nav.model.location.Location;

public class PositionRecord implements Serializable {

    /**
     * Rejects a null location up front, so every constructed record has one for toString and
     * writeObject to dereference.
     */
    public PositionRecord(final Location loc) {
        if(loc == null){
            throw new IllegalArgumentException();
        }
        this.location = loc;
    }
    /**
     * Not set by the constructor and false until assigned; it decides whether coordinates and
     * timestamp go into the stream and which closing constant toString uses.
     */
    public transient boolean hasCoords;
    public short xCoord;
    public short yCoord;
    public short zCoord;
    public long timestamp;
    private transient long createdNanos;
    public Location location;
    static final long serialVersionUID = 1L;
    {
        // The instance initializer runs before the constructor body for new objects but not during
        // deserialization. A deserialized record therefore keeps createdNanos at 0, and its
        // timestamp stays 0 unless the stream carries one.
        this.timestamp = System.currentTimeMillis();
        this.createdNanos = IdGenerator.nextId();
    }
    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException, NoSuchEntityException {
        // Reads must follow writeObject's order exactly: the flag, then the id string, then the
        // three shorts and the long only when the flag is set.
        this.hasCoords = in.readBoolean();
        final String nsId = (String)in.readObject();
        final LongLocationId lId = new LongLocationId(nsId);
        this.location = ModelRegistry.SiteLookup.getLocation(lId);
        if(this.hasCoords){
            this.xCoord = in.readShort();
            this.yCoord = in.readShort();
            this.zCoord = in.readShort();
            this.timestamp = in.readLong();
        }
        // The null check comes after all reads, so this record's bytes are already consumed when
        // NoSuchEntityException is thrown.
        if(this.location == null){
            throw new NoSuchEntityException();
        }
    }

    /**
     * defaultWriteObject is not called, so only what is written here is stored. The location goes
     * out as its id's toString form, which readObject passes to the LongLocationId constructor.
     */
    private void writeObject(final ObjectOutputStream out) throws IOException {
        out.writeBoolean(this.hasCoords);
        final String id = this.location.getLocationId().toString();
        out.writeObject(id);
        if(this.hasCoords){
            out.writeShort(this.xCoord);
            out.writeShort(this.yCoord);
            out.writeShort(this.zCoord);
            out.writeLong(this.timestamp);
        }
    }

    @Override
    public String toString(){
        final boolean debug = Position2D.verbose;
        String returnString = null;

        // Both branches print x, y, z and the location id, and only the closing constant differs.
        // Coordinates therefore print even when hasCoords is false, as 0 for a new record.
        if(this.hasCoords){
            final StringBuilder sb = new StringBuilder(strings[2]).append(this.xCoord).append("").append(this.yCoord).append("").append(this.zCoord).append("")
                    .append(this.location.getLocationId().toString()).append(strings[0]);
            returnString = sb.toString();
        }else{
            final StringBuilder sb = new StringBuilder(strings[2]).append(this.xCoord).append("").append(this.yCoord).append("").append(this.zCoord).append("")
                    .append(this.location.getLocationId().toString()).append(strings[1]);
            returnString = sb.toString();
            if(debug){
                LifecycleComponent.stateFlag ^= true;
            }
        }

        return returnString;
    }
    private static final String[] strings =
            decode(new String[]{"", "", ""}, new int[]{37, 17, 10, 63, 12});

    // string constants are stored XOR-encoded with a repeating key
    private static String[] decode(final String[] encoded, final int[] keys) {
        final String[] decoded = new String[encoded.length];
        for(int i = 0; i < encoded.length; ++i){
            final char[] chars = encoded[i].toCharArray();
            for(int j = 0; j < chars.length; ++j){
                chars[j] = (char) (keys[j % keys.length] ^ chars[j]);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

}
