/*
 * One intro slide: its files, a text map, and two flags for inhouse and public visibility.
 */
package com.torrivio.ngcontentmanager.data.api.dto;

import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class IntroSlideDto {

    public List<FileDto> files;
    /**
     * A string-to-string map; looking up a missing key returns null.
     */
    public Map<String, String> text;
    /**
     * Both flags are primitive booleans, so an unset flag reads as false.
     */
    public boolean visibleInhouse;
    public boolean visiblePublic;

    public List<FileDto> getFiles() {
        return files;
    }

    public Map<String, String> getText() {
        return text;
    }

    public boolean isVisibleInhouse() {
        return visibleInhouse;
    }

    public boolean isVisiblePublic() {
        return visiblePublic;
    }
}
