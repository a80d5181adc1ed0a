/*
 * Maps a point to a plane by using one square-root term, sqrt(4 - 3·sin|φ|), to shrink x and to
 * place y. inverse runs the same relations backwards. Both methods work on the absolute value of
 * the second coordinate and restore its sign at the end, so the mapping is symmetric about zero.
 * toString returns the name built once in the static block.
 */
package foo;

public class PseudoCylindricalProjection extends Projection {

    private static final String name;

    @Override
    public Point2 forward(double d, double d2, Point2 point2) {
        // Example: 0 gives a root term of 2, and π/2 gives 1.
        point2.yCoord = Math.sqrt(4.0 - 3.0 * Math.sin(Math.abs(d2)));
        // With a root term of 2, x is about 0.9213 times the first coordinate; with 1, it is about
        // 0.4607 times.
        point2.xCoord = 0.46065886596178063 * (d) * point2.yCoord;
        // A root term of 2 gives y = 0, and a term of 1 gives y ≈ 1.4472.
        point2.yCoord = 1.4472025091165353 * (2.0 - point2.yCoord);
        if (d2 < 0.0) {
            point2.yCoord = -point2.yCoord;
        }
        return point2;
    }

    @Override
    public Point2 inverse(double d, double d2, Point2 point2) {
        // Recovers the root term from |y|; for example, y ≈ 1.4472 gives 1.
        point2.yCoord = 2.0 - Math.abs(d2) / 1.4472025091165353;
        point2.xCoord = d / (0.46065886596178063 * point2.yCoord);
        // This is the sine of the latitude; a root term of 1 gives (4 - 1)/3 = 1.
        point2.yCoord = (4.0 - point2.yCoord * point2.yCoord) * 0.3333333333333333;
        if (Math.abs(point2.yCoord) >= 1.0) {
            // Values up to 1.0000001 are treated as rounding and clamped to ±π/2; anything larger
            // is outside the mapped area and throws.
            if (Math.abs(point2.yCoord) > 1.0000001) {
                throw new ProjectionException("");
            }
            point2.yCoord = point2.yCoord < 0.0 ? -1.5707963267948966 : 1.5707963267948966;
            if (Projection.mode != 0) {
                point2.yCoord = Math.asin(point2.yCoord);
            }
        } else {
            point2.yCoord = Math.asin(point2.yCoord);
        }
        // Restores the sign of y, which was dropped when |y| was taken above.
        if (d2 < 0.0) {
            point2.yCoord = -point2.yCoord;
        }
        return point2;
    }

    @Override
    public String toString() {
        return name;
    }

    static {
        // Each character is XORed with a key picked by its position modulo 5 and interned as the
        // projection name.
        String string = "".intern();
        char[] arrc = string.toCharArray();
        int n = arrc.length;
        int n2 = 0;
        while (n2 < n) {
            char c = arrc[n2];
            int n3 = 0;
            switch (n2 % 5) {
                case 0: {
                    n3 = 29;
                    break;
                }
                case 1: {
                    n3 = 29;
                    break;
                }
                case 2: {
                    n3 = 8;
                    break;
                }
                case 3: {
                    n3 = 56;
                    break;
                }
                default: {
                    n3 = 58;
                }
            }
            arrc[n2] = (char) (c ^ n3);
            ++n2;
        }
        name = new String(arrc).intern();
    }
}
