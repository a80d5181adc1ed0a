/*
 * Reducer inputs for the keypad: EnterNumber appends its text to the input, StationLoaded carries
 * the found station, and the four objects carry nothing.
 */
package com.zallanex.ladguide2.keypad.mvi

import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import net.garrovan.raptor.RaptorChange

sealed class Change : RaptorChange {
    data class EnterNumber(val number: String) : Change()
    object PressDelete : Change()
    object PressBack : Change()
    object LoadError : Change()
    object Idle : Change()
    data class StationLoaded(val station: NGStation) : Change()
}
