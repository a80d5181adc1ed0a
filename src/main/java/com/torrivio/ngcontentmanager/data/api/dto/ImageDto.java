/*
 * Data holder for one image entry with its pixel size, byte size, link and identifiers. Tiles and
 * loading slides use one instance for phones and one for tablets.
 */
package com.torrivio.ngcontentmanager.data.api.dto;

@SuppressWarnings("WeakerAccess")
public class ImageDto {

    public String attribute;
    public String filename;
    /**
     * Height and width are boxed and can be null, so check them before using them in layout
     * arithmetic.
     */
    public Integer height;
    public String href;
    public Integer id;
    public Integer size;
    public String subContentId;
    public Integer width;

    public String _id;

    public String getAttribute() {
        return attribute;
    }

    public String getFilename() {
        return filename;
    }

    public Integer getHeight() {
        return height;
    }

    public String getHref() {
        return href;
    }

    public Integer getId() {
        return id;
    }

    public Integer getSize() {
        return size;
    }

    public String getSubContentId() {
        return subContentId;
    }

    public Integer getWidth() {
        return width;
    }

    public String get_id() {
        return _id;
    }
}
