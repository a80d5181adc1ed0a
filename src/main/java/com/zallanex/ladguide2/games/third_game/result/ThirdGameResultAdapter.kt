/*
 * Shows result statistics as a list, where each row has an optional image, a progress bar and a
 * percentage label. ListAdapter diffs each submitted list with diffCallBack. onCreateViewHolder
 * inflates a row binding, and onBindViewHolder passes the item at that position to
 * AnswerViewHolder.bind. The image URL is resolved at bind time from the item's href and
 * settingsManager's current download mode.
 */
package com.zallanex.ladguide2.games.third_game.result

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.databinding.ThirdGameResultItemBinding
import com.zallanex.ladguide2.games.first_game.models.Answer
import com.zallanex.ladguide2.games.models.ResultStatisticsItem
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.utils.Util
import com.squareup.picasso.Picasso

class ThirdGameResultAdapter(
    val onItemClicked: (Answer) -> Unit,
    private val settingsManager: SettingsManager,
) : ListAdapter<ResultStatisticsItem, RecyclerView.ViewHolder>(diffCallBack) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AnswerViewHolder(
            ThirdGameResultItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val resultStatisticsItem = getItem(position)
        (holder as AnswerViewHolder).bind(resultStatisticsItem)
    }

    companion object {
        val diffCallBack = object : DiffUtil.ItemCallback<ResultStatisticsItem>() {
            // Row identity is the title, so an item whose title is unchanged counts as the same
            // row and is checked for a content change rather than removed and reinserted.
            override fun areItemsTheSame(oldItem: ResultStatisticsItem, newItem: ResultStatisticsItem): Boolean {
                return newItem.title == oldItem.title
            }

            override fun areContentsTheSame(oldItem: ResultStatisticsItem, newItem: ResultStatisticsItem): Boolean {
                // This relies on ResultStatisticsItem's equals to decide whether a kept row must
                // be rebound.
                return oldItem == newItem
            }
        }
    }

    /**
     * The class is inner so that bind can reach the adapter's settingsManager.
     */
    inner class AnswerViewHolder(val binding: ThirdGameResultItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ResultStatisticsItem) {
            // When href is null, no image request is made for this row.
            item.href?.let {
                // fit and centerCrop scale the image to fill the view bounds and crop the
                // overflow; the placeholder shows until loading finishes.
                Picasso.get()
                    .load(Util.getFullPathUrl(item.href!!, settingsManager.downloadMode))
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.image_thumbnail_placeholder)
                    .into(binding.answerResultImage)
            }

            // toInt truncates, so 67.8 sets the bar to 67 while the label still shows 67.8%.
            binding.seekBar.progress = item.percentage.toInt()
            binding.seekBar.setPadding(0, 0, 0, 0)

            // The format uses the default locale and one decimal place, so 42.26 shows as "42.3%";
            // some locales use a comma instead of a point.
            binding.resultPercentage.text = String.format("%.1f", item.percentage)+"%"
        }
    }
}
