/*
 * Measures, formats, deletes and saves files, and registers images and videos with the MediaStore.
 * A directory's size is the recursive sum of its files, and each file's size is read through an
 * input stream. getImageContentValues and getVideoContentValues build the base MediaStore row, and
 * the save functions add columns to it. save2Media branches on API level: from Q it inserts a row
 * and copies the file's bytes through the content resolver, and below Q it inserts a row that
 * points at the file path and asks the media scanner to index it.
 */
package com.velroto.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.DecimalFormat
import kotlin.Unit

/**
 * @describe 文件操作辅助类
 */

//获取文件大小
fun getFileSize(filePath: String): Long {
    // An empty path returns 0 before any File is built, and a path that does not exist also
    // returns 0.
    if (filePath.isEmpty()) {
        return 0L
    }
    val file = File(filePath)
    if (!file.exists()) {
        return 0L
    }

    // Directories are summed recursively through getFileSizes, and anything else is measured by
    // getFileSize(File).
    return if (file.isDirectory) {
        getFileSizes(file)
    } else {
        getFileSize(file)
    }

}

/**
 * 将文件大小转换成可读性好的文字表示
 *
 * @param fileS 文件大小
 * @return 带单位符号的文件大小
 */
fun getFormatFileSizeString(fileS: Long): String {
    // The pattern always prints two decimals, so 500 bytes gives "500.00B".
    val df = DecimalFormat("#.00")

    var fileSizeString: String? = null
    val module = 1024
    if (fileS <= 0) {
        fileSizeString = "0B"
    } else
        if (fileS < module) {// 1KB
            fileSizeString = df.format(fileS.toDouble()) + "B"
        } else if (fileS < module * module) {// 1MB
            fileSizeString = df.format((fileS / module).toDouble()) + "KB"
        } else if (fileS < module * module * module) {// 1GB
            fileSizeString = df.format((fileS / (module * module)).toDouble()) + "MB"
        } else {// 1TB
            // Every size of 1 GB or more is shown in GB, since there is no larger unit.
            fileSizeString = df.format((fileS / (module * module * module)).toDouble()) + "GB"
        }
    return fileSizeString
}

/**
 * 获取文件夹及其子文件大小
 */
fun getFileSizes(file: File): Long {
    var size: Long = 0
    if (file.exists()) {
        // listFiles returns null for an unreadable directory, which then adds 0 instead of
        // failing.
        val files = file.listFiles()
        if (files != null) {
            for (j in files) {
                if (j.isDirectory) {
                    size += getFileSizes(j)
                } else {
                    size += getFileSize(j)
                }
            }
        }
    }
    return size
}

/**
 * 获取文件大小
 */
fun getFileSize(file: File): Long {
    var fileS = 0L
    if (!file.exists()) {
        return fileS
    }
    // The size comes from available() on a newly opened stream, an Int that is widened to Long,
    // and use closes the stream.
    fileS = FileInputStream(file).use { it.available().toLong() }
    return fileS
}

//删除文件夹
fun File.deleteDir(): Boolean {
    if (!exists() || !isDirectory) return false
    // walkBottomUp visits children before their parent, so each directory is already empty when it
    // is deleted; maxDepth(6) stops the walk six levels below this directory.
    walkBottomUp().maxDepth(6).forEach {
        if (it.exists()) {
            it.delete()
        }
    }
    delete()
    // Success means the directory is gone, so any entry beyond the walk depth, or any entry that
    // failed to delete, makes this false.
    return !exists()
}

//删除文件
fun File.deleteFile(): Boolean {
    if (!exists()) return false
    delete()
    return !exists()
}

//保存bit到某个地址里
fun saveBitmap(data: Bitmap, path: String) {
    var fos = FileOutputStream(path)
    // PNG is lossless, so the quality value 100 does not change the output.
    data.compress(Bitmap.CompressFormat.PNG, 100, fos)
    fos.flush()
    fos.close()
}

fun saveBitmapOld(data: Bitmap, path: String) {
    var fos = FileOutputStream(path)
    data.compress(Bitmap.CompressFormat.PNG, 100, fos)
    fos.flush()
    fos.close()
}

//文件根路径 安卓10以上权限私有getExternalStorageDirectory + 包名 + files，Music,Notifications,Ringtones,Movies,Pictures,Podcasts:
fun Context.getRootPath():String{
    // From Q this uses the app-specific external files directory, or "" when that is unavailable;
    // older versions return the shared storage root.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        getExternalFilesDir(null)?.absolutePath ?: ""
    } else {
        Environment.getExternalStorageDirectory().absolutePath
    }
}

//存到media
fun Context.save2Media(file: File, type: String) {
    try {
        Log.i("save2Media", "save2Media: ${file.absolutePath} ")
        // Only the exact string "image/png" selects the image tables, and any other type is
        // treated as a video.
        val values = if (type == "image/png") {
            getImageContentValues(file, System.currentTimeMillis())
        } else {
            getVideoContentValues(file, System.currentTimeMillis())
        }
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
        //高于android10版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Whether shared storage is mounted decides between the external and internal media
            // collection.
            val url: Uri = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                if (type == "image/png") MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            } else {
                if (type == "image/png") MediaStore.Images.Media.INTERNAL_CONTENT_URI else MediaStore.Video.Media.INTERNAL_CONTENT_URI
            }
            if (type == "image/png") {
                values.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM
                )
            } else {
                values.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM
                )
            }


            // The insert creates the entry under DCIM, and the file's bytes are then copied into
            // it; a null uri or a null stream means nothing is copied.
            val uri = contentResolver.insert(url, values)
            if (uri != null) {
                val os = contentResolver.openOutputStream(uri)
                if (os != null) {
                    val inputStream = FileInputStream(file)
                    android.os.FileUtils.copy(inputStream, os)
                    inputStream.close()
                    os.close()
                }
            }
        } else {
            var url: Uri?
            if (type == "image/png") {
                values.put(MediaStore.Images.Media.TITLE, file.name);//标题
                values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name);//显示名称
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");//媒体类型
                values.put(MediaStore.Images.Media.ORIENTATION, 0);//方向
                values.put(MediaStore.Images.Media.DATA, file.absolutePath);//地址
                values.put(MediaStore.Images.Media.SIZE, file.length())//大小
                // Below Q the row points at the existing file through DATA, and no bytes are
                // copied.
                url = contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )
            } else {
                values.put(MediaStore.Video.Media.TITLE, file.name);//标题
                values.put(MediaStore.Video.Media.DISPLAY_NAME, file.name);//显示名称
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");//媒体类型
                values.put(MediaStore.Video.Media.DATA, file.absolutePath);//地址
                values.put(MediaStore.Video.Media.SIZE, file.length())//大小
                url = contentResolver.insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    values
                )
            }
            // The scan broadcast carries the uri from the insert, which is null if the insert
            // failed.
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, url))
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        Log.i("save2Media", "${Unit.toString()}")
    }
}

/**
 * Inserts an image row that points at the file's path and broadcasts a scan for the returned uri,
 * without copying bytes.
 */
fun Context.saveImg2Picture(file: File) {
    val localContentResolver = contentResolver
    val values = getImageContentValues(
        file,
        System.currentTimeMillis()
    )
    val url = localContentResolver.insert(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        values
    )
    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, url))
}

fun Context.saveVideo2Local(file: File) {
    val localContentResolver = contentResolver
    val values = getVideoContentValues(
        file,
        System.currentTimeMillis()
    )
    val url = localContentResolver.insert(
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        values
    )
    // From Q the scan uses MediaScannerConnection with the file path; older versions broadcast the
    // inserted uri.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        MediaScannerConnection.scanFile(this, arrayOf(file.toString()), null,null)
    } else {
        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, url))
    }
}

/**
 * Holds only the MP4 MIME type and the file's absolute path in DATA.
 */
fun getVideoContentValues(paramFile: File, paramLong: Long): ContentValues {
    val localContentValues = ContentValues()
    localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
    localContentValues.put(MediaStore.Video.Media.DATA, paramFile.absolutePath)
    return localContentValues
}

fun getImageContentValues(paramFile: File, paramLong: Long): ContentValues {
    val localContentValues = ContentValues()
    localContentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
    localContentValues.put(MediaStore.Images.Media.DATA, paramFile.absolutePath)
    return localContentValues
}

fun String.getFileExtra(): String {
    // The result keeps its dot and starts at the last dot, so "a.b.png" gives ".png", and a name
    // with no dot gives "".
    return if (this.contains(".")) this.substring(this.lastIndexOf("."), this.length) else ""
}

/**
 * Returning Nothing lets a call stand where a value is expected, such as after ?:.
 */
fun throwFail(msg: String): Nothing {
    throw Exception(msg)
}
