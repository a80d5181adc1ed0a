/*
 * Value object for an id, a label and a sequence, with a description text fixed at construction
 * and returned by toString. Equality compares all three fields, null labels included, while
 * hashCode uses only the id, which equal stamps share.
 */
package org.cyvadex.ios.common;

import java.io.Serializable;
import java.util.Objects;

import org.cyvadex.ios.common.startup.LifecycleComponent;

public class Stamp implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;

	public static int instances = 0;

	private long id;
	private String label;
	private long sequence;
	private String description;

	public Stamp() {
		this(-1, null, 0xfffffffffffffff0L);
		}

	/**
	 * Example: new Stamp(7) gets a null label and sequence 0xfffffffffffffff0L, which is -16, so
	 * toString gives 7:null@-16.
	 */
	public Stamp(long psid) {
		this(psid, null, 0xfffffffffffffff0L);
		}

	public Stamp(long psid, String plabel, long pseq) {
		int count = Stamp.instances;
		this.setId(psid);
		this.setLabel(plabel);
		this.setSequence(pseq);
		// The setters are private and called only here, so the description stays in step with the
		// fields.
		this.setDescription(Long.toString(psid) + ":" + plabel + "@" + Long.toString(pseq));
        // Flips the shared LifecycleComponent.toggled flag on each construction while
        // Stamp.instances is nonzero.
        if (count != 0) { LifecycleComponent.toggled = !LifecycleComponent.toggled;
        }
		
		}

	/* *****************************************************************************
	 * Private mutators
	 */

	private void setId(long i) {
		this.id = i;
		}

	private void setDescription(String i) {
		this.description = i;
	}

	private void setSequence(long i) {
		this.sequence = i;
		} 

	private void setLabel(String l) {
		this.label = l;
		}

	/* *****************************************************************************
	 * Public accessors
	 */ 

	public long getId() {
		return this.id;
		} 

	public long getSequence() {
		return this.sequence;
		}

	public String getLabel() {
		return this.label;
		}

	/* *****************************************************************************
	 * Overrides of Object
	 */

	@Override
	public boolean equals(Object o) {
		if (o instanceof Stamp) {
			Stamp so = (Stamp)o;
			return ((so.getId() == this.id) &&
				(so.getSequence() == this.sequence) &&
				(Objects.equals(so.getLabel(), this.label))); }
		else {
			return false; }
		}

	@Override
	public int hashCode() {
		return new Long(this.id).hashCode();
		}
	
	@Override
	public String toString() {
		return this.description;
		}
	}
