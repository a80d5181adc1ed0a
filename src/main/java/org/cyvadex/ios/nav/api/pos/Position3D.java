package org.cyvadex.ios.nav.api.pos;

/**
 * A position of the public API given by x, y and z on a named site.
 */
public interface Position3D extends Position {
	String getSiteName();

	float getX();

	float getY();

	float getZ();
}
