package com.velroto.repo

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener

/**
 * SSE 事件监听：每个事件的 data 是 JSON，用传入的 Gson 解析成 clazz 后按到达顺序回调；
 * 连接失败或非 2xx 响应时回调错误信息
 */
open class SseListener<T>(
    private val tag: String,
    private val gson: Gson,
    private val callback: ((T) -> Unit)?,
    private val error: ((String) -> Unit)?,
    private val clazz: Class<T>
) : EventSourceListener() {

    override fun onOpen(eventSource: EventSource, response: Response) {
        Log.i(tag, "SSE onOpen: ${response.code}")
    }

    override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
        val result = try {
            gson.fromJson(data, clazz)
        } catch (e: JsonSyntaxException) {
            Log.e(tag, "SSE 数据解析失败: $data", e)
            null
        } ?: return
        callback?.invoke(result)
    }

    override fun onClosed(eventSource: EventSource) {
        Log.i(tag, "SSE onClosed")
    }

    override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
        val msg = t?.message ?: response?.let { "${it.code} ${it.message}" } ?: "SSE error"
        Log.e(tag, "SSE onFailure: $msg")
        error?.invoke(msg)
    }
}

// 成功回调
open class SseCallback<T>(private val callback: ((T) -> Unit)?) : (T) -> Unit {
    override fun invoke(result: T) {
        callback?.invoke(result)
    }
}

// 错误回调
open class SseErrorCallback(private val error: ((String) -> Unit)?) : (String) -> Unit {
    override fun invoke(msg: String) {
        error?.invoke(msg)
    }
}

// OkHttpSseUtil 各接口的回调与监听
typealias GetSuggestCallback = SseCallback<SseResult>
typealias GetSuggestErrorCallback = SseErrorCallback
class GetSuggestSseListener(tag: String, gson: Gson, callback: (SseResult) -> Unit, error: (String) -> Unit) :
    SseListener<SseResult>(tag, gson, callback, error, SseResult::class.java)

typealias GetOrcDataCallback = SseCallback<SseResult>
typealias GetOrcDataErrorCallback = SseErrorCallback
class GetOrcDataSseListener(tag: String, gson: Gson, callback: (SseResult) -> Unit, error: (String) -> Unit) :
    SseListener<SseResult>(tag, gson, callback, error, SseResult::class.java)

typealias GetThinkDataCallback = SseCallback<SseResult>
typealias GetThinkDataErrorCallback = SseErrorCallback
class GetThinkDataSseListener(tag: String, gson: Gson, callback: (SseResult) -> Unit, error: (String) -> Unit) :
    SseListener<SseResult>(tag, gson, callback, error, SseResult::class.java)

typealias GetPolishCallback = SseCallback<SseResult>
typealias GetPolishErrorCallback = SseErrorCallback
class GetPolishSseListener(tag: String, gson: Gson, callback: (SseResult) -> Unit, error: (String) -> Unit) :
    SseListener<SseResult>(tag, gson, callback, error, SseResult::class.java)

typealias GetAllOrcDataCallback = SseCallback<SseResult>
typealias GetAllOrcDataErrorCallback = SseErrorCallback
class GetAllOrcDataSseListener(tag: String, gson: Gson, callback: (SseResult) -> Unit, error: (String) -> Unit) :
    SseListener<SseResult>(tag, gson, callback, error, SseResult::class.java)

typealias GetChatTargetCallback = SseCallback<EventSseResult>
typealias GetChatTargetErrorCallback = SseErrorCallback
class GetChatTargetSseListener(tag: String, gson: Gson, callback: (EventSseResult) -> Unit, error: (String) -> Unit) :
    SseListener<EventSseResult>(tag, gson, callback, error, EventSseResult::class.java)

typealias GetChatbotBackCallback = SseCallback<EventSseResult>
typealias GetChatbotBackErrorCallback = SseErrorCallback
class GetChatbotBackSseListener(tag: String, gson: Gson, callback: (EventSseResult) -> Unit, error: (String) -> Unit) :
    SseListener<EventSseResult>(tag, gson, callback, error, EventSseResult::class.java)
