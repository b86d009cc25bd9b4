/*
 * Backs a RecyclerView popup of roles. setData keeps the chosen role apart from the list and fills
 * the list with the other roles plus one fixed trailing entry. applyTheme stores a Theme that each
 * later bind uses for the tile background and text colour. Each tile either loads its role image
 * or shows a fixed icon, and sends clicks to one of two listener properties set by callers.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velroto.keyboard.R
import com.velroto.keyboard.databinding.ItemStylePopupImBinding
import com.velroto.keyboard.imemodule.application.ApplicationImp
import com.velroto.keyboard.imemodule.data.theme.Theme
import com.velroto.keyboard.imemodule.keyboard.utils.ThemeResourceUtils
import com.velroto.repo.entity.Role

class StylePopupAdapter : RecyclerView.Adapter<StylePopupAdapter.StyleViewHolder>() {
    
    private val roleList = mutableListOf<Role>()
    var onItemClickListener: ((Role) -> Unit)? = null
    var onMoreStyleClickListener: (() -> Unit)? = null
    /**
     * The selected role is held here, not in roleList, so it never gets a tile; selectedRole is
     * null when selectedId matches none of roles.
     */
    private var selectedRoleId = 0
    private var selectedRole: Role? = null
    private var currentTheme: Theme? = null
    
    fun setData(roles: List<Role>, selectedId: Int) {
        roleList.clear()
        selectedRoleId = selectedId
        selectedRole = roles.find { it.role_id == selectedId }
        // Drops the selected role and any role_id -1, which bind reserves for the fixed entry;
        // e.g. ids [1,2,3] with selectedId 2 leave tiles 1 and 3.
        roleList.addAll(roles.filter { it.role_id != -1 && it.role_id != selectedId })
        // Appended last on every call, so an empty roles list still yields one tile.
        roleList.add(Role(-1, 0, -1, 0, 999, true, "\u66f4\u591a\u98ce\u683c", "", "", ""))
        notifyDataSetChanged()
    }
    
    fun getSelectedRole(): Role? {
        return selectedRole
    }
    
    /**
     * 应用主题
     */
    fun applyTheme(theme: Theme) {
        currentTheme = theme
        // The theme is only read inside bind, so all items must rebind.
        notifyDataSetChanged()
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StyleViewHolder {
        val binding = ItemStylePopupImBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StyleViewHolder(binding)
    }
    
    override fun onBindViewHolder(holder: StyleViewHolder, position: Int) {
        holder.bind(roleList[position])
    }
    
    override fun getItemCount(): Int = roleList.size
    
    inner class StyleViewHolder(private val binding: ItemStylePopupImBinding) : 
        RecyclerView.ViewHolder(binding.root) {
        
        fun bind(role: Role) {
            // 应用主题
            currentTheme?.let { theme ->
                val isDark = theme.isDark
                val context = ApplicationImp.getContext()
                
                // 设置item背景
                ThemeResourceUtils.getDrawable(context, R.drawable.bg_im_popup_item, isDark)?.let { 
                    binding.llyt.background = it 
                }
                
                // 设置文本颜色
                binding.itemStyleName.setTextColor(
                    ThemeResourceUtils.getColor(context, R.color.im_popup_text, isDark)
                )
            }
            
            binding.itemStyleName.text = role.role_name
            
            if (role.role_id == -1) {
                // Cancels any load still pending on this recycled view, which could otherwise
                // replace the fixed icon when it finishes.
                Glide.with(binding.itemStyleAvatar.context).clear(binding.itemStyleAvatar)
                binding.itemStyleAvatar.setImageResource(R.drawable.icon_more_24)
                binding.root.setOnClickListener {
                    onMoreStyleClickListener?.invoke()
                }
            } else {
                Glide.with(binding.itemStyleAvatar.context)
                    .load(role.role_image)
                    .circleCrop()
                    .into(binding.itemStyleAvatar)
                
                // The listener is looked up at tap time, so setting it after binding still takes
                // effect.
                binding.root.setOnClickListener {
                    onItemClickListener?.invoke(role)
                }
            }
        }
    }
}
