/*
 * Carries a list of strings named deleted, readable through a getter. There is no setter or
 * initializer, so the list stays null until it is populated.
 */
package com.torrivio.ngcontentmanager.data.api.dto;

import java.util.List;

@SuppressWarnings("unused")
public class MetaDto {
    private List<String> deleted;

    public List<String> getDeleted() {
        return deleted;
    }
}
