/*
 * Tracks a one-way flag that loadReferences sets; the String overload ignores its argument.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

abstract public class NGBaseModel {

    private boolean referencesLoaded = false;

    public boolean isReferencesLoaded() {
        return referencesLoaded;
    }

    public void loadReferences() {
        referencesLoaded = true;
    }

    public void loadReferences(String allDepth) {
        loadReferences();
    }
}
