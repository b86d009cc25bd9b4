package com.velroto.utils

import android.util.Log
import org.json.JSONArray
import org.json.JSONObject

/**
 * 网络日志打印：内容是 JSON 时格式化后输出
 */
object ResponseFormatUtil {
    private const val TAG = "ResponseFormatUtil"

    fun printJson(msg: String) {
        val text = msg.trim()
        val formatted = try {
            when {
                text.startsWith("{") -> JSONObject(text).toString(4)
                text.startsWith("[") -> JSONArray(text).toString(4)
                else -> msg
            }
        } catch (e: Exception) {
            msg
        }
        Log.i(TAG, formatted)
    }
}
