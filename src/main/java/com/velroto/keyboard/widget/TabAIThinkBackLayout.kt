/*
 * Tab item view for the AI think-back tab. It inflates its binding into itself and switches
 * selection by visibility: the selected group shows, or the unselected icon and title show.
 * updateTheme swaps both icons for drawables that match the theme's dark flag.
 */
package com.velroto.keyboard.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.velroto.keyboard.R
import com.velroto.keyboard.databinding.TabAiThinkBackBinding
import com.velroto.keyboard.imemodule.data.theme.Theme
import com.velroto.keyboard.imemodule.keyboard.utils.ThemeResourceUtils

class TabAIThinkBackLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null):FrameLayout(context, attributeSet) {
    private val binding: TabAiThinkBackBinding = TabAiThinkBackBinding.inflate(LayoutInflater.from(context), this,true)

    /**
     * INVISIBLE rather than GONE keeps both states laid out, so the tab's size does not change
     * when selection flips.
     */
    fun setSelectStatus(isSelected: Boolean){
        if (isSelected){
            binding.tabLayout.visibility = VISIBLE
            binding.iconImgUnselect.visibility = INVISIBLE
            binding.tvTabTitleUnselected.visibility = INVISIBLE
        }else{
            binding.tabLayout.visibility = INVISIBLE
            binding.iconImgUnselect.visibility = VISIBLE
            binding.tvTabTitleUnselected.visibility = VISIBLE
        }
    }
    
    /**
     * 更新主题 - 动态替换图标（跟随主题变化）
     */
    fun updateTheme(theme: Theme) {
        val context = context
        
        // 获取未选中图标
        val iconDrawable = ThemeResourceUtils.getDrawable(context, R.drawable.ic_im_think_back, theme.isDark())
            ?: ContextCompat.getDrawable(context, R.drawable.ic_im_think_back)
        
        binding.iconImgUnselect.setImageDrawable(iconDrawable)
        
        // 获取选中图标
        val selectedIconDrawable = ThemeResourceUtils.getDrawable(context, R.drawable.ic_im_think_back_selected, theme.isDark())
            ?: ContextCompat.getDrawable(context, R.drawable.ic_im_think_back_selected)
        
        binding.iconImg.setImageDrawable(selectedIconDrawable)
    }
}
