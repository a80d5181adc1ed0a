/*
 * Groups commands under a set name, keyed by command name in a Hashtable. Subclasses fill the map
 * in registerCommands, which runs only from getCommandNames when the map is empty; dispatch never
 * registers, so until that call or another fill, every name takes the unknown-command path. Two
 * sets are equal when their names are, matching hashCode.
 */
package org.cyvadex.ios.common;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public abstract class CommandSet {

	private String name;
	 
	protected Map<String,Command> commands = new Hashtable<String,Command>();

    private static final String[] strings;

    protected CommandSet( String name ) {
		this.name = name;
		} 
	
	protected abstract void registerCommands();
	
	/**
	 * The first command registered under a name wins; a later duplicate is ignored without notice.
	 */
	protected synchronized void addCommand(Command command) {
		if (!this.commands.containsKey(command.getName())) {
			this.commands.put(command.getName(), command);
			}
		}
	
	public boolean dispatch(String commandName, String[] args, PrintWriter writer, Object ctx) {
		if (this.commands.containsKey(commandName)) {
			Command command = this.commands.get(commandName);
			return command.execute(args, writer, ctx);
			}
		// Writes the unknown name between two decoded message parts and reports failure with
		// false.
		writer.println(strings[1]+commandName+strings[0]); 
		return false;
		}
	
	public String getName() {
		return this.name;
		}
	
	public Set<String> getCommandNames() {
		// If registerCommands adds nothing, it runs again on every call.
		if (this.commands.isEmpty()) {
			this.registerCommands();
			}
		return this.commands.keySet();
		}

	public boolean equals(Object other) {
		return (other instanceof CommandSet)
			? this.name.equals(((CommandSet)other).getName()) 
			: false;
		}

	public int hashCode() {
		return this.name.hashCode();
		}
	 
    static {
        // Two passes XOR characters with a five-position key, filling slot 0 and then slot 1.
        String[] decoded = new String[2];
        String string = "";
        int index = 0;
        int cipherIndex = -1;
        do {
            String value = string;
            char[] chars = value.toCharArray();
            int length = chars.length;
            for (int position = 0; (length > position); position += 1) {
                char current = chars[position];
				chars[position] = (char) (current
						^ ((position % 5) == 2 ? 16
								: ((position % 5) == 1 ? 112 : ((position % 5) == 0 ? 64 : ((position % 5) == 3
                          ? 96 : 83)))));
            }

			String original = new String(chars).intern();
			decoded[index] = original;
			if (cipherIndex == 0) {
				break;
				}
			string = "";
			index = 1;
			cipherIndex = 0;
        } while (true);
        strings = decoded;
    }

    }
