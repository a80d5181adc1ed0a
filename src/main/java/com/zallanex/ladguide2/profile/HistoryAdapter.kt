/*
 * Shows a plain list of NGStation rows with a thumbnail, backed by a mutable list the adapter owns
 * and replaces wholesale. submitList clears that list, copies the new stations in and redraws
 * every row. A row tap passes the station at the holder's position to onPoiClicked, with
 * isFavourite left at its default of false.
 */
package com.zallanex.ladguide2.profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zallanex.ladguide2.DelayedAnimationClickListener
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.databinding.ItemProfileHistoryBinding
import com.zallanex.ladguide2.download.DownloadMode
import com.zallanex.ladguide2.utils.Util
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import com.squareup.picasso.Picasso

class HistoryAdapter(
    val context: Context,
    val items: MutableList<NGStation>,
    val onPoiClickedListener: OnPoiClickedListener,
    val mode: ProfileItemMode,
    val downloadMode: DownloadMode
) :
    RecyclerView.Adapter<HistoryAdapter.FavouritesViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FavouritesViewHolder {
        val holder = FavouritesViewHolder(
            ItemProfileHistoryBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
        return holder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: FavouritesViewHolder, position: Int) {

        holder.bind(items[position])
    }

    fun submitList(stations: List<NGStation>) {
        // Clearing first means the new stations replace the old rows rather than being appended,
        // and an empty list leaves the adapter with no rows.
        items.clear()
        items.addAll(0, stations)
        notifyDataSetChanged()
    }


    inner class FavouritesViewHolder(val binding: ItemProfileHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(station: NGStation) {
            val url = Util.getFullPathUrl(station.getStationThumbnailPath(false), downloadMode)
            Picasso.get()
                .load(if (url.isEmpty()) null else url)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.image_thumbnail_placeholder)
                .into(binding.image)

            binding.root.setOnClickListener(object : DelayedAnimationClickListener() {
                override fun delayedOnClick(v: View?) {
                    // The station is looked up when the tap fires, by the holder's position at
                    // that moment, not captured at bind time.
                    onPoiClickedListener.onPoiClicked(items[position])
                }
            })
        }
    }
}
