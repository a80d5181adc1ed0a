package com.zallanex.ladguide2.home

import android.graphics.Rect
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallanex.ladguide2.R
import com.torrivio.ngcontentmanager.Statics

/**
 * Gaps for a two-line section (a horizontal grid): the same gap as the linear sections' divider
 * beside every item, on the left when Statics.isArabic(), and below the items of the upper line.
 */
class GridLayoutItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = AppCompatResources.getDrawable(
            parent.context,
            R.drawable.home_section_recycle_view_divider
        )?.intrinsicWidth ?: 0

        if (Statics.isArabic())
            outRect.left = gap
        else
            outRect.right = gap

        // In a horizontal grid the span index is the line: 0 is the upper one.
        if ((view.layoutParams as? GridLayoutManager.LayoutParams)?.spanIndex == 0)
            outRect.bottom = gap
    }
}
