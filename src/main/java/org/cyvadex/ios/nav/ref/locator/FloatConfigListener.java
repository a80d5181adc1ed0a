package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Configuration for noisy model parameters.
 */
class FloatConfigListener implements ConfigListener {
    /** Masked string constants. */
    private static final String[] STRINGS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    /**
     * Parent motion model.
     */
    final NoisyMotionModel owner;

    /**
     * Constructor.
     * @param model parent motion model.
     */
    FloatConfigListener(final NoisyMotionModel model) {
        owner = model;
    }

    /**
     * Unmasks a string constant.
     * @param masked masked text
     * @return plain text
     */
    private static String decode(final String masked) {
        final int[] key = {95, 27, 63, 4, 27};
        final char[] chars = masked.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            chars[n] = (char) (chars[n] ^ key[n % key.length]);
        }
        return new String(chars).intern();
    }

    /**
     * Configure parameter of the motion model.
     * @param name name of parameter.
     * @param value parameter value.
     * @return true, iff the name was recognized.
     */
    @Override
    public boolean onChange(final String name, final String value) {
        if (name.equalsIgnoreCase(STRINGS[3]))  {
            NoisyMotionModel.setAngleSigma(owner, Float.parseFloat(value));
            return true;
        }
        if (name.equalsIgnoreCase(STRINGS[2]))  {
            NoisyMotionModel.setDistanceSigma(owner, Float.parseFloat(value));
            return true;
        }
        if (name.equalsIgnoreCase(STRINGS[1]))  {
            NoisyMotionModel.setRatio(owner, Float.parseFloat(value));
            return true;
        }
        if (name.equalsIgnoreCase(STRINGS[0]))  {
            NoisyMotionModel.setOffset(owner, Float.parseFloat(value));
            return true;
        }
        return false;
    }


}
