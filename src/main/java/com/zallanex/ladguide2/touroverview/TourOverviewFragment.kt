/*
 * Shows the available tours as titled sections in a vertical list and decides where a tapped tour
 * leads. When the view is created, the fragment subscribes to the view model's state and asks it
 * to load tours. Each loaded state rebuilds the sections, the adapter and the layout manager, and
 * then restores a scroll position. That position is kept in the view model's recylerViewState,
 * which onPause fills. A tap either resumes the tour already in progress, shows a language
 * warning, or goes through tourOrSliders to a slider, a station details screen or the tour screen.
 */
package com.zallanex.ladguide2.touroverview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.RenderState
import com.zallanex.ladguide2.TourStatusService
import com.zallanex.ladguide2.databinding.FragmentTourOverviewBinding
import com.zallanex.ladguide2.home.LanguageWarningPositiveClick
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.tour.Tour
import com.zallanex.ladguide2.tour.TourList
import com.zallanex.ladguide2.touroverview.mvi.State
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.DialogUtil
import com.zallanex.ladguide2.utils.TourType
import com.zallanex.ladguide2.utils.getStationIdInCaseOfComparisonParentStation
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import com.torrivio.ngcontentmanager.data.db.entities.NGTour
import org.koin.android.ext.android.inject
import timber.log.Timber

class TourOverviewFragment : Fragment(), OnTourClickedListener {
    private val TAG = "TourOverviewFragment"

    private var _binding: FragmentTourOverviewBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private val viewModel: TourOverviewViewModel by inject()
    private val tourStatusService: TourStatusService by inject()
    private val settingsManager: SettingsManager by inject()

    private val tracker: ITrackingManager by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTourOverviewBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy; any later use of binding, including from a late render
        // call, throws.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViewModelObserver()
        //start loading tours
        viewModel.loadTours()

        setupFakeBackButtonBehaviour()
    }

    override fun onResume() {
        super.onResume()
        tracker.screen("TourOverview")
    }

    private fun setupFakeBackButtonBehaviour() {
        binding.fakeBackButton.faketoolbarBack.visibility = View.VISIBLE
        binding.fakeBackButton.faketoolbarBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun setupViewModelObserver() {
        // Bound to viewLifecycleOwner so updates stop when the view is destroyed; null states are
        // ignored.
        viewModel.stateData.observe(viewLifecycleOwner) { state ->
            state?.let { render(it) }
        }
    }

    override fun onPause() {
        super.onPause()

        // The scroll position goes into the view model because it outlives the view; render
        // reapplies it when the view is rebuilt. If there is no layout manager, null is stored and
        // no restore happens.
        viewModel.recylerViewState =
            binding.recyclerviewTourOverviewThumbnails.layoutManager?.onSaveInstanceState()
    }

    fun render(state: State) {

        if (state.renderState == RenderState.loadError) {
            Timber.tag(TAG).d("Error loading tours from Db")
        } else if (state.renderState == RenderState.dataLoaded) {
            Timber.tag(TAG).d("Time to display some tours...")

            val newTours: List<TourList> = buildTourList(state.tours)

            // A new adapter is built for every loaded state; the click lambda unwraps each Tour to
            // its databaseTour before handling it.
            val tourSectionsAdapter =
                TourSectionsAdapter(requireContext(), { tour -> onTourClicked(tour.databaseTour) },settingsManager.downloadMode)

            binding.recyclerviewTourOverviewThumbnails.adapter = tourSectionsAdapter

            tourSectionsAdapter.submitList(newTours)
            // The layout manager is replaced on every render, so the saved state has to be applied
            // after this assignment; applied earlier, it would reach the discarded manager.
            binding.recyclerviewTourOverviewThumbnails.layoutManager =
                LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)

            //do we need to recover recylerViewState?
            if (viewModel.recylerViewState != null) {
                Timber.d("Restoring recyclerview scroll state")
                // The saved state is not cleared afterwards, so every later render jumps back to
                // the same position until onPause overwrites it.
                binding.recyclerviewTourOverviewThumbnails.layoutManager?.onRestoreInstanceState(
                    viewModel.recylerViewState
                )
            }

        } else if (state.renderState == RenderState.loadingData) {
            Timber.tag(TAG).d("Loading tours")
        }
    }

    override fun onTourClicked(tour: NGTour) {
        // The id is turned into a string for navigation and back into an int to compare with the
        // active id. For example, tour 5 with active tour 5 goes straight to the tour screen and
        // skips both the warning and tourOrSliders.
        val tourID = tour.id.toString()
        val activeTourID = tourStatusService.activeTourID.value

        //take user to the tour if such a tour is already in progress,
        // otherwise open the tour (after a language warning if needed)
        if (activeTourID == null
            || tourID.toInt() != activeTourID
        ) {
            //exhibitions without the native language need a confirmed warning first
            if(tour.type == TourType.Exhibition.value && !settingsManager.nativeLanguageAvailableForTours()){
                // The dialog receives tourOrSliders together with the tour, so after confirmation
                // navigation takes the same path as the branch without a warning.
                DialogUtil.showLanguageWarningDialog(
                    requireContext(),
                    LanguageWarningPositiveClick(this::tourOrSliders,tour)
                )
            } else{
                tourOrSliders(tour)
            }
        } else {
            findNavController().navigate(TourOverviewFragmentDirections.actionTourOverviewFragmentToTourFragment(tourID))
        }
    }

    //user has confirmed the language warning or no warning was needed
    fun tourOrSliders(tour: NGTour){
        // A tour must carry its station list; a null list throws here.
        val stations: List<NGStation> = tour.stations!!
        // A single introduction station is enough to open the slider screen first.
        if (stations.any { it.isIntroductionStation }) {
            findNavController().navigate(TourOverviewFragmentDirections.actionTourOverviewFragmentToTourSliderFragment(
                tour.id.toString()
            ))
        } else {
            // This branch is reached only when there are no introduction stations, so the filter
            // keeps every station. One station opens its details directly; zero or three stations
            // open the tour screen.
            val nonIntroductionStations = stations.filter { !it.isIntroductionStation }
            if (nonIntroductionStations.size == 1) {
                val station = stations.first { !it.isIntroductionStation }
                // The station id is passed through getStationIdInCaseOfComparisonParentStation,
                // and tour.title must not be null.
                findNavController().navigate(
                    TourOverviewFragmentDirections.actionTourOverviewFragmentToStationDetailsGraph(
                        getStationIdInCaseOfComparisonParentStation(station),
                        tour.title!!,
                        true,
                        tour.id,
                        false
                    )
                )
            } else {
                findNavController().navigate(
                    TourOverviewFragmentDirections.actionTourOverviewFragmentToTourFragment(
                        tour.id.toString()
                    )
                )
            }
        }

    }

    /**
     * Sections come in a fixed order: collections, exhibitions, outdoor and audio. Empty groups
     * are left out, and a tour whose type matches none of them appears nowhere.
     */
    private fun buildTourList(tours: List<NGTour>): List<TourList> {
        var tourSectionList = mutableListOf<TourList>()

        //Collections
        var collectionTours = tours.filter { tour ->
            tour.type == TourType.Collection.value
        }.map { Tour(it.id, it) }
        if (collectionTours.isNotEmpty()) {
            // The id 1 is provisional; every section id is renumbered before returning.
            var tourList = TourList(
                1,
                collectionTours,
                resources.getString(R.string.tour_exhibitions_galleries)
            )
            tourSectionList.add(tourList)
        }

        //Exhibitions
        var exhibitionTours = tours.filter { tour ->
            tour.type == TourType.Exhibition.value
        }.map { Tour(it.id, it) }
        if (exhibitionTours.isNotEmpty()) {
            var tourList = TourList(1, exhibitionTours, resources.getString(R.string.tour_temp_exhibitions))
            tourSectionList.add(tourList)
        }

        //Outdoors
        //about-the-museum tours are included here unless their id is prohibited
        var outdoorTours = tours.filter { tour ->
            tour.type == TourType.Outdoor.value || (tour.type == TourType.AboutTheMuseum.value && (ProhibitedStations.values().find { it.id == tour.id }) == null)
        }.map { Tour(it.id, it) }
        // About-the-museum tours join this section unless their id is in ProhibitedStations. With
        // ourStory at 8, an about-the-museum tour with id 8 appears in no section, while one with
        // id 3 is listed here.
        if (outdoorTours.isNotEmpty()) {
            var tourList = TourList(1, outdoorTours, resources.getString(R.string.tour_outdoor))
            tourSectionList.add(tourList)
        }

        //Audiotours
        var audioTours = tours.filter { tour ->
            tour.type == TourType.nousSonic.value || tour.type == TourType.AudioTour.value
        }.map { Tour(it.id, it) }
        if (audioTours.isNotEmpty()) {
            var tourList = TourList(1, audioTours, resources.getString(R.string.tour_audio))
            tourSectionList.add(tourList)
        }

        //assign sequential ids to the sections
        tourSectionList.forEachIndexed { index, tourList -> tourList.id = index }

        // Ids follow the final position of each section. If only exhibitions and audio exist, they
        // get 0 and 1.
        return tourSectionList
    }

    //tour ids that are left out of the outdoor section
    enum class ProhibitedStations(val id:Int) {
        /**
         * The only entry; the enum is matched by its id value, not by name.
         */
        ourStory(8),

    }

}
