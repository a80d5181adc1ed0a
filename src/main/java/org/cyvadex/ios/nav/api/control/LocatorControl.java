package org.cyvadex.ios.nav.api.control;

/**
 * Navigation locator control.
 * 
 */
public interface LocatorControl extends ApplicationControl {

	/**
	 * Each no-argument lifecycle method overrides ApplicationControl. The String overloads act on
	 * one locator, chosen by id.
	 */
	@Override
	public boolean pause();

	/**
	 * Pause locator with specific id.
	 */
	public boolean pause(String id);

	@Override
	public boolean resume();

	/**
	 * Resume locator with specific id.
	 */
	public boolean resume(String id);

	@Override
	public boolean start();

	/**
	 * Start locator with specific id.
	 */
	public boolean start(String id);

	@Override
	public boolean stop();

	/**
	 * Stop locator with specific id.
	 */
	public boolean stop(String id);

}
