package com.velroto.keyboard.imemodule.libs.cropper

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.util.concurrent.Executors

/**
 * 图片裁剪视图：按缩放方式显示图片，中间是固定宽高比的裁剪框（矩形或椭圆），框外加遮罩；
 * 拖动图片选择裁剪区域；异步加载图片（setImageUriAsync）与异步裁剪（croppedImageAsync），结果交给监听器
 * 宿主 Activity 的 intent 中带有 CROP_IMAGE_EXTRA_BUNDLE / CROP_IMAGE_EXTRA_OPTIONS 时按其设置
 */
class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    enum class CropShape { RECTANGLE, OVAL }

    enum class Guidelines { OFF, ON_TOUCH, ON }

    enum class ScaleType { FIT_CENTER, CENTER, CENTER_CROP, CENTER_INSIDE }

    enum class RequestSizeOptions { NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT }

    fun interface OnSetImageUriCompleteListener {
        fun onSetImageUriComplete(view: CropImageView, uri: Uri, error: Exception?)
    }

    fun interface OnCropImageCompleteListener {
        fun onCropImageComplete(view: CropImageView, result: CropResult)
    }

    /**
     * 裁剪结果：位图、保存的位置（有输出 Uri 时），或出错原因
     */
    class CropResult(val bitmap: Bitmap?, val uriContent: Uri?, val error: Exception?)

    private var options = CropImageOptions()
    private var bitmap: Bitmap? = null
    private val imageMatrix = Matrix()
    private var onSetImageUriCompleteListener: OnSetImageUriCompleteListener? = null
    private var onCropImageCompleteListener: OnCropImageCompleteListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mainHandler = Handler(Looper.getMainLooper())
    private var touching = false
    private var lastX = 0f
    private var lastY = 0f

    var cropShape: CropImageView.CropShape
        get() = options.cropShape
        set(value) { options.cropShape = value; invalidate() }

    var guidelines: CropImageView.Guidelines
        get() = options.guidelines
        set(value) { options.guidelines = value; invalidate() }

    var scaleType: CropImageView.ScaleType
        get() = options.scaleType
        set(value) { options.scaleType = value; fitImage() }

    init {
        var ctx: Context? = context
        while (ctx is ContextWrapper && ctx !is Activity) ctx = ctx.baseContext
        (ctx as? Activity)?.intent?.getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE")?.let { bundle ->
            bundle.classLoader = CropImageOptions::class.java.classLoader
            @Suppress("DEPRECATION")
            bundle.getParcelable<CropImageOptions>("CROP_IMAGE_EXTRA_OPTIONS")?.let { options = it.copy() }
        }
    }

    fun setOnSetImageUriCompleteListener(listener: OnSetImageUriCompleteListener?) {
        onSetImageUriCompleteListener = listener
    }

    fun setOnCropImageCompleteListener(listener: OnCropImageCompleteListener?) {
        onCropImageCompleteListener = listener
    }

    /**
     * 在后台读取图片，完成后显示并通知监听器
     */
    fun setImageUriAsync(uri: Uri?) {
        if (uri == null) return
        executor.execute {
            val result = runCatching {
                context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
                    ?: throw IllegalArgumentException("cannot decode $uri")
            }
            mainHandler.post {
                result.onSuccess {
                    bitmap = it
                    fitImage()
                }
                onSetImageUriCompleteListener?.onSetImageUriComplete(this, uri, result.exceptionOrNull() as? Exception)
            }
        }
    }

    /**
     * 在后台裁出裁剪框中的图片，按 options 缩放到请求尺寸，有 customOutputUri 时按格式与质量保存，完成后通知监听器
     */
    fun croppedImageAsync(
        saveCompressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        saveCompressQuality: Int = 90,
        reqWidth: Int = 0,
        reqHeight: Int = 0,
        options: RequestSizeOptions = RequestSizeOptions.RESIZE_INSIDE,
        customOutputUri: Uri? = null
    ) {
        val source = bitmap ?: return
        val region = cropRegion()
        executor.execute {
            val result = try {
                var cropped = Bitmap.createBitmap(
                    source, region.left.toInt(), region.top.toInt(),
                    region.width().toInt().coerceAtLeast(1), region.height().toInt().coerceAtLeast(1)
                )
                cropped = resize(cropped, reqWidth, reqHeight, options)
                if (customOutputUri != null) {
                    context.contentResolver.openOutputStream(customOutputUri).use {
                        cropped.compress(saveCompressFormat, saveCompressQuality, it!!)
                    }
                }
                CropResult(cropped, customOutputUri, null)
            } catch (e: Exception) {
                CropResult(null, null, e)
            }
            mainHandler.post { onCropImageCompleteListener?.onCropImageComplete(this, result) }
        }
    }

    private fun resize(bitmap: Bitmap, reqWidth: Int, reqHeight: Int, options: RequestSizeOptions): Bitmap {
        if (reqWidth <= 0 || reqHeight <= 0 || options == RequestSizeOptions.NONE || options == RequestSizeOptions.SAMPLING) {
            return bitmap
        }
        if (options == RequestSizeOptions.RESIZE_EXACT) {
            return Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true)
        }
        val scale = minOf(reqWidth.toFloat() / bitmap.width, reqHeight.toFloat() / bitmap.height)
        // RESIZE_INSIDE 只缩小，RESIZE_FIT 也放大
        if (scale >= 1f && options == RequestSizeOptions.RESIZE_INSIDE) return bitmap
        return Bitmap.createScaledBitmap(
            bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true
        )
    }

    // 裁剪框：居中，按宽高比占视图的 90%
    private fun cropWindow(): RectF {
        val ratio = options.aspectRatioX.toFloat() / options.aspectRatioY.coerceAtLeast(1)
        var w = width * 0.9f
        var h = w / ratio
        if (h > height * 0.9f) {
            h = height * 0.9f
            w = h * ratio
        }
        return RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2)
    }

    // 裁剪框对应的图片区域（图片像素坐标）
    private fun cropRegion(): RectF {
        val source = bitmap!!
        val inverse = Matrix()
        imageMatrix.invert(inverse)
        val region = cropWindow()
        inverse.mapRect(region)
        region.intersect(0f, 0f, source.width.toFloat(), source.height.toFloat())
        return region
    }

    private fun fitImage() {
        val source = bitmap ?: return
        if (width == 0 || height == 0) return
        val bw = source.width.toFloat()
        val bh = source.height.toFloat()
        val scale = when (options.scaleType) {
            ScaleType.CENTER -> 1f
            ScaleType.CENTER_CROP -> maxOf(width / bw, height / bh)
            ScaleType.CENTER_INSIDE -> minOf(1f, minOf(width / bw, height / bh))
            ScaleType.FIT_CENTER -> minOf(width / bw, height / bh)
        }
        imageMatrix.setScale(scale, scale)
        imageMatrix.postTranslate((width - bw * scale) / 2, (height - bh * scale) / 2)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        fitImage()
    }

    override fun onDraw(canvas: Canvas) {
        val source = bitmap ?: return
        canvas.drawBitmap(source, imageMatrix, paint)
        if (!options.showCropOverlay) return
        val window = cropWindow()
        val shape = Path().apply {
            if (options.cropShape == CropShape.OVAL) addOval(window, Path.Direction.CW)
            else addRect(window, Path.Direction.CW)
        }
        // 框外遮罩
        val outside = Path().apply {
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            op(shape, Path.Op.DIFFERENCE)
        }
        paint.style = Paint.Style.FILL
        paint.color = options.backgroundColor
        canvas.drawPath(outside, paint)
        paint.style = Paint.Style.STROKE
        paint.color = options.borderLineColor
        paint.strokeWidth = options.borderLineThickness
        canvas.drawPath(shape, paint)
        if (options.guidelines == Guidelines.ON || (options.guidelines == Guidelines.ON_TOUCH && touching)) {
            paint.strokeWidth = 1f
            for (i in 1..2) {
                val x = window.left + window.width() * i / 3
                val y = window.top + window.height() * i / 3
                canvas.drawLine(x, window.top, x, window.bottom, paint)
                canvas.drawLine(window.left, y, window.right, y, paint)
            }
        }
        paint.style = Paint.Style.FILL
    }

    // 拖动图片，裁剪框始终落在图片内
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val source = bitmap ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touching = true
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val image = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
                imageMatrix.mapRect(image)
                val window = cropWindow()
                val dx = (event.x - lastX).coerceIn(window.right - image.right, window.left - image.left)
                val dy = (event.y - lastY).coerceIn(window.bottom - image.bottom, window.top - image.top)
                if (image.width() >= window.width()) imageMatrix.postTranslate(dx, 0f)
                if (image.height() >= window.height()) imageMatrix.postTranslate(0f, dy)
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touching = false
                performClick()
            }
        }
        invalidate()
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    companion object {
        private val executor = Executors.newSingleThreadExecutor()
    }
}
