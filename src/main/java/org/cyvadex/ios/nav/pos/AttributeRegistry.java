package org.cyvadex.ios.nav.pos;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
A registry of available properties of the Position2D instances.
 */
public final class AttributeRegistry
{
	private static volatile AttributeRegistry instance;
	private static final SlotTable indexedStore = new SlotTable();
	private static final Map<String, NamedSource> namedKeys
		 = new HashMap<String, NamedSource>();


	private AttributeRegistry()
	{
	}

	/**
	 * Method getInstance.
	 * @return AttributeRegistry
	 */
	public static AttributeRegistry getInstance()
	{
		if (instance == null)
			instance = new AttributeRegistry();
		return instance;
	}

	/** Gets the value of a key for the given position. */
	public Object getValue(Position2D position, NamedSource key)
	{
		if (key.mode == KeyType2.INDEXED)
			return indexedStore.getValue(position, (SecondarySource)key);
		if (key.mode == KeyType2.EXTENSION)
			return ((ExtensionKey)key).extension;
		if (position.extras ==null)
			return null;
		return position.extras.get(key);
	}

	/**
	Get a key for primary attributes; allocate a new one if needed.
	@param name - Key name.
	@return Key to given attribute.
	 */
	public NamedSource getIndexedKey(String name)
	{
		NamedSource key = lookup(name);
		if (key!=null) return key;
		key = new PrimarySource(name);
		/* Register the key */
		namedKeys.put(name, key);
		return key;
	}

	/**
	Returns the key of the given type identified by a name.
	Allocates the key if needed
	@param name - Key name.
	@param keyType - Type of key to return
	@return NamedSource instance for the requested key. 
	 */
	public NamedSource getKey(String name, KeyType2 keyType)
	{
		if (keyType == KeyType2.EXTENSION)
			return getExtensionKey(name);
		else if (keyType==KeyType2.NAMED)
			return getIndexedKey(name);
		if (keyType==KeyType2.INDEXED)
			// requestor wants only slot table entries
			return getSlotKey(name);
		return getDefaultKey(name);
	}

	/** Sets the value of a key for the given position. */
	public void setValue(Position2D position, NamedSource key, Object o)
	{
		int flag = ValueStore.flag;
		if (key.mode == KeyType2.INDEXED)
		{
			indexedStore.putValue(position, (SecondarySource)key, o);
			if (flag == 0)
				return;
		}
		if (key.mode == KeyType2.EXTENSION)
		{
			((ExtensionKey)key).extension = o;
			if (flag == 0)
				return;
		}
		if (position.extras==null)
			position.extras = new ValueStore(position);
		position.extras.put(key, o);
	}

	/**
	Get a key for indexed attributes; allocate a new one if needed.
	@param name - Key name.
	@return Key to given attribute.
	 */
	public NamedSource getSlotKey(String name)
	{
		NamedSource key = lookup(name);
		if (key!=null) return key;
		key = new SecondarySource(name);
		/* Register the key */
		namedKeys.put(name, key);
		return key;
	}

	/**
	Returns all registered keys.
	@return Keys.
	 */
	public NamedSource[] getAllKeys()
	{
		int flag = ValueStore.flag;
		Map<String, NamedSource> keys = namedKeys;
		NamedSource retVal[] = new NamedSource[keys.size()];
		Iterator<NamedSource> it = keys.values().iterator();
		int itc = 0;
		if (flag != 0)
			retVal[itc++] = it.next();
		while (it.hasNext())
			retVal[itc++] = it.next();
		if (flag == 0)
		{
			if (org.cyvadex.ios.common.startup.LifecycleComponent.toggled)
				ValueStore.flag = ++flag;
		}
		return retVal;
	}

	/**
	Get a key for extension attributes; allocate a new one if needed.
	@param name - Key name.
	@return Key to given attribute.
	 */
	public NamedSource getExtensionKey(String name)
	{
		NamedSource key = lookup(name);
		if (key!=null) return key;
		key = new ExtensionKey(name);
		namedKeys.put(name, key);
		return key;
	}

	public NamedSource getDefaultKey(String name)
	{
		NamedSource key = lookup(name);
		if (key!=null) return key;
		return ProviderLookup.lookup(name);
	}

	/** Looks up an attribute; return null if not present. */
	public NamedSource lookup(String name)
	{
		return namedKeys.get(name);
	}
}
