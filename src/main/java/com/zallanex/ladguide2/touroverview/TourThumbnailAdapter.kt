/*
 * Shows a fixed list of tour thumbnails that is handed in at construction and never diffed or
 * replaced. Each bind either shows only the placeholder drawable for an empty URI, or loads the
 * full image path with Picasso. That path is built from the URI and the download mode, and the
 * image is fitted and center-cropped with the placeholder shown while it loads.
 */
package com.zallanex.ladguide2.touroverview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.databinding.ItemTourThumbnailItemBinding
import com.zallanex.ladguide2.download.DownloadMode
import com.zallanex.ladguide2.utils.Util
import com.squareup.picasso.Picasso
import timber.log.Timber

class TourThumbnailAdapter(val items: List<TourThumbnailUriWrapper>,
                           val downloadMode: DownloadMode) : RecyclerView.Adapter<TourThumbnailAdapter.TourThumbnailViewHolder>() {

    class TourThumbnailViewHolder(val binding: ItemTourThumbnailItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TourThumbnailViewHolder {
        val binding = ItemTourThumbnailItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TourThumbnailViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: TourThumbnailViewHolder, position: Int) {
        val uri = items[position].tourThumbnailUri
        // Picasso rejects an empty path string, so an empty URI is routed to the placeholder
        // resource instead of a path load.
        if (uri.isEmpty()) {
            // Set placeholder
            Timber.d("Setting placeholder only.")
            Picasso.get().load(R.drawable.image_thumbnail_placeholder).into(holder.binding.imageTourThumbnail)
            return
        }

        Timber.d("Setting placeholder and image.")
        // fit() waits until the ImageView has been measured, then resizes the image to its bounds
        // before centerCrop fills it.
        Picasso.get().load(Util.getFullPathUrl(items[position].tourThumbnailUri, downloadMode))
                .fit()
                .centerCrop()
                .placeholder(R.drawable.image_thumbnail_placeholder)
                .into(holder.binding.imageTourThumbnail)
    }
}
