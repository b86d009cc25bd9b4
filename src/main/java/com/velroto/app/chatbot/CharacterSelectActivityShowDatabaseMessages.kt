package com.velroto.app.chatbot

import android.util.Log

import kotlinx.coroutines.CoroutineScope

/**
 * 显示从数据库加载的消息并定位到底部。
 */
internal class CharacterSelectActivityShowDatabaseMessages(
    private val activity: CharacterSelectActivity,
    private val dbMessages: List<Message>
) : suspend (CoroutineScope) -> Int {

    override suspend fun invoke(scope: CoroutineScope): Int {
        // 切换到聊天模式
        activity.switchToChatModeWithHistory()
        
        // 设置消息列表
        Log.i("CharacterSelectActivity", "准备显示数据库消息，RecyclerView.adapter=${activity.binding.recyclerMessages.adapter}")
        
        activity.chatMessageAdapter.setMessages(dbMessages)
        Log.i("CharacterSelectActivity", "数据库消息已设置，adapter.itemCount=${activity.chatMessageAdapter.itemCount}")
        
        // 在 RecyclerView 的消息队列中执行，检查布局并直接定位到底部（无动画）
        activity.binding.recyclerMessages.post {
            activity.checkAndEnableStackFromEnd()
            if (activity.chatMessageAdapter.itemCount > 0) {
                // 使用 scrollToPosition 直接定位到最后一项，无动画
                activity.binding.recyclerMessages.scrollToPosition(activity.chatMessageAdapter.itemCount - 1)
                Log.d("ScrollDebug", "数据库历史记录加载，直接定位到底部（无动画）")
            }
        }
        return Log.i("CharacterSelectActivity", "数据库历史记录加载成功")
    }
}
