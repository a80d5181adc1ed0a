/*
 * Runs a ThreadedComponent's task on a dedicated thread and logs, rather than rethrows, any
 * Exception the task throws.
 */
package org.cyvadex.ios.common.startup;

class StartupThread extends Thread {
    final ThreadedComponent owner;

    StartupThread( final ThreadedComponent pOwner) {
        super();
        owner = pOwner;
    }

    @Override
    public void run() {
        try {
            // Only Exception and its subclasses are caught, so an Error thrown by the task passes
            // through and ends the thread unlogged.
            owner.runTask();
        } catch (Exception e) {
            // The message joins table entries with the name of the thread
            // ThreadedComponent.getThread returns for the owner and the exception text; the
            // exception also goes as the second argument.
            ThreadedComponent.getLog().fatal(strings[1] + ThreadedComponent.getThread(owner).getName() + strings[0] + e, e);
        }
    }   // end of public void run()

    private static final String[] strings;

    // decodes the obfuscated string table
    static {
        // Each entry is built by XOR-ing every char of a source string with a key chosen by
        // position modulo 5 from five fixed values.
        String as[] = new String[2];
        String str = "";
        char c;
        char ac[];
        int k;
        for (int i = 0; i < as.length; i++) {
            ac = str.toCharArray();
            for (int l = 0; l < ac.length; l++) {
                c = ac[l];
                switch (l % 5) {
                    default: k = 61; break;
                    case 0: k = 120; break;
                    case 1: k = 32; break;
                    case 2: k = 106; break;
                    case 3: k = 13; break;
                }
                ac[l] = (char)(c ^ k);
            }
            as[i] = new String(ac).intern();
        }

        strings = as;
    }
}   // end of class StartupThread
