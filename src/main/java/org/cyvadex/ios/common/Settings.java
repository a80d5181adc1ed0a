/*
 * Configurable contract adding start and stop control, suspend and pause queries, a limit and
 * per-key descriptions.
 */
package org.cyvadex.ios.common;

	public interface Settings extends Configurable {
		public String getDescription(int key);
		public boolean start();
		public boolean stop();
		public boolean isSuspended();
		public boolean isPaused();
		public int getLimit();

		}
