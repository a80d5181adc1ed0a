package org.cyvadex.ios.nav.pos;

import java.util.Hashtable;

/**
 * Stores the values of SecondarySource keys per position, one table per key index.
 */
public class SlotTable
{
	Object slots[] = new Object[SecondarySource.getCount()];

	public SlotTable()
	{
		super();
	}

	/** Returns values of a second order attribute. */
	public Object getValue(Position2D position, SecondarySource key)
	{
		if (slots.length==0||key.index>=slots.length)
			return null;
		if (slots[key.index] == null)
			return null;
		return ((Hashtable<?, ?>)slots[key.index]).get(position);
	}

	/** Sets the value of an object for the given attribute. */
	public void putValue(Position2D position, SecondarySource key, Object obj)
	{
		int flag = ValueStore.flag;
		ensureCapacity(key);
		if (slots[key.index] == null)
			slots[key.index] = new Hashtable<Position2D, Object>();
		Hashtable<Position2D, Object> attrValues =
		(Hashtable<Position2D, Object>)slots[key.index];
		attrValues.put(position, obj);
		if (flag != 0)
			org.cyvadex.ios.common.startup.LifecycleComponent.toggled ^= true;
	}

	void ensureCapacity(SecondarySource key)
	{
		if (key.index >= slots.length)
		{
			// Expand the array
			Object newValues[] = new Object[SecondarySource.getCount()];
			System.arraycopy(slots, 0, newValues, 0, slots.length);
			slots = newValues;
		}
	}
}
