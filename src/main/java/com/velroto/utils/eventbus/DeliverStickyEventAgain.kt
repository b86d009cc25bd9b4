package com.velroto.utils.eventbus

/**
 * 转发粘性事件。
 *
 * @param onEvent 事件处理程序。
 * @param stickyEvent 粘性事件。
 */
suspend fun deliverStickyEventAgain(onEvent: suspend (Any?) -> Unit, stickyEvent: Any) {
    // 调用事件处理程序来转发粘性事件
    onEvent(stickyEvent)
}
