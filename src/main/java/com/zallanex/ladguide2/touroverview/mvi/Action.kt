/*
 * Actions for the tour overview screen: a request to load tours, and the loaded tour list.
 */
package com.zallanex.ladguide2.touroverview.mvi

import com.torrivio.ngcontentmanager.data.db.entities.NGTour

import net.garrovan.raptor.RaptorAction

sealed class Action : RaptorAction {
    object LoadData : Action()
    data class DataLoaded(val tours: List<NGTour>) : Action()
}
