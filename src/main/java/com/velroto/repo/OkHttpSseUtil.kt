/*
 * Builds and starts streaming POST requests against one fixed API host and hands each response to
 * a listener that routes parsed results or error text to caller lambdas. Every public request
 * method follows the same path. It assembles a JSON or multipart body, wraps it in a Request,
 * builds a fresh client through getSseClient with the stored access token, then connects a
 * RealEventSource or enqueues a plain call. Shared state is read at call time rather than passed
 * in: the session IDs and the default-target flag come from ApplicationImp, and the token and the
 * selected person or group target come from SPHolder.
 */
package com.velroto.repo

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.velroto.base.https.BackendHost
import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.sse.RealEventSource
import okhttp3.sse.EventSource

/**
 * SSE客户端工具类
 * ==========================
 * 
 * 本工具类负责处理所有服务端推送事件（SSE）的EventSource网络请求
 * 
 * 主要功能：
 * 1. 封装OkHttp的SSE实现
 * 2. 统一处理Token认证和请求头
 * 3. 提供不同业务场景的SSE接口调用方法
 * 4. 支持图片上传和流式响应处理
 * 
 * 支持的SSE接口：
 * - 气泡建议：生成各种风格的聊天建议
 * - 润色回复：对现有内容进行风格润色
 * - OCR识别：图片识别和回复生成
 * 
 * 技术特点：
 * - 基于Server-Sent Events实现实时流式响应
 * - 支持HTTP/1.1协议
 */
object OkHttpSseUtil {

    /**
     * 创建SSE专用的OkHttpClient
     *
     * ## 特殊配置
     * - 使用HTTP/1.1协议
     * - 超时时间（读60秒，连接60秒，写60秒）
     * - 支持连接重试
     * - 添加Token拦截器
     *
     * @return 配置好的OkHttpClient实例
     */
    fun getSseClient(
        baseUrl: String,
        token: String? = "",
        language: String = "en-US",
        macStr: String = "",
        versionCode: Long = 0L,
        versionNumber: String = "",
        mid: String = ""
    ): OkHttpClient {
        // The client allows only HTTP/1.1, keeps up to 20 idle connections for 5 minutes, and
        // retries failed connections. The 60-second read timeout counts per read, so a stream that
        // sends nothing for more than 60 seconds fails even while the request is still running.
        // Application interceptors run in the order they are added, so BackendHost sees each
        // request before the TokenInterceptor built from the token, language, macStr, version
        // values and mid.
        return OkHttpClient.Builder()
            .protocols(Collections.singletonList(Protocol.HTTP_1_1))
            .connectionPool(
                ConnectionPool(
                    maxIdleConnections = 20,
                    keepAliveDuration = 5,
                    timeUnit = TimeUnit.MINUTES
                )
            )
            .retryOnConnectionFailure(true)
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(BackendHost)
            .addInterceptor(TokenInterceptor(token, language, macStr, versionCode, versionNumber, mid))
            .build()
    }
    /**
     * Fire-and-forget variant: nothing is returned, and no listener is attached here, so whatever
     * the server sends arrives in AsyncCallCallback as an ordinary response.
     */
    fun asyncCall(path: String, user_input: String, style_ids: String? = null,isLoadMore: Boolean = false) {
        val url = "https://api.chat-helper.example/api/v1/"+path
        // Unlike getSuggest, this body carries no target_id, so the selected chat target is not
        // read for this call.
        val json = JsonObject().apply {
            addProperty("session_id", getSessionId())
            addProperty("user_input", user_input)
            // A null style_ids leaves the key out of the JSON entirely instead of sending it as a
            // null value.
            if (style_ids != null)
                addProperty("style_ids", style_ids)
            addProperty("is_loadmore", isLoadMore)
        }.toString()
        val request = Request.Builder()
            .url(url)
            .post(json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
            .build()
        getSseClient("https://api.chat-helper.example/api/v1/", SPHolder.accessToken).newCall( //不使用EventSources，通过callback返回
            request
        ).enqueue(AsyncCallCallback())
    }
    /**
     * 获取气泡建议
     * 
     * 用于生成各种风格的聊天建议
     * ## 请求参数
     * - session_id: 会话ID
     * - user_input: 用户输入
     * - style_ids: 风格ID列表
     * - is_loadmore: 是否加载更多
     * - target_id: 当前选中的目标ID
     */
    fun getSuggest(path: String, user_input: String, style_ids: String? = null,isLoadMore: Boolean = false,callback: ((SseResult) -> Unit)? = null, error: ((String) -> Unit)? = null){
        // The path is appended to a hard-coded v1 base, so callers pass only the trailing segment,
        // for example "suggest" yields ".../api/v1/suggest".
        val url = "https://api.chat-helper.example/api/v1/"+path
        val json = JsonObject().apply {
            addProperty("session_id", getSessionId())
            addProperty("user_input", user_input)
            if (style_ids != null)
                addProperty("style_ids", style_ids)
            addProperty("is_loadmore", isLoadMore)
            // getTargetId is evaluated when the body is built, so the request uses whichever
            // person or group target is selected at that moment.
            addProperty("target_id", getTargetId())
        }.toString()
        val request = Request.Builder()
            .url(url)
            .post(json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
            .build()
        
        // Each user lambda is wrapped in its own callback object, and the listener receives both
        // wrappers plus a fresh Gson for decoding event data.
        val apiCallback = GetSuggestCallback(callback)
        val apiErrorCallback = GetSuggestErrorCallback(error)
        val eventSourceListener = GetSuggestSseListener("OkHttpSseUtil", com.google.gson.Gson(), apiCallback, apiErrorCallback)
        val eventSource = RealEventSource(request, eventSourceListener)
        // connect starts the call right away on the new client and does not return the
        // EventSource, so callers of this method cannot cancel the stream.
        eventSource.connect(getSseClient("https://api.chat-helper.example/api/v2/",SPHolder.accessToken))
    }

    /**
     * 获取OCR数据（图片识别）
     * 
     * 用于上传图片进行识别和回复建议
     * 
     * ## 请求参数
     * - file: 图片文件
     * - session_id: 会话ID
     * - style_ids: 风格ID列表
     * - is_loadmore: 是否加载更多
     * - target_id: 当前选中的目标ID
     * 
     * @param file 图片文件
     * @param style_ids 风格ID列表
     * @param isLoadMore 是否加载更多
     * @param callback 成功回调
     * @param error 错误回调
     */
    fun getOrcData(path: String,file: File?, style_ids:String? = null,isLoadMore:Boolean = false,callback: ((SseResult) -> Unit)? = null, error: ((String) -> Unit)? = null){
        // The target is read once before the body is built, so both branches send the same
        // target_id value.
        val url = "https://api.chat-helper.example/api/v1/"+path
        val targetId = getTargetId() // 获取当前选中的目标ID

        // The image is attached only on a first request: if isLoadMore is true or file is null, no
        // file part is sent. For example, a load-more call with a file produces only session_id,
        // style_ids, is_loadmore "true" and target_id. A null style_ids is sent as an empty
        // string, because form parts need a non-null value.
        val body = (if (file != null && !isLoadMore) {
            MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.name, file.asRequestBody("image/jpeg".toMediaTypeOrNull()))
                .addFormDataPart("session_id", getSessionId())
                .addFormDataPart("style_ids", style_ids ?: "")
                .addFormDataPart("is_loadmore", isLoadMore.toString())
        } else {
            MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("session_id", getSessionId())
                .addFormDataPart("style_ids", style_ids ?: "")
                .addFormDataPart("is_loadmore", isLoadMore.toString())
        })
            .addFormDataPart("target_id", targetId.toString())
            .build()
        val request = Request.Builder()
            .url(url)
            .post(body)
            .build()
        
        // Same wiring as getSuggest, but with the OCR-specific callback and listener types.
        val apiCallback = GetOrcDataCallback(callback)
        val apiErrorCallback = GetOrcDataErrorCallback(error)
        val eventSourceListener = GetOrcDataSseListener("OkHttpSseUtil", com.google.gson.Gson(), apiCallback, apiErrorCallback)
        val eventSource = RealEventSource(request, eventSourceListener)
        eventSource.connect(getSseClient("https://api.chat-helper.example/api/v2/",SPHolder.accessToken))
    }

    /**
     * 获取思考数据
     *
     * ## 请求参数
     * - file: 图片文件（仅在不复用上次文件时上传）
     * - session_id: 会话ID
     * - target_id: 当前选中的目标ID
     *
     * @param file 图片文件
     * @param userSameFile 为true时不上传文件
     * @param callback 成功回调
     * @param error 错误回调
     */
    fun getThinkData(path: String, file: File?, userSameFile: Boolean = true, callback: ((SseResult) -> Unit)? = null, error: ((String) -> Unit)? = null){
        // This call also goes to the v1 base and takes a multipart body.
        val url = "https://api.chat-helper.example/api/v1/"+path
        val targetId = getTargetId() // 获取当前选中的目标ID

        // userSameFile defaults to true, so a file is uploaded only when the caller passes false
        // together with a non-null file. Otherwise the form holds just session_id and target_id.
        val body = (if (file != null && !userSameFile) {
            MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.name, file.asRequestBody("image/jpeg".toMediaTypeOrNull()))
                .addFormDataPart("session_id", getSessionId())
        } else {
            MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("session_id", getSessionId())
        })
            .addFormDataPart("target_id", targetId.toString())
            .build()
        val request = Request.Builder()
            .url(url)
            .post(body)
            .build()
        
        // Results are delivered through GetThinkData wrappers around the caller's lambdas, and the
        // stream starts immediately.
        val apiCallback = GetThinkDataCallback(callback)
        val apiErrorCallback = GetThinkDataErrorCallback(error)
        val eventSourceListener = GetThinkDataSseListener("OkHttpSseUtil", com.google.gson.Gson(), apiCallback, apiErrorCallback)
        val eventSource = RealEventSource(request, eventSourceListener)
        eventSource.connect(getSseClient("https://api.chat-helper.example/api/v2/",SPHolder.accessToken))
    }

    /**
     * 获取润色回复
     * 
     * 用于对现有内容进行风格润色
     * 
     * ## 请求参数
     * - session_id: 会话ID
     * - user_input: 要润色的内容
     * - role_id: 角色ID
     * - is_loadmore: 是否加载更多
     * 
     * @param user_input 要润色的文本
     * @param role_id 角色ID
     * @param callback 成功回调
     * @param error 错误回调
     */
    fun getPolish(path: String, user_input: String, role_id: Int? = null, isLoadMore: Boolean = false, callback: ((SseResult) -> Unit)? = null, error: ((String) -> Unit)? = null, isCancelled: (() -> Boolean)? = null){
        // Unlike getSuggest, polish requests go to the v2 base.
        val url = "https://api.chat-helper.example/api/v2/"+path
        
        Log.i("OkHttpSseUtil", "📤 润色API调用 - path: $path, role_id: $role_id, isLoadMore: $isLoadMore")

        // role_id is added as a JSON number and is left out when null. is_loadmore is always
        // present as a boolean.
        val json = JsonObject().apply {
            addProperty("session_id", getSessionId())
            addProperty("user_input", user_input)
            if (role_id != null)
                addProperty("role_id", role_id)
            addProperty("is_loadmore", isLoadMore)
        }.toString()
        val request = Request.Builder()
            .url(url)
            .post(json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
            .build()
        
        // The isCancelled parameter is not passed to any of these objects, so it has no effect on
        // this request.
        val apiCallback = GetPolishCallback(callback)
        val apiErrorCallback = GetPolishErrorCallback(error)
        val eventSourceListener = GetPolishSseListener("OkHttpSseUtil", com.google.gson.Gson(), apiCallback, apiErrorCallback)
        val eventSource = RealEventSource(request, eventSourceListener)
        eventSource.connect(getSseClient("https://api.chat-helper.example/api/v2/",SPHolder.accessToken))
    }

    /**
     * 获取聊天对象
     * 只提交非空的字段
     */
    fun getChatTarget(path: String, session_id:String, user_input: String? = null, target_name: String? = null, profile_type: String? = null, profile_platform: String? = null, person_gender: String? = null, person_birth_year: Int? = null, person_birth_month_day: String? = null, person_mbti_type: String? = null, group_purpose: String? = null, callback: ((EventSseResult) -> Unit)? = null, error: ((String) -> Unit)? = null){
        // Only session_id is mandatory. It comes from the argument rather than from getSessionId,
        // so the caller decides which session the target belongs to.
        val url = "https://api.chat-helper.example/api/v2/" + path
        // Each optional field is added only when non-null, so an empty string is still sent while
        // a null is omitted. For example, target_name = "" produces "target_name":"", and
        // target_name = null produces no key.
        val json = JsonObject().apply {
            addProperty("session_id", session_id)
            if (user_input != null) addProperty("user_input", user_input)
            if (target_name != null) addProperty("target_name", target_name)
            if (profile_type != null) addProperty("profile_type", profile_type)
            if (profile_platform != null) addProperty("profile_platform", profile_platform)
            if (person_gender != null) addProperty("person_gender", person_gender)
            if (person_birth_year != null) addProperty("person_birth_year", person_birth_year)
            if (person_birth_month_day != null) addProperty("person_birth_month_day", person_birth_month_day)
            if (person_mbti_type != null) addProperty("person_mbti_type", person_mbti_type)
            if (group_purpose != null) addProperty("group_purpose", group_purpose)
        }.toString()
        val request = Request.Builder()
            .url(url)
            .post(json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
            .build()
        val apiCallback = GetChatTargetCallback(callback)
        val apiErrorCallback = GetChatTargetErrorCallback(error)
        val eventSourceListener = GetChatTargetSseListener("OkHttpSseUtil", com.google.gson.Gson(), apiCallback, apiErrorCallback)
        val eventSource = RealEventSource(request, eventSourceListener)
        eventSource.connect(getSseClient("https://api.chat-helper.example/api/v2/",SPHolder.accessToken))
    }

    /**
     * 获取聊天机器人回复（支持SSE流式响应）
     */
    fun getChatbotBack(path: String, files: List<File>?, emotion_master_id: String? = null, url: String? = null, user_input: String, callback: ((EventSseResult) -> Unit)? = null, error: ((String) -> Unit)? = null): EventSource {
        // The variable is named httpurl because the url parameter is a separate form field sent in
        // the body, not the request address.
        val httpurl = "https://api.chat-helper.example/api/v2/"+path

        // 使用Multipart格式支持图片上传
        val bodyBuilder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
        
        // 添加基础字段
        bodyBuilder.addFormDataPart("session_id", getChatbotSessionId())
        // Missing emotion_master_id and url are sent as empty strings, so these parts always
        // appear in the form.
        bodyBuilder.addFormDataPart("emotion_master_id", emotion_master_id ?: "")
        bodyBuilder.addFormDataPart("user_input", user_input)
        // Each file in the list becomes its own part named "file", in list order and typed as
        // JPEG. A null or empty list adds no file parts.
        bodyBuilder.addFormDataPart("url", url ?: "")
        
        // 添加文件，每个文件定义为新的表单部分
        files?.let { fileList ->
            fileList.forEach { file ->
                bodyBuilder.addFormDataPart("file", file.name, file.asRequestBody("image/jpeg".toMediaTypeOrNull()))
            }
        }
        
        // Parts are serialized in the order they were added: session_id, emotion_master_id,
        // user_input, url, then any files.
        val multipartBody = bodyBuilder.build()
        val request = Request.Builder()
            .url(httpurl)
            .post(multipartBody)
            .build()
        val apiCallback = GetChatbotBackCallback(callback)
        val apiErrorCallback = GetChatbotBackErrorCallback(error)
        val eventSourceListener = GetChatbotBackSseListener("OkHttpSseUtil", com.google.gson.Gson(), apiCallback, apiErrorCallback)
        val eventSource = RealEventSource(request, eventSourceListener)
        eventSource.connect(getSseClient("https://api.chat-helper.example/api/v2/",SPHolder.accessToken))
        // This is the only request method that returns its EventSource, which lets the caller
        // cancel an in-flight chatbot stream.
        return eventSource
    }

    /**
     * 获取目标ID（根据类型和选择情况）
     * 
     * 逻辑：
     * 1. 如果useDefault为-1或-2，直接返回useDefault
     * 2. 如果当前目标是单聊，返回单聊目标的target_id
     * 3. 否则返回群聊目标的target_id
     * 
     * @return 选中的目标ID，没有对应目标时返回0
     */
    @get:JvmName("targetIdValue")
    val targetId: Int
        get() = getTargetId()

    fun getTargetId(): Int {
        // The values -1 and -2 bypass target selection entirely. For example, useDefault = -2
        // returns -2 even when a person target is stored.
        if (ApplicationImp.useDefault == -1 || ApplicationImp.useDefault == -2) {
            Log.i("OkHttpSseUtil", "getTargetId,default > ${ApplicationImp.useDefault}")
            return ApplicationImp.useDefault
        }
        
        // Only an explicit true selects the person branch, so a null flag falls through to the
        // group target. Either branch yields 0 when its target is missing.
        return if (SPHolder.currentTargetIsPerson == true) {
            // 返回单聊的target_id
            val target = SPHolder.currentPersonTarget
            
            if (target != null) {
                Log.i("OkHttpSseUtil", "getTargetId,$target")
                target.target_id
            } else {
                Log.i("OkHttpSseUtil", "person 0")
                0 // 没有单聊则返回0
            }
        } else {
            val target = SPHolder.currentGroupTarget
            if (target != null) {
                Log.i("OkHttpSseUtil", "getTargetId group,$target")
                target.target_id
            } else {
                Log.i("OkHttpSseUtil", "group 0")
                0 // 没有群聊则返回0
            }
        }
    }

    /**
     * 获取所有OCR数据（图片识别）
     *
     * 用于上传图片进行识别和回复建议
     *
     * ## 请求参数
     * - file: 图片文件
     * - session_id: 会话ID
     * - role_id: 风格ID列表
     * - is_loadmore: 是否加载更多
     * - master_model: 是否大师模型
     *
     * @param file 图片文件
     * @param role_id 风格ID列表
     * @param isLoadMore 是否加载更多
     * @param isMaster 是否大师模型
     * @param callback 成功回调
     * @param error 错误回调
     */
    fun getAllOrcData(path: String, file: File?, role_id: String? = null, isLoadMore: Boolean = false, isMaster: Boolean = false, isLongShot:Boolean = false, source: Int = 1, callback: ((SseResult) -> Unit)? = null, error: ((String) -> Unit)? = null, isCancelled: (() -> Boolean)? = null) {
        // Same upload rules as getOrcData, but on the v2 base, with role_id in place of style_ids
        // and extra master_model, is_long_image and source parts.
        val url = "https://api.chat-helper.example/api/v2/"+path

        Log.i("OkHttpSseUtil", "📤 识图API调用 - path: $path, style_ids: $role_id, isMaster: $isMaster, isLoadMore: $isLoadMore")

        Log.i("getAllOrcData", "📤 识图API调用 - path: $path, style_ids: $role_id, isMaster: $isMaster, isLoadMore: $isLoadMore,file: $file")
        // The target is resolved before the body so that both branches append the same target_id
        // as the last part.
        val targetId = getTargetId() // 获取当前选中的目标ID
        // A missing role_id is sent as "0" rather than as an empty string. Booleans are sent as
        // "true" or "false", and source as its decimal text, e.g. the default 1 becomes "1".
        val body = (if (file != null && !isLoadMore) {
            MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.name, file.asRequestBody("image/jpeg".toMediaTypeOrNull()))
                .addFormDataPart("session_id", getSessionId())
                .addFormDataPart("role_id", role_id ?: "0")
                .addFormDataPart("master_model", isMaster.toString())
                .addFormDataPart("is_loadmore", isLoadMore.toString())
                .addFormDataPart("is_long_image", isLongShot.toString())
                .addFormDataPart("source", source.toString())
        } else {
            // This branch lists is_loadmore before master_model, the reverse of the upload branch.
            // Form fields are read by name, so this order does not change their meaning.
            MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("session_id", getSessionId())
                .addFormDataPart("role_id", role_id ?: "0")
                .addFormDataPart("is_loadmore", isLoadMore.toString())
                .addFormDataPart("master_model", isMaster.toString())
                .addFormDataPart("is_long_image", isLongShot.toString())
                .addFormDataPart("source", source.toString())
        })
            .addFormDataPart("target_id", targetId.toString())
            .build()
        val request = Request.Builder()
            .url(url)
            .post(body)
        .build()

        // As with getPolish, isCancelled is accepted but never passed to the listener or the
        // request.
        val apiCallback = GetAllOrcDataCallback(callback)
        val apiErrorCallback = GetAllOrcDataErrorCallback(error)
        val eventSourceListener = GetAllOrcDataSseListener("OkHttpSseUtil", com.google.gson.Gson(), apiCallback, apiErrorCallback)
        val eventSource = RealEventSource(request, eventSourceListener)
        eventSource.connect(getSseClient("https://api.chat-helper.example/api/v2/",SPHolder.accessToken))
    }

    /**
     * 通用SSE请求处理器
     * 
     * @param request OkHttp请求对象
     * @param callback 成功回调函数，接收解析后的T对象
     * @param error 错误回调函数，接收错误消息字符串
     */
    inline fun <reified T> sseHandler(request: Request, noinline callback: ((T) -> Unit)? = null, noinline error: ((String) -> Unit)? = null){
        // T must be reified so that T::class.java can be passed on at runtime. The listener stores
        // both lambdas, which is why they must be noinline in an inline function.
        val com = Gson()
        // SseListener receives the target class, so the decoded event type is chosen by the
        // caller's T instead of a dedicated listener class.
        val eventSourceListener = SseListener("OkHttpSseUtil",com,callback,error,T::class.java)
        val eventSource = RealEventSource(request, eventSourceListener)
        eventSource.connect(getSseClient("https://api.chat-helper.example/api/v2/",SPHolder.accessToken))
        
    }

    
    /**
     * 获取会话ID（带默认值保护）
     *
     * @return 会话ID字符串，如果为null则返回空字符串
     */
    fun getSessionId(): String {
        // A null session ID becomes an empty string, so form parts and JSON fields always receive
        // a string value.
        return ApplicationImp.sessionId ?: ""
    }

    /**
     * The chatbot uses its own session ID, separate from the one the other requests use, with the
     * same null-to-empty fallback.
     */
    fun getChatbotSessionId(): String {
        return ApplicationImp.chatbotSessionId ?: ""
    }
}
