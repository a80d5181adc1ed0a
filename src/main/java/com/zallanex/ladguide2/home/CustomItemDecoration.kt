/*
 * Reserves space beside each child of a RecyclerView and paints dividerDrawable in it, on the left
 * when Statics.isArabic() is true and on the right otherwise. getItemOffsets and onDraw make the
 * same check, so the space and the drawing fall on the same side.
 */
package com.zallanex.ladguide2.home

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.torrivio.ngcontentmanager.Statics

class CustomItemDecoration(private val dividerDrawable: Drawable) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, s: RecyclerView.State) {
        // Set the offset for each item to include the divider width

        if (Statics.isArabic())
            // Only one side of rect is set; the width reserved equals the drawable's intrinsic
            // width.
            rect.left = dividerDrawable.intrinsicWidth
        else
            rect.right = dividerDrawable.intrinsicWidth


    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Draw the divider next to each child
        for (child in parent.children) {
            val left: Int
            val right: Int

            // Example with a 16 px wide divider: a child spanning 100 to 200 gets its divider at
            // 200–216, or at 84–100 when Statics.isArabic() is true.
            if (Statics.isArabic()) {
                right = child.left
                left = child.left - dividerDrawable.intrinsicWidth
            } else {
                left = child.right
                right = child.right + dividerDrawable.intrinsicWidth
            }

            val top = parent.paddingTop
            val bottom = parent.paddingTop + dividerDrawable.intrinsicHeight - parent.paddingBottom

            dividerDrawable.bounds = Rect(left, top, right, bottom)
            dividerDrawable.draw(canvas)
        }
    }
}
