/*
 * Shows the guide stage for one suggestion. It makes the stage-one layout and a dimmed top cover
 * visible with their click handlers, then shows the sample item with its finger animation and
 * fills in the item text and style label. The item text gets a first-line indent measured from the
 * style name, so the label, shown in its own view, sits in front of it. Tapping the sample item
 * passes the same item to KeyboardMainPageGuideItemClick.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.util.Log
import android.view.View
import com.velroto.keyboard.R
import com.velroto.keyboard.databinding.LayoutKeyboardMainBinding
import com.velroto.repo.api.AISuggestionData
import com.velroto.utils.dp2Px
import com.velroto.utils.setOnSingleClickListener

internal class KeyboardMainPageShowGuideStage(
    private val binding: LayoutKeyboardMainBinding,
    private val page: KeyboardMainPage
) : (AISuggestionData) -> Unit {
    override fun invoke(item: AISuggestionData) {
        binding.guideLayoutStageOne.visibility = View.VISIBLE
        KeyboardMainPageGuideStageOneClick.let {
            binding.guideLayoutStageOne.setOnSingleClickListener(null, it)
        }
        binding.guideTopCover.visibility = View.VISIBLE
        KeyboardMainPageGuideTopCoverClick.let {
            binding.guideTopCover.setOnSingleClickListener(null, it )
        }
        binding.guideTopCover.setBackgroundColor(Color.parseColor("#99000000"))
        binding.guideImItem.visibility = View.VISIBLE
        binding.animationGuideFinger.visibility = View.VISIBLE
        val paint = Paint()
        // The label width is measured with a default Paint at textSize 10, independent of the
        // label view's own font settings.
        paint.textSize = 10f
        val str = item.content
        val longString = str
        val spannableString = SpannableString(longString)
        val mWidth = paint.measureText(item.style_name)
        Log.i("Keyboard", "--------convert,width is $mWidth")
        // Indent the first line so the text starts after the style name label
        val firstTextIndent = LeadingMarginSpan.Standard((14 + mWidth).dp2Px(page.context), 0)
        // The span covers the whole content, and LeadingMarginSpan.Standard applies its first
        // value only to the paragraph's first line.
        spannableString.setSpan(
            firstTextIndent,
            0, item.content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        binding.tvGuideItem.text = spannableString
        binding.tvCharacterGuide.text = item.style_name
        binding.stageTipBg.setBackgroundResource(R.drawable.ic_guide_stage_two_tip)
        binding.stageTipBg.visibility = View.VISIBLE
        KeyboardMainPageGuideItemClick(page, item, binding).let { clickLister ->
            binding.guideImItem.setOnSingleClickListener(null, clickLister)
        }
    }
}
