package com.zallanex.ladguide2

import android.view.MenuItem

/**
 * Observes taps only; it cannot accept or reject a selection.
 */
fun interface PassThroughOnNavigationItemSelectedListener {
    /**
     * Called when an item in the bottom navigation menu is selected.
     *
     * @param item The selected item
     */
    fun onNavigationItemSelected(item: MenuItem)
}
