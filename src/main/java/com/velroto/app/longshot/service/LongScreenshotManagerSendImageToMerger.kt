/*
 * Coroutine body that hands one bitmap copy to IncrementalImageMerger's queue and logs it with the
 * manager's current screenshotCount. On success the copy is left to the merger. If addImage
 * throws, the copy is recycled here so it is not left unreleased.
 */
package com.velroto.app.longshot.service

import android.graphics.Bitmap
import android.util.Log
import com.velroto.app.longshot.processor.IncrementalImageMerger
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * 将图片副本发送到合并队列，失败时回收副本
 */
internal class LongScreenshotManagerSendImageToMerger(
    private val bitmapCopy: Bitmap,
    private val manager: LongScreenshotManager
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            IncrementalImageMerger.addImage(bitmapCopy)
            Log.d("LongScreenshot", "✓ 第 ${manager.screenshotCount} 张已发送到合并队列")
        } catch (e: Exception) {
            Timber.tag("LongScreenshot").e(e, "发送图片到合并器失败")
            bitmapCopy.recycle()
        }
    }
}
