package org.cyvadex.ios.nav.api.control;

/**
 * Control of an application part: start, stop, pause, resume and its status.
 */
public interface ApplicationControl extends NavControl {

	public int getStatus();

	public String getStatusMessage(int code);

	public boolean pause();

	public boolean resume();

	public boolean start();

	public boolean stop();
}
