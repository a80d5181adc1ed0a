/*
 * Adds a timeout setter, resume, and paused and suspended queries to Lifecycle.
 */
package org.cyvadex.ios.common.startup;

public interface ThreadControl extends Lifecycle {

    public void setTimeout( long pTimeout);

    public boolean isPaused();

    public void resume();

    public boolean isSuspended();

}
