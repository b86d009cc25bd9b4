/*
 * Binds avatar choices in a list. Each row loads its image URL with Glide, shows a cover view when
 * its entry equals current, and reports taps through checkClick with the entry and its bound
 * position. The adapter never changes current itself: the caller sets it and refreshes the list so
 * the covers are redrawn.
 */
package com.velroto.app.target

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.velroto.app.R
import com.velroto.app.databinding.ItemTargetHeaderBinding
import com.velroto.repo.entity.HeaderResponseEntity.HeaderEntity
import com.velroto.utils.setOnSingleClickListener

/**
 * Describe：头像选择列表适配器
 */

class TargetHeaderAdapter(private val checkClick: (HeaderEntity, Int) -> Unit) :
    BaseQuickAdapter<HeaderEntity, QuickViewHolder>() {
    /**
     * The selected entry, matched by equals; null means no row shows the cover.
     */
    var current: HeaderEntity? = null
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: HeaderEntity?) {
        val binding = ItemTargetHeaderBinding.bind(holder.itemView)
        Glide.with(context).load(item?.avatar_url).into(binding.header)
        // INVISIBLE rather than GONE keeps the cover's space, so a row's size is the same whether
        // or not it is selected.
        if (item == current) {
            binding.bgCover.visibility = View.VISIBLE
        } else {
            binding.bgCover.visibility = View.INVISIBLE
        }
        binding.root.setOnSingleClickListener {
            checkClick(item!!, position)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_target_header, parent)
    }
}
