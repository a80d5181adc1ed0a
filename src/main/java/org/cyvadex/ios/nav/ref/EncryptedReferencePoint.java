package org.cyvadex.ios.nav.ref;

import org.cyvadex.ios.common.util.sec.crypto.PolyPoint;

/**
 * An extended {@link ReferencePoint} which carries an encrypted position
 * together with its encryption state and shares.
 *
 */
public class EncryptedReferencePoint extends ReferencePoint {

	private static final long serialVersionUID = 1L;

	protected EncryptedReferencePoint() {
		super(null);
	}

	private float[] encryptedPosition;
	
	private boolean isStillEncrypted;
	
	private PolyPoint[] publicShares;
	
	private int threshold;
	
	private boolean[] isKeyPart;
}
