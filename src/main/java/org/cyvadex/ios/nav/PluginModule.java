/*
 * Ties a named plugin to the component lifecycle. On initialize it reads whether the plugin is
 * enabled and creates the CommandSet class mapped to its name through a public constructor taking
 * a KeyedItem. It then registers that plugin with the RegistryServer found through RegistryFacade;
 * on shutdown it unregisters it. The name-to-class table and the message strings are static and
 * are filled once by the static block. doShutdown acts on the enabled flag and the module instance
 * that doInitialize sets.
 */
package org.cyvadex.ios.nav;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.CommandSet;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.KeyedItem;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.RegistryServer;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * This class is used for loading and unloading of plugin modules. The plugin must implement CommandSet and be
 * constructable with a single parameter of KeyedItem type (the key value of which is set to 'moduleName').
 */
public class PluginModule extends LifecycleComponent implements KeyedItem {
    private static final Logger log = Logger.getLogger(PluginModule.class);

    /**
     * Plugin classes keyed by module name; getHistory reads this to pick the class to create, and
     * a name with no entry makes initialization fail.
     */
    private static final Map<String, Class<? extends CommandSet>> moduleTypes = new HashMap<String, Class<? extends CommandSet>>();


    /**
     * Both values are stored unchanged; the name also serves as this item's KeyedItem key.
     */
    protected PluginModule(String moduleName, String moduleKind) {
        this.moduleName = moduleName;
        this.moduleKind = moduleKind;
    }

    /**
     * Returns the module name, so a plugin built with this object as its KeyedItem argument can
     * read its name from it.
     */
    @Override
    public final String getKey() {
        return moduleName;
    }

    @Override
    protected boolean doInitialize() {

        // Whether this plugin is enabled in the configuration.

        enabled = Boolean.valueOf(Configuration2.getValue(moduleName + strings[6], FlagConstants.DEFAULT_ENABLED));

        if (enabled) {

            RegistryServer rs = (RegistryServer) RegistryFacade.lookup(RegistryServer.class);
            // When no server is registered, a freshly built one is used, and its initialized and
            // available state is checked like that of a found one.
            if (rs == null) {
                rs = new RegistryServer();
            }

            // Each failure leaves a status message and returns false without calling
            // super.doInitialize; the message differs for an uninitialized server, an unavailable
            // one, and a plugin that could not be created.
            if (!rs.isInitialized()) {
                status = strings[9];
            }
            else if (!rs.isAvailable()) {
                status = strings[8];
            }
            else {
                // The plugin is created first and registered only when creation succeeds; the
                // parent initialization then runs.
                if (getHistory()) {
                    rs.register(module);
                    if (initGate == 0) {
                        return super.doInitialize();
                    }
                }
                status = moduleName + strings[7];
            }

            return false;
        }
        else {
            // A disabled plugin is neither created nor registered, and initialization continues
            // with the parent.
            return super.doInitialize();
        }
    }

    @Override
    protected void doShutdown() {
        // Parent shutdown runs first. The registry steps are taken only for an enabled plugin and
        // only if a RegistryServer is still registered, and module is cleared afterwards.
        super.doShutdown();
        if (enabled){
            RegistryServer rs = (RegistryServer) RegistryFacade.lookup(RegistryServer.class);
            if (rs != null) {
                rs.unregister(module);
                rs.release();
                rs.dispose();
            }
        }
        module=null;
    }

    /**
     * Creates the plugin for moduleName, stores it in module and returns true. Returns false when
     * no class is mapped or reflection fails, logging each failure kind with its own message.
     * getConstructor finds only a public constructor whose single parameter is exactly KeyedItem,
     * and this component is passed as that argument. Exceptions thrown inside the plugin
     * constructor arrive wrapped in InvocationTargetException.
     */
    private boolean getHistory() {
        try {
            if (moduleTypes.get(moduleName)==null){
                return false;
            }
            Constructor<? extends CommandSet> constructor = moduleTypes.get(moduleName).getConstructor
                    (new Class[]{KeyedItem.class});
            module = constructor.newInstance(this);
            return true;
        } catch (NoSuchMethodException e) {
            log.error(strings[4] + moduleName + strings[3]);
        } catch (InvocationTargetException e) {
            log.error(strings[2]);
        } catch (IllegalAccessException e) {
            log.error(strings[1] + moduleName + strings[0]);
        } catch (InstantiationException e) {
            log.error(moduleName + strings[5]);
        }
        return false;
    }

    /**
     * XORs each character in place with a key that repeats every five indexes (18, 44, 74, 42,
     * 113) and interns the result; for example, index 6 gives 6 % 5 = 1 and key 44.
     */
    private static String unmask(char[] chars) {
        int length = chars.length;
        for (int index = 0; length > index; index++) {
            char c = chars[index];
            int position = index % 5;
            chars[index] = (char) (c ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 113 : 42 : 74 : 44 : 18));
        }
        return new String(chars).intern();
    }

    /**
     * Copies the string to a char array; a one-character input gets an extra XOR with 0x71 before
     * unmask applies its own key.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x71;
        }
        return chars;
    }

    /**
     * Set by doInitialize and read by doShutdown to decide whether registry cleanup is needed.
     */
    private boolean enabled;

    /**
     * Plugin instance; null before creation succeeds and after shutdown.
     */
    private CommandSet module;

    public static int initGate;

    final private String moduleName;

    final private String moduleKind;

    private static final String[] strings;

    static {
        // Fills the ten message slots in index order, with j one behind i until case 8 fills slot
        // 9 and the loop ends. The six plugin classes are then put into moduleTypes under keys
        // built with the same toChars and unmask steps.
        String[] decoded = new String[10];
        String source = "";
        int i = 0;
        int j = -1;
        do {
            String s = unmask(toChars(source));
            switch (j) {
                default:
                    decoded[i] = s;
                    source = "";
                    i = 1;
                    j = 0;
                    continue;

                case 0:
                    decoded[i] = s;
                    source = "";
                    i = 2;
                    j = 1;
                    continue;

                case 1:
                    decoded[i] = s;
                    source = "";
                    i = 3;
                    j = 2;
                    continue;

                case 2:
                    decoded[i] = s;
                    source = "";
                    i = 4;
                    j = 3;
                    continue;

                case 3:
                    decoded[i] = s;
                    source = "";
                    i = 5;
                    j = 4;
                    continue;

                case 4:
                    decoded[i] = s;
                    source = "";
                    i = 6;
                    j = 5;
                    continue;

                case 5:
                    decoded[i] = s;
                    source = "";
                    i = 7;
                    j = 6;
                    continue;

                case 6:
                    decoded[i] = s;
                    source = "";
                    i = 8;
                    j = 7;
                    continue;

                case 7:
                    decoded[i] = s;
                    source = "";
                    i = 9;
                    j = 8;
                    continue;

                case 8:
                    decoded[i] = s;
                    break;
            }
            break;
        } while (true);
        strings = decoded;

        moduleTypes.put(unmask(toChars("")), NavCommandGroup.class);
        moduleTypes.put(unmask(toChars("")), PositionCommandGroup.class);
        moduleTypes.put(unmask(toChars("")), ChainedPositionListener.class);
        moduleTypes.put(unmask(toChars("")), NavCommandSetBase.class);
        moduleTypes.put(unmask(toChars("")), BaseProjection.class);
        moduleTypes.put(unmask(toChars("")), ServiceGroup.class);
    }
}
