/*
 * Defines the around-me screen's input events: loading data, pausing playback, and reporting which
 * station's player started.
 */
package com.zallanex.ladguide2.aroundme.mvi

import com.torrivio.ngcontentmanager.data.db.entities.NGStation

import net.garrovan.raptor.RaptorAction

sealed class Action : RaptorAction {
    object LoadData : Action()
    object PausePlayer : Action()
    data class StartedPlayer(val ngStation: NGStation) : Action()
}
