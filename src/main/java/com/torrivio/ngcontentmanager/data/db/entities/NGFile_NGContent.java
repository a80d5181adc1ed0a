/*
 * Links one NGContent to one NGFile with an integer sort order. It holds the related objects
 * themselves, while the table adapter stores only their Ids.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

public class NGFile_NGContent {

    private NGContent content;
    private NGFile file;
    private int sortOrder;

    public NGContent getContent() {
        return content;
    }

    public NGFile getFile() {
        return file;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setContent(NGContent content) {
        this.content = content;
    }

    public void setFile(NGFile file) {
        this.file = file;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
