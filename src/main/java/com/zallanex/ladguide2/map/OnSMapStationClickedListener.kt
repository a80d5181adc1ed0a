/*
 * Callback interface to receive the NGStation a user selected.
 */
package com.zallanex.ladguide2.map

import com.torrivio.ngcontentmanager.data.db.entities.NGStation

interface OnSMapStationClickedListener {
    fun onStationClicked(station: NGStation)
}
