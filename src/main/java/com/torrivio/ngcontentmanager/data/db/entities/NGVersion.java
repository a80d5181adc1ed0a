package com.torrivio.ngcontentmanager.data.db.entities;

/**
 * The version of the content held in the database; the version number is the row key.
 */
public class NGVersion {

    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
