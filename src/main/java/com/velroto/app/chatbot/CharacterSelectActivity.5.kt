package com.velroto.app.chatbot

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.velroto.base.view.BaseActivity
import com.velroto.repo.ApplicationImp
import com.velroto.repo.EventSseResult
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CharacterSelectActivity : BaseActivity() {
    
    internal var loadedSessionId: String? = null
    
    // 聊天消息适配器
    internal lateinit var chatMessageAdapter: ChatMessageAdapter
    private val sseResults: MutableList<EventSseResult> = mutableListOf()
    
    /**
     * 删除会话
     */
    private fun deleteSession(session_id: String) {
        Log.i("CharacterSelectActivity", "开始删除会话: $session_id")
        lifecycleScope.launch {
            try {
                val response = chatbotRepo.deleteSession(session_id)
                withContext(
                    Dispatchers.Main,
                    CharacterSelectActivityDeleteSessionClosure1x1(response, this@CharacterSelectActivity, session_id)
                )
            } catch (e: Exception) {
                withContext(
                    Dispatchers.Main,
                    CharacterSelectActivityDeleteSessionClosure1x2(e, this@CharacterSelectActivity)
                )
            }
        }
    }

    /**
     * 获取并更新会话标题
     */
    internal fun fetchAndUpdateSessionTitle(sessionId: String) {
        Log.i("CharacterSelectActivity", "开始获取会话标题: $sessionId")
        
        lifecycleScope.launch {
            try {
                // 调用API获取会话信息
                val response = chatbotRepo.getspecificSession(sessionId)
                
                withContext(
                    Dispatchers.Main,
                    CharacterSelectActivityFetchAndUpdateSessionTitleClosure1x1(response, this@CharacterSelectActivity)
                )
            } catch (e: Exception) {
                withContext(
                    Dispatchers.Main,
                    CharacterSelectActivityFetchAndUpdateSessionTitleClosure1x2(e)
                )
            }
        }
    }
    
    /**
     * 更新会话标题
     */
    private fun updateSessionTitle(sessionId: String, newTitle: String) {
        Log.i("CharacterSelectActivity", "开始更新会话标题: $sessionId -> $newTitle")
        
        lifecycleScope.launch {
            try {
                // 调用API更新会话标题
                val response = chatbotRepo.updateSessionTitle(sessionId, newTitle)
                
                withContext(
                    Dispatchers.Main,
                    CharacterSelectActivityUpdateSessionTitleClosure1x1(response, this@CharacterSelectActivity, newTitle)
                )
            } catch (e: Exception) {
                withContext(
                    Dispatchers.Main,
                    CharacterSelectActivityUpdateSessionTitleClosure1x2(e, this@CharacterSelectActivity)
                )
            }
        }
    }
    
    /**
     * 发送聊天消息
     * @param talkText 用户输入的文本
     * @param emotion_master_id 情感主控ID
     * @param imagePaths 图片路径列表，可选
     */
    private fun sendChatMessage(
        talkText: String, 
        emotion_master_id: String,
        imagePaths: List<String>? = null
    ) {
        // 取消之前的建议问题（只清除最后一条AI消息的建议问题）
        run {
            val msgs = chatMessageAdapter.messages
            val lastAiIndex = msgs.indices.lastOrNull { !msgs[it].isFromUser } ?: -1
            if (lastAiIndex >= 0) {
                val lastMsg = msgs[lastAiIndex]
                if (!lastMsg.suggestedQuestions.isNullOrEmpty()) {
                    val clearedMsg = lastMsg.copy(suggestedQuestions = null)
                    chatMessageAdapter.updateLastMessage(clearedMsg)
                }
            }
        }
        
        sseResults.clear()
        
        // 处理图片列表：验证文件存在性
        val imageFiles: List<File>? = if (!imagePaths.isNullOrEmpty()) {
            // 最多2张图片
            val filesList = mutableListOf<File>()
            
            for (path in imagePaths.take(2)) {
                Log.i("CharacterSelectActivity", "准备发送图片: $path")
                
                val file = File(path)
                if (!file.exists()) {
                    Log.e("CharacterSelectActivity", "图片文件不存在: $path")
                    Log.e("CharacterSelectActivity", "文件路径详情: absolutePath=${file.absolutePath}, parent=${file.parent}")
                    showErrorMessage("图片文件不存在: ${file.name}")
                    return // 文件不存在，停止发送
                } else if (!file.canRead()) {
                    Log.e("CharacterSelectActivity", "图片文件无法读取: $path")
                    showErrorMessage("图片文件无法读取")
                    return // 文件无法读取，停止发送
                } else {
                    Log.i("CharacterSelectActivity", "图片文件验证成功: 大小=${file.length()} bytes, 可读=${file.canRead()}")
                    filesList.add(file)
                }
            }
            filesList.takeIf { it.isNotEmpty() }
        } else {
            Log.i("CharacterSelectActivity", "本次发送不包含图片，纯文本消息: $talkText")
            null
        }
        
        // 确保user_input只包含用户输入的文本
        val actualUserInput = if (talkText.isEmpty() && imageFiles != null) {
            // 如果文本为空但有图片，可以设置一个默认文本
            "[图片]"
        } else {
            talkText
        }
        
        Log.i("CharacterSelectActivity", "实际发送的 user_input: '$actualUserInput' (原文本: '$talkText'), 图片数量: ${imageFiles?.size ?: 0}")
        
        val session_id = ApplicationImp.chatbotSessionId ?: loadedSessionId
        if (session_id == null) {
            Log.e("CharacterSelectActivity", "session_id 为 null，无法发送消息")
            showErrorMessage("会话ID无效")
            return
        }
        Log.i("CharacterSelectActivity", "发送消息 - session_id: $session_id, emotion_master_id: $emotion_master_id, 图片数量: ${imageFiles?.size ?: 0}")
        val conversation = chatMessageAdapter.messages
        if (conversation.isEmpty()) {
            Log.e("CharacterSelectActivity", "消息列表为空")
            return
        }
        Log.i("CharacterSelectActivity", "准备启动流式请求，当前消息总数: ${conversation.size}")
        // 启动ChatbotStreamManager的后台流式请求
        ChatbotStreamManager.startStream(
            session_id,
            imageFiles,
            emotion_master_id,
            actualUserInput,
            conversation,
            chatRepository,
            { eventSseResult: EventSseResult ->
                Log.i("CharacterSelectActivity", "收到SSE事件 - type: ${eventSseResult.event_type}, id: ${eventSseResult.id}, content: ${eventSseResult.content?.take(50)}")
                handleSseResult(eventSseResult)
            }
        )
        Log.i("CharacterSelectActivity", "已启动后台流式请求，等待SSE响应...")
    }
}
