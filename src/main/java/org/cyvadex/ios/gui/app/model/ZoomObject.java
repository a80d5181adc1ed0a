/*
 * Serializable zoom state that keeps a defined offset, zoom level and zoom value alongside the
 * current ones. The shared centerOffset constant is the tuple (0.5, 0.5). Custom readObject and
 * writeObject handle the six instance fields in one fixed order, so the two methods must change
 * together.
 */
package org.cyvadex.ios.gui.app.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.cyvadex.ios.common.util.RelativeTuple;

public class ZoomObject implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final RelativeTuple centerOffset = new RelativeTuple(0.5f, 0.5f);

	private RelativeTuple definedOffset;
	private byte definedZoomLevel;
	private float definedZoomValue;

	private RelativeTuple offset;
	private byte currentZoomLevel;
	private float currentZoomValue;

	/**
	 * This field is static, so it belongs to the class and is never part of the stream that
	 * writeObject produces.
	 */
	public static int serialCounter = 0;

	/**
	 * Reads the fields in exactly the order writeObject writes them: an offset object, a byte
	 * level and a float value, first for the defined state and then for the current one. Any
	 * mismatch shifts every later read, and a stream object that is not a RelativeTuple fails the
	 * cast.
	 */
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		definedOffset = (RelativeTuple)ois.readObject();
		definedZoomLevel = ois.readByte();
		definedZoomValue = ois.readFloat();
		offset = (RelativeTuple)ois.readObject();
		currentZoomLevel = ois.readByte();
		currentZoomValue = ois.readFloat();
	}

	/**
	 * Each offset goes through writeObject, so RelativeTuple must itself be serializable or this
	 * call throws.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException {
		oos.writeObject(definedOffset);
		oos.writeByte(definedZoomLevel);
		oos.writeFloat(definedZoomValue);
		oos.writeObject(offset);
		oos.writeByte(currentZoomLevel);
		oos.writeFloat(currentZoomValue);
	}
}
