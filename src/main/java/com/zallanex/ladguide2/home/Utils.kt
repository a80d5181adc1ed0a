/*
 * Helpers for the home screen: picking localized text from a language map, loading images with
 * Picasso, showing or hiding text views and parsing colors. They also draw dividers except after
 * the last item, classify tiles by size strings, and convert ratios, URLs and dp values. The
 * functions keep no state of their own. detectTileType writes into the section it is given.
 */
package com.zallanex.ladguide2.home

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.zallanex.ladguide2.HomeTileType
import com.zallanex.ladguide2.HometilesSection
import com.zallanex.ladguide2.R
import com.torrivio.ngcontentmanager.NGContentManager
import com.torrivio.ngcontentmanager.Statics
import com.squareup.picasso.Picasso

/**
 * Returns the first value whose key equals the current language, ignoring case, so "EN" matches
 * "en". Returns null when the map is null or has no such key.
 */
fun Map<String, String>?.getLocalizedText() = this?.filterKeys {
    it.equals(Statics.CURRENT_LANGUAGE, ignoreCase = true)
}?.values?.firstOrNull()

const val IMAGE_ATTRIBUTE = "image"

const val SMALL = "small"
const val MEDIUM = "medium"
const val LARGE = "large"

fun setImage(imageHref: String, imageView: ImageView) {
    Picasso
        .get()
        .load(getFullPathUrl(imageHref))
        .fit()
        .placeholder(R.drawable.image_thumbnail_placeholder)
        .centerCrop()
        .into(imageView)
}

fun String?.setTextView(textView: TextView) {
    // strip surrounding whitespace and line breaks before deciding visibility
    val cleanedText = this?.trim()?.replace("\n", "")?.replace("\r", "")
    // Inner line breaks are removed too, so " a\nb " shows as "ab".
    if (cleanedText.isNullOrEmpty()) {
        textView.visibility = View.GONE
    } else {
        textView.text = cleanedText
        textView.visibility = View.VISIBLE
    }
}

fun String.getColor(): Int {
    val color = this.trim()
    // A missing "#" is added, so "ff0000" parses as "#ff0000". parseColor throws for formats it
    // does not accept.
    return Color.parseColor(if (!color.startsWith("#")) "#$color" else color)
}

fun RecyclerView.setNoEndItemDecoration(context: Context) {
    addItemDecoration(object : DividerItemDecoration(context, VERTICAL) {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            // hide the divider for the last child
            if (position == state.itemCount - 1) {
                // An empty rect gives the last item no divider offset.
                outRect.setEmpty()
            } else {
                super.getItemOffsets(outRect, view, parent, state)
            }
        }
    })
}

/**
 * Only these four height and width pairs set a type; any other pair leaves type as it was.
 */
fun detectTileType(homeTilesSection: HometilesSection) {
    if (homeTilesSection.height == LARGE && homeTilesSection.width == LARGE) {
        homeTilesSection.type = HomeTileType.LARGE_HEIGHT_LARGE_WIDTH
    } else if (homeTilesSection.height == MEDIUM && homeTilesSection.width == LARGE) {
        homeTilesSection.type = HomeTileType.MEDIUM_HEIGHT_LARGE_WIDTH
    } else if (homeTilesSection.height == MEDIUM && homeTilesSection.width == SMALL) {
        homeTilesSection.type = HomeTileType.MEDIUM_HEIGHT_SMALL_WIDTH
    } else if (homeTilesSection.height == SMALL && homeTilesSection.width == SMALL) {
        homeTilesSection.type = HomeTileType.SMALL_HEIGHT_SMALL_WIDTH
    }
}

fun getDimensionRatio(width: String?): Float = try {
    // Digit-only widths are treated as percentages, so "40" gives 0.4. Null or other text gives
    // 0.4, and a parse exception gives 1.
    if (width != null && TextUtils.isDigitsOnly(width)) {
        width.toFloat() / 100
    } else
        0.4f
} catch (e: Exception) {
    1f
}

fun getFullPathUrl(href: String): String {
    return NGContentManager.resolveUrl("https://media-storage.example/production/content$href")
}

fun isBigType(width : String?, height : String?) = width == "100" && height == "100"
fun convertToDp(scale: Float, value: Int): Int {
    // Adding 0.5 before truncating rounds to the nearest value for non-negative results. For
    // example, 10 at scale 2.625 gives 26.75, then 26.
    return (value * scale + 0.5f).toInt()
}

fun isOnDevVariant() = false
