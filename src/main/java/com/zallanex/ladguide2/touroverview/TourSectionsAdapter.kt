/*
 * Shows a list of tour sections, each with a title and its own nested RecyclerView of tours.
 * ListAdapter diffs each submitted list of TourList through diffCallBack. Each bind creates a
 * fresh TourAdapter and passes the click callback and download mode down to it. That adapter then
 * receives the section's tourList.
 */
package com.zallanex.ladguide2.touroverview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zallanex.ladguide2.databinding.ItemTourSectionBinding
import com.zallanex.ladguide2.download.DownloadMode
import com.zallanex.ladguide2.home.setLinearItemDecoration
import com.zallanex.ladguide2.home.setTextView
import com.zallanex.ladguide2.tour.Tour
import com.zallanex.ladguide2.tour.TourList

class TourSectionsAdapter(
        val context: Context,
        private val onItemClicked: (tour: Tour) -> Unit,
        val downloadMode: DownloadMode) : ListAdapter<TourList, TourSectionsAdapter.TourViewHolder>(diffCallBack) {

    companion object {
        /**
         * Sections with the same id count as the same row. They are rebound only when TourList's
         * equals reports a difference.
         */
        val diffCallBack = object : DiffUtil.ItemCallback<TourList>() {
            override fun areItemsTheSame(oldItem: TourList, newItem: TourList): Boolean {
                return newItem.id == oldItem.id
            }

            override fun areContentsTheSame(oldItem: TourList, newItem: TourList): Boolean {
                return oldItem == newItem
            }
        }
    }

    class TourViewHolder(val binding: ItemTourSectionBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TourViewHolder {
        val binding = ItemTourSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return TourViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TourViewHolder, position: Int) {
        val item = getItem(position)
        // The subtitle is set to an empty string on every bind, so a recycled holder never keeps
        // text from another section.
        item.title.setTextView(holder.binding.toursSectionTitle)
        "".setTextView(holder.binding.toursSectionSubtitle)

        // A new nested adapter is built on every bind, so the inner list starts from a fresh
        // adapter rather than reusing the previous section's.
        val adapter = TourAdapter(onItemClicked, downloadMode)
        holder.binding.toursSectionRecycleView.adapter = adapter
        adapter.submitList(item.tourList)
        holder.binding.toursSectionRecycleView.setLinearItemDecoration(context)
    }
}
