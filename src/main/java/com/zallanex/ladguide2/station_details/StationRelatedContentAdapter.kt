/*
 * Shows related stations as cards in a RecyclerView. ListAdapter diffs submitted NGStation lists
 * with diffCallBack, each row is inflated from ItemTourBinding and filled by
 * SquaresViewHolder.bind, and a tap hands the station to onItemClicked. bind first loads the
 * title, files and short text in Statics.CURRENT_LANGUAGE, then getUrl picks the row image's
 * stream URL from the loaded files.
 */
package com.zallanex.ladguide2.station_details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.databinding.ItemTourBinding
import com.zallanex.ladguide2.download.DownloadMode
import com.zallanex.ladguide2.utils.Util
import com.torrivio.ngcontentmanager.Statics
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import com.squareup.picasso.Picasso

class StationRelatedContentAdapter(
    val onItemClicked: (station: NGStation) -> Unit
) : ListAdapter<NGStation, RecyclerView.ViewHolder>(diffCallBack) {

    companion object {
        val diffCallBack = object : DiffUtil.ItemCallback<NGStation>() {
            // Rows are matched by title alone, so two stations with the same title count as the
            // same item.
            override fun areItemsTheSame(oldItem: NGStation, newItem: NGStation): Boolean {
                return newItem.title == oldItem.title
            }

            override fun areContentsTheSame(oldItem: NGStation, newItem: NGStation): Boolean {
                return oldItem == newItem
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemTourBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return SquaresViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: NGStation = currentList[position]
        (holder as SquaresViewHolder).bind(item)
    }

    inner class SquaresViewHolder(val binding: ItemTourBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: NGStation) {
            // Any exception during binding is caught and ignored, so the row keeps whatever was
            // set before it.
            try {

                // These loads must come before reading title, shortText and fileList, which getUrl
                // also relies on.
                item.loadTitle(Statics.CURRENT_LANGUAGE)
                item.loadFiles(Statics.CURRENT_LANGUAGE)
                item.loadShortText(Statics.CURRENT_LANGUAGE)

                binding.tourtitle.text = item.title
                // The subtitle shows only for a non-null, non-empty shortText. Otherwise it is set
                // to GONE so a recycled row does not keep the previous station's text.
                if (item.shortText?.isNullOrEmpty() == false) {
                    binding.toursubtitle.text = item.shortText
                    binding.toursubtitle.visibility = View.VISIBLE
                } else
                    binding.toursubtitle.visibility = View.GONE

                val imageUrl = getUrl(item)
                if (imageUrl != null) {
                    Picasso.get().load(imageUrl)
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.image_thumbnail_placeholder)
                        .into(binding.tourElementImage)
                } else {
                    // Cancelling stops an image load started for the view's previous binding from
                    // replacing the placeholder later.
                    Picasso.get().cancelRequest(binding.tourElementImage)
                    binding.tourElementImage.setImageResource(R.drawable.image_thumbnail_placeholder)
                }
                // The listener is replaced on every bind, so it always captures the item currently
                // shown.
                binding.root.setOnClickListener {
                    onItemClicked.invoke(item)
                }
            } catch (e: Exception) {

            }
        }
    }


    private fun getUrl(item: NGStation): String? {
        try {
            val files = item.fileList
            // Takes the href of the first file whose attribute equals "image3", ignoring case, and
            // turns it into a full URL for STREAM mode. It returns null when no file matches or an
            // exception is thrown.
            val path =
                files?.firstOrNull { it.attribute.equals("image3", ignoreCase = true) }?.href
            if (path != null)
                return Util.getFullPathUrl(path, DownloadMode.STREAM)
        } catch (e: Exception) {

        }
        return null
    }

}
