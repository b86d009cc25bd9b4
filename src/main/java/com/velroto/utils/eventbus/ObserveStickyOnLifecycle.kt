/*
 * Collects events of type T from EventBus.eventFlow only while owner is at least minState;
 * collection restarts each time the lifecycle re-enters that state and is cancelled when it falls
 * below.
 */
package com.velroto.utils.eventbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 订阅并处理粘性事件(生命周期)
 * @param owner 生命周期所有者
 * @param minState 最小生命周期状态
 * @param onEvent 事件处理函数
 */
suspend inline fun <reified T: Any> observeStickyOnLifecycle(
    owner: LifecycleOwner,
    minState: Lifecycle.State,
    noinline onEvent: suspend (T) -> Unit
) = owner.repeatOnLifecycle(state = minState) {
    // javaObjectType gives the boxed class, so an Int observer matches Integer values; values of
    // any other class, and null, are dropped.
    StickyObserveFilterFlow(type = T::class.javaObjectType, flow = EventBus.eventFlow.asSharedFlow()).collect(
        collector = StickyObserveCollector(onEvent = onEvent)
    )
}
