/*
 * Shows quiz answers as image cards in a list and reports taps through onItemClicked. ListAdapter
 * compares each submitted list with diffCallBack, and onCreateViewHolder builds only one holder
 * kind. Each bind loads the answer picture with Picasso from a URL built from href and
 * settingsManager.downloadMode, then styles the card stroke from isSelected and status. The RIGHT
 * check runs last, so a right answer gets the green stroke whether or not it was selected.
 */
package com.zallanex.ladguide2.games.third_game.third_game

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.databinding.ThirdQuestionAnswerItemBinding
import com.zallanex.ladguide2.games.first_game.models.Answer
import com.zallanex.ladguide2.games.first_game.models.AnswerStatus
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.utils.Util
import com.squareup.picasso.Picasso

class ThirdGameAnswerAdapter(
    val onItemClicked: (Answer) -> Unit,
    val settingsManager: SettingsManager
) : ListAdapter<Answer, RecyclerView.ViewHolder>(diffCallBack) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ThirdQuestionAnswerItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return AnswerViewHolder(binding)
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns AnswerViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AnswerViewHolder).bind(
            currentList[position]
        )
    }

    inner class AnswerViewHolder(val binding: ThirdQuestionAnswerItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Zero is a fully transparent stroke color, so the border disappears while strokeWidth
         * keeps its earlier value.
         */
        private fun MaterialCardView.setIdleBackground() {
            radius = 40F
            strokeColor = 0
        }

        private fun MaterialCardView.setRightBackground() {
            setStrokeColor(ContextCompat.getColor(context, R.color.greenColor))
            strokeWidth = 8
        }

        /**
         * Any status other than IDLE or WRONG leaves the stroke unchanged here.
         */
        private fun MaterialCardView.setSelectedOrWrongBackground(item: Answer) {
            if (item.status == AnswerStatus.IDLE) {
                setStrokeColor(ContextCompat.getColor(context, R.color.colorPrimary))
                strokeWidth = 8
            } else if (item.status == AnswerStatus.WRONG) {
                setStrokeColor(ContextCompat.getColor(context, R.color.redColor))
                strokeWidth = 8
            }
        }

        /**
         * Trace: selected and IDLE gives a primary-color stroke, selected and WRONG gives red,
         * unselected and IDLE gives the idle look, and RIGHT then sets green. An unselected WRONG
         * row leaves the stroke the recycled view already had.
         */
        fun bind(item: Answer) {
            // With no href, no image load is started for this row and the placeholder is shown.
            item.href?.let {
                Picasso.get().load(Util.getFullPathUrl(it, settingsManager.downloadMode)).fit().centerCrop().placeholder(
                    R.drawable.image_thumbnail_placeholder).into(binding.answerImage)
            } ?: run {
                Picasso.get().cancelRequest(binding.answerImage)
                binding.answerImage.setImageResource(R.drawable.image_thumbnail_placeholder)
            }
            // The listener is set again on every bind so a recycled holder reports the item it
            // shows now, not one it showed earlier.
            binding.answerParent.setOnClickListener { onItemClicked(item) }
            if (item.isSelected) {
                binding.answerParent.setSelectedOrWrongBackground(item)
            } else if (item.status == AnswerStatus.IDLE) {
                binding.answerParent.setIdleBackground()
            }

            if (item.status == AnswerStatus.RIGHT)
                binding.answerParent.setRightBackground()
        }
    }

    companion object {
        val diffCallBack = object : DiffUtil.ItemCallback<Answer>() {
            // Rows are matched by id, so an answer that keeps its id but changes is rebound in
            // place instead of being removed and inserted.
            override fun areItemsTheSame(oldItem: Answer, newItem: Answer): Boolean {
                return newItem.id == oldItem.id
            }

            override fun areContentsTheSame(oldItem: Answer, newItem: Answer): Boolean {
                // Any difference seen by Answer's equals makes the matched row rebind.
                return oldItem == newItem
            }
        }
    }
}
