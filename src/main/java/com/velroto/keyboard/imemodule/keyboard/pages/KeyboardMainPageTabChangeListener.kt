/*
 * Reacts to tab selection on the main keyboard page by marking exactly one of three tab views as
 * selected and toggling the input-prepare layout. Position 1 selects the hi tab and asks the hello
 * page for style data. Position 2 selects the keyboard tab, shows the prepare layout and calls
 * showInput on the page. Every other position, including 0 and 3, falls back to the back tab.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.util.Log
import android.view.View
import com.flyco.tablayout.listener.OnTabChangeListener
import com.velroto.keyboard.databinding.LayoutKeyboardMainBinding
import com.velroto.keyboard.widget.TabAIBackLayout
import com.velroto.keyboard.widget.TabAIHiLayout
import com.velroto.keyboard.widget.TabAIKeyboardLayout

class KeyboardMainPageTabChangeListener(
    private val hiTab: TabAIHiLayout,
    private val backTab: TabAIBackLayout,
    private val keyboardTab: TabAIKeyboardLayout,
    private val page: KeyboardMainPage,
    private val binding: LayoutKeyboardMainBinding
) : OnTabChangeListener {
    override fun onTabSelect(position: Int) {
        Log.i("tabs", "onTabSelect position: $position")
        when (position) {
            1 -> {
                hiTab.setSelectStatus(true)
                backTab.setSelectStatus(false)
                keyboardTab.setSelectStatus(false)
                page.keyboardHelloPage.getStylesData()

                // The prepare layout is visible only while position 2 is selected; every other
                // branch hides it.
                binding.keyboardInputPrepareLayout.visibility = View.GONE
            }

            2 -> {
                keyboardTab.setSelectStatus(true)
                backTab.setSelectStatus(false)
                hiTab.setSelectStatus(false)
                binding.keyboardInputPrepareLayout.visibility = View.VISIBLE
                page.showInput()
            }

            else -> {
                binding.keyboardInputPrepareLayout.visibility = View.GONE
                backTab.setSelectStatus(true)
                hiTab.setSelectStatus(false)
                keyboardTab.setSelectStatus(false)
            }
        }
    }

    /**
     * Scroll progress is ignored, so only the final selection changes state.
     */
    override fun onTabScroll(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Scroll state changes are only logged.
     */
    override fun onPageScrollStateChanged(state: Int) {
        Log.i("tabs", "onPageScrollStateChanged position: $state")

    }
}
