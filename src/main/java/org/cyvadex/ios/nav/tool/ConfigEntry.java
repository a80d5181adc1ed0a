/*
 * Holds one named configuration value of a given kind, tied to the StepCounter that owns it. The
 * name, kind and owner are fixed at construction, while setValue can replace the value.
 */
package org.cyvadex.ios.nav.tool;

class ConfigEntry {
    private final String name;
    private final String kind;
    private String value;
    final StepCounter owner;

    public ConfigEntry(StepCounter ownerArg, String nameArg, String valueArg, String kindArg) {
        owner = ownerArg;
        this.name = nameArg;
        this.value = valueArg;
        this.kind = kindArg;
    }

    public String getName() {
        return this.name;
    }

    public void setValue(String valueArg) {
        this.value = valueArg;
    }

    public String getValue() {
        return this.value;
    }

    public String getKind() {
        return this.kind;
    }
}
