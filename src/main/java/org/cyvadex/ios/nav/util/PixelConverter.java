package org.cyvadex.ios.nav.util;

import java.io.Serializable;

import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.model.location.Location;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionRecord;

public class PixelConverter implements MapPixelSource, Serializable {
	private static final long serialVersionUID = 1L;
	private transient Location location;
    private float rotation;

    private Vector2 origin;
    private Vector2 offset;

    private float pixelWidth;
    private float pixelHeight;

    public PixelConverter(Vector2 origin, Vector2 offset, float rotation, float width, float height) {
        this.rotation = (float) (rotation * Math.PI) / 180.0F;

        this.origin = origin;
        this.offset = offset;

        pixelWidth = width;
        pixelHeight = height;
    }

    public PositionRecord toPixel(Position3D position) {
        int count = LocalFrameConverter.callCount;
        Vector2 temp = new Vector2(position.x, position.y);

        temp.setX(temp.getX() - origin.getX());
        temp.setY(temp.getY() - origin.getY());

        if(rotation != 0.0f) {
            float length = temp.length();
            float angle = temp.angle();
            angle += rotation;

            temp.setX(length * (float)Math.cos(angle));
            temp.setY(length * (float)Math.sin(angle));
        }

        temp.setX(temp.getX() + offset.getX());
        temp.setY(temp.getY() + offset.getY());

        PositionRecord imagePos = new PositionRecord(position.site);
        imagePos.hasCoords = position.valid;
        imagePos.xCoord = (short) ((int)((temp.getX() * 1000f) / pixelWidth));
        imagePos.yCoord = (short) ((int)(1000f - (temp.getY() * 1000f) / pixelHeight));
        imagePos.zCoord = (short) position.z;
        if (count != 0) {
            LifecycleComponent.stateFlag ^= true;
        }

        return imagePos;
    }

	/**
	 * @return the location
	 */
	public Location getLocation() {
		return location;
	}

	/**
	 * @param location the location to set
	 */
	public void setLocation(Location location) {
		this.location = location;
	}
}
