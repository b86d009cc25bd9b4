/*
 * A shared singleton function that does nothing when invoked.
 */
package com.velroto.app.float_

/** 空回调 */
internal object AiReplyActivityEmptyLoopAnimCallback : () -> Unit {
    override fun invoke() {}
}
