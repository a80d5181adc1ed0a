/*
 * Defines the map screen's two actions as singleton Raptor actions.
 */
package com.zallanex.ladguide2.map.mvi

import net.garrovan.raptor.RaptorAction

sealed class Action: RaptorAction {
    object StartTracking: Action()
    object ShowLocation: Action()
}
