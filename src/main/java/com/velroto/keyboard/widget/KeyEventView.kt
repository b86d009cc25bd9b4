/*
 * Turns a press into one or more onTouch calls, like a held delete key. A press schedules message
 * 0x110 for 400 ms later, and while the finger stays down each 0x110 calls onTouch and reschedules
 * itself every 10 ms. Lifting within 400 ms counts as a tap and calls onTouch once. Lifting or
 * cancelling clears performDelete, which ends the repeat.
 */
package com.velroto.keyboard.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import kotlin.math.abs

class KeyEventView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {

    var onTouch: (() -> Unit)? = null
    var downTime: Long = 0
    var performDelete = false
    private val uiHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0x110) {
                if (performDelete) {
                    onTouch?.invoke()
                    sendEmptyMessageDelayed(0x110, 10L)
                } else {
                    removeMessages(0x110)
                }
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis()
            performDelete = true
            uiHandler.removeMessages(0x110)
            uiHandler.sendEmptyMessageDelayed(0x110, 400L)
            // Returning true on down keeps the following up or cancel events coming to this view.
            return true
        } else if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
            performDelete = false
            if (event?.action == MotionEvent.ACTION_UP && abs(downTime - System.currentTimeMillis()) < 400L) {
                uiHandler.sendEmptyMessage(0x111)
                onTouch?.invoke()
            }
        }
        return super.onTouchEvent(event)
    }
}
