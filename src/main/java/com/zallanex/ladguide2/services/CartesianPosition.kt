package com.zallanex.ladguide2.services

data class CartesianPosition(val x: Float, val y: Float, val z: Float)
