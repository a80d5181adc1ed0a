/*
 * Holds one group and one content object as a single link between them; the `Group_Content`
 * adapter reads their ids to fill the row's two key columns.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

/**
 * Model for a many-to-many relationship between groups and contents.
 */
public class NGGroup_NGContent {
    private NGGroup group;

    private NGContent content;

    public NGContent getContent() {
        return content;
    }

    public void setContent(NGContent content) {
        this.content = content;
    }

    public NGGroup getGroup() {
        return group;
    }

    public void setGroup(NGGroup group) {
        this.group = group;
    }

}
