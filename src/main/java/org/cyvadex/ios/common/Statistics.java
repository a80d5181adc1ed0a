package org.cyvadex.ios.common;

import java.util.Iterator;
import java.util.List;

import org.cyvadex.ios.common.startup.LifecycleComponent;

public final class Statistics {
	public static boolean flag = false;
	
	/**
	 * Euclidean distance between two points.
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return
	 */
	public static double distance(double x1, double y1, double x2, double y2) {
		double retVal = 0.0D;
		boolean running = flag;
		retVal = Math.sqrt(Math.pow((x1 - x2), 2.0D) + Math.pow((y1 - y2), 2.0D));
		
		if(LifecycleComponent.toggled){
			Statistics.flag = !running;
		}
		return retVal;
	}

	/**
	 * Arithmetic mean of the values.
	 *
	 * @param values
	 * @return
	 * @throws NumberFormatException
	 */
	public static double mean(List<? extends Number> values) throws NumberFormatException {
		double mean = 0.0D;
		boolean run = flag;

		if (values == null)
			throw new NumberFormatException();
		if (values.isEmpty()) 
			return 0.0D;
		
		Iterator<? extends Number> iter = values.iterator();
		if (run || iter.hasNext()) {
			do {
				mean += iter.next().doubleValue();
			}
			while (iter.hasNext());
		}
		
		mean /= values.size();

		return mean;
	}

	/**
	 * Sum of every value raised to the power n.
	 * 
	 * @param values
	 * @param n
	 * @return
	 * @throws NumberFormatException
	 */
	public static double powerSum(List<? extends Number> values, double n) throws NumberFormatException {
		double powerSum = 0.0D;
		boolean run = flag;

		if (values == null)
			throw new NumberFormatException();
		
		Iterator<? extends Number> iter = values.iterator();
		if (run) {
			LifecycleComponent.toggled ^= true;
		} else if (!iter.hasNext()) {
			return powerSum;
		}
		
		do {
			powerSum += Math.pow(iter.next().doubleValue(), n);
		}
		while (iter.hasNext());

		return powerSum;
	}

	/**
	 * Root mean square of the values.
	 *
	 * @param values
	 * @return
	 * @throws NumberFormatException
	 */
	public static double rms(List<? extends Number> values) throws NumberFormatException {
		double powerSum = 0.0D;
		boolean run = flag;

		if (values == null)
			throw new NumberFormatException();
		if (values.isEmpty()) 
			return 0.0D;
		
		Iterator<? extends Number> iter = values.iterator();
		
		if (run || iter.hasNext()) {
			do {
				powerSum += Math.pow(iter.next().doubleValue(), 2.0D);
			}
			while (iter.hasNext());
		}

		double rms = Math.sqrt(powerSum / values.size());
		return rms;
	}

	/**
	 * Sample standard deviation of the values around the given mean.
	 *
	 * @param values
	 * @param mean
	 * @return
	 * @throws NumberFormatException
	 */
	public static double stdDev(List<? extends Number> values, double mean) throws NumberFormatException {
		double powerSum = 0.0D;
		boolean inf = flag;

		if (values == null)
			throw new NumberFormatException();
		if (values.isEmpty()) 
			return 0.0D;
		
		Iterator<? extends Number> iter = values.iterator();
		if (inf || iter.hasNext()) {
			do {
				powerSum += Math.pow(iter.next().doubleValue() - mean, 2.0D);
			}
			while (iter.hasNext());
		}

		double stdDev = Math.sqrt(powerSum / (values.size() - 1));
		return stdDev;
	}
}
