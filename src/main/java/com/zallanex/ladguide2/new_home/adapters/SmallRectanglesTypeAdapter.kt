/*
 * Renders one home tile section as a list of small rectangles, each showing a localized title over
 * a diagonal colour gradient built from the tile's colour string. The adapter keeps the section it
 * belongs to and passes it, with the clicked element, to onItemClicked. DiffUtil matches elements
 * by title, then compares them with equals to decide whether a row must be rebound.
 */
package com.zallanex.ladguide2.new_home.adapters

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zallanex.ladguide2.databinding.ItemSmallRectanglesElementBinding
import com.zallanex.ladguide2.home.getLocalizedText
import com.zallanex.ladguide2.settings.SettingsManager
import com.torrivio.ngcontentmanager.data.api.dto.newHome.HometileElement
import com.torrivio.ngcontentmanager.data.api.dto.newHome.HometilesSection

class SmallRectanglesTypeAdapter(
    val onItemClicked: (HometilesSection, HometileElement) -> Unit?,
    val section: HometilesSection,
    private val settingsManager: SettingsManager
) : ListAdapter<HometileElement, RecyclerView.ViewHolder>(diffCallBack) {
    companion object {
        val diffCallBack = object :
            DiffUtil.ItemCallback<HometileElement>() {
            override fun areItemsTheSame(
                oldItem: HometileElement,
                newItem: HometileElement
            ): Boolean {
                // Elements are matched by title only, so two elements with equal titles count as
                // the same row, and a title change is treated as a removal plus an insertion.
                return newItem.title == oldItem.title
            }

            override fun areContentsTheSame(
                oldItem: HometileElement,
                newItem: HometileElement
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    inner class SquaresViewHolder(
        val binding: ItemSmallRectanglesElementBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(section: HometilesSection, item: HometileElement) {

            // The listener captures this bind's item, so a recycled holder reports the element it
            // currently shows.
            binding.root.setOnClickListener {
                onItemClicked(section, item)
            }

            binding.smallRectanglesTitle.text = item.title.getLocalizedText()

            // Gradient from the tile colour to a translucent (0x66 alpha) version of it
            val gradient = GradientDrawable(
                GradientDrawable.Orientation.TR_BL,
                intArrayOf(
                    Color.parseColor(item.color),
                    Color.parseColor(item.color.replace("#", "#66"))
                )
            )

            // item.color must be a #RRGGBB string: for "#3366CC" the second stop is "#663366CC".
            // Color.parseColor throws IllegalArgumentException on anything it cannot parse.
            binding.parentLayout.background = gradient
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SquaresViewHolder(
            ItemSmallRectanglesElementBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SquaresViewHolder).bind(section,getItem(position))
    }
}
