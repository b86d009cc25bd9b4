/*
 * Runs when capture ends. It drains every image still queued in the manager's imageReader, saves
 * each bitmap to LongScreenshotCache with only the final one flagged as last, and sends an
 * ARGB_8888 copy of each to IncrementalImageMerger before closing its queue. Cleanup then runs on
 * Main through manager.scope: release() followed by onComplete, or release() followed by onError
 * if anything after the drain throws.
 */
package com.velroto.app.longshot.service

import android.graphics.Bitmap
import android.util.Log
import com.velroto.app.longshot.processor.IncrementalImageMerger
import com.velroto.app.longshot.processor.LongScreenshotCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 收集所有剩余图片，保存并发送到合并队列，然后在 Main 上完成收尾
 */
internal class LongScreenshotManagerCollectRemainingImages(
    private val manager: LongScreenshotManager
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val collectedImages = mutableListOf<Bitmap>()

            // Errors while draining are only logged, so bitmaps already collected are still saved
            // and merged.
            try {
                while (true) {
                    // The loop stops when no image is pending or imageReader is null.
                    val image = manager.imageReader?.acquireNextImage() ?: break
                    val bitmap = manager.imageToBitmap(image)
                    // Each image is closed even when conversion yields null, which frees its
                    // reader slot.
                    image.close()
                    if (bitmap != null) {
                        collectedImages.add(bitmap)
                    }
                }
            } catch (e: Exception) {
                Log.w("LongScreenshot", "获取剩余图片失败: ${e.message}")
            }

            Log.d("LongScreenshot", "收集了 ${collectedImages.size} 张剩余截图")

            collectedImages.forEachIndexed { index, bitmap ->
                val isLast = (index == collectedImages.size - 1)
                val cacheIndex =
                    LongScreenshotCache.saveCroppedImage(manager.context, bitmap, isLast)
                Log.d(
                    "LongScreenshot",
                    "保存剩余截图 #${index + 1}/${collectedImages.size} (索引=$cacheIndex, isLast=$isLast)"
                )

                // 创建 Bitmap 副本用于合并器
                val bitmapCopy = try {
                    bitmap.copy(Bitmap.Config.ARGB_8888, false)
                } catch (e: Exception) {
                    Timber.tag("LongScreenshot").e(e, "创建 Bitmap 副本失败")
                    null
                }

                // The original is recycled after saving and copying, and only the copy goes on to
                // the merger.
                bitmap.recycle()

                // 发送给合并器
                bitmapCopy?.let {
                    try {
                        IncrementalImageMerger.addImage(it)
                        Log.d("LongScreenshot", "✓ 剩余截图 #${index + 1} 已发送到合并队列")
                    } catch (e: Exception) {
                        Timber.tag("LongScreenshot").e(e, "发送图片到合并器失败")
                        // The copy is freed here only when addImage throws.
                        it.recycle()
                    }
                }
            }

            // 关闭合并队列
            IncrementalImageMerger.closeQueue()
            Log.d("LongScreenshot", "✓ 合并队列已关闭，等待后台合并完成")

            Log.d("LongScreenshot", "截图收集完成，共 ${LongScreenshotCache.getCount()} 张，准备跳转预览页面")

            // 切换到 Main 执行收尾工作
            manager.scope.launch(Dispatchers.Main) {
                manager.release()
                manager.onComplete?.invoke()
            }
        } catch (e: Exception) {
            Timber.tag("LongScreenshot").e(e, "收集最后一张截图失败")
            manager.scope.launch(Dispatchers.Main) {
                manager.release()
                manager.onError?.invoke("截图失败: ${e.message}")
            }
        }
    }
}
