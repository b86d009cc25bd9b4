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
        if (bitmaps.size == 1) return bitmaps[0]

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

        for (i in 0 until height) {
            // 逻辑映射：
            // py 是上一张图从底部向上走的坐标 (从 result 的最底行开始)
            val py = prev.height - 1 - i
            // cy 是当前图从顶部向下走的坐标 (从 bitmap 的第 0 行开始)
            val cy = i
            // 🧠 核心逻辑：如果 上一张图的第 py 行 == 当前图的第 cy 行
            // 说明这两张图在这一行是肉眼看不出差别的（锁定重叠区）
            if (compareLine(prev, cur, py, cy)) {
                matchedLines++
                // 如果连续对上了 MIN_OVERLAP_LINES 行，说明进入了文本主体重叠区！
                if (matchedLines >= MIN_OVERLAP_LINES) {
                    // 算出真正的重叠高度：当前扫过的距离 - 连续段长度
                    val overlapHeight = i - (MIN_OVERLAP_LINES - 1)
                    // 实际重叠高度 = i - (连续计数 - 1)
                    return overlapHeight
                }
            } else {
                // ❌ 某一行没对上，说明刚才那段只是偶然相似，立刻清零接着对
                matchedLines = 0
            }
        }
        // 如果全找完了还没对上，按无重叠处理
        return 0
    }

    /**
     * 🔍 逐行像素比对（跳点采样提速）
     */
    private fun compareLine(b1: Bitmap, b2: Bitmap, y1: Int, y2: Int): Boolean {
        var same = 0
        var total = 0
        // 横向跳步采样
        for (x in 0 until b1.width step SAMPLE_STEP) {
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
        val result =
            Bitmap.createBitmap(top.width,top.height+ bottom.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(top, 0f, 0f, null)
        canvas.drawBitmap(bottom, 0f, top.height.toFloat(), null)
        return result
    }

}
