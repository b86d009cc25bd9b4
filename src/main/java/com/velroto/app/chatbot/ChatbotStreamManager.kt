/*
 * A process-wide singleton runs chatbot streaming replies. startStream dedups and sorts a
 * session's messages into a StreamState, registers it in activeStreams under the session id, and
 * opens an SSE request whose handlers pass events back to handleSseEvent. handleSseEvent looks the
 * state up by session id and, depending on the event type, creates a thinking message, appends
 * tokens to the last message, attaches suggested questions, marks an error, or finishes the reply.
 * Database saves run as coroutines on the IO dispatcher. The flags and pendingSaveJob in each
 * StreamState are shared across events: chat_end schedules a delayed save, and a later
 * suggested_questions event cancels it and saves at once.
 */
package com.velroto.app.chatbot

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.velroto.app.chatbot.db.ChatRepository
import com.velroto.repo.EventSseResult
import com.velroto.repo.OkHttpSseUtil
import okhttp3.sse.EventSource
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 全局单例管理器，负责管理所有 Chatbot 流式请求的生命周期和消息状态
 * 
 * 使用 Map<sessionId, StreamState> 在内存中持有当前正在加载的会话消息列表，
 * 收到 SSE 事件时根据 sessionId 找到对应的 StreamState 进行更新。
 */
object ChatbotStreamManager {
    private const val TAG = "ChatbotStreamManager"
    
    // 协程作用域，生命周期跟进程一样长，不受 Activity 影响
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    
    /**
     * Per-session mutable record shared by the event handlers and the save coroutines. The code
     * keeps currentMessage as the last element of messages, because the token, error and end paths
     * write their copies to messages.lastIndex.
     */
    data class StreamState(
        val sessionId: String,
        val requestId: String?,
        var currentMessage: Message?, // 当前正在生成的 AI 消息
        val messages: MutableList<Message>, // 该会话当前的完整消息列表（已在其中更新）
        val sseResults: MutableList<EventSseResult>, // 待处理的 token 队列
        var isProcessing: Boolean = false, // 是否正在处理 SSE 事件（防止重复处理）
        var isStreamingReply: Boolean = false, // 是否正在流式回复（用于 token 输出控制）
        var isSaving: Boolean = false, // 是否正在保存（防止并发保存）
        var hasSavedToDb: Boolean = false, // 是否已经保存到数据库（防止重复保存）
        var pendingSaveJob: Job? = null, // 待延迟执行的保存任务（用于 chat_end 延迟保存）
        var eventSource: EventSource? = null // 该请求的 SSE 连接（被新请求替换时取消）
    )
    
    // 存储所有活跃的会话流式状态：Map<sessionId, StreamState>
    internal val activeStreams = mutableMapOf<String, StreamState>()
    
    // 会话更新事件 LiveData
    internal val _sessionUpdateEvent = MutableLiveData<String>()
    /**
     * Read-only view of _sessionUpdateEvent for observers outside the manager.
     */
    val sessionUpdateEvent: LiveData<String>
        get() = _sessionUpdateEvent
    
    /**
     * 开始一个新的对话请求
     * @param sessionId 会话ID
     * @param files 图片文件列表
     * @param emotion_master_id 情感大师ID
     * @param user_input 用户输入文本
     * @param allMessages 当前会话的所有消息列表（包含历史消息）
     * @param chatRepository Repository 实例
     * @param onEvent 可选的事件回调
     */
    fun startStream(
        sessionId: String,
        files: List<File>?,
        emotion_master_id: String,
        user_input: String,
        allMessages: List<Message>,
        chatRepository: ChatRepository,
        onEvent: ((com.velroto.repo.EventSseResult) -> Unit)? = null
    ) {
        android.util.Log.i(TAG, "=== 开始流式请求 ===")
        android.util.Log.i(TAG, "sessionId: $sessionId")
        android.util.Log.i(TAG, "emotion_master_id: $emotion_master_id")
        android.util.Log.i(TAG, "user_input: $user_input")
        android.util.Log.i(TAG, "files: ${files?.mapIndexed { index, file -> "[$index] ${file.absolutePath} (${file.length()} bytes)" }?.joinToString(", ") ?: "null"}")
        android.util.Log.i(TAG, "当前所有消息数: ${allMessages.size}")
        
        // 1. 确保 sessionId 已确定
        if (sessionId.isEmpty()) {
            android.util.Log.e(TAG, "错误：sessionId为空，无法发送消息")
            return
        }
        
        // 2. 验证文件存在
        files?.forEach { file ->
            if (!file.exists()) {
                android.util.Log.e(TAG, "错误：图片文件不存在: ${file.absolutePath}")
                return
            }
        }
        
        // 3. 如果该会话已有活跃的流，先完成旧的并取消它的延迟保存（防止重复请求）
        val existingState = activeStreams[sessionId]
        // completeStream only acts if the old state is still processing. Cancelling pendingSaveJob
        // afterwards also stops a delayed chat_end save that the old reply had already scheduled.
        if (existingState != null) {
            android.util.Log.w(TAG, "会话 $sessionId 已有活跃的流式请求，先完成旧请求")
            completeStream(existingState, chatRepository)
            existingState.pendingSaveJob?.cancel()
        }
        
        // 4. 消息去重：使用 text + timestamp + isFromUser 作为唯一标识
        val seenKeys = mutableSetOf<String>()
        // Keeps the first message for each text_timestamp_isFromUser key. For example, two user
        // messages "hi" at timestamp 100 collapse to one, while an AI "hi" at 100 is kept because
        // its key differs. The survivors are then sorted with the comparator.
        val deduplicatedMessages = allMessages.filter { message ->
            val key = "${message.text}_${message.timestamp}_${message.isFromUser}"
            if (seenKeys.add(key)) {
                true
            } else {
                false
            }
        }.sortedWith(ChatbotStreamManagerMessageTimestampComparator<Message>()) // 去重后排序
        
        if (allMessages.size != deduplicatedMessages.size) {
            android.util.Log.w(TAG, "传入的消息有重复: ${allMessages.size} -> ${deduplicatedMessages.size}")
        }
        
        // 5. 创建流状态
        val streamState = StreamState(
            sessionId = sessionId,
            requestId = null,
            currentMessage = null,
            messages = deduplicatedMessages.toMutableList(),
            sseResults = mutableListOf() // 初始化 token 队列
        )
        // Overwriting the map entry means handleSseEvent and getStreamState resolve this session
        // id to the new state from now on.
        activeStreams[sessionId] = streamState
        // 新状态登记后再断开旧连接：旧流的失败回调据此认出自己已被替换
        existingState?.eventSource?.cancel()
        android.util.Log.i(TAG, "StreamState 已创建，包含 ${streamState.messages.size} 条消息（已去重）")
        
        // 6. 发起网络请求
        android.util.Log.i(TAG, "调用 OkHttpSseUtil.getChatbotBack 发送请求...")
        // The returned EventSource is stored so that a later startStream for the same session can
        // cancel this connection. Both handlers receive this exact state object along with the
        // session id.
        streamState.eventSource = OkHttpSseUtil.getChatbotBack(
            path = "chatbot/chat/stream",
            files = files,
            emotion_master_id = emotion_master_id,
            user_input = user_input,
            callback = ChatbotStreamManagerSseEventHandler(sessionId, streamState, chatRepository, onEvent),
            error = ChatbotStreamManagerStreamErrorHandler(sessionId, streamState, chatRepository)
        )
        android.util.Log.i(TAG, "=== 流式请求已启动 ===")
    }
    
    /**
     * 处理 SSE 事件的核心逻辑
     */
    internal fun handleSseEvent(
        sessionId: String,
        result: com.velroto.repo.EventSseResult,
        chatRepository: ChatRepository
    ) {
        // Events for a session with no registered state are dropped.
        val state = activeStreams[sessionId] ?: return
        
        when (result.event_type) {
            "chat_start" -> {
                // 已在处理中时忽略额外的 chat_start 事件
                if (state.isProcessing) {
                    android.util.Log.w(TAG, "忽略额外的 chat_start - sessionId: $sessionId")
                    return
                }
                state.isProcessing = true
                
                // 创建初始的 AI Thinking 消息
                // 检查是否已存在思考消息，避免重复
                val lastMessage = state.messages.lastOrNull()
                // A thinking AI message at the end of the list is reused and only gets the new
                // messageId. Otherwise a new one is appended: for example, if the list ends with
                // the user's message, an empty thinking message is added after it.
                if (lastMessage == null || lastMessage.isFromUser || !lastMessage.isThinking) {
                    // 创建新的思考消息
                    state.currentMessage = Message("", false, isThinking = true, thinkingText = "", messageId = result.id)
                    state.messages.add(state.currentMessage!!)
                    android.util.Log.i(TAG, "chat_start - 创建新的思考消息 messageId: ${result.id}")
                } else {
                    // 已存在思考消息，更新其信息
                    val updatedMessage = lastMessage.copy(messageId = result.id)
                    state.messages[state.messages.lastIndex] = updatedMessage
                    state.currentMessage = updatedMessage
                    android.util.Log.i(TAG, "chat_start - 更新已存在的思考消息 messageId: ${result.id}")
                }
                
                android.util.Log.i(TAG, "chat_start - sessionId: $sessionId, requestId: ${result.id}, 当前消息总数: ${state.messages.size}")
            }
            
            "chat_token" -> {
                // Tokens with null content are ignored and leave isStreamingReply unchanged.
                if (result.content != null) {
                    state.isStreamingReply = true
                    // 放入队列并立即处理
                    state.sseResults.add(result)
                    // Because each token is processed as soon as it is queued, the queue normally
                    // holds at most one entry here.
                    processTokenUpdate(state)
                }
            }
            
            "suggested_questions" -> {
                // 处理建议问题事件，解析后绑定到当前AI消息
                android.util.Log.i(TAG, "handleSseEvent - 收到 suggested_questions, sessionId=$sessionId, content=${result.content?.take(100)}")
                val content = result.content ?: return
                // Splits on "||", trims the pieces and drops blanks. For example, "A || B ||  "
                // yields ["A", "B"].
                val questions = content.split("||").map { it.trim() }.filter { it.isNotEmpty() }
                
                if (questions.isEmpty()) {
                    android.util.Log.w(TAG, "handleSseEvent - suggested_questions 解析结果为空，忽略")
                    return
                }
                
                // 优先使用 currentMessage，否则从 state.messages 中找最后一条AI消息绑定建议问题
                var targetMessageForQuestions: Message? = null
                val currentMsg = state.currentMessage
                
                // The copy is matched back into the list by messageId, or by the same timestamp on
                // a non-user message. The last match wins, so the copy replaces the most recent
                // matching entry.
                if (currentMsg != null && !currentMsg.isFromUser) {
                    // 使用 currentMessage，并在 state.messages 中找到对应位置更新
                    val updatedMsg = currentMsg.copy(suggestedQuestions = questions)
                    targetMessageForQuestions = updatedMsg
                    // 从后往前遍历，找到对应的 AI 消息位置
                    val messageIndex = state.messages.indexOfLast { msg ->
                        msg.messageId == currentMsg.messageId || 
                        (msg.timestamp == currentMsg.timestamp && !msg.isFromUser)
                    }
                    if (messageIndex >= 0) {
                        state.messages[messageIndex] = updatedMsg
                        android.util.Log.i(TAG, "通过 currentMessage 更新了 state.messages[$messageIndex]")
                    } else {
                        android.util.Log.w(TAG, "未找到 currentMessage 在 messages 列表中的位置")
                    }
                } else {
                    // currentMessage 不可用时，从 state.messages 中反向查找最后一条 AI 消息
                    val lastAiMessageIndex = state.messages.indexOfLast { !it.isFromUser }
                    if (lastAiMessageIndex >= 0) {
                        val lastAiMessage = state.messages[lastAiMessageIndex]
                        val updatedMsg = lastAiMessage.copy(suggestedQuestions = questions)
                        state.messages[lastAiMessageIndex] = updatedMsg
                        targetMessageForQuestions = updatedMsg
                    }
                }
                
                if (targetMessageForQuestions != null) {
                    // currentMessage now points at the copy holding the questions, so a following
                    // error or chat_end copies that message and keeps the questions.
                    state.currentMessage = targetMessageForQuestions
                    android.util.Log.i(TAG, "handleSseEvent - 已将 suggested_questions 绑定到AI消息上, questions=${questions.size}")
                    
                    // 绑定后立即验证 state.messages 中的消息是否包含建议问题
                    val verifyAiMessage = state.messages.lastOrNull { !it.isFromUser }
                    val verifyCount = verifyAiMessage?.suggestedQuestions?.size ?: 0
                    android.util.Log.i(TAG, "验证 - state.messages 中最后一条AI消息包含 $verifyCount 个建议问题")
                    
                    // 如果 chat_end 已经触发了延迟保存，取消延迟保存任务，立即保存包含建议问题的数据
                    // 确保即使 suggested_questions 事件在 chat_end 之后到达，也能被正确保存
                    val pendingJob = state.pendingSaveJob
                    // A delayed chat_end save that has not yet run is cancelled, so it does not
                    // also write this reply. The immediate save below replaces it.
                    if (pendingJob != null) {
                        android.util.Log.i(TAG, "取消 chat_end 的延迟保存，立即保存包含建议问题的数据")
                        pendingJob.cancel()
                        state.pendingSaveJob = null
                    }
                    
                    // 立即保存更新后的消息（包含suggestedQuestions）
                    scope.launch(Dispatchers.IO, block = ChatbotStreamManagerSaveSuggestedQuestions(state, sessionId, chatRepository))
                } else {
                    android.util.Log.w(TAG, "handleSseEvent - 未找到可绑定的AI消息，忽略 suggested_questions")
                }
            }
            
            "error" -> {
                // Clears both flags so a new chat_start is accepted and isStreamActive reports
                // false. Any delayed chat_end save is dropped in favour of the error save.
                state.isStreamingReply = false
                state.isProcessing = false
                // 取消待执行的延迟保存任务
                state.pendingSaveJob?.cancel()
                state.pendingSaveJob = null
                // A null content still produces an error message, with the fallback text.
                val errorMsg = result.content ?: "未知错误"
                // With no current message, nothing in the list is changed, but the error save is
                // still launched.
                state.currentMessage?.let { msg ->
                    val errorMessage = msg.copy(
                        isThinking = false,
                        isError = true,
                        errorMessage = errorMsg
                    )
                    state.messages[state.messages.lastIndex] = errorMessage
                    state.currentMessage = errorMessage
                }
                android.util.Log.e(TAG, "error - sessionId: $sessionId, errorMsg: $errorMsg")
                scope.launch(Dispatchers.IO, block = ChatbotStreamManagerSaveErrorMessage(state, chatRepository, sessionId))
            }
            
            "chat_end" -> {
                state.isStreamingReply = false
                state.isProcessing = false
                // 批量处理剩余所有 token
                while (state.sseResults.isNotEmpty()) {
                    processTokenUpdate(state)
                }
                // A null currentMessage stays null, and the list is not touched.
                state.currentMessage = state.currentMessage?.let { msg ->
                    val updatedMessage = msg.copy(isThinking = false)
                    state.messages[state.messages.lastIndex] = updatedMessage
                    updatedMessage
                }
                android.util.Log.i(TAG, "chat_end - sessionId: $sessionId, 延迟500ms保存，等待可能的建议问题")
                // 延迟保存，给 suggested_questions 事件留出到达时间，避免建议问题丢失
                state.pendingSaveJob = scope.launch(Dispatchers.IO, block = ChatbotStreamManagerDelayedSaveOnChatEnd(sessionId, chatRepository))
            }
        }
    }
    
    /**
     * 处理单个 token 更新
     */
    private fun processTokenUpdate(state: StreamState) {
        // The queue is FIFO: the oldest token is removed first.
        if (state.sseResults.isEmpty()) return
        val tokenResult = state.sseResults.removeAt(0)
        tokenResult.content?.let { content ->
            val currentMsg = state.currentMessage
            // A token that arrives before any chat_start has no current message; it is removed
            // from the queue and discarded.
            if (currentMsg != null) {
                val newMessage: Message
                // 第一个 token 替换 thinking，后续累加 content
                if (currentMsg.text.isEmpty()) {
                    // 第一个 token：清空 thinking，替换所有内容
                    newMessage = currentMsg.copy(
                        text = content,
                        isThinking = false,
                        thinkingText = null
                    )
                } else {
                    // 后续 token：直接累加到现有文本中
                    newMessage = currentMsg.copy(
                        text = currentMsg.text + content,
                        isThinking = false, // 确保不再是 thinking 状态
                        thinkingText = null
                    )
                }
                
                state.currentMessage = newMessage
                state.messages[state.messages.lastIndex] = newMessage
            }
        }
    }
    
    /**
     * 获取指定会话的流状态
     */
    fun getStreamState(sessionId: String): StreamState? {
        return activeStreams[sessionId]
    }
    
    /**
     * 检查指定会话是否有活跃的流式请求
     */
    fun isStreamActive(sessionId: String): Boolean {
        // Active means isProcessing only. A state still registered after chat_end or error reports
        // false.
        return activeStreams[sessionId]?.isProcessing ?: false
    }
    
    /**
     * 停止指定会话的流式请求
     */
    fun stopStream(sessionId: String) {
        // Only the two flags are cleared. The map entry and the connection stay in place, so later
        // events are still handled; chat_token does not check these flags.
        val state = activeStreams[sessionId]
        if (state != null) {
            state.isProcessing = false
            state.isStreamingReply = false
            android.util.Log.i(TAG, "停止流式请求 - sessionId: $sessionId")
        }
    }
    
    /**
     * 完成流式请求，标记消息为完成状态
     */
    private fun completeStream(state: StreamState, chatRepository: ChatRepository) {
        // Does nothing once the stream has ended or failed, so a reply already finished by
        // chat_end is not saved again here.
        if (state.isProcessing) {
            android.util.Log.i(TAG, "完成旧流式请求 - sessionId: ${state.sessionId}")
            state.isProcessing = false
            state.isStreamingReply = false
            // 确保消息标记为完成
            state.currentMessage = state.currentMessage?.let { msg ->
                val completedMessage = msg.copy(isThinking = false)
                state.messages[state.messages.lastIndex] = completedMessage
                completedMessage
            }
            // 保存完成的消息
            scope.launch(Dispatchers.IO, block = ChatbotStreamManagerSaveCompletedStream(chatRepository, state))
        }
    }
}
