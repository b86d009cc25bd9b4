package com.velroto.app.float_

/** 空回调 */
internal object AiReplyActivityShowFirstNotPointsClosure : () -> Unit {
    override fun invoke() {}
}
