/*
 * Suspend block that passes the fixed workingBitmap to activity.saveMosaicBitmap and returns the
 * saved File or null. The scope is not used.
 */
package com.velroto.app.longshot.ui

import android.graphics.Bitmap

import java.io.File

import kotlinx.coroutines.CoroutineScope

// 在协程中保存打过马赛克的图片
internal class LongshotPreviewActivitySaveMosaicImage(
    private val activity: LongshotPreviewActivity,
    private val workingBitmap: Bitmap
) : suspend (CoroutineScope) -> File? {

    override suspend fun invoke(scope: CoroutineScope): File? = activity.saveMosaicBitmap(workingBitmap)
}
