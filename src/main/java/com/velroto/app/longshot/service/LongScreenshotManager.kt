package com.velroto.app.longshot.service

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.WindowManager
import com.velroto.app.databinding.LayoutLongshotHintNewBinding
import com.velroto.app.longshot.processor.IncrementalImageMerger
import com.velroto.app.longshot.processor.LongScreenshotCache
import com.velroto.app.longshot.processor.MergeMode
import com.velroto.app.longshot.window.EventListener
import com.velroto.app.longshot.window.TouchWindow
import com.velroto.msg.sendKeyboardHide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 长截图管理器
 * 用 MediaProjection 把屏幕镜像到 ImageReader，用户滚动时不断取帧，
 * 每帧交给 LongScreenshotCache 编号并送入 IncrementalImageMerger 边截边合并；
 * 点击提示里的对勾或倒计时结束时收尾，完成后回调 onComplete
 */
class LongScreenshotManager(
    val context: Context,
    private val mediaProjection: MediaProjection,
    private val mergeMode: MergeMode
) : EventListener {

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // 取帧、送合并都在这个串行调度器上，保证图片顺序
    private val frameDispatcher = Dispatchers.IO.limitedParallelism(1)

    var imageReader: ImageReader? = null
        private set
    private var virtualDisplay: VirtualDisplay? = null
    private var touchWindow: TouchWindow? = null
    private var hintBinding: LayoutLongshotHintNewBinding? = null
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    private var captureJob: Job? = null
    private var autoFinishJob: Job? = null

    @Volatile private var isFinishing = false

    // 已截取的张数
    @Volatile var screenshotCount = 0
        private set

    var onComplete: (() -> Unit)? = null
    var onError: ((String) -> Unit)? = null

    // 系统停止投屏时（如通知栏停止）直接收尾
    private val projectionCallback = object : MediaProjection.Callback() {
        override fun onStop() {
            finishCapture()
        }
    }

    /**
     * 开始长截图：创建虚拟屏幕、显示提示和触摸层、启动取帧与自动结束计时
     */
    fun start() {
        val metrics = context.resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        Log.d(TAG, "开始长截图 ${width}x${height}，模式: $mergeMode")

        LongScreenshotCache.reset(context)
        IncrementalImageMerger.start(mergeMode)

        val reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, MAX_IMAGES)
        imageReader = reader
        mediaProjection.registerCallback(projectionCallback, Handler(Looper.getMainLooper()))
        virtualDisplay = mediaProjection.createVirtualDisplay(
            "LongScreenshot", width, height, metrics.densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.surface, null, null
        )

        showHintView()
        touchWindow = TouchWindow(context).also {
            it.setUpListener(this)
            it.show()
        }
        startCaptureLoop()
        startAutoFinishTimer()
    }

    /**
     * 定时取帧：屏幕内容变化（滚动）时 ImageReader 才会有新帧
     */
    private fun startCaptureLoop() {
        captureJob = scope.launch(frameDispatcher) {
            while (isActive) {
                captureFrame()
                delay(CAPTURE_INTERVAL)
            }
        }
    }

    /**
     * 触摸屏幕时立即取一帧
     */
    override fun onTouchSuccess(event: MotionEvent) {
        scope.launch(frameDispatcher) { captureFrame() }
    }

    private fun captureFrame() {
        if (isFinishing) return
        val image = try {
            imageReader?.acquireLatestImage()
        } catch (e: Exception) {
            Log.w(TAG, "获取截图失败: ${e.message}")
            null
        } ?: return
        val bitmap = imageToBitmap(image)
        image.close()
        if (bitmap != null) {
            processImage(bitmap)
        }
    }

    /**
     * 保存一帧并把副本送入合并队列
     */
    private fun processImage(bitmap: Bitmap) {
        screenshotCount++
        val cacheIndex = LongScreenshotCache.saveCroppedImage(context, bitmap, false)
        Log.d(TAG, "第 $screenshotCount 张截图 (索引=$cacheIndex)")

        val bitmapCopy = try {
            bitmap.copy(Bitmap.Config.ARGB_8888, false)
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "创建 Bitmap 副本失败")
            null
        }
        bitmap.recycle()

        bitmapCopy?.let {
            scope.launch(frameDispatcher, block = LongScreenshotManagerSendImageToMerger(it, this))
        }
    }

    /**
     * Image (RGBA_8888) 转 Bitmap，去掉行尾填充
     */
    fun imageToBitmap(image: Image): Bitmap? {
        return try {
            val plane = image.planes[0]
            val pixelStride = plane.pixelStride
            val rowPadding = plane.rowStride - pixelStride * image.width
            val bitmap = Bitmap.createBitmap(
                image.width + rowPadding / pixelStride, image.height, Bitmap.Config.ARGB_8888
            )
            bitmap.copyPixelsFromBuffer(plane.buffer)
            if (rowPadding == 0) {
                bitmap
            } else {
                Bitmap.createBitmap(bitmap, 0, 0, image.width, image.height).also { bitmap.recycle() }
            }
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "Image 转 Bitmap 失败")
            null
        }
    }

    /**
     * 显示提示：点击对勾完成截图，倒计时显示剩余秒数
     */
    private fun showHintView() {
        val binding = LayoutLongshotHintNewBinding.inflate(LayoutInflater.from(context))
        binding.checkMarkView.setOnClickListener {
            binding.checkMarkView.playCheck(LongScreenshotManagerFinishOnCheckMark(this))
        }
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply {
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }
        windowManager.addView(binding.root, params)
        hintBinding = binding
    }

    /**
     * 自动结束计时：倒计时结束时结束截图
     */
    private fun startAutoFinishTimer() {
        autoFinishJob = scope.launch {
            for (left in AUTO_FINISH_SECONDS downTo 1) {
                hintBinding?.tvCountdown?.text = left.toString()
                delay(1000)
            }
            LongScreenshotManagerFinishOnTimeout(this@LongScreenshotManager).invoke()
        }
    }

    /**
     * 结束截图：停止取帧，收集剩余图片后收尾（只执行一次）
     */
    fun finishCapture() {
        if (isFinishing) return
        isFinishing = true
        Log.d(TAG, "结束截图，已截取 $screenshotCount 张")
        captureJob?.cancel()
        autoFinishJob?.cancel()
        scope.launch(frameDispatcher, block = LongScreenshotManagerCollectRemainingImages(this))
    }

    /**
     * 释放虚拟屏幕、ImageReader 和悬浮视图
     */
    fun release() {
        captureJob?.cancel()
        autoFinishJob?.cancel()
        touchWindow?.close()
        touchWindow = null
        hintBinding?.let {
            try {
                windowManager.removeView(it.root)
            } catch (e: Exception) {
                Log.e(TAG, "移除提示视图失败", e)
            }
        }
        hintBinding = null
        virtualDisplay?.release()
        virtualDisplay = null
        imageReader?.close()
        imageReader = null
        mediaProjection.unregisterCallback(projectionCallback)
        Log.d(TAG, "长截图资源已释放")
    }

    companion object {
        private const val TAG = "LongScreenshot"
        private const val MAX_IMAGES = 2
        private const val CAPTURE_INTERVAL = 300L
        private const val AUTO_FINISH_SECONDS = 30

        /**
         * 收起本应用的键盘，避免挡住要截取的内容
         */
        fun hideKeyboard(context: Context) {
            sendKeyboardHide()
        }
    }
}
