/*
 * Shows tours as RecyclerView cards, each bound to a title, subtitle and image. A tap on a card is
 * forwarded to the onItemClicked lambda. ListAdapter keeps currentList and uses the diff callback
 * to decide which rows to insert, remove or rebind when a new list is submitted.
 */
package com.zallanex.ladguide2.touroverview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zallanex.ladguide2.databinding.ItemTourBinding
import com.zallanex.ladguide2.download.DownloadMode
import com.zallanex.ladguide2.home.setImage
import com.zallanex.ladguide2.tour.Tour

class TourAdapter(
    val onItemClicked: (Tour) -> Unit,
    val downloadMode: DownloadMode
) :
    ListAdapter<Tour, RecyclerView.ViewHolder>(diffCallBack) {

    inner class SquaresViewHolder(val binding: ItemTourBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Tour) {
            // The listener is set again on each bind, so a recycled holder reports the tour it
            // shows now.
            binding.root.setOnClickListener {
                onItemClicked(item)
            }
            val url = item.databaseTour.imageFile?.href
            // A null href and an empty one both reach setImage as an empty string.
            if (url.isNullOrEmpty()) {
                setImage("", binding.tourElementImage)
            } else {
                setImage(url, binding.tourElementImage)
            }
            binding.tourtitle.text = item.databaseTour.title
            binding.toursubtitle.text = item.databaseTour.subtitle
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SquaresViewHolder(
            ItemTourBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast below holds because onCreateViewHolder only ever creates SquaresViewHolder.
        val tour = currentList[position]
        (holder as SquaresViewHolder).bind(tour)
    }

    companion object {
        val diffCallBack: DiffUtil.ItemCallback<Tour> = object : DiffUtil.ItemCallback<Tour>() {
            override fun areItemsTheSame(oldItem: Tour, newItem: Tour): Boolean {
                // Rows match by id, so a tour whose fields change keeps its row and is rebound in
                // place.
                return newItem.id == oldItem.id
            }

            override fun areContentsTheSame(oldItem: Tour, newItem: Tour): Boolean {
                // Uses Tour's equals: any inequality between matched items triggers a rebind.
                return oldItem == newItem
            }
        }
    }
}
