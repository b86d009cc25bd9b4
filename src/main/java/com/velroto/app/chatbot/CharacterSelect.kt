/*
 * Builds a chatbot CharacterStyle from a Master record. sort_order serves as both the id and the
 * background colour selector, avatar_url or a fallback drawable id supplies the avatar, and the
 * greeting is picked by name.
 */
package com.velroto.app.chatbot

import com.velroto.app.R
import com.velroto.repo.entity.Master

/**
 * Master扩展函数 - 从Master创建CharacterStyle
 */
internal fun Master.toCharacterStyle(): CharacterStyle {
    return CharacterStyle(
        id = sort_order,
        name = name,
        description = description,
        avatarResId = getAvatarResource(avatar_url),
        backgroundColor = getBackgroundColor(sort_order),
        greetingMessage = generateGreetingMessage()
    )
}

/**
 * 获取头像资源：有URL时用URL，否则用默认头像资源ID
 */
private fun getAvatarResource(avatarUrl: String?): String {
    // A null URL yields the drawable id as a decimal string, so this field holds either a URL or a
    // numeric resource id.
    return avatarUrl ?: R.drawable.ic_home_target_ai.toString()
}

/**
 * 根据sort_order分配背景色
 */
private fun getBackgroundColor(sortOrder: Int): Int {
    // Kotlin's remainder keeps the sign, so a negative sort_order such as -2 gives -2 and lands in
    // else.
    return when (sortOrder % 5) {
        0 -> android.R.color.holo_blue_light
        1 -> android.R.color.holo_purple
        2 -> android.R.color.holo_green_light
        3 -> android.R.color.holo_orange_light
        4 -> android.R.color.holo_blue_bright
        else -> android.R.color.holo_blue_light
    }
}

/**
 * 根据Master信息生成问候语
 */
internal fun Master.generateGreetingMessage(): String {
    // Unlisted names get a template built from name and description.
    return when (name) {
        "梁叔" -> "你好，我是梁叔，资深情感导师。我擅长深度心理分析和情感指导，有什么困扰想和我聊聊吗？"
        "良叔" -> "你好～我是良叔，情感智慧导师。专注于情感智慧和关系维护，希望我能为你带来一些启发。"
        "Ryan" -> "嗨！我是Ryan，心态调整专家。专注于心理建设和心态管理，让我们一起建立更强大的内心吧！"
        "Chris" -> "嘿！我是Chris，实战派搭讪大师。专注于社交技巧和实战指导，准备好提升你的社交能力了吗？"
        else -> "你好！我是${name}，${description}，很高兴为你服务！"
    }
}
