package org.cyvadex.ios.common.util;

/**
 * Runs a command on its own thread
 * and unregisters itself when done.
 */
class CommandThread extends Thread {
	private String name;
	
	public CommandThread(String name) {
		this.name = name;
	}
	
	@Override
	public void run() {
		CommandRunner.execute(name);
		CommandRunner.getThreads().remove(name);
	}
}
