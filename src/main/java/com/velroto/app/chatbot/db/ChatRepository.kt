/*
 * Wraps the chat message DAO from ChatDatabase so callers work with Message objects instead of
 * database rows. Writes turn each Message into a row tied to a session ID with
 * toEntity(sessionId), and reads turn rows back with toMessage(). Most operations are scoped to
 * one session. Two kinds of key are used: updateMessage and the like and dislike updates take the
 * numeric row ID, while updateMessageText takes the session ID plus the message's string ID.
 */
package com.velroto.app.chatbot.db

import android.content.Context
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.map
import com.velroto.app.chatbot.Message
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * 聊天数据仓库
 * 提供数据库访问的统一接口
 */
class ChatRepository(context: Context) {
    
    /**
     * The database and DAO are fetched once, when the repository is built. getDatabaseInstance
     * hands back that same database object.
     */
    private val database = ChatDatabase.getInstance(context)
    private val chatMessageDao = database.chatMessageDao()

    fun getDatabaseInstance(): ChatDatabase = database
    
    /**
     * 获取分页消息
     * @param sessionId 会话ID
     * @param pageSize 每页大小
     */
    fun getPagedMessages(
        sessionId: String,
        pageSize: Int = 20
    ): Flow<PagingData<Message>> {
        // With the default pageSize of 20, the first load reads 40 rows and later loads read 20. A
        // new page is requested when the reader is within 10 items of the loaded edge. The factory
        // lambda builds a fresh PagingSource each time the Pager asks for one, such as after the
        // old source is invalidated.
        return Pager(
            config = PagingConfig(
                pageSize = pageSize,
                prefetchDistance = 10,
                enablePlaceholders = false,
                initialLoadSize = pageSize * 2
            ),
            pagingSourceFactory = { chatMessageDao.getMessagesPagingSource(sessionId) }
        ).flow.map { pagingData ->
            pagingData.map { it.toMessage() }
        }
    }
    
    /**
     * 插入消息
     * @return 消息ID
     */
    suspend fun insertMessage(message: Message, sessionId: String): Long {
        // Returns the DAO insert result unchanged, which is documented as the message ID.
        return chatMessageDao.insertMessage(message.toEntity(sessionId))
    }
    
    /**
     * 批量插入消息
     */
    suspend fun insertMessages(messages: List<Message>, sessionId: String) {
        chatMessageDao.insertMessages(messages.map { it.toEntity(sessionId) })
    }
    
    /**
     * 更新消息
     */
    suspend fun updateMessage(message: Message, sessionId: String, messageDbId: Long) {
        // The row is rebuilt from the message, then its ID is replaced with messageDbId so that
        // the update targets that existing row.
        val entity = message.toEntity(sessionId).copy(id = messageDbId)
        chatMessageDao.updateMessage(entity)
    }
    
    /**
     * 更新消息文本
     */
    suspend fun updateMessageText(sessionId: String, messageId: String, text: String) {
        // Matches the row by session and string message ID, not by the numeric row ID.
        chatMessageDao.updateMessageText(sessionId, messageId, text)
    }
    
    /**
     * 获取所有消息（非分页）
     */
    suspend fun getAllMessages(sessionId: String): List<Message> {
        // Loads the whole session into memory at once, with no paging.
        return chatMessageDao.getMessages(sessionId).map { it.toMessage() }
    }
    
    /**
     * 获取消息总数
     */
    suspend fun getMessageCount(sessionId: String): Int {
        return chatMessageDao.getMessageCount(sessionId)
    }
    
    /**
     * 获取消息总数（Flow）
     */
    fun getMessageCountFlow(sessionId: String): Flow<Int> {
        return chatMessageDao.getMessageCountFlow(sessionId)
    }
    
    /**
     * 删除指定会话的所有消息
     */
    suspend fun deleteSessionMessages(sessionId: String) {
        chatMessageDao.deleteMessagesBySessionId(sessionId)
    }
    
    /**
     * 删除所有消息
     */
    suspend fun deleteAllMessages() {
        chatMessageDao.deleteAllMessages()
    }
    
    /**
     * 获取最后一条消息
     */
    suspend fun getLastMessage(sessionId: String): Message? {
        // Returns null when the DAO finds no row; the safe call skips conversion in that case.
        return chatMessageDao.getLastMessage(sessionId)?.toMessage()
    }
    
    /**
     * 获取最后一条AI消息
     */
    suspend fun getLastAIMessage(sessionId: String): Message? {
        return chatMessageDao.getLastAIMessage(sessionId)?.toMessage()
    }
    
    /**
     * 更新点赞状态
     */
    suspend fun updateLikeStatus(messageDbId: Long, isLiked: Boolean) {
        chatMessageDao.updateLikeStatus(messageDbId, isLiked)
    }
    
    /**
     * 更新点踩状态
     */
    suspend fun updateDislikeStatus(messageDbId: Long, isDisliked: Boolean) {
        chatMessageDao.updateDislikeStatus(messageDbId, isDisliked)
    }
}
