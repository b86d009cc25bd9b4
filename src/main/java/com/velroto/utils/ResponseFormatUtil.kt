package com.velroto.utils

import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser

/**
 * 网络日志打印：是 JSON 时格式化后打印
 */
object ResponseFormatUtil {
    private const val TAG = "ResponseFormatUtil"

    fun printJson(msg: String) {
        val text = try {
            GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(msg))
        } catch (e: Exception) {
            msg
        }
        Log.i(TAG, text)
    }
}
