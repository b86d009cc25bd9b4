/*
 * Tab item view for the AI keyboard tab. Selection swaps visibility between the selected group and
 * the unselected icon; there is no title to toggle and no theme update.
 */
package com.velroto.keyboard.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.velroto.keyboard.databinding.TabAiKeyboardBinding

class TabAIKeyboardLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null):FrameLayout(context, attributeSet) {
    private val binding: TabAiKeyboardBinding = TabAiKeyboardBinding.inflate(LayoutInflater.from(context), this,true)

    /**
     * INVISIBLE keeps both states laid out, so the tab's width and height stay the same when
     * selection flips.
     */
    fun setSelectStatus(isSelected: Boolean){
        if (isSelected){
            binding.tabLayout.visibility = VISIBLE
            binding.iconImgUnselect.visibility = INVISIBLE
        }else{
            binding.tabLayout.visibility = INVISIBLE
            binding.iconImgUnselect.visibility = VISIBLE
        }
    }
}
