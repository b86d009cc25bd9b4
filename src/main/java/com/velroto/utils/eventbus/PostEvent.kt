package com.velroto.utils.eventbus

/**
 * 发布事件。
 *
 * @param event 要发布的事件。
 */
internal suspend fun postEvent(event: Any) {
    // 将事件发射到相应的事件流中
     EventBus. eventFlow.emit(event)
}
