/*
 * Starts the BDConvert conversion SDK. init attaches a lifecycle callback to the shared config,
 * passes that config to BDConvert.init and then sends the launch event. The callbacks log init
 * success or failure and the result of each event send, and most of them also put their fields
 * into a JSONObject. isInitialized is never changed here. ConversionApplicationImp sets it after
 * init returns and reads it to skip repeat starts.
 */
package com.velroto.report.attribution

import android.app.Activity
import android.content.Context
import android.util.Log
import com.bytedance.ads.convert.BDConvert
import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback
import com.bytedance.ads.convert.config.BDConvertConfig
import org.json.JSONException
import org.json.JSONObject

object ConversionHelper {
    private const val TAG = "巨量混合"
    private const val APP_ID = "YOUR_APP_ID"

    // 标志位，标记SDK是否已初始化
    var isInitialized: Boolean = false

    /**
     * A single config lives for the whole process, and each init call gives it a new callback
     * object before the config reaches BDConvert.init.
     */
    var config: BDConvertConfig = BDConvertConfig()


    fun init(context: Context, activity: Activity) {
        // The callback must be set before the BDConvert.init call below, which takes this config.
        config.setLifecycleCallback(object : BDConvertLifecycleCallback {

            /**
             * @param reason 故障类型原因
             * @param throwable 捕获的异常错误；如没有，将设置为null
             */
            override fun onOtherError(reason: Int, throwable: Throwable?) {
                // throwable may be null here, and the error message then falls back to an empty
                // string.
                Log.e(TAG, "onOtherError: $reason", throwable)
                val json = JSONObject()
                try {
                    json.put("reason", reason)
                    json.put("error_msg", throwable?.message ?: "")
                } catch (e: JSONException) {
                    // A JSONException is rethrown unchecked, so it propagates out of the callback
                    // instead of being logged.
                    throw RuntimeException(e)
                }
            }

            override fun onEventSendFailure(
                eventName: String,
                reason: Int,
                requestId: String,
                throwable: Throwable?
            ) {
                // With eventName "x", reason 3 and requestId "r1", this logs "onEventSendFailure:
                // x-3 r1".
                Log.e(TAG, "onEventSendFailure: $eventName-$reason $requestId", throwable)
                val json = JSONObject()
                try {
                    json.put("event_name", eventName)
                    json.put("reason", reason)
                    json.put("request_id", requestId)
                    json.put("error_msg", throwable?.message ?: "")
                } catch (e: JSONException) {
                    throw RuntimeException(e)
                }
            }

            override fun onInitFailure(reason: Int, throwable: Throwable?) {
                Log.e(TAG, "onInitFailure: $reason", throwable)
                val json = JSONObject()
                try {
                    json.put("reason", reason)
                    json.put("error_msg", throwable?.message ?: "")
                } catch (e: JSONException) {
                    throw RuntimeException(e)
                }
            }

            /**
             * 初始化成功
             */
            override fun onInitSuccess() {
                Log.d(TAG, "onInitSuccess")
            }

            /**
             * 事件上报成功
             * @param eventName 事件名称
             * @param requestId 请求ID
             */
            override fun onEventSendSuccess(
                eventName: String,
                requestId: String
            ) {
                Log.d(TAG, "onEventSendSuccess: $eventName-$requestId")
                val json = JSONObject()
                try {
                    json.put("event_name", eventName)
                    json.put("request_id", requestId)
                } catch (e: JSONException) {
                    throw RuntimeException(e)
                }
            }
        })
        // 初始化上下文
        BDConvert.init(context, config, activity)
        // 发送激活事件
        BDConvert.sendLaunchEvent(context)
    }
}
