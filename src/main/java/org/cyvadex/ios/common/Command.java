/*
 * Base for a named command whose subclass implements execute on an argument array, an output
 * writer and a context object; reply logs the text at warn level, then writes it as one line and
 * flushes so it is sent at once.
 */
package org.cyvadex.ios.common;

import java.io.PrintWriter;

import org.apache.log4j.Logger;

public abstract class Command {

	private final String name;
	private final String description;
	private final static String message = "";

	public static boolean debug = false;

	private final static Logger logger = Logger.getLogger(Command.class);
	public Command(String name, String description) {
		this.name = name;
		this.description = description;
		}

	public String getName() {
		return this.name;
		}

	public abstract boolean execute(String [] args, PrintWriter w, Object ctx);

	protected void reply(PrintWriter w, String text) {
		logger.warn(message+text);
		w.println(text);
		w.flush();
		}
	}
