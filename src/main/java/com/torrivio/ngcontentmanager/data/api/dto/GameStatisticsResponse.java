/*
 * Statistics POST response: a type, a list of Value counts and an average held as text.
 */
package com.torrivio.ngcontentmanager.data.api.dto;

import java.util.List;

public class GameStatisticsResponse {

    public String type;
    public List<Value> values;
    public String avg;
}
