package org.cyvadex.ios.nav.ref;

/**
 * An extended {@link ReferencePoint} which stores the data quality
 *
 */
public class RatedReferencePoint extends ReferencePoint {

	private static final long serialVersionUID = 1L;

	protected RatedReferencePoint() {
		super(null);
	}

	private int quality;
}
