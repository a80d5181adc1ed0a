/*
 * Sealed set of three actions: request a data load, report success, report failure.
 */
package com.zallanex.ladguide2.download.mvi

import net.garrovan.raptor.RaptorAction

sealed class Action : RaptorAction {

    object LoadData : Action()

    object DataLoaded : Action()

    object LoadError : Action()
}
