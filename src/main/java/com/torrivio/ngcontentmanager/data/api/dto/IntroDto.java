/*
 * Intro payload returned by the service: a last-modified timestamp and the list of intro slides.
 */
package com.torrivio.ngcontentmanager.data.api.dto;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class IntroDto {

    public long lastModified;

    public List<IntroSlideDto> slides;

    public long getLastModified() {
        return lastModified;
    }

    public List<IntroSlideDto> getSlides() {
        return slides;
    }
}
