package com.velroto.app.chatbot

class CharacterSelectActivityMessageTimestampComparator<T> : Comparator<Message> {
    override fun compare(o1: Message, o2: Message): Int {
        return compareValues(
            o1.timestamp,
            o2.timestamp
        )
    }

}
