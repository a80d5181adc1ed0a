/*
 * Renders one home tile section as a list of vertical rectangles, each showing the element's first
 * image and its localized title. Like the small-rectangle adapter, it keeps the owning section and
 * hands it, with the clicked element, to onItemClicked. DiffUtil matches elements by title before
 * comparing them with equals.
 */
package com.zallanex.ladguide2.new_home.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zallanex.ladguide2.databinding.ItemVerticalRectangleElementBinding
import com.zallanex.ladguide2.home.getLocalizedText
import com.zallanex.ladguide2.home.setImage
import com.zallanex.ladguide2.settings.SettingsManager
import com.torrivio.ngcontentmanager.data.api.dto.newHome.HometileElement
import com.torrivio.ngcontentmanager.data.api.dto.newHome.HometilesSection

class VerticalRectangleTypeAdapter(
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
                // Matching on title alone means a renamed element is animated as removed and
                // re-added rather than changed.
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
        val binding: ItemVerticalRectangleElementBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(section: HometilesSection, item: HometileElement) {

            binding.root.setOnClickListener {
                onItemClicked(section, item)
            }

            // Only the first file's href is shown, and first() throws NoSuchElementException when
            // files is empty, so every element needs at least one file.
            setImage(item.files.first().href,binding.verticalRectangleElementImage)

            binding.verticalRectangleElementTitle.text = item.title.getLocalizedText()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SquaresViewHolder(
            ItemVerticalRectangleElementBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates SquaresViewHolder, whatever the
     * viewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SquaresViewHolder).bind(section,getItem(position))
    }
}
