/*
 * Logs each capture state emitted by a flow under the AiReplyActivity tag, then passes it to the
 * activity's state handler.
 */
package com.velroto.app.float_

import android.util.Log

import com.velroto.app.capture.CaptureState

import kotlinx.coroutines.flow.FlowCollector

/**
 * 捕获状态收集器
 */
internal class AiReplyActivityCaptureStateCollector(
    private val activity: AiReplyActivity
) : FlowCollector<CaptureState> {
    override suspend fun emit(value: CaptureState) {
        Log.d("AiReplyActivity", "状态变化: $value")
        activity.handleStateChange(value)
    }
}
