package com.zallanex.ladguide2.map

/**
 * A point on the building plan, in plan pixels. Station map positions (Int) and rotated plan points
 * (Float) are taken as they are.
 */
data class CanvasCoordinate(val x: Double, val y: Double) {
    constructor(x: Number, y: Number) : this(x.toDouble(), y.toDouble())
}
