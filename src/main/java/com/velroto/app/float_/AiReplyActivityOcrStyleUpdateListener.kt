/*
 * On an OCR style update message, runs the base handling, logs the event, then has the activity
 * reload its OCR roles.
 */
package com.velroto.app.float_

import android.util.Log

import com.velroto.msg.Message

/**
 * AI 回复消息监听器
 */
class AiReplyActivityOcrStyleUpdateListener(
    private val activity: AiReplyActivity
) : Message() {
    override fun onOcrStyleUpdated() {
        super.onOcrStyleUpdated()
        Log.d("AiReplyActivity", "onOcrStyleUpdated - 刷新样式列表")
        activity.loadOcrRoles()
    }
}
