/*
 * A process-wide publish/subscribe bus that fans out events through one shared flow, with
 * subscribers filtering by runtime type and handling each event on the main thread. Sticky posts
 * are also kept per exact class so that later subscribers, or direct lookups, can read the latest
 * one. Subscribers are tied either to an Android lifecycle or to a caller-owned coroutine scope.
 */
package com.velroto.utils.eventbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterIsInstance

/**
 * EventBus implement
 */
object EventBus {
    private val busScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * No replay and 64 extra slots with DROP_OLDEST make tryEmit never suspend. An event posted
     * while nobody collects is lost, and a collector more than 64 events behind loses the oldest
     * ones.
     */
    @PublishedApi
    internal val eventFlow = MutableSharedFlow<Any>(
        replay = 0,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * The map is keyed by the exact runtime class, so a subclass instance is not found when
     * looking up its supertype.
     */
    @PublishedApi
    internal val stickyEvents = ConcurrentHashMap<Class<*>, Any>()

    /**
     * 发布非粘性事件
     */
    fun post(event: Any) {
        // The result of tryEmit is ignored. With this buffer policy it does not fail for lack of
        // space.
        eventFlow.tryEmit(event)
    }

    /**
     * 发布粘性事件
     */
    fun postSticky(event: Any) {
        // A later sticky post of the same class replaces the earlier one.
        stickyEvents[event::class.java] = event
        post(event)
    }

    /**
     * 观察事件（生命周期感知）
     * 自动在 Main 线程执行
     */
    inline fun <reified T : Any> observe(
        lifecycleOwner: LifecycleOwner,
        minState: Lifecycle.State = Lifecycle.State.STARTED,
        crossinline onEvent: suspend (T) -> Unit,
    ) {
        lifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the lifecycle drops below minState and restarts when it
            // comes back. Events emitted in between are not delivered.
            lifecycleOwner.lifecycle.repeatOnLifecycle(minState) {
                eventFlow
                    .asSharedFlow()
                    .filterIsInstance<T>()
                    .collect { event ->
                        // 在 Main 线程执行
                        withContext(Dispatchers.Main.immediate) {
                            // collect waits for the handler, so a slow handler lets this
                            // collector's buffer fill up.
                            onEvent(event)
                        }
                    }
            }
        }
    }

    /**
     * 观察粘性事件
     * 新订阅者会立即接收最近的粘性事件
     */
    inline fun <reified T : Any> observeSticky(
        lifecycleOwner: LifecycleOwner,
        minState: Lifecycle.State = Lifecycle.State.STARTED,
        crossinline onEvent: suspend (T) -> Unit,
    ) {
        // 立即发送最近的粘性事件（在 Main 线程）
        stickyEvents[T::class.java]?.let { sticky ->
            lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                // This delivery is launched apart from repeatOnLifecycle, so it does not wait for
                // minState.
                @Suppress("UNCHECKED_CAST")
                onEvent(sticky as T)
            }
        }

        // 监听后续事件
        observe<T>(lifecycleOwner, minState, onEvent)
    }

    /**
     * 观察事件（自定义 CoroutineScope）
     * 手动管理生命周期
     */
    inline fun <reified T : Any> observe(
        scope: CoroutineScope,
        crossinline onEvent: suspend (T) -> Unit,
    ) {
        // Collection runs until the caller cancels scope.
        scope.launch {
            eventFlow
                .filterIsInstance<T>()
                .collect { event ->
                    // 在 Main 线程执行
                    withContext(Dispatchers.Main) {
                        onEvent(event)
                    }
                }
        }
    }

    /**
     * 观察粘性事件（自定义 CoroutineScope）
     * 新订阅者会立即接收最近的粘性事件
     */
    inline fun <reified T : Any> observeSticky(
        scope: CoroutineScope,
        crossinline onEvent: suspend (T) -> Unit,
    ) {
        // 立即发送最近的粘性事件（在 Main 线程）
        stickyEvents[T::class.java]?.let { sticky ->
            scope.launch(Dispatchers.Main) {
                @Suppress("UNCHECKED_CAST")
                onEvent(sticky as T)
            }
        }

        // 监听后续事件
        observe<T>(scope, onEvent)
    }

    /**
     * 移除粘性事件
     */
    fun <T : Any> removeStickyEvent(eventType: Class<T>) {
        stickyEvents.remove(eventType)
    }

    /**
     * 移除粘性事件（使用泛型）
     */
    inline fun <reified T : Any> removeStickyEvent() {
        removeStickyEvent(T::class.java)
    }

    /**
     * 获取粘性事件
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getStickyEvent(eventType: Class<T>): T? {
        // A stored value that is not a T yields null.
        return stickyEvents[eventType] as? T
    }

    /**
     * 获取粘性事件（使用泛型）
     */
    inline fun <reified T : Any> getStickyEvent(): T? {
        return getStickyEvent(T::class.java)
    }

    /**
     * 清空所有粘性事件
     */
    fun clearAllStickyEvents() {
        // Only stored sticky values are cleared. Active subscriptions are unaffected.
        stickyEvents.clear()
    }
}
