/*
 * Lists the profile flow's state changes: LoadError keeps the thrown cause and DataLoaded keeps
 * the favourite and visited lists, while the other four are singletons.
 */
package com.zallanex.ladguide2.profile.mvi

import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import net.garrovan.raptor.RaptorChange

sealed class Change : RaptorChange {
  object LoadData : Change()
  data class LoadError(val th: Throwable) : Change()
  object PlayingPlayer : Change()
  object PausedPlayer : Change()
  object DataLoadedNoUpdate : Change()
  data class DataLoaded(
    val favouriteStations: List<NGStation>,
    val visitedStations: List<NGStation>,
  ) : Change()
}
