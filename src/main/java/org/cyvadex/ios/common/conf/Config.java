package org.cyvadex.ios.common.conf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend der Konfiguration, das {@link Configuration2} erzeugt. Jeder
 * Schlüssel hält einen Wert je {@link KeyType}; gültig ist der Wert der
 * höchsten belegten Stufe ({@link KeyType#FIRST} ist die niedrigste,
 * {@link KeyType#SIXTH} die höchste). Werte ohne Stufe liegen auf
 * {@link KeyType#FOURTH}, Vorgabewerte eines Listeners auf
 * {@link KeyType#FIRST}. Die {@link ConfigListener} eines Schlüssels hören
 * jede Änderung seines gültigen Werts.
 * 
 * @see Configuration2
 * @see KeyType
 */
final class Config extends ConfigurationProvider implements
		ConfigurationBackend {

	private static final KeyType[] LAYERS = { KeyType.FIRST, KeyType.SECOND,
			KeyType.THIRD, KeyType.FOURTH, KeyType.FIFTH, KeyType.SIXTH };

	/** Werte je Schlüssel, Index wie {@link #LAYERS}. */
	private final Map<String, String[]> values =
			new LinkedHashMap<String, String[]>();

	private final Map<String, List<ConfigListener>> listeners =
			new HashMap<String, List<ConfigListener>>();

	Config() {
		super();
	}

	private static int layer(KeyType t) {
		for(int i = 0; i < LAYERS.length; i++) {
			if(LAYERS[i] == t)
				return i;
		}
		throw new IllegalArgumentException(String.valueOf(t));
	}

	private static String effective(String[] layers) {
		if(layers != null)
			for(int i = layers.length - 1; i >= 0; i--) {
				if(layers[i] != null)
					return layers[i];
			}
		return null;
	}

	private synchronized List<ConfigListener> listenersOf(String p) {
		List<ConfigListener> l = listeners.get(p);
		return l == null ? new ArrayList<ConfigListener>()
				: new ArrayList<ConfigListener>(l);
	}

	/**
	 * Trägt einen Wert auf einer Stufe ein und meldet eine Änderung des
	 * gültigen Werts den Listenern. Lehnt ein Listener ab, bleibt der alte
	 * Wert stehen.
	 */
	private boolean store(String p, String v, int layer) {
		String before;
		String after;
		String previous;
		synchronized(this) {
			String[] layers = values.get(p);
			if(layers == null) {
				layers = new String[LAYERS.length];
				values.put(p, layers);
			}
			before = effective(layers);
			previous = layers[layer];
			layers[layer] = v;
			after = effective(layers);
		}
		if(after == null ? before == null : after.equals(before))
			return true;
		boolean accepted = true;
		for(ConfigListener l : listenersOf(p)) {
			accepted &= l.onChange(p, after);
		}
		if(!accepted)
			synchronized(this) {
				values.get(p)[layer] = previous;
			}
		return accepted;
	}

	/**
	 * Meldet einen Listener an und übergibt ihm den gültigen Wert.
	 */
	private boolean attach(String p, String v, ConfigListener l) {
		String value;
		synchronized(this) {
			if(!values.containsKey(p))
				values.put(p, new String[LAYERS.length]);
			String[] layers = values.get(p);
			if(effective(layers) == null)
				layers[0] = v;
			value = effective(layers);
		}
		if(l == null)
			return true;
		boolean accepted;
		if(l instanceof ConfigValueListener) {
			accepted = ((ConfigValueListener) l).onValueLoaded(p, value);
			if(accepted && l instanceof Validatable)
				accepted = ((Validatable) l).isValid();
		} else {
			accepted = l.onChange(p, value);
		}
		if(accepted)
			synchronized(this) {
				List<ConfigListener> list = listeners.get(p);
				if(list == null) {
					list = new ArrayList<ConfigListener>();
					listeners.put(p, list);
				}
				if(!list.contains(l))
					list.add(l);
			}
		return accepted;
	}

	/** Meldet die {@link ConfigValueListener} eines Schlüssels. */
	private boolean refresh(String p) {
		boolean result = true;
		for(ConfigListener l : listenersOf(p)) {
			if(l instanceof ConfigValueListener)
				result &= ((ConfigValueListener) l).onRefresh(p);
		}
		return result;
	}

	@Override
	public synchronized void register(String kw, ConfigListener l) {
		List<ConfigListener> list = listeners.get(kw);
		if(list != null) {
			list.remove(l);
			if(list.isEmpty())
				listeners.remove(kw);
		}
	}

	@Override
	public synchronized boolean hasEntry(String p) {
		return effective(values.get(p)) != null;
	}

	@Override
	public boolean addValue(String p, String v) {
		return store(p, v, layer(KeyType.FOURTH));
	}

	@Override
	public boolean addTypedValue(String p, String v, KeyType t) {
		return store(p, v, layer(t));
	}

	@Override
	public boolean addTypedValue(String p, String v, KeyType t,
			ConfigListener l) {
		return store(p, v, layer(t)) & attach(p, v, l);
	}

	@Override
	public boolean addValue(String p, String v, ConfigListener l) {
		return attach(p, v, l);
	}

	@Override
	public synchronized String getValue(String p, String dv) {
		String v = effective(values.get(p));
		return v == null ? dv : v;
	}

	@Override
	public synchronized String getValue(String p, String dv, KeyType f) {
		String[] layers = values.get(p);
		String v = layers == null ? null : layers[layer(f)];
		return v == null ? dv : v;
	}

	@Override
	public boolean removeEntry(String p) {
		synchronized(this) {
			if(values.remove(p) == null)
				return false;
		}
		return refresh(p);
	}

	@Override
	public boolean removeValue(String p, String v, ConfigListener l) {
		return attach(p, v, l);
	}

	@Override
	public synchronized String findValue(String p) {
		return effective(values.get(p));
	}

	@Override
	public String findValue(String p, String dv) {
		return getValue(p, dv);
	}

	@Override
	public String findValue(String p, String dv, ConfigListener l) {
		attach(p, dv, l);
		return getValue(p, dv);
	}

	/**
	 * Frischt einen Schlüssel auf: seine {@link ConfigValueListener} werden
	 * benachrichtigt.
	 */
	@Override
	public boolean touch(String p) {
		return refresh(p);
	}

	@Override
	public synchronized Map<String, String> getEntries(KeyType t) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		for(Map.Entry<String, String[]> e : values.entrySet()) {
			String v = t == null ? effective(e.getValue())
					: e.getValue()[layer(t)];
			if(v != null)
				result.put(e.getKey(), v);
		}
		return result;
	}

	@Override
	public synchronized List<String> getKeys(KeyType t) {
		return new ArrayList<String>(getEntries(t).keySet());
	}

	@Override
	protected void doShutdown() {
		synchronized(this) {
			values.clear();
			listeners.clear();
		}
	}
}
