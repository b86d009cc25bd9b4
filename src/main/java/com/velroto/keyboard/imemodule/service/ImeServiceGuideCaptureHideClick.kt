package com.velroto.keyboard.imemodule.service

import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.core.view.isVisible

internal class ImeServiceGuideCaptureHideClick(private val service: ImeService) : (View) -> Unit {
    override fun invoke(view: View) {
        with(service.binding) {
            guideCaptureLayout.isVisible = false
            guideTopCover.setBackgroundColor(Color.parseColor("#00000000"))
            guideTopCover.isVisible = false
            stageTipBg.isVisible = false
        }
        Log.i("ImeService", "hide guideCaptureLayout by click")
        service.mainPage.startCaptureBtn()
    }
}
