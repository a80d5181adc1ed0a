/*
 * Maps between geo coordinates and canvas positions using two anchor points known in both systems.
 * Each direction first projects all three points with an equirectangular formula. It then takes
 * the query's fraction of the span between the anchors and applies that fraction to the anchors in
 * the target system.
 */
package com.zallanex.ladguide2.map

/**
 * This class is used to transform the geo coordinate to and from the
 * canvas coordinate.
 */
class CoordinateTransformer(val topLeftPoint: ProjectionPoint,
                            val bottomRightPoint: ProjectionPoint) {
    /**
     * Scales both projected axes equally, and every conversion only uses ratios of projected
     * values, so it cancels out of the results.
     */
    private val earthRadius = 6.371

    fun getCanvasCoordinate(geoCoordinate: GeoCoordinate): CanvasCoordinate {

        //Compute the coordinate for the 3 points
        val topLeftGlobalCanvasCoord = geoCoordToGlobalCanvasCoord(topLeftPoint.geoCoordinate)
        val bottomRightGlobalCanvasCoord = geoCoordToGlobalCanvasCoord(bottomRightPoint.geoCoordinate)
        val queryGlobalCanvasCoord = geoCoordToGlobalCanvasCoord(geoCoordinate)

        // Fraction along the anchor span: anchor longitudes 10 and 12 at canvas x 0 and 200 give
        // 0.5 for longitude 11, so x = 100. Equal anchor values make the denominator zero.
        val queryXPerc = (queryGlobalCanvasCoord.x - topLeftGlobalCanvasCoord.x) /
                (bottomRightGlobalCanvasCoord.x - topLeftGlobalCanvasCoord.x)

        val queryYPerc = (queryGlobalCanvasCoord.y - topLeftGlobalCanvasCoord.y) /
                (bottomRightGlobalCanvasCoord.y - topLeftGlobalCanvasCoord.y)

        return CanvasCoordinate(
            topLeftPoint.canvasCoordinate.x + (bottomRightPoint.canvasCoordinate.x - topLeftPoint.canvasCoordinate.x) * queryXPerc,
            topLeftPoint.canvasCoordinate.y + (bottomRightPoint.canvasCoordinate.y - topLeftPoint.canvasCoordinate.y) * queryYPerc
        )
    }

    fun getGeoCoordinate(canvasCoordinate: CanvasCoordinate): GeoCoordinate {

        val topLeftGlobalGeoCoord = canvasCoordToGlobalGeoCoord(topLeftPoint.canvasCoordinate)
        val bottomRightGlobalGeoCoord = canvasCoordToGlobalGeoCoord(bottomRightPoint.canvasCoordinate)
        val queryGlobalGeoCoord = canvasCoordToGlobalGeoCoord(canvasCoordinate)

        val queryLatPerc = (queryGlobalGeoCoord.latitude - topLeftGlobalGeoCoord.latitude) /
                (bottomRightGlobalGeoCoord.latitude - topLeftGlobalGeoCoord.latitude)
        val queryLongPerc = (queryGlobalGeoCoord.longitude - topLeftGlobalGeoCoord.longitude) /
                (bottomRightGlobalGeoCoord.longitude - topLeftGlobalGeoCoord.longitude)

        return GeoCoordinate(
            topLeftPoint.geoCoordinate.latitude + (bottomRightPoint.geoCoordinate.latitude - topLeftPoint.geoCoordinate.latitude) * queryLatPerc,
            topLeftPoint.geoCoordinate.longitude + (bottomRightPoint.geoCoordinate.longitude - topLeftPoint.geoCoordinate.longitude) * queryLongPerc
        )
    }

    private fun geoCoordToGlobalCanvasCoord(geoCoord: GeoCoordinate) : CanvasCoordinate {
        // The cosine factor depends only on the two anchors, so it is constant per transformer and
        // also cancels in the ratios.
        val x = earthRadius * geoCoord.longitude * Math.cos((topLeftPoint.geoCoordinate.latitude + bottomRightPoint.geoCoordinate.latitude)/2)
        val y = earthRadius * geoCoord.latitude

        return CanvasCoordinate(x, y)
    }

    private fun canvasCoordToGlobalGeoCoord(canvasCoord: CanvasCoordinate) : GeoCoordinate {
        // Inverse of geoCoordToGlobalCanvasCoord, dividing out the same radius and cosine factor.
        val latitude = canvasCoord.y / earthRadius
        val longitude = (canvasCoord.x / earthRadius) / Math.cos((topLeftPoint.geoCoordinate.latitude + bottomRightPoint.geoCoordinate.latitude)/2)

        return GeoCoordinate(latitude, longitude)
    }

}
