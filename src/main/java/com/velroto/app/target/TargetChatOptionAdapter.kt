/*
 * Shows a list of chat options in a RecyclerView and reports which one the user taps. The caller
 * sets the whole list through setOptions, can remove entries by their text, and gets each tap
 * through onOptionClick.
 */
package com.velroto.app.target

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velroto.app.databinding.ItemTargetChatOptionBinding
import com.velroto.repo.entity.TargetChatOptionEntity
import com.velroto.utils.setOnSingleClickListener

/**
 * Target Chat Options Adapter
 */
class TargetChatOptionAdapter : RecyclerView.Adapter<TargetChatOptionAdapter.ViewHolder>() {
    private val options = mutableListOf<TargetChatOptionEntity>()
    /**
     * When this is null, taps are ignored. It is read at click time, so it can be set after
     * binding.
     */
    var onOptionClick: ((TargetChatOptionEntity) -> Unit)? = null

    fun setOptions(newOptions: List<TargetChatOptionEntity>) {
        options.clear()
        options.addAll(newOptions)
        // Every visible row is rebound, because no finer change notification is sent.
        notifyDataSetChanged()
    }

    fun removeOption(optionTextToRemove: String) {
        // Removes every entry whose text matches, including duplicates; text that matches nothing
        // still triggers a full refresh.
        options.removeAll { it.optionText == optionTextToRemove }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemTargetChatOptionBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = options[position]
        holder.bind(option)
    }

    override fun getItemCount(): Int = options.size

    /**
     * Declared inner so that click handlers can reach the adapter's onOptionClick.
     */
    inner class ViewHolder(private val binding: ItemTargetChatOptionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(option: TargetChatOptionEntity) {
            binding.optionText.text = option.optionText

            // 点击事件
            binding.root.setOnSingleClickListener {
                onOptionClick?.invoke(option)
            }
        }
    }
}
