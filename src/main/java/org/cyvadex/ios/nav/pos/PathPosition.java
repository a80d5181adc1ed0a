/*
 * Position3D with an added integer posType; the protected constructor starts from an empty copy.
 */
package org.cyvadex.ios.nav.pos;

public class PathPosition extends Position3D {
	private static final long serialVersionUID = 1L;
	public int posType;
	@Override
	public String toString() {
		return super.toString();
	}
	
	protected PathPosition() {
		super((Position3D)null);
	}

}
