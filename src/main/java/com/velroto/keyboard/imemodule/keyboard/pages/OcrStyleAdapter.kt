/*
 * Feeds a RecyclerView with a row for each Role and appends one extra "more styles" row, marked by
 * role_id -1, at the end of the list. It tracks a single selected position and draws that row in a
 * highlighted look. The row look depends on the chosen style mode and on the current theme. The
 * adapter and its inner holder share roleList, selectedPosition and currentTheme. Taps on the
 * "more" row go to onMoreStyleClickListener. Taps on other rows first ask onStyleSelectedListener
 * whether to proceed, then call onStyleClickListener and move the highlight.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velroto.keyboard.R
import com.velroto.keyboard.startVibrator
import com.velroto.keyboard.databinding.ItemKeyboardOtherStyleBinding
import com.velroto.keyboard.imemodule.data.theme.ThemeManager
import com.velroto.keyboard.imemodule.keyboard.utils.ThemeResourceUtils
import com.velroto.repo.entity.Role
import com.velroto.utils.setOnSingleClickListener

/**
 * 写作风格选择适配器
 * 支持多种样式：
 * - 浮窗编辑样式（bg_float_style_item）
 * - 首页状态一键加工样式（bg_style_tab）
 * - OCR 区域风格选择样式（圆形头像 + 文字）
 * 使用 role_id = -1 标识"更多风格"选项
 */
class OcrStyleAdapter(
    private val useFloatStyle: Boolean = false
) : RecyclerView.Adapter<OcrStyleAdapter.StyleViewHolder>() {
    
    // 角色数据列表
    private val roleList = mutableListOf<Role>()
    
    // 选中位置
    private var selectedPosition = 0
    
    // 样式点击监听器
    var onStyleClickListener: ((Int) -> Unit)? = null
    
    // 更多风格点击监听器
    var onMoreStyleClickListener: (() -> Unit)? = null
    
    // 样式选中监听器（返回 true 允许选中，返回 false 阻止选中）
    var onStyleSelectedListener: OnStyleSelectedListener? = null
    
    /**
     * 设置数据（支持分页加载）
     * @param roles 角色列表
     * @param keepSelection 是否保持当前选中位置（分页加载时使用）
     */
    fun setData(roles: List<Role>, keepSelection: Boolean = false) {
        // The whole list is replaced in place. getData returns this same list, so callers holding
        // it see the new contents.
        roleList.clear()
        roleList.addAll(roles)
        
        // 添加"更多风格"选项
        val moreStyle = Role(-1, 0, -1, 0, 999, true, "更多风格", "", "", "")
        roleList.add(moreStyle)
        
        // 如果不保持选中位置，则重置为第一个
        if (!keepSelection) {
            // With no roles, only the "more" row exists. A value of -1 then means nothing is
            // selected, and no row draws as selected.
            selectedPosition = if (roles.isNotEmpty()) 0 else -1
        } else {
            // 验证选中位置是否有效
            if (selectedPosition >= roleList.size - 1) { // -1 因为最后是更多风格
                // 如果选中位置超出范围，重置为第一个
                selectedPosition = if (roles.isNotEmpty()) 0 else -1
            }
        }
        
        // The full list changed, so every row is rebound rather than single items.
        notifyDataSetChanged()
    }
    
    /**
     * 设置选中位置
     */
    fun setSelectedPosition(position: Int) {
        // The range includes the last index, so this method can select the "more" row, which a tap
        // never does. Positions outside the range are ignored without notice.
        if (position in 0 until roleList.size) {
            val oldPosition = selectedPosition
            selectedPosition = position
            // Both the old and the new row are rebound so the highlight moves from one to the
            // other.
            notifyItemChanged(oldPosition)
            notifyItemChanged(selectedPosition)
        }
    }
    
    /**
     * 获取数据
     */
    fun getData(): List<Role> = roleList
    
    /**
     * 获取选中的 role_id
     */
    fun getSelectedRoleId(): Int? {
        // Returns null when nothing is selected, such as after setData with an empty list. It also
        // returns -1 if the "more" row was selected through setSelectedPosition.
        val result = if (selectedPosition in 0 until roleList.size) {
            val roleId = roleList[selectedPosition].role_id
            // Logs the selected position, id and name at info level on every call that finds a
            // valid position.
            android.util.Log.i("OcrStyleAdapter", "getSelectedRoleId: position=$selectedPosition, role_id=$roleId, role_name=${roleList[selectedPosition].role_name}")
            roleId
        } else {
            null
        }
        return result
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StyleViewHolder {
        // attachToParent is false because RecyclerView attaches holder views itself.
        val binding = ItemKeyboardOtherStyleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return StyleViewHolder(binding)
    }
    
    override fun onBindViewHolder(holder: StyleViewHolder, position: Int) {
        // The position indexes roleList directly, so the appended "more" entry binds at the last
        // position.
        holder.bind(roleList[position], position)
    }
    
    override fun getItemCount(): Int = roleList.size
    
    /**
     * ViewHolder
     */
    inner class StyleViewHolder(
        private val binding: ItemKeyboardOtherStyleBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        
        fun bind(role: Role, position: Int) {
            // Use the applied theme, falling back to the ThemeManager theme
            val theme = currentTheme ?: ThemeManager.getActiveTheme()
            val isDarkMode = theme.isDark()
            val context = binding.root.context

            // 设置名称
            binding.itemStyleContent.text = role.role_name
            
            // 判断是否是"更多风格"选项
            if (role.role_id == -1) {
                // "更多风格"样式：使用 icon_more_24.png，文字颜色使用品牌色
                binding.itemStyleIcon.background = null
                // Clears any Glide load still pending on a recycled holder, so a late avatar
                // cannot overwrite the "more" icon.
                Glide.with(binding.itemStyleIcon.context).clear(binding.itemStyleIcon)
                // The themed drawable may be null, in which case the plain resource is used
                // instead. The "more" row always gets the same normal background and brand-colour
                // text, whatever the selection.
                val moreIcon = ThemeResourceUtils.getDrawable(context, R.drawable.icon_more_24, isDarkMode)
                if (moreIcon != null) {
                    binding.itemStyleIcon.setImageDrawable(moreIcon)
                } else {
                    binding.itemStyleIcon.setImageResource(R.drawable.icon_more_24)
                }
                
                // 使用 bg_style_more_tab 背景
                setBackground(binding.styleBg, R.drawable.bg_style_more_tab_normal, theme)
                // 文字颜色使用品牌色
                binding.itemStyleContent.setTextColor(
                    ThemeResourceUtils.getColor(context, R.color.style_tab_text_select, isDarkMode)
                )
            } else {
                // 普通风格样式
                // Reset the icon background to a circle (the "more" item clears it)
                setBackground(binding.itemStyleIcon, R.drawable.bg_im_avatar_circle, theme)

                // 加载头像（圆形）
                Glide.with(binding.itemStyleIcon.context)
                    .load(role.role_image)
                    .circleCrop()
                    .into(binding.itemStyleIcon)
                
                // 根据选中状态和样式类型设置背景和文字颜色
                if (useFloatStyle) {
                    // 浮窗样式：使用 bg_float_style_item
                    if (position == selectedPosition) {
                        // In float style the text is white whether or not the row is selected;
                        // only the background changes.
                        setBackground(binding.styleBg, R.drawable.bg_float_style_item_select, theme)  // 选中背景
                        // 浮窗样式选中时文字颜色为白色
                        binding.itemStyleContent.setTextColor(
                            ThemeResourceUtils.getColor(context, android.R.color.white, isDarkMode)
                        )
                    } else {
                        setBackground(binding.styleBg, R.drawable.bg_float_style_item_normal, theme)  // 未选中背景
                        // 浮窗样式未选中时文字颜色为白色
                        binding.itemStyleContent.setTextColor(
                            ThemeResourceUtils.getColor(context, android.R.color.white, isDarkMode)
                        )
                    }
                } else {
                    // 首页状态一键加工样式 或 OCR区域样式：使用 bg_style_tab
                    if (position == selectedPosition) {
                        // The selected look is chosen by comparing the position given at bind time
                        // with selectedPosition.
                        setBackground(binding.styleBg, R.drawable.bg_style_tab_select, theme)  // 选中状态
                        // 选中状态使用品牌色
                        binding.itemStyleContent.setTextColor(
                            ThemeResourceUtils.getColor(context, R.color.style_tab_text_select, isDarkMode)
                        )
                    } else {
                        setBackground(binding.styleBg, R.drawable.bg_style_tab_normal, theme)  // 未选中状态
                        // 未选中状态文字颜色
                        binding.itemStyleContent.setTextColor(
                            ThemeResourceUtils.getColor(context, R.color.style_tab_text_normal, isDarkMode)
                        )
                    }
                }
            }
            
            // 点击事件
            binding.root.setOnSingleClickListener {
                // The click handler uses the role captured in this bind, and reads the position at
                // click time through bindingAdapterPosition.
                val ctx = binding.root.context
                // 添加震动反馈
                ctx.startVibrator()
                
                val currentPosition = bindingAdapterPosition
                
                // Tapping the "more" row only fires its callback and leaves the selection
                // unchanged.
                if (role.role_id == -1) {
                    // 点击"更多风格"，触发回调，不改变选中状态
                    onMoreStyleClickListener?.invoke()
                } else {
                    // 检查选中前的回调
                    val selectedListener = onStyleSelectedListener
                    if (selectedListener != null) {
                        // This veto check runs before any other click work. Returning false skips
                        // both onStyleClickListener and the change of selection.
                        val shouldSelect = selectedListener.onStyleSelected(role, currentPosition)
                        if (!shouldSelect) {
                            // 阻止选中，不执行后续逻辑
                            return@setOnSingleClickListener
                        }
                    }
                    
                    // 点击普通风格，更新选中状态
                    onStyleClickListener?.invoke(currentPosition)
                    // onStyleClickListener has already been called by this point, so inside that
                    // callback getSelectedRoleId still reports the previous role.
                    val oldPosition = selectedPosition
                    selectedPosition = currentPosition
                    notifyItemChanged(oldPosition)
                    notifyItemChanged(selectedPosition)
                }
            }
        }
    }
    
    /**
     * 设置样式选中监听器
     */
    fun interface OnStyleSelectedListener {
        /**
         * 当样式被选中时的回调
         * @param role 被选中的样式
         * @param position 选中的位置
         * @return true 允许选中，false 阻止选中
         */
        fun onStyleSelected(role: Role, position: Int): Boolean
    }

    // Theme support
    private var currentTheme: com.velroto.keyboard.imemodule.data.theme.Theme? = null

    /**
     * Storing the theme alone is not enough; all rows must be rebound so bind picks up the new
     * theme.
     */
    fun applyTheme(theme: com.velroto.keyboard.imemodule.data.theme.Theme) {
        currentTheme = theme
        notifyDataSetChanged()
    }

    /**
     * Prefers the theme-aware drawable for dark or light mode, and falls back to the plain
     * resource when none is returned.
     */
    private fun setBackground(view: View, resId: Int, theme: com.velroto.keyboard.imemodule.data.theme.Theme) {
        val context = view.context
        val drawable = com.velroto.keyboard.imemodule.keyboard.utils.ThemeResourceUtils.getDrawable(context, resId, theme.isDark())
        if (drawable != null) {
            view.background = drawable
        } else {
            view.setBackgroundResource(resId)
        }
    }
}
