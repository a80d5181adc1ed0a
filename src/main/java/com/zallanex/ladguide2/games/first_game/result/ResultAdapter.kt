/*
 * Shows a list of result rows, each with a title, a seek bar filled to the row's percentage and
 * that percentage as text. ListAdapter works out list changes with the companion's diffCallBack.
 * onCreateViewHolder builds one AnswerViewHolder per visible row, and onBindViewHolder fills it
 * from currentList at the given position.
 */
package com.zallanex.ladguide2.games.first_game.result

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zallanex.ladguide2.databinding.ResultItemBinding
import com.zallanex.ladguide2.games.first_game.models.Answer
import com.zallanex.ladguide2.games.models.ResultStatisticsItem

class ResultAdapter(val onItemClicked:(answer:Answer) ->Unit):ListAdapter<ResultStatisticsItem, RecyclerView.ViewHolder>(
    diffCallBack
) {
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view is inflated with attachToRoot false because RecyclerView attaches row views
        // itself.
        return AnswerViewHolder(ResultItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AnswerViewHolder).bind(currentList[position])
    }

    inner class AnswerViewHolder(val binding: ResultItemBinding):RecyclerView.ViewHolder(binding.root){
        @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
        fun bind(item: ResultStatisticsItem ) {
            binding.apply {
                // toInt truncates, so a percentage of 66.7 sets progress 66 while the text beside
                // it shows 66.7%.
                seekBar.progress= item.percentage.toInt()
                // Swallow touches so the seek bar only displays the value
                seekBar.setOnTouchListener { _, _ -> true }
                seekBar.setPadding(0,0,0,0)
                answerTitle.text=item.title
                // String.format uses the default locale, so 12.34 shows as "12.3%" and may use a
                // comma as the decimal separator.
                percentage.text="${String.format("%.1f", item.percentage)}%"
            }
        }
    }

    companion object{
        val diffCallBack = object : DiffUtil.ItemCallback<ResultStatisticsItem>(){
            override fun areItemsTheSame(
                oldItem: ResultStatisticsItem,
                newItem: ResultStatisticsItem
            ): Boolean {
                // Rows match by title alone, and two rows whose titles are both null count as the
                // same item.
                return newItem.title == oldItem.title
            }

            override fun areContentsTheSame(
                oldItem: ResultStatisticsItem,
                newItem: ResultStatisticsItem
            ): Boolean {
                // Data class equality compares id, href, title and percentage, so any change among
                // them rebinds the row.
                return oldItem == newItem
            }
        }
    }
}
