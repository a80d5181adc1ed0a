/*
 * Loading screen payload with a last-modified timestamp and its slides. It has the same shape as
 * the intro payload but holds LoadingSlideDto entries.
 */
package com.torrivio.ngcontentmanager.data.api.dto;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class LoadingScreenDto {

    public long lastModified;

    public List<LoadingSlideDto> slides;

    public long getLastModified() {
        return lastModified;
    }

    public List<LoadingSlideDto> getSlides() {
        return slides;
    }
}
