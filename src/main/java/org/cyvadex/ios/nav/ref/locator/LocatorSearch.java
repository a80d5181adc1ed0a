package org.cyvadex.ios.nav.ref.locator;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.StartupFlags;
import org.cyvadex.ios.nav.pos.Position3D;

/**
 * Seeds particle sets with a grid of samples around a known position and copies
 * reference points into particle sets.
 */
public class LocatorSearch implements PositionConsumer {

	/** config keys and log text */
	private static final String[] labels = {decode(""),
									 decode(""),
									 decode(""),
									 decode("")
									};

    /** log emitter for this class */
    private static final Logger logger = Logger.getLogger(LocatorSearch.class);

    /** size passed to the reference point set built from a ReferenceSet */
    private int range;

    /** distance from a seeded position within which grid points are added */
    private int spacing;

    /** step between successive grid points on each axis */
    private int levels;

    /** xor-decodes a string constant */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int pos = i % 5;
            chars[i] = (char) ((pos == 0 ? 23 : pos == 1 ? 125 : pos == 2 ? 103 : pos == 3 ? 47 : 39) ^ chars[i]);
        }
        return new String(chars).intern();
    }

    public LocatorSearch() {
        boolean overrideFlag = DistanceWeightLocator.overrideFlag;
        range = 300;
        spacing = 10;
        levels = 1;
        
        IntSettingListener listener = new IntSettingListener(this);
        Configuration2.addValue(labels[2], Integer.toString(spacing), listener);
        Configuration2.addValue(labels[1], Integer.toString(levels), listener);
        Configuration2.addValue(labels[0], Integer.toString(range), listener);
        if (overrideFlag) {
            StartupFlags.toggled ^= true;
        }
    }

    /**
     * Removes samples farther than distance from the center on either axis, then adds a
     * zero-weight sample at each grid point around the center that the set does not already hold.
     * @param c the central point around which to perform the search
     * @param setin a set of Samples to be searched against
     * @param distance the distance from the central point within which to actually search
     * @param s the step between grid points on each axis
     */
	private void sweepArea(Position3D c, ParticleSet<Position3D> setin, int distance, int s) {
		// first, delete all points from the ParticleSet that are >distance from center
        for (SampleIterator<Position3D> sis = setin.iterator(); sis.hasNext(); ) {
            Position3D pos = sis.next();
            float xd = Math.abs(pos.x-c.x);
            float yd = Math.abs(pos.y-c.y);
            if (xd > distance || yd > distance) {
            	sis.remove();
            }
        }
		RpPointSet visitedSet = new RpPointSet(setin);

        // add a zero-weight sample at each grid point within distance of the center
        // unless the remaining samples already hold that point
    	for (int xd = -distance; xd <= distance; xd+=s) {
        	for (int yd = -distance; yd <= distance; yd+=s) {
        		Position3D compPos = new Position3D(c.x+xd,c.y+yd, c.z,c.site);
        		boolean notAlreadyThere = true;
                for (SampleIterator<Position3D> visitedPos = visitedSet.iterator(); visitedPos.hasNext(); ) {
                		Position3D position = visitedPos.next();
                		if (Math.abs(compPos.x-position.x) < 0.001
                				&& Math.abs(compPos.y-position.y) < 0.001) {
                			notAlreadyThere = false;
                			break;
                		}
                	}
                if (notAlreadyThere == true) {
    				setin.add(compPos, 0.0f);
                }
         	}
        } 
        setin.normalize();
    }


    /**
     * Adds the given position to an active set with full weight and sweeps the area around it.
     * @param set the Sample set to seed
     * @param pos the position to seed the search with
     */

    private void seedSearch(ParticleSet<Position3D> set, Position3D pos) {
    	if (!set.isEmpty()) {
    		return;
    	}
    	Position3D pointData = new Position3D(pos);
    	pointData.valid = true;
    	
		set.add(pointData, 1.0f);

		if(logger.isInfoEnabled()) {
			StringBuilder sb =  new StringBuilder(labels[3]).append(pointData.toString());
			logger.info(sb.toString());
		}
		sweepArea(pointData, set, spacing, levels);	
		set.normalize();
    }

    /**
     * Copies the points of src with their weights into dst if dst is active, then normalizes dst.
     * @param dst the Sample set within which to store the points
     * @param src the set of points to be loaded into the sample set
     */
    private void copyPoints(ParticleSet<Position3D> dst, ParticleSet<Position3D> src) {
    	boolean overrideFlag = DistanceWeightLocator.overrideFlag;
    	if (dst.isEmpty()) {
    		SampleIterator<Position3D> it3 = src.iterator();
    		if (overrideFlag) {
    			dst.add(it3.next(), it3.getWeight());
    		}
    		while (it3.hasNext()) {
    			Position3D next = it3.next();
        		dst.add(next,it3.getWeight());
    		}
    		dst.normalize();
    	}
    }

    
	/**
	 * updates the size passed to the reference point set.
	 * @param i the new range
	 */
	static void setRange(LocatorSearch search, int i) {
		search.range = i;
	}
	
	/**
	 * updates the distance from a seeded position within which grid points are added.
	 * @param i the new distance
	 */
	static void setSpacing(LocatorSearch search, int i) {
		search.spacing = i;
	}

	/**
	 * updates the step between grid points.
	 * @param i the new step
	 */
	static void setLevels(LocatorSearch search, int i) {
		search.levels = i;
	}

	@Override
	public final void onEvent(ParticleSet<? extends Position3D> particles, LocatorEvent update) {
		if (update instanceof PositionRecord) {
			PositionRecord posRecord = (PositionRecord)update;

			seedSearch((PositionProvider)particles, posRecord.getPosition());
			if (!DistanceWeightLocator.overrideFlag) {
				return;
			}
        }

        if (update instanceof ReferenceSet) {
            ReferenceSet refSet = (ReferenceSet)update;
            RpPointSet dataPoints = new RpPointSet(refSet.getPoints(), range);
            
            copyPoints((PositionProvider)particles, dataPoints);
        }
	}
}
