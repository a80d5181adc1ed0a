/*
 * Shows a game question's answers as a list of buttons and reports taps through the onItemClicked
 * callback. ListAdapter uses diffCallBack to work out which rows changed whenever a new list is
 * submitted. For each row, bind sets the text and click handler, then picks text colour and
 * background from the answer's isSelected flag and status. The RIGHT status is applied last, so it
 * replaces any selected or wrong styling.
 */
package com.zallanex.ladguide2.games.first_game.game

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.databinding.FirstQuestionAnswerItemBinding
import com.zallanex.ladguide2.games.first_game.models.Answer
import com.zallanex.ladguide2.games.first_game.models.AnswerStatus

/**
 * onItemClicked receives the Answer object that was bound to the tapped row when it was tapped.
 */
class FirstGameAnswerAdapter(val onItemClicked: (Answer) -> Unit) : ListAdapter<Answer, RecyclerView.ViewHolder>(
    diffCallBack) {

    companion object {
        /**
         * Rows are matched by id, so an answer keeps its row when its selection or status changes;
         * a row is then rebound only if Answer's equals reports a difference.
         */
        val diffCallBack = object : DiffUtil.ItemCallback<Answer>() {
            override fun areItemsTheSame(
                oldItem: Answer,
                newItem: Answer
            ): Boolean {
                return newItem.id == oldItem.id
            }

            override fun areContentsTheSame(
                oldItem: Answer,
                newItem: Answer
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AnswerViewHolder {
        return AnswerViewHolder(FirstQuestionAnswerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast always succeeds, because onCreateViewHolder only ever creates AnswerViewHolder.
        val selectedAnswer = currentList[position]
        (holder as AnswerViewHolder).bind(selectedAnswer)
    }

    inner class AnswerViewHolder(private val binding: FirstQuestionAnswerItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Answer) {
            binding.answer.text = item.content
            // The listener is replaced on every bind. A recycled button therefore reports the item
            // it shows now, not one it showed earlier.
            binding.answer.setOnClickListener {
                onItemClicked(item)
            }
            when {
                // A selected answer takes the selected or wrong style. An unselected IDLE answer
                // takes the default style. For example, isSelected=false with status=WRONG matches
                // neither branch, so no style is set here.
                item.isSelected -> {
                    setSelectedOrWrongBackground(binding.answer, item)
                }
                item.status == AnswerStatus.IDLE -> setIdleBackground(binding.answer)
            }
            // This runs after the when block, so RIGHT wins. A selected RIGHT answer gets nothing
            // from setSelectedOrWrongBackground and then gets the right style here.
            if (item.status == AnswerStatus.RIGHT) {
                setRightBackground(binding.answer)
            }
        }

        private fun setRightBackground(button: Button) {
            button.setTextColor(button.context.getColor(R.color.colorSecondary))
            button.background = ContextCompat.getDrawable(
                button.context,
                R.drawable.game1_right_button
            )
        }

        private fun setIdleBackground(button: Button) {
            button.setTextColor(button.context.getColor(R.color.colorPrimary))
            button.background = ContextCompat.getDrawable(
                button.context,
                R.drawable.game1_default_button
            )
        }

        /**
         * Only IDLE and WRONG change the button here; any other status leaves the button as it is.
         */
        private fun setSelectedOrWrongBackground(button: Button, item: Answer) {
            if (item.status == AnswerStatus.IDLE) {
                button.setTextColor(button.context.getColor(R.color.colorPrimary))
                button.background = ContextCompat.getDrawable(
                    button.context,
                    R.drawable.game1_selected_button
                )
            } else if (item.status == AnswerStatus.WRONG) {
                button.setTextColor(button.context.getColor(R.color.colorSecondary))
                button.background = ContextCompat.getDrawable(
                    button.context,
                    R.drawable.game1_wrong_button
                )
            }
        }
    }
}
