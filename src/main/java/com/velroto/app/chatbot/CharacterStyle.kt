package com.velroto.app.chatbot

// 角色风格数据类
data class CharacterStyle(
    val id: Int,
    val name: String,
    val description: String,
    val avatarResId: String, // 角色头像资源ID或URL
    val backgroundColor: Int, // 背景色
    val greetingMessage: String // 角色的专属问候语
)
