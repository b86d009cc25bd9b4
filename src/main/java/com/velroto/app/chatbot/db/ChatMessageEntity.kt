package com.velroto.app.chatbot.db

import android.net.Uri
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.velroto.app.chatbot.Message

/**
 * 聊天消息实体
 * 对应 Message 的字段，按会话ID存储
 */
@Entity(tableName = "chat_messages", indices = [Index("sessionId")])
data class ChatMessageEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val sessionId: String,
    val text: String,
    val isFromUser: Boolean,
    val timestamp: Long,
    val imageUri: String? = null,
    val imagePath: String? = null,
    val imageUris: List<String>? = null,
    val imagePaths: List<String>? = null,
    val isThinking: Boolean = false,
    val thinkingText: String? = null,
    val isError: Boolean = false,
    val errorMessage: String? = null,
    val messageId: String? = null,
    val isLiked: Boolean = false,
    val isDisliked: Boolean = false,
    val suggestedQuestions: List<String>? = null
)

/**
 * Message -> 实体
 */
fun Message.toEntity(sessionId: String): ChatMessageEntity {
    return ChatMessageEntity(
        sessionId = sessionId,
        text = text,
        isFromUser = isFromUser,
        timestamp = timestamp,
        imageUri = imageUri?.toString(),
        imagePath = imagePath,
        imageUris = imageUris?.map { it.toString() },
        imagePaths = imagePaths,
        isThinking = isThinking,
        thinkingText = thinkingText,
        isError = isError,
        errorMessage = errorMessage,
        messageId = messageId,
        isLiked = isLiked,
        isDisliked = isDisliked,
        suggestedQuestions = suggestedQuestions
    )
}

/**
 * 实体 -> Message
 */
fun ChatMessageEntity.toMessage(): Message {
    return Message(
        text = text,
        isFromUser = isFromUser,
        timestamp = timestamp,
        imageUri = imageUri?.let { Uri.parse(it) },
        imagePath = imagePath,
        imageUris = imageUris?.map { Uri.parse(it) },
        imagePaths = imagePaths,
        isThinking = isThinking,
        thinkingText = thinkingText,
        isError = isError,
        errorMessage = errorMessage,
        messageId = messageId,
        isLiked = isLiked,
        isDisliked = isDisliked,
        suggestedQuestions = suggestedQuestions
    )
}
