package org.cyvadex.ios.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A message passed between navigation sessions: its level, a serialized value, the stamp of the
 * session it comes from and the stamps of the sessions it is meant for.
 */
public class Record implements Serializable {
	private static final long serialVersionUID = 1L;

	private final Level level;
	private String value;
	private Stamp parent;
	private final List<Stamp> children = new ArrayList<Stamp>();

	public Record(Level level) {
		this.level = level;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setParent(Stamp parent) {
		this.parent = parent;
	}

	public void addChild(Stamp child) {
		children.add(child);
	}

	public List<Stamp> getChildren() {
		return children;
	}
}
