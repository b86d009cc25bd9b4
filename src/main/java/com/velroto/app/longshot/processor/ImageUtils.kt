/*
 * Thin helpers. compare forwards both heights and the first bitmap's width to SewUtils.compare and
 * returns its result unchanged. screenShotBitmap returns its input, ignoring the context and flag.
 */
package com.velroto.app.longshot.processor

import android.content.Context
import android.graphics.Bitmap
import com.zfw.screenshot.utils.SewUtils

/**
 * 图像工具类
 */
object ImageUtils {
    /**
     * 比较两张bitmap。
     */
    fun compare(bm1: Bitmap, bm2: Bitmap): Int {
        val w = bm1.width
        val h1 = bm1.getHeight()
        val h2 = bm2.height
        return SewUtils.compare(bm1, bm2, h1, h2, w)
    }

    /**
     * 直接返回传入的bitmap
     *
     * @param bitmap
     */
    fun screenShotBitmap(context: Context, bitmap: Bitmap, finish: Boolean): Bitmap {
        return bitmap
    }
}
