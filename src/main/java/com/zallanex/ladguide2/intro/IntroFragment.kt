/*
 * Runs the intro slideshow inside the launcher activity. A view pager is fed with slide images
 * from a shared preloader view model, a page indicator follows it, and one button either advances
 * a page or, on the last page, opens the main activity. Page changes drive video playback: the
 * previous page's player is stopped and the selected page's video is started, while page 0 is
 * started from the first scroll callback. Selecting the last page asks for notification
 * permission. The adapter and the previous index are shared by the page listener, the button and
 * the teardown in clearViewPager.
 */
package com.zallanex.ladguide2.intro

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.snackbar.Snackbar
import com.zallanex.ladguide2.LauncherActivity
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.databinding.FragmentIntroBinding
import com.zallanex.ladguide2.intro.slideshow.IntroSlideshowAdapter
import com.zallanex.ladguide2.preloader.PreloaderViewModel
import com.zallanex.ladguide2.settings.SettingsManager
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class IntroFragment : Fragment() {

    //binding
    private var _binding: FragmentIntroBinding? = null
    /**
     * Throws IllegalStateException when read outside the span from onCreateView to onDestroyView.
     */
    private val binding get() = checkNotNull(_binding)

    //shared view model and settings
    private val preloaderViewModel: PreloaderViewModel by sharedViewModel()
    private val settingsManager: SettingsManager by inject()

    /**
     * Registered in onCreate because result launchers must be registered before the fragment
     * starts; a denial only shows a snackbar on the fragment's view.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    private var introAdapter: IntroSlideshowAdapter? = null
    /**
     * Index of the page whose video was last started; -1 means none, so deallocatePrevious does
     * nothing.
     */
    private var previous: Int = -1
    /**
     * Lets the page-0 video start exactly once, from the first onPageScrolled call.
     */
    var firstLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()
            ) { isGranted: Boolean ->
                if (!isGranted) {
                    Snackbar.make(
                        requireView(),
                        "Please grant Notification permission from App Settings",
                        Snackbar.LENGTH_LONG
                    ).show()
                }

            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentIntroBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPagerWithIndicator()
        setupSkipButton()
    }

    private fun setupSkipButton() {
        binding.buttonIntroSkip.setOnClickListener {

            val currentItem = binding.viewpagerIntro.currentItem
            // Example: with 4 images maxItem is 3, so a click on pages 0 to 2 advances one page
            // and a click on page 3 leaves the intro.
            val maxItem = preloaderViewModel.introSlideImages.size-1

            if (currentItem == maxItem) {
                // Stops the playing video and detaches the pager before the launcher activity is
                // finished.
                clearViewPager()
                startMainActivityAndTerminateLauncher()
            }else if (currentItem < maxItem) {
                binding.viewpagerIntro.currentItem = currentItem + 1
            }

        }
    }

    private fun startMainActivityAndTerminateLauncher() {

        val intent = Intent(requireContext(), MainActivity::class.java)

        val extras = intent.extras
        if (extras != null) {
            intent.putExtras(extras)
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        requireContext().startActivity(intent)

        (activity as LauncherActivity).finish()

    }

    fun setupViewPagerWithIndicator() {

        val finalSlideButtonText = getString(R.string.startVisit)
        val slideButtonText = getString(R.string.next)

        // Falls back to "en" while no language value has been set.
        val currentLanguage = settingsManager.languageLifeData.value ?: "en"

        introAdapter = IntroSlideshowAdapter(
            childFragmentManager,
            preloaderViewModel.introSlideImages,
            currentLanguage,
            binding.buttonIntroSkip,
            finalSlideButtonText,
            requireContext()
        )

        binding.viewpagerIntro.adapter = introAdapter
        binding.indicatorIntro.setViewPager(binding.viewpagerIntro)

        binding.viewpagerIntro.addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {


            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)

                binding.viewpagerIntro.adapter?.let {

                    // The first scroll at page 0 starts its video and records it in previous, so
                    // the next selection can stop it; that one call skips the button text update.
                    if (firstLoad && position == 0) {
                        introAdapter?.getIntroFragment(position)!!.setupAndPlayVideo()
                        previous = position
                        firstLoad = false
                    } else {
                        // Position is the leftmost visible page during a drag; with a count of 5,
                        // position 4 shows the start-visit text and positions 0 to 3 show the next
                        // text.
                        if(position == (it.count - 1)) {
                            binding.buttonIntroSkip.text = finalSlideButtonText
                        } else {
                            binding.buttonIntroSkip.text = slideButtonText
                        }
                    }

                }

            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                binding.viewpagerIntro.adapter?.let {
                    // Stops the old page's player before starting the new one, so only one video
                    // plays at a time.
                    deallocatePrevious()
                    previous = position
                    introAdapter?.getIntroFragment(position)!!.setupAndPlayVideo()
                }

                val maxItem = preloaderViewModel.introSlideImages.size - 1

                // Checked on every selection of the last page, so a denied permission is asked for
                // again each time.
                if (binding.viewpagerIntro.currentItem == maxItem) {
                    checkForNotificationPermission()
                }

            }
        })
    }

    private fun checkForNotificationPermission() {
        if (ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_DENIED
        ) {
            // The request is launched only on Android 13 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    fun deallocatePrevious() {
        if (previous >= 0) {
            // Needs the adapter to still be set, which is why clearViewPager calls this before
            // clearing introAdapter.
            val fragment = introAdapter?.getIntroFragment(previous)!!
            fragment.stopExoPlayer()
        }
    }

    fun clearViewPager() {
        deallocatePrevious()
        introAdapter = null
        // Detaching the adapter and removing the child views empties the pager before the activity
        // finishes.
        binding.viewpagerIntro.adapter = null
        binding.viewpagerIntro.removeAllViews()
    }
}
