/*
 * Shows a reorderable list of Role entries in the same row layout as favorite styles, with name,
 * description, round image, a new/hot badge and an on/off active switch. Drag and reorder work as
 * in the style list: the handle reports to onDragStartListener, the host calls onItemMove, and the
 * whole reordered list goes to onItemMoveListener. roleType decides which role counts as built-in;
 * that row's switch is hidden and a tap on it only shows a toast. For other rows, a tap replaces
 * the list entry with a copy whose active flag is flipped, redraws the row and passes the copy to
 * onFavoriteClickListener.
 */
package com.velroto.keyboard

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velroto.keyboard.databinding.ItemStyleFavoriteBinding
import com.velroto.repo.entity.Role
import com.velroto.utils.setOnSingleClickListener
import java.util.Collections

/**
 * 角色列表适配器（复用 StyleFavoriteAdapter 的 UI 样式）
 * 支持拖动排序、点击收藏/取消收藏
 * 点击结果通过 onFavoriteClickListener 回调给外部
 */
class StyleRoleAdapter : RecyclerView.Adapter<StyleRoleAdapter.RoleViewHolder>() {

    private val roleList = mutableListOf<Role>()

    /**
     * Selects the built-in role checked by isBuiltInRole; the default 0 matches neither rule, so
     * no role is built-in until it is set to 1 or 2, and changing it does not redraw rows.
     */
    var roleType = 0

    // 拖动回调接口
    var onDragStartListener: OnDragStartListener? = null

    // 点击收藏/取消收藏回调接口
    var onFavoriteClickListener: OnFavoriteClickListener? = null

    // 移动回调接口
    var onItemMoveListener: OnItemMoveListener? = null

    interface OnDragStartListener {
        fun onDragStart(viewHolder: RecyclerView.ViewHolder)
    }

    interface OnFavoriteClickListener {
        fun onFavoriteClick(role: Role, position: Int)
    }

    interface OnItemMoveListener {
        fun onItemMoved(roles: List<Role>)
    }

    fun setData(roles: List<Role>) {
        roleList.clear()
        roleList.addAll(roles)
        notifyDataSetChanged()
    }

    /**
     * No notify is sent, so visible rows keep their old contents until something rebinds them.
     */
    fun replaceDataSilently(roles: List<Role>) {
        roleList.clear()
        roleList.addAll(roles)
    }

    /**
     * Returns the live backing list, the same instance passed to onItemMoved.
     */
    fun getData(): List<Role> = roleList

    /**
     * 处理数据项移动（交换位置）
     */
    fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Same adjacent-swap scheme as the style list: [A,B,C,D] moved 0 to 2 becomes [B,C,A,D].
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(roleList, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(roleList, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
        onItemMoveListener?.onItemMoved(roleList)
    }

    private fun isBuiltInRole(role: Role?): Boolean {
        if (role == null) return false
        // With roleType 1, the role whose role_id is 1 is built-in and role_id 2 is not; with
        // roleType 2 it is the reverse.
        return (roleType == 1 && role.role_id == 1) || (roleType == 2 && role.role_id == 2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoleViewHolder {
        val binding = ItemStyleFavoriteBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return RoleViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RoleViewHolder, position: Int) {
        holder.bind(roleList[position], position)
    }

    override fun getItemCount(): Int = roleList.size

    inner class RoleViewHolder(private val binding: ItemStyleFavoriteBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(role: Role, position: Int) {
            // Computed once per bind and captured by the click handler below, so the handler uses
            // the roleType in effect when the row was bound.
            val isBuiltIn = isBuiltInRole(role)

            // 设置名称
            binding.name.text = role.role_name

            // 设置简介
            binding.content.text = role.role_description

            // 设置头像
            binding.header.setBackgroundResource(R.drawable.bg_im_avatar_circle)
            Glide.with(binding.header.context)
                .load(role.role_image)
                .error(R.drawable.ic_style_header_default)
                .circleCrop()
                .into(binding.header)

            // 设置标签
            when {
                // Substring match ignoring case, checked before hot, so tags containing both show
                // only the new badge; the else branch hides the badge because a reused row may
                // still show an earlier one.
                role.tags.contains("new", ignoreCase = true) -> {
                    binding.headerTag.visibility = View.VISIBLE
                    binding.headerTag.setImageResource(R.drawable.ic_new_tag)
                }

                role.tags.contains("hot", ignoreCase = true) -> {
                    binding.headerTag.visibility = View.VISIBLE
                    binding.headerTag.setImageResource(R.drawable.ic_hot_tag)
                }

                else -> {
                    binding.headerTag.visibility = View.GONE
                }
            }

            // 设置收藏状态
            if (role.active) {
                binding.favorite.setImageResource(R.drawable.ic_im_switch_on)
            } else {
                binding.favorite.setImageResource(R.drawable.ic_im_switch_off)
            }

            // 内置角色：隐藏收藏开关
            if (isBuiltIn) {
                // INVISIBLE keeps the switch's space, so the row keeps the same layout as others;
                // visibility is set in both branches because holders are reused.
                binding.favorite.visibility = View.INVISIBLE
            } else {
                binding.favorite.visibility = View.VISIBLE
            }

            // 拖拽手柄始终显示
            binding.dragDots.visibility = View.VISIBLE

            // dragDots 按钮：触发拖动
            binding.dragDots.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    onDragStartListener?.onDragStart(this)
                }
                // As in the style list, returning false leaves the touch unconsumed.
                false
            }

            // favorite 按钮点击：更新本地 UI 并回调外部
            binding.favorite.setOnSingleClickListener {
                if (isBuiltIn) {
                    // If a click reaches the invisible switch of a built-in row, the active state
                    // stays unchanged and only a short toast is shown.
                    Toast.makeText(binding.root.context, "\u9ed8\u8ba4\u98ce\u683c\u4e0d\u53ef\u53d6\u6d88\u6536\u85cf", Toast.LENGTH_SHORT).show()
                    return@setOnSingleClickListener
                }
                // The holder may have lost its adapter position since binding; indexing roleList
                // with NO_POSITION would fail, so the tap is dropped.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnSingleClickListener
                val context = binding.root.context
                startVibrator(context)

                // 先更新本地 UI
                val updatedRole = role.copy(active = !role.active)
                roleList[bindingAdapterPosition] = updatedRole
                // Rebinding the row redraws the switch and registers a fresh click handler that
                // captures the updated role.
                notifyItemChanged(bindingAdapterPosition)

                // 回调外部
                onFavoriteClickListener?.onFavoriteClick(updatedRole, bindingAdapterPosition)
            }

            // 整体点击事件（预留）
            binding.root.setOnSingleClickListener {
            }
        }
    }
}
