package com.velroto.app.chatbot

import kotlin.comparisons.compareValues

/**
 * 按消息时间戳升序比较。
 */
class ChatbotStreamManagerMessageTimestampComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            (o1 as Message).timestamp,
            (o2 as Message).timestamp
        )
    }
}
