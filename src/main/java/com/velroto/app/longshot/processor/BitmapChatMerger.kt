/*
 * Stitches an ordered list of screenshots into one tall bitmap by pixel comparison alone. For each
 * next image, findOverlap measures how many of its top rows repeat the bottom rows of the image
 * built so far, checking each candidate row through compareLine. merge then crops those rows off
 * and combine draws the remainder underneath. Each step allocates a new ARGB_8888 bitmap holding
 * everything stitched so far.
 */
package com.velroto.app.longshot.processor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import kotlin.math.abs

/**
 * 🔥 纯逻辑长截屏拼接器（像素重叠法）
 * 核心思想：不依赖算法特征，直接比较上一张图末尾 和 当前图开头 的像素找重合点
 */
object BitmapChatMerger {

    /** 🧩 核心参数：连续匹配行数阈值 */
    private const val MIN_OVERLAP_LINES = 50

    /** 🎯 行相似度阈值（95% 判定为同一行） */
    private const val LINE_SIMILARITY = 0.95f

    /** ⚡ 性能优化：每两个像素点采样一个（跳点采样） */
    private const val SAMPLE_STEP = 2

    /**
     * 🔌 对外暴露的滑动拼接入口
     * @param bitmaps 待拼接的有序列表 (不能为空，只有 1 张时直接返回)
     * @return 拼接完成的巨型 Bitmap
     */
    fun merge(bitmaps: List<Bitmap>): Bitmap {
        require(bitmaps.isNotEmpty())
        // A single image is returned as the same instance, not a copy.
        if (bitmaps.size == 1) return bitmaps[0]

        // Overlap is always measured against the accumulated result's bottom, not only against the
        // previous input image.
        var result = bitmaps[0]

        for (i in 1 until bitmaps.size) {
            val cur = bitmaps[i]

            // 1. 寻找当前图顶部和上一图底部的绝对重叠行数
            val overlap = findOverlap(result,cur)

            // 2. 将当前图裁掉重叠部分，只保留纯净的增量部分
            val clipped = Bitmap.createBitmap(
                cur,
                0,
                overlap,
                cur.width,
                cur.height - overlap
            )

            // 3. 将这两段提取出的纯净位图垂直拼接
            result = combine(result, clipped)
        }
        return result
    }

    /**
     * 🚧 找两张图的重叠高度 (核心像素比对算法)
     * @return 返回当前图需要“抹掉”的顶部像素偏移量
     */
    private fun findOverlap(prev: Bitmap, cur: Bitmap): Int {
        // 以两张图中较矮的一张为极限查找范围
        val height = minOf(prev.height, cur.height)

        //连续命中的行数统计
        var matchedLines = 0

        // 候选重叠高度 h 从大到小尝试，至少 MIN_OVERLAP_LINES 行；当前图至少留下一行
        for (h in (height - 1) downTo MIN_OVERLAP_LINES) {
            // Candidates run from the largest height down, so the first h whose every row matches
            // wins. For example, with heights 1000 and 1200, h goes 999, 998, … 50. If no
            // candidate of at least 50 rows fully matches, the result is 0 and nothing is cropped.
            matchedLines = 0
            while (matchedLines < h) {
                // py 是上一张图底部 h 行区域内的坐标，cy 是当前图顶部对应行
                val py = prev.height - h + matchedLines
                // Worked example: prev height 2000, h 300, matchedLines 0 gives py 1700 and cy 0,
                // so rows are paired top-down inside the overlap window.
                val cy = matchedLines
                // ❌ 某一行没对上，说明该候选高度不成立，换下一个
                if (!compareLine(prev, cur, py, cy)) break
                matchedLines++
            }
            // 🧠 整段都对上，即为重叠高度
            if (matchedLines == h) return h
        }
        // 如果全找完了还没对上，按无重叠处理
        return 0
    }

    /**
     * 🔍 逐行像素比对（跳点采样提速）
     */
    private fun compareLine(b1: Bitmap, b2: Bitmap, y1: Int, y2: Int): Boolean {
        // A sampled pixel counts as the same when the summed RGB difference is below 15; alpha is
        // ignored. The row matches only when the ratio is strictly above 0.95. Width 1080 at step
        // 2 gives 540 samples, so 514 must match, since 513/540 is exactly 0.95.
        var same = 0
        var total = 0
        // 横向跳步采样
        for (x in 0 until b1.width step SAMPLE_STEP) {
            // x is bounded by b1's width only, so b2 must be at least as wide or getPixel throws.
            val p1 = b1.getPixel(x, y1)
            val p2 = b2.getPixel(x, y2)
            // 用 RGB 绝对值容差比较
            val dr = abs(Color.red(p1) - Color.red(p2))
            val dg = abs(Color.green(p1) - Color.green(p2))
            val db = abs(Color.blue(p1) - Color.blue(p2))
            total++
            if (dr + dg + db < 15) same++
        }
        // 超过 95% 的像素点色差在 15 以内就算这一行匹配
        return same.toFloat() / total > LINE_SIMILARITY
    }

    /**
     * 🔥 基础拼接逻辑
     * 使用 Canvas 将两张处理好的图拼起来
     */
    private fun combine(top: Bitmap, bottom: Bitmap): Bitmap {
        // Width comes from top alone. bottom is drawn starting at y = top.height, directly below
        // it.
        val result =
            Bitmap.createBitmap(top.width,top.height+ bottom.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(top, 0f, 0f, null)
        canvas.drawBitmap(bottom, 0f, top.height.toFloat(), null)
        return result
    }

}
