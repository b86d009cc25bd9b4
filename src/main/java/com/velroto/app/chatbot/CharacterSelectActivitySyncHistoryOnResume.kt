package com.velroto.app.chatbot

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CharacterSelectActivitySyncHistoryOnResume(
    private val sessionId: String,
    private val activity: CharacterSelectActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // 优先使用HistorySyncManager
            val syncedMessages = HistorySyncManager.getHistoryMessages(
                sessionId,
                activity.chatRepository
            )
            
            Log.i(
                "CharacterSelectActivity",
                "HistorySyncManager加载了 ${syncedMessages.size} 条消息"
            )
            
            withContext(Dispatchers.Main) {
                if (syncedMessages.isNotEmpty()) {
                    activity.chatMessageAdapter.setMessages(syncedMessages)
                    Log.i(
                        "CharacterSelectActivity", 
                        "已同步HistorySyncManager消息，adapter.itemCount=${activity.chatMessageAdapter.itemCount}"
                    )
                    activity.hasLoadedHistory = true
                    activity.checkAndEnableStackFromEnd()
                    // 使用智能滚动
                    activity.scrollToBottomIfAtBottom()
                } else {
                    Log.w("CharacterSelectActivity", "HistorySyncManager返回空消息")
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(
                "CharacterSelectActivity", 
                "HistorySyncManager同步失败: ${e.message}", 
                e
            )
            
            // 降级：从数据库加载消息
            val localMessages = loadChatMessagesFromDb(activity.chatRepository, sessionId)
            withContext(Dispatchers.Main) {
                if (localMessages.isNotEmpty()) {
                    activity.chatMessageAdapter.setMessages(localMessages)
                    activity.hasLoadedHistory = true
                    activity.checkAndEnableStackFromEnd()
                    // 降级加载消息后也应该智能滚动
                    activity.scrollToBottomIfAtBottom()
                }
            }
        }
    }
}
