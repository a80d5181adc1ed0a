package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.apache.log4j.Logger;
import org.cyvadex.ios.nav.ref.ReferencePointSet;

/**
 * The settings of a reference point neighbourhood locator its configuration handlers change.
 */
interface RdConfigListener {

	/** @return the number of midpoint passes run when a dataset is loaded */
	int getCount();

	void setCount(int count);

	/** @return the radius of the neighbourhood, non-positive to derive it from the points */
	float getRadius();

	void setRadius(float radius);

	/** @return the scale factor of the distance computation */
	float getScale();

	void setScale(float scale);

	Logger getLogger();

	/** @return the loaded dataset that has to be rebuilt after a change, or null */
	ReferencePointSet getPendingListener();

	/**
	 * rebuilds the given dataset with the current settings
	 * 
	 * @param dataset the dataset to rebuild
	 */
	void notifyListener(ReferencePointSet dataset);
}
