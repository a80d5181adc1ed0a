package org.cyvadex.ios.nav.tool;

import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * A reading record with means, variances, covariances, accelerations and speed.
 */
public class Reading implements Comparable {

	// Shared counter, advanced on construction while the lifecycle toggle is set
	public static int counter;

	// Means on three axes
	private float meanX;
	private float meanY;
	private float meanZ;

	// Variances on three axes
	private float varX;
	private float varY;
	private float varZ;

	// Covariances on three axes
	private float covX;
	private float covY;
	private float covZ;

	// Accelerations on three axes
	private float accX;
	private float accY;
	private float accZ;
	private float speed;
	private String label;
	private String source;

	/**
	 * Basic reading record constructor.
	 */
	public Reading(final float meanX, final float meanY,
			final float meanZ, final float varX, final float varY,
			final float varZ, final float covX, final float covY,
			final float covZ, final float accX, final float accY,
			final float accZ, final float speed, final String label,
			final String source) {

		this.meanX = meanX;
		this.meanY = meanY;
		this.meanZ = meanZ;
		this.varX = varX;
		this.varY = varY;
		this.varZ = varZ;
		this.covX = covX;
		this.covY = covY;
		this.covZ = covZ;
		this.accX = accX;
		this.accY = accY;
		this.accZ = accZ;
		this.speed = speed;
		this.label = label;
		this.source = source;
		if (LifecycleComponent.toggled) {
			counter++;
		}
	}

	/**
	 * Compares a float array against the mean values.
	 */
	private boolean equalsVar(float[] obj) {
		return (getMeanX() == obj[0]) && (getMeanY() == obj[1])
				&& (getMeanZ() == obj[2]);
	}

	/**
	 * Compares a float array against the variance values.
	 */
	private boolean equalsMean(float[] obj) {

		return (getVarX() == obj[0]) && (getVarY() == obj[1])
				&& (getVarZ() == obj[2]);
	}

	/**
	 * Compares a float array against the covariance values.
	 */
	private boolean equalsCov(float[] obj) {

		return (getCovX() == obj[0]) && (getCovY() == obj[1])
				&& (getCovZ() == obj[2]);
	}

    /**
     * Get the variance on X axis.
     * @return
     */
    public float getVarX() {
        return varX;
    }

    /**
     * Get the variance on Y axis.
     * @return
     */
    public float getVarY() {
        return varY;
    }

    /**
     * Get the variance on Z axis.
     * @return
     */
    public float getVarZ() {
        return varZ;
    }

	@Override
	public int compareTo(Object other) {

		Reading compare = (Reading) other;

		if (this.equalsVar(new float[] { compare.getMeanX(),
				compare.getMeanY(), compare.getMeanZ() })
				&& equalsMean(new float[] { compare.getVarX(),
						compare.getVarY(), compare.getVarZ() })
				&& equalsCov(new float[] { compare.getCovX(), compare.getCovY(),
						compare.getCovZ() })) {
			return 1;
		} else {
			return 0;
		}
	}

    /**
     * Get the mean on X axis.
     * @return
     */
    public float getMeanX() {
        return meanX;
    }

    /**
     * Get the mean on Y axis.
     * @return
     */
    public float getMeanY() {
        return meanY;
    }

    /**
     * Get the mean on Z axis.
     * @return
     */
    public float getMeanZ() {
        return meanZ;
    }

    /**
     * @return the source
     */
    public String getSource() {
        return source;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Get the covariance on X axis.
     * @return
     */
    public float getCovX() {
        return covX;
    }

    /**
     * Get the covariance on Y axis.
     * @return
     */
    public float getCovY() {
        return covY;
    }

    /**
     * Get the covariance on Z axis.
     * @return
     */
    public float getCovZ() {
        return covZ;
    }

    /**
     * Get acceleration on X axis.
     * @return
     */
    public float getAccX() {
        return accX;
    }

    /**
     * Get acceleration on Y axis.
     * @return
     */
    public float getAccY() {
        return accY;
    }

    /**
     * Get acceleration on Z axis.
     * @return
     */
    public float getAccZ() {
        return accZ;
    }

    /**
     * Get the speed reading.
     * @return
     */
    public float getSpeed() {
        return speed;
    }

    @Override
    public String toString() {

    	String meanR = meanX + "" + meanY + "" + meanZ;
        String varR =  varX + "" + varY + "" + varZ;
        String covR = covX + "" + covY + "" + covZ;
        String accR = accX + "" + accY + "" + accZ;
        String speedR = "" + speed;

        String result = label + " " + source + " " + strings[0]
        		+ meanR + strings[6] + strings[5]
        		+ varR + strings[6] + strings[1]
        		+ covR + strings[6] + strings[4]
        		+ accR + strings[6] + strings[2]
        		+ speedR + strings[3];
        if (counter != 0) {
            LifecycleComponent.toggled ^= true;
        }
        return result;
    }
    private static final String[] strings;

	static {
		String[] s = new String[7];
		String t = "";
		int d = -1;
		int v = 0;
		char[] x;

		for (;;) {
			x = t.toCharArray();
			for (int w = 0; w < x.length; ++w) {
				int m = w % 5;
				x[w] ^= m == 0 ? 20 : m == 1 ? 41 : m == 2 ? 38 : m == 3 ? 34 : 89;
			}

			t = new String(x).intern();

			switch (d) {
				default:
					s[v] = t;
					t = "";
					v = 1;
					d = 0;
					continue;
				case 0:
					s[v] = t;
					t = "";
					v = 2;
					d = 1;
					continue;
				case 1:
					s[v] = t;
					t = "";
					v = 3;
					d = 2;
					continue;
				case 2:
					s[v] = t;
					t = "";
					v = 4;
					d = 3;
					continue;
				case 3:
					s[v] = t;
					t = "";
					v = 5;
					d = 4;
					continue;
				case 4:
					s[v] = t;
					t = "";
					v = 6;
					d = 5;
					continue;
				case 5:
					s[v] = t;
					break;
			}
			break;
		}

		strings = s;
	}
}
