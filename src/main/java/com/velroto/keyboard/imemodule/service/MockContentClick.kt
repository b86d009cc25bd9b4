/*
 * Click handler for a sample suggestion in the guide. It stops the audio, vibrates, clears the
 * text and commits the sample content. Then it tears down the guide item, the finger animation and
 * the top cover, clears the text once more, and passes the same content to sendGuideText.
 */
package com.velroto.keyboard.imemodule.service

import android.graphics.Color
import android.view.View
import com.velroto.keyboard.startVibrator
import com.velroto.repo.api.AISuggestionData
import com.velroto.widget.finishAnimation

internal class MockContentClick(
    private val service: ImService,
    private val mockData: AISuggestionData
) : (View) -> Unit {

    override fun invoke(view: View) {
        service.player.stopAudio()
        service.startVibrator()
        service.clearText()
        service.commitText(mockData.content)
        service.binding.guideOcrItem.visibility = View.GONE
        service.binding.contentConfirm.finishAnimation()
        service.binding.guideItemTipLayout.visibility = View.GONE
        service.binding.animationGuideFinger.visibility = View.GONE
        service.clearText()
        service.binding.guideTopCover.setBackgroundColor(
            Color.parseColor("#00000000")
        )
        service.binding.guideTopCover.visibility = View.GONE
        service.sendGuideText(mockData.content)
    }
}
