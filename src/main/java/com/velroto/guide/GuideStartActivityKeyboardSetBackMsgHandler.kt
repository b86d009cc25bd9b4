/*
 * On a keyboard-set-back message, resets the shared static status to 0, leaves picture-in-picture
 * and relaunches the guide screen 500 ms later.
 */
package com.velroto.guide

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.velroto.msg.Message

class GuideStartActivityKeyboardSetBackMsgHandler internal constructor(private val activity: GuideStartActivity) : Message() {
    override fun onKeyboardSetBack(ctx: Context) {
        super.onKeyboardSetBack(ctx)
        GuideStartActivity.currentStatus = 0
        activity.exitPipMode()
        Log.i("keyboard", "start -------------")
        // Reopen the guide screen shortly after leaving picture-in-picture
        val handler = Handler(Looper.getMainLooper())
        // Posting to the main looper runs the launch on the UI thread, after exitPipMode has
        // already returned.
        handler.postDelayed(Runnable {
            val intent = Intent(ctx,GuideStartActivity::class.java)
            activity.startActivity(intent)
        }, 500)
    }
}
