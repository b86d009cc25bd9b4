/*
 * Calls the activity's showFirstNotPoints method each time it is invoked.
 */
package com.velroto.app.float_

/** 首次积分不足弹窗回调 */
internal class AiReplyActivityShowFirstNotPointsCallback(
    private val activity: AiReplyActivity
) : () -> Unit {
    override fun invoke() {
        activity.showFirstNotPoints()
    }
}
