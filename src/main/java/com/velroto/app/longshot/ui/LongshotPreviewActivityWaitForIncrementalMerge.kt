/*
 * Suspend block that delegates to activity.waitForIncrementalMerge and returns its Bitmap or null,
 * ignoring the scope.
 */
package com.velroto.app.longshot.ui

import android.graphics.Bitmap

import kotlinx.coroutines.CoroutineScope

// 在协程中等待增量合并结果
internal class LongshotPreviewActivityWaitForIncrementalMerge(
    private val activity: LongshotPreviewActivity
) : suspend (CoroutineScope) -> Bitmap? {

    override suspend fun invoke(scope: CoroutineScope): Bitmap? = activity.waitForIncrementalMerge()
}
