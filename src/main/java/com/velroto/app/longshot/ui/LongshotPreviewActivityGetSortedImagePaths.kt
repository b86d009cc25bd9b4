/*
 * Wraps LongScreenshotCache.getSortedImagePaths as a suspend block that takes a CoroutineScope and
 * ignores it.
 */
package com.velroto.app.longshot.ui

import com.velroto.app.longshot.processor.LongScreenshotCache

import kotlinx.coroutines.CoroutineScope

// 在协程中读取排好序的缓存图片路径
internal class LongshotPreviewActivityGetSortedImagePaths : suspend (CoroutineScope) -> List<String> {

    override suspend fun invoke(scope: CoroutineScope): List<String> = LongScreenshotCache.getSortedImagePaths()
}
