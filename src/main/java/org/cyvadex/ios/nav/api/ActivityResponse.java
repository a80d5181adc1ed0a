package org.cyvadex.ios.nav.api;

/**
 * Reply to a position request ({@link EmptyPayload}): the position a device reports, in the
 * same payload as a pushed {@link ActivityHeader}.
 */
public class ActivityResponse extends ActivityHeader {

    public ActivityResponse() {
        super(3, 17);
    }
}
