/*
 * One loading slide with phone and tablet images, read directly as public fields, and a text map,
 * the only member with a getter.
 */
package com.torrivio.ngcontentmanager.data.api.dto;

import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class LoadingSlideDto {

    public ImageDto imagePhone;
    public ImageDto imageTablet;
    public Map<String, String> text;

    public Map<String, String> getText() {
        return text;
    }
}
