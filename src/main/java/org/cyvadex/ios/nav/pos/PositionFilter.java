/*
 * Smooths 3D positions with one ButterworthFilter per axis. filter rebuilds the three axis filters
 * from the configured value and replays the input set through them. update feeds in each newly
 * added valid position, and process reads the filters' current outputs. A configuration change
 * clears the axis filters through FilterConfigListener, so filter must run again before process or
 * update uses them.
 */
package org.cyvadex.ios.nav.pos;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.util.ButterworthFilter;

/**
 * A Butterworth position filter.
 */
public final class PositionFilter implements PositionListener, PositionProcessor {
	private static final String[] filterStrings;
	private static final double[] coefficients;
	private static final String[] configStrings;
	ButterworthFilter filterX, filterY, filterZ;
	String configValue;
	private Site site;
	
	/**
	 * Create a new position filter.
	 */
	public PositionFilter() {
		super();
		site = Site.getNullSite();
		String[] cs = configStrings;
		// Configuration changes under configStrings[1] and configStrings[0] reset configValue and
		// the axis filters.
		Configuration2.addValue(cs[1], cs[0], new FilterConfigListener(this));
	}
	
	@Override
	public Position3D process(Position3D[] inputSet, int frameIndex) {
		Position3D outputPosition = new Position3D(site);

		outputPosition.x = (float)filterX.getOutput();
		outputPosition.y = (float)filterY.getOutput();
		outputPosition.z = (float)filterZ.getOutput();
		// The output is marked valid whatever the inputs were.
		outputPosition.valid = true;

		return outputPosition;
	}

	/* (non-Javadoc)
	 * @see org.cyvadex.ios.nav.pos.PositionProcessor#update(org.cyvadex.ios.nav.pos.Position3D, org.cyvadex.ios.nav.pos.Position3D)
	 */
	@Override
	public void update(Position3D a, Position3D b) {
		if(a != null) {
			if(b == null)
				return;
			// Only the added position a is fed into the filters; b is just checked for null.
			site = a.site;
			if(a.valid) {
				// Exceptions are dropped, so a failing sample is skipped without stopping the
				// caller.
				try {
					filterX.filter(a.x);
					filterY.filter(a.y);
					filterZ.filter(a.z);
				} catch(Exception e) { /* discard */ }
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.cyvadex.ios.nav.pos.PositionProcessor#filter(org.cyvadex.ios.nav.pos.Position3D[], int)
	 */
	@Override
	public void filter(Position3D[] inputSet, int frameIndex) {
		int flags = ProjectionBase.flags;
		// Any exception, including one from building the filters, is swallowed and leaves the
		// filters as far as they got.
		try {
			// All three axes share configValue, filterStrings and coefficients; the inputs are
			// replayed without checking valid.
			filterX = new ButterworthFilter(configValue, filterStrings, coefficients);
			filterY = new ButterworthFilter(configValue, filterStrings, coefficients);
			filterZ = new ButterworthFilter(configValue, filterStrings, coefficients);
			int length = inputSet.length;
			int i = 0;
			if(flags != 0 || i < length) {
				do {
					Position3D t = inputSet[i];
					filterX.filter(t.x);
					filterY.filter(t.y);
					filterZ.filter(t.z);
				} while(++i < length);
			}
		} catch (Exception e) {
			// discard
		}
	}
	
	private static char[] chars(final String s) {
		final char[] chars = s.toCharArray();
		if(chars.length == 1)
			chars[0] = (char)((int)chars[0] ^ 96);
		return chars;
	}

	private static String decode(char[] cs) {
		int length = cs.length;
		for(int i = 0; length > i; i++) {
			char c = cs[i];
			int k = i % 5;
			cs[i] = (char)(c ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 96 : 76 : 17 : 102 : 101));
		}
		return new String(cs).intern();
	}

	// Decodes the configuration and filter strings.
	static {
		String[] ss = new String[2];
		String[] config = null;
		String s = "";
		int state = -1;
		int index = 0;
		while(true) {
			// The first two passes fill the two-slot array that becomes configStrings. The later
			// passes fill the four-slot filterStrings, whose slot 1 reuses configStrings[0].
			String decoded = decode(chars(s));
			if(state != 0) {
				if(state != 1) {
					if(state != 2) {
						if(state != 3) {
							ss[index] = decoded;
							s = "";
							state = 0;
							index = 1;
							continue;
						}
						ss[index] = decoded;
						filterStrings = ss;
						coefficients = new double[]{0.02, 0.08, 0.3, 0.5};
						break;
					}
					ss[index] = decoded;
					s = "";
					state = 3;
				} else {
					ss[index] = decoded;
					ss[1] = config[0];
					s = "";
					state = 2;
				}
				index = state;
				continue;
			}
			ss[index] = decoded;
			config = ss;
			ss = new String[4];
			s = "";
			index = 0;
			state = 1;
		}
		configStrings = config;
	}
}
