/*
 * Holds shared tour state: the active tour ID, an ordered list of neighbouring stations with
 * previous and next lookups, the last visited station and the stop-dialog flags.
 */
package com.zallanex.ladguide2

import androidx.lifecycle.MutableLiveData
import com.torrivio.ngcontentmanager.data.db.entities.NGStation

class TourStatusService {
  var activeTourID = MutableLiveData<Int?>()

  var neighborStations: MutableList<NGStation> = mutableListOf()

  /**
   * For ids [5, 8, 9], 8 gives 5, while 5 or an unknown id gives -1, never null.
   */
  fun getPreviousNeighborID(id: Int): Int? {
    var index = 0
    for (neighbor in neighborStations) {
      // a match at the first position has no predecessor, so the search goes on
      if (id == neighbor.id && index - 1 >= 0) {
        return neighborStations[index - 1].id
      }
      index++
    }

    return -1
  }

  fun getNextNeighborID(id: Int): Int? {
    var index = 0
    for (neighbor in neighborStations) {
      index++
      if (id == neighbor.id) {
        // index already points one past the match, so a match at the last position, such as 9 in
        // [5, 8, 9], has no successor and gives -1.
        if (index == neighborStations.size) {
          return -1
        }
        return neighborStations[index].id
      }
    }

    return -1
  }

  var lastVisitedPOI = MutableLiveData<NGStation?>()

  var navigateToPoiFromMiniplayer: Boolean = false

  var stopTourDialogDisplay: Boolean = false

  var stopDialogVisibility = MutableLiveData<Boolean?>()

  init {
    activeTourID.value = null
    lastVisitedPOI.value = null
    stopDialogVisibility.value = false
  }

  fun setStopTourDialog(stopDisplay: Boolean) {
    stopTourDialogDisplay = stopDisplay
  }

  /**
   * Any non-null ID, -1 included, counts as an active tour.
   */
  fun isInActiveTour(): Boolean = activeTourID.value !== null


}
