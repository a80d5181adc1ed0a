/*
 * Callback a profile list invokes when a station row is tapped.
 */
package com.zallanex.ladguide2.profile

import com.torrivio.ngcontentmanager.data.db.entities.NGStation

interface OnPoiClickedListener {
    fun onPoiClicked(station: NGStation, isFavourite: Boolean = false)
}
