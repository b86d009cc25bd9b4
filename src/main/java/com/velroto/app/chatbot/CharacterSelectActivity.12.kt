package com.velroto.app.chatbot

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.util.Log
import com.velroto.app.databinding.ActivityCharacterSelectBinding
import com.velroto.base.view.BaseActivity
import com.velroto.repo.ApplicationImp
import com.velroto.repo.entity.Master
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * 情感大师选择页面
 * 
 * 功能：
 * - 用户发送消息后转为聊天模式
 */
class CharacterSelectActivity : BaseActivity() {

    internal lateinit var binding: ActivityCharacterSelectBinding
    internal lateinit var adapter: CharacterStyleAdapter
    
    // 当前会话ID
    internal var loadedSessionId: String? = null
    
    // 消息相关
    internal lateinit var chatMessageAdapter: ChatMessageAdapter
    internal var isChatMode = false  // 当前是否在聊天模式
    private var currentMaster: Master? = null  // 当前选中的情绪大师
    
    // 加载状态标志：防止重复加载历史消息
    internal var hasLoadedHistory = false
    
    // 当前AI消息
    private var currentAIMessage: Message? = null
    
    internal var uiHandler: Handler = android.os.Handler(android.os.Looper.getMainLooper())

    private val selectedImageUris = mutableListOf<Uri>()
    private val savedImagePaths: MutableList<String> = mutableListOf() // 用于传递给AI的本地路径

    private fun saveAllMessagesToDatabaseBlocking() {
        val sessionId = ApplicationImp.chatbotSessionId ?: loadedSessionId ?: return
        runBlocking {
            try {
                val messages = chatMessageAdapter.getMessages()
                if (messages.isEmpty()) {
                    return@runBlocking
                }
                
                // 消息去重：根据 text + timestamp + isFromUser 组合去重
                val uniqueMessages = messages.distinctBy { "${it.text}_${it.timestamp}_${it.isFromUser}" }
                
                // 按时间戳排序
                val sortedMessages = uniqueMessages.sortedBy { it.timestamp }

                if (messages.size != sortedMessages.size) {
                    Log.d("CharacterSelectActivity", "Activity暂停，同步保存消息到数据库: ${messages.size}条 -> 去重后${sortedMessages.size}条")
                } else {
                    Log.d("CharacterSelectActivity", "Activity暂停，同步保存 ${messages.size} 条消息到数据库（无重复）")
                }
                withContext(
                    Dispatchers.IO,
                    CharacterSelectActivitySaveAllMessagesToDatabaseBlockingClosure1x1(this@CharacterSelectActivity, sessionId, sortedMessages)
                )
                Log.i("CharacterSelectActivity", "所有消息已同步保存到数据库")
            } catch (e: Exception) {
                Log.e("CharacterSelectActivity", "批量保存消息失败: ${e.message}", e)
            }
        }
    }

    private fun sendMessageWithImages() {
        val text = binding.sendMessage.text.toString().trim()
        Log.i("CharacterSelectActivity", "=== sendMessageWithImages 开始 ===")
        Log.i("CharacterSelectActivity", "text: '$text', images: ${selectedImageUris.size}, isChatMode: $isChatMode")
        Log.i("CharacterSelectActivity", "当前消息总数: ${chatMessageAdapter.itemCount}")
        Log.i("CharacterSelectActivity", "RecyclerView adapter: ${binding.recyclerMessages.adapter}")
        
        if (text.isEmpty() && selectedImageUris.isEmpty()) {
            Log.w("CharacterSelectActivity", "没有内容可发送")
            return
        }
        
        // 第一次发送消息时切换到聊天模式
        if (!isChatMode) {
            Log.i("CharacterSelectActivity", "第一次发送消息，切换到聊天模式")
            switchToChatMode()
            // 标记已经加载过历史消息
            hasLoadedHistory = true
        }
        
        // 创建用户消息
        val masterId = currentMaster?.id
        if (masterId != null) {
            Log.i("CharacterSelectActivity", "创建用户消息 - masterId: $masterId")
            val userMessage = Message(
                text = text,
                isFromUser = true,
                imageUris = if (selectedImageUris.isNotEmpty()) selectedImageUris.toList() else null,
                imagePaths = if (savedImagePaths.isNotEmpty()) savedImagePaths.toList() else null
            )
            
            // 添加用户消息到列表
            Log.i("CharacterSelectActivity", "添加用户消息到列表")
            chatMessageAdapter.addMessage(userMessage)
            Log.i("CharacterSelectActivity", "用户消息添加后，消息总数: ${chatMessageAdapter.itemCount}")
            Log.i("CharacterSelectActivity", "适配器引用: $chatMessageAdapter")
            Log.i("CharacterSelectActivity", "RecyclerView 可见性: ${binding.recyclerMessages.visibility}")
            
            // 用户发送消息时立即创建"正在思考"气泡
            val placeholderMessage = Message(
                text = "",  // 空占位符
                isFromUser = false,
                isThinking = true,  // 标记为正在思考
                thinkingText = ""  // 思考文本初始为空
            )
            currentAIMessage = placeholderMessage
            chatMessageAdapter.addMessage(placeholderMessage)
            Log.i("CharacterSelectActivity", "用户发送消息时立即创建'正在思考'气泡")
            
            checkAndEnableStackFromEnd()
            
            // 滚动到底部（立即显示最新消息）
            scrollToBottomImmediate()
            
            // 清空输入框
            binding.sendMessage.text?.clear()
            
            // 复制图片路径列表
            val imagePathsList = savedImagePaths.toList()
            
            // 清空图片
            clearAllImages()
            
            // 调用大师回复的接口 - 传递本地文件路径（而非Uri）
            Log.i("CharacterSelectActivity", "调用chatbotTalk发送到后端")
            Log.i("CharacterSelectActivity", "=== sendMessageWithImages 结束 ===")
            chatbotTalk(
                talkText = text,
                emotion_master_id = masterId,
                imagePaths = imagePathsList
            )
        } else {
            Log.e("CharacterSelectActivity", "未选择情感大师")
            showErrorMessage("请先选择一个情感大师")
            return
        }  // if (masterId != null)
        
    }  // 方法的结束大括号
    
    /**
     * RefreshRunnable 是一个内部类，用于周期性地执行 UI 刷新逻辑。
     * 
     * 该类实现了 Runnable 接口，通过不断执行 run 方法，
     * 从 sseResults 队列中取出结果并进行刷新处理，
     * 并通过 uiHandler 每隔 50ms 再次调度自己，实现类似定时器的功能。
     */
    inner class RefreshRunnable : Runnable {
        // 标志当前是否正在运行，供外部查询
        var isRunning = false
        
        override fun run() {
            isRunning = true  // 标记为正在运行
            
            if (sseResults.size > 0) {  // 如果有待处理结果
                doRefresh(sseResults.removeAt(0))  // 取出队列头部元素并刷新 UI
                uiHandler.postDelayed({ run() }, 50)  // 50ms 后递归调度自身
            } else {
                isRunning = false  // 队列空时停止循环
            }
        }
    }

    /**
     * 伴生对象（Companion Object）
     * 在 Kotlin 中用于定义与类相关但无需实例化的静态成员（类似于 Java 中的静态方法）。
     * 
     * 用法示例：
     *   CharacterSelectActivity.start(context) // 启动页面
     */
    companion object {
        // 启动 CharacterSelectActivity
        fun start(context: Context) {
            context.startActivity(Intent(context, CharacterSelectActivity::class.java))
        }

        // 启动 CharacterSelectActivity 并传递会话 ID、可选的 emotion_master_id
        fun startWithSession(context: Context, sessionId: String, emotionMasterId: String? = null) {
            val intent = Intent(context, CharacterSelectActivity::class.java)
            intent.putExtra("extra_session_id", sessionId)
            if (emotionMasterId != null) {
                intent.putExtra("extra_emotion_master_id", emotionMasterId)
            }
            context.startActivity(intent)
        }
    }

}
