package org.cyvadex.ios.common;

	public interface Settings extends Configurable {
		public String lookup(int key);
		public boolean isRunning();
		public boolean isPaused();
		public boolean isConnected();
		public boolean isValid();
		public int getLimit();

		}
