/*
 * Draws a divider drawable across the list's padded width directly beneath each visible row whose
 * adapter view type is the sticky type, painting over the item content after the children are
 * drawn.
 */
package com.zallanex.ladguide2.tour

import android.content.Context
import android.graphics.Canvas

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.zallanex.ladguide2.R

class NonStickyItemSeparatorDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val separator = ResourcesCompat.getDrawable(
        context.resources,
        R.drawable.recyclerview_divider,
        null
    )

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Without an adapter no view type can be looked up, so nothing is drawn.
        if (parent.adapter == null) return

        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        // The last visible child is skipped, so no divider appears under the final row on screen.
        for (i in 0 until parent.childCount - 1) {
            val view = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(view)
            if (position != RecyclerView.NO_POSITION &&
                parent.adapter!!.getItemViewType(position) == StationWrapper.STATION_TYPE_STICKY) {
                val layoutParams = view?.layoutParams as RecyclerView.LayoutParams
                val top = view.bottom + layoutParams.bottomMargin
                val bottom = top + separator!!.intrinsicHeight
                separator.setBounds(left, top, right, bottom)
                separator.draw(c)
            }
        }
    }
}
