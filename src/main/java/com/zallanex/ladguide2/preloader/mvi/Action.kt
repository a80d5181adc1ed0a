/*
 * Declares three stateless singleton actions, each a RaptorAction for the preloader.
 */
package com.zallanex.ladguide2.preloader.mvi

import net.garrovan.raptor.RaptorAction

sealed class Action: RaptorAction {
    object DataLoaded : Action()
    object LoadError : Action()
    object LoadData : Action()
}
