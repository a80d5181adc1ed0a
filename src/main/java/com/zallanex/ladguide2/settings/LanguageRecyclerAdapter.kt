/*
 * Shows a fixed array of language labels as a RecyclerView list and reports which one was tapped.
 * Each row is inflated from LanguageItemBinding without attaching to the parent, because the
 * RecyclerView attaches it itself. Binding a row writes its label and installs a click listener
 * that hands the label string, not its position, to the callback.
 */
package com.zallanex.ladguide2.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zallanex.ladguide2.databinding.LanguageItemBinding

class LanguageRecyclerAdapter(private val langList: Array<String>,
                              private val itemClickListener:  (String) -> Unit
) : RecyclerView.Adapter<LanguageRecyclerAdapter.LanguagesViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguagesViewHolder {
        val itemBinding = LanguageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LanguagesViewHolder(itemBinding)
    }

    override fun getItemCount(): Int {
        return langList.size
    }

    override fun onBindViewHolder(holder: LanguagesViewHolder, position: Int) {
        holder.binding.label.text = langList[position]
        holder.binding.root.setOnClickListener {
            itemClickListener(langList[position])
        }
    }

    class LanguagesViewHolder(public val binding: LanguageItemBinding) : RecyclerView.ViewHolder(binding.root)
}
