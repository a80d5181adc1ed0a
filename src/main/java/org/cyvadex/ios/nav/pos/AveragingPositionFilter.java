/*
 * Keeps a weighted average of 3D positions, where each valid position counts with factor one plus
 * the weight stored in its extras. filter rebuilds the running sums from a whole input set, and
 * update adjusts them as one position enters and another leaves. process divides the sums into a
 * new position, and it triggers a full rebuild only once every windowSize+1 calls, so update keeps
 * the average current in between.
 */
package org.cyvadex.ios.nav.pos;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.model.location.Site;

/**
 * A filter implementation that applies a weighted averaging filter.
 */
public final class AveragingPositionFilter implements PositionListener, PositionProcessor {
	private static final Logger logger;
	private static final String[] strings;
	private float weightSum;
	private int windowSize;
	private int windowCounter;
	private int count;
	private Position3D accumulator;
	private Site site;
	private NamedSource weightSource;
	
	/**
	 * Create a new filter based on averaging.
	 */
	public AveragingPositionFilter() {
		super();
		site = Site.getNullSite();
		accumulator = new Position3D(site);
		String[] ss = strings;
		// The listener sets windowSize when the configured value changes; until then windowSize is
		// 0 and every process call rebuilds.
		Configuration2.addValue(ss[1], ss[2], new AveragingConfigListener(this));
		weightSource = AttributeRegistry.getInstance().getIndexedKey(ss[0]);
	}
	
	private float weightOf(Position3D p) {
		// No extras gives weight 0, so the position counts with factor 1.
		return p.extras != null ? (Float)p.extras.get(weightSource) : 0;
	}
	
	static Logger getLogger() {
		return logger;
	}
	
	static void setWindowSize(AveragingPositionFilter filter, int size) {
		filter.windowSize = size;
	}
	
	@Override
	public Position3D process(Position3D[] inputSet, int frameIndex) {
		Position3D outputPosition = new Position3D(site);
		
		// With windowSize 3 the counter reads 0, 1, 2, 3 over four calls, and only the fourth
		// rebuilds, after which the counter restarts at 0.
		if(windowCounter++ >= windowSize) {
			filter(inputSet, frameIndex);
			windowCounter = 0;
		}
		// With no valid input weightSum is 0, and the output is returned undivided, which avoids
		// dividing by zero.
		if(weightSum > 0) {
			accumulator.timestamp = outputPosition.timestamp;
			outputPosition.copyFrom(accumulator);
			outputPosition.x /= weightSum;
			outputPosition.y /= weightSum;
			outputPosition.z /= weightSum;
			if(outputPosition.extras == null)
				outputPosition.extras = new ValueStore(outputPosition);
			// This is the mean stored weight: weights 1 and 3 give factors 2 and 4, so weightSum
			// is 6, count is 2 and w is 6/2-1 = 2; the clamp keeps w from going negative.
			float w = (Float.valueOf(weightSum).floatValue() / (Integer.valueOf(count).intValue()))-1;
			if(w < 0.0f)
				w = 0;
			outputPosition.extras.put(weightSource, Float.valueOf(w));
		}

		return outputPosition;
	}

	@Override
	public void update(Position3D a, Position3D b) {
		if(a == null || b == null)
			return;
		site = a.site;
		accumulator.site = site;
		// Adding and removing the same position would cancel out. Otherwise a is added and b
		// subtracted with the same factor formula as filter, so the sums match a rebuild over the
		// current window.
		if(a != b) {
			if(a.valid) {
				Float weight = Float.valueOf(weightOf(a)+1);
				accumulator.x += a.x * weight.floatValue();
				accumulator.y += a.y * weight.floatValue();
				accumulator.z += a.z * weight.floatValue();
				weightSum += weight.floatValue();
				count++;
			}
			if(b.valid) {
				Float weight = Float.valueOf(weightOf(b)+1);
				accumulator.x = accumulator.x - b.x * weight.floatValue();
				accumulator.y = accumulator.y - b.y * weight.floatValue();
				accumulator.z -= b.z * weight.floatValue();
				weightSum -= weight.floatValue();
				count--;
			}
		}
	}

	@Override
	public void filter(Position3D[] inputSet, int frameIndex) {
		final int flags = ProjectionBase.flags;
		
		// A fresh accumulator takes the latest site recorded by update.
		accumulator = new Position3D(site);
		int i = 0;
		count = 0;
		weightSum = 0;
		accumulator.reset();
		
		final int length = inputSet.length;
		if(flags != 0) {
			Position3D t = inputSet[i];
			if(t.valid) {
				float weight = weightOf(t) + 1;
				accumulator.x += t.x * weight;
				accumulator.y += t.y * weight;
				accumulator.z += t.z * weight;
				weightSum += weight;
				count++;
			}
			i++;
		}
		while(true) {
			Position3D t;
			if(i >= length) {
				t = accumulator;
				// After the last input the accumulator is marked valid and the method returns.
				if(flags == 0) {
					t.valid = true;
					return;
				}
			} else {
				t = inputSet[i];
			}
			if(t.valid) {
				float weight = weightOf(t) + 1;
				accumulator.x += t.x * weight;
				accumulator.y += t.y * weight;
				accumulator.z += t.z * weight;
				weightSum += weight;
				count++;
			}
			i++;
		}
	}

	// Decodes the configuration strings.
	static {
		String[] ss = new String[3];
		String s = "";
		int state = -1;
		int index = 0;
		while(true) {
			char[] cs = s.toCharArray();
			int length = cs.length;
			for(int i = 0; length > i; i++) {
				char c = cs[i];
				int k = i % 5;
				cs[i] = (char)((k != 0 ? k != 1 ? k != 2 ? k != 3 ? 97 : 111 : 74 : 123 : 28) ^ c);
			}
			String decoded = new String(cs).intern();
			if(state != 0) {
				if(state != 1) {
					ss[index] = decoded;
					s = "";
					state = 0;
					index = 1;
					continue;
				}
				ss[index] = decoded;
				strings = ss;
				logger = Logger.getLogger(AveragingPositionFilter.class);
				break;
			}
			ss[index] = decoded;
			s = "";
			index = 2;
			state = 1;
		}
	}
}
