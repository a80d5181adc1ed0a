/*
 * Runs a numeric keypad screen where the user types a station number of one to four digits and
 * opens that station's POI screen. Digit, back and delete presses are sent to KeypadViewModel as
 * Change intents, and its stateData LiveData drives render. render updates the entry field,
 * navigates to the POI screen, or shakes the field after a load error. OK checks the input length
 * locally before asking the view model to load the station. The binding is only usable between
 * onCreateView and onDestroyView.
 */
package com.zallanex.ladguide2.keypad

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.activity.addCallback
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.RenderState
import com.zallanex.ladguide2.TabKeypadDirections
import com.zallanex.ladguide2.TourStatusService
import com.zallanex.ladguide2.databinding.FragmentKeypadBinding
import com.zallanex.ladguide2.keypad.mvi.Change
import com.zallanex.ladguide2.keypad.mvi.State
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.AnimationUtil
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import org.koin.android.ext.android.inject
import androidx.fragment.app.Fragment

class KeypadFragment : Fragment() {
    /**
     * Holds the view binding only while the view exists; it is null before onCreateView and after
     * onDestroyView.
     */
    private var _binding: FragmentKeypadBinding? = null
    private val minInputLength = 1
    /**
     * Serves both to block a fifth digit in addNumberToNumpad and as the upper bound in
     * inputValid.
     */
    private val maxInputLength = 4
    /**
     * Throws NullPointerException if read outside the view lifecycle, for example from a callback
     * that fires after onDestroyView.
     */
    private val binding get() = _binding!!
    private val viewModel: KeypadViewModel by inject()
    private val tourStatusService: TourStatusService by inject()
    private val tracker: ITrackingManager by inject()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentKeypadBinding.inflate(inflater, container, false)
        val root = binding.root
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so a fragment kept on the back stack does not hold the destroyed view hierarchy.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        tracker.screen("DialPad")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupKeys()
        // The observer is tied to viewLifecycleOwner, so it is removed with the view and gets the
        // latest state again when the view is recreated. Null states are ignored.
        viewModel.stateData.observe(viewLifecycleOwner) { state -> state?.let { render(it) } }
        // The binding exposes searchLayout as nullable, so a layout without it gets no listener.
        binding.searchLayout?.setOnClickListener {
            findNavController().navigate(
                KeypadFragmentDirections.actionFragmentKeypadToSearchFragment()
            )
        }
    }

    /**
     * Only these three render states act; any other state, such as the one set by Change.Idle,
     * leaves the UI as it is.
     */
    private fun render(state: State) {
        if (state.renderState == RenderState.chagedInputNumber) {
            renderChangedInput()
        } else if (state.renderState == RenderState.openPOI) {
            // Requires a non-null station whenever renderState is openPOI; otherwise the !!
            // throws.
            navigateToPOI(state.station!!)
            // Resetting to Idle right after navigating stops a redelivered openPOI state from
            // navigating again when this view is recreated.
            viewModel.dispatch(Change.Idle)
        } else if (state.renderState == RenderState.loadError) {
            displayError()
        }
    }

    private fun setupCustomBackButton() {
        // The callback is owned by this fragment's lifecycle and is enabled right after creation.
        // Back opens the last visited POI if there is one, and otherwise the home tab.
        requireActivity().onBackPressedDispatcher.addCallback(this, false) {
            if (tourStatusService.lastVisitedPOI.value != null) {
                val lastPoiId = tourStatusService.lastVisitedPOI.value?.id ?: -1
                findNavController().navigate(
                    R.id.poi_graph, bundleOf("stationId" to lastPoiId)
                )
            } else {
                findNavController().navigate(R.id.tab_home)
            }
        }.also { it.isEnabled = true }
    }

    /**
     * Mirrors viewModel.currentInput. For example, "" hides back and delete, and "7" shows both,
     * so these keys only appear when there is something to remove.
     */
    private fun renderChangedInput() {
        val currentInput = viewModel.currentInput
        binding.textviewNumpadEntryfield.text = currentInput
        if (currentInput.isBlank()) {
            hideDeletionUI()
        } else {
            showDeletionUI()
        }
    }

    private fun showDeletionUI() {
        with(binding) {
            numpadDelete.visibility = View.VISIBLE
            numpadBack.visibility = View.VISIBLE
        }
    }

    private fun hideDeletionUI() {
        with(binding) {
            numpadDelete.visibility = View.GONE
            numpadBack.visibility = View.GONE
        }
    }

    /**
     * Each digit key sends its own digit string. Every key, including OK, back and delete, gets
     * the same dark-grey-to-primary animation.
     */
    private fun setupKeys() {
        with(binding) {
            numpad0.setOnClickListener { addNumberToNumpad("0") }
            numpad1.setOnClickListener { addNumberToNumpad("1") }
            numpad2.setOnClickListener { addNumberToNumpad("2") }
            numpad3.setOnClickListener { addNumberToNumpad("3") }
            numpad4.setOnClickListener { addNumberToNumpad("4") }
            numpad5.setOnClickListener { addNumberToNumpad("5") }
            numpad6.setOnClickListener { addNumberToNumpad("6") }
            numpad7.setOnClickListener { addNumberToNumpad("7") }
            numpad8.setOnClickListener { addNumberToNumpad("8") }
            numpad9.setOnClickListener { addNumberToNumpad("9") }

            numpadOK.setOnClickListener { pressOK() }
            numpadBack.setOnClickListener { pressBack() }
            numpadDelete.setOnClickListener { pressDelete() }

            val colorPrimary =
                ResourcesCompat.getColor(resources, R.color.colorPrimary, null)
            val colorDarkGrey =
                ResourcesCompat.getColor(resources, R.color.dark_grey, null)

            AnimationUtil.createSlowAnimation(numpad0, colorDarkGrey, colorPrimary)
            AnimationUtil.createSlowAnimation(numpad1, colorDarkGrey, colorPrimary)
            AnimationUtil.createSlowAnimation(numpad2, colorDarkGrey, colorPrimary)
            AnimationUtil.createSlowAnimation(numpad3, colorDarkGrey, colorPrimary)
            AnimationUtil.createSlowAnimation(numpad4, colorDarkGrey, colorPrimary)
            AnimationUtil.createSlowAnimation(numpad5, colorDarkGrey, colorPrimary)
            AnimationUtil.createSlowAnimation(numpad6, colorDarkGrey, colorPrimary)
            AnimationUtil.createSlowAnimation(numpad7, colorDarkGrey, colorPrimary)
            AnimationUtil.createSlowAnimation(numpad8, colorDarkGrey, colorPrimary)
            AnimationUtil.createSlowAnimation(numpad9, colorDarkGrey, colorPrimary)
            AnimationUtil.createSlowAnimation(numpadOK, colorDarkGrey, colorPrimary)
            AnimationUtil.createSlowAnimation(numpadBack, colorDarkGrey, colorPrimary)
            AnimationUtil.createSlowAnimation(numpadDelete, colorDarkGrey, colorPrimary)
        }
    }

    private fun pressDelete() {
        viewModel.dispatch(Change.PressDelete)
    }

    private fun pressBack() {
        viewModel.dispatch(Change.PressBack)
    }

    /**
     * For example, empty input fails the 1..4 check and shakes the field without calling
     * loadStation. A failed load comes back as loadError and produces the same shake.
     */
    private fun pressOK() {
        if (inputValid()) {
            viewModel.loadStation()
        } else {
            displayError()
        }
    }

    private fun navigateToPOI(station: NGStation) {
        // POIs opened from the keypad hide the play container. tourId keeps its default of -1.
        findNavController().navigate(
            TabKeypadDirections.actionGlobalPoi(stationId = station.id, hidePlayContainer = true)
        )
    }

    private fun displayError() {
        // Used both for an invalid input length and for a load error reported through the state.
        binding.textviewNumpadEntryfield.startAnimation(
            AnimationUtils.loadAnimation(
                context, R.anim.error_shake
            )
        )
    }

    private fun inputValid(): Boolean {
        val inputSize: Int = viewModel.currentInput.length
        return (inputSize in minInputLength..maxInputLength)
    }

    private fun addNumberToNumpad(s: String) {
        // With a maximum of 4, "123" plus "4" becomes "1234". The next press only shows the toast
        // and leaves the input unchanged.
        if (viewModel.currentInput.length < maxInputLength) {
            viewModel.dispatch(Change.EnterNumber(s))
        } else {
            Toast.makeText(
                context,
                R.string.keypad_max_length_reached,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Replaces only the top margin and keeps the other three. The view must have
     * MarginLayoutParams, or the cast throws ClassCastException.
     */
    private fun setMarginTop(view: View, topMargin: Int) {
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(
            layoutParams.leftMargin,
            topMargin,
            layoutParams.rightMargin,
            layoutParams.bottomMargin
        )
        // Assigning the params back is what makes the view lay out again with the new margin.
        view.layoutParams = layoutParams
    }
}
