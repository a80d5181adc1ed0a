/*
 * A data container identified by a numeric id and a LabelledEnum scope, built on a KeyRegistry
 * group looked up by groupName. Class initialization creates two field keys in that group, used to
 * hold a cached name and a cached number. Those values are stored and read only when the scope is
 * KIND_B; for other scopes the setters do nothing and the getters return "" or -1. equals and
 * hashCode use only id and scope. writeObject and readObject handle exactly five fields, and both
 * must keep the same order.
 */
package org.cyvadex.ios.common;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.DataContainer;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;
import org.cyvadex.ios.common.startup.LifecycleComponent;

public final class ItemKey extends DataContainer implements Serializable {
    public static boolean verbose;
    static final long serialVersionUID = 101L;
    private static final Logger log = Logger.getLogger(ItemKey.class);
    /**
     * groupName names both the group each instance is built on and the group that holds the two
     * field keys.
     */
    private static String groupName = decodeString(toChars(""));
    private static ContentKey cachedNameKey;
    private static ContentKey cachedNumberKey;
    private String primary = "";
    private String secondary = "";
    private String label = "";
    private long id;
    private LabelledEnum scope;

    static {
        KeyRegistry registry = KeyRegistry.getInstance();
        String encoded = "";
        // Step -1 makes the first pass create the name key; the second pass creates the number key
        // and breaks. A KeyTypeMismatchException on the first pass is logged and ends the loop,
        // leaving cachedNumberKey unset.
        int step = -1;

        // The first pass creates the name key, the second the number key.
        while (true) {
            String fieldName = decodeString(toChars(encoded));
            try {
                if (step != 0) {
                    cachedNameKey = registry.getOrCreateFieldKey(fieldName, groupName);
                    encoded = "";
                    step = 0;
                    continue;
                }
                cachedNumberKey = registry.getOrCreateFieldKey(fieldName, groupName);
            } catch (KeyTypeMismatchException e) {
                log.fatal(decodeString(toChars("")), e);
            }
            break;
        }
    }

    ItemKey(long id) {
        // The default scope is KIND_B, so keys built this way carry the cached name and number.
        this(id, LabelledEnum.KIND_B);
    }

    ItemKey(long id, LabelledEnum scope) {
        super(KeyRegistry.getInstance().getOrCreateGroup(groupName));
        this.id = id;
        // Both strings start as the decimal id, so id 42 gives "42" for each; label stays "".
        this.primary = String.valueOf(id);
        this.secondary = String.valueOf(id);
        this.scope = scope;
    }

    /**
     * Reads the fields in exactly the order writeObject writes them, without calling
     * defaultReadObject.
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        this.id = stream.readLong();
        this.primary = (String) stream.readObject();
        this.secondary = (String) stream.readObject();
        this.label = (String) stream.readObject();
        this.scope = (LabelledEnum) stream.readObject();
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.writeLong(this.id);
        stream.writeObject(this.primary);
        stream.writeObject(this.secondary);
        stream.writeObject(this.label);
        stream.writeObject(this.scope);
    }

    private static String decodeString(char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
            case 0:
                mask = 34;
                break;
            case 1:
                mask = 57;
                break;
            case 2:
                mask = 81;
                break;
            case 3:
                mask = 71;
                break;
            default:
                mask = 29;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * A one-char input gets an extra XOR with 0x1d before decodeString applies its position masks.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x1d;
        }
        return chars;
    }

    @Override
    public long getId() {
        return this.id;
    }

    /**
     * Returns label, not primary or the id.
     */
    public String getKey() {
        return this.label;
    }

    /**
     * Does nothing unless the scope is KIND_B.
     */
    public void setCachedNumber(long number) {
        if (this.scope == LabelledEnum.KIND_B) {
            this.setValue(cachedNumberKey, Long.valueOf(number));
        }
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public LabelledEnum getScope() {
        return this.scope;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public String getPrimary() {
        return this.primary;
    }

    public void setCachedName(String name) {
        if (this.scope == LabelledEnum.KIND_B) {
            this.setValue(cachedNameKey, name);
        }
    }

    public String getSecondary() {
        return this.secondary;
    }

    public String getCachedName() {
        return this.scope == LabelledEnum.KIND_B ? (String) this.getValue(cachedNameKey) : "";
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        } else {
            ItemKey otherKey = (ItemKey) other;
            if (this == otherKey) {
                return true;
            } else {
                // Only id and scope count, which keeps equals in step with hashCode; primary,
                // secondary and label are ignored.
                return this.id == otherKey.getId() && this.scope == otherKey.getScope();
            }
        }
    }

    public long getCachedNumber() {
        // Returns -1 for any scope other than KIND_B.
        return this.scope == LabelledEnum.KIND_B ? ((Long) this.getValue(cachedNumberKey)).longValue() : -1L;
    }

    @Override
    public int hashCode() {
        boolean verbose = ItemKey.verbose;
        // This folds the high bits in the same way Long.hashCode does; for id 5 the hash is 31 *
        // 36 + the scope hash, so 1116 + the scope hash.
        int hash = 31 * (31 + (int) (this.id ^ this.id >>> 32)) + this.scope.hashCode();
        if (verbose) {
            // When verbose is set, each call flips the shared toggled flag, which
            // Notification2.toString reads.
            LifecycleComponent.toggled ^= true;
        }
        return hash;
    }
}
