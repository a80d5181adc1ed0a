package net.garrovan.raptor

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.properties.Delegates

abstract class RaptorViewModel<A : RaptorAction, C : RaptorChange, S : RaptorState>(initialState: S) : ViewModel() {

    companion object {
        private const val tag = "RaptorViewModel"
    }

    val stateData = MutableLiveData<S>()
    private var initialState by Delegates.notNull<S>()

    protected val viewModelScope = CoroutineScope(Dispatchers.Default)
    /**
     * Rendezvous channels: each send suspends until a consumer receives it.
     */
    private var actionChannel = Channel<A>()
    private var changeChannel = Channel<C>()

    init {
        this.initialState = initialState
        // Uses setValue, so construction must happen on the main thread; state exists before any
        // change is reduced.
        sendInitialState()
        setup()
    }

    private fun setup() {
        // For processing actions
        viewModelScope.launch {
            // Actions are handled one at a time, in the order received.
            actionChannel.consumeEach { processAction(it) }
        }

        // For reducing changes
        viewModelScope.launch {
            // Runs on Dispatchers.Default; each new state is handed to the main thread in turn, as
            // postValue would keep only the last of the states posted before the main thread runs.
            changeChannel.consumeEach {
                val state = reduceChanges(it)
                withContext(Dispatchers.Main) { stateData.value = state }
            }
        }
    }

    // Reduces the state based on the given change
    private fun reduceChanges(change: C): S? {
        // The state set on the main thread for the change before: the next change waits for it.
        val state = stateData.value
        if(state != null) {
            return getReducer()(state, change)
        }
        Log.d(tag, "StateData value is null")
        return null
    }

    /**
     * A reducer to take both current state and a change and return new state
     * */
    protected abstract fun getReducer(): (S, C) -> S

    /**
     * Send the given action to channel
     * */
    fun dispatch(action: A) {
        // Launching keeps dispatch non-suspending while send waits for the consumer.
        viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) { actionChannel.send(action) }
    }

    /**
     * Send the given change to channel
     * */
    fun dispatch(change: C) {
        // Started in the caller's thread, so changes queue in the order they were dispatched.
        viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) { changeChannel.send(change) }
    }

    private fun sendInitialState() {
        stateData.value = initialState
    }

    /**
     * Handles an action received from the action channel
     * */
    protected abstract fun processAction(action: A)

    override fun onCleared() {
        super.onCleared()
        clearChannel()
    }

    private fun clearChannel() {
        actionChannel.close()
        changeChannel.close()
        // Cancelling the scope stops both consumers and any pending sends.
        viewModelScope.cancel()
    }
}
