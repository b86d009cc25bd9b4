/*
 * Binds each GridItem to a card showing its name, intro and picture. In edit mode the card shows a
 * delete button that passes the row position and style id to the caller's callback. isEdit is read
 * only while binding, so a change shows once rows are rebound.
 */
package com.velroto.app.keyboard

import android.content.Context
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.velroto.app.R
import com.velroto.app.databinding.ItemCharacterSettingBinding
import com.velroto.repo.entity.GridItem
import com.velroto.utils.setOnSingleClickListener

class CharacterSettingAdapter(private val deleteClick: (Int, Int?) -> Unit) :
    BaseQuickAdapter<GridItem, QuickViewHolder>() {

    var isEdit = false

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: GridItem?) {
        val binding = ItemCharacterSettingBinding.bind(holder.itemView)
        binding.tvTitle.text = item!!.style_name
        binding.tvDescription.text = item.style_intro
        Glide.with(binding.ivEmoji).load(item.style_pic)
            .placeholder(R.drawable.ic_chatbot_example_header).into(binding.ivEmoji)
        binding.delete.isVisible = isEdit
        binding.delete.setOnSingleClickListener {
            // The click reads layoutPosition rather than the bound position, so the reported index
            // is the row's current place even after earlier rows were removed.
            deleteClick(holder.layoutPosition,item.style_id)
        }
        // The badge shows only when the tag contains "new"; a null tag hides it.
        binding.isNew.isVisible = item.tag?.contains("new") == true
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_character_setting, parent)
    }
}
