/*
 * Stitches screenshots with OpenCV template matching. stitchImages converts each bitmap to a Mat
 * and folds it into the running result through mergeTwoImages. mergeTwoImages tries each
 * ScaleConfig in order via mergeWithParams: the first score above 0.98 wins, otherwise the best
 * score of at least 0.92, otherwise the two images are simply stacked. mergeWithParams trims the
 * upper image's tail, uses a strip from the end of what remains as a template, and joins it to
 * everything in the lower image below where that strip is found. Any exception in stitchImages
 * yields null.
 */
package com.velroto.app.longshot.processor

import android.graphics.Bitmap
import android.util.Log
import org.opencv.android.OpenCVLoader
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.core.MatOfDouble
import org.opencv.imgproc.Imgproc

/**
 * 长截屏图片拼接器
 * 功能：拼接多张截屏图片
 */
object ImageStitcher {

    private const val TAG = "ImageStitcher"
    /**
     * A score above MATCH_THRESHOLD ends the config search immediately. MIN_MATCH_THRESHOLD is the
     * floor for accepting the best of all attempts.
     */
    private const val MATCH_THRESHOLD = 0.98
    private const val PADDING_WIDTH = 80
    private const val MIN_MATCH_THRESHOLD = 0.92

    /**
     * Runs on first access to the object, before any Mat is created.
     */
    init {
        // 创建 Mat 前先加载 OpenCV 本地库
        OpenCVLoader.initDebug()
    }

    // 不同 scale 的尝试组合（roi比例, 上图尾部比例），按顺序尝试
    private val scaleConfigs = listOf(
        ScaleConfig(0.12, 0.18),
        ScaleConfig(0.08, 0.32),
        ScaleConfig(0.08, 0.08),
        ScaleConfig(0.05, 0.20),
        ScaleConfig(0.10, 0.40),
        ScaleConfig(0.08, 0.15)
    )

    /**
     * 简化的返回结果类
     */
    private data class MergeResult(
        val image: Mat,
        val score: Double
    )

    /**
     * 拼接两张位图
     */
    fun stitchTwoImages(bitmap1: Bitmap, bitmap2: Bitmap): Bitmap? {
        return stitchImages(listOf(bitmap1, bitmap2))
    }

    /**
     * 多图拼接（支持多张）
     */
    fun stitchImages(bitmaps: List<Bitmap>): Bitmap? {
        if (bitmaps.isEmpty()) {
            Log.e(TAG, "图片列表为空")
            return null
        }

        if (bitmaps.size == 1) {
            // A single image yields a mutable ARGB_8888 copy rather than the input itself.
            return bitmaps[0].copy(Bitmap.Config.ARGB_8888, true)
        }

        try {
            // 转换为Mat
            var matList = mutableListOf<Mat>()
            // matList only ever holds one element: index 0 is the running stitched result that
            // each later image is merged into.
            for (i in (0 until bitmaps.size)) {
                val mat = Mat()
                Utils.bitmapToMat(bitmaps[i], mat)
                if (i == 0) {
                    Log.d(TAG, "第一张图片: ${mat.width()}x${mat.height()}")
                    matList = mutableListOf(mat)
                } else {
                    Log.d(TAG, "开始合并第 ${i + 1}/${bitmaps.size} 张图片...")
                    val result = mergeTwoImages(matList[0], mat, i)
                    if (result != null) {
                        matList[0] = result
                        Log.d(TAG, "合并完成，当前高度: ${result.height()}px")
                    } else {
                        Log.e(TAG, "合并第 ${i} 张图片失败")
                        // A null merge abandons the whole stitch, not just that image.
                        return null
                    }
                }
            }

            val resultMat = matList[0]
            // matToBitmap needs a bitmap of the Mat's exact size, so the bitmap is allocated from
            // the Mat's dimensions.
            val resultBitmap = Bitmap.createBitmap(resultMat.width(), resultMat.height(),
                Bitmap.Config.ARGB_8888)
            Utils.matToBitmap(resultMat, resultBitmap)

            Log.d(TAG, "所有图片合并完成，最终尺寸: ${resultBitmap.width}x${resultBitmap.height}")
            return resultBitmap

        } catch (e: Exception) {
            Log.e(TAG, "图片拼接失败", e)
            return null
        }
    }

    /**
     * 合并两张图片（滑动拼接逻辑）
     */
    private fun mergeTwoImages(img1: Mat, img2: Mat, index: Int): Mat? {
        // Collects every config attempt that did not throw, so the best one can be chosen if none
        // passes the early threshold.
        val results = mutableListOf<MergeResult>()

        // 尝试所有scale配置
        for (config in scaleConfigs) {
            try {
                // Clones give each attempt its own copies of both images.
                val result = mergeWithParams(img1.clone(), img2.clone(), config, index)
                results.add(result)

                if (result.score > MATCH_THRESHOLD) {
                    Log.d(TAG, "找到高匹配度结果: ${result.score}, 使用配置 roi=${config.roiScale}, tail=${config.tailScale}")
                    return result.image
                }
            } catch (e: Exception) {
                Log.w(TAG, "使用配置 $config 合并失败: ${e.message}")
            }
        }

        // 如果没有找到超过0.98匹配度的结果，寻找最佳匹配
        val bestResult = results.maxByOrNull { it.score }

        // A flat template has its score forced to 0.95, so such a result can pass here but never
        // the 0.98 early exit.
        if (bestResult != null && bestResult.score >= MIN_MATCH_THRESHOLD) {
            Log.d(TAG, "使用最佳匹配结果: score=${bestResult.score}")
            return bestResult.image
        } else {
            Log.w(TAG, "未找到满足条件的匹配，直接堆叠图片")
            // Stacking keeps both images whole, so any overlapping content appears twice.
            return stackImages(img1, img2)
        }
    }

    /**
     * 使用特定参数合并两张图片
     */
    private fun mergeWithParams(img1: Mat, img2: Mat, config: ScaleConfig, index: Int): MergeResult {
        val h1 = img1.height()
        val h2 = img2.height()
        val w1 = img1.width()
        val w2 = img2.width()

        // 确保宽度一致
        require(w1 == w2) { "图片宽度不一致: $w1 vs $w2" }

        // 确定切割点（上图去掉按图二高度比例计算的尾部）
        val tailScale = config.tailScale
        // Example: h1 = h2 = 2400 with tail 0.18 drops 432 rows, so cutY1 = 1968. If the tail is
        // longer than h1, the cut clamps to 0.
        val cutY1 = (h1 - (tailScale * h2).toInt()).coerceAtLeast(0)
        val part1 = img1.submat(0, cutY1, 0, w1)

        // 特征匹配（取部分作为模板）
        val roiScale = config.roiScale
        val roiHeight = (h2 * roiScale).toInt()
        // With roi 0.12 and h2 2400, roiHeight is 288, so the template is rows 1680–1968 of img1.
        val template = part1.submat(maxOf(0, part1.height() - roiHeight), part1.height(), 0, w1)

        // 在img2中寻找匹配
        val res = Mat()
        // With equal widths, the TM_CCOEFF_NORMED map is one column of h2 − roiHeight + 1 rows,
        // and maxVal 1.0 means a perfect match. Errors here propagate to mergeTwoImages, which
        // logs them and skips the config.
        Imgproc.matchTemplate(img2, template, res, Imgproc.TM_CCOEFF_NORMED)
        val mmr = Core.minMaxLoc(res)

        // 获取最大匹配度
        var score = mmr.maxVal

        // 计算ROI的标准差
        val meanROI = MatOfDouble()
        val stdROI = MatOfDouble()
        Core.meanStdDev(template, meanROI, stdROI)

        // Only the first channel's deviation is read. Below 10 the strip is nearly uniform and
        // normalized correlation means little, so the score is fixed at 0.95 whether maxVal was
        // higher or lower.
        val stdValue = stdROI.get(0, 0)[0]
        if (stdValue < 10) {
            Log.d(TAG, "ROI 标准差过小 (${stdROI.get(0, 0)[0]}), 调整匹配度")
            score = 0.95
        }

        val matchY = mmr.maxLoc.y
        // Example: a match at y 500 gives cutY2 788, so img2 rows 788–2400 follow part1. The
        // matched strip itself is skipped because part1 already ends with it. cutY2 never exceeds
        // h2.
        val cutY2 = matchY.toInt() + roiHeight  // 从图二的匹配位置之后开始切割
        val part2 = img2.submat(cutY2, h2, 0, w2)

        val result = Mat()

        // 拼接：part1 + part2
        val parts = listOf(part1, part2)
        // vconcat needs equal widths, which the require above enforces.
        Core.vconcat(parts, result)

        Log.d(TAG, "合并参数: roi=${config.roiScale}, tail=${config.tailScale}, " +
                "匹配度=$score, 切割点=$cutY2")

        return MergeResult(result, score)
    }

    /**
     * 直接堆叠图片（无重叠）
     */
    private fun stackImages(img1: Mat, img2: Mat): Mat {
        val result = Mat()
        Core.vconcat(listOf(img1, img2), result)
        Log.d(TAG, "直接堆叠图片: ${img1.height()} + ${img2.height()} = ${result.height()}")
        return result
    }

    /**
     * 不同配置的scale参数
     */
    data class ScaleConfig(
        val roiScale: Double,    // 历史区块高度比例（用于匹配）
        val tailScale: Double    // 上张图尾部使用比例
    ) {
        override fun toString(): String {
            return "ScaleConfig(roiScale=$roiScale, tailScale=$tailScale)"
        }
    }
}
