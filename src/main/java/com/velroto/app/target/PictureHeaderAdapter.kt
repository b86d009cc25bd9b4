/*
 * Binds a grid of avatar header choices, where an entry with id -1 acts as an add button that
 * calls onAddClick and every other entry loads its avatar_url with Glide. The entry equal to
 * current shows the cover and selection tip, and tapping it passes the entry and its bind position
 * to onHeaderClick.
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
import com.velroto.repo.entity.HeaderResponseEntity
import com.velroto.utils.setOnSingleClickListener

class PictureHeaderAdapter(
    private val onAddClick: () -> Unit,
    private val onHeaderClick: (item: HeaderResponseEntity.HeaderEntity, position: Int) -> Unit,
) : BaseQuickAdapter<HeaderResponseEntity.HeaderEntity, QuickViewHolder>() {

    /**
     * Compared with == against each bound item; changing it does not rebind by itself, so rows
     * refresh only when they are bound again.
     */
    var current: HeaderResponseEntity.HeaderEntity? = null

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: HeaderResponseEntity.HeaderEntity?) {
        val binding = ItemTargetHeaderBinding.bind(holder.itemView)
        // A null item also skips this branch and goes to the Glide path, loading a null model.
        if (item?.id == -1L) {
            binding.header.setImageResource(R.drawable.ic_target_add_pic)
            binding.bgCover.visibility = View.INVISIBLE
            binding.selectTip.visibility = View.INVISIBLE
            binding.root.setOnSingleClickListener {
                onAddClick()
            }
        } else {
            Glide.with(context)
                .load(item?.avatar_url)
                .into(binding.header)

            if (item == current) {
                binding.bgCover.visibility = View.VISIBLE
                binding.selectTip.visibility = View.VISIBLE
            } else {
                binding.bgCover.visibility = View.INVISIBLE
                binding.selectTip.visibility = View.INVISIBLE
            }

            // The position is captured when the row is bound, so it is stale if rows move without
            // a rebind.
            binding.root.setOnSingleClickListener {
                item?.let { headerItem ->
                    onHeaderClick(headerItem, position)
                }
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_target_header, parent)
    }
}
