/*
 * Click handler for skipping the guide. It does the same teardown as the finish handler: clearing
 * the guide flags, storing the setting status, hiding the overlays, hiding the keyboard and
 * sending the local finish-all broadcast. Unlike that handler, it opens no other app.
 */
package com.velroto.keyboard.imemodule.service

import android.content.Intent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.velroto.msg.sendKeyboardHide
import com.velroto.repo.SPHolder

internal class GuideSkipClick(private val service: ImService) : (View) -> Unit {

    override fun invoke(view: View) {
        ImService.guiding = false
        SPHolder.keyboardSettingStatus = 3
        service.binding.guideOverLayout.visibility = View.GONE
        service.binding.guideTopCover.visibility = View.GONE
        service.binding.animationGuideFinish.visibility = View.GONE
        ImService.guideStatus = 0
        sendKeyboardHide()
        LocalBroadcastManager.getInstance(service)
            .sendBroadcast(Intent("com.velroto.app.GUIDE_FINISH_ALL"))
    }
}
