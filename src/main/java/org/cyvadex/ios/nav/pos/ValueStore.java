package org.cyvadex.ios.nav.pos;

/** Values of the attributes of a Position2D.
 */
public class ValueStore
{
	public static int flag;
	public static final long serialVersionUID = 1L;
	/** Values of additional attributes of the owner, indexed by key */
	private Object[] values = new Object[PrimarySource.getCount()];
	/** Position owning these values. */
	private Position2D owner;

	/** Creates the store of the given position.
	 * @param owner
	 */
	public ValueStore(Position2D owner)
	{
		super();
		this.owner = owner;
	}

	/** Returns a named attribute value. */
	public Object get(NamedSource key)
	{
		if (key==null)
			return null;
		if (key.mode == KeyType2.INDEXED || key.mode == KeyType2.EXTENSION)
			return AttributeRegistry.getInstance().getValue(owner, key);
		PrimarySource simpleKey = (PrimarySource)key;
		if (simpleKey.index>=values.length)
			return null;
		if (simpleKey.index==0&&values.length==0)
			return null;
		return values[simpleKey.index];
	}

	/** Sets a named attribute value. */
	public void put(NamedSource key, Object o)
	{
		if (key.mode == KeyType2.INDEXED || key.mode == KeyType2.EXTENSION)
		{
			AttributeRegistry.getInstance().setValue(owner, key, o);
			if (flag == 0)
				return;
		}
		PrimarySource simpleKey = (PrimarySource)key;
		ensureCapacity(simpleKey);
		values[simpleKey.index] = o;
	}

	void ensureCapacity(PrimarySource simpleKey)
	{
		if (simpleKey.index>=values.length)
		{
			Object newValues[] = new Object[PrimarySource.getCount()];
			System.arraycopy(values, 0, newValues, 0, values.length);
			values = newValues;
		}
	}

	/**
	Copy the values of the attributes.
	@param src - Source instance.
	 */
	public void copyFrom(ValueStore src)
	{
		int flag = ValueStore.flag;
		values = new Object[src.values.length];
		int itc = 0;
		if (flag != 0 || itc < values.length)
		{
			do
			{
				values[itc] = src.values[itc];
			}
			while (++itc < values.length);
		}
	}
}
