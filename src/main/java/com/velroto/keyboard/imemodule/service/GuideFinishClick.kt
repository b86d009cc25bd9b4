/*
 * Click handler for the last button of the guide. It ends guiding, stores the setting status and
 * hides the guide overlays. It then asks the keyboard to hide and sends the finish-all action as a
 * local broadcast. Finally it schedules a delayed launch of another app's main screen on the main
 * thread.
 */
package com.velroto.keyboard.imemodule.service

import android.content.ComponentName
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.velroto.msg.sendKeyboardHide
import com.velroto.repo.SPHolder

internal class GuideFinishClick(private val service: ImService) : (View) -> Unit {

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
        // Opens WeChat after a short delay, if it is installed
        Handler(Looper.getMainLooper()).postDelayed({
            val intent = Intent()
            intent.component = ComponentName(
                "com.tencent.mm",
                "com.tencent.mm.ui.LauncherUI"
            )
            intent.setAction("android.intent.action.VIEW")
            // NEW_TASK is needed because a service, not an activity, starts this intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // An empty result means no activity matches the intent, so the launch is skipped.
            val resolves = service.packageManager.queryIntentActivities(intent, 0)
            if (resolves.isNotEmpty()) {
                service.startActivity(intent)
            }
        }, 500)
    }
}
