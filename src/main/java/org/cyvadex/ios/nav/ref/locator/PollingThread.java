/*
 * Polls the owning BlendLocator for fresh positions at a configured interval until the owner's
 * motion model reports it is finished. Valid fixes go through the owner's estimate when one
 * exists; otherwise the raw result is handed straight to the locator's listener.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.pos.Position3D;

/**
 * A Thread that periodically forwards the locator's position to its listener.
 */
public class PollingThread extends Thread {
    private static final String[] TEXTS = new String[4];
    final PositionUpdater owner;
    /**
     * Milliseconds to sleep between polls; 1000 unless configuration supplies a parseable long.
     */
    private long pollInterval;

    // decodes the obfuscated text constants
    static {
        String[] encoded = { "", "", "", "" };
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int k = i % 5;
                chars[i] = (char) (chars[i] ^ (k == 0 ? 107 : k == 1 ? 20 : k == 2 ? 100 : k == 3 ? 66 : 123));
            }
            TEXTS[n] = new String(chars).intern();
        }
    }

    public PollingThread(PositionUpdater positionUpdater) {
        this.pollInterval = 1000L;
        this.owner = positionUpdater;
        try {
            // Text that Long.parseLong rejects resets the interval to 1000 and logs a warning
            // instead of failing construction.
            this.pollInterval = Long.parseLong(Configuration2.getValue(TEXTS[3], TEXTS[1]));
        } catch (NumberFormatException e) {
            this.pollInterval = 1000L;
            BlendLocator.getLog().warn(TEXTS[2]);
        }
    }

    @Override
    public void run() {
        // Without a listener, the thread ends before refreshing or polling. The listener is not
        // checked again inside the loop.
        if (BlendLocator.getListener(PositionUpdater.getOwner(this.owner)) == null) {
            return;
        }
        // The location context is refreshed once per run, before the first poll.
        this.owner.locationContext.refresh();
        BlendLocator.getLog().info(TEXTS[0]);
        // Only the motion model ends the loop; interruptions do not.
        while (!this.owner.motionModel.isFinished()) {
            if (PositionUpdater.getEstimate(this.owner) != null) {
                Position3D f = PositionUpdater.getOwner(this.owner).updateFromSources();
                // A null fix skips the sleep and polls again at once.
                if (f == null) {
                    continue;
                } else if (f.valid) {
                    PositionUpdater.getEstimate(this.owner).setPosition(f);
                    Position3D position3D = PositionUpdater.getEstimate(this.owner).getPosition();
                    // The value forwarded is the estimate's position after the update, not the raw
                    // fix, and only if that position is non-null and valid.
                    if (position3D != null && position3D.valid) {
                        BlendLocator.getListener(PositionUpdater.getOwner(this.owner)).setPosition(position3D);
                    }
                }
            } else {
                // Without an estimate, the raw result is forwarded even when it is null or
                // invalid.
                BlendLocator.getListener(PositionUpdater.getOwner(this.owner)).setPosition(PositionUpdater.getOwner(this.owner).updateFromSources());
            }

            // An interrupt only cuts the current sleep short. It is logged at debug level and the
            // loop carries on.
            try {
                sleep(this.pollInterval);
            } catch (InterruptedException e2) {
                BlendLocator.getLog().debug(e2.getStackTrace());
            }
        }
    }
}
