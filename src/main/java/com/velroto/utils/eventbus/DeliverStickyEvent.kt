package com.velroto.utils.eventbus

/**
 * 转发粘性事件。
 *
 * @param onEvent 事件处理程序。
 * @param stickyEvent 粘性事件。
 * @suppress 该方法是内部实现细节，不应该在外部使用。
 */
suspend fun deliverStickyEvent(onEvent: suspend (Any?) -> Unit, stickyEvent: Any) {
    onEvent(stickyEvent)
}
