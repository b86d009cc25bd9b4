/*
 * Carries one chat message's text, sender, creation time, optional single or multiple images,
 * thinking and error details, and suggested follow-up questions. Only isLiked and isDisliked are
 * var, so a rating changes this instance in place.
 */
package com.velroto.app.chatbot

import android.net.Uri

data class Message(
    val text: String,
    val isFromUser: Boolean,
    val timestamp: Long = System.currentTimeMillis(),
    val imageUri: Uri? = null, // 单张图片
    val imagePath: String? = null, // 单张图片
    val imageUris: List<Uri>? = null, // 多张图片列表
    val imagePaths: List<String>? = null, // 多张图片路径列表
    val isThinking: Boolean = false, // 是否正在思考
    val thinkingText: String? = null, // 思考内容
    val isError: Boolean = false, // 是否是错误消息
    val errorMessage: String? = null, // 错误消息内容
    val messageId: String? = null, // 消息ID
    var isLiked: Boolean = false, // 是否已点赞
    var isDisliked: Boolean = false, // 是否已点踩
    val suggestedQuestions: List<String>? = null // 预测的问题列表
)
