/*
 * Request body for the statistics POST: a type string and a list of string values. The constructor
 * sets both, and the class has no accessors.
 */
package com.torrivio.ngcontentmanager.data.api.dto;

import java.util.List;

public class GameStatisticsBody {
    String type;
    List<String> values;

    public GameStatisticsBody(String type, List<String> values) {
        this.type = type;
        this.values = values;
    }

}
