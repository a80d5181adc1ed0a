/*
 * One home screen tile: phone and tablet images, title and subtitle maps, a type and reference, an
 * order number, a width limit and visibility flags. Every field has a getter and a setter, so
 * tiles can be built or edited after parsing, and because every field is a boxed type or
 * reference, any of them can be null.
 */
package com.torrivio.ngcontentmanager.data.api.dto;

import java.util.Map;

@SuppressWarnings({"WeakerAccess", "unused"})
public class TileDto {

    // Boolean getters return null when unset, so a bare condition such as if
    // (tile.getVisiblePublic()) throws NullPointerException; Boolean.TRUE.equals avoids this.
    public Boolean defaultBrowser;
    public ImageDto imagePhone;
    public ImageDto imageTablet;
    public Integer maxWidth;
    // orderNumber is an Integer, so a comparator that sorts tiles by it must handle null values.
    public Integer orderNumber;
    public String reference;
    // Subtitle and title are string-keyed maps that return null for a missing key.
    public Map<String, String> subtitle;
    public Map<String, String> title;
    public String type;
    public Boolean visibleInhouse;
    public Boolean visiblePublic;

    public Boolean getDefaultBrowser() {
        return defaultBrowser;
    }

    public ImageDto getImagePhone() {
        return imagePhone;
    }

    public ImageDto getImageTablet() {
        return imageTablet;
    }

    public Integer getMaxWidth() {
        return maxWidth;
    }

    public Integer getOrderNumber() {
        return orderNumber;
    }

    public String getReference() {
        return reference;
    }

    public Map<String, String> getSubtitle() {
        return subtitle;
    }

    public Map<String, String> getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public Boolean getVisibleInhouse() {
        return visibleInhouse;
    }

    public Boolean getVisiblePublic() {
        return visiblePublic;
    }

    public void setDefaultBrowser(Boolean defaultBrowser) {
        this.defaultBrowser = defaultBrowser;
    }

    public void setImagePhone(ImageDto imagePhone) {
        this.imagePhone = imagePhone;
    }

    public void setImageTablet(ImageDto imageTablet) {
        this.imageTablet = imageTablet;
    }

    public void setMaxWidth(Integer maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setOrderNumber(Integer orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setSubtitle(Map<String, String> subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(Map<String, String> title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVisibleInhouse(Boolean visibleInhouse) {
        this.visibleInhouse = visibleInhouse;
    }

    public void setVisiblePublic(Boolean visiblePublic) {
        this.visiblePublic = visiblePublic;
    }
}
