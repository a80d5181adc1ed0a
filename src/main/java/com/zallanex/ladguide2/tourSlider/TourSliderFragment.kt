/*
 * Shows a tour's introduction as a swipeable slideshow, hides the bottom navigation while it is
 * open, and on the final slide offers a button that leaves for either a single station or the
 * whole tour. onViewCreated reads the tour id argument, initialises the view model, builds the
 * slideshow adapter and then attaches it to the pager; with an empty id no adapter is built and
 * the pager gets none. A page listener keeps the start button and loader in step with the shared
 * isLoading and inLastSlide flags, which the media observer also reads, and starts video on the
 * selected slide while stopping it on the slide recorded in previous.
 */
package com.zallanex.ladguide2.tourSlider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.TabHomeDirections
import com.zallanex.ladguide2.databinding.FragmentTourSliderBinding
import com.zallanex.ladguide2.home.LanguageWarningPositiveClick
import com.zallanex.ladguide2.intro.slideshow.IntroSlideshowAdapter
import com.zallanex.ladguide2.intro.slideshow.IntroSlideshowFragment
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.DialogUtil
import com.zallanex.ladguide2.utils.TourType
import com.torrivio.ngcontentmanager.data.db.entities.NGTour
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class TourSliderFragment : Fragment() {
    private val viewModel: TourSliderViewModel by viewModel()
    private val settingsManager: SettingsManager by inject()
    private val tracker: ITrackingManager by inject()
    private var _binding: FragmentTourSliderBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws
     * because of the non-null assertion.
     */
    private val binding get() = _binding!!
    private var tourId: String = ""
    private var finalSlideButtonText = ""
    private var sliderAdapter: IntroSlideshowAdapter? = null
    /**
     * Starts true; becomes false at once for tours that are not single-station, or when the view
     * model reports media loaded.
     */
    private var isLoading = true
    /**
     * -1 means no slide has started a player yet, so there is nothing to stop.
     */
    private var previous = -1
    var firstLoad = true
    /**
     * Lets the media observer reveal the button only when the user already sits on the final
     * slide; otherwise the page listener shows it on arrival.
     */
    private var inLastSlide = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentTourSliderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold the destroyed view hierarchy.
        _binding = null
    }

    override fun onDestroy() {
        // Restores the navigation hidden in onViewCreated.
        super.onDestroy()
        (activity as MainActivity).showBottomNavigation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).hideBottomNavigation()
        tourId = TourSliderFragmentArgs.fromBundle(requireArguments()).tourId
        // Order matters: init must run before setupStartButton reads isSingleStation and
        // mediaLoaded, and loadTourIntro must run before the pager is set up so the adapter exists
        // when attached.
        if (tourId.isNotEmpty()) {
            viewModel.init(tourId)
            setupStartButton()
            setupStartButtonAction()
            loadTourIntro()
        }
        // Runs even for an empty id, in which case the pager receives a null adapter.
        setupViewPagerWithIndicator()
    }

    override fun onResume() {
        super.onResume()
        tracker.screen(javaClass.simpleName)
    }

    private fun setupStartButton() {
        if (viewModel.isSingleStation) {
            // Only a true value acts; if the user is not on the last slide, nothing visible
            // changes until the page listener sees isLoading is false.
            viewModel.mediaLoaded.observe(viewLifecycleOwner) {
                if (it) {
                    isLoading = false
                    if(inLastSlide) {
                        binding.buttonIntroSkip.visibility = View.VISIBLE
                        binding.indicatorIntroLoader.visibility = View.GONE
                    }
                }
            }
        } else {
            isLoading = false
        }
    }

    private fun setupStartButtonAction() {
        binding.buttonIntroSkip.setOnClickListener {
            viewModel.introTour?.let { tour ->
                if (tour.type == TourType.Exhibition.value && !settingsManager.nativeLanguageAvailableForTours()) {
                    DialogUtil.showLanguageWarningDialog(
                        requireContext(),
                        LanguageWarningPositiveClick(::tourOrStation, tour)
                    )
                } else {
                    tourOrStation(tour)
                }
            }
        }
    }

    fun tourOrStation(tour: NGTour) {
        // Stops the current slide's player and detaches the adapter before navigating away.
        clearViewPager()
        viewModel.removeUpdateListener()
        (activity as MainActivity).showBottomNavigation()
        val stationList = tour.stations.filter { !it.isIntroductionStation }
        //if only 1 non-intro station, go directly to station, otherwise to tour
        if (stationList.size == 1) {
            val stationId = tour.stations.first { !it.isIntroductionStation }.id
            findNavController().navigate(
                TabHomeDirections.actionStationDetailsFragment(
                    stationId,
                    "",
                    true,
                    tour.id,
                    false
                )
            )
        } else {
            findNavController().navigate(
                TourSliderFragmentDirections.actionTourSliderFragmentToTourFragment(tour.id.toString())
            )
        }
    }

    private fun loadTourIntro() {
        finalSlideButtonText = getString(R.string.startVisit)
        // The language falls back to "en" while the LiveData holds no value; the adapter also
        // receives the skip button and the final-slide text.
        sliderAdapter = IntroSlideshowAdapter(
            childFragmentManager,
            viewModel.introSlideImages,
            settingsManager.languageLifeData.value ?: "en",
            binding.buttonIntroSkip,
            finalSlideButtonText,
            requireContext()
        )
    }

    private fun setupViewPagerWithIndicator() {
        binding.viewpagerTourIntro.adapter = sliderAdapter
        binding.indicatorIntro.setViewPager(binding.viewpagerTourIntro)
        binding.viewpagerTourIntro.addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // Recomputed on every scroll frame. With 3 slides, only position 2 counts as last:
                // the button shows if loading is done, otherwise the loader shows in its place.
                if (position != binding.viewpagerTourIntro.adapter!!.count - 1) {
                    inLastSlide = false
                    binding.buttonIntroSkip.visibility = View.INVISIBLE
                    binding.indicatorIntroLoader.visibility = View.GONE
                } else {
                    inLastSlide = true
                    binding.buttonIntroSkip.visibility =
                        if (!isLoading) View.VISIBLE else View.INVISIBLE
                    if (isLoading) binding.indicatorIntroLoader.visibility = View.VISIBLE
                    else binding.indicatorIntroLoader.visibility = View.GONE
                }
                if (null != binding.viewpagerTourIntro.adapter) {
                    // ViewPager does not call onPageSelected for the initial page, so the first
                    // callback at position 0 starts that slide's video once; firstLoad prevents
                    // restarting it.
                    if (firstLoad && position == 0 && sliderAdapter != null) {
                        (sliderAdapter?.getIntroFragment(position) as IntroSlideshowFragment).setupAndPlayVideo()
                        previous = position
                        firstLoad = false
                    } else {
                        if (position == binding.viewpagerTourIntro.adapter!!.count - 1) {
                            binding.buttonIntroSkip.text = finalSlideButtonText
                        }
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (null != binding.viewpagerTourIntro.adapter) {
                    // Stops the old slide's player before the new one starts; previous then
                    // records this slide for the next change and for clearViewPager.
                    deallocatePrevious()
                    previous = position
                    binding.viewpagerTourIntro.currentItem
                    (sliderAdapter?.getIntroFragment(position) as IntroSlideshowFragment).setupAndPlayVideo()
                }
            }
        })
    }

    fun deallocatePrevious() {
        // Skips the stop when no slide has played yet.
        if (previous >= 0) {
            (sliderAdapter?.getIntroFragment(previous) as IntroSlideshowFragment).stopExoPlayer()
        }
    }

    private fun clearViewPager() {
        deallocatePrevious()
        sliderAdapter = null
        binding.viewpagerTourIntro.adapter = null
        binding.viewpagerTourIntro.removeAllViews()
    }
}
