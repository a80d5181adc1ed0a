package com.torrivio.ngcontentmanager.data.db.entities;

/**
 * Model for a many-to-many relationship between parent groups and child groups.
 */
public class NGGroup_NGParent {

    /**
     * Both ends are groups; only their ids are stored, in `parentGroupId` and `childGroupId`.
     */
    private NGGroup parent;

    private NGGroup child;

    public NGGroup getChild() {
        return child;
    }

    public void setChild(NGGroup child) {
        this.child = child;
    }

    public NGGroup getParent() {
        return parent;
    }

    public void setParent(NGGroup parent) {
        this.parent = parent;
    }
}
