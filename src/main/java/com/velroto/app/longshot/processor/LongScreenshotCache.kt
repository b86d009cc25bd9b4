/*
 * Tracks cropped screenshot entries, each an index, file path and final flag, plus a temp folder
 * under the app's files directory. Reads and cleanup run under one ReentrantLock; reset calls
 * clear while already holding it, then rebuilds the folder. Indices come from a counter that clear
 * sets back to zero.
 */
package com.velroto.app.longshot.processor

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import java.io.File
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import timber.log.Timber

/**
 * 长截图临时文件缓存管理器
 * 
 * 用于存储裁剪后的截图的本地路径。
 */
object LongScreenshotCache {
    
    private const val TEMP_FOLDER_NAME = "temp_cropped"
    private const val TAG = "LongScreenshotCache"
    
    // 存储图片索引和路径的列表
    private val imagePathList = mutableListOf<IndexedImage>()
    /**
     * Must be reentrant: reset locks it and then calls clear, which locks again.
     */
    private val lock = ReentrantLock()
    private var currentIndex = 0
    /**
     * Created lazily by initTempFolder; clear sets it to null so the next reset builds it again.
     */
    private var tempFolder: File? = null
    
    /**
     * 带索引的图片信息
     */
    data class IndexedImage(
        val index: Int,
        val filePath: String,
        val isFinal: Boolean  // 标记是否为最终保留的图片
    )
    
    /**
     * 初始化临时文件夹
     */
    private fun initTempFolder(context: Context): File {
        /**
         * Later calls reuse the cached folder and ignore the passed context.
         */
        if (tempFolder == null) {
            tempFolder = File(context.filesDir, TEMP_FOLDER_NAME)
            if (!tempFolder!!.exists()) {
                tempFolder!!.mkdirs()
                Log.d(TAG, "创建临时文件夹: ${tempFolder!!.absolutePath}")
            }
        }
        return tempFolder!!
    }
    
    /**
     * 分配下一个图片索引（不写入文件）
     * 
     * @param context 上下文
     * @param bitmap 裁剪后的 Bitmap
     * @param isFinal 是否为最终保留的图片
     * @return 分配的索引
     */
    fun saveCroppedImage(context: Context, bitmap: Bitmap, isFinal: Boolean): Int {
        // Post-increment returns the current value then advances, so after clear the first call
        // gives 0 and the next gives 1.
        return currentIndex++
    }
    
    /**
     * 获取所有保存的图片路径，按索引排序
     * 
     * @return 排序后的图片路径列表
     */
    fun getSortedImagePaths(): List<String> {
        lock.lock()
        return try {
            // Sorting a copy under the lock hands callers a snapshot; sortedBy is stable, so equal
            // indices keep insertion order.
            val sortedList = imagePathList.sortedBy { it.index }
            val paths = sortedList.map { it.filePath }
            Log.d(TAG, "获取排序后的截图路径列表，共 ${paths.size} 张")
            paths
        } finally {
            lock.unlock()
        }
    }
    
    /**
     * 获取保存的图片数量
     */
    fun getCount(): Int = lock.withLock { imagePathList.size }
    
    /**
     * 清空缓存（删除所有临时文件）
     */
    fun clear() {
        lock.lock()
        try {
            Log.d(TAG, "清空缓存，删除 ${imagePathList.size} 个临时文件")
            
            imagePathList.forEach { image ->
                try {
                    val file = File(image.filePath)
                    if (file.exists()) {
                        file.delete()
                        Log.d(TAG, "删除临时文件: ${file.name}")
                    }
                } catch (e: Exception) {
                    Timber.tag(TAG).e(e, "删除文件失败: ${image.filePath}")
                }
            }
            
            // 删除空的临时文件夹
            try {
                tempFolder?.let { folder ->
                    if (folder.exists() && folder.listFiles()?.isEmpty() == true) {
                        folder.delete()
                        Log.d(TAG, "删除临时文件夹: ${folder.absolutePath}")
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "删除临时文件夹失败", e)
            }
            
            // Reached whatever the deletions did, so the list and counter restart empty.
            imagePathList.clear()
            currentIndex = 0
            tempFolder = null
        } finally {
            lock.unlock()
        }
    }
    
    /**
     * 重置缓存
     */
    fun reset(context: Context) {
        lock.lock()
        try {
            Log.d(TAG, "重置缓存")
            clear()
            initTempFolder(context)
        } finally {
            lock.unlock()
        }
    }
}
