package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Applies specific configuration property changes to a motion model.
 */
class PbConfigListener implements ConfigListener {

    /**
     * The handled configuration keys, stored masked.
     */
    private static final String[] keys = { unmask(""), unmask("") };

    /**
     * The motion model to be configured.
     */
    final GaussianMotionModel model;

    /**
     * Creates a new listener.
     * 
     * @param model the model to be controlled
     */
    PbConfigListener(final GaussianMotionModel model) {
        this.model = model;
    }

    /**
     * Reverses the character masking of a stored string.
     */
    private static String unmask(final String masked) {
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
            case 0:
                key = 112;
                break;
            case 1:
                key = 33;
                break;
            case 2:
                key = 80;
                break;
            case 3:
                key = 20;
                break;
            default:
                key = 31;
                break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onChange(final String key, final String value) {
        if (key.equalsIgnoreCase(keys[0])) {
            GaussianMotionModel.setDistanceSigma(model, Float.parseFloat(value));
            return true;
        }
        if (key.equalsIgnoreCase(keys[1])) {
            GaussianMotionModel.setAngleSigma(model, Float.parseFloat(value));
            return true;
        }
        return false;
    }
}
