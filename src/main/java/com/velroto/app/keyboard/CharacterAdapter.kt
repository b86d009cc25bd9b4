/*
 * Binds style items into cards that show a title, intro, picture, a new badge and a favorite
 * toggle. Tapping the toggle flips the item's is_collected flag in place, rebinds that row, and
 * reports the position, style id and new state to the caller-supplied checkClick, which decides
 * what to persist.
 */
package com.velroto.app.keyboard

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.velroto.app.R
import com.velroto.app.databinding.ItemLayoutCharacterBinding
import com.velroto.repo.entity.GridItem
import com.velroto.utils.setOnSingleClickListener

class CharacterAdapter(private val checkClick: (Int, Int?, Boolean) -> Unit) : BaseQuickAdapter<GridItem, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: GridItem?) {
        val binding = ItemLayoutCharacterBinding.bind(holder.itemView)
        // A null item throws here, so every bound position needs an item.
        binding.tvTitle.text = item!!.style_name
        binding.tvDescription.text = item.style_intro
        binding.llAdd.background = ContextCompat.getDrawable(
            context,
            if (item.is_collected) R.drawable.shape_character_bg_uncheck else R.drawable.shape_character_bg_check
        )
        binding.tvStatus.text = if (item.is_collected) "已收藏" else "收藏"
        binding.ivIcon.setImageResource(if (item.is_collected) R.drawable.ic_home_add else R.drawable.ic_home_added)
        binding.tvStatus.setTextColor(
            ContextCompat.getColor(
                context,
                if (item.is_collected) R.color.color_a79ec1 else R.color.white
            )
        )
        // Collected cards hide the icon entirely, so the icon chosen above shows only on
        // uncollected cards.
        binding.ivIcon.visibility = if (item.is_collected) View.GONE else View.VISIBLE

        Glide.with(binding.ivEmoji)
            .load(item.style_pic)
            .into(binding.ivEmoji)

        binding.llAdd.setOnSingleClickListener {
            // This changes the item object itself, so the submitted list now holds the new state:
            // for example, false becomes true and the card rebinds as collected.
            item.is_collected = !item.is_collected
            notifyItemChanged(holder.layoutPosition)
            checkClick(holder.layoutPosition, item.style_id, item.is_collected)
        }
        // The badge shows only when the tag contains "new" as a substring; a null tag hides it.
        binding.isNew.visibility = if (item.tag?.contains("new") == true) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_layout_character, parent)
    }
}
