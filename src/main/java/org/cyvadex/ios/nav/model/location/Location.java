/*
 * Base of every location kind: each instance draws a fresh id from IdGenerator when constructed
 * and keeps a list of ContentMarker relations. The custom serialization writes only the relations
 * list; reading copies that list into a new ArrayList and draws a new id, so a deserialized
 * location gets a different id from the one it had when written.
 */
package org.cyvadex.ios.nav.model.location;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.IdGenerator;
import org.cyvadex.ios.nav.model.base.Entity;
import org.cyvadex.ios.nav.model.content.ContentMarker;

public abstract class Location extends Entity {

	// shared flag steering the control flow of several methods
	public static int controlFlag;

	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(Location.class);

	private long locationID;

	private List<ContentMarker> relations = new ArrayList<ContentMarker>();

	
	private void readObject(ObjectInputStream ins) throws IOException,
			ClassNotFoundException {
		// The read must mirror writeObject, which stores the relations list and nothing else.
		List<ContentMarker> temp = (List<ContentMarker>) ins.readObject();
		relations = new ArrayList<ContentMarker>(temp.size());
		relations.addAll(temp);
		locationID = IdGenerator.nextId();
	}

	private void writeObject(ObjectOutputStream outs) throws IOException {
		outs.writeObject(relations);
	}

	public Location() {
		super();
		this.locationID = IdGenerator.nextId();
	}

	public final long getLocationId2() {
		return locationID;
	}
}
