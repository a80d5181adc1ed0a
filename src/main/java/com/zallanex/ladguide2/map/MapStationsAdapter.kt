/*
 * Displays Station items as tiles with a thumbnail and the station number, calling onItemClicked
 * with the tapped item. As a ListAdapter it receives lists through submitList and uses
 * diffCallBack to work out which rows changed. onBindViewHolder passes each currentList entry to
 * SquaresViewHolder.bind, which loads the image through Picasso using settingsManager's
 * downloadMode.
 */
package com.zallanex.ladguide2.map

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.databinding.ItemMapStationNewBinding
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.tour.Station
import com.zallanex.ladguide2.utils.Util
import com.squareup.picasso.Picasso

class MapStationsAdapter(val onItemClicked: (Station) -> Unit, private val settingsManager: SettingsManager) : ListAdapter<Station, RecyclerView.ViewHolder>(diffCallBack) {

    companion object
    {
        val diffCallBack = object : DiffUtil.ItemCallback<Station>()
        {
            override fun areItemsTheSame(
                oldItem: Station,
                newItem: Station
            ): Boolean {
                // Identity is the id alone, so an item whose other fields change keeps its row and
                // is rebound rather than removed and reinserted.
                return newItem.id == oldItem.id
            }

            override fun areContentsTheSame(
                oldItem: Station,
                newItem: Station
            ): Boolean {
                // Uses Station's equals; returning false makes ListAdapter rebind that row.
                return oldItem == newItem
            }
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemMapStationNewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SquaresViewHolder(binding)
    }

    /**
     * The cast holds because onCreateViewHolder only creates SquaresViewHolder.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as SquaresViewHolder).bind(currentList[position])
    }

    inner class SquaresViewHolder(val binding: ItemMapStationNewBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Station) {

            // Each bind replaces the listener, so a recycled holder reports its current item.
            binding.root.setOnClickListener {
                onItemClicked(item)
            }

            val thumbnailPath = item.dataBaseNGStation.getStationThumbnailPath(false)

            if(thumbnailPath != null) {
                Picasso.get()
                    .load(
                        Util.getFullPathUrl(
                            thumbnailPath,
                            settingsManager.downloadMode
                        )
                    )
                    .fit().centerCrop()
                    .placeholder(R.drawable.image_thumbnail_placeholder) // Placeholder image while loading
                    .into(binding.mapElementImage)
            }
            else
            {
                // Holders are recycled, so a load started for a previous item could still finish
                // into this view; cancelling it keeps the placeholder.
                Picasso.get().cancelRequest(binding.mapElementImage)
                binding.mapElementImage.setImageResource(R.drawable.image_thumbnail_placeholder)
            }

            binding.mapTitle.text = item.dataBaseNGStation.number.toString()
        }
    }
}
