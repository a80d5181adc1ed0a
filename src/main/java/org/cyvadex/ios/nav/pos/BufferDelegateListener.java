/*
 * Reacts to configuration events for a PositionBuffer by swapping in a delegate built by
 * ModelFactory from the configured value and recording whether that delegate is a
 * PositionProcessor. On change and refresh, an attached processor re-filters the owner's whole
 * buffer from index 0. It holds the owner's monitor while doing so, which is the same lock as the
 * buffer's synchronized methods.
 */
package org.cyvadex.ios.nav.pos;

import org.cyvadex.ios.common.conf.ConfigValueListener;

class BufferDelegateListener
implements ConfigValueListener {
    final PositionBuffer owner;

    public BufferDelegateListener(PositionBuffer positionBuffer) {
        this.owner = positionBuffer;
    }

    @Override
    public boolean onValueLoaded(String key, String value) {
        PositionBuffer.setDelegate(this.owner, ModelFactory.create(value));
        // The attached flag gates the buffer's casts of the delegate to PositionProcessor, so it
        // is recomputed right after every swap.
        PositionBuffer.setAttached(this.owner, PositionBuffer.getDelegate(this.owner) instanceof PositionProcessor);
        return true;
    }

    @Override
    public boolean onChange(String key, String value) {
        PositionBuffer.setDelegate(this.owner, ModelFactory.create(value));
        PositionBuffer.setAttached(this.owner, PositionBuffer.getDelegate(this.owner) instanceof PositionProcessor);
        if (PositionBuffer.isAttached(this.owner)) {
            synchronized (this.owner) {
                ((PositionProcessor)PositionBuffer.getDelegate(this.owner)).filter(PositionBuffer.getBuffer(this.owner), 0);
            }
        }
        return true;
    }

    @Override
    public boolean onRefresh(String key) {
        // Refresh keeps the current delegate and only recomputes the flag before re-filtering.
        PositionBuffer.setAttached(this.owner, PositionBuffer.getDelegate(this.owner) instanceof PositionProcessor);
        if (PositionBuffer.isAttached(this.owner)) {
            synchronized (this.owner) {
                ((PositionProcessor)PositionBuffer.getDelegate(this.owner)).filter(PositionBuffer.getBuffer(this.owner), 0);
            }
        }
        return true;
    }
}
