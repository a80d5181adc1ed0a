/*
 * Groups the shared angle helpers. These include clamped inverse sine and cosine, longitude
 * wrapping, degree and DMS conversion, and a set of meridional-distance routines.
 * seriesCoefficients builds the five-entry array that meridionalDistance evaluates and that
 * inverseMeridional inverts by Newton steps. isometricLatitude and inverseIsometric form a similar
 * forward and iterative-inverse pair. The public strictMode flag changes the branches taken by
 * normalizeLongitude, inverseMeridional, seriesCoefficients and inverseIsometric.
 */
package foo;

import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * Class with several math utility functions used by several projections
 */
public class ProjectionMath
{
    /**
     * Public and mutable; inverseIsometric can set it while returning, which changes later calls
     * from any caller.
     */
    public static boolean strictMode = false;
    private static final String errorText;
    public static final AbstractQuad RADIAN_BOUNDS;
    public static final AbstractQuad DEGREE_BOUNDS;

    /**
     * Builds the exception text by XORing each character with a key chosen by position modulo 5,
     * then creates the two bound rectangles.
     */
    static 
    {
        String string = "".intern();
        char[] arrc = string.toCharArray();
        int n = arrc.length;
        int n2 = 0;
        while (n2 < n) 
        {
            char c = arrc[n2];
            int n3 = 0;
            switch (n2 % 5) 
            {
                case 0: 
                {
                    n3 = 31;
                    break;
                }
                case 1: 
                {
                    n3 = 106;
                    break;
                }
                case 2: 
                {
                    n3 = 49;
                    break;
                }
                case 3: 
                {
                    n3 = 80;
                    break;
                }
                default: 
                {
                    n3 = 35;
                }
            }
            arrc[n2] = (char) (c ^ n3);
            ++n2;
        }
        errorText = new String(arrc).intern();
        // The last two values equal the spans from the first two up to π and π/2, and the degree
        // version below repeats this with 360 and 180.
        RADIAN_BOUNDS = new Point4(-Math.PI, -1.5707963267948966, 6.283185307179586, Math.PI);
        DEGREE_BOUNDS = new Point4(-180.0, -90.0, 360.0, 180.0);
    }

    public static double asinSafe(double d) 
    {
        // Math.asin gives NaN above 1 in magnitude, so rounding overshoot such as 1.0000001 is
        // clamped to π/2 instead.
        if (Math.abs(d) > 1.0) 
        {
            return d < 0.0 ? -1.5707963267948966 : 1.5707963267948966;
        }
        return Math.asin(d);
    }

    public static double acosSafe(double d) 
    {
        // Clamps in the same way: inputs above 1 give 0 and inputs below -1 give π.
        if (Math.abs(d) > 1.0) 
        {
            return d < 0.0 ? Math.PI : 0.0;
        }
        return Math.acos(d);
    }

    public static double normalizeLongitude(double d) 
    {
        boolean bl = ProjectionMath.strictMode;
        // Infinity minus 2π is still infinity, so the wrapping loops below would never end on such
        // input.
        if (Double.isInfinite(d) || Double.isNaN(d)) 
        {
            throw new ProjectionException(errorText);
        }
        // With strictMode off, the two loops leave d in [-π, π]; for example, 4 becomes 4 - 2π ≈
        // -2.283, and -7 becomes -7 + 2π ≈ -0.717.
        while (d > Math.PI) 
        {
            d -= 6.283185307179586;
        }
        if (bl) 
        {
            d += 6.283185307179586;
        }
        while (true) 
        {
            if (!(d < -Math.PI)) 
            {
                if (!bl) 
                {
                    return d;
                }
                continue;
            }
            d += 6.283185307179586;
        }
    }

    public static double authalicTerm(double d, double d2, double d3) 
    {
        // Below 1e-7 the 0.5/d2 factor would divide by a near-zero value, so the simpler d + d is
        // returned instead.
        if (d2 >= 1.0E-7) 
        {
            double d4 = d2 * d;
            return d3 * (d / (1.0 - d4 * d4) - 0.5 / d2 * Math.log((1.0 - d4) / (d4 + 1.0)));
        }
        return d + d;
    }

    public static double degToRad(double d) 
    {
        return d * Math.PI / 180.0;
    }

    public static double primeVerticalRadius(double d, double d2, double d3) 
    {
        // d enters only squared, so d and -d give the same result, and d3·d² must stay below 1 for
        // the root to be real.
        return d2 / Math.sqrt(1.0 - d3 * d * d);
    }

    public static double dmsToDegrees(double d, double d2, double d3) 
    {
        double d4 = d2 / 60.0;
        // The sign of the degrees carries over to minutes and seconds: (-10, 30, 0) gives -10.5.
        // Because -0.0 >= 0.0 holds, (-0.0, 30, 0) gives +0.5.
        if (d >= 0.0) 
        {
            return d + d4 + d3 / 3600.0;
        }
        return d - d4 - d3 / 3600.0;
    }

    public static double dmsToRadians(double d, double d2, double d3) 
    {
        double d4 = d2 / 60.0;
        if (d >= 0.0) 
        {
            // Uses the same signed sum as dmsToDegrees before scaling by π/180, so (90, 0, 0)
            // gives π/2.
            return (d + d4 + d3 / 3600.0) * Math.PI / 180.0;
        }
        return (d - d4 - d3 / 3600.0) * Math.PI / 180.0;
    }

    public static double isometricLatitude(double d, double d2, double d3) 
    {
        double d4 = d2 * d3;
        // With d3 equal to 0 the power term is 1, leaving tan((π/2 - d)/2); for d = 0 that is
        // tan(π/4) = 1.
        return Math.tan((1.5707963267948966 - d) * 0.5) / Math.pow((1.0 - d4) / (d4 + 1.0), 0.5 * d3);
    }

    public static double meridionalDistance(double d, double d2, double d3, double[] arrd) 
    {
        double d4 = d2 * d2;
        // Evaluates a polynomial in d2² by nesting, reading entries 0 to 4, which is the length
        // seriesCoefficients returns.
        return arrd[0] * d - d2 * d3 * (arrd[1] + d4 * (arrd[2] + d4 * (arrd[3] + arrd[4] * d4)));
    }

    // Newton iteration for the latitude whose meridional distance is d
    public static double inverseMeridional(double d, double d2, double[] arrd) 
    {
        boolean bl = ProjectionMath.strictMode;
        // Each step divides the distance error by the derivative, written as multiplication by (1
        // - d2·sin²)^1.5 / (1 - d2).
        double d3 = 1.0 / (1.0 - d2);
        int n = 10;
        // Starts from the target distance itself. With all-zero series terms beyond the first, as
        // seriesCoefficients gives for 0, the first step lands on d exactly.
        double d4 = d;
        if (bl) 
        {
            double d5 = Math.sin(d4);
            double d6 = 1.0 - d2 * d5 * d5;
            double d7 = (meridionalDistance(d4, d5, Math.cos(d4), arrd) - d) * (d6 * Math.sqrt(d6)) * d3;
            d4 -= d7;
            if (Math.abs(d7) < 1.0E-11) 
            {
                return d4;
            }
            --n;
        }
        while (true) 
        {
            double d5;
            if (n == 0) 
            {
                if (!bl) 
                {
                    // In non-strict mode, the latest estimate is returned after at most 10 steps,
                    // even if the last step is still at least 1e-11.
                    return d4;
                }
                d5 = d4;
            } 
            else 
            {
                d5 = Math.sin(d4);
            }
            double d6 = 1.0 - d2 * d5 * d5;
            double d7 = (meridionalDistance(d4, d5, Math.cos(d4), arrd) - d) * (d6 * Math.sqrt(d6)) * d3;
            d4 -= d7;
            if (Math.abs(d7) < 1.0E-11) 
            {
                break;
            }
            --n;
        }
        return d4;
    }

    public static double hypot(double d, double d2) 
    {
        return Math.sqrt(d * d + d2 * d2);
    }

    public static double[] seriesCoefficients(double n)
    {
		boolean bl = ProjectionMath.strictMode;
		// With n = 0 this gives t = 0 and the array {1, 0, 0, 0, 0}, which reduces
		// meridionalDistance to its first argument.
		double 	t = ((0.01068115234375 * n + 0.01953125) * n + 0.046875) * n;
		double n2 = n * n;
		double n3 = n2 * n;
		double[] s = {1.0 - (0.25 + t) * n, (0.75 - t) * n,
				(0.46875 - (0.007120768229166667 * n + 0.013020833333333334) * n) * n2,
				(0.3645833333333333 - 0.005696614583333333 * n) * n3, n3 * n * 0.3076171875};
		if (bl)
		{
			// In strict mode, every call flips the global lifecycle flag.
			LifecycleComponent.toggled = !LifecycleComponent.toggled;
		}
		return(s);
    }

    // Iterates for the latitude that belongs to the isometric value chi
    public static double inverseIsometric(double chi, double e)
    {
		boolean bl = ProjectionMath.strictMode;
		double halfe = 0.5*e;
		// The starting guess inverts the e = 0 case of isometricLatitude: chi = 1 gives t = π/2 -
		// π/2 = 0.
		double t = 1.5707963267948966 - Math.atan(chi) * 2.0;
		int max_iter = 15;
		while (true)
		{
			double sinphi = Math.sin(t) * e;
			// Recomputes the latitude from chi using the current estimate's sine. With e = 0 the
			// power term is 1 and dphi is 0 on the first pass.
			double dphi =
				1.5707963267948966 - Math.atan(Math.pow( (1.0-sinphi)/(sinphi+1.0), halfe)*chi ) * 2.0 -  t;
			t = t +  dphi;
			double error = Math.abs(dphi);
			// cmp is 1 while the step exceeds 1e-10, and 0 or -1 once the step is small enough.
			int cmp = error > 1.0E-10 ? 1 : error == 1.0E-10 ? 0 : -1;
			// In non-strict mode, a small step enters the body and returns t. A large step only
			// decrements max_iter, and when the count reaches 0 the body throws
			// ProjectionException.
			for (; cmp <= 0 || --max_iter == 0; max_iter = cmp)
			{
				cmp = max_iter;
				if (!bl)
				{
					if (cmp <= 0)
					{
						throw new ProjectionException();
					}
					// When the lifecycle flag is set at the moment of return, strictMode is
					// switched on for all later calls.
					if (LifecycleComponent.toggled)
					{
						ProjectionMath.strictMode = !bl;
					}
					return(t);
				}
			}
		}
    }
}
