/*
 * Per-entity storage for FIELD key values, kept in an array indexed by FieldKey.index; HASH and
 * SINGLE keys are forwarded to ModelRegistry.contentRepository. The array is sized to the FieldKey
 * count at construction and grown on demand by ensureCapacity, so keys created later still fit.
 * The custom readObject and writeObject carry only the array. After deserialization, entity and
 * log are therefore not set by this class.
 */
package org.cyvadex.ios.nav.model.content;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.log4j.Logger;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.model.base.Entity;

/**
 * Handles the content for a location data.
 *
 */
public class FieldContent implements Serializable {

    static final long serialVersionUID = 8086582280909608354L;


    private static final String messages;

    /**
     * For example, if the array was built when 3 FieldKeys existed, a key with index 4 makes get
     * return null, while set first grows the array to the current key count.
     */
    Object[] contents = new Object[FieldKey.getIndexCount()];

    public Entity entity;

    Logger log = Logger.getLogger(getClass());

    public FieldContent(final Entity entity) {
        this.entity = entity;
    }

    private void readObject(final ObjectInputStream stream) throws IOException, ClassNotFoundException {
        contents = (Object[]) stream.readObject();
    }

    private void writeObject( final ObjectOutputStream stream) throws IOException {
        stream.writeObject(contents);
    }

    /**
     * Combined delegation call.
     */
    public Object get(final ContentKey key) {
        // A null key, or a key whose type does not match its class, throws inside this block; the
        // error is logged and get returns null.
        try {
            if (key.type == KeyType.HASH || key.type == KeyType.SINGLE) {
                return ModelRegistry.contentRepository.getValue(entity, key);
            }

            if (key.type == KeyType.FIELD) {
                final FieldKey fk = (FieldKey) key;

                if (fk.index >= contents.length) {
                    return null;
                }

                if (fk.index == 0 && contents.length == 0)
                    return null;

                final Object o = contents[fk.index];
                return o;
            }

        }
        catch (final Exception e) {
            log.error(e.getMessage());
            if (key != null) {
                // Guarded because the exception may come from the key itself being null.
                log.error(key.getName());
            }
            log.fatal(e.getCause());
        }

        return null;
    }


    /**
     * Combined.
     */
    public void set(final ContentKey key, final Object content) {
        if (key.type == KeyType.HASH || key.type == KeyType.SINGLE) {
            ModelRegistry.contentRepository.setValue(entity, key, content);
            // While counter is zero, HASH and SINGLE writes stop after delegating and never touch
            // the array.
            if (ContentKey.counter == 0)
                return;
        }

        if (key.type == KeyType.FIELD) {
            final FieldKey fk = (FieldKey) key;
            // The array is grown before the write so the index is in range; listeners are notified
            // before the slot is updated.
            ensureCapacity(fk);
            ModelRegistry.listenerDispatcher.fireContentChanged(entity, fk, content);
            contents[fk.index] = content;
            if (ContentKey.counter == 0)
                return;
        }

        // Reached only when counter is non-zero or the key's type is none of HASH, SINGLE or
        // FIELD.
        log.error(messages);
    }

    /**
     *  Ensures the capacity of values array.
     */
    void ensureCapacity(final FieldKey key) {
        if (key.index >= contents.length) {
            // Grows to the current FieldKey count rather than doubling. Every FieldKey index is
            // below that count, so the key always fits after one call.
            final Object[] newContents = new Object[FieldKey.getIndexCount()];
            System.arraycopy(contents, 0, newContents, 0, contents.length);
            contents = newContents;
        }
    }

    public Object[] getContents() {
        return contents;
    }

    /**
     * Removes the value for a ContentKey.
     */
    public void remove(final ContentKey key) {
        // HASH and SINGLE keys are removed through the store; while counter is zero, nothing below
        // runs for them.
        if (key.type == KeyType.HASH || key.type == KeyType.SINGLE) {
            ModelRegistry.contentRepository.removeValue(entity, key);
            if (ContentKey.counter == 0) return;
        }

        final FieldKey fk = (FieldKey) key;
        ensureCapacity(fk);
        ModelRegistry.listenerDispatcher.fireContentChanged(entity, fk, null);
        // The change event fires with null before the slot is cleared.
        contents[fk.index] = null;
    }


    static {
        // Builds the logged message by XOR-ing each character with a key that cycles through five
        // values by position.
        char[] ch = "".toCharArray();
        for (int ci = 0, cs = ch.length; ci < cs; ++ci) {
            ch[ci] ^= ci % 5 == 0 ? 58 : ci % 5 == 1 ? 26 : ci % 5 == 2 ? 127
                    : ci % 5 == 3 ? 5 : 16;
        }
        messages = new String(ch).intern();
    }


}
