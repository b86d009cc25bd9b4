package com.velroto.app.longshot.processor

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * 长截图文件工具
 */
object FileUtils {

    /**
     * 长图保存到相册（Pictures 目录）的文件路径，按时间命名
     */
    fun getFileName(context: Context): String {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        dir.mkdirs()
        return File(dir, "LongScreenshot_${System.currentTimeMillis()}.jpg").absolutePath
    }
}
