/*
 * Sets up the analytics SDK and push handling, and wraps page and event tracking so each tracked
 * call is also echoed as a text line through sendLogMsg. init configures UMConfigure first, then
 * starts PushManager.
 */
package com.velroto.report

import android.content.Context
import com.velroto.msg.sendLogMsg
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

object ReportManager {
    fun init(context: Context, channel: String) {
        UMConfigure.init(
            context,
            "YOUR_UMENG_APP_KEY",
            channel,
            UMConfigure.DEVICE_TYPE_PHONE,
            "YOUR_UMENG_PUSH_SECRET"
        )

        PushManager.init(context)
    }

    fun onPageStart(tag: String) {
        MobclickAgent.onPageStart(tag)
        sendLogMsg("onPageStart: $tag")
    }

    fun onPageEnd(tag: String) {
        MobclickAgent.onPageEnd(tag)
        sendLogMsg("onPageEnd: $tag")
    }

    fun onEvent(context: Context, tag: String) {
        MobclickAgent.onEvent(context, tag)
        sendLogMsg("onEvent: $tag")
    }

    fun onEventObject(context: Context, tag: String, map: HashMap<String, Any>) {
        MobclickAgent.onEventObject(context, tag, map)
        sendLogMsg("onEvent: $tag,value: ${map.mapToString()}")
    }

    /**
     * Writes entries as (key,value) pairs in HashMap iteration order, with a comma after each
     * pair. For example, {a=1} gives "[(a,1),]" and an empty map gives "[]".
     */
    fun HashMap<String, Any>.mapToString(): String {
        val buffer = StringBuilder("[")

        forEach {
            buffer.append("(${it.key},${it.value}),")
        }

        buffer.append("]")

        return buffer.toString()
    }

    /**
     * Forwarded to the SDK only; unlike the tracking calls, it writes no log line.
     */
    fun onProfileSignIn(uId: String) {
        MobclickAgent.onProfileSignIn(uId)
    }

}
