/*
 * Holds an ordered list of favorite style items for a RecyclerView, drawing each row's name,
 * intro, round avatar and an on/off favorite switch, and supports drag reordering. A host starts a
 * drag when a row's drag handle is pressed, through onDragStartListener. It then forwards each
 * move to onItemMove, which reorders the list and reports the full new order through
 * onItemMoveListener. Tapping the switch flips is_collected on the item object itself and reports
 * it through onFavoriteClickListener. setData replaces the list with a full refresh, while
 * replaceDataSilently replaces it without notifying the view.
 */
package com.velroto.keyboard

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velroto.keyboard.databinding.ItemStyleFavoriteBinding
import com.velroto.repo.entity.GridItem
import com.velroto.utils.setOnSingleClickListener
import java.util.Collections

/**
 * 收藏风格列表适配器
 * 支持拖拽排序
 */
class StyleFavoriteAdapter : RecyclerView.Adapter<StyleFavoriteAdapter.FavoriteViewHolder>() {

    /**
     * Backing list for every row; getData and onItemMoved hand out this same instance, so callers
     * see later changes to it.
     */
    private val styleList = mutableListOf<GridItem>()

    // 拖动回调接口
    var onDragStartListener: OnDragStartListener? = null

    // 点击收藏按钮回调接口
    var onFavoriteClickListener: OnFavoriteClickListener? = null

    // 移动回调接口
    var onItemMoveListener: OnItemMoveListener? = null

    interface OnDragStartListener {
        fun onDragStart(viewHolder: RecyclerView.ViewHolder)
    }

    interface OnFavoriteClickListener {
        fun onFavoriteClick(style: GridItem, position: Int)
    }

    interface OnItemMoveListener {
        fun onItemMoved(styles: List<GridItem>)
    }

    fun setData(styles: List<GridItem>) {
        styleList.clear()
        styleList.addAll(styles)
        notifyDataSetChanged()
    }

    /**
     * Unlike setData, no notify is sent, so rows already on screen keep their previous contents
     * until something rebinds them; it fits cases where the new list already matches what is
     * displayed.
     */
    fun replaceDataSilently(styles: List<GridItem>) {
        styleList.clear()
        styleList.addAll(styles)
    }

    fun getData(): List<GridItem> = styleList

    /**
     * 处理数据项移动（交换位置）
     */
    fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Adjacent swaps shift every item in between by one slot: with [A,B,C,D], moving 1 to 3
        // swaps (1,2) then (2,3), giving [A,C,D,B]; moving 3 to 1 swaps (3,2) then (2,1), giving
        // [A,D,B,C]; equal positions leave the list unchanged.
        if (fromPosition < toPosition) {
            // 向下移动
            for (i in fromPosition until toPosition) {
                Collections.swap(styleList, i, i + 1)
            }
        } else {
            // 向上移动
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(styleList, i, i - 1)
            }
        }
        // Sent after the list is reordered, so the adapter's data already matches the move the
        // view animates.
        notifyItemMoved(fromPosition, toPosition)
        // 通知移动完成
        onItemMoveListener?.onItemMoved(styleList)
    }

    fun updateItem(position: Int, isCollected: Boolean) {
        // Positions outside 0..size-1, including any position on an empty list, are ignored
        // without error.
        if (position in 0..(styleList.size - 1)) {
            styleList[position].is_collected = isCollected
            notifyItemChanged(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        val binding = ItemStyleFavoriteBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return FavoriteViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        holder.bind(styleList[position], position)
    }

    override fun getItemCount(): Int = styleList.size

    inner class FavoriteViewHolder(private val binding: ItemStyleFavoriteBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(style: GridItem, position: Int) {
            // 设置名称
            binding.name.text = style.style_name ?: ""

            // 设置简介
            binding.content.text = style.style_intro ?: ""

            // 设置头像背景
            binding.header.setBackgroundResource(R.drawable.bg_im_avatar_circle)
            // Placeholder and error share the default header image, so a failed load still shows
            // an avatar, cropped to a circle.
            Glide.with(binding.header.context)
                .load(style.style_pic)
                .placeholder(R.drawable.ic_style_header_default)
                .error(R.drawable.ic_style_header_default)
                .circleCrop()
                .into(binding.header)

            // 设置收藏状态
            if (style.is_collected) {
                binding.favorite.setImageResource(R.drawable.ic_im_switch_on)
            } else {
                binding.favorite.setImageResource(R.drawable.ic_im_switch_off)
            }

            // dragDots 按钮：使用 OnTouchListener 实现拖动
            binding.dragDots.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // Only ACTION_DOWN starts the drag, so the host is asked once per press, with
                    // this holder as the row to drag.
                    onDragStartListener?.onDragStart(this)
                }
                // Returning false leaves the touch unconsumed, so other touch handling on the
                // handle still runs.
                false
            }

            // favorite 按钮：使用 setOnSingleClickListener 防抖
            binding.favorite.setOnSingleClickListener {
                val context = binding.root.context
                startVibrator(context)

                // 切换收藏状态
                style.is_collected = !style.is_collected
                // The GridItem is changed in place, so the same object held by the caller or
                // returned via getData shows the new state; the row is then redrawn from it.
                notifyItemChanged(bindingAdapterPosition)

                // 回调
                onFavoriteClickListener?.onFavoriteClick(style, bindingAdapterPosition)
            }

            // 整体点击事件（预留）
            binding.root.setOnSingleClickListener {
            }
        }
    }
}
