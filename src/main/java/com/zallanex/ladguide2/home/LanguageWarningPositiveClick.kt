/*
 * A dialog click listener that ignores which button was pressed and passes the stored tour to the
 * given function.
 */
package com.zallanex.ladguide2.home

import android.content.DialogInterface

import com.torrivio.ngcontentmanager.data.db.entities.NGTour

class LanguageWarningPositiveClick(
    val positiveButtonFunction: (NGTour) -> Unit,
    val tour: NGTour
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        positiveButtonFunction(tour)
    }
}
