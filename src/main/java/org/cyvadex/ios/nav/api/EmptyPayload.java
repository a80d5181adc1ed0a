package org.cyvadex.ios.nav.api;

import foo.DataStream;
import foo.ProjectionCore;

/**
 * Payload without any content.
 */
public class EmptyPayload extends ProjectionCore {
    public EmptyPayload() {
        super(3, 16);
    }

    @Override
    public void readPayload(DataStream stream) { }

    @Override
    public void writePayload(DataStream stream) { }
}
