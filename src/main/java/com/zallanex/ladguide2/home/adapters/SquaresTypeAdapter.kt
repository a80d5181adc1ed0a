/*
 * Shows one home-tiles section's elements as square cards in a RecyclerView. Taps on a card or on
 * its play control go to the two callbacks, each given the section this adapter was built for.
 * ListAdapter diffs each submitted list with diffCallBack: elements with equal titles count as the
 * same item, and their contents are compared by equality.
 */
package com.zallanex.ladguide2.home.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zallanex.ladguide2.databinding.ItemSquaresElementBinding
import com.zallanex.ladguide2.home.getLocalizedText
import com.zallanex.ladguide2.home.setImage
import com.zallanex.ladguide2.settings.SettingsManager
import com.torrivio.ngcontentmanager.data.api.dto.newHome.HometileElement
import com.torrivio.ngcontentmanager.data.api.dto.newHome.HometilesSection

class SquaresTypeAdapter(
    val onItemClicked: (HometilesSection, HometileElement) -> Unit,
    val onPlayButtonClicked: (HometilesSection, HometileElement) -> Unit,
    private val settingsManager: SettingsManager,
    private val homeTilesSection: HometilesSection
) : ListAdapter<HometileElement, RecyclerView.ViewHolder>(diffCallBack) {

    inner class SquaresViewHolder(val binding: ItemSquaresElementBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: HometileElement) = with(binding) {
            // Visibility is set on every bind because holders are reused. GONE hides the play
            // control and also frees its space when showPlayButton is false.
            if (item.showPlayButton) playPauseLayout.visibility = View.VISIBLE else playPauseLayout.visibility = View.GONE
            root.setOnClickListener { onItemClicked.invoke(homeTilesSection, item) }
            // Only the first file's href is used as the image. With an empty file list, setImage
            // is not called.
            if (item.files.isNotEmpty()) {
                setImage(item.files.first().href, squaresElementImage)
            }
            title.text = item.title.getLocalizedText()
            playPauseLayout.setOnClickListener { onPlayButtonClicked.invoke(homeTilesSection, item) }
        }
    }

    companion object {

        val diffCallBack = object : DiffUtil.ItemCallback<HometileElement>() {
            // Identity rests on the title alone, so two elements with the same title are treated
            // as one item when lists are diffed.
            override fun areItemsTheSame(oldItem: HometileElement, newItem: HometileElement) =
                newItem.title == oldItem.title

            override fun areContentsTheSame(oldItem: HometileElement, newItem: HometileElement) =
                oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SquaresViewHolder(
        ItemSquaresElementBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    /**
     * The cast holds because onCreateViewHolder only ever creates SquaresViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        (holder as SquaresViewHolder).bind(currentList[position])
}
