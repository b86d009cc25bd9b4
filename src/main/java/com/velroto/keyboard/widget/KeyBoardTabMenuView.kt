/*
 * Draws a tab bar with three tabs and a settings button, and reports taps to a single callback.
 * initView must run first. It installs click listeners that restyle all three tabs so that only
 * the tapped tab shows its selected background, icon and label. The listener then passes that
 * tab's index to tabSelected: 0 for back, 1 for start and 2 for board. setDefault selects a tab by
 * simulating a click, so it also fires the callback.
 */
package com.velroto.keyboard.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.velroto.keyboard.R
import com.velroto.keyboard.databinding.ViewKeyboardTabsBinding
import com.velroto.utils.setOnSingleClickListener

class KeyBoardTabMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val binding = ViewKeyboardTabsBinding.inflate(LayoutInflater.from(context), this, true)

    fun initView(tabSelected: (Int) -> Unit) {
        // Each tab listener sets the state of every tab, not just its own, so the result does not
        // depend on which tab was selected before.
        binding.backLayout.setOnSingleClickListener {
            binding.startLayout.setBackgroundResource(R.drawable.bg_keyboard_tabs)
            binding.boardLayout.setBackgroundResource(R.drawable.bg_keyboard_tabs)
            binding.backLayout.setBackgroundResource(R.drawable.bg_keyboard_tab_selected)
            binding.backText.visibility = VISIBLE
            binding.startText.visibility = GONE
            binding.boardText.visibility = GONE
            binding.backImg.setBackgroundResource(R.drawable.ic_keyboard_help_back_selected)
            binding.startImg.setBackgroundResource(R.drawable.ic_keyboard_hi_unselected)
            binding.boardImg.setBackgroundResource(R.drawable.ic_keyboard_board_unselected)

            tabSelected.invoke(0)
        }

        binding.startLayout.setOnSingleClickListener {
            binding.startLayout.setBackgroundResource(R.drawable.bg_keyboard_tab_selected)
            binding.boardLayout.setBackgroundResource(R.drawable.bg_keyboard_tabs)
            binding.backLayout.setBackgroundResource(R.drawable.bg_keyboard_tabs)
            binding.backText.visibility = GONE
            binding.startText.visibility = VISIBLE
            binding.boardText.visibility = GONE
            binding.backImg.setBackgroundResource(R.drawable.ic_keyboard_help_back_unselected)
            binding.startImg.setBackgroundResource(R.drawable.ic_keyboard_hi_selected)
            binding.boardImg.setBackgroundResource(R.drawable.ic_keyboard_board_unselected)
            tabSelected.invoke(1)
        }

        binding.boardLayout.setOnSingleClickListener {
            binding.startLayout.setBackgroundResource(R.drawable.bg_keyboard_tabs)
            binding.boardLayout.setBackgroundResource(R.drawable.bg_keyboard_tab_selected)
            binding.backLayout.setBackgroundResource(R.drawable.bg_keyboard_tabs)
            binding.backText.visibility = GONE
            binding.startText.visibility = GONE
            binding.boardText.visibility = VISIBLE
            binding.backImg.setBackgroundResource(R.drawable.ic_keyboard_help_back_unselected)
            binding.startImg.setBackgroundResource(R.drawable.ic_keyboard_hi_unselected)
            binding.boardImg.setBackgroundResource(R.drawable.ic_keyboard_board_selected)
            tabSelected.invoke(2)
        }

        // Reports 3 and leaves the tab styling unchanged.
        binding.btnSetting.setOnSingleClickListener {
            tabSelected.invoke(3)
        }
    }

    /**
     * Any position other than 1 or 2, including 0, 3 or a negative value, selects the back tab.
     * This depends on the listeners that initView sets.
     */
    fun setDefault(position: Int) {
        when (position) {
            1 -> {
                binding.startLayout.performClick()
            }
            2 -> {
                binding.boardLayout.performClick()
            }
            else -> {
                binding.backLayout.performClick()
            }
        }
    }
}
