package com.velroto.app.longshot.processor

import android.graphics.Bitmap
import android.graphics.RectF
import android.util.Log
import org.opencv.android.OpenCVLoader
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Point
import org.opencv.core.Scalar
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import kotlin.ranges.step

/**
 * 打码处理器：将打码区域变为马赛克效果
 * 
 * 使用像素化（pixelation）方法实现马赛克效果，将区域缩小后再放大
 */
object MosaicProcessor {
    private const val TAG = "MosaicProcessor"

    init {
        // 创建 Mat 前先加载 OpenCV 本地库
        OpenCVLoader.initDebug()
    }
    
    /**
     * 对 Bitmap 应用打码效果
     * 
     * @param bitmap 原始 Bitmap
     * @param mosaicRects 需要打码的区域列表（相对于 View 坐标系）
     * @param viewWidth View 的宽度
     * @param viewHeight View 的高度
     * @param mosaicLevel 打码强度（数值越大，马赛克效果越明显），默认 20
     * @return 处理后的 Bitmap，如果失败则返回 null
     */
    fun applyMosaic(
        bitmap: Bitmap,
        mosaicRects: List<RectF>,
        viewWidth: Int,
        viewHeight: Int,
        mosaicLevel: Int = 20
    ): Bitmap? {
        if (mosaicRects.isEmpty()) {
            Log.d(TAG, "没有打码区域，返回原图")
            return bitmap.copy(Bitmap.Config.ARGB_8888, true)
        }
        
        try {
            // 转换为 Mat
            val srcMat = Mat()
            Utils.bitmapToMat(bitmap, srcMat)
            
            // 计算缩放比例（Bitmap 可能比 View 大，需要缩放）
            val scaleX = srcMat.width().toDouble() / viewWidth
            val scaleY = srcMat.height().toDouble() / viewHeight
            
            Log.d(TAG, "开始应用 ${mosaicRects.size} 个打码区域")
            Log.d(TAG, "图片尺寸: ${srcMat.width()}x${srcMat.height()}, View尺寸: ${viewWidth}x${viewHeight}")
            Log.d(TAG, "缩放比例: scaleX=$scaleX, scaleY=$scaleY")
            
            // 对每个打码区域应用马赛克效果
            mosaicRects.forEachIndexed { index, rect ->
                // 将 View 坐标转换为 Bitmap 坐标
                val x = (rect.left * scaleX).toInt().coerceIn(0, srcMat.width() - 1)
                val y = (rect.top * scaleY).toInt().coerceIn(0, srcMat.height() - 1)
                val width = (rect.width() * scaleX).toInt().coerceAtLeast(1)
                    .coerceAtMost(srcMat.width() - x)
                val height = (rect.height() * scaleY).toInt().coerceAtLeast(1)
                    .coerceAtMost(srcMat.height() - y)
                
                // 确保区域有效
                if (width <= 0 || height <= 0) {
                    Log.w(TAG, "区域 $index 无效，跳过")
                    return@forEachIndexed
                }
                
                Log.d(TAG, "区域 ${index + 1}: x=$x, y=$y, w=$width, h=$height")
                
                // 在原始 Mat 的引用上操作，直接修改
                val roi = srcMat.submat(y, y + height, x, x + width)
                
                // 应用马赛克效果（在原地修改 roi）
                applyMosaicToRegion(roi, mosaicLevel)
                roi.release()
            }
            
            // 转换回 Bitmap
            val resultBitmap = Bitmap.createBitmap(
                srcMat.width(),
                srcMat.height(),
                Bitmap.Config.ARGB_8888
            )
            Utils.matToBitmap(srcMat, resultBitmap)
            srcMat.release()
            
            Log.d(TAG, "打码处理完成")
            return resultBitmap
        } catch (e: Exception) {
            Log.e(TAG, "应用打码失败", e)
            return null
        }
    }
    
    /**
     * 对 Mat 的指定区域应用马赛克效果（就地修改）
     * 
     * @param roi 区域 Mat
     * @param level 打码强度
     */
    private fun applyMosaicToRegion(roi: Mat, level: Int) {
        // 直接对打码区域应用像素化马赛克效果
        applyPixelationMosaic(roi, level)
    }
    
    /**
     * 像素化马赛克（最常用的马赛克效果）
     * 
     * 方法：将区域缩小到非常小的尺寸，然后放大回原始尺寸
     * 这样会产生明显的像素块效果，完全遮挡内容
     * 
     * @param roi 区域 Mat
     * @param blockSize 缩小倍数（像素块大小）
     */
    private fun applyPixelationMosaic(roi: Mat, blockSize: Int) {
        val width = roi.width()
        val height = roi.height()
        
        if (width <= 0 || height <= 0) return
        
        // 缩小到极小尺寸再放大
        // 计算缩小后的尺寸（至少为 1）
        val smallWidth = (width / blockSize).coerceAtLeast(1)
        val smallHeight = (height / blockSize).coerceAtLeast(1)
        
        val smallMat = Mat()
        
        // 缩小（使用线性插值）
        Imgproc.resize(
            roi,
            smallMat,
            Size(smallWidth.toDouble(), smallHeight.toDouble()),
            0.0, 0.0,
            Imgproc.INTER_LINEAR
        )
        
        // 放大（使用最近邻插值，保持像素块效果）
        Imgproc.resize(
            smallMat,
            roi,
            Size(width.toDouble(), height.toDouble()),
            0.0, 0.0,
            Imgproc.INTER_NEAREST
        )
        
        smallMat.release()
    }
    
    /**
     * 高斯模糊马赛克（根据不同的 level 使用不同的模糊程度）
     * 
     * @param roi 区域 Mat
     * @param level 打码强度（决定模糊程度）
     */
    private fun applyGaussianBlur(roi: Mat, level: Int) {
        // 将 level 映射到模糊核大小（奇数，最大 99）
        // 公式：kernelSize = level * 2 + 1
        val kernelSize = (level * 2 + 1).coerceAtMost(99)
        
        Imgproc.GaussianBlur(
            roi,
            roi,
            Size(kernelSize.toDouble(), kernelSize.toDouble()),
            0.0
        )
    }
    
    /**
     * 纯像素化马赛克（不使用 OpenCV 的 resize，手动实现）
     * 
     * 直接对每个块取平均值
     * 
     * @param roi 区域 Mat
     * @param blockSize 块大小
     */
    private fun applyPixelationMosaicManual(roi: Mat, blockSize: Int) {
        val width = roi.width()
        val height = roi.height()
        
        for (y in 0 until height step blockSize) {
            for (x in 0 until width step blockSize) {
                // 计算当前块的结束坐标（块可能小于 blockSize）
                val actualWidth = (x + blockSize).coerceAtMost(width)
                val actualHeight = (y + blockSize).coerceAtMost(height)
                
                // 提取当前块
                val block = roi.submat(y, actualHeight, x, actualWidth)
                
                // 计算块的平均颜色值
                val mean = Core.mean(block)
                
                // 将整个块填充为平均颜色
                block.setTo(mean)
            }
        }
    }
    
    /**
     * 根据触摸点动态应用马赛克
     * 
     * @param bitmap 原始 Bitmap（会被修改）
     * @param centerX 触摸点 X 坐标（Bitmap 坐标系）
     * @param centerY 触摸点 Y 坐标（Bitmap 坐标系）
     * @param radius 打码半径（Bitmap 坐标系）
     * @param mosaicLevel 打码强度
     */
    fun applyMosaicAtPoint(
        bitmap: Bitmap,
        centerX: Int,
        centerY: Int,
        radius: Int,
        mosaicLevel: Int = 15
    ) {
        try {
            val mat = Mat()
            Utils.bitmapToMat(bitmap, mat)
            
            // 计算打码区域（圆形，外接矩形）
            val x = (centerX - radius).coerceIn(0, mat.width() - 1)
            val y = (centerY - radius).coerceIn(0, mat.height() - 1)
            val width = ((centerX + radius).coerceIn(0, mat.width()) - x).coerceAtLeast(0)
            val height = ((centerY + radius).coerceIn(0, mat.height()) - y).coerceAtLeast(0)
            
            if (width <= 0 || height <= 0) {
                mat.release()
                return
            }
            
            // 在原始 Mat 的引用上操作
            val roi = mat.submat(y, y + height, x, x + width)
            
            // 创建圆形遮罩
            val mask = Mat.zeros(roi.size(), CvType.CV_8UC1)
            val maskCenter = Point((centerX - x).toDouble(), (centerY - y).toDouble())
            Imgproc.circle(mask, maskCenter, radius, Scalar(255.0), -1)
            
            // 应用像素化马赛克的副本
            val mosaicRoi = roi.clone()
            applyPixelationMosaic(mosaicRoi, mosaicLevel)
            
            // 将马赛克应用到圆形区域
            mosaicRoi.copyTo(roi, mask)
            
            // 清理资源
            mask.release()
            mosaicRoi.release()
            roi.release()
            
            // 将修改后的 Mat 写回 Bitmap
            Utils.matToBitmap(mat, bitmap)
            mat.release()
        } catch (e: Exception) {
            Log.e(TAG, "在点 ($centerX, $centerY) 应用马赛克失败", e)
        }
    }
}
