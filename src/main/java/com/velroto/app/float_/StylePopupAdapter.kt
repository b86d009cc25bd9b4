/*
 * Shows a row of roles in a popup list. setData rebuilds the list with a synthetic "more" entry
 * first, followed by the given roles in reverse order. It leaves out the selected role and any
 * role whose role_id is -1. While binding, each row checks role_id -1 to decide whether it shows a
 * fixed icon and fires onMoreStyleClickListener, or loads the role image and passes its role to
 * onItemClickListener. The callbacks are read when a row is clicked, not when it is bound, so they
 * can be assigned or replaced at any time.
 */
package com.velroto.app.float_

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velroto.app.databinding.ItemStylePopupBinding
import com.velroto.keyboard.R
import com.velroto.repo.entity.Role

class StylePopupAdapter : RecyclerView.Adapter<StylePopupAdapter.StyleViewHolder>() {

    private val roleList = mutableListOf<Role>()
    private var selectedRoleId: Int = 0
    /**
     * Looked up in the full input, not the displayed list, so it stays non-null even though that
     * role is never shown; null when no role matches selectedId.
     */
    private var selectedRole: Role? = null
    
    // 条目点击事件回调
    var onItemClickListener: ((Role) -> Unit)? = null
    
    // "更多风格"点击事件回调
    var onMoreStyleClickListener: (() -> Unit)? = null

    /**
     * 外部设置列表数据
     */
    fun setData(roles: List<Role>, selectedId: Int) {
        roleList.clear()
        selectedRoleId = selectedId
        selectedRole = roles.find { it.role_id == selectedId }
        val more = Role(
            id = 0,
            user_id = 0,
            role_id = -1,
            role_type = 0,
            index = 999,
            active = false,
            role_name = "更多风格",
            role_description = "",
            role_image = "",
            tags = ""
        )
        // The "more" entry always occupies position 0, whatever the input; an empty input yields a
        // one-row list.
        roleList.add(more)
        // 过滤掉"更多风格"项和当前选中项，倒序追加
        roleList.addAll(roles.filter { it.role_id != -1 && it.role_id != selectedId }.reversed())
        notifyDataSetChanged()
    }

    /**
     * 获取当前列表数据
     */
    fun getData(): List<Role> = roleList

    /**
     * 获取当前选中的角色
     */
    fun getSelectedRole(): Role? {
        return selectedRole
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StyleViewHolder {
        val binding = ItemStylePopupBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return StyleViewHolder(binding)
    }

    override fun onBindViewHolder(holder: StyleViewHolder, position: Int) {
        val role = roleList[position]
        holder.bind(role)
    }

    override fun getItemCount(): Int = roleList.size
    
    /**
     * 内部ViewHolder类
     */
    inner class StyleViewHolder(
        private val binding: ItemStylePopupBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(role: Role) {
            // 设置角色名称
            binding.itemStyleName.text = role.role_name
            
            if (role.role_id == -1) {
                // 特殊处理"更多风格"项
                Glide.with(binding.itemStyleAvatar.context).clear(binding.itemStyleAvatar)
                binding.itemStyleAvatar.setImageResource(R.drawable.icon_more_24)
                
                // 设置点击事件
                binding.root.setOnClickListener {
                    onMoreStyleClickListener?.invoke()
                }
            } else {
                // 加载角色头像
                Glide.with(binding.itemStyleAvatar.context)
                    .load(role.role_image)
                    .circleCrop()
                    .into(binding.itemStyleAvatar)
                
                // 设置点击事件
                binding.root.setOnClickListener {
                    onItemClickListener?.invoke(role)
                }
            }
        }
    }
}
