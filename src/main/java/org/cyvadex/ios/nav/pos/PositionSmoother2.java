/*
 * Smooths a stream of Position3D fixes with two independent constant-velocity Kalman filters, one
 * per horizontal axis, each keeping position and velocity in a FilterState. filter moves through
 * three phases counted by sampleCount: the first valid fix is only remembered, the second seeds
 * position and velocity, and each later fix runs a predict/correct step on both axes. After each
 * correction, per-axis speeds go into a ten-slot ring, and their means set the measurement noise:
 * it drops sharply after a jump and is restored once output and input agree again. The motion
 * model lives in static matrices that ProcessNoiseListener fills, and timestamp gaps are scaled by
 * a factor that SampleIntervalListener sets.
 */
package org.cyvadex.ios.nav.pos;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.Statistics;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.NavConstants2;
import org.cyvadex.ios.nav.NavDefaults;

/**
 * Smooths position fixes with a simple Kalman filter for each axis.
 */
public final class PositionSmoother2 {

	private static final String[] configKeys;

	private static final Logger LOG;

	private static final int ringSize = 10;// samples kept per axis

	private static final double base = 0.7;// measurement noise in normal
											// operation

	private static final double filtered = 0.01;// measurement noise after a
												// jump

	private static final double threshold = 0.1;// max raw/smoothed gap to end
												// recovery

	private int sampleCount; // points of evidence

	private PositionSmoother recorder;// optional recorder for smoother output

	private static final double EPSILON = Math.pow(10, -22);// values at or
															// below count as
															// zero
	private int ringIndex;// next sample index [0,9]
	private int updateCount;// samples collected, capped at the ring size
	private int stallCounter;// countdown for noise recovery

	private boolean resetPending;// signals next sample should seed state
	private boolean diverged;// set while recovering from a jump in speed

	private final boolean recordingEnabled;

	private double lastX;
	private double lastY;
	private final FilterState xState;// filter data for the x axis
	private final FilterState yState;// filter data for the y axis
	private Position3D lastPosition;
	private double timeScale;// multiplier applied to time differences

	private final List<Double> xSamples;// recent x speeds
	private final List<Double> ySamples;// recent y speeds

	/**
	 * Both axes share this array, including after every reset; that works because updateAxis
	 * always assigns a fresh covariance array instead of writing into the one it holds.
	 */
	private static final double[][] initialCovariance = { { 10, 0 }, { 0, 10 } }; // initial
																					// prior
																					// covariance
	private static final double[] initialState = { 0, 0 };// initial prior state
															// [0,0]

	private static final double[] gainVector = { 0, 0 };

	/**
	 * Static and shared by all instances; ProcessNoiseListener replaces its rows in place with the
	 * constant-velocity model [[1, dt],[0, 1]].
	 */
	private static final double[][] transitionMatrix;

	private static final double[][] transposedTransitionMatrix;

	private static final double[][] identityMatrix = { { 1, 0 }, { 0, 1 } };

	private static final double[] workVector;

	/**
	 * Observation model H = [1, 0]: only the position part of the state is measured, and velocity
	 * is inferred.
	 */
	private static final double[] observationRow;

	public PositionSmoother2() {

		xState = new FilterState(this);
		yState = new FilterState(this);
		lastPosition = NavConstants2.ORIGIN;
		timeScale = 1.0;
		xSamples = new ArrayList<Double>(ringSize);
		ySamples = new ArrayList<Double>(ringSize);
		// The time-scale listener is registered only when this flag parses as true; otherwise
		// timeScale stays 1.0.
		if (Boolean.parseBoolean(Configuration2.getValue(configKeys[1],
				FlagConstants.DEFAULT_FLAG))) {
			Configuration2.addValue(configKeys[0], configKeys[3],
					new SampleIntervalListener(this));
		}

		recordingEnabled = Boolean.parseBoolean(Configuration2.getValue(
				configKeys[2], NavDefaults.KEY));
		Configuration2.addValue(configKeys[0], configKeys[3],
				new ProcessNoiseListener(this));
		// set default values
		initState();
		if (LifecycleComponent.toggled) {
			PositionProviderFactory.branchFlag++;
		}
	}

	static {
		// decode the obfuscated strings
		String[] encoded = { "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int k = i % 5;
				chars[i] = (char) ((k == 0 ? 51 : k == 1 ? 58 : k == 2 ? 90
						: k == 3 ? 110 : 105) ^ chars[i]);
			}
			decoded[n] = new String(chars).intern();
		}
		configKeys = decoded;

		LOG = Logger.getLogger(PositionSmoother2.class);

		transitionMatrix = new double[2][2];

		transposedTransitionMatrix = new double[2][2];
		workVector = new double[2];
		observationRow = new double[] { 1, 0 };
	}

	private double updateX(float measuredX) {
		return updateAxis(xState, measuredX);
	}

	private double updateY(float measuredY) {
		return updateAxis(yState, measuredY);
	}

	/**
	 * Runs one Kalman step: predict x = A·x and P = A·P·Aᵀ + 0.01·g·gᵀ, where g is the work
	 * vector, then correct with H and return the corrected position. For example, with dt = 1 the
	 * state [10, 2] predicts [12, 2]; a measurement of 13 then gives an innovation of 1, which the
	 * gain scales.
	 */
	private double updateAxis(FilterState axis, float measurement) {
		double[][] A = transitionMatrix;
		double[] state = multiplyMatrixVector(A, axis.getState());

		axis.setState(state);

		double[][] predictedCov = multiplyMatrix(A, axis.getCovariance());
		predictedCov = multiplyMatrix(predictedCov, transposedTransitionMatrix);

		axis.setCovariance(add(predictedCov,
				outer(scale(workVector, 0.01), workVector)));

		// Innovation variance S = H·P·Hᵀ + R, which with H = [1, 0] is P[0][0] plus the axis
		// noise.
		final double denom = dot(multiplyVector(observationRow,
				axis.getCovariance()), observationRow) + axis.getNoise();

		double[] gainLike = gainVector;
		// When S is at or below EPSILON the zero gain is kept, so the state stays at its
		// prediction and the covariance update subtracts nothing.
		if (denom > EPSILON) {

			gainLike = scale(multiplyMatrixVector(axis.getCovariance(),
					observationRow), 1.0 / denom);
		}

		double[] correction = scale(gainLike,
				measurement - dot(observationRow, axis.getState()));

		// Adds the correction in place into the array set just above; that array came from the
		// prediction, so the shared initialState is never written.
		for (int i = 0; i < axis.getState().length; i++) {

			axis.getState()[i] = axis.getState()[i] + correction[i];
		}

		double[][] hk = outer(gainLike, observationRow);
		// Covariance update P = (I − K·H)·P, stored as a new array.
		axis.setCovariance(multiplyMatrix(subtract(identityMatrix, hk),
				axis.getCovariance()));

		return dot(observationRow, axis.getState());
	}

	private double[] scale(double[] source, double amount) {
		double[] result = new double[source.length];
		for (int i = 0; i < source.length; i++) {
			result[i] = source[i] * amount;
		}
		return result;
	}

	/**
	 * Loops over the right vector's length, so the left vector must be at least as long.
	 */
	private double dot(double[] leftVector, double[] rightVector) {

		double total = 0.0;
		for (int idx = 0; idx < rightVector.length; idx++) {
			total += leftVector[idx] * rightVector[idx];
		}
		return total;
	}

	/**
	 * Row vector times matrix: result[col] = Σ vector[j]·matrix[j][col], so with H = [1, 0] it
	 * picks out row 0.
	 */
	private double[] multiplyVector(double[] vector, double[][] matrix) {
		double[] resultVec = new double[matrix[0].length];
		for (int col = 0; col < matrix[0].length; col++) {

			double value = 0;
			for (int j = 0; j < vector.length; j++) {
				value += vector[j] * matrix[j][col];
			}

			resultVec[col] = value;
		}

		return resultVec;
	}

	/**
	 * Ordinary matrix product; the inner dimension is taken from matB's row count.
	 */
	private double[][] multiplyMatrix(double[][] matA, double[][] matB) {

		double[][] products = new double[matA.length][matB[0].length];
		for (int col = 0; col < matB[0].length; col++) {
			for (int row = 0; row < matA.length; row++) {

				double total = 0;
				for (int i = 0; i < matB.length; i++) {
					total += matA[row][i] * matB[i][col];
				}

				products[row][col] = total;
			}
		}

		return products;
	}

	private double[] multiplyMatrixVector(double[][] matrixA, double[] vectorB) {

		double[] result = new double[matrixA.length];
		for (int i = 0; i < matrixA.length; i++) {

			double value = 0;
			for (int j = 0; j < matrixA[i].length; j++) {
				value += matrixA[i][j] * vectorB[j];
			}

			result[i] = value;
		}

		return result;
	}

	/**
	 * Outer product: entry (i, j) is rowVector[i]·colVector[j].
	 */
	private double[][] outer(double[] rowVector, double[] colVector) {
		double[][] result = new double[rowVector.length][colVector.length];

		for (int i = 0; i < rowVector.length; i++) {
			for (int j = 0; j < colVector.length; j++) {
				result[i][j] = rowVector[i] * colVector[j];
			}
		}
		return result;
	}

	private double[][] add(double[][] lhmat, double[][] rhmat) {
		double[][] result = new double[lhmat.length][lhmat[0].length];
		for (int i = 0; i < result.length; i++) {
			for (int j = 0; j < lhmat[0].length; j++) {
				result[i][j] = lhmat[i][j] + rhmat[i][j];
			}
		}
		return result;
	}

	private double[][] subtract(double[][] lhmat, double[][] rhmat) {
		double[][] result = new double[lhmat.length][lhmat[0].length];
		for (int i = 0; i < result.length; i++) {
			for (int j = 0; j < lhmat[0].length; j++) {
				result[i][j] = lhmat[i][j] - rhmat[i][j];
			}
		}
		return result;
	}

	/**
	 * Records the speed sample, then returns a freshly constructed AxisFilter until ten samples
	 * have been counted; after that the noise comes from the ring means. updateCount stops at
	 * ringSize.
	 */
	private AxisFilter computeNoiseFor(Position3D raw, Position3D smoothed) {

		recordSample(raw);
		AxisFilter next = updateCount < ringSize ? new AxisFilter()
				: // ignore until filled
				computeNoise(Statistics.mean(xSamples),
						Statistics.mean(ySamples), raw, smoothed);

		if (updateCount < ringSize)
			updateCount++;
		return next;
	}

	/**
	 * Chooses the measurement noise from how much the mean speeds changed since the previous call;
	 * the first call after a reset only stores the means. A jump is flagged when the product of
	 * the x and y changes is at least 1.5. For example, changes of 2 and 1 give 2, while a change
	 * on one axis alone gives 0 and never triggers.
	 */
	private AxisFilter computeNoise(double meanDeltaX, double meanDeltaY,
			Position3D raw, Position3D smoothed) {
		AxisFilter result = new AxisFilter();
		if (resetPending) {
			resetPending = false;
			lastX = meanDeltaX;
			lastY = meanDeltaY;
			return result;
		}

		if (Math.abs(meanDeltaX - lastX) * Math.abs(meanDeltaY - lastY) >= 1.5
				&& !diverged) {
			result.setXNoise(filtered);
			result.setYNoise(filtered);
			diverged = true;
			// The else branch below also runs in this call, so the counter drops to 4 at once, and
			// four more calls keep the low noise before the gap check applies.
			stallCounter = 5;
		}

		if (stallCounter == 0) {
			// Recovery ends only when smoothed and raw differ by at most 0.1 on both axes;
			// otherwise the low noise stays.
			if (Math.abs(smoothed.x - raw.x) <= threshold
					&& Math.abs(smoothed.y - raw.y) <= threshold) {
				result.setXNoise(base);
				result.setYNoise(base);
				diverged = false;
			} else {
				result.setXNoise(filtered);
				result.setYNoise(filtered);
			}
		} else {
			result.setXNoise(filtered);
			result.setYNoise(filtered);
			stallCounter--;
		}

		// Overrides every choice above whenever no jump is in progress, so outside recovery the
		// noise is always base.
		if (!diverged) {
			result.setXNoise(base);
			result.setYNoise(base);
		}

		lastX = meanDeltaX;
		lastY = meanDeltaY;

		return result;
	}

	/**
	 * Stores |Δx| and |Δy| divided by the scaled time gap in the current ring slot; x going from
	 * 10 to 14 over 200 time units with timeScale 1 stores 0.02. A gap at or below EPSILON logs
	 * and leaves the slot unchanged, but the index still advances, wrapping from 9 to 0.
	 */
	private void recordSample(Position3D pos) {
		double motionFactor = Math.abs(pos.timestamp - lastPosition.timestamp)
				* timeScale;

		if (motionFactor > EPSILON) {
			xSamples.set(ringIndex, Math.abs(pos.x - lastPosition.x)
					/ motionFactor);
			ySamples.set(ringIndex, Math.abs(pos.y - lastPosition.y)
					/ motionFactor);
		} else {
			LOG.info(configKeys[4]);
		}

		ringIndex = (ringIndex + 1) % ringSize;
	}

	/**
	 * State arrays are cloned because filter writes position and velocity straight into them,
	 * while the covariance can be shared because it is only ever replaced.
	 */
	private void initState() {

		xState.setCovariance(initialCovariance);// read-only
		xState.setState(initialState.clone());
		xState.setNoise(base);

		yState.setCovariance(initialCovariance);// read-only
		yState.setState(initialState.clone());
		yState.setNoise(base);
		lastPosition = NavConstants2.ORIGIN;
		sampleCount = 0;

		for (int i = 0; i < ringSize; i++) {
			xSamples.add(0.0);
			ySamples.add(0.0);
		}

		ringIndex = 0;
		stallCounter = 0;
		lastX = 0;
		lastY = 0;

		// Makes the first computeNoise call after a reset only record baseline means.
		resetPending = true;
		diverged = false;
		if (recordingEnabled)
			recorder = new PositionSmoother();
	}

	static void setTimeScale(PositionSmoother2 filter, double scale) {
		filter.timeScale = scale;
	}

	static double[] getWorkVector() {
		return workVector;
	}

	static double[][] getTransitionMatrix() {
		return transitionMatrix;
	}

	static double[][] getTransposedTransitionMatrix() {
		return transposedTransitionMatrix;
	}

	/**
	 * Returns raw itself when it is null or invalid; otherwise returns a copy marked valid,
	 * smoothed only once sampleCount has reached 2. Each valid fix becomes lastPosition, so
	 * intervals are measured between consecutive valid fixes.
	 */
	public Position3D filter(Position3D raw) {
		Position3D result = raw;
		if (raw != null && raw.valid) {

			result = new Position3D(raw);
			if (sampleCount == 0) {
				sampleCount++;
			} else if (sampleCount == 1) {

				xState.getState()[0] = raw.getX();
				yState.getState()[0] = raw.getY();

				// Example: x moving from 10 at time 1000 to 14 at time 1200 with timeScale 1 gives
				// an interval of 200 and a velocity of 0.02. An interval of 5000 or more, or of
				// zero, leaves sampleCount at 1, so the next fix tries the seeding again.
				double intervalMs = Math.abs(raw.timestamp
						- lastPosition.timestamp)
						* timeScale;

				if (intervalMs < 5000) {
					if (intervalMs != 0) {

						xState.getState()[1] = (raw.x - lastPosition.x) / intervalMs; // velocity

						yState.getState()[1] = (raw.y - lastPosition.y) / intervalMs; // velocity

						sampleCount++;

						LOG.info(new StringBuilder(configKeys[6]).append(
								intervalMs).toString());
					} else
						LOG.info(configKeys[7]);
				} else
					LOG.info(configKeys[5]);
			} else if (sampleCount == 2) {

				// Both axes are corrected before computeNoiseFor, so it compares the raw fix with
				// the smoothed result.
				result.setX((float) updateX(raw.x));

				result.setY((float) updateY(raw.y));

				AxisFilter update = computeNoiseFor(raw, result);
				if (recordingEnabled)
					recorder.update(raw, update);

				// The new noise takes effect on the next fix's correction, not on this one.
				xState.setNoise(update.getXNoise());
				yState.setNoise(update.getYNoise());
			}

			lastPosition = raw;
			result.valid = true;
		}
		return result;
	}

	public void reset() {
		initState();
	}
}
