/*
 * Shows a fixed list of stations as RecyclerView rows, each with a thumbnail and number, and
 * reports taps to a listener. onBindViewHolder tags the row and hands the station to the holder,
 * whose bind loads the image with Picasso through Util.getFullPathUrl and the adapter's
 * downloadMode.
 */
package com.zallanex.ladguide2.map

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.databinding.ItemMapStationBinding
import com.zallanex.ladguide2.download.DownloadMode
import com.zallanex.ladguide2.utils.Util
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import com.squareup.picasso.Picasso
import timber.log.Timber

class MapStationListAdapter(
    val items: List<NGStation>,
    val onSMapStationClickedListener: OnSMapStationClickedListener,
    val downloadMode: DownloadMode
) : RecyclerView.Adapter<MapStationListAdapter.StationViewHolder>() {

    private val TAG = "MapStationListAdapter"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationViewHolder {
        val binding = ItemMapStationBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return StationViewHolder(binding)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: StationViewHolder, position: Int) {
        val station = items[position]
        // The tag is "station$" plus the number; for example, station 12 gives "station$12".
        holder.itemView.tag = "station" + "$" + station.number
        holder.bind(station)
    }

    inner class StationViewHolder(val binding: ItemMapStationBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(station: NGStation) {
            // Only a path that is neither null nor empty is loaded; otherwise the row shows just
            // the placeholder.
            if (station.mainImagePath.isNullOrEmpty().not()) {
                Timber.tag(TAG).d("Setting placeholder and image.")
                // fit() scales the image to the view's measured size, so loading waits for layout;
                // the placeholder shows until then.
                Picasso.get()
                    .load(Util.getFullPathUrl(station.mainImagePath, downloadMode))
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.image_thumbnail_placeholder)
                    .into(binding.imageviewMapStation)
            } else {
                Timber.tag(TAG).d("Setting placeholder only.")
                Picasso.get()
                    .load(R.drawable.image_thumbnail_placeholder)
                    .into(binding.imageviewMapStation)
            }

            binding.textviewMapStationNumber.text = station.number.toString()

            binding.root.setOnClickListener {
                // The station is looked up by the holder's position at click time, not taken from
                // the bind argument.
                onSMapStationClickedListener.onStationClicked(items[position])
            }
        }
    }
}
