/*
 * Mutable holder for a weather status string and a numeric weather id, with getters and setters
 * for both.
 */
package com.torrivio.ngcontentmanager.data.api.dto;

public class WeatherDto {

    private String status;
    private int weatherId;

    public String getStatus() {
        return status;
    }

    public int getWeatherId() {
        return weatherId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The parameter is named weather_id, but its value goes into weatherId, the field that
     * getWeatherId returns.
     */
    public void setWeatherId(int weather_id) {
        this.weatherId = weather_id;
    }
}
