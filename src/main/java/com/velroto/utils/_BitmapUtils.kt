/*
 * Bitmap helpers: take a snapshot of a view, re-encode or save a bitmap as PNG, and decode a large
 * image file with a sample size. The decode path reads the EXIF orientation through
 * getOrientationFromExif() and rotates the pixels so the image displays upright.
 */
package com.velroto.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.view.View
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/**
 * 实现控件截图的扩展方法.
 * @return 返回控件的Bitmap对象，如果控件未初始化则返回 `null`。
 */
fun View.getCurrentBitmap(): Bitmap? {
    // 检查 View 是否已经被初始化
    if (this.width == 0 || this.height == 0) {
        // Width or height is 0 before the first layout pass, and createBitmap would throw on a
        // zero size.
        return null // View 未初始化，返回 null
    }

    // 创建一个与 View 相同大小的 Bitmap
    val bitmap =
        Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
    // The canvas draws straight into the new bitmap's pixels.
    val canvas = Canvas(bitmap)

    // 将 View 绘制到 Bitmap
    this.draw(canvas)

    return bitmap
}


/**
 * 以 PNG 格式、质量 75 压缩Bitmap并重新解码.
 *
 * @return 压缩后重新解码得到的Bitmap。
 */
fun Bitmap.compressBitmap(): Bitmap {
    val outputStream = ByteArrayOutputStream()
    // PNG is lossless, and Android ignores the quality value for it, so the decoded result keeps
    // the same pixels.
    val quality = 75

    // 压缩Bitmap到指定的质量
    compress(Bitmap.CompressFormat.PNG, quality, outputStream)

    // 将ByteArrayOutputStream中的数据转换为ByteArray
    val byteArray = outputStream.toByteArray()

    // 使用ByteArray解码为压缩后的Bitmap
    return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
}

/**
 * 压缩Bitmap并保存到指定目录。
 * @param saveDir 要保存的目录路径
 * @return 保存后的文件绝对路径
 */
@Throws(IOException::class)
fun Bitmap.compressBitmapAndSave(saveDir: String): String {
    val fileName = System.currentTimeMillis().toString() + ".png"
    val file = File(saveDir, fileName)
    // use closes the file stream even if compress throws; IOException reaches the caller as
    // declared.
    file.outputStream().use { outputStream ->
        this.compress(Bitmap.CompressFormat.PNG, 50, outputStream)
        outputStream.flush()
    }
    return file.absolutePath
}


/**
 * 通过传入文件路径和采样率构建Bitmap.
 * @param targetPer 采样率，作为 inSampleSize 使用，例如传入 4 表示宽高各缩小为原来的 1/4.
 * @throws Exception 原文件小于 1MB 时抛出.
 */
@Throws(Exception::class)
fun decodeSampledBitmapFromFile(filePath: String, targetPer: Int): Bitmap {
    // 图片中携带设备转向，导致显示不正常需要纠正的转换角度
    var rotate: Int

    // Files under 1,048,576 bytes (1024 × 1024) are rejected with a bare Exception before any
    // decoding.
    if (getFileSize(filePath) < 1024 * 1024) {
        throw Exception()
    }

    // 初始化压缩设置
    val options = BitmapFactory.Options().apply {
        // 设置只进行解码边界
        inJustDecodeBounds = true
    }

    // 读取图片
    BitmapFactory.decodeFile(filePath, options)
    // The sample size shrinks each side: with 4, a 4000×3000 image decodes to about 1000×750.
    options.inSampleSize = targetPer
    options.inJustDecodeBounds = false
    rotate = getOrientationFromExif(filePath)
    // 获取图片
    val bitmap = BitmapFactory.decodeFile(filePath, options)
    val m = Matrix()
    if (rotate != 0) {
        //纠正被转向的图片
        m.postRotate(rotate.toFloat())
        // The matrix rotates the pixels into a new bitmap; at 90 or 270 degrees a 1000×750 image
        // becomes 750×1000.
        val bmp2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
        return bmp2
    }
    return bitmap
}

/**
 * 获取照片的转向信息
 * @return 转向角度，例如 90°，180°，270°; 0 则代表没有转向
 */
fun getOrientationFromExif(filePath: String): Int {
    // Stays 0 when the file cannot be read or the tag is missing or undefined.
    var rotate = 0
    try {
        val exifInterface = ExifInterface(filePath)
        val orientation = exifInterface.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_UNDEFINED
        )
        // Only the three pure rotations are mapped; other orientation values, such as mirrored
        // ones, leave 0.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotate = 90
            ExifInterface.ORIENTATION_ROTATE_180 -> rotate = 180
            ExifInterface.ORIENTATION_ROTATE_270 -> rotate = 270
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return rotate
}
