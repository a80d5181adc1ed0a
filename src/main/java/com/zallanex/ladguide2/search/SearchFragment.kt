/*
 * Drives a station search screen with two modes: a numeric pad that searches only when OK is
 * pressed, and a list mode, entered by focusing the search field, that searches typed text
 * automatically. Text edits go from a TextWatcher into an unlimited channel, through debounce, and
 * into initSearchEditText, which dispatches Action.GetStations to the injected view model. The
 * resulting State comes back through stateData into renderState. isKeypad is the shared switch
 * between the two modes; focus changes set it, and so does the details screen's saved-state
 * result. Player callbacks and playback events become PlayingPlayer or PausedPlayer changes, and
 * all delayed UI work runs on one main-thread handler that is emptied in onDestroyView.
 */
package com.zallanex.ladguide2.search

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.databinding.FragmentSearchBinding
import com.zallanex.ladguide2.poi.PlaybackEvent
import com.zallanex.ladguide2.poi.shared_media_player.UpdateListener
import com.zallanex.ladguide2.search.mvi.Action
import com.zallanex.ladguide2.search.mvi.Change
import com.zallanex.ladguide2.search.mvi.SearchError
import com.zallanex.ladguide2.search.mvi.SearchStatus
import com.zallanex.ladguide2.search.mvi.State
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.tour.DETAILS_FRAGMENT_CONFIG
import com.zallanex.ladguide2.tour.Station
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.AppEvent
import com.zallanex.ladguide2.utils.DetailsFragmentConfig
import com.zallanex.ladguide2.utils.StationListManager
import com.zallanex.ladguide2.utils.getStationIdInCaseOfComparisonParentStation
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select
import org.koin.android.ext.android.inject

/**
 * Quiet period in milliseconds that debounce waits after the last text change before passing the
 * text on.
 */
const val  DEBOUNCE_TIME_MILLI:Long = 1000

class SearchFragment : Fragment(), UpdateListener {

    /**
     * Assigned in onViewCreated; initAdapter, the focus listener and the text loop all call into
     * it, so they must not run before that assignment.
     */
    private lateinit var stationListManager: StationListManager
    private val viewModel: SearchViewModel by inject()
    private val settingsManager: SettingsManager by inject()
    private val tracker: ITrackingManager by inject()

    private var _binding: FragmentSearchBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    /**
     * OK searches accept 1 to 4 characters, and addNumberToNumpad refuses a fifth digit.
     */
    private val minInputLength = 1         // minimum input length
    private val maxInputLength = 4         // maximum input length
    /**
     * True while the numeric pad is the active mode, false while the search field has focus and
     * results show as a list.
     */
    private var isKeypad = true
    /**
     * Main-thread handler for every delayed UI post; onDestroyView removes its pending posts so
     * none of them reaches a nulled binding.
     */
    private val handler = Handler(Looper.getMainLooper())
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing focus before removing callbacks means any delayed post the focus listener makes
        // at this point is dropped as well.
        binding.searchEditText?.clearFocus()
        // Remove any pending callbacks
        handler.removeCallbacksAndMessages(null)
        _binding = null
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before the rest of the setup so a result stored by the details screen
        // restores the mode and play state for this view.
        listenToNavigationCallBack()
        setupKeys()
        // When the view model signals it, hide the mini player and remove the extra bottom space
        // by passing 0 for both margins.
        viewModel.hideMiniPlayer.observe(viewLifecycleOwner) {
            if (it.getContentIfNotHandled() == true) {
                (activity as MainActivity).hideMiniPlayer()
                addMarginToBottomOfRecycleView(0, 0)
            }
        }

        // Must be built before initAdapter, initRecycleView and any focus change, because all of
        // them call into it.
        stationListManager =
            StationListManager(
                viewModel.player,
                requireContext(),
                activity as MainActivity,
                settingsManager
            )

        // Runs the text-change loop in the view's lifecycle scope, so the loop and its debounce
        // stop when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { initSearchEditText() }

        viewModel.stateData.observe(viewLifecycleOwner) { state ->
            state?.let {
                renderState(it)
            }
        }

        initAdapter()

        stationListManager.initRecycleView(binding.stationsRecycleView, false)

        setupBackEvent()

        // Focus decides the mode: gaining focus switches to list mode, and losing it returns to
        // keypad mode and clears the list.
        binding.searchEditText.setOnFocusChangeListener { _, hasFocus ->
            isKeypad = !hasFocus
            if (isKeypad) {
                hideKeyboard()
                // Add delay before showing numpad
                handler.postDelayed({
                    if (isAdded) { // Check if Fragment is still attached
                        binding.listLayout?.visibility = View.GONE
                        binding.searchGridPad?.visibility = View.VISIBLE
                    }
                }, 300)
                stationListManager.render(emptyList(), false)
            } else {
                if (isAdded) { // Check if Fragment is still attached
                    binding.listLayout?.visibility = View.VISIBLE
                    binding.searchGridPad?.visibility = View.GONE
                }
            }
        }

        // If the mini player is already visible, apply the default 200 px list margin and 63 px
        // pad padding.
        if ((activity as MainActivity).isMiniPlayerShow)
            addMarginToBottomOfRecycleView()

        // This empty callback is added after setupBackEvent's, so while both are enabled the
        // dispatcher gives back presses to this one first.
        setupCustomBackButton()
    }

    /**
     * On back, hides and stops the mini player and navigates up; passing the fragment as owner
     * ties the callback to its lifecycle.
     */
    private fun setupBackEvent() {
        requireActivity().onBackPressedDispatcher
            .addCallback(
                this,
                onBackPressed = {
                    stationListManager.hideAndStopMiniPlayer()
                    findNavController().navigateUp()
                }
            ).also { callback -> callback.isEnabled = true }
    }

    /**
     * Row taps open station details with the current list; play-button taps first add bottom space
     * for the mini player and then toggle playback.
     */
    private fun initAdapter() {
        stationListManager.initAdapter(
            navigateToStationDetails = { station ->
                navigateToStationDetailsScreen(station, viewModel.stationList)
            },
            checkPlayingStatus = { station ->
                addMarginToBottomOfRecycleView()
                checkPlayingStatus(station)
            },
        )
    }

    /**
     * Loads the whole given list as the player's playlist, positioned at the tapped station, then
     * opens details with an empty tour title, no end-tour dialog, tourId -1, isComingFromTour
     * false and the keypad flag passed through.
     */
    private fun navigateToStationDetailsScreen(
        station: Station,
        stations: List<Station>,
        isFromKeyPad: Boolean = false
    ) {
        val ngStationsPlayList: List<NGStation> = stations.map { it.dataBaseNGStation }
        viewModel.player.initNGStationPlayList(ngStationsPlayList, station)
        findNavController().navigate(
            SearchFragmentDirections.actionSearchFragmentToStationDetailsFragment(
                getStationIdInCaseOfComparisonParentStation(station),
                "",
                false,
                -1,
                false,
                isFromKeyPad,
            )
        )
    }

    /**
     * A playing station is paused and reported with PausePlayer; otherwise the station list
     * manager starts it, and the value its callback supplies goes into StartedPlayer together with
     * the station.
     */
    private fun checkPlayingStatus(station: Station) {
        if (station.isPlaying) {
            stationListManager.handlePausing { viewModel.dispatch(Action.PausePlayer) }
        } else {
            stationListManager.handlePlaying(station) {
                viewModel.dispatch(Action.StartedPlayer(it, station))
            }
        }
    }

    /**
     * Maps the search status onto the UI; None leaves the screen unchanged.
     */
    private fun renderState(renderState: State) {
        when (renderState.searchStatus) {
            SearchStatus.Loading -> handleLoading()

            SearchStatus.Failure -> {
                handleError(renderState.data.searchError)
            }

            SearchStatus.Success -> handleData(
                renderState.data.stations,
                renderState.isPlaying,
                renderState.data.navigateDirectToStationDetailsScreen
            )

            SearchStatus.None -> {
            }
        }
    }

    /**
     * Hides both the list and the loader before showing the message as a short toast.
     */
    private fun setInfoMessage(message: String) {
        binding.stationsRecycleView.visibility = View.INVISIBLE
        binding.stationsLoading.visibility = View.INVISIBLE
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    private fun handleLoading() {
        binding.stationsRecycleView.visibility = View.INVISIBLE
        binding.stationsLoading.visibility = View.VISIBLE
    }

    /**
     * Shows the text message and the resource message each as its own toast, so an error with both
     * set produces two toasts, text first; a null error shows nothing.
     */
    private fun handleError(searchError: SearchError?) {
        searchError?.errorMessage?.let { setInfoMessage(it) }
        searchError?.errorMessageResource?.let { setInfoMessage(getString(it)) }
    }

    /**
     * Keypad mode never shows the result list and only jumps to details when the state asks for
     * it. List mode renders the results at once and settles visibility 500 ms later.
     */
    private fun handleData(
        stations: List<Station>,
        isPlaying: Boolean,
        navigateDirectToStationDetailsScreen: Boolean
    ) {
        if (isKeypad) {
            binding.listLayout?.visibility = View.GONE
            binding.searchGridPad?.visibility = View.VISIBLE
            if (navigateDirectToStationDetailsScreen) {
                viewModel.dispatch(Change.NavigationIsDone)
                // After 200 ms, opens the first result with the keypad flag set and then clears
                // the input; stations must not be empty, because first() throws on an empty list.
                handler.postDelayed({
                    navigateToStationDetailsScreen(stations.first(), viewModel.stationList, true)
                    this.pressDelete()
                }, 200)
            }
        } else {
            binding.listLayout?.visibility = View.VISIBLE
            binding.searchGridPad?.visibility = View.GONE
            binding.stationsRecycleView.visibility = View.VISIBLE
            stationListManager.render(stations, isPlaying, false)
            // Whether to show the no-result toast and the list is decided after 500 ms; the
            // loading bar is hidden in either case. Posted on the fragment's handler, whose
            // pending posts onDestroyView drops.
            handler.postDelayed({
                // Display results
                if (stations.isEmpty()) {
                    Toast.makeText(
                        requireContext(),
                        R.string.no_search_result_message,
                        Toast.LENGTH_SHORT
                    ).show()
                    // Hide stations RV
                    binding.stationsRecycleView?.visibility = View.INVISIBLE
                } else {
                    // Show stations RV
                    binding.stationsRecycleView?.visibility = View.VISIBLE
                }
                // Hide loading bar
                binding.stationsLoading?.visibility = View.INVISIBLE
            }, 500)
        }

    }

    /**
     * True only for non-empty all-digit text: "042" gives true, while "" and "4a" give false.
     */
    fun String.isNumber(): Boolean {
        return length != 0 && all { it.isDigit() }
    }

    /**
     * Reads debounced text. Non-empty text, while the fragment is attached, either searches (list
     * mode) or shows the pad again and hides the keyboard (keypad mode); empty text clears the
     * list. consume cancels the channel when the loop ends.
     */
    private suspend fun initSearchEditText() {
        binding.searchEditText?.let { searchEditText ->
            debounce(searchEditText.onTextChanged(), DEBOUNCE_TIME_MILLI).consume {
                for (item in this) {
                    if (item.isNotEmpty() && isAdded) {
                        // Digits typed on the pad also arrive here through setText, but in keypad
                        // mode the search waits for OK.
                        if (!isKeypad)
                            viewModel.dispatch(Action.GetStations(item))
                        else {
                            binding.searchGridPad?.visibility = View.VISIBLE
                            binding.stationsRecycleView?.visibility = View.GONE
                            hideKeyboard()
                        }
                    } else {
                        stationListManager.render(emptyList(), false)
                    }
                }
            }
        }
    }

    /**
     * On each resume, reports the screen and observes playback events: Play marks the state as
     * playing and starts the player if it is idle, and Pause marks it paused and pauses the player
     * if it is running.
     */
    override fun onResume() {
        super.onResume()
        tracker.screen("Search")
        viewModel.playerEventService.playbackLiveData.observe(viewLifecycleOwner) {
            it?.getContentIfNotHandled()?.let {
                if (it is PlaybackEvent.Play) {
                    viewModel.dispatch(Change.PlayingPlayer)
                    if (!viewModel.player.isPlaying)
                        viewModel.player.start()
                } else if (it is PlaybackEvent.Pause) {
                    viewModel.dispatch(Change.PausedPlayer)
                    if (viewModel.player.isPlaying)
                        viewModel.player.pause()
                }
            }
        }
        // Registers for the player callbacks below; onDestroy unregisters it.
        viewModel.player.addUpdateListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.player.removeUpdateListener(this)
    }

    override fun onBuffering(started: Boolean) {
    }

    override fun onTick(currentProgress: Int, formattedProgress: String) {
    }

    /**
     * A prepared station is published as a Play event; the observer set up in onResume then
     * dispatches PlayingPlayer and starts the player.
     */
    override fun onPrepared(playingNGStation: NGStation?) {
        playingNGStation?.let { ngStation ->
            viewModel.playerEventService.playbackLiveData.postValue(
                AppEvent(
                    PlaybackEvent.Play(
                        true,
                        ngStation.title
                    )
                )
            )
        }
    }

    /**
     * When playback ends, mark the state paused and publish AudioEnded on the shared event stream.
     */
    override fun onComplete() {
        viewModel.dispatch(Change.PausedPlayer)
        viewModel.playerEventService.playbackLiveData.postValue(AppEvent(PlaybackEvent.AudioEnded))
    }

    override fun onPauseEvent() {
        viewModel.dispatch(Change.PausedPlayer)
    }

    override fun onPlayEvent() {
        viewModel.dispatch(Change.PlayingPlayer)
    }

    /// Initialize event listeners for all numbers and texts
    private fun setupKeys() {
        binding.numpad0.setOnClickListener { addNumberToNumpad("0") }
        binding.numpad1.setOnClickListener { addNumberToNumpad("1") }
        binding.numpad2.setOnClickListener { addNumberToNumpad("2") }
        binding.numpad3.setOnClickListener { addNumberToNumpad("3") }
        binding.numpad4.setOnClickListener { addNumberToNumpad("4") }
        binding.numpad5.setOnClickListener { addNumberToNumpad("5") }
        binding.numpad6.setOnClickListener { addNumberToNumpad("6") }
        binding.numpad7.setOnClickListener { addNumberToNumpad("7") }
        binding.numpad8.setOnClickListener { addNumberToNumpad("8") }
        binding.numpad9.setOnClickListener { addNumberToNumpad("9") }
        binding.numpadOK.setOnClickListener { pressOK() }
        binding.backSpace.setOnClickListener { pressBack() }
        binding.clearText.setOnClickListener { pressDelete() }
    }

    /// Add number from numpad to the input text
    private fun addNumberToNumpad(number: String) {
        // Appends only while the text is shorter than 4, so a fifth digit gets a toast instead;
        // setText fires the TextWatcher, which feeds the debounce channel.
        if (binding.searchEditText.text.length < maxInputLength)
            binding.searchEditText.setText(binding.searchEditText?.text.toString() + number)
        else
            Toast.makeText(context, R.string.keypad_max_length_reached, Toast.LENGTH_LONG).show()
        hideShowSearchIcons()
    }

    /**
     * Backspace and clear are hidden while the field is empty and shown otherwise.
     */
    private fun hideShowSearchIcons() {
        binding.backSpace.visibility =
            if (binding.searchEditText.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.clearText.visibility =
            if (binding.searchEditText.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /// Check if input is valid
    private fun inputValid(): Boolean =
        minInputLength <= binding.searchEditText.text.toString().length
                && binding.searchEditText.text.toString().length <= maxInputLength

    /// Delete input text
    private fun pressDelete() {
        // Guarded by isAdded because handleData calls it from a delayed post; dropping focus
        // returns to keypad mode through the focus listener if the field had focus.
        if (isAdded) {
            binding.searchEditText.setText("")
            binding.searchEditText.clearFocus()
            binding.searchGridPad.visibility = View.VISIBLE
            hideShowSearchIcons()
        }
    }

    private fun pressBack() {
        // dropLast(1) leaves empty text empty; once the text is empty, the pad shows and focus is
        // cleared.
        binding.searchEditText.setText(binding.searchEditText.text.dropLast((1)))
        if (binding.searchEditText.text.isNullOrEmpty()) {
            binding.searchGridPad.visibility = View.VISIBLE
            binding.searchEditText.clearFocus()
        }
        hideShowSearchIcons()
    }

    /// Search input text when OK is pressed
    private fun pressOK() {
        // Only 1 to 4 characters are searched; any other length gets the max-length toast.
        if (inputValid()) viewModel.dispatch(Action.GetStations(binding.searchEditText.text.toString()))
        else Toast.makeText(context, R.string.keypad_max_length_reached, Toast.LENGTH_LONG).show()
    }

    private fun hideKeyboard() {
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Skipped when the fragment has no view, because the window token comes from that view.
        if (view != null) imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * Replaces the list's layout params with match-parent width, wrap-content height, a 32 px top
     * margin and the given bottom margin, and sets the pad's bottom padding; all values are
     * pixels. The defaults 200 and 63 are used while the mini player shows, and 0, 0 removes the
     * space.
     */
    private fun addMarginToBottomOfRecycleView(
        recycleViewValue: Int = 200,
        gridViewValue: Int = 63
    ) {
        val params: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        params.setMargins(0, 32, 0, recycleViewValue)
        binding.stationsRecycleView.layoutParams = params
        binding.searchGridPad.setPadding(16, 0, 16, gridViewValue)
    }

    // Registers a back callback that consumes back presses without any action
    private fun setupCustomBackButton() {
        requireActivity().onBackPressedDispatcher
            .addCallback(this) {}
            .also { callback -> callback.isEnabled = true }
    }

    /**
     * Observes the DetailsFragmentConfig stored under DETAILS_FRAGMENT_CONFIG in this back stack
     * entry's saved state, restores keypad or list mode from it and dispatches the play state it
     * carries.
     */
    private fun listenToNavigationCallBack() {
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<DetailsFragmentConfig>(
            DETAILS_FRAGMENT_CONFIG
        )?.observe(viewLifecycleOwner) { config ->
            isKeypad = config.isFromKeypad
            if (config.isFromKeypad) {
                binding.listLayout.visibility = View.GONE
                binding.searchGridPad.visibility = View.VISIBLE
            } else {
                binding.listLayout.visibility = View.VISIBLE
                binding.searchGridPad.visibility = View.GONE
            }

            if (config.isPlaying) viewModel.dispatch(Change.PlayingPlayer) else viewModel.dispatch(
                Change.PausedPlayer
            )
        }
    }

    /**
     * Sends the full text after every change, including programmatic setText calls; with an
     * unlimited buffer, trySend keeps every value while the channel is open.
     */
    private fun EditText.onTextChanged(): ReceiveChannel<String> {
        val channel = Channel<String>(Channel.UNLIMITED)
        this.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                channel.trySend(s?.toString() ?: "")
                hideShowSearchIcons()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        return channel
    }

    /**
     * Passes on a value only after timeMillis pass with no newer one. For example, with 1000 ms,
     * "1" at 0 ms and "12" at 400 ms restart the wait, so only "12" is sent, at 1400 ms. The
     * conflated output keeps only the latest value for a slow reader, and the loop runs until the
     * view's lifecycle scope cancels it.
     */
    private fun <T> debounce(source: ReceiveChannel<T>, timeMillis: Long): ReceiveChannel<T> {
        val channel = Channel<T>(Channel.CONFLATED)
        viewLifecycleOwner.lifecycleScope.launch {
            var value = source.receive()
            do {
                val hasNewValue = select {
                    // The timeout came first: publish the held value, then suspend until the next
                    // edit starts a new wait.
                    onTimeout(timeMillis) {
                        channel.trySend(value)
                        value = source.receive()
                        true
                    }
                    // A newer value came first: it replaces the held one, and the next select
                    // restarts the timeout.
                    source.onReceive {
                        value = it
                        true
                    }
                }
            } while (hasNewValue)
        }
        return channel
    }

    /**
     * Hides the keyboard for the given view's window, unlike hideKeyboard, which uses the
     * fragment's own view.
     */
    fun hideSoftKeyboard(view: View) {
        val inputMethodManager: InputMethodManager =
            activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
