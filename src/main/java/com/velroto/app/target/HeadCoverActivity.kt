/*
 * Runs an avatar cropping screen: it reads a source image Uri from the launching intent, shows it
 * in a square CropImageView with an oval overlay, and on confirm crops the image to a cache file.
 * The crop setup is written into the intent before super.onCreate, and initView then wires both
 * CropImageView listeners and loads the image asynchronously. When the crop finishes,
 * onCropImageComplete masks the bitmap into a circle, rewrites the same cache file as PNG and
 * returns its Uri under "cropped_uri". Every load or crop failure only logs and finishes, with no
 * result set.
 */
package com.velroto.app.target

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.velroto.app.databinding.ActivityHeadCoverBinding
import com.velroto.base.view.BaseActivity
import com.velroto.keyboard.imemodule.libs.cropper.CropImageOptions
import com.velroto.keyboard.imemodule.libs.cropper.CropImageView
import com.velroto.utils.setOnSingleClickListener
import java.io.File
import java.io.FileOutputStream

class HeadCoverActivity : BaseActivity(),
    CropImageView.OnSetImageUriCompleteListener,
    CropImageView.OnCropImageCompleteListener {

    private lateinit var binding: ActivityHeadCoverBinding

    /**
     * Source image Uri; it stays null when the "image_uri" extra is missing, and initView then
     * closes the screen.
     */
    private var imageUri: Uri? = null
    /**
     * Cache file Uri that is both the crop target and the final PNG location, so the returned Uri
     * names the circular image.
     */
    private var outputUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the crop bundle is already on the intent when base-class
        // creation runs.
        setupIntentBeforeCreate()
        super.onCreate(savedInstanceState)
    }

    override fun setDefaultContentView() {
        binding = ActivityHeadCoverBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun setupIntentBeforeCreate() {
        // 获取传入的Uri
        val imageUriString = intent.getStringExtra("image_uri")
        imageUri = imageUriString?.let { Uri.parse(it) }

        // 如果没有传入图片Uri，直接退出
        if (imageUri == null) {
            return
        }

        // 生成输出图片的Uri
        val outputImage = File(applicationContext.cacheDir, "cropped_avatar_${System.currentTimeMillis()}.png")
        outputUri = Uri.fromFile(outputImage)

        val density = applicationContext.resources.displayMetrics.density
        val cropOptions = CropImageOptions().apply {
            customOutputUri = outputUri
            cropShape = CropImageView.CropShape.OVAL
            guidelines = CropImageView.Guidelines.OFF
            showCropOverlay = true
            scaleType = CropImageView.ScaleType.CENTER_CROP
            // Black at alpha 153 of 255 dims the area outside the oval to about 60 percent.
            backgroundColor = Color.argb(153, 0, 0, 0)
            borderLineColor = Color.WHITE
            // Converts 4 dp to pixels, e.g. density 3.0 gives a 12 px border.
            borderLineThickness = 4 * density
            borderCornerLength = 0f
            borderCornerThickness = 0f
            aspectRatioX = 1
            aspectRatioY = 1
            // A locked 1:1 ratio keeps the crop square, so the circle mask later spans the whole
            // image.
            fixAspectRatio = true
            minCropResultWidth = 200
            minCropResultHeight = 200
        }

        // 配置Cropper
        intent.putExtra(
            "CROP_IMAGE_EXTRA_BUNDLE", Bundle(2).apply {
                putParcelable("CROP_IMAGE_EXTRA_SOURCE", imageUri)
                putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions)
            })
    }

    override fun initView() {
        super.initView()

        // Covers the early return in setupIntentBeforeCreate, where no Uri was passed and nothing
        // was configured.
        if (imageUri == null) {
            Log.e("HeadCoverActivity", "没有传入图片URI")
            finish()
            return
        }

        // 设置CropImageView
        binding.cropImageView.apply {
            setOnSetImageUriCompleteListener(this@HeadCoverActivity)
            setOnCropImageCompleteListener(this@HeadCoverActivity)

            // 加载图片
            setImageUriAsync(imageUri)
        }

        // 取消按钮点击事件
        binding.picCancelBtn.setOnSingleClickListener {
            finish()
        }

        // 确认按钮点击事件
        binding.picDetermineBtn.setOnSingleClickListener {
            cropAndSave()
        }
    }

    /**
     * The request asks for at most 800x800 JPEG at quality 90, written to outputUri; RESIZE_INSIDE
     * scales down while keeping the ratio. Only exceptions thrown while starting the crop are
     * caught here; later failures arrive in onCropImageComplete.
     */
    private fun cropAndSave() {
        try {
            // 使用异步裁剪方法，结果在onCropImageComplete中处理
            binding.cropImageView.croppedImageAsync(
                Bitmap.CompressFormat.JPEG,
                90,
                800,
                800,
                CropImageView.RequestSizeOptions.RESIZE_INSIDE,
                outputUri
            )
        } catch (e: Exception) {
            Log.e("HeadCoverActivity", "剪裁图片异常", e)
            finish()
        }
    }

    /**
     * Success needs no action because the image is already showing; any error closes the screen.
     */
    override fun onSetImageUriComplete(view: CropImageView, uri: Uri, error: Exception?) {
        if (error != null) {
            Log.e("HeadCoverActivity", "加载图片失败", error)
            finish()
        }
        // 成功加载不需要额外处理
    }

    override fun onCropImageComplete(view: CropImageView, result: CropImageView.CropResult) {
        if (result.error != null) {
            Log.e("HeadCoverActivity", "剪裁图片失败", result.error)
            finish()
            return
        }

        try {
            // 获取剪裁后的bitmap
            val croppedBitmap = result.bitmap ?: run {
                Log.e("HeadCoverActivity", "剪裁结果bitmap为null")
                finish()
                return
            }

            // 创建圆形头像
            val circularBitmap = createCircularBitmap(croppedBitmap)

            // 保存圆形图片
            val outputUri = outputUri ?: run {
                Log.e("HeadCoverActivity", "outputUri为null")
                finish()
                return
            }

            // 路径为空时不做任何处理
            outputUri.path?.let { path ->
                FileOutputStream(File(path)).use { outputStream ->
                    circularBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                }

                // 返回结果
                val resultIntent = Intent().apply {
                    // Reads the field rather than the shadowing local, though both hold the same
                    // Uri.
                    putExtra("cropped_uri", this@HeadCoverActivity.outputUri.toString())
                }
                setResult(RESULT_OK, resultIntent)
                finish()
            }

        } catch (e: Exception) {
            Log.e("HeadCoverActivity", "处理剪裁结果失败", e)
            finish()
        }
    }

    /**
     * 创建圆形头像
     */
    private fun createCircularBitmap(bitmap: Bitmap): Bitmap {
        // The output is a square on the shorter side, e.g. 800x600 gives 600x600.
        val size = minOf(bitmap.width, bitmap.height)
        val outputBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(outputBitmap)
        val paint = Paint().apply {
            isAntiAlias = true
        }

        // 绘制圆形
        val radius = size / 2f
        // The opaque circle is drawn first as the destination that the next draw is masked by.
        canvas.drawCircle(radius, radius, radius, paint)

        // 设置混合模式，只在圆形区域绘制图片
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        // 绘制图片
        val left = (size - bitmap.width) / 2f
        val top = (size - bitmap.height) / 2f
        canvas.drawBitmap(bitmap, left, top, paint)

        return outputBitmap
    }
}
