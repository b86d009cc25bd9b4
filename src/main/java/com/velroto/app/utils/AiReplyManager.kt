/*
 * Streams an AI reply for an image over SSE as a flow of parsed data, and lets callers cancel the
 * active request. requestAiReply builds a raw callbackFlow in createSseFlow and passes it to
 * SseStreamParser. That flow decides whether to resend the image from the ApplicationImp
 * picture-sent flag, forwards each SseResult, and closes on "chat_end" or an error. A shared
 * isCancelled flag, set by cancel() through currentCanceller or by awaitClose, makes later
 * callbacks do nothing.
 */
package com.velroto.app.utils

import android.util.Log
import com.velroto.repo.ApplicationImp
import com.velroto.repo.OkHttpSseUtil
import com.velroto.repo.SseResult
import java.io.File
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * AI回复管理器
 * 负责管理SSE连接、图片上传状态和请求取消
 */
class AiReplyManager {

    companion object {
        private const val TAG = "AiReplyManager"
    }

    // 当前SSE请求的取消器
    private var currentCanceller: (() -> Unit)? = null

    /**
     * 请求AI回复（主方法）
     * 自动管理图片上传、SSE连接和数据流式解析
     *
     * @param file 要上传的图片文件
     * @param isLoadMore 是否为加载更多
     * @param isMaster 是否为群聊模式
     * @param isAgain 是否强制重新发送图片
     * @param roleId 角色ID
     * @param isLongShot 长截图标志
     * @return Flow<ParsedSseData> 解析后的SSE数据流
     */
    fun requestAiReply(
        file: File?,
        isLoadMore: Boolean = false,
        isMaster: Boolean = false,
        isAgain: Boolean = false,
        roleId: Int? = 0,
        isLongShot: Boolean = false
    ): Flow<ParsedSseData> {
        // callbackFlow is cold, so the request starts and currentCanceller is set only when the
        // returned flow is collected, and each collection replaces the previous canceller.
        val rawSseFlow = createSseFlow(file, isLoadMore, isMaster, isAgain, roleId, isLongShot)
        return SseStreamParser().parse(rawSseFlow)
    }

    /**
     * 创建SSE数据流
     */
    private fun createSseFlow(
        file: File?,
        isLoadMore: Boolean,
        isMaster: Boolean,
        isAgain: Boolean,
        roleId: Int? = 0,
        isLongShot: Boolean = false
    ): Flow<SseResult> = callbackFlow {
        Log.d(TAG, "开始请求: isLoadMore=$isLoadMore, isMaster=$isMaster, isAgain=$isAgain")

        // 判断是否需要上传新图片
        val fileToSend = if (ApplicationImp.isPictureSent() && !isAgain) {
            Log.i(TAG, "图片已上传，复用服务端缓存")
            // With the picture already sent and isAgain false, a null file goes to the server;
            // isAgain true always sends the given file.
            null  // 复用服务端缓存
        } else {
            Log.i(TAG, "发送新图片: ${file?.absolutePath}")
            file
        }

        // 请求取消标志 - 用于在回调中判断是否需要处理数据
        var isCancelled = false

        // 记录取消器
        currentCanceller = {
            isCancelled = true  // 标记为已取消
            Log.d(TAG, "请求已取消")
        }

        // 发起SSE请求
        OkHttpSseUtil.getAllOrcData(
            "liao/reply_think",
            fileToSend,
            roleId.toString(),
            isLoadMore,
            isMaster,
            isLongShot,
            2,
            { result ->
                // 检查是否已取消 - 如果是，直接忽略数据
                if (isCancelled) {
                    Log.d(TAG, "请求已取消，忽略数据: ${result.type}")
                    // Dropping the result here also skips the chat_start and chat_end handling
                    // below.
                    return@getAllOrcData
                }

                // 发送到Flow
                trySend(result)

                // 处理特殊事件
                when (result.type) {
                    "chat_start" -> {
                        // After this, later calls without isAgain reuse the server copy instead of
                        // uploading again.
                        ApplicationImp.setPictureSent(true)
                        Log.d(TAG, "SSE 开始: requestId=${result.id}")
                    }

                    "chat_end" -> {
                        // Closing the channel ends the flow normally and runs awaitClose.
                        Log.d(TAG, "SSE 结束: requestId=${result.id}")
                        // 服务端已完成，关闭 Flow
                        channel.close()
                    }
                }
            },
            { error ->
                if (!isCancelled) {
                    Log.e(TAG, "SSE 错误: $error")
                    // Wrapping the error in an Exception makes collectors of the flow receive it
                    // as a thrown failure.
                    channel.close(Exception(error))
                }
            },
            { isCancelled }  // 提供取消检查函数，用于在子线程中快速中断
        )

        // Flow 关闭时清理
        awaitClose {
            // Besides silencing callbacks, this flag is what the cancel-check lambda reports to
            // the worker thread.
            isCancelled = true
            currentCanceller = null
            Log.d(TAG, "Flow 已关闭")
        }
    }

    /**
     * 取消当前请求
     */
    fun cancel() {
        // This only sets the shared flag, so later data and errors from that request are ignored.
        currentCanceller?.invoke()
        currentCanceller = null
    }
}
