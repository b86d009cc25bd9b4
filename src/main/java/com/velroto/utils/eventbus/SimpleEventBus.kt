/*
 * Routes events of any type from publishers to subscribers through one shared flow that replays
 * nothing, so a subscriber sees only what is posted while it collects. Sticky posting also stores
 * the latest event for each exact runtime class in a map, which observeSticky reads once before it
 * subscribes to live events. Lifecycle-bound subscribers filter by reified type, pause below the
 * given state and run callbacks on the main dispatcher, while scope-bound subscribers collect
 * until their scope is cancelled.
 */
package com.velroto.utils.eventbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object SimpleEventBus {

    private val busScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * With 64 extra buffer slots and DROP_OLDEST, tryEmit never fails, and once the buffer is full
     * each new event pushes out the oldest one not yet taken by a slow collector.
     */
    @PublishedApi
    internal val eventFlow = MutableSharedFlow<Any>(
        extraBufferCapacity = 64, // 缓冲区容量
        onBufferOverflow = BufferOverflow.DROP_OLDEST // 溢出策略
    )

    // 粘性事件缓存：Key = 事件类型，Value = 最近发布的事件实例
    @PublishedApi
    internal val stickyEvents = ConcurrentHashMap<Class<*>, Any>()

    /**
     * 发布普通事件
     */
    fun post(event: Any) {
        eventFlow.tryEmit(event)
    }

    /**
     * 发布粘性事件
     */
    fun postSticky(event: Any) {
        // The key is the exact runtime class, so a subclass instance is not found by a lookup for
        // its supertype, and each post of the same class replaces the earlier one.
        stickyEvents[event.javaClass] = event
        post(event) // 同时作为普通事件发布
    }

    /**
     * 在 Activity/Fragment 中订阅普通事件
     * @param lifecycleOwner 生命周期主体
     * @param minState 最低生命周期状态（默认 STARTED）
     * @param onEvent 事件处理回调
     */
    inline fun <reified T> observe(
        lifecycleOwner: LifecycleOwner,
        minState: Lifecycle.State = Lifecycle.State.STARTED,
        crossinline onEvent: suspend (T) -> Unit
    ) {
        // Below minState, flowWithLifecycle cancels collection, and events posted in that time are
        // lost because the flow keeps no replay.
        lifecycleOwner.lifecycleScope.launch {
            eventFlow.asSharedFlow()
                .filter { it is T }
                .flowWithLifecycle(lifecycleOwner.lifecycle, minState)
                .collect { eventConst ->
                    // 强制类型转换
                    withContext(Dispatchers.Main.immediate) {

                        onEvent(eventConst as T)

                    }
                }
        }
    }

    /**
     * 订阅粘性事件：首次订阅时立即接收最近的事件
     */
    inline fun <reified T> observeSticky(
        lifecycleOwner: LifecycleOwner,
        minState: Lifecycle.State = Lifecycle.State.STARTED,
        crossinline onEvent: suspend (T) -> Unit
    ) {
        // 1. 检查是否有缓存的粘性事件
        (stickyEvents[T::class.java] as? T)?.let { sticky ->
            lifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
                // This runs without waiting for minState, apart from the live subscription
                // launched below.
                onEvent(sticky)
            }
        }

        // 2. 同样订阅普通事件（包括未来发布的）
        observe<T>(lifecycleOwner, minState, onEvent)
    }

    /**
     * 在后台线程或 ViewModel 中订阅普通事件
     */
    inline fun <reified T> observe(
        scope: CoroutineScope,
        crossinline onEvent: suspend (T) -> Unit
    ) {
        // Collects on the scope's own dispatcher with no lifecycle gating.
        scope.launch {
            eventFlow.asSharedFlow()
                .filter { it is T }
                .collect { event ->
                    @Suppress("UNCHECKED_CAST")
                    onEvent(event as T)
                }
        }
    }

    /**
     * 清除指定类型的粘性事件
     */
    inline fun <reified T> removeStickyEvent() {
        // Removes only the entry for exactly T's class.
        stickyEvents.remove(T::class.java)
    }

    /**
     * 获取当前缓存的粘性事件（可选）
     */
    inline fun <reified T> getStickyEvent(): T? {
        @Suppress("UNCHECKED_CAST")
        return stickyEvents[T::class.java] as? T
    }

    /**
     * 清空所有粘性事件
     */
    fun clearAllStickyEvents() {
        stickyEvents.clear()
    }
}
