/*
 * Waits two seconds without blocking, then finishes the activity; cancelling the coroutine during
 * the wait skips the finish.
 */
package com.velroto.app.user

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 延迟 2 秒后关闭 Activity
 */
internal class BindingPhoneNumberActivityFinishAfterDelay(
    private val activity: BindingPhoneNumberActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(2000L)
        activity.finish()
    }
}
