/*
 * Turns two broadcast actions into in-app messages. A screenshot action sends the screen-capture
 * message, and a keyboard-type action sends the stored keyboard type again.
 */
package com.velroto.keyboard.imemodule.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.velroto.msg.sendKeyboardTypeChangedMsg
import com.velroto.msg.sendScreenCaptureMsg
import com.velroto.repo.SPHolder

internal class ImReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == "com.velroto.app.SCREEN_SHOT") {
            Log.i("ScreenCaptureService", "sendScreenCaptureMsg")
            sendScreenCaptureMsg()
        } else if (intent?.action.orEmpty() == "com.velroto.app.KEYBOARD_TYPE_CHANGED") {
            sendKeyboardTypeChangedMsg(SPHolder.keyboardType)
        }
    }
}
