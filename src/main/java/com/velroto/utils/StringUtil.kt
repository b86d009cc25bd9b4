/*
 * Converts between strings and Base64: UTF-8 round trips, and turning a data-URI image string into
 * a Bitmap on the IO dispatcher after a prefix check.
 */
package com.velroto.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun String?.isBase64(): Boolean {
    this?.let {
        // Only the "data:image/" prefix is checked, and null gives false.
        return this.startsWith("data:image/")
    } ?: kotlin.run {
        return false
    }
}

fun String.toBase64String(): String {
    // DEFAULT wraps the output and ends it with a newline, so "hi" becomes "aGk=\n".
    return Base64.encode(this.toByteArray(Charsets.UTF_8), Base64.DEFAULT).toString(Charsets.UTF_8)
}

fun String.decodeFromBase64(): String {
    return Base64.decode(this.toByteArray(Charsets.UTF_8), Base64.DEFAULT).toString(Charsets.UTF_8)
}

suspend fun String.base64ToBitmap(): Bitmap? {
    if (!this.isBase64()) {
        return null
    } else {
        return withContext(Dispatchers.IO) {
            val matcher = Pattern.compile(",").matcher(this@base64ToBitmap)
            // With no comma, start stays 0 and the whole string is decoded; otherwise the
            // substring begins at the index of the first comma.
            var start = 0
            while (matcher.find()) {
                start = matcher.start()
                break
            }
            val content = this@base64ToBitmap.substring(start)
            val bytes = Base64.decode(content, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }
    }
}

fun Any?.anyString(): String {
    return this?.toString() ?: ""
}
