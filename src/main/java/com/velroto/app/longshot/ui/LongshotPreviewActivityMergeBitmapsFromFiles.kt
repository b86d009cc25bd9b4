/*
 * Wraps activity.mergeBitmapsFromFiles(imagePaths) as a suspend block. The scope is unused, and
 * the merged Bitmap or null is returned unchanged.
 */
package com.velroto.app.longshot.ui

import android.graphics.Bitmap

import kotlinx.coroutines.CoroutineScope

// 在协程中按路径合并图片
internal class LongshotPreviewActivityMergeBitmapsFromFiles(
    private val activity: LongshotPreviewActivity,
    private val imagePaths: List<String>
) : suspend (CoroutineScope) -> Bitmap? {

    override suspend fun invoke(scope: CoroutineScope): Bitmap? = activity.mergeBitmapsFromFiles(imagePaths)
}
