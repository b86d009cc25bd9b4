package com.velroto.repo

import android.util.Log
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * asyncCall 的回调：不走 EventSource，逐行打印返回的流
 */
class AsyncCallCallback : Callback {

    override fun onFailure(call: Call, e: IOException) {
        Log.e(TAG, "asyncCall onFailure: ${e.message}")
    }

    override fun onResponse(call: Call, response: Response) {
        response.use {
            Log.i(TAG, "asyncCall onResponse: ${it.code}")
            it.body?.source()?.let { source ->
                while (!source.exhausted()) {
                    Log.i(TAG, source.readUtf8Line() ?: break)
                }
            }
        }
    }

    companion object {
        private const val TAG = "AsyncCallCallback"
    }
}
