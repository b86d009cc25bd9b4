package com.velroto.app.chatbot

class CharacterSelectActivitySaveAllMessagesToDatabaseBlockingInvokeSuspendInlinedSortedByClosure1x1<T> : Comparator<Message> {
    override fun compare(o1: Message, o2: Message): Int {
        return compareValues(
            o1.timestamp,
            o2.timestamp
        )
    }

}
