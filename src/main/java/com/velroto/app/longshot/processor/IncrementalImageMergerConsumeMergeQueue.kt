/*
 * Drains the merger's shared queue, passing each bitmap to mergeOne in arrival order, then sets
 * isCompleted once iteration ends; any non-cancellation error sets hasFailed instead.
 */
package com.velroto.app.longshot.processor

import android.graphics.Bitmap
import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * 依次从合并队列取出图片并合并，队列关闭后标记完成
 */
internal class IncrementalImageMergerConsumeMergeQueue : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            for (bitmap: Bitmap in IncrementalImageMerger.mergeQueue!!) {
                IncrementalImageMerger.mergeOne(bitmap)
            }
            IncrementalImageMerger.isCompleted = true
            Log.d("IncrementalMerger", "✓ 所有图片合并完成，总计: ${IncrementalImageMerger.mergedImages} 张")
        } catch (e: CancellationException) {
            // Rethrown so cancellation stops the coroutine instead of being logged as a merge
            // failure.
            throw e
        } catch (e: Exception) {
            Log.e("IncrementalMerger", "✗ 合并过程中发生错误", e)
            IncrementalImageMerger.hasFailed = true
        }
    }
}
