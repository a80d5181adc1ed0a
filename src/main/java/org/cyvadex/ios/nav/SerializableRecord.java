package org.cyvadex.ios.nav;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.commons.codec.binary.Base64;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.Level;

  /**
   * Base Class for Records of any Kind
   *
   */
public abstract class SerializableRecord implements Serializable { // NOPMD
	private static final long serialVersionUID = 1L;
	private static long seed = (long) (Math.random() * 10000);
	protected long timestamp;

	public static String serialize(final SerializableRecord record) // NOPMD
			throws IOException {
		final ByteArrayOutputStream infile = new ByteArrayOutputStream();
		final ObjectOutputStream outwriter = new ObjectOutputStream(infile);
		outwriter.writeObject(record);
		outwriter.close();
		return Base64.encodeBase64String(infile.toByteArray());

	}

	public static SerializableRecord deserialize(final String value) // NOPMD
			throws IOException, ClassNotFoundException {
		final byte[] outfile = Base64.decodeBase64(value);
		final ByteArrayInputStream text = new ByteArrayInputStream(outfile);
		final ObjectInputStream outwriter = new ObjectInputStream(text);
		final Object object = outwriter.readObject();
		if (object instanceof SerializableRecord) {
			final SerializableRecord result = (SerializableRecord) object;
			return result;
		}
		return null;
	}

	private ItemKey owner;
	private Level kind;
	private long sequence;

	/**
	 * The owner
	 *
	 * @return the owner of this Record
	 */
	public final ItemKey getOwner() {
		return owner;
	}

	/**
	 * The timestamp
	 *
	 * @return the timestamp of this Record
	 */
	public final long getTimestamp() {
		return timestamp;
	}

	/**
	 * The kind
	 *
	 * @return the kind of this Record
	 */
	public final Level getKind() {
		return kind;
	}

	/**
	 * The Sequence
	 *
	 * @return An Record Specific Sequence Number
	 */
	public final long getSequence() {
		return sequence;
	}

	/**
	 * Comparison of two Elements
	 *
	 * @return true for equal Records, false otherwise
	 */
	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof SerializableRecord)) {
			return false;
		}
		final SerializableRecord other = (SerializableRecord) obj;
		if (other.getKind() != kind) {
			return false;
		}
		if (other.getTimestamp() != timestamp) {
			return false;
		}
		if (!other.getOwner().equals(owner)) {
			return false;
		}
		if (other.getSequence() != sequence) {
			return false;
		}
		return true;
	}

	/**
	 * Some Hash Code for Records
	 *
	 * @return the Result of <code>Object.hashCode()</code>
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}

}
