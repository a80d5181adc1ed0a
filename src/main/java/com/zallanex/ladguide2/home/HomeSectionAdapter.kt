package com.zallanex.ladguide2.home

import android.content.Context
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.zallanex.ladguide2.R
import com.torrivio.ngcontentmanager.data.api.dto.newHome.HometilesSection

/**
 * Each section key gets its own view type int.
 */
val heroType = SectionType("hero", 0)
val verticalRectangleType = SectionType("vertical-rectangle", 1)
val horizontalRectangleType = SectionType("horizontal-rectangle", 2)
val squaresType = SectionType("squares", 3)
val smallRectanglesType = SectionType("small", 4)
val footerType = SectionType("footer", 6)

/**
 * Only a section with exactly two lines gets the grid decoration. A null or any other line count
 * gets the linear one.
 */
internal fun Context.setItemDecoration(hometilesSection: HometilesSection, recyclerView: RecyclerView) {
    val numberLines = hometilesSection.numberLines
    if (numberLines == null || numberLines != 2) {
        recyclerView.setLinearItemDecoration(this)
    } else {
        recyclerView.setGridItemDecoration()
    }
}

fun RecyclerView.setLinearItemDecoration(context: Context) {
    val divider = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL).apply {
        AppCompatResources.getDrawable(
            context,
            R.drawable.home_section_recycle_view_divider
        )?.let { setDrawable(it) }
    }

    // Added only when the list has no decoration yet, so calling this again on the same
    // RecyclerView does not stack dividers.
    if (itemDecorationCount == 0)
        ContextCompat.getDrawable(
            context,
            R.drawable.home_section_recycle_view_divider
        )?.let {
            addItemDecoration(CustomItemDecoration(it))
        }
}

/**
 * Same guard: GridLayoutItemDecoration is added only once per RecyclerView.
 */
fun RecyclerView.setGridItemDecoration() {
    if (itemDecorationCount == 0) addItemDecoration(GridLayoutItemDecoration())
}
