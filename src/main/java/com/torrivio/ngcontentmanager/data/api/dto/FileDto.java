/*
 * Plain data holder for one file entry with its public fields exposed through getters. The intro
 * slides hold lists of these.
 */
package com.torrivio.ngcontentmanager.data.api.dto;

@SuppressWarnings("WeakerAccess")
public class FileDto {

    public String attribute;
    /**
     * Duration, id and size are boxed Integers that can be null, so check them before unboxing.
     */
    public Integer duration;
    public String fileClass;
    public String filename;
    public String href;
    public Integer id;
    public String language;
    public Integer size;
    public String subContentId;

    /**
     * Stored separately from id and returned by get_id.
     */
    public String _id;

    public String getAttribute() {
        return attribute;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getFileClass() {
        return fileClass;
    }

    public String getFilename() {
        return filename;
    }

    public String getHref() {
        return href;
    }

    public Integer getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public Integer getSize() {
        return size;
    }

    public String getSubContentId() {
        return subContentId;
    }

    public String get_id() {
        return _id;
    }
}
