package com.zallanex.ladguide2.map

import android.content.Context
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.geometry.LatLngQuad
import com.mapbox.mapboxsdk.style.expressions.Expression.exponential
import com.mapbox.mapboxsdk.style.expressions.Expression.interpolate
import com.mapbox.mapboxsdk.style.expressions.Expression.stop
import com.mapbox.mapboxsdk.style.expressions.Expression.zoom
import com.zallanex.ladguide2.map.featurepoint.MapFeaturePointCollection
import com.torrivio.ngcontentmanager.NGContentManager
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * Holds fixed map settings plus a coordinate transformer and feature point collection, each built
 * on first request and then cached.
 */
class MapConstants(val context: Context, val contentManager: NGContentManager) {

    val TAG = "MapConstants"

    // MAP ZOOM
    val minimumZoomLevel: Double = 16.5
    /**
     * Zoom levels must stay ascending, because every interpolate expression below uses them as
     * stops, and Mapbox requires stop inputs in increasing order.
     */
    val step1ZoomLevel: Double = 16.9
    val step2ZoomLevel: Double = 17.5
    val step3ZoomLevel: Double = 19.0
    val maximumZoomLevel: Double = 20.0

    // CMS
    var cmsMapDimension = Size(8358.0, 8358.0)

    // CMS
    var cmsMapId: Int = 644160635

    // MAP
    val defaultCenterPoint = LatLng(24.533631, 54.398696)

    /**
     * Used as the default camera bearing, so the building plan is shown rotated by this many
     * degrees from north.
     */
    val buildingPlanTransformationAngleFromNorth: Double = 324.95

    val dafaultCameraPosition = CameraPosition.Builder()
        .target(defaultCenterPoint)
        .zoom(17.5)
        .bearing(buildingPlanTransformationAngleFromNorth)
        .build()

    // STYLE
    val styleURL = "asset://map/LADStyle/style.json"

    // Zoom dependent layer properties
    val symbolLayerIconSize = interpolate(
        exponential(1.0f),
        zoom(),
        stop(minimumZoomLevel, 0.0f),
        stop(step1ZoomLevel, 0.0f),
        stop(step2ZoomLevel, 0.0f),
        stop(step3ZoomLevel, 3.0f),
        stop(maximumZoomLevel, 4.0f)
    )

    /**
     * exponential(1.0) interpolates linearly. Markers stay hidden up to zoom 17.5, then grow. For
     * example, at zoom 18.25, halfway between 17.5 and 19, the size is 0.5.
     */
    val markerSymbolLayerIconSize = interpolate(
        exponential(1.0f),
        zoom(),
        stop(minimumZoomLevel, 0.0f),
        stop(step1ZoomLevel, 0.0f),
        stop(step2ZoomLevel, 0.0f),
        stop(step3ZoomLevel, 1.0f),
        stop(maximumZoomLevel, 2.0f)
    )

    /**
     * Text is 14 at zoom 16.5, fades to 0 by 16.9, stays hidden until 17.5, then grows back. For
     * example, at zoom 16.7 the size is 7.
     */
    val symbolLayerTextSize = interpolate(
        exponential(1.0f),
        zoom(),
        stop(minimumZoomLevel, 14.0f),
        stop(step1ZoomLevel, 0.0f),
        stop(step2ZoomLevel, 0.0f),
        stop(step3ZoomLevel, 14.0f),
        stop(maximumZoomLevel, 18.0f)
    )

    /**
     * For example, at zoom 18.25, halfway between 17.5 and 19, the size is 0.125.
     */
    val facilityLayerIconSize = interpolate(
        exponential(1.0f),
        zoom(),
        stop(minimumZoomLevel, 0.0f),
        stop(step1ZoomLevel, 0.0f),
        stop(step2ZoomLevel, 0.1f),
        stop(step3ZoomLevel, 0.15f),
        stop(maximumZoomLevel, 0.2f)
    )

    /**
     * The dome is fully opaque up to zoom 16.9, 0.4 at 17.5 and invisible from 19 upward.
     */
    val domeOpacity = interpolate(
        exponential(1.0f),
        zoom(),
        stop(minimumZoomLevel, 1.0f),
        stop(step1ZoomLevel, 1.0f),
        stop(step2ZoomLevel, 0.4f),
        stop(step3ZoomLevel, 0.0f),
        stop(maximumZoomLevel, 0.0f)
    )

    val gallerySymbolLayerIconSize = interpolate(
        exponential(1.0f),
        zoom(),
        stop(minimumZoomLevel, 0.0f),
        stop(step1ZoomLevel, 8.0f),
        stop(step2ZoomLevel, 16.5f),
        stop(step3ZoomLevel, 24.0f),
        stop(maximumZoomLevel, 28.0f)
    )

    // MAP COORDINATES
    val bound_corner_south_east = LatLng(
        24.536660,
        54.402040
    )
    /**
     * The builder takes the extent of both points, so the bounds span latitudes 24.530840 to
     * 24.536660 and longitudes 54.395640 to 54.402040 whichever point is given first.
     */
    val bound_corner_north_west = LatLng(
        24.530840,
        54.395640
    )
    val buildingPlanCoordinates = LatLngBounds.Builder()
        .include(bound_corner_north_west) // Northwest
        .include(bound_corner_south_east) // Southeast
        .build()


    /**
     * Both caches are filled on first call and never reset.
     */
    private var _coordinateTransformer : CoordinateTransformer? = null
    private var _featurePoints : MapFeaturePointCollection? = null
    /**
     * Maps canvas (0,0) to the quad's top-left corner and (width,height) to its bottom-right
     * corner. cmsMapDimension is read only on the first call, so later changes to it are ignored.
     */
    fun coordinateTransformer(): CoordinateTransformer? {
        if (_coordinateTransformer == null) {

            // buildingPlanCoordinatesAsQuad is declared further down. This works only because the
            // method runs after construction, not from an initializer above that property.
            var point1 = ProjectionPoint(
                CanvasCoordinate(0.0, 0.0 ),
                GeoCoordinate(buildingPlanCoordinatesAsQuad.topLeft.latitude,buildingPlanCoordinatesAsQuad.topLeft.longitude)
            )

            var point2 = ProjectionPoint(
                    CanvasCoordinate(cmsMapDimension.width, cmsMapDimension.height),
                    GeoCoordinate(buildingPlanCoordinatesAsQuad.bottomRight.latitude,buildingPlanCoordinatesAsQuad.bottomRight.longitude)
            )

            _coordinateTransformer = CoordinateTransformer(point1, point2)
        }

        return _coordinateTransformer
    }

    /**
     * Opening a missing asset throws IOException, and malformed JSON makes Moshi throw. If the
     * JSON is the literal null, the cache stays null and the file is read again on the next call.
     */
    fun mapFeaturePoints() : MapFeaturePointCollection? {
        if (_featurePoints == null) {
            val inputStream = context.assets.open("map/static_featurepoints.json")
            val s = inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }

            val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
            val adapter: JsonAdapter<MapFeaturePointCollection> = moshi.adapter(MapFeaturePointCollection::class.java)
            _featurePoints = adapter.fromJson(s)
        }

        return _featurePoints
    }

    // EXPECTED COORDINATES AS QUAD: Top Left, Top Right, Bottom Right, Bottom Left.
    val buildingPlanCoordinatesAsQuad = LatLngQuad(
        LatLng(
            24.536660,
            54.395640
        ),
        LatLng(
            24.536660,
            54.402040
        ),
        LatLng(
            24.530840,
            54.402040
        ),
        LatLng(
            24.530840,
            54.395640
        )
    )

    // HELPER FUNCTIONS

    /// Rotates the given point by a given angle around the origin.
    /// point_x: X-Coordinate of the point that should be rotated
    /// point_y: Y-Coordinate of the point that should be rotated
    /// center_x: X-Coordinate of the origin that the given point will rotate around
    /// center_y: Y-Coordinate of the origin that the given point will rotate around
    /// angle: the angle in radians by which the point will be rotated
    fun rotatePoint(point_x: Float, point_y: Float, center_x: Float, center_y: Float, angle: Float): Pair<Float, Float> {
        // The angle is expected in radians. For example, rotating (1,0) about (0,0) by π/2 gives
        // about (0,1).
        val angle_radians = angle.toDouble()

        val rotPointX = center_x + cos(angle_radians).toFloat() * (point_x - center_x) - sin(angle_radians).toFloat() * (point_y - center_y)
        val rotPointY = center_y + sin(angle_radians).toFloat() * (point_x - center_x) + cos(angle_radians).toFloat() * (point_y - center_y)

        return Pair(rotPointX, rotPointY)
    }

    /// Calculate the new size of a rectangle when rotating around its center (i.e. the resulting image will have increased/decreased width/height in some cases)
    /// original_w: the original width of the image to be rotated
    /// original_h: the original height of the image to be rotated
    /// angle: a number in degrees by which to transform the image around its center
    /// returns the new size that will result from the given rotation: [width, height]
    fun transformedDimension(original_w: Float, original_h: Float, angle: Float): Pair<Float,Float> {
        // Rotate the upper left and upper right corner of the box around its center.
        // The distances of these "projections" expand the original width and height respectively.
        // Example:
        //     |----------|
        // /   |          |  \
        //    /|          |   \
        //   / |          |    \
        //  /  |          |     \
        //     |----------|
        val center_x = original_w/2.0f
        val center_y = original_h/2.0f
        // For example, 90 degrees becomes about 1.5708.
        val rot_rad = (angle * (Math.PI/180.0)).toFloat() // Convert to radian

        val d3 = rotatePoint(0.0f, 0.0f, center_x, center_y, rot_rad)
        val d4 = rotatePoint(original_w, 0.0f, center_x, center_y, rot_rad)

        // At 0 degrees, d3 stays (0,0) and d4 stays (w,0), so both expansions are 0 and the
        // original size is returned.
        val w_expansion = maxOf(abs(d3.first - center_x), abs(d4.first - center_x)) * 2 - original_w
        val h_expansion = maxOf(abs(d3.second - center_y), abs(d4.second - center_y)) * 2 - original_h

        val t_w = original_w + w_expansion
        val t_h = original_h + h_expansion

        return Pair(t_w, t_h)
    }
}
