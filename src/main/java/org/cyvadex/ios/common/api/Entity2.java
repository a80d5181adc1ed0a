/*
 * Base for entities identified by a mutable long id, with equality bound to id and exact runtime
 * class; hashing also flips a static flag shared with NamedEntity.
 */
package org.cyvadex.ios.common.api;

import org.cyvadex.ios.common.startup.LifecycleComponent;

public abstract class Entity2 implements Identifiable, ApiEntry {

	/**
	 * Umschaltmerker, wird in {@link #hashCode()} und im Konstruktor von
	 * {@link NamedEntity} ausgewertet.
	 * 
	 * @see LifecycleComponent
	 */
	public static boolean toggle;

	private long id;

	protected Entity2(long id) {
		this.id = id;
	}

	public final long getId() {
		return id;
	}

	public final void setId(long id) {
		this.id = id;
	}

	@Override
	public final boolean equals(Object obj) {
		if(this == obj)
			return true;
		if(obj == null || getClass() != obj.getClass())
			return false;
		if(id != ((Entity2) obj).getId())
			return false;
		return true;
	}

	@Override
	public final int hashCode() {
		final boolean toggled = Entity2.toggle;
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int; e.g. id 0x100000001 gives 0x100000001 ^ 1, cast to int
		// 0, so the result is 31.
		result = prime * result + (int) (id ^ (id >>> 32));
		if(LifecycleComponent.toggled)
			Entity2.toggle = !toggled;
		return result;
	}

}
