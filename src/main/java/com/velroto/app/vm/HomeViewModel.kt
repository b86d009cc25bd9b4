/*
 * Loads the signed-in user's profile, the chatbot session list and the chatbot master list, and
 * publishes each result through LiveData. Each request runs through startLaunch with a success
 * block and an error block. Fetching the profile also pushes the user id to logging and reporting
 * and stores the user in SPHolder and ApplicationImp. Session previews are filled in on the IO
 * dispatcher from stream state and the local chat database.
 */
package com.velroto.app.vm

import androidx.lifecycle.MutableLiveData
import com.velroto.app.ApplicationImp
import com.velroto.app.chatbot.ChatbotStreamManager
import com.velroto.app.chatbot.db.ChatRepository
import com.velroto.app.repo.ChatbotRepo
import com.velroto.app.repo.LoginRepo
import com.velroto.base.repo.RepositoryManager
import com.velroto.base.vm.BaseViewModel
import com.velroto.repo.SPHolder
import com.velroto.repo.entity.ChatbotSessionListEntity
import com.velroto.repo.entity.Master
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.velroto.report.ReportManager
import com.velroto.report.logger.LogManager

class HomeViewModel : BaseViewModel() {
    val repo: LoginRepo by lazy { RepositoryManager.instance.dispatchRepository(LoginRepo::class.java) }
    val chatbotRepo: ChatbotRepo by lazy { RepositoryManager.instance.dispatchRepository(ChatbotRepo::class.java) }
    /**
     * Built lazily from the keyboard module's application context, not from the imported
     * ApplicationImp.
     */
    val chatRepository by lazy { ChatRepository(com.velroto.keyboard.imemodule.application.ApplicationImp.context) }
    /**
     * Receives true after the profile is stored, and false if any step of the request throws.
     */
    val getUserSuccess = MutableLiveData<Boolean>()
    val chatSessionsResult = MutableLiveData<ChatbotSessionListEntity>()
    val mastersList = MutableLiveData<List<Master>>()

    fun getUserInfo() {
        startLaunch(
            {
                val userInfo = repo.getUserInfo()
                // The id goes to logging and reporting before the user is persisted, so later log
                // and report calls carry it.
                LogManager.userId = userInfo.id
                ReportManager.onProfileSignIn(userInfo.id)
                SPHolder.user = userInfo
                ApplicationImp.userInfo = userInfo
                getUserSuccess.value = true
            },
            error = {
                getUserSuccess.value = false
            }
        )
    }

    /**
     * The paging values pass straight to the repository; for example, the second page of 20 is
     * limit=20, offset=20.
     */
    fun getChatSessions(limit: Int = 20, offset: Int = 0) {
        startLaunch(
            {
                android.util.Log.d("HomeViewModel", "开始请求会话列表: limit=$limit, offset=$offset")
                val result = chatbotRepo.getChatSessions(limit, offset)
                android.util.Log.d("HomeViewModel", "会话列表请求成功: success=${result.success}, count=${result.sessions.size}")
                
                // 从本地数据库获取每个会话最后一条AI消息
                val sessionsWithLastMessage = withContext(Dispatchers.IO) {
                    // map keeps the server's order and count. Each session that is not streaming
                    // costs one database lookup.
                    result.sessions.map { session ->
                        try {
                            // 优先检查是否有流式生成状态
                            if (ChatbotStreamManager.isStreamActive(session.session_id)) {
                                android.util.Log.d("HomeViewModel", "会话 ${session.session_id} 正在流式生成中")
                                // 显示"回复中..."提示
                                session.copy(last_message = "回复中...")
                            } else {
                                // 从本地数据库获取最后一条AI消息
                                val lastAIMessage = chatRepository.getLastAIMessage(session.session_id)
                                // A null or empty local message leaves the server's last_message
                                // unchanged.
                                if (lastAIMessage != null && lastAIMessage.text.isNotEmpty()) {
                                    android.util.Log.d("HomeViewModel", "从数据库获取会话 ${session.session_id} 的最后AI消息: ${lastAIMessage.text.take(30)}...")
                                    session.copy(last_message = lastAIMessage.text)
                                } else {
                                    android.util.Log.d("HomeViewModel", "数据库没有找到会话 ${session.session_id} 的AI消息，保持 last_message 为原值")
                                    session
                                }
                            }
                        } catch (e: Exception) {
                            android.util.Log.e("HomeViewModel", "获取会话 ${session.session_id} 的AI消息失败: ${e.message}")
                            session
                        }
                    }
                }
                
                // 创建更新后的结果
                val updatedResult = result.copy(sessions = sessionsWithLastMessage)
                chatSessionsResult.value = updatedResult
            },
            error = {
                android.util.Log.e("HomeViewModel", "会话列表请求失败", it)
                it.printStackTrace()
            }
        )
    }

    fun getMastersList() {
        startLaunch(
            {
                val result = chatbotRepo.getChatbotList()
                // An unsuccessful result and a thrown error both post an empty list. Observers
                // cannot tell a failure from having no masters.
                if (result.success) {
                    mastersList.value = result.masters
                } else {
                    mastersList.value = emptyList()
                }
            },
            error = {
                mastersList.value = emptyList()
            }
        )
    }
}
