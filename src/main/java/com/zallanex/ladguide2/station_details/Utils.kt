/*
 * Shrinks the station details header as its app bar collapses, and collects slide image paths from
 * slideshow contents. The listener recomputes one scale factor on every offset change and applies
 * it to the card, tour title and station title, hiding the first two when nearly collapsed.
 */
package com.zallanex.ladguide2.station_details

import android.util.DisplayMetrics
import android.view.View.LAYOUT_DIRECTION_RTL
import com.zallanex.ladguide2.download.DownloadMode
import com.zallanex.ladguide2.utils.ContentType
import com.zallanex.ladguide2.utils.Util
import com.torrivio.ngcontentmanager.data.db.entities.NGContent
import com.torrivio.ngcontentmanager.data.db.entities.NGFile

fun StationDetailsFragment.setAppBarOnOffsetChangedListener() {
    // The listener is only attached while the fragment is added, since it reads the activity and
    // binding.
    if (isAdded) {
        // Scales the header views down as the app bar collapses
        binding.appbar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val displayMetrics = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            val displayWidth: Int = displayMetrics.widthPixels
            val start = 0f
            val endFactor = 501f
            // These steps reduce to factor = 1 + verticalOffset / 501; verticalOffset is 0 when
            // fully expanded and negative while collapsing, so an offset of -250 gives about 0.5.
            var factor = (verticalOffset * -1 / endFactor) - start
            factor *= (-1f / 1f)
            factor += 1f
            binding.cardView.scaleX = factor
            binding.cardView.scaleY = factor
            binding.tourTitleLayout.scaleX = factor
            binding.tourTitleLayout.scaleY = factor
            val direction = binding.tourTitle.layoutDirection
            if (direction == LAYOUT_DIRECTION_RTL) {
                // In right-to-left layouts the pivot moves 400 px in from the right edge, so the
                // title shrinks toward that side.
                binding.tourTitleLayout.pivotX = (displayWidth - 400).toFloat()
            }
            // Below 0.2 (offset past about -401) the card and tour title are hidden outright.
            if (factor < 0.2f) {
                binding.tourTitleLayout.scaleX = 0f
                binding.tourTitleLayout.scaleY = 0f
                binding.cardView.scaleX = 0f
                binding.cardView.scaleY = 0f
            }
            // The station title only scales above 0.7 (offset above about -150); below that it
            // keeps the last scale it was given.
            if (factor > 0.7) {
                if (direction == LAYOUT_DIRECTION_RTL) {
                    binding.stationTitle.pivotX = (displayWidth - 150).toFloat()
                }
                binding.stationTitle.scaleX = factor
                binding.stationTitle.scaleY = factor
            }
        }
    }
}

/**
 * Keeps only SLIDE files from Slideshow contents, in list order, resolved through the download
 * mode; returns an empty list when none match.
 */
fun getRelevantImageUris(contents: List<NGContent>, downloadMode: DownloadMode):
        List<String> {
    val slideShows = contents.filter { it.type.equals(ContentType.Slideshow.value) }
    val imagesUrisList: MutableList<String> = ArrayList()
    for (slideShow in slideShows) {
        val files = slideShow.fileList.filter { it.attribute.equals(NGFile.FileType.SLIDE.getName()) }
        for (file in files) {
            imagesUrisList.add(Util.getFullPathUrl(file.href, downloadMode))
        }
    }
    return imagesUrisList
}
