/*
 * Actions for the keypad view model; neither one carries data.
 */
package com.zallanex.ladguide2.keypad.mvi

import net.garrovan.raptor.RaptorAction

sealed class Action : RaptorAction{

    object Idle : Action()
    object LoadData : Action()

}
