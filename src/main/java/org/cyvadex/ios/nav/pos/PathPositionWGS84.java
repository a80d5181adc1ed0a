/*
 * PositionWGS84 with an added integer posType; the string form is the parent's.
 */
package org.cyvadex.ios.nav.pos;

public class PathPositionWGS84 extends PositionWGS84 {
	private static final long serialVersionUID = 1L;
	public int posType;
	@Override
	public String toString() {
		return super.toString();
    }


}
