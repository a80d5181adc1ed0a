/*
 * Collects keypad digits in currentInput and, on loadStation, looks up the station with that
 * number through the content manager. Results are dispatched as changes. The reducer turns each
 * change into a new State whose render state tells the view what to show, and it also edits
 * currentInput, which lives outside State.
 */
package com.zallanex.ladguide2.keypad

import com.zallanex.ladguide2.RenderState
import com.zallanex.ladguide2.keypad.mvi.Action
import com.zallanex.ladguide2.keypad.mvi.Change
import com.zallanex.ladguide2.keypad.mvi.State
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.torrivio.ngcontentmanager.NGContentManager
import net.garrovan.raptor.RaptorViewModel

class KeypadViewModel(val contentManager: NGContentManager, val tracker: ITrackingManager) :
    RaptorViewModel<Action, Change, State>(State(renderState = RenderState.idle)) {

    override fun getReducer(): (State, Change) -> State =
        { state, change ->
            when (change) {
                is Change.EnterNumber -> {
                    currentInput += change.number

                    state.copy(renderState = RenderState.chagedInputNumber)
                }
                is Change.PressBack -> {
                    // Needs at least one character: "123" becomes "12", while empty input makes
                    // substring throw.
                    currentInput = currentInput.substring(0, currentInput.length - 1)
                    state.copy(renderState = RenderState.chagedInputNumber)
                }
                is Change.StationLoaded -> {
                    // The number is used up: the keypad's view is new when it shows again, and
                    // the next number starts from nothing.
                    currentInput = ""
                    state.copy(renderState = RenderState.openPOI, station = change.station)
                }
                Change.LoadError -> {
                    state.copy(renderState = RenderState.loadError)
                }
                Change.PressDelete -> {
                    currentInput = ""
                    state.copy(renderState = RenderState.chagedInputNumber)
                }
                Change.Idle -> {
                    state.copy(renderState = RenderState.idle, station = null)
                }
            }
        }

    protected override fun processAction(action: Action) = when (action) {
        Action.Idle -> {
        }
        Action.LoadData -> {
        }
    }

    /**
     * Not part of State, so the view reads it directly after a chagedInputNumber render.
     */
    var currentInput = ""

    fun loadStation(){
        tracker.dialPad(currentInput)
        // toInt throws before any request starts when the input is empty, non-numeric or beyond
        // Int range.
        contentManager.getStationByNumber(currentInput.toInt()).subscribe(
            { station ->
                dispatch(Change.StationLoaded(station))
            },
            {
                // Any failure keeps the typed number and the previous station, so the user can
                // retry.
                dispatch(Change.LoadError)
            }
        )
    }
}
