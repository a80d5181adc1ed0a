/*
 * Wires a BottomNavigationView to one NavHostFragment per navigation graph and swaps them by
 * attach and detach as items are picked. Each host is kept in the FragmentManager under a tag
 * built from its list index. setupWithNavController first creates or reuses the hosts and builds a
 * map from graph id to tag. It then installs the selection listener, the reselection handler,
 * deep-link handling and a back-stack listener, which share that map and the tag of the graph at
 * index 2, used as the fixed start destination. The returned LiveData carries the NavController of
 * the graph currently shown.
 */
package com.zallanex.ladguide2

import android.content.Intent
import android.util.SparseArray
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zallanex.ladguide2.poi.PoiFragment
import com.zallanex.ladguide2.tour.TourFragment
import timber.log.Timber

/**
 * The LiveData gets a value during setup only if some graph's id equals the view's selectedItemId,
 * and again on each accepted selection, so it can be empty right after this returns.
 */
fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent,
    tourStatusService: TourStatusService,
    passThroughOnNavigationItemSelectedListener: PassThroughOnNavigationItemSelectedListener?
): LiveData<NavController> {
    // Tag of the host currently shown; a newly picked item is compared against it so picking the
    // shown item again leaves the fragments alone.
    var selectedItemTag: String?

    // Map of tags
    val graphIdToTagMap = SparseArray<String>()
    // Result. Mutable live data with the selected controlled
    val selectedNavController = MutableLiveData<NavController>()

    // Stays 0 when navGraphIds has fewer than three entries, and the start-tag lookup below then
    // yields null.
    var firstFragmentGraphId = 0

    // First create a NavHostFragment for each NavGraph ID
    navGraphIds.forEachIndexed { index, navGraphId ->
        val fragmentTag = getFragmentTag(index)

        // Find or create the Navigation host fragment
        val navHostFragment = obtainNavHostFragment(
            fragmentManager,
            fragmentTag,
            navGraphId,
            containerId
        )

        // Obtain its id
        val graphId = navHostFragment.navController.graph.id

        // The graph at index 2, not index 0, is treated as the fixed start destination, e.g. with
        // four graphs the third one's id is recorded here.
        if (index == 2) {
            firstFragmentGraphId = graphId
        }

        // Save to the map
        graphIdToTagMap.put(graphId, fragmentTag)

        // Attach or detach nav host fragment depending on whether it's the selected item.
        if (this.selectedItemId == graphId) {
            // Update livedata with the selected graph
            selectedNavController.value = navHostFragment.navController
            // Only the index-2 host is made primary navigation fragment at setup, and only when it
            // is also the selected item.
            attachNavHostFragment(fragmentManager, navHostFragment, index == 2)
        } else {
            // A detached host stays in the FragmentManager with its state, so a later attach
            // brings back its own back stack instead of a fresh graph.
            detachNavHostFragment(fragmentManager, navHostFragment)
        }
    }

    // Now connect selecting an item with swapping Fragments
    selectedItemTag = graphIdToTagMap[this.selectedItemId]
    val firstFragmentTag = graphIdToTagMap[firstFragmentGraphId]
    // Read by the back-stack listener to decide whether the bar must fall back to the start
    // graph's item.
    var isOnFirstFragment = selectedItemTag == firstFragmentTag

    setOnNavigationItemSelectedListener { item ->
        passThroughOnNavigationItemSelectedListener?.onNavigationItemSelected(item)

        // Once state is saved, committing a transaction would throw, so the selection is refused;
        // returning false also keeps the old item highlighted.
        if (fragmentManager.isStateSaved) {
            false
        } else {
            val newlySelectedItemTag = graphIdToTagMap[item.itemId]
            // For a real change the back stack entry named with the start tag is popped
            // inclusively, together with everything above it, leaving only the start graph as the
            // base before the new host is attached.
            if (selectedItemTag != newlySelectedItemTag) {
                // Pop everything above the first fragment (the "fixed start destination")
                fragmentManager.popBackStack(
                    firstFragmentTag,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )

                // The cast assumes each menu item id is a graph id in the map; an unknown id gives
                // a null tag, no fragment, and the cast throws.
                val selectedFragment =
                    fragmentManager.findFragmentByTag(newlySelectedItemTag) as NavHostFragment

                // Exclude the first fragment tag because it's always in the back stack.
                if (firstFragmentTag != newlySelectedItemTag) {
                    // Commit a transaction that cleans the back stack and adds the first fragment
                    // to it, creating the fixed started destination.
                    val transaction = fragmentManager.beginTransaction()
                        .setCustomAnimations(
                            R.anim.nav_default_enter_anim,
                            R.anim.nav_default_exit_anim,
                            R.anim.nav_default_pop_enter_anim,
                            R.anim.nav_default_pop_exit_anim
                        )
                        .attach(selectedFragment)
                        .setPrimaryNavigationFragment(selectedFragment)
                    // For each mapped tag other than the new one, a detach of the fragment found
                    // under the start tag is added to the same transaction.
                    for (i in 0 until graphIdToTagMap.size()) {
                        val graphId = graphIdToTagMap.keyAt(i)
                        val tag = graphIdToTagMap.valueAt(i)
                        if (tag != newlySelectedItemTag) {
                            transaction.detach(fragmentManager.findFragmentByTag(firstFragmentTag)!!)
                        }
                    }
                        // Naming the transaction with the start tag lets a back press pop it to
                        // re-show the start graph, and lets the next switch pop it by name;
                        // reordering lets the attach and detaches be optimized as a group.
                        transaction.addToBackStack(firstFragmentTag)
                        .setReorderingAllowed(true)
                        .commit()
                }
                // Updated after committing so later selections and the back-stack listener compare
                // against the graph just shown.
                selectedItemTag = newlySelectedItemTag
                isOnFirstFragment = selectedItemTag == firstFragmentTag

                // Update liveData with the selected graph
                selectedNavController.value = selectedFragment.navController



                // True tells the view to highlight the picked item.
                true
            } else {
                false
            }
        }
    }
    // Deep links are handled after the selection listener exists, so a deep link that changes
    // selectedItemId swaps fragments through that listener.
    setupItemReselected(graphIdToTagMap, fragmentManager, tourStatusService)
    setupDeepLinks(navGraphIds, fragmentManager, containerId, intent)

    // Finally, ensure that we update our BottomNavigationView when the back stack changes
    fragmentManager.addOnBackStackChangedListener {
        // If another item was shown and its start-tag transaction has been popped, the bar is
        // moved back to the start graph's item; the !! throws when no graph sits at index 2.
        if (!isOnFirstFragment && !fragmentManager.isOnBackStack(firstFragmentTag!!)) {
            this@setupWithNavController.selectedItemId = firstFragmentGraphId
        }

        // Reset the graph if the currentDestination is not valid
        val selectedController = selectedNavController.value
        // Navigating to the graph's own id sends a controller with no current destination to that
        // graph's start destination.
        if (selectedController?.currentDestination == null) {
            selectedController?.navigate(selectedController.graph.id)
        }
    }
    return selectedNavController
}

/**
 * Offers the intent to every graph's host in list order; each one that handles it becomes
 * selected, so when several match the last one wins.
 */
private fun BottomNavigationView.setupDeepLinks(
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent
) {
    for ((index, navGraphId) in navGraphIds.withIndex()) {
        val fragmentTag = getFragmentTag(index)

        // Find or create the Navigation host fragment
        val navHostFragment = obtainNavHostFragment(
            fragmentManager,
            fragmentTag,
            navGraphId,
            containerId
        )
        // Handle Intent
        if (navHostFragment.navController.handleDeepLink(intent)) {
            // Assigning only on a change keeps the selection listener from running again for the
            // item already shown.
            if (this.selectedItemId != navHostFragment.navController.graph.id) {
                this.selectedItemId = navHostFragment.navController.graph.id
            }
        }
    }
}

private fun BottomNavigationView.setupItemReselected(
    graphIdToTagMap: SparseArray<String>,
    fragmentManager: FragmentManager,
    tourStatusService: TourStatusService
) {
    // Reselecting an item acts inside that item's own graph; it never swaps hosts.
    setOnNavigationItemReselectedListener { item ->
        val newlySelectedItemTag = graphIdToTagMap[item.itemId]
        val selectedFragment = fragmentManager.findFragmentByTag(newlySelectedItemTag) as NavHostFragment
        val navController = selectedFragment.navController
        // A pending flag from the service makes exactly one reselection do nothing and is cleared,
        // so the next reselection behaves normally.
        if(tourStatusService.navigateToPoiFromMiniplayer) {
            tourStatusService.navigateToPoiFromMiniplayer = false
            return@setOnNavigationItemReselectedListener
        }
        // Only the item titled "Home" during an active tour gets tour handling; any other
        // reselection pops to the graph's start destination.
        val homeDisplayedInBottomBar = item.title
        if (homeDisplayedInBottomBar != null && homeDisplayedInBottomBar == "Home" && tourStatusService.isInActiveTour()) {
            // There is an ongoing tour
            val navHostFragment = selectedFragment.childFragmentManager.fragments[0]
            // The first child of the host's own fragment manager is taken as the shown screen; a
            // PoiFragment pops back to, but not past, tourFragment, and any other screen type gets
            // no action.
            if(navHostFragment is TourFragment){
                Timber.d("Show stop tour dialog, go to home if STOP TOUR selected")
                navHostFragment.showStopTourDialog()
            } else if (navHostFragment is PoiFragment){
                Timber.d("In POI, go one up")
                navController.popBackStack(R.id.tourFragment, false)
            }
        } else {
            // Passing false keeps the start destination itself on top after popping.
            navController.popBackStack(navController.graph.startDestination, false)
        }
    }
}

private fun detachNavHostFragment(
    fragmentManager: FragmentManager,
    navHostFragment: NavHostFragment
) {
    // commitNow finishes synchronously, so the host is detached before the setup loop moves to the
    // next graph.
    fragmentManager.beginTransaction()
        .detach(navHostFragment)
        .commitNow()
}

private fun attachNavHostFragment(
    fragmentManager: FragmentManager,
    navHostFragment: NavHostFragment,
    isPrimaryNavFragment: Boolean
) {
    // Runs synchronously like the detach, so the selected host is attached before any listener is
    // installed.
    fragmentManager.beginTransaction()
        .attach(navHostFragment)
        .apply {
            if (isPrimaryNavFragment) {
                setPrimaryNavigationFragment(navHostFragment)
            }
        }
        .commitNow()
}

private fun obtainNavHostFragment(
    fragmentManager: FragmentManager,
    fragmentTag: String,
    navGraphId: Int,
    containerId: Int
): NavHostFragment {
    // If the Nav Host fragment exists, return it
    val existingFragment = fragmentManager.findFragmentByTag(fragmentTag) as NavHostFragment?
    existingFragment?.let {
        return it
    }

    // Otherwise, create it and return it.
    val navHostFragment = NavHostFragment.create(navGraphId)
    // commitNow makes the new host findable by tag immediately, which the selection listener's
    // lookups rely on.
    fragmentManager.beginTransaction()
        .add(containerId, navHostFragment, fragmentTag)
        .commitNow()
    return navHostFragment
}

private fun FragmentManager.isOnBackStack(backStackName: String): Boolean {
    // Linear scan over entry names; an empty back stack returns false.
    val backStackCount = backStackEntryCount
    for (index in 0 until backStackCount) {
        if (getBackStackEntryAt(index).name == backStackName) {
            return true
        }
    }
    return false
}

/**
 * Tags depend only on list position, e.g. index 2 gives "bottomNavigation#2", so a restored host
 * is paired with whatever graph now sits at its index.
 */
private fun getFragmentTag(index: Int) = "bottomNavigation#$index"
