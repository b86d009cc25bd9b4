/*
 * Glide bitmap transformation that makes a thumbnail whose shape depends on the image's
 * width-to-height ratio. transform computes the ratio once and sends the image to one of five
 * handlers. Near-square images are stretched to a targetSize square. Ordinary wide or tall images
 * are scaled so their longer side equals targetSize, keeping the ratio. Extreme panoramas or
 * strips are first centre-cropped to 3:1 or 1:3 and then scaled. equals, hashCode and
 * updateDiskCacheKey all use targetSize, so instances with the same size are treated as the same
 * transformation.
 */
package com.velroto.app.chatbot

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.charset.Charset
import java.security.MessageDigest

/**
 * 智能缩略图变换
 * 根据图片实际尺寸自动选择最佳显示方式
 */
class SmartThumbnailTransformation(
    private val targetSize: Int = 200 // 目标缩略图大小
) : BitmapTransformation() {

    /**
     * ID_BYTES is written into the disk cache key before targetSize, so thumbnails of different
     * sizes are cached separately.
     */
    companion object {
        private const val ID = "com.velroto.app.chatbot.SmartThumbnailTransformation"
        private val ID_BYTES = ID.toByteArray(Charset.forName("UTF-8"))
        
        // 判断超宽/超长图的阈值
        private const val ULTRA_WIDE_RATIO = 3.0f  // 宽高比不小于3视为超宽
        /**
         * Roughly one third, the inverse of ULTRA_WIDE_RATIO.
         */
        private const val ULTRA_TALL_RATIO = 0.333f // 宽高比不大于0.333视为超长
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val originalWidth = toTransform.width
        val originalHeight = toTransform.height
        
        // Returning early prevents a division by zero when the ratio is computed below.
        if (originalWidth <= 0 || originalHeight <= 0) {
            return toTransform
        }

        // 计算宽高比
        val aspectRatio = originalWidth.toFloat() / originalHeight.toFloat()

        // The order of the branches matters because ranges are tested top to bottom. For example,
        // 200x200 (1.0) is square, 900x300 (3.0) is ultra-wide, 400x300 (1.33) is wide, 300x1000
        // (0.3) is ultra-tall, and 300x500 (0.6) falls through to tall.
        return when {
            // 接近正方形 (0.9 <= ratio <= 1.1)
            aspectRatio in 0.9f..1.1f -> handleSquareImage(pool, toTransform, originalWidth, originalHeight)
            
            // 超宽图 (ratio >= 3.0)
            aspectRatio >= ULTRA_WIDE_RATIO -> handleUltraWideImage(pool, toTransform, originalWidth, originalHeight)
            
            // 普通宽图 (1.1 < ratio < 3.0)
            aspectRatio > 1.1f -> handleWideImage(pool, toTransform, originalWidth, originalHeight)
            
            // 超长图 (ratio <= 0.333)
            aspectRatio <= ULTRA_TALL_RATIO -> handleUltraTallImage(pool, toTransform, originalWidth, originalHeight)
            
            // 普通竖图 (0.333 < ratio < 0.9)
            else -> handleTallImage(pool, toTransform, originalWidth, originalHeight)
        }
    }

    /**
     * 处理正方形图片 - 缩放到目标尺寸
     */
    private fun handleSquareImage(
        pool: BitmapPool,
        source: Bitmap,
        originalWidth: Int,
        originalHeight: Int
    ): Bitmap {
        // 直接缩放到目标尺寸
        return Bitmap.createScaledBitmap(source, targetSize, targetSize, true)
    }

    /**
     * 处理普通宽图 - 按宽度缩放，保持比例
     */
    private fun handleWideImage(
        pool: BitmapPool,
        source: Bitmap,
        originalWidth: Int,
        originalHeight: Int
    ): Bitmap {
        val aspectRatio = originalWidth.toFloat() / originalHeight.toFloat()
        // 按宽度缩放，高度按比例计算，保持比例
        val targetWidth = targetSize
        // With targetSize 200, a 400x300 image (ratio 1.33) becomes 200x150, because toInt
        // truncates the height.
        val targetHeight = (targetWidth / aspectRatio).toInt()
        
        return Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true)
    }

    /**
     * 处理超宽图 - 居中裁剪到3:1比例
     */
    private fun handleUltraWideImage(
        pool: BitmapPool,
        source: Bitmap,
        originalWidth: Int,
        originalHeight: Int
    ): Bitmap {
        val targetWidth = targetSize
        val targetHeight = targetSize / 3 // 3:1比例
        
        // 保留完整高度，居中裁剪左右
        val cropWidth = (originalHeight * 3.0f).toInt().coerceAtMost(originalWidth)
        // For a 1200x300 image, cropWidth is 900 and the x offset is 150, so the kept 900x300
        // region is then scaled to 200x66, since 200/3 is 66 in integer division.
        val croppedBitmap = Bitmap.createBitmap(
            source,
            ((originalWidth - cropWidth) / 2).coerceAtLeast(0),
            0,
            cropWidth,
            originalHeight
        )
        
        // 缩放到目标尺寸
        val resultBitmap = Bitmap.createScaledBitmap(croppedBitmap, targetWidth, targetHeight, true)
        
        // 如果有裁剪，回收临时bitmap
        if (croppedBitmap != source && croppedBitmap != resultBitmap) {
            // The crop is recycled only when it is a separate bitmap from both the source and the
            // result, so the source and the returned bitmap stay usable.
            croppedBitmap.recycle()
        }
        
        return resultBitmap
    }

    /**
     * 处理普通竖图 - 按高度缩放，保持比例
     */
    private fun handleTallImage(
        pool: BitmapPool,
        source: Bitmap,
        originalWidth: Int,
        originalHeight: Int
    ): Bitmap {
        val aspectRatio = originalWidth.toFloat() / originalHeight.toFloat()
        // 按高度缩放，宽度按比例计算，保持比例
        val targetHeight = targetSize
        // With targetSize 200, a 300x500 image (ratio 0.6) becomes 120x200.
        val targetWidth = (targetHeight * aspectRatio).toInt()
        
        return Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true)
    }

    /**
     * 处理超长图 - 居中裁剪到1:3比例
     */
    private fun handleUltraTallImage(
        pool: BitmapPool,
        source: Bitmap,
        originalWidth: Int,
        originalHeight: Int
    ): Bitmap {
        val targetWidth = targetSize / 3 // 1:3比例
        val targetHeight = targetSize
        
        // 保留完整宽度，居中裁剪上下
        val cropHeight = (originalWidth * 3.0f).toInt().coerceAtMost(originalHeight)
        // For a 300x1200 image, cropHeight is 900 and the y offset is 150, so the kept 300x900
        // region is then scaled to 66x200.
        val croppedBitmap = Bitmap.createBitmap(
            source,
            0,
            ((originalHeight - cropHeight) / 2).coerceAtLeast(0),
            originalWidth,
            cropHeight
        )
        
        // 缩放到目标尺寸
        val resultBitmap = Bitmap.createScaledBitmap(croppedBitmap, targetWidth, targetHeight, true)
        
        // 如果有裁剪，回收临时bitmap
        if (croppedBitmap != source && croppedBitmap != resultBitmap) {
            croppedBitmap.recycle()
        }
        
        return resultBitmap
    }

    override fun equals(other: Any?): Boolean {
        // Equality depends only on targetSize, matching the values hashCode and updateDiskCacheKey
        // use.
        return other is SmartThumbnailTransformation && other.targetSize == targetSize
    }

    override fun hashCode(): Int {
        return -708524178 + targetSize
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The ID is written first and the size second, so the cache key covers both the
        // transformation type and its size.
        messageDigest.update(ID_BYTES)
        messageDigest.update(targetSize.toString().toByteArray(Charset.forName("UTF-8")))
    }
}
