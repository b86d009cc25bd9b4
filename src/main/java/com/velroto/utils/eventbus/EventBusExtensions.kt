/*
 * Helpers that pass a reified event type, a lifecycle owner, a minimum lifecycle state and a
 * suspending callback to EventBus, or pass the receiver object itself to EventBus as an event.
 */
package com.velroto.utils.eventbus

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * 监听总线事件
 * @param minState 指定监听的最小Lifecycle状态，默认为STARTED
 * @param onEvent 事件回调
 */
inline fun <reified T : Any> LifecycleOwner.observeEvent(
    minState: Lifecycle.State = Lifecycle.State.STARTED,
    crossinline onEvent: suspend (T) -> Unit
) {
    EventBus.observe<T>(this, minState, onEvent)
}

/**
 * 监听总线粘性事件
 * @param minState 指定监听的最小Lifecycle状态，默认为STARTED
 * @param onEvent 事件回调
 */
inline fun <reified T : Any> LifecycleOwner.observeStickyEvent(
    minState: Lifecycle.State = Lifecycle.State.STARTED,
    crossinline onEvent: suspend (T) -> Unit
) {
    EventBus.observeSticky<T>(this, minState, onEvent)
}

/**
 * 在Fragment的视图生命周期内监听总线事件
 */
inline fun<reified T : Any>  Fragment.observeEventInView(
    minState: Lifecycle.State = Lifecycle.State.STARTED,
    crossinline onEvent: suspend (T) -> Unit
){
    // viewLifecycleOwner throws IllegalStateException when the Fragment has no view, so call this
    // only between onCreateView and onDestroyView.
    EventBus.observe<T>(viewLifecycleOwner, minState, onEvent)
}

/**
 * 在Fragment的视图生命周期内监听总线粘性事件
 */
inline fun<reified T : Any>  Fragment.observeStickyEventInView(
    minState: Lifecycle.State = Lifecycle.State.STARTED,
    crossinline onEvent: suspend (T) -> Unit
){
    EventBus.observeSticky<T>(viewLifecycleOwner, minState, onEvent)
}
/**
 * 发送总线事件
 */
fun Any.post() {
    EventBus.post(this)
}

/**
 * 发送总线粘性事件
 */
fun Any.postSticky() {
    EventBus.postSticky(this)
}
