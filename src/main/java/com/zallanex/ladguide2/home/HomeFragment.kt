/*
 * Shows the home screen as a list of tile sections, taken from MainApplication.newHomeScreenData
 * with a footer section added, and passes them to HomeSectionAdapter together with four click
 * callbacks. Navigation tiles open destinations through the nav controller. Station and play tiles
 * send Action.LoadStations to the view model, and stationsLiveData sends back either a playlist to
 * open in station details or a single station for the mini player. The view binding is valid only
 * between onCreateView and onDestroyView, and all view work happens inside that window. Collapsing
 * the app bar scales the logo down.
 */
package com.zallanex.ladguide2.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController

import com.google.android.material.appbar.AppBarLayout
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.MainApplication
import com.zallanex.ladguide2.TabHomeDirections
import com.zallanex.ladguide2.databinding.FragmentHomeBinding
import com.zallanex.ladguide2.home.mvi.Action
import com.zallanex.ladguide2.services.AppReviewService
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.tour.Station
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.DialogUtil
import com.zallanex.ladguide2.utils.HomeTileType
import com.zallanex.ladguide2.utils.StationType
import com.zallanex.ladguide2.utils.TourType
import com.torrivio.ngcontentmanager.NGContentManager
import com.torrivio.ngcontentmanager.data.api.dto.newHome.HometileElement
import com.torrivio.ngcontentmanager.data.api.dto.newHome.HometilesSection
import com.torrivio.ngcontentmanager.data.db.entities.NGTour

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeFragment : Fragment() {

    private val contentManager: NGContentManager by inject()
    val settingsManager: SettingsManager by inject()

    /**
     * Non-null only while the view exists, so binding throws if it is read before onCreateView or
     * after onDestroyView.
     */
    private var _binding: FragmentHomeBinding? = null
    private val binding get() = _binding!!

    val viewModel: HomeViewModel by viewModel()
    val tracker: ITrackingManager by inject()

    val appReview: AppReviewService by inject()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the destroyed view hierarchy be released while the fragment
        // instance lives on.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen reports it again and asks the review
        // service again.
        tracker.screen("Home")
        appReview.showAppReview(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when no home screen data is loaded, and the adapter then gets a null list.
        val sections = initHomeTilesSections()
        initAdapter(sections)
        binding.homeRecycleView.setNoEndItemDecoration(requireContext())

        setOnStationsLiveDataChangeObserver()
        addAppBarOffsetChangeListener()

        (activity as MainActivity).let {
            // When the view is rebuilt while the mini player is already showing, this restores the
            // bottom margin that setOnPlayButtonClicked would otherwise have added.
            if (it.isMiniPlayerShow) {
                addMarginToBottomOfRecycleView()
            }
        }

        viewModel.hideMiniPlayer.observe(
            viewLifecycleOwner,
            {
                // Hides the player only when the event content is true, not when it is false or
                // null.
                if (it.getContentIfNotHandled() == true) {
                    (activity as MainActivity).hideMiniPlayer()
                }
            }
        )
    }

    private fun setOnStationsLiveDataChangeObserver() {
        viewModel.stationsLiveData.observe(
                viewLifecycleOwner,
                {
                    // withNavigation is true only for station tiles in the square handler. The
                    // play button uses the default false, so it starts the mini player without
                    // leaving this screen.
                    it.getContentIfNotHandled()?.let { stationsND ->
                        if (stationsND.withNavigation) {
                            viewModel.player.initNGStationPlayList(
                                    stationsND.stations,
                                    stationsND.selectedStation
                            )
                            navigateToStation(stationsND.selectedStation.id.toString())
                        } else {
                            (activity as MainActivity).initializeMiniPlayer(
                                    Station.fromNGStationToStation(stationsND.selectedStation.dataBaseNGStation)
                            )
                        }
                    }
                }
        )
    }

    private fun addAppBarOffsetChangeListener() {
        binding?.homeAppBar?.addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->

                    val maxWidthOffset = 501
                    // This reduces to 1 - (-verticalOffset / 501). verticalOffset is 0 when the
                    // bar is expanded and grows negative as it collapses, so offset 0 gives scale
                    // 1.0, -250 gives about 0.5 and -501 gives 0.
                    val valueBasedOnRange = ((((verticalOffset * -1).toFloat() / maxWidthOffset.toFloat()) - 0f) * -1f / 1f) + 1f
                    binding.logo?.apply {
                        scaleX = valueBasedOnRange
                        scaleY = valueBasedOnRange
                    }
                }
        )
    }

    /**
     * The adapter is built once per view and gets the sections straight away.
     */
    private fun initAdapter(homeTilesSections: List<HometilesSection>?) {
        with(binding.homeRecycleView) {
            adapter = HomeSectionAdapter(
                onSquareItemClicked(),
                onNormalItemClicked(),
                onPlayButtonClicked(),
                onContactClicked(),
                settingsManager
            ).also { it.submitList(homeTilesSections) }
        }
    }

    /**
     * The mailto URI with EXTRA_EMAIL fills in the recipient. Because of the check, the intent
     * starts only while the fragment is attached to an activity.
     */
    private fun onContactClicked() = { ->
        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@museum.example"))
        }
        if (activity?.packageManager != null) {
            context?.startActivity(emailIntent)
        }
    }

    /**
     * The queue is every tile reference in the section, null entries included. If the section has
     * no elements or the tile has no reference, nothing happens.
     */
    private fun onPlayButtonClicked() = { homeTileSection: HometilesSection, tile: HometileElement ->
        val selectedStationId = tile.reference
        val stations = homeTileSection.hometileElements?.map { it.reference }
        if (stations != null && selectedStationId != null) {
            setOnPlayButtonClicked(stations, selectedStationId = selectedStationId)
        }
    }

    /**
     * Only station tiles are handled here, and they play with navigation. Every other type goes to
     * the normal handler, which does its own tracking and routing.
     */
    private fun onSquareItemClicked(): (HometilesSection, HometileElement) -> Unit = { homeTileSection: HometilesSection, tile: HometileElement ->
        when (tile.type) {
            HomeTileType.STATION.value -> {
                val firstStation = tile.reference
                val stationIDsList: List<String?>? = createPlayingQueue(homeTileSection)
                if (stationIDsList != null && firstStation != null) {

                    // The section name uses the first non-empty English text from the section
                    // title, then the section subtitle, then the tile title, and falls back to "".
                    tracker.trackHometile(
                        sectionName = findFirstNotEmpty({ homeTileSection.title?.get("en") }, {homeTileSection.subtitle?.get("en")}, { tile.title?.get("en") }),
                        tileName = tile.title["en"] ?: ""
                    )

                    setOnPlayButtonClicked(stationIDsList, true, firstStation)
                }
            }
            else -> onNormalItemClicked()(homeTileSection, tile)
        }
    }

    /**
     * toMutableList makes a new list, so adding the footer leaves the shared list alone. The
     * section objects are still shared, though, so their ids change. With three sections the ids
     * become 0, 1 and 2, and the footer gets 3.
     */
    private fun initHomeTilesSections() = MainApplication.newHomeScreenData?.hometilesSection?.toMutableList()
        ?.also{ list ->
            list.add(HometilesSection(dimensions = "footer"))
            list.forEachIndexed { index, section -> section.id = index }
        }

    /**
     * Returns null when the section has no elements.
     */
    private fun createPlayingQueue(homeTileSection: HometilesSection) =
        homeTileSection.hometileElements?.map { it.reference }


    /**
     * The values are lambdas, so a later one runs only when every earlier one gave null or "".
     */
    private fun findFirstNotEmpty(vararg values: () -> String?): String {
        for(function in values) {
            val value = function()
            if(!value.isNullOrEmpty()) return value
        }
        return ""
    }

    /**
     * Every click is tracked first. COLLECTIONS and TOURLIST both open the tour overview. Tour and
     * station tiles without a reference show a toast. A type that matches no branch is only
     * tracked.
     */
    private fun onNormalItemClicked() = { homeTileSection: HometilesSection, tile: HometileElement ->

        tracker.trackHometile(
            sectionName = findFirstNotEmpty({ homeTileSection.title?.get("en") }, {homeTileSection.subtitle?.get("en")}, { tile.title?.get("en") }),
            tileName = tile.title["en"] ?: ""
        )

        if (tile.type == HomeTileType.COLLECTIONS.value) {
            navigateTo(HomeFragmentDirections.actionHomeFragmentToTourOverviewFragment())
        } else if (tile.type == HomeTileType.LISTVIEW.value) {
            navigateTo(HomeFragmentDirections.actionHomeFragmentToExploreGalleriesFragment())
        } else if (tile.type == HomeTileType.KEYPAD.value) {
            navigateTo(HomeFragmentDirections.actionGlobalKeypad())
        } else if (tile.type == HomeTileType.WAM.value) {
            navigateTo(HomeFragmentDirections.actionGlobalAroundMe())
        } else if (tile.type == HomeTileType.MAP.value) {
            navigateTo(HomeFragmentDirections.actionGlobalMap())
        } else if (tile.type == HomeTileType.PROFILE.value) {
            navigateTo(HomeFragmentDirections.actionGlobalProfile())
        } else if (tile.type == HomeTileType.TOURLIST.value) {
            navigateTo(HomeFragmentDirections.actionHomeFragmentToTourOverviewFragment())
        } else if (tile.type == HomeTileType.TOUR.value) {
            tile.reference?.let {
                navigateToTourOrSliders(it)
            } ?: Toast.makeText(requireContext(), "Unavailable reference", Toast.LENGTH_SHORT).show()
        } else if (tile.type == HomeTileType.STATION.value) {
            tile.reference?.let {
                navigateToStation(it)
            } ?: Toast.makeText(requireContext(), "Unavailable reference", Toast.LENGTH_SHORT).show()
        } else if (tile.type == HomeTileType.URL.value)
            navigateToWebview(tile)
    }

    /**
     * Every call goes through here to use the app-wide transition options.
     */
    private fun navigateTo(directions: NavDirections) {
        findNavController().navigate(
                directions,
                MainApplication.navigationTransitionOptions
        )
    }

    /**
     * stationID.toInt() throws for text that is not a number. The lookup is asynchronous, and a
     * failed lookup is only printed, so no navigation follows.
     */
    private fun navigateToStation(stationID: String) {
        contentManager.getStation(stationID.toInt()).subscribe({ station ->
            if (station.type == StationType.Event.value)
                findNavController().navigate(
                        TabHomeDirections.actionStationDetailsFragment(
                                stationId = stationID.toInt(),
                                tourTitle = "",
                                showEndTourDialog = false,
                                tourId = -1,
                                isComingFromTour = false
                        ),
                        MainApplication.navigationTransitionOptions
                )
            else
                findNavController().navigate(
                        TabHomeDirections.actionStationDetailsFragment(
                                stationId = stationID.toInt(),
                                tourTitle = "",
                                showEndTourDialog = false,
                                tourId = -1,
                                isComingFromTour = false
                        ),
                        MainApplication.navigationTransitionOptions
                )
        }, { error ->
            System.out.print(error.message)
        })
    }

    /**
     * Exhibition tours open a language warning first when settingsManager reports no native
     * language for tours. The dialog's positive handler is given tourOrSliders and the tour. Any
     * other tour goes straight to tourOrSliders.
     */
    private fun navigateToTourOrSliders(tourID: String) {
        contentManager.getTour(tourID.toInt()).subscribe ({ tour ->
            if (tour.type == TourType.Exhibition.value) {
                if (!settingsManager.nativeLanguageAvailableForTours()) {
                    DialogUtil.showLanguageWarningDialog(
                            requireContext(),
                            LanguageWarningPositiveClick(this::tourOrSliders, tour)
                    )
                } else {
                    tourOrSliders(tour)
                }
            } else {
                tourOrSliders(tour)
            }
        }, { error ->
            System.out.print(error.message)
        })
    }

    /**
     * The checks run in order: any introduction station opens the slider, exactly one other
     * station opens its details, and anything else opens the tour screen. For example, [intro, A]
     * opens the slider, [A] opens A's details, and [A, B] or an empty list opens the tour.
     */
    private fun tourOrSliders(tour: NGTour) {
        val stations = tour.stations
        val hasIntro = stations.any { it.isIntroductionStation }
        if (hasIntro) {
            findNavController().navigate(HomeFragmentDirections.actionHomeFragmentToTourSliderFragment(tour.id.toString()))
            return
        }

        val hasSingleStation = stations.filter { !it.isIntroductionStation }.size == 1
        if (hasSingleStation) {
            // tourId is passed here, unlike station tiles, which pass -1, so the details screen
            // can tie the station to this tour.
            val station = stations.first { !it.isIntroductionStation }
            findNavController().navigate(
                    TabHomeDirections.actionStationDetailsFragment(
                            stationId = station.id,
                            tourTitle = "",
                            showEndTourDialog = false,
                            tourId = tour.id,
                            isComingFromTour = false
                    )
            )
            return
        }
        findNavController().navigate(
                HomeFragmentDirections.actionHomeFragmentToTourFragment(tour.id.toString()),
                MainApplication.navigationTransitionOptions
        )
    }

    private fun navigateToWebview(tile: HometileElement) {
        val link = tile.reference

        // defaultBrowser sends the link to an external app with ACTION_VIEW. Otherwise the link
        // opens in the in-app web view, titled with the localized tile title or "". A null
        // reference does nothing.
        if (tile.defaultBrowser) {
            link?.let(::browseURL)
        }
        else {
            link?.let {
                findNavController().navigate(
                        HomeFragmentDirections.actionHomeFragmentToWebViewFragment(
                                url = link,
                                title = tile.title.getLocalizedText() ?:""
                        )
                )
            }
        }
    }

    private fun setOnPlayButtonClicked(stationIDs: List<String?>, withNavigation: Boolean = false, selectedStationId: String) {
        // The margin is added before the dispatch, so the list already leaves room for the mini
        // player that the result may show.
        addMarginToBottomOfRecycleView()
        viewModel.dispatch(Action.LoadStations(stationIDs, withNavigation, selectedStationId))
    }

    private fun addMarginToBottomOfRecycleView() {
        // This replaces the existing layout params completely. The 100 is in pixels, because
        // setMargins takes pixels, and calling this again gives the same result.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, 0, 0, 100)
        binding.homeRecycleView.layoutParams = params
    }

    private fun browseURL(urlstring: String) {
        // The URL is parsed without checks, and the target app is chosen by the system.
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(urlstring))
        ContextCompat.startActivity(requireContext(), i, null)
    }
}
