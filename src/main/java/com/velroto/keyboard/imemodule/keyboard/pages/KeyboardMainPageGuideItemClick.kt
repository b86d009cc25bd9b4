/*
 * Click handler for the sample suggestion shown in the guide. It inserts the suggestion's content
 * through the page's service and moves the guide to its send step: it swaps the tip image, shows
 * the send prompt and pointing finger, and hides the sample item.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.view.View
import com.velroto.keyboard.R
import com.velroto.keyboard.databinding.LayoutKeyboardMainBinding
import com.velroto.keyboard.startVibrator
import com.velroto.repo.api.AISuggestionData
import com.velroto.utils.setOnSingleClickListener

internal class KeyboardMainPageGuideItemClick(
    private val page: KeyboardMainPage,
    private val item: AISuggestionData,
    private val binding: LayoutKeyboardMainBinding
) : (View) -> Unit {
    override fun invoke(view: View) {
        startVibrator(page.context)
        page.mainService.commitText(item.content)
        binding.stageTipBg.setBackgroundResource(R.drawable.ic_guide_stage_three_tip)

        binding.stageTipBg.visibility = View.VISIBLE
        binding.tvSendGuide.visibility = View.VISIBLE
        binding.animationGuideFingerDown.visibility = View.VISIBLE
        binding.guideImItem.visibility = View.GONE
        binding.animationGuideFinger.visibility = View.GONE
        // A new send handler is bound to the same page and binding, so the final step hides
        // exactly the views made visible here.
        KeyboardMainPageSendGuideClick(page, binding).let {
            binding.tvSendGuide.setOnSingleClickListener(null,it)
        }
    }
}
