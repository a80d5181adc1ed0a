/*
 * Defines the profile flow's actions as a sealed hierarchy: four argument-free singletons plus
 * StartedPlayer, which carries a station list and the chosen station.
 */
package com.zallanex.ladguide2.profile.mvi

import com.zallanex.ladguide2.tour.Station
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import net.garrovan.raptor.RaptorAction

sealed class Action : RaptorAction {
  object PausePlayer : Action()
  object LoadData : Action()
  object LoadError : Action()
  object DataLoaded : Action()

  data class StartedPlayer(
    val stations: List<NGStation>,
    val station: Station
  ) : Action()
}
