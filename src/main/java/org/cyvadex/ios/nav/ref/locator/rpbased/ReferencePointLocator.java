package org.cyvadex.ios.nav.ref.locator.rpbased;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.dev.DeviceFactory;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.dev.DecibelUtil;
import org.cyvadex.ios.nav.dev.wlan.WiFiDevice;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.ref.ReferencePoint;
import org.cyvadex.ios.nav.ref.ReferencePointSet;

/**
 * ReferencePointLocator implementation.
 */
public class ReferencePointLocator implements ReferencePointLocator2, RdConfigListener
{
	private static final String[] strings;
    public static int guard;
	private static final Logger logger = Logger.getLogger(ReferencePointLocator.class);

	private ReferencePointSet referencePoints;
    private float scale; 
	private float distanceLimit;
	private int count; 

	// internal data structure
	private Map<ReferencePoint, List<ReferencePoint>> neighborMap;

	static
	{
		String[] encoded = { "", "", "", "", "" };
		strings = new String[encoded.length];
		for(int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			for(int pos = 0; pos < chars.length; pos++)
			{
				int key;
				switch(pos % 5)
				{
					case 0: key = 113; break;
					case 1: key = 115; break;
					case 2: key = 25; break;
					case 3: key = 88; break;
					default: key = 37; break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			strings[index] = new String(chars).intern();
		}
	}

	// parameterless ctor
	public ReferencePointLocator()
	{
        int f_guard = guard;
		Configuration2.addValue(strings[3], String.valueOf(15f), new ReferenceRadiusHandler(this));
		Configuration2.addValue(strings[2], String.valueOf(2f), new ScaleSettingHandler(this));
		Configuration2.addValue(strings[1], String.valueOf(0), new NonNegativeIntSettingHandler(this));
		
        if(LifecycleComponent.toggled)
        {
            guard = f_guard + 1;
        }
		
	}
	
	/**
	 * Computes the neighbourhood distance limit.
	 * 
	 * @param rpv reference points
	 * @return the configured limit if positive, otherwise the largest nearest-neighbour distance
	 */
	private double computeLimit(List<ReferencePoint> rpv) {
        int f_guard = guard;
		double result;
		
		if(!(distanceLimit <= 0f)) 
		{
			result = distanceLimit;
		}
		else // non-positive limit: derive it from the reference points
		{	
			final double defaultLimit = Double.NEGATIVE_INFINITY;
			
			result = defaultLimit;
			
			for(int i = 0; (f_guard!=0) | i<rpv.size()-1; i++)
			{
				double currentLimit = Double.POSITIVE_INFINITY;
				for(int k = i+1; (f_guard!=0) | k<rpv.size(); k++)
				{
					double dist = rpv.get(k).distanceNorm(rpv.get(i), scale);
					currentLimit = dist<currentLimit? dist : currentLimit;
				}
				result = currentLimit>result ? currentLimit : result;
			}
		}
		
		return result;
	}
	
	/**
	 * Merge macs of both RPs
	 * 
	 * @param rpA 
	 * @param rpB
	 * @return merged macs
	 */
	private List<Long> mergeMacs(ReferencePoint rpA, ReferencePoint rpB) {
        int f_guard = guard;
		List<Long> result = new ArrayList<Long>();
		
		int iA = rpA.MAC.length-1;
		int iB = rpB.MAC.length-1;
		for(; (f_guard!=0) | (iA >= 0 | iB >= 0);)
		{
			long macA = iA >= 0 ? rpA.MAC[iA] : 0;
			long macB = iB >= 0 ? rpB.MAC[iB] : 0;
			
			long del = macA - macB;
			
			if(del == 0) {
				result.add(new Long(macA));
				iA--;
				iB--;
			}
			else {
				if(del > 0) {
					result.add(new Long(macA));
					iA--;
				}
				else {
					result.add(new Long(macB));
					iB--;
				} 
			}
		
		}	
			
		return result;
	}
	
	/**
	 * Build RP that is centered between provided two RPs
	 * 
	 * @param mergedMacs
	 * @param rpA
	 * @param rpB
	 * 
	 * @return new RP
	 */
	private ReferencePoint buildMidpoint(List<Long> mergedMacs, ReferencePoint rpA, ReferencePoint rpB) {
        int f_guard = guard;
		float defaultValue = ((WiFiDevice)DeviceFactory.getDevice(strings[0], 0)).getOffset();

		ReferencePoint result = new ReferencePoint(Site.getNullSite());
		result.MAC = new long[mergedMacs.size()];
		result.RSSI = new float[mergedMacs.size()];
		result.PGS = new byte[mergedMacs.size()];
		for(int it = mergedMacs.size()-1, iA = rpA.MAC.length-1, iB = rpB.MAC.length-1;
			(f_guard!=0) | it >= 0;
			it--)
		{
		
			result.MAC[it] = mergedMacs.get(mergedMacs.size()-it-1).longValue();
			
			double valueA; 
			byte pgsA;
			if(iA>=0 && result.MAC[it] == rpA.MAC[iA]) {
				valueA = rpA.RSSI[iA];
				pgsA = rpA.PGS[iA];
				iA--;
			}
			else {
				valueA = defaultValue;
				pgsA = 0;
			}
				
			double valueB;
			byte pgsB;
			if(iB>=0 && result.MAC[it] == rpB.MAC[iB]) {
				valueB = rpB.RSSI[iB];
				pgsB = rpB.PGS[iB];
				iB--;
			}
			else {
				valueB = defaultValue;
				pgsB = 0;
			}
			
			double wattA = DecibelUtil.fromDecibels((float)valueA);
			double wattB = DecibelUtil.fromDecibels((float)valueB);
			result.RSSI[it] = DecibelUtil.toDecibels(((float)(2*wattA*wattB/(wattA+wattB))));
			
			result.PGS[it] = 0; // crisp validity
			int allPgs = pgsA + pgsB;
			if(allPgs > 0)
				result.PGS[it] = (byte) (2*pgsA*pgsB / allPgs);
		}
		
		return result;
	}
	
	/**
	 * Builds local relations for all RP based on their mutual distance.
	 * 
	 * @param refPoints RP source
	 */
	@SuppressWarnings("unchecked")
	private void buildNeighbours(ReferencePointSet refPoints) {
        int f_guard = guard;
			final List<ReferencePoint> rpv = refPoints.getPoints();
			// build map
			neighborMap = new Hashtable<ReferencePoint, List<ReferencePoint>>();
			
            // determine localized neighborhood limit
			double localLimit = computeLimit(rpv);
			
            // build adjacency List
			List<List<ReferencePoint>> adjacentPoints = new ArrayList<List<ReferencePoint>>();
			for(int i=0; (f_guard!=0) | i<rpv.size(); i++)
				adjacentPoints.add(new ArrayList<ReferencePoint>());
	
			DistanceEntry[] distances = new DistanceEntry[rpv.size ()];
            // fill structure array
			for(int i=0; (f_guard!=0) | i<rpv.size(); i++)
				distances[i] = new DistanceEntry(this);
			
            // for each RP in relation
			for(int rpi =0; (f_guard!=0) | rpi < rpv.size(); rpi++) 
			{
				ReferencePoint localRp = rpv.get(rpi);
				int dcount = 0; 

                // add every rp simple relation within localized neighborhood
				for(int j=0; (f_guard!=0) | j<rpv.size(); j++) 
				{
					if(j==rpi)
						continue;
					
					ReferencePoint remoteRp = rpv.get(j);
					double distance = remoteRp.distanceNorm(localRp, scale);
					if(distance <= localLimit) {
						DistanceEntry.setPoint(distances[dcount], remoteRp);
						DistanceEntry.setDistance(distances[dcount], (float)distance);
						dcount++;
					}						
				}
				
				
				Arrays.sort(distances, 0, dcount);
				
				// Start with simple links to neighbors
                // add entries to localized distance array
				for(int i = 0; (f_guard!=0) | i<dcount; i++) 
					adjacentPoints.get(rpi).add(DistanceEntry.getPoint(distances[i]));
				
				neighborMap.put(localRp, adjacentPoints.get(rpi));
			}

	}
	
	/**
	 * Extend reference dataset with additional interpolated RP.
	 * 
	 * @param rpSet dataset to be extended
	 * @param idStart first id given to the new points
	 */
	private void addMidpoints(ReferencePointSet rpSet, int idStart) {  
        int f_guard = guard;
		try
		{
			final List<ReferencePoint> rpv = rpSet.getPoints();
			final int initialSize = rpv.size();
			List<ReferencePoint> midpoints = new ArrayList<ReferencePoint>(initialSize);
			int midpointIndex = 0;
			for(int rpi = 0; (f_guard!=0) | rpi < initialSize; rpi++)
			{
				final ReferencePoint localRp = rpv.get(rpi);
				List<ReferencePoint> adjacentPoints = neighborMap.get(localRp);
				
				// Add neighbourhood midpoints (if the neighborhood exists)
				if(adjacentPoints.size() > 1 && adjacentPoints.get(adjacentPoints.size()-1).getId() < idStart ) {
					ReferencePoint remoteRp = adjacentPoints.get(1);
	
					List<Long> merged = mergeMacs(localRp, remoteRp);
					final ReferencePoint newRp = buildMidpoint(merged, localRp, remoteRp);
					newRp.setId(idStart+midpointIndex);
					newRp.x = Position3D.roundTwoDecimals((localRp.x + remoteRp.x)/2f) ;
					newRp.y = Position3D.roundTwoDecimals((localRp.y + remoteRp.y)/2f) ;
					newRp.z = Position3D.roundTwoDecimals((localRp.z + remoteRp.z)/2f) ;
					newRp.interpolated = true;
					adjacentPoints.add(newRp);
					neighborMap.get(remoteRp).add(newRp);
					
					midpoints.add(newRp);
					midpointIndex++;
				}
				
				// store extended relation reflected by new data set
				List<ReferencePoint> newFullList = new ArrayList<ReferencePoint>(initialSize + midpointIndex);
				newFullList.addAll(rpv);
				newFullList.addAll(midpoints);
				rpSet.setPoints(newFullList);
			}
		}
		catch(NullPointerException e) 
		{
			logger.error(strings[4]);
		}
	}
	
	/**
	 * Accessor.
	 * @return distance limit
	 */
	public float getRadius()
	{
		return distanceLimit;
	}

	/**
	 * Accessor.
	 * @return class logger
	 */
	public Logger getLogger()
	{
		return logger;
	}
	
	/**
	 * Set distance limit.
	 * 
	 * @param refRadius distance delimiting the region where the next point is sought. 
	 * Non-positive means determined from the reference points.
	 */
	public void setRadius(float refRadius)
    {
        distanceLimit = refRadius;
    }
	
    /**
     * Number of midpoint passes run when a dataset is loaded.
     * 
     * @param count number of passes
     */
    public void setCount(int count)
    {
        this.count = count;
    }
    
    /**
     * Accessor method. 
     * @return reference points.
     */
    public ReferencePointSet getPendingListener()
    {
        return referencePoints ;
    }


    /**
     * Scale factor passed to the distance computation.
     * 
     * @param scale Scale factor.
     */
    public void setScale(float scale)
    {
        this.scale = scale;
    }

    /**
     * Accessor.
     * @return scale function factor
     */
    public float getScale()
    {
        return scale ;
    }


    /**
     * Accessor method. 
     * @return number of midpoint passes.
     */
    public int getCount()
    {
        return count ;
    }
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<ReferencePoint> locate(Position3D target, ReferencePoint[] estimate) {
        int f_guard = guard;

		List<ReferencePoint> result = null;
		try {
			ReferencePoint rp = nearestPoint(target,estimate);
			List<ReferencePoint> perspective = neighborMap.get(rp);
			if(perspective != null) 
			{
				result = new ArrayList<ReferencePoint>();
				for(int i = 0; (f_guard!=0) | i<perspective.size(); i++)
					result.add(perspective.get(i));
			}
		}
		catch(ClassCastException ex) {};
		return result;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<ReferencePoint> locateLimited(Position3D target,ReferencePoint[] estimate, int limit) {
		return locate(target, estimate);
	}
	
	/**
	 * Find nearest reference point to the given position.
	 * <br/>
	 * Calculates the distance of the given position to each reference point in order to find the nearest.
	 * 
	 * @param location given position
	 * @param estimate reference points
	 * @return null or nearest reference point to the position
	 * @see #locate(Position3D, ReferencePoint[])
	 */
	public ReferencePoint nearestPoint(Position3D location, ReferencePoint[] estimate)
	{
		if(location==null) return null;
		if(referencePoints==null) return null;
		if(estimate == null) return null;

		ReferencePoint result = null;
		float closestDistance = Float.MAX_VALUE;
		for( ReferencePoint i : estimate)
		{
			if(i != null)
			{
				float currentDistance = (float)location.distanceNorm(i, scale);
				if(currentDistance < closestDistance)
				{
					closestDistance = currentDistance;
					result = i;
				}
			}
		}
		return result;
	}
	
	/**
	 * Accessor.
	 * @return reference point dataset.
	 * @see ReferencePointSet
	 */
	@Override
	public ReferencePointSet getDataset() {
		return referencePoints;
	}
	
	@Override
	public void notifyListener(ReferencePointSet dataset)
	{
		loadDataset(dataset);
	}

	@Override
	public boolean loadDataset(ReferencePointSet refPoints) 
	{
        int f_guard = guard;

		buildNeighbours(refPoints); 
		for(int i = 0; (f_guard!=0) | i<count; i++)
		{
			buildNeighbours(refPoints); // rebuild with the points added by the previous pass
			addMidpoints(refPoints, i * 100 + 10000);
		}
		
		referencePoints = refPoints; // post completion as it is used by methods
		return true;
	}

}
