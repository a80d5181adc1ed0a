/*
 * Pairs a canvas coordinate with the geo coordinate it matches.
 */
package com.zallanex.ladguide2.map

data class ProjectionPoint(
    val canvasCoordinate: CanvasCoordinate,
    val geoCoordinate: GeoCoordinate
)
