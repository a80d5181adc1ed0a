package org.cyvadex.ios.nav;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.api.Entity2;
import org.cyvadex.ios.common.api.Identity;
import org.cyvadex.ios.nav.api.TaggedIdentity;
import org.cyvadex.ios.nav.data.Base64Data;
import org.cyvadex.ios.nav.data.HexData;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionWGS84;

/** This class handles Message type to java type conversion */
public final class ApiConverter {
	private ApiConverter() { }

	/** This method returns the given string unchanged, null stays null */
	public static String orNull(String value) {
		if(value == null)
		{
			return null;
		}
		else
		{
		return value;
		}
	}

	//===================== Message type -> component pool -> component =====================
	
	/** This method returns the correct Java Component for a given Message type instance using the component pool */
	public static ItemKey toLocation(Identity location) {
		//check if provided location is valid and was assigned by component
		if (location == null || !(location instanceof TaggedIdentity))
		{
			return null;
		}

		//get TaggedIdentity type
		TaggedIdentity taggedLocation = (TaggedIdentity) location;

		//get component from pool
		Object fetched = ObjectCache.getObject(taggedLocation.getId());

		//if object is in component pool, just return the loaded component
		if (fetched != null)
		{
			return (ItemKey) fetched;
		}

		//if object doesn't exist anymore, return null and log error
		log.error(new StringBuilder(errorPrefix).append(location.getIdentity()).append("")
		.append(location.getName()).append("").append(location.getDescription())
		.toString());
		return null;
	}
	
	/** This method returns the correct Java Component for a given Message type instance using the component pool */
	public static Base64Data toBase64Data(org.cyvadex.ios.nav.api.data.Base64Data data) {
		//if data is null, just return null (could easily happen)
		if (data == null)
		{
			return null;
		}
		//get component from pool
		Object fetched = ObjectCache.getObject(data.getId());

		//if object is in component pool, just return the loaded component
		if (fetched != null)
		{
			return (Base64Data) fetched;
		}

		//if object isn't in component pool, just create it
		Base64Data result = new Base64Data(data.getData());

		//set timestamp
		result.setTimeStamp(data.getTimestamp());

		//add new component to component pool and return
		ObjectCache.put(data.getId(), data, result);
		return result;
	}

	/** This method returns the correct Java Component for a given Message type instance using the component pool */
	public static HexData toHexData(org.cyvadex.ios.nav.api.data.HexData data) {
		//if data is null, just return null (could easily happen)
		if (data == null)
		{
			return null;
		}
		//get component from pool
		Object fetched = ObjectCache.getObject(data.getId());

		//if object is in component pool, just return the loaded component
		if (fetched != null)
		{
			return (HexData) fetched;
		}

		//if object isn't in component pool, just create it
		HexData result = new HexData(data.getData());

		//set timestamp
		result.setTimeStamp(data.getTimestamp());

		//add new component to component pool and return
		ObjectCache.put(data.getId(), data, result);
		return result;
	}

	/** This method returns the correct Java Component for a given Message type instance using the component pool */
	public static Position3D toPosition3D(org.cyvadex.ios.nav.api.pos.Position3D position) {
	
			if (position == null)
			{
				return null;
			}
	
			//get component id holder
			Entity2 entity = (Entity2) position;
	
			//get component from pool
			Object tempObj = ObjectCache.getObject(entity.getId());
	
			//if object is in component pool, just return the loaded component
			if (tempObj != null)
			{
				return (Position3D) tempObj;
			}
	
			//if object isn't in component pool, just create a new instance
	
			//check if provided position is valid
			if (position.isValid())
			{
				//create position on the named site for valid positions
				Position3D temp = new Position3D(position.getX(), position.getY(), position.getZ(), ModelRegistry.rootLocation
				.findSite(position.getSiteName()));
	
				//set timestamp
				temp.timestamp = position.getTimeStamp();
	
				//set valid flag correctly
				temp.valid = position.isValid();
	
				//update id
				entity.setId(temp.getCreationTime());
	
	
				//add new position to component pool and return if not in verbose mode
				ObjectCache.put(temp.getCreationTime(), position, temp);
				if (!ProjectionState.verbose)
				{
					return temp;
				}
	
			}
	
	
			//create position on the null site for invalid positions or in verbose mode
			Position3D temp = new Position3D(position.getX(), position.getY(), position.getZ(), Site.getNullSite());
	
			//set timestamp
			temp.timestamp = position.getTimeStamp();
	
			//set valid flag correctly
			temp.valid = position.isValid();
	
	
			//do not add exemplar for invalid or verbose position
			return temp;
		}

	/** This method returns the correct Java Component for a given Message type instance using the component pool */
	public static PositionWGS84 toPositionWGS84(org.cyvadex.ios.nav.api.pos.PositionWGS84 position) {
	
	        if (position == null)
	        {
	            return null;
	        }
	
	        //get component id holder
	        Entity2 entity = (Entity2) position;
	
	        //get component from pool
	        Object tempObj = ObjectCache.getObject(entity.getId());
	
	        //if object is in component pool, just return the loaded component
	        if (tempObj != null)
	        {
	            return (PositionWGS84) tempObj;
	        }
	
	        //if object isn't in component pool, just create a new instance
	        final PositionWGS84 temp = new PositionWGS84(position.getLatitude(), position.getLongitude(), position.getAltitude());
	
	        //set northing and easting flags correctly
	        temp.isNorthing = position.isNorthing();
	        temp.isEasting = position.isEasting();
	
	        //set valid flag correctly
	        temp.isValid = position.isValid();
	
	
	        //check if provided position is valid
	        if (position.isValid())
	        {
	
	            //update id
	            entity.setId(temp.getTimestamp());
	
	            //add new position to component pool and return
	            ObjectCache.put(temp.getTimestamp(), position, temp);
	            return temp;
	        }
	
	        //do not add exemplar for invalid position
	        return temp;
	    }

	//======================= constants =========================================================	

	//prefix of the error message for unknown locations
	private static final String errorPrefix = "".intern();
	
	//=========================== Logger ========================================================

	/** Logger */
	private static final Logger log = Logger.getLogger(ApiConverter.class);

}
