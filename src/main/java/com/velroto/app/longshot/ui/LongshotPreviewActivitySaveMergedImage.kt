/*
 * Suspend block that saves the bitmap held in mergedBitmap through activity.saveMergedBitmap. The
 * reference is read when the block runs and must hold a non-null bitmap at that time.
 */
package com.velroto.app.longshot.ui

import android.graphics.Bitmap

import java.io.File
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope

// 在协程中保存合并后的图片
internal class LongshotPreviewActivitySaveMergedImage(
    private val activity: LongshotPreviewActivity,
    private val mergedBitmap: AtomicReference<Bitmap?>
) : suspend (CoroutineScope) -> File? {

    override suspend fun invoke(scope: CoroutineScope): File? = activity.saveMergedBitmap(mergedBitmap.get()!!)
}
