/*
 * Builds one tall screenshot by stitching captured bitmaps pairwise into a running result, either
 * as they arrive (FORWARD, through an unbounded channel) or all at once in reverse order after
 * capture ends (REVERSE, through a list walked from last to first). Callers run start, then
 * addImage for each capture, then finish. finish ends collection and polls volatile flags until
 * the merge completes, fails or times out. A mutex serializes mergeOne so only one stitch touches
 * the running result at a time, and a bitmap passed to addImage or mergeOne is recycled once it is
 * stitched or rejected.
 */
package com.velroto.app.longshot.processor

import android.graphics.Bitmap
import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.opencv.android.OpenCVLoader

/**
 * 增量式图片合并器
 * 在截取过程中边截边合并，最后只需输出结果
 */
object IncrementalImageMerger {
    private const val TAG = "IncrementalMerger"

    // 互斥锁，保证合并串行执行
    private val mutex = Mutex()

    // 合并队列相关
    private var mergeScope: CoroutineScope? = null
    internal var mergeQueue: Channel<Bitmap>? = null

    /**
     * Running stitched bitmap. It starts as the first merged bitmap itself and is replaced, with
     * the old one recycled, after each successful stitch.
     */
    @Volatile private var currentResult: Bitmap? = null

    /**
     * Counts every addImage call, including images that were ignored or failed to enqueue, so it
     * can exceed mergedImages.
     */
    @Volatile private var totalImages = 0

    /**
     * Incremented before stitching, so it counts attempts, including a failed one.
     */
    @Volatile internal var mergedImages = 0

    @Volatile private var isMerging = false

    @Volatile internal var isCompleted = false // 是否已完成合并

    @Volatile internal var hasFailed = false // 是否合并失败

    @Volatile private var mergeMode: MergeMode

    // REVERSE 模式：图片栈
    private var imageStack: MutableList<Bitmap>? = null

    init {
        // Initialize OpenCV
        if (!OpenCVLoader.initDebug()) {
            Log.e(TAG, "OpenCV 初始化失败")
            // Thrown during object initialization, so the first access to the merger fails instead
            // of running without OpenCV.
            throw RuntimeException("OpenCV 初始化失败")
        } else {
            Log.d(TAG, "OpenCV 初始化成功")
        }
        // 默认使用 FORWARD 模式
        mergeMode = MergeMode.FORWARD
    }

    /**
     * 启动后台合并任务
     * @param mode 合并模式
     */
    fun start(mode: MergeMode = MergeMode.FORWARD) {
        Log.d(TAG, "开始新的增量合并会话，模式: $mode")
        // Cancels the previous session and recycles its bitmaps and result, including a bitmap
        // returned earlier by finish, so callers must be done with it before starting again.
        reset()

        mergeMode = mode
        // SupervisorJob keeps one failing child from cancelling the whole scope.
        mergeScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

        when (mode) {
            MergeMode.FORWARD -> {
                Log.d(TAG, "FORWARD 模式：启动边收集边合并")
                mergeQueue = Channel(Channel.UNLIMITED)
                // Only FORWARD starts background work here; REVERSE launches its work from
                // closeQueue.
                mergeScope?.launch(block = IncrementalImageMergerConsumeMergeQueue())
            }
            MergeMode.REVERSE -> {
                Log.d(TAG, "REVERSE 模式：先收集所有图片，稍后按 LIFO 顺序合并")
                imageStack = mutableListOf()
            }
        }
    }

    /**
     * 合并单张图片
     */
    internal suspend fun mergeOne(bitmap: Bitmap) {
        mutex.withLock {
            isMerging = true
            try {
                mergedImages++
                if (currentResult == null) {
                    // No copy is made: the caller's bitmap becomes the base and is recycled when a
                    // stitched result replaces it.
                    currentResult = bitmap // owned bitmap, no copy needed
                    Log.d(TAG, "保存第 $mergedImages 张图片: ${bitmap.width}x${bitmap.height}")
                } else {
                    Log.d(TAG, "开始合并第 $mergedImages 张图片...")
                    val startTime = System.currentTimeMillis()
                    val stitched = ImageStitcher.stitchTwoImages(currentResult!!, bitmap)
                    val elapsed = System.currentTimeMillis() - startTime
                    Log.d(TAG, "合并第 $mergedImages 张耗时: ${elapsed}ms")

                    if (stitched != null) {
                        // The old result is released only after a new stitched bitmap exists, so a
                        // failed stitch leaves the current result intact.
                        currentResult?.recycle() // 必须在 currentResult = stitched 之前
                        currentResult = stitched
                        bitmap.recycle() // top bitmap 已被 stitchTwoImages 读完，安全 recycle
                        Log.d(TAG, "✓ 第 $mergedImages 张合并完成，当前尺寸: ${stitched.width}x${stitched.height}")
                    } else {
                        Log.e(TAG, "✗ 第 $mergedImages 张合并失败")
                        bitmap.recycle() // nothing else to release, safe
                        // Setting the flag ends finish's wait early; the previous result is kept.
                        hasFailed = true // 直接设置，不用 throw
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "合并第 $mergedImages 张时发生异常", e)
                // If stitching throws, the incoming bitmap is dropped and currentResult stays as
                // it was.
                bitmap.recycle() // exception may happen before bitmap was consumed
                hasFailed = true
            } finally {
                isMerging = false
            }
        }
    }

    /**
     * 添加一张新图片到合并队列
     * @param bitmap 新截取的图片
     */
    suspend fun addImage(bitmap: Bitmap) {
        // Not under the mutex; it is counted even if the image is later ignored.
        totalImages++
        Log.d(TAG, "添加第 $totalImages 张图片 (模式: $mergeMode)")

        try {
            when (mergeMode) {
                MergeMode.FORWARD -> {
                    // The elvis branch runs only when there is no queue. Sending to a closed
                    // channel throws instead, and the catch below recycles the bitmap.
                    mergeQueue?.send(bitmap) ?: run {
                        Log.w(TAG, "合并队列未初始化，图片被忽略")
                        bitmap.recycle()
                    }
                }
                MergeMode.REVERSE -> {
                    // add returns a non-null Boolean, so the fallback runs only when the stack is
                    // null.
                    imageStack?.add(bitmap) ?: run {
                        Log.w(TAG, "图片栈未初始化，图片被忽略")
                        bitmap.recycle()
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "添加图片失败", e)
            bitmap.recycle()
        }
    }

    /**
     * 完成截图，关闭收集，等待合并完成
     * @return 合并后的完整截图
     */
    suspend fun finish(): Bitmap? {
        Log.d(TAG, "完成截图，等待合并完成...")
        // Must come first: it lets FORWARD drain and end, or launches the REVERSE merge; otherwise
        // the flags would never change.
        closeQueue()

        // 轮询等待合并完成（最多 60 秒）
        var waitTime = 0
        // 600 polls of 100 ms each give 60 seconds.
        val maxWaitTime = 600 // 60 秒
        while (!isCompleted && !hasFailed && waitTime < maxWaitTime) {
            kotlinx.coroutines.delay(100)
            waitTime++
            if (waitTime % 10 == 0) {
                Log.d(TAG, "等待合并中... ($mergedImages/$totalImages)")
            }
        }

        // Failure is checked before completion, so it wins if both are set. The returned bitmap is
        // the live result, not a copy.
        return when {
            hasFailed -> {
                Log.e(TAG, "合并失败")
                null
            }
            !isCompleted -> {
                Log.w(TAG, "合并超时")
                null
            }
            else -> {
                Log.d(TAG, "✓ 合并完成，返回结果")
                currentResult
            }
        }
    }

    /**
     * 关闭收集：FORWARD 模式关闭合并队列，REVERSE 模式启动倒序合并
     */
    fun closeQueue() {
        Log.d(TAG, "关闭收集，总计 $totalImages 张图片 (模式: $mergeMode)")

        when (mergeMode) {
            MergeMode.FORWARD -> {
                // 关闭 channel，后台合并任务消费完剩余图片后结束
                mergeQueue?.close()
            }
            MergeMode.REVERSE -> {
                // 启动倒序合并任务
                mergeScope?.launch(block = IncrementalImageMergerMergeReverseTask())
            }
        }
    }

    /**
     * REVERSE 模式：按 LIFO 顺序（从栈顶到栈底）依次合并所有图片
     */
    internal suspend fun mergeReverse() {
        Log.d(TAG, "开始 REVERSE 模式的 LIFO 合并，栈中共 ${imageStack?.size ?: 0} 张图片")

        // The field is read once so the null check and the loop use the same list.
        val list = imageStack
        if (list == null) {
            Log.e(TAG, "图片栈未初始化")
            hasFailed = true
            return
        }

        if (list.isEmpty()) {
            Log.w(TAG, "图片栈为空，无需合并")
            isCompleted = true
            return
        }

        try {
            // Walks from last to first: for images A, B, C added in that order, C becomes the
            // base, then B and A are stitched in, and progress logs read 1/3, 2/3 and 3/3.
            for (i in list.size - 1 downTo 0) {
                mergeOne(list[i])
                Log.d(TAG, "LIFO 合并进度: ${list.size - i}/${list.size}")
            }

            // mergeOne has already recycled each input or kept it as the result, so the list is
            // only cleared, not recycled.
            list.clear()
            isCompleted = true
            Log.d(TAG, "✓ REVERSE 模式所有图片合并完成，总计: $mergedImages 张")
        } catch (e: CancellationException) {
            // Rethrown so cancellation from reset stops this task instead of being treated as a
            // merge failure.
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "✗ REVERSE 模式合并过程中发生错误", e)
            hasFailed = true
            // 清理图片栈中的所有图片
            list.forEach { it.recycle() }
            list.clear()
        }
    }

    /**
     * 获取合并进度
     * @return Pair<当前合并到第几张, 总共多少张>
     */
    fun getProgress(): Pair<Int, Int> {
        // Two separate volatile reads, not an atomic snapshot.
        return Pair(mergedImages, totalImages)
    }

    /**
     * 是否正在合并
     */
    fun isMerging(): Boolean {
        return isMerging
    }

    /**
     * 是否已完成合并
     */
    fun isCompleted(): Boolean {
        return isCompleted
    }

    /**
     * 是否合并失败
     */
    fun hasFailed(): Boolean {
        return hasFailed
    }

    /**
     * 获取当前合并结果的副本（任意时刻可调用，不 recycle currentResult）
     */
    fun getCurrentResult(): Bitmap? {
        // A copy, so the caller may recycle it freely; it returns null before the first image
        // arrives and allocates a full bitmap on each call.
        return currentResult?.copy(Bitmap.Config.ARGB_8888, false)
    }

    /**
     * 重置合并器
     */
    fun reset() {
        Log.d(TAG, "重置增量合并器")

        // 取消后台合并任务
        mergeScope?.cancel()
        mergeScope = null

        // 清理队列
        mergeQueue?.close()
        mergeQueue = null

        // 清理图片栈
        imageStack?.forEach { it.recycle() }
        imageStack?.clear()
        imageStack = null

        currentResult?.recycle() // 释放之前的合并结果
        currentResult = null
        totalImages = 0
        mergedImages = 0
        isMerging = false
        isCompleted = false
        hasFailed = false
    }
}
