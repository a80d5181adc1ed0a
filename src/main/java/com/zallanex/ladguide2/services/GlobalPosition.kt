/*
 * Latitude and longitude as floats, filled from the locator's WGS84 position.
 */
package com.zallanex.ladguide2.services

data class GlobalPosition(val latitude: Float, val longitude: Float)
