/*
 * Stacks a second screenshot under a first one and drops the rows of the second that
 * ImageUtils.compare reports as overlap. It sizes an ARGB_8888 target and passes every height and
 * the width to the merge routine in com.zfw.screenshot.utils, which draws into it.
 */
package com.velroto.app.longshot.processor

import android.graphics.Bitmap
import android.util.Log

object SewUtils {

    private const val TAG = "LongScreenshot"

    /**
     * 拼接两张图片
     * @param bmp1 第一张图（结果图上方）
     * @param bmp2 第二张图，去掉重叠部分后接在 bmp1 下方
     * @return 拼接后的图片，拼接成功时两张输入图都会被回收；没有新内容时直接返回 bmp1
     */
    @JvmStatic
    fun merge(bmp1: Bitmap, bmp2: Bitmap): Bitmap {
        val overlapPx = ImageUtils.compare(bmp1, bmp2)
        // Only these rows of bmp2 are new. For example, bmp2 is 1000 px high and the overlap is
        // 300, so 700 rows are added.
        val cropHeight = bmp2.height - overlapPx

        Log.d(TAG, "=== 拼接信息 ===")
        Log.d(TAG, "第一张图高度: ${bmp1.height}px")
        Log.d(TAG, "第二张图高度: ${bmp2.height}px")
        Log.d(TAG, "检测到重叠行数: ${overlapPx}px")
        Log.d(TAG, "第二张图新内容: ${cropHeight}px")
        Log.d(TAG, "重叠率: ${String.format("%.1f%%", overlapPx * 100.0 / bmp2.height)}")

        // This happens when the overlap covers all of bmp2. bmp1 comes back untouched, and bmp2 is
        // not recycled here.
        if (cropHeight <= 0) {
            Log.w(TAG, "⚠️ 警告: 未检测到重叠区域! cropHeight=$cropHeight")
            return bmp1
        }

        val width = bmp1.width
        // The result takes its width from bmp1 alone. A 2000 px bmp1 plus 700 new rows gives 2700
        // px.
        val targetHeight = bmp1.height + cropHeight
        val target = Bitmap.createBitmap(width, targetHeight, Bitmap.Config.ARGB_8888)

        com.zfw.screenshot.utils.SewUtils.merge(
            target,
            bmp1,
            bmp2,
            targetHeight,
            bmp1.height,
            bmp2.height,
            overlapPx,
            width
        )

        Log.d(TAG, "拼接成功! 结果图高度: ${targetHeight}px")

        // Both inputs are recycled only on this path, so callers must not touch them after a
        // successful merge.
        bmp1.recycle()
        bmp2.recycle()

        return target
    }
}
