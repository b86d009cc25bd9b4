/*
 * Click handler that ends the capture step of the guide. It stops the guide audio, clears and
 * hides the top cover, hides the caption and OCR tip layers, and ends the confirm animation. It
 * then hands control to the capture button on the OCR page.
 */
package com.velroto.keyboard.imemodule.service

import android.graphics.Color
import android.util.Log
import android.view.View
import com.velroto.widget.finishAnimation

internal class GuideCaptureHideClick(private val service: ImService) : (View) -> Unit {

    override fun invoke(view: View) {
        service.player.stopAudio()
        service.binding.guideTopCover.setBackgroundColor(
            Color.parseColor("#00000000")
        )
        service.binding.guideTopCover.visibility = View.GONE
        service.binding.guideCaptionTip.visibility = View.GONE
        service.binding.guideOcrTipLayout.visibility = View.GONE
        service.binding.guideOcrAnimLayout.visibility = View.GONE
        service.binding.ocrLayoutContentConfirm.finishAnimation()
        Log.i("ImService", "hide guideCaptureLayout by click")
        service.ocrPage.startCaptureBtn()
    }
}
