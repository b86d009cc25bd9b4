/*
 * Click handler for the send prompt, the last step of the guide. It vibrates, commits text through
 * the page's service, and then hides the send prompt, finger animation, tip background and top
 * cover.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.graphics.Color
import android.view.View
import com.velroto.keyboard.databinding.LayoutKeyboardMainBinding
import com.velroto.keyboard.startVibrator

internal class KeyboardMainPageSendGuideClick(
    private val page: KeyboardMainPage,
    private val binding: LayoutKeyboardMainBinding
) : (View) -> Unit {
    override fun invoke(view: View) {
        startVibrator(page.context)

        page.mainService.commitText("")
        binding.tvSendGuide.visibility = View.GONE
        // This resets the cover's dim backdrop, set when the guide stage was shown, to fully
        // transparent before the cover is hidden.
        binding.guideTopCover.setBackgroundColor(Color.parseColor("#00000000"))
        binding.tvSendGuide.visibility = View.GONE
        binding.guideTopCover.visibility = View.GONE
        binding.stageTipBg.visibility = View.GONE
        binding.animationGuideFingerDown.visibility = View.GONE
    }
}
