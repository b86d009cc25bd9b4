package com.velroto.app.chatbot

import android.util.Log

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 加载会话历史：优先使用 StreamState，其次从 API 加载，失败时回退到数据库。
 */
internal class CharacterSelectActivityLoadChatHistoryTask(
    private val sessionId: String,
    private val activity: CharacterSelectActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // 先检查是否有活跃的流式传输
            val streamState = ChatbotStreamManager.getStreamState(sessionId)
            val isStreamActive = ChatbotStreamManager.isStreamActive(sessionId)
            
            if (streamState != null && streamState.messages.isNotEmpty()) {
                // 有 StreamState，直接使用，跳过 API 请求
                Log.i("CharacterSelectActivity", "检测到 StreamState，直接使用: " +
                    "消息数=${streamState.messages.size}, 活跃=$isStreamActive")
                
                // 当前标题为空时获取会话标题
                if (activity.currentSessionTitle == null) {
                    Log.i("CharacterSelectActivity", "StreamState 检测到标题为空，获取会话标题")
                    activity.fetchAndUpdateSessionTitle(sessionId)
                }
                
                withContext(
                    Dispatchers.Main,
                    CharacterSelectActivityShowStreamStateMessages(activity, streamState, isStreamActive, sessionId)
                )
                return
            }
            
            // 没有 StreamState，从 API 加载
            Log.d("CharacterSelectActivity", "从 API 加载历史记录...")
            
            val response = try {
                activity.chatbotRepo.getTalkHistory(sessionId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w("CharacterSelectActivity", "API 加载失败: ${e.message}")
                null
            }
            
            if (response == null || !response.success || response.messages.isEmpty()) {
                Log.w("CharacterSelectActivity", "API 失败，从数据库加载")
                activity.loadFromDatabase(sessionId)
                return
            }
            
            Log.i("CharacterSelectActivity", "API 加载成功: ${response.messages.size} 条消息")
            
            // 保存标题
            activity.currentSessionTitle = response.title
            Log.i("CharacterSelectActivity", "标题: ${response.title} 条消息")
            
            // 保存emotionMasterId
            activity.loadedEmotionMasterId = response.emotion_master_id
            
            val now = System.currentTimeMillis()
            val baseTime = now - response.messages.size * 1000L
            
            val messages = response.messages.mapIndexedNotNull { index, msg ->
                    // 过滤掉既没有文字内容也没有图片的消息
                    val hasContent = msg.content.isNotEmpty()
                    val hasImages = msg.imageUrls?.isNotEmpty() == true
                    
                    if (!hasContent && !hasImages) {
                        return@mapIndexedNotNull null
                    }
                    
                    val isFromUser = msg.role == "user"
                    val hasImageUrls = msg.imageUrls?.isNotEmpty() == true
                    Log.d("CharacterSelectActivity", "转换消息[$index]: role=${msg.role}, text=${msg.content.take(30)}, 图片数=${msg.imageUrls?.size ?: 0}")
                    if (hasImageUrls) {
                        Log.d("CharacterSelectActivity", "图片URLs: ${msg.imageUrls?.joinToString()}")
                    }
                    
                    Message(
                        text = msg.content,
                        isFromUser = isFromUser,
                        timestamp = baseTime + index * 1000L,
                        imagePaths = msg.imageUrls
                    )
                }
            
            if (messages.isEmpty()) {
                activity.loadFromDatabase(sessionId)
                return
            }
            
            // 获取数据库数据进行一致性检查
            val dbMessages = loadChatMessagesFromDb(activity.chatRepository, sessionId)
            
            // API 消息数量不少于数据库消息数量则认为一致
            val isConsistent = messages.size >= dbMessages.size
            
            Log.i("CharacterSelectActivity", "数据一致性检查: API=${messages.size}条, DB=${dbMessages.size}条, 一致=$isConsistent")
            
            val finalMessages = if (dbMessages.isNotEmpty()) {
                // 数据库消息中有本地附加信息（如建议问题）且不少于 API 消息时使用数据库消息
                val hasDbLocalAttachments = dbMessages.any { !it.isFromUser && !it.suggestedQuestions.isNullOrEmpty() }
                if (hasDbLocalAttachments && dbMessages.size >= messages.size) {
                    Log.i("CharacterSelectActivity", "使用数据库消息以保留本地附加信息（如建议问题）")
                    dbMessages
                } else {
                    // 没有本地附加信息或 API 消息更多，使用 API 的完整消息列表
                    messages
                }
            } else {
                messages
            }
            
            withContext(
                Dispatchers.Main,
                CharacterSelectActivityShowApiHistoryMessages(activity, finalMessages)
            )
            
            saveChatMessagesToDb(activity.chatRepository, finalMessages, sessionId, activity.lifecycleScope)
            
            Log.i("CharacterSelectActivity", "API 历史记录已显示并保存")
            
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("CharacterSelectActivity", "加载历史记录异常: ${e.message}", e)
            activity.loadFromDatabase(sessionId)
        }
    }
}
