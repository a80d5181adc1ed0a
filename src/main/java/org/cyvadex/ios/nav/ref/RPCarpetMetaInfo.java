package org.cyvadex.ios.nav.ref;

import java.io.Serializable;

/**
 * Container for reference point meta data
 *
 */
public class RPCarpetMetaInfo implements Serializable {

	private static final long serialVersionUID = -4469359463213349760L;

	/**
	 * @return the nextReferencePointID
	 */
	public final int getNextReferencePointID() {
		return nextReferencePointID;
	}
	/**
	 * @param nextReferencePointID the nextReferencePointID to set
	 */
	public final void setNextReferencePointID(int nextReferencePointID) {
		this.nextReferencePointID = nextReferencePointID;
	}

	/**
	 * @return the numberOfReferencePoints
	 */
	public final int getNumberOfReferencePoints() {
		return numberOfReferencePoints;
	}
	/**
	 * @param numberOfReferencePoints the numberOfReferencePoints to set
	 */
	public final void setNumberOfReferencePoints(int numberOfReferencePoints) {
		this.numberOfReferencePoints = numberOfReferencePoints;
	}

	private int nextReferencePointID;
	
	private int numberOfReferencePoints;
}
