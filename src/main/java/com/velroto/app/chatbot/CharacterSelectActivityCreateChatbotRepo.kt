package com.velroto.app.chatbot

import com.velroto.app.repo.ChatbotRepo

/**
 * chatbotRepo 的延迟初始化
 */
internal object CharacterSelectActivityCreateChatbotRepo : () -> ChatbotRepo {
    override fun invoke(): ChatbotRepo = ChatbotRepo()
}
