/*
 * Shows a long screenshot built from cached captures and lets the user crop it, paint black dots
 * over parts of it, or pass the saved file to AiReplyActivity. initView measures the screen and
 * calls loadAndMergeBitmaps. That method prefers the incremental merger's result, waits for it if
 * needed, and otherwise decodes the cached files and stitches them; the result is written as a
 * JPEG and kept in originalBitmap and imageFile. Crop and mosaic modes fix the image to a fitted
 * on-screen size and store that size, which is later used to map overlay coordinates back to
 * bitmap pixels. Confirming either mode swaps in a new bitmap and file and recycles the old bitmap
 * after a delay. All UI work runs on a main-thread scope with file work moved to Dispatchers.IO,
 * and onDestroy cancels that scope and recycles the bitmaps.
 */
package com.velroto.app.longshot.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.velroto.app.databinding.ActivityLongshotPreviewBinding
import com.velroto.app.float_.AiReplyActivity
import com.velroto.app.longshot.processor.FileUtils
import com.velroto.app.longshot.processor.ImageStitcher
import com.velroto.app.longshot.processor.IncrementalImageMerger
import com.velroto.app.longshot.processor.LongScreenshotCache
import com.velroto.base.view.BaseActivity
import com.velroto.utils.showToast
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 长截图预览页面
 * 用于显示合并后的长截图，并提供裁剪、打码及 AI 回复等操作
 */
class LongshotPreviewActivity : BaseActivity() {

    /**
     * Assigned in setDefaultContentView; every handler reads it, so any access before that
     * assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityLongshotPreviewBinding
    
    /**
     * Kept equal to imageFile's absolute path; it is set in the same three places as imageFile.
     */
    private var imagePath: String? = null
    /**
     * This is the file that confirmAndOpenAiReply sends, and crop and mosaic output are written
     * into its parent directory. It is assigned together with originalBitmap, so whenever
     * originalBitmap is non-null this is too, which the !! in confirmCrop and saveMosaicBitmap
     * depend on.
     */
    private var imageFile: File? = null
    /**
     * Launched blocks run on the main thread and can touch views directly; heavy steps switch to
     * IO with withContext. onDestroy cancels it, which stops a pending merge wait or mosaic save.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    
    // 保存原始的 scaleType
    private var originalScaleType: ImageView.ScaleType? = null
    
    // 编辑模式相关
    private var isEditMode = false
    /**
     * The committed image currently shown outside the editing modes. Crop and mosaic confirmation
     * replace it, enterMosaicMode copies it, and onDestroy recycles it.
     */
    private var originalBitmap: Bitmap? = null
    
    // 屏幕尺寸
    private var screenWidth = 0
    /**
     * Read once in initView; both editing modes derive their available area from these two values.
     */
    private var screenHeight = 0
    
    // 编辑模式下图片显示尺寸
    private var editModeImageWidth = 0
    /**
     * The crop-mode display size of the image, fixed by enterEditMode; confirmCrop divides the
     * bitmap size by these to turn overlay coordinates into pixels.
     */
    private var editModeImageHeight = 0
    
    // 打码模式相关
    private var isMosaicMode = false
    /**
     * A mutable ARGB_8888 copy that strokes draw on. It is non-null only while the mosaic mode has
     * changes that are not committed; confirm turns it into originalBitmap, and cancel recycles
     * it.
     */
    private var mosaicWorkingBitmap: Bitmap? = null   // 打码专用工作 Bitmap
    private var mosaicModeImageWidth = 0
    /**
     * The mosaic-mode display size, used by handleMosaicTouch in the same way confirmCrop uses the
     * edit-mode size.
     */
    private var mosaicModeImageHeight = 0
    /**
     * Opaque black fill with anti-aliasing; each stroke draws a solid black dot with it, so
     * covered areas are blacked out rather than pixelated.
     */
    private val blackBrushPaint = Paint().apply {
        color = Color.BLACK
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    /**
     * Only wraps super.onCreate with logging; a failure is logged and then rethrown, so the
     * activity still fails to start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate called")
        try {
            super.onCreate(savedInstanceState)
            Log.d(TAG, "onCreate super called successfully")
        } catch (e: Exception) {
            Log.e(TAG, "onCreate failed", e)
            e.printStackTrace()
            throw e
        }
    }
    
    /**
     * The inflated root becomes the content view, and the binding is kept for all later view
     * access.
     */
    override fun setDefaultContentView() {
        Log.d(TAG, "setDefaultContentView")
        binding = ActivityLongshotPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Screen size and the ImageView's starting scaleType are captured before any mode switches it
     * to FIT_XY, so both exit paths can restore it. loadAndMergeBitmaps returns right after
     * launching its coroutine, so these listeners are attached while the merge is still running.
     * Handlers that need a loaded image check originalBitmap or imageFile themselves.
     */
    override fun initView() {
        super.initView()
        
        Log.d(TAG, "initView")
        
        // 获取屏幕尺寸
        screenWidth = resources.displayMetrics.widthPixels
        screenHeight = resources.displayMetrics.heightPixels
        
        // 保存原始的 scaleType
        originalScaleType = binding.ivScreenshot.scaleType
        
        // 从缓存加载并合并图片
        loadAndMergeBitmaps()
        
        // 点击事件 - 返回按钮
        binding.ivBack.setOnClickListener {
            // Same exit as the back key: it removes the task rather than only finishing.
            finishAndExit()
        }
        
        // 点击事件 - 打码按钮
        binding.tvMosaic.setOnClickListener {
            // Starts painting on a copy; originalBitmap stays untouched until the mosaic is
            // confirmed.
            enterMosaicMode()
        }
        
        // 点击事件 - 编辑按钮
        binding.tvEdit.setOnClickListener {
            // Opens crop mode over the current originalBitmap, which may already be a cropped or
            // painted result.
            enterEditMode()
        }
        
        // 点击事件 - 确认并自动打开 AI 回复
        binding.tvConfirm.setOnClickListener {
            // Hands over the file on disk, not the bitmap, and then closes this screen.
            confirmAndOpenAiReply()
        }
        
        // 编辑模式 - 取消按钮
        binding.tvCancel.setOnClickListener {
            // Leaves crop mode without touching the bitmap or file; only the layout and buttons
            // are restored.
            exitEditMode()
        }
        
        // 编辑模式 - 确定裁剪按钮
        binding.tvCropConfirm.setOnClickListener {
            // Applies the overlay's rectangle to originalBitmap and replaces both the bitmap and
            // the file.
            confirmCrop()
        }
        
        // 打码模式 - 取消按钮（丢弃更改）
        binding.tvMosaicCancel.setOnClickListener {
            // Discards all strokes by recycling the working copy and showing originalBitmap again.
            exitMosaicMode()
        }
        
        // 打码模式 - 确定按钮（保存到文件并更新显示）
        binding.tvMosaicConfirm.setOnClickListener {
            // Saves the painted copy on IO first and switches state only if the save succeeds.
            confirmMosaic()
        }
    }

    /**
     * 读取并合并 Bitmap
     * 优先使用增量合并的结果，如果增量合并失败则回退到文件合并
     * 合并前显示加载动画
     */
    private fun loadAndMergeBitmaps() {
        // The outer try only covers the visibility changes and the launch; everything inside the
        // coroutine has its own handler. The when expression is checked in this order: exactly one
        // capture goes to the file route; a completed merger gives its result; a merger that is
        // not running and has failed goes to the file route; anything else waits on IO. A null
        // from any branch falls back to decoding the cached files.
        try {
            // 显示加载动画
            binding.loadingContainer.visibility = View.VISIBLE
            // The scroll view stays hidden until a bitmap has been set, so the empty ImageView is
            // never shown behind the loading view.
            binding.scrollView.visibility = View.GONE
            
            scope.launch {
                try {
                    // 再次确认增量合并状态
                    val progress = IncrementalImageMerger.getProgress()
                    Log.d(TAG, "增量合并进度: ${progress.first}/${progress.second}")
                    
                    val mergedBitmap = when {
                        // 特殊情况：只有1张图片，直接使用文件方案
                        progress.second == 1 -> {
                            // With a single capture the merger is reset before any result is read,
                            // and the file route then decodes and "stitches" that one file.
                            Log.d(TAG, "只有1张图片，跳过增量合并，使用文件方案")
                            IncrementalImageMerger.reset()
                            null
                        }
                        
                        // 增量合并已完成，直接使用结果
                        IncrementalImageMerger.isCompleted() -> {
                            Log.d(TAG, "✓ 增量合并已完成，直接使用结果")
                            // A null from getCurrentResult takes the same file fallback as the
                            // failure branches.
                            IncrementalImageMerger.getCurrentResult()
                        }
                        
                        // 增量合并已失败，回退到文件合并
                        !IncrementalImageMerger.isMerging() && IncrementalImageMerger.hasFailed() -> {
                            // Both conditions are needed; a failed merger that still reports
                            // merging goes to the wait branch, where waitForIncrementalMerge
                            // returns null on its first hasFailed check.
                            Log.w(TAG, "增量合并器已失败，使用文件合并")
                            null
                        }
                        
                        // 增量合并还在进行中，等待完成（最多等待60秒）
                        else -> {
                            Log.d(TAG, "增量合并进行中，等待完成...")
                            // The ?.also only logs on success, and the ?: run logs and yields
                            // null, so the branch value is the waited bitmap or null either way.
                            withContext(Dispatchers.IO) {
                                waitForIncrementalMerge()
                            }?.also {
                                Log.d(TAG, "✓ 增量合并等待完成")
                            } ?: run {
                                Log.w(TAG, "增量合并失败或超时，回退到文件合并")
                                null
                            }
                        }
                    }
                    
                    // finalBitmap is either the incremental result or the file-stitched result;
                    // null means both routes produced nothing.
                    val finalBitmap = if (mergedBitmap != null) {
                        mergedBitmap
                    } else {
                        // 回退方案：从文件合并
                        Log.d(TAG, "使用文件合并方案")
                        // The order of this list is the order in which images are decoded and
                        // handed to ImageStitcher.
                        val cachePaths = withContext(Dispatchers.IO) {
                            LongScreenshotCache.getSortedImagePaths()
                        }
                        
                        // No cached captures: the user is told and the activity closes;
                        // return@launch ends only this coroutine.
                        if (cachePaths.isEmpty()) {
                            Log.e(TAG, "缓存中没有截图")
                            showToast(this@LongshotPreviewActivity, "没有可用的截图")
                            finish()
                            return@launch
                        }
                        
                        Log.d(TAG, "从缓存获取到 ${cachePaths.size} 张截图路径，开始合并")
                        
                        // Decoding every capture and stitching them are both done on IO to keep
                        // the main thread free.
                        withContext(Dispatchers.IO) {
                            mergeBitmapsFromFiles(cachePaths)
                        }
                    }
                    
                    // The stitching route failed as well; the merger is reset and the screen
                    // closes.
                    if (finalBitmap == null) {
                        Log.e(TAG, "合并图片失败")
                        showToast(this@LongshotPreviewActivity, "合并图片失败")
                        // 重置增量合并器
                        IncrementalImageMerger.reset()
                        finish()
                        return@launch
                    }
                    
                    // The bitmap is written to disk before it is shown. A failed save ends the
                    // activity even though the bitmap exists, because sending and later edits work
                    // from the file.
                    Log.d(TAG, "图片合并完成: ${finalBitmap.width}x${finalBitmap.height}")
                    
                    // 保存合并后的图片到文件
                    val mergedFile = withContext(Dispatchers.IO) {
                        saveMergedBitmap(finalBitmap)
                    }
                    
                    if (mergedFile == null) {
                        Log.e(TAG, "保存图片失败")
                        showToast(this@LongshotPreviewActivity, "保存图片失败")
                        // 重置增量合并器
                        IncrementalImageMerger.reset()
                        finish()
                        return@launch
                    }
                    
                    // State is committed only after both merge and save succeed: originalBitmap,
                    // imageFile and imagePath are set together here.
                    Log.d(TAG, "图片保存成功: ${mergedFile.absolutePath}")
                    
                    // 缓存原始 Bitmap 供编辑功能使用
                    originalBitmap = finalBitmap
                    imageFile = mergedFile
                    imagePath = mergedFile.absolutePath
                    
                    // 加载到 ImageView
                    binding.ivScreenshot.setImageBitmap(finalBitmap)
                    
                    // 隐藏加载动画，显示图片
                    binding.loadingContainer.visibility = View.GONE
                    // From here the image is visible and scrollable and the buttons act on real
                    // data.
                    binding.scrollView.visibility = View.VISIBLE
                    
                    // 重置增量合并器，释放资源
                    IncrementalImageMerger.reset()
                    
                    // reset also runs on every error exit below, so each path that got past the
                    // empty-cache check leaves the merger reset.
                    showToast(this@LongshotPreviewActivity, "长图合并成功")
                    
                } catch (e: Exception) {
                    // Any throw inside the coroutine lands here. Cancelling the scope in onDestroy
                    // during the wait throws CancellationException, which is an Exception
                    // subclass, so that case also toasts, resets and finishes.
                    Log.e(TAG, "加载或合并图片失败", e)
                    showToast(this@LongshotPreviewActivity, "处理图片失败: ${e.message}")
                    // 重置增量合并器
                    IncrementalImageMerger.reset()
                    finish()
                }
            }
        } catch (e: Exception) {
            // Reached only if setting visibility or launching throws synchronously; the loading
            // view is hidden before closing.
            Log.e(TAG, "loadAndMergeBitmaps error", e)
            binding.loadingContainer.visibility = View.GONE
            showToast(this, "加载图片失败")
            // 重置增量合并器
            IncrementalImageMerger.reset()
            finish()
        }
    }
    
    /**
     * 等待增量合并完成
     * @return 合并后的Bitmap，失败返回null
     */
    internal suspend fun waitForIncrementalMerge(): Bitmap? {
        // Polls every 100 ms for up to 600 rounds, about 60 s plus the cost of the checks. Each
        // round delays first and then re-tests, so a merge that completes at 2.35 s is seen after
        // 24 rounds, at 2.4 s.
        val maxChecks = 600       // 最多检查600次（约60秒）
        val checkInterval = 100L  // 每100ms检查一次
        var checks = 0
        
        while (!IncrementalImageMerger.isCompleted() && 
               !IncrementalImageMerger.hasFailed() && 
               checks < maxChecks) {
            // delay is cancellable, so a scope cancel ends the wait here with
            // CancellationException.
            delay(checkInterval)
            checks++
            
            // 每10次检查打印一次进度
            if (checks % 10 == 0) {
                // Every 10th round, which is about once per second, logs progress.
                val progress = IncrementalImageMerger.getProgress()
                Log.d(TAG, "等待增量合并: ${progress.first}/${progress.second}")
            }
        }
        
        // hasFailed is tested first, so a merger that reports both failed and completed yields
        // null.
        return when {
            IncrementalImageMerger.hasFailed() -> {
                Log.e(TAG, "增量合并失败")
                null
            }
            !IncrementalImageMerger.isCompleted() -> {
                Log.w(TAG, "增量合并超时")
                null
            }
            else -> IncrementalImageMerger.getCurrentResult()
        }
    }
    
    /**
     * 从文件合并 Bitmap（回退方案）
     * 使用 OpenCV 进行图片拼接
     */
    internal fun mergeBitmapsFromFiles(paths: List<String>): Bitmap? {
        // An empty list returns null without decoding anything, and the caller treats that as a
        // failed merge.
        if (paths.isEmpty()) return null
        
        try {
            // 第一步：加载所有 Bitmap
            val bitmaps = mutableListOf<Bitmap>()
            
            // A file that cannot be decoded is logged and skipped, so the rest are still stitched
            // in their original order; log indices are 1-based.
            paths.forEachIndexed { index, path ->
                val bitmap = BitmapFactory.decodeFile(path)
                if (bitmap != null) {
                    Log.d(TAG, "加载第 ${index + 1}/${paths.size} 张图片: ${bitmap.width}x${bitmap.height}")
                    bitmaps.add(bitmap)
                } else {
                    Log.e(TAG, "加载第 ${index + 1} 张图片失败: $path")
                }
            }
            
            // Every decode failed, so there is nothing to stitch.
            if (bitmaps.isEmpty()) {
                Log.e(TAG, "没有成功加载任何图片")
                return null
            }
            
            // 第二步：使用 OpenCV 拼接图片
            Log.d(TAG, "开始使用 OpenCV 拼接 ${bitmaps.size} 张图片...")
            // All decoded inputs are recycled right after this call, whether or not stitching
            // produced a result.
            val result = ImageStitcher.stitchImages(bitmaps)
            
            // 回收所有输入 Bitmap
            bitmaps.forEach { it.recycle() }
            
            if (result != null) {
                Log.d(TAG, "所有截图合并完成，最终尺寸: ${result.width}x${result.height}")
            } else {
                Log.e(TAG, "图片拼接失败")
            }
            
            // A null result and a caught exception look the same to the caller.
            return result
            
        } catch (e: Exception) {
            Log.e(TAG, "合并失败", e)
            return null
        }
    }
    
    /**
     * 保存合并后的 Bitmap 到文件
     * 压缩品质：60%
     */
    internal fun saveMergedBitmap(bitmap: Bitmap): File? {
        // The memory figure assumes 4 bytes per pixel and is used only in logs; for example,
        // 1080x5400 gives 23,328,000 bytes, about 22.25 MB.
        return try {
            val width = bitmap.width
            val height = bitmap.height
            val estimatedMemoryMB = (width * height * 4) / (1024.0f * 1024.0f)
            
            Log.d(TAG, "========== 合并长图信息 ==========")
            Log.d(TAG, "图片尺寸: ${width}x${height}")
            Log.d(TAG, "预估内存大小: ${String.format("%.2f", estimatedMemoryMB)} MB")
            
            // 保存文件
            val file = File(FileUtils.getFileName(applicationContext))

            // Written as JPEG at quality 60, so alpha is dropped. The destination path comes from
            // FileUtils.getFileName.
            val quality = 60
            Log.d(TAG, "压缩质量: ${quality}%")
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
                out.flush()
            }
            // The media-scanner broadcast with the file URI asks the system to index the new image
            // so it shows up in galleries.
            val scanIntent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
            scanIntent.data = Uri.fromFile(file)
            sendBroadcast(scanIntent)
            // KB uses integer division, and MB is derived from the truncated KB. For example,
            // 2,150,400 bytes gives 2100 KB, about 2.05 MB, or roughly 9.2% of the 22.25 MB
            // estimate.
            val fileSizeKB = file.length() / 1024
            val fileSizeMB = fileSizeKB / 1024f
            Log.d(TAG, "压缩后文件大小: ${fileSizeKB}KB (${String.format("%.2f", fileSizeMB)} MB)")
            
            // 计算压缩率
            val compressionRatio = (fileSizeMB / estimatedMemoryMB) * 100
            Log.d(TAG, "压缩率: ${String.format("%.1f", compressionRatio)}%")
            Log.d(TAG, "图片保存路径: ${file.absolutePath}")
            Log.d(TAG, "==================================")
            
            // Any exception while opening or writing the file returns null, which the caller
            // treats as a save failure.
            file
        } catch (e: Exception) {
            Log.e(TAG, "保存图片失败", e)
            null
        }
    }

    /**
     * 进入图片裁剪模式
     */
    private fun enterEditMode() {
        // Crop mode fits the whole bitmap into the screen width and the screen height minus 100
        // dp, keeping its aspect ratio, and fixes the image and overlay to that size so overlay
        // coordinates can be scaled to pixels.
        isEditMode = true
        Log.d(TAG, "进入编辑模式")
        
        // 禁用 ScrollView 的滚动
        binding.scrollView.isEnabled = false
        
        // 固定图片容器的尺寸
        val bitmap = originalBitmap
        if (bitmap != null) {
            val density = resources.displayMetrics.density
            // For example, at density 3 the reserved strip is 300 px, leaving 2040 px on a 2340 px
            // screen.
            val bottomButtonsHeight = (100 * density).toInt()
            val availableHeight = screenHeight - bottomButtonsHeight
            val availableWidth = screenWidth
            
            val bitmapAspectRatio = bitmap.width.toFloat() / bitmap.height
            val containerAspectRatio = availableWidth.toFloat() / availableHeight
            
            val imageWidth: Int
            val imageHeight: Int
            
            // A bitmap wider in ratio than the area fills its width; otherwise it fills its
            // height. For example, a 1080x5400 bitmap (ratio 0.2) in a 1080x2040 area (about
            // 0.529) gets a height of 2040 and a width of 408, while a 1080x600 bitmap (1.8) gets
            // 1080x600.
            if (bitmapAspectRatio > containerAspectRatio) {
                imageWidth = availableWidth
                imageHeight = (availableWidth / bitmapAspectRatio).toInt()
            } else {
                imageHeight = availableHeight
                imageWidth = (availableHeight * bitmapAspectRatio).toInt()
            }
            
            // Stored for confirmCrop. These values only describe the layout from the latest
            // enterEditMode call.
            Log.d(TAG, "编辑模式图片尺寸: ${imageWidth}x${imageHeight}")
            
            // 保存编辑模式的图片尺寸
            editModeImageWidth = imageWidth
            editModeImageHeight = imageHeight
            
            // 固定 imageContainer 的尺寸
            val containerParams = binding.imageContainer.layoutParams as android.widget.FrameLayout.LayoutParams
            // The casts assume the parents are FrameLayouts; any other parent would throw
            // ClassCastException.
            containerParams.width = imageWidth
            containerParams.height = imageHeight
            containerParams.gravity = android.view.Gravity.CENTER
            binding.imageContainer.layoutParams = containerParams
            
            // 确保 ImageView 填充容器
            val imageParams = binding.ivScreenshot.layoutParams as android.widget.FrameLayout.LayoutParams
            // The ImageView matches the container exactly. Because the aspect ratio was kept,
            // FIT_XY scales uniformly apart from integer truncation.
            imageParams.width = imageWidth
            imageParams.height = imageHeight
            imageParams.gravity = android.view.Gravity.CENTER
            // With adjustViewBounds off, FIT_XY set and the padding cleared, the view's drawing
            // area is exactly the image, so view point (0,0) is bitmap pixel (0,0) after scaling.
            binding.ivScreenshot.layoutParams = imageParams
            
            // 编辑模式下需要关闭 adjustViewBounds，保持固定大小
            binding.ivScreenshot.adjustViewBounds = false
            
            // 使用 FIT_XY，让图片填满固定尺寸
            binding.ivScreenshot.scaleType = ImageView.ScaleType.FIT_XY
            
            // 清除可能存在的 padding
            binding.ivScreenshot.setPadding(0, 0, 0, 0)
            
            // 设置 CropOverlayView 的尺寸
            val overlayParams = binding.cropOverlayView.layoutParams as android.widget.FrameLayout.LayoutParams
            // View 高度包含上下 touchPadding 的扩展区域
            val touchPadding = binding.cropOverlayView.getVerticalTouchPadding()
            // The overlay is as wide as the image but taller by touchPadding above and below,
            // giving extra touch area past the image edges. For example, a padding of 48 px on a
            // 2040 px image gives a 2136 px view.
            overlayParams.width = imageWidth
            overlayParams.height = (2 * touchPadding).toInt() + imageHeight
            overlayParams.gravity = android.view.Gravity.CENTER
            binding.cropOverlayView.layoutParams = overlayParams
            Log.d(TAG, "设置 CropOverlayView 尺寸: 图片=${imageWidth}x${imageHeight}, " +
                "View=${imageWidth}x${overlayParams.height}, touchPadding=$touchPadding")
        }
        
        // 显示裁剪覆盖层
        binding.cropOverlayView.visibility = View.VISIBLE
        
        // 切换按钮显示
        binding.normalButtons.visibility = View.GONE
        // The normal buttons are hidden while the crop controls are shown.
        binding.editButtons.visibility = View.VISIBLE
    }
    
    /**
     * 退出图片裁剪模式
     */
    private fun exitEditMode() {
        // Restores the scrolling layout: width MATCH_PARENT and height WRAP_CONTENT with
        // adjustViewBounds, so the height follows the bitmap's aspect ratio. This is also called
        // after a successful crop, which has already set the new bitmap.
        isEditMode = false
        Log.d(TAG, "退出编辑模式")
        
        // 恢复布局参数
        val containerParams = binding.imageContainer.layoutParams as android.widget.FrameLayout.LayoutParams
        containerParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
        containerParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT
        containerParams.gravity = Gravity.NO_GRAVITY
        binding.imageContainer.layoutParams = containerParams
        
        val imageParams = binding.ivScreenshot.layoutParams as android.widget.FrameLayout.LayoutParams
        imageParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
        imageParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        imageParams.gravity = android.view.Gravity.CENTER
        binding.ivScreenshot.layoutParams = imageParams
        
        // 恢复 adjustViewBounds 为 true
        binding.ivScreenshot.adjustViewBounds = true
        
        // 恢复原始的 scaleType
        originalScaleType?.let {
            // Restores only if a scaleType was captured in initView.
            binding.ivScreenshot.scaleType = it
        }
        
        // 隐藏裁剪覆盖层
        binding.cropOverlayView.visibility = View.GONE
        
        // 恢复按钮显示
        binding.normalButtons.visibility = View.VISIBLE
        // Scrolling is re-enabled only after the layout is back to normal.
        binding.editButtons.visibility = View.GONE
        
        // 恢复 ScrollView 的滚动
        binding.scrollView.isEnabled = true
    }
    
    /**
     * 确认裁剪
     */
    private fun confirmCrop() {
        // Uses the edit-mode display size to scale the overlay rectangle to pixels, clamps it, and
        // cuts a sub-bitmap. The cut is written as JPEG 80 next to imageFile, and only then are
        // the bitmap and file swapped. Any failure before the swap leaves the old state and stays
        // in crop mode.
        val bitmap = originalBitmap
        if (bitmap == null) {
            showToast(this, "图片未加载")
            return
        }
        
        try {
            Log.d(TAG, "开始裁剪图片")
            
            // 获取裁剪框相对于图片的位置
            val cropRectInImage = binding.cropOverlayView.getCropRectRelativeToImage()
            Log.d(TAG, "裁剪框图片坐标: $cropRectInImage")
            
            // 编辑模式下图片的显示尺寸
            Log.d(TAG, "编辑模式图片尺寸: ${editModeImageWidth}x${editModeImageHeight}")
            
            // 计算裁剪因子（相对于编辑模式下的图片尺寸）
            val scaleX = bitmap.width.toFloat() / editModeImageWidth
            val scaleY = bitmap.height.toFloat() / editModeImageHeight
            
            // 计算裁剪参数
            val cropX = (cropRectInImage.left * scaleX).toInt().coerceIn(0, bitmap.width)
            val cropY = (cropRectInImage.top * scaleY).toInt().coerceIn(0, bitmap.height)
            val cropWidth = (cropRectInImage.width() * scaleX).toInt().coerceAtMost(bitmap.width - cropX)
            val cropHeight = (cropRectInImage.height() * scaleY).toInt().coerceAtMost(bitmap.height - cropY)
            
            Log.d(TAG, "裁剪参数: x=$cropX, y=$cropY, width=$cropWidth, height=$cropHeight")
            Log.d(TAG, "原图尺寸: ${bitmap.width}x${bitmap.height}")
            
            // Nothing changes and crop mode stays open, so the user can adjust the rectangle and
            // retry.
            if (cropWidth <= 0 || cropHeight <= 0) {
                Log.e(TAG, "裁剪区域无效")
                showToast(this, "裁剪区域无效")
                return
            }
            
            // 从原图中截取裁剪区域
            val croppedBitmap = Bitmap.createBitmap(bitmap, cropX, cropY, cropWidth, cropHeight)

            // 裁剪结果保存到原图所在目录
            val outputFile = File(imageFile!!.parent, "LongScreenshot_cropped.jpg")
            // The file name is fixed, so each crop overwrites the previous cropped file in that
            // directory.
            FileOutputStream(outputFile).use { out ->
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
                out.flush()
            }
            
            Log.d(TAG, "裁剪完成: ${outputFile.absolutePath}")
            Log.d(TAG, "裁剪后尺寸: ${croppedBitmap.width}x${croppedBitmap.height}")
            Log.d(TAG, "裁剪后文件大小: ${outputFile.length() / 1024}KB")
            
            // 记录旧 Bitmap，稍后延迟回收
            val oldBitmap = originalBitmap
            // The bitmap, file and path are replaced together so that sending, mosaic and further
            // crops all use the cropped result.
            originalBitmap = croppedBitmap
            imageFile = outputFile
            imagePath = outputFile.absolutePath
            
            // 更新 ImageView
            binding.ivScreenshot.setImageBitmap(croppedBitmap)

            // 退出裁剪模式
            exitEditMode()
            // Recycling is delayed 100 ms and posted after the ImageView already shows the new
            // bitmap. The identity check matters because Bitmap.createBitmap can return the source
            // itself when the region covers the whole immutable bitmap, and recycling it would
            // then destroy the shown image.
            binding.ivScreenshot.postDelayed({
                if (oldBitmap != null && oldBitmap !== croppedBitmap) {
                    oldBitmap.recycle()
                    Log.d(TAG, "旧 Bitmap 已回收")
                } else {
                    Log.d(TAG, "跳过回收：旧 Bitmap 与新 Bitmap 是同一对象")
                }
            }, 100)

            // Shown after crop mode has closed, so the normal buttons are back.
            showToast(this, "裁剪成功")
            
        } catch (e: Exception) {
            // Errors from creating the bitmap or writing the file leave the state as it was, and
            // crop mode stays open.
            Log.e(TAG, "裁剪失败", e)
            showToast(this, "裁剪失败: ${e.message}")
        }
    }

    /**
     * 确认并自动跳转到 AI 回复页面
     */
    private fun confirmAndOpenAiReply() {
        // Without a saved file, for example while still loading, the click does nothing.
        try {
            val file = imageFile ?: return
            Log.d(TAG, "准备跳转到 AiReplyActivity，图片路径: ${file.absolutePath}")
            
            val intent = Intent(this, AiReplyActivity::class.java)
            intent.putExtra("extra_screenshot_path", file.absolutePath)
            intent.putExtra("extra_auto_start", true)
            intent.putExtra("extra_long_shot", true)
            // NEW_TASK makes AiReplyActivity start in a task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            
            Log.d(TAG, "已启动 AiReplyActivity")
            // The preview closes right after the start request; a failure to start is caught below
            // and the screen stays open.
            finish()
            
        } catch (e: Exception) {
            Log.e(TAG, "跳转到 AiReplyActivity 失败", e)
            showToast(this, "打开失败: ${e.message}")
        }
    }

    /**
     * The scope is cancelled before the bitmaps are recycled, which stops a pending wait or mosaic
     * save; both fields are then cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
        // 回收 Bitmap
        originalBitmap?.recycle()
        originalBitmap = null
        mosaicWorkingBitmap?.recycle()
        mosaicWorkingBitmap = null
    }

    // ==================== 打码模式 ====================

    /**
     * 进入打码模式
     */
    private fun enterMosaicMode() {
        // Works like crop mode but reserves 56 dp instead of 100 dp and paints on a copy. The copy
        // is ARGB_8888 and mutable so a Canvas can draw on it, and keeping originalBitmap
        // untouched is what lets cancel restore it.
        isMosaicMode = true
        Log.d(TAG, "进入打码模式")

        val bitmap = originalBitmap
        if (bitmap == null) {
            showToast(this, "图片未加载")
            return
        }

        // 创建专用工作 Bitmap，避免直接修改 originalBitmap
        mosaicWorkingBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)

        // 禁用滚动
        binding.scrollView.isEnabled = false

        // 固定图片容器尺寸
        val density = resources.displayMetrics.density
        // For example, at density 3 the strip is 168 px, leaving 2172 px on a 2340 px screen; a
        // 1080x5400 bitmap is then shown at 434x2172.
        val bottomButtonsHeight = (56 * density).toInt()
        val availableHeight = screenHeight - bottomButtonsHeight
        val availableWidth = screenWidth

        val bitmapAspectRatio = bitmap.width.toFloat() / bitmap.height
        val containerAspectRatio = availableWidth.toFloat() / availableHeight

        val imageWidth: Int
        val imageHeight: Int

        // Same fitting rule as crop mode: fill the width if the bitmap is relatively wider,
        // otherwise fill the height.
        if (bitmapAspectRatio > containerAspectRatio) {
            imageWidth = availableWidth
            imageHeight = (availableWidth / bitmapAspectRatio).toInt()
        } else {
            imageHeight = availableHeight
            imageWidth = (availableHeight * bitmapAspectRatio).toInt()
        }

        Log.d(TAG, "打码模式图片尺寸: ${imageWidth}x${imageHeight}")

        // Read by handleMosaicTouch on every touch to scale view coordinates.
        mosaicModeImageWidth = imageWidth
        mosaicModeImageHeight = imageHeight

        // 固定 imageContainer 尺寸
        val containerParams = binding.imageContainer.layoutParams as FrameLayout.LayoutParams
        containerParams.width = imageWidth
        containerParams.height = imageHeight
        containerParams.gravity = Gravity.CENTER
        binding.imageContainer.layoutParams = containerParams

        // 固定 ImageView 尺寸
        val imageParams = binding.ivScreenshot.layoutParams as FrameLayout.LayoutParams
        imageParams.width = imageWidth
        imageParams.height = imageHeight
        imageParams.gravity = Gravity.CENTER
        binding.ivScreenshot.layoutParams = imageParams

        binding.ivScreenshot.adjustViewBounds = false
        binding.ivScreenshot.scaleType = ImageView.ScaleType.FIT_XY
        binding.ivScreenshot.setPadding(0, 0, 0, 0)

        // 设置 MosaicOverlayView 尺寸
        val overlayParams = binding.mosaicOverlayView.layoutParams as FrameLayout.LayoutParams
        // Unlike the crop overlay this one has no touch padding, so its coordinates start at the
        // image's top-left corner.
        overlayParams.width = imageWidth
        overlayParams.height = imageHeight
        overlayParams.gravity = Gravity.CENTER
        binding.mosaicOverlayView.layoutParams = overlayParams

        // 显示 MosaicOverlayView
        binding.mosaicOverlayView.visibility = View.VISIBLE
        // Each touch event is forwarded; handleMosaicTouch draws the same dot whatever the action
        // value is.
        binding.mosaicOverlayView.onMosaicTouch = { x, y, action ->
            handleMosaicTouch(x, y, action)
        }

        // 切换按钮
        binding.normalButtons.visibility = View.GONE
        // The normal buttons are hidden while the mosaic controls are shown.
        binding.mosaicButtons.visibility = View.VISIBLE
    }

    /**
     * 退出打码模式（取消，丢弃更改）
     */
    private fun exitMosaicMode() {
        // The working copy is recycled and the ImageView is reset to originalBitmap in the same
        // main-thread call, so no frame is drawn with the recycled bitmap.
        isMosaicMode = false
        Log.d(TAG, "退出打码模式，丢弃更改")

        // 回收工作 Bitmap，重置 ImageView 为干净的原始 Bitmap
        mosaicWorkingBitmap?.recycle()
        mosaicWorkingBitmap = null
        binding.ivScreenshot.setImageBitmap(originalBitmap)

        // 恢复布局参数（与 exitEditMode 一致）
        val containerParams = binding.imageContainer.layoutParams as FrameLayout.LayoutParams
        containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        containerParams.gravity = Gravity.NO_GRAVITY
        binding.imageContainer.layoutParams = containerParams

        val imageParams = binding.ivScreenshot.layoutParams as FrameLayout.LayoutParams
        imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        imageParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        imageParams.gravity = Gravity.CENTER
        binding.ivScreenshot.layoutParams = imageParams

        binding.ivScreenshot.adjustViewBounds = true
        originalScaleType?.let { binding.ivScreenshot.scaleType = it }

        // 隐藏 MosaicOverlayView
        binding.mosaicOverlayView.visibility = View.GONE
        // Clearing the callback stops late touches from drawing now that there is no working copy.
        binding.mosaicOverlayView.onMosaicTouch = null

        // 切换按钮
        binding.normalButtons.visibility = View.VISIBLE
        binding.mosaicButtons.visibility = View.GONE

        // 恢复滚动
        binding.scrollView.isEnabled = true
    }

    /**
     * 确认打码（保存到文件并退出打码模式）
     */
    private fun confirmMosaic() {
        // Touch input and both buttons are disabled before the IO save, so the copy is not drawn
        // on while it is compressed and cannot be recycled by cancel mid-save. finally re-enables
        // the buttons on every outcome, and a failed save restores touch input while staying in
        // mosaic mode.
        val workingBitmap = mosaicWorkingBitmap
        if (workingBitmap == null) {
            showToast(this, "没有可保存的内容")
            return
        }
        try {
            Log.d(TAG, "保存打码结果")
            binding.mosaicOverlayView.onMosaicTouch = null
            binding.tvMosaicCancel.isEnabled = false
            binding.tvMosaicConfirm.isEnabled = false
            scope.launch {
                try {
                    // The local reference is used because the field is cleared on success.
                    val mosaicFile = withContext(Dispatchers.IO) {
                        saveMosaicBitmap(workingBitmap)
                    }
                    // The working copy is kept, so the user can keep painting and try again.
                    if (mosaicFile == null) {
                        Log.e(TAG, "保存打码图片失败")
                        showToast(this@LongshotPreviewActivity, "保存失败")
                        restoreMosaicTouch()
                        return@launch
                    }
                    Log.d(TAG, "打码完成: ${mosaicFile.absolutePath}")

                    // 用 mosaicWorkingBitmap 替换 originalBitmap（AI 发送/裁剪会使用打码后的图片）
                    val oldBitmap = originalBitmap
                    // The working copy becomes the committed bitmap; the field is cleared so that
                    // neither exitMosaicMode nor onDestroy recycles it through this field.
                    originalBitmap = workingBitmap
                    imageFile = mosaicFile
                    imagePath = mosaicFile.absolutePath
                    mosaicWorkingBitmap = null  // 不要回收，已作为 originalBitmap

                    // 更新 ImageView
                    binding.ivScreenshot.setImageBitmap(workingBitmap)

                    // 恢复布局参数（与 exitMosaicMode 一致）
                    val containerParams = binding.imageContainer.layoutParams as FrameLayout.LayoutParams
                    // Same layout restore as exitMosaicMode, but without recycling anything.
                    containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    containerParams.gravity = Gravity.NO_GRAVITY
                    binding.imageContainer.layoutParams = containerParams

                    val imageParams = binding.ivScreenshot.layoutParams as FrameLayout.LayoutParams
                    imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    imageParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    imageParams.gravity = Gravity.CENTER
                    binding.ivScreenshot.layoutParams = imageParams

                    binding.ivScreenshot.adjustViewBounds = true
                    originalScaleType?.let { binding.ivScreenshot.scaleType = it }

                    // 隐藏 MosaicOverlayView
                    binding.mosaicOverlayView.visibility = View.GONE
                    binding.mosaicOverlayView.onMosaicTouch = null

                    // 切换按钮
                    binding.normalButtons.visibility = View.VISIBLE
                    binding.mosaicButtons.visibility = View.GONE

                    // 恢复滚动
                    binding.scrollView.isEnabled = true
                    // The flag is cleared last; restoreMosaicTouch checks it, but that is only
                    // called on the failure paths.
                    isMosaicMode = false

                    // 延迟回收旧 Bitmap
                    binding.ivScreenshot.postDelayed({
                        // The old bitmap is recycled 100 ms later, after the ImageView has
                        // switched to the painted copy.
                        if (oldBitmap != null && oldBitmap !== workingBitmap) {
                            oldBitmap.recycle()
                            Log.d(TAG, "旧 Bitmap 已回收")
                        } else {
                            Log.d(TAG, "跳过回收：旧 Bitmap 与新 Bitmap 是同一对象")
                        }
                    }, 100)

                    showToast(this@LongshotPreviewActivity, "打码成功")
                } catch (e: Exception) {
                    // A cancel during the save (scope cancelled in onDestroy) also arrives here as
                    // CancellationException.
                    Log.e(TAG, "保存打码结果失败", e)
                    showToast(this@LongshotPreviewActivity, "保存失败: ${e.message}")
                    restoreMosaicTouch()
                } finally {
                    // Runs on success too, when both buttons are already hidden.
                    binding.tvMosaicCancel.isEnabled = true
                    binding.tvMosaicConfirm.isEnabled = true
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "确认打码失败", e)
            showToast(this, "操作失败: ${e.message}")
        }
    }

    /**
     * Reconnects strokes only if mosaic mode is still active with a working copy.
     */
    private fun restoreMosaicTouch() {
        if (isMosaicMode && mosaicWorkingBitmap != null) {
            binding.mosaicOverlayView.onMosaicTouch = { x, y, action ->
                handleMosaicTouch(x, y, action)
            }
        }
    }

    /**
     * 打码笔触处理（不保存文件，只更新显示）
     */
    private fun handleMosaicTouch(viewX: Float, viewY: Float, action: Int) {
        // Strokes go straight into the working bitmap's pixels; there is no undo short of
        // cancelling the whole session.
        val workingBitmap = mosaicWorkingBitmap ?: return

        // brushRadius is in view pixels and is scaled like the touch point.
        val brushRadiusInView = binding.mosaicOverlayView.brushRadius

        // View 坐标 → 工作 Bitmap 像素坐标（缩放）
        val scaleX = workingBitmap.width.toFloat() / mosaicModeImageWidth
        val scaleY = workingBitmap.height.toFloat() / mosaicModeImageHeight
        val bitmapX = viewX * scaleX
        val bitmapY = viewY * scaleY
        // The radius uses the horizontal factor; because the fit keeps the aspect ratio, the two
        // factors differ only by rounding. For example, with 1080x5400 shown at 434x2172, a touch
        // at (100, 500) with radius 20 maps to about (248.8, 1243.1) with radius 49.8.
        val bitmapRadius = brushRadiusInView * scaleX

        // 直接在工作 Bitmap 上绘制黑色圆点
        val canvas = Canvas(workingBitmap)
        // The dot is drawn on the working copy, which the view shows instead of originalBitmap for
        // the whole session.
        canvas.drawCircle(bitmapX, bitmapY, bitmapRadius, blackBrushPaint)

        // 更新 ImageView 显示当前工作 Bitmap
        binding.ivScreenshot.setImageBitmap(workingBitmap)
    }

    /**
     * 保存打码后的图片到文件
     */
    internal fun saveMosaicBitmap(bitmap: Bitmap): File? {
        // Writes JPEG 80 under a fixed name next to imageFile, so each confirmed mosaic overwrites
        // the last one, which may be the very file imageFile points to. A thrown exception,
        // including from the !!, returns null.
        return try {
            val file = File(imageFile!!.parent, "LongScreenshot_mosaic.jpg")
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
                out.flush()
            }
            val scanIntent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
            scanIntent.data = Uri.fromFile(file)
            // The media scanner is asked to pick up the new file, as with the merged image.
            sendBroadcast(scanIntent)
            Log.d(TAG, "打码图片保存成功: ${file.absolutePath}")
            Log.d(TAG, "打码后文件大小: ${file.length() / 1024}KB")
            file
        } catch (e: Exception) {
            Log.e(TAG, "保存打码图片失败", e)
            null
        }
    }

    /**
     * finishAndRemoveTask closes the activity and removes its task from recents; a plain finish is
     * used only if that throws.
     */
    private fun finishAndExit() {
        try {
            Log.d(TAG, "退出预览页面")

            // 使用 finishAndRemoveTask 关闭 Activity 并清除任务记录
            finishAndRemoveTask()

        } catch (e: Exception) {
            Log.e(TAG, "退出失败", e)
            // 降级方案：使用普通 finish
            finish()
        }
    }

    /**
     * The back key takes the same path as the back button.
     */
    override fun onBackPressed() {
        finishAndExit()
    }

    /**
     * Adds nothing to the base window setup.
     */
    override fun initWindow() {
        super.initWindow()
    }
    
    companion object {
        /**
         * The log tag shared by the activity and start.
         */
        private const val TAG = "LongshotPreview"
        
        /**
         * 启动预览页面
         * 从缓存目录读取图片，无需 Intent 传参
         */
        fun start(context: Context) {
            // No extras are passed; the activity gets everything from the merger and the
            // screenshot cache. NEW_TASK allows starting from a non-Activity context, and with
            // CLEAR_TASK the task's existing activities are removed first. Exceptions are logged
            // and swallowed, so the caller gets no failure signal.
            try {
                Log.d(TAG, "准备启动预览页面，从缓存读取图片")
                val intent = Intent(context, LongshotPreviewActivity::class.java).apply {
                    // NEW_TASK 新建任务，CLEAR_TASK 清除任务中之前的 Activity
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                Log.d(TAG, "Intent flags: ${intent.flags}")
                context.startActivity(intent)
                Log.d(TAG, "✓ 预览页面启动请求已发送")
            } catch (e: Exception) {
                Log.e(TAG, "✗ 启动预览页面失败", e)
                e.printStackTrace()
            }
        }
    }
}
