/*
 * Polls a capture file on the IO dispatcher until it exists, holds at least 20KB and has the same
 * size on two checks in a row, giving up after about three seconds. waitForFile returns the file
 * or null. validateFile is a separate synchronous check on existence, readability and the same
 * size floor.
 */
package com.velroto.app.capture

import android.util.Log
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 截屏文件监视器
 *
 * 轮询检查文件大小，确保在文件完全写入后再执行后续操作
 */
object CaptureFileWatcher {

    private const val TAG = "CaptureFileWatcher"
    private const val MAX_WAIT_TIME_MS = 3000L // 最大等待时间 3秒
    /**
     * Used as 20 * 1024 = 20480 bytes in waitForFile.
     */
    private const val MIN_FILE_SIZE_KB = 20     // 最小文件大小 20KB，小于此值认为文件不完整
    private const val CHECK_INTERVAL_MS = 100L   // 检查间隔 100ms

    /**
     * 等待文件完全写入完成
     *
     * 使用简单的文件大小检查来判断写入是否完成
     *
     * @param filePath 文件路径
     * @return 成功返回文件，失败返回 null
     */
    suspend fun waitForFile(filePath: String): File? = withContext(Dispatchers.IO) {
        val file = File(filePath)
        Log.d(TAG, "开始等待文件: $filePath")

        // Zero means no qualifying size has been recorded yet, so the first reading above the
        // threshold can never count as stable.
        var lastSize = 0L
        var waited = 0L

        // Each pass adds 100ms whatever branch it takes, so there are at most 30 checks. The
        // elapsed time counts only the delays, not the time spent on file IO.
        while (waited < MAX_WAIT_TIME_MS) {
            if (!file.exists()) {
                Log.d(TAG, "文件不存在，继续等待... (${waited}ms)")
                delay(CHECK_INTERVAL_MS)
                waited += CHECK_INTERVAL_MS
                continue
            }

            val currentSize = file.length()
            val sizeKB = currentSize / 1024

            Log.d(TAG, "文件大小: ${sizeKB}KB (${waited}ms)")

            // 文件大小必须大于阈值
            if (currentSize < MIN_FILE_SIZE_KB * 1024) {
                delay(CHECK_INTERVAL_MS)
                waited += CHECK_INTERVAL_MS
                continue
            }

            // 文件大小稳定（连续两次检查大小一致）
            if (currentSize == lastSize && lastSize > 0) {
                // Example: a first reading of 25KB stores lastSize, and if the next reading 100ms
                // later is still 25KB, the file is returned.
                Log.d(TAG, "文件就绪: $filePath, 大小: ${sizeKB}KB")
                return@withContext file
            }

            // A size that changed resets the baseline, so the next check must match this new
            // value.
            lastSize = currentSize
            delay(CHECK_INTERVAL_MS)
            waited += CHECK_INTERVAL_MS
        }

        // 超时，但如果文件存在且大小足够，也返回
        if (file.exists() && file.length() >= MIN_FILE_SIZE_KB * 1024) {
            // Once time runs out, the stability requirement is dropped and only the size floor is
            // applied.
            Log.w(TAG, "文件可能仍在写入，但已超时，返回文件")
            return@withContext file
        }

        Log.e(TAG, "等待文件超时或文件无效")
        null
    }

    /**
     * 验证文件是否可用
     *
     * @param file 文件对象
     * @return true 表示文件可用，false 表示不可用
     */
    fun validateFile(file: File?): Boolean {
        // 1. 文件不存在
        if (file == null || !file.exists()) {
            Log.e(TAG, "文件不存在")
            return false
        }

        // 2. 文件无读取权限
        if (!file.canRead()) {
            Log.e(TAG, "文件无法读取")
            return false
        }

        // 3. 文件太小（可能损坏或者不完整）
        val sizeKB = file.length() / 1024
        // Integer division rounds down, so 20479 bytes becomes 19KB and is rejected, which matches
        // the byte comparison in waitForFile.
        if (sizeKB < MIN_FILE_SIZE_KB) {
            Log.e(TAG, "文件太小: ${sizeKB}KB < ${MIN_FILE_SIZE_KB}KB")
            return false
        }

        Log.d(TAG, "文件验证通过: ${file.absolutePath}, 大小: ${sizeKB}KB")
        return true
    }
}
