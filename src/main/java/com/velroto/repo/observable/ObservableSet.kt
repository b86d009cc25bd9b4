/*
 * Keeps a string set under one MMKV key and mirrors each change into a replaying shared flow. The
 * getter reads storage every time and treats a missing key as an empty set. Every mutator builds a
 * new set from that read and assigns it through the setter, which writes and emits only when the
 * set changed.
 */
package com.velroto.repo.observable

import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Set<String> 类型可观察的 KV 存储
 */
class ObservableSet(
    private val mmkv: MMKV,
    override val key: String
) : Observable<Set<String>> {

    private val _flow = MutableSharedFlow<Set<String>>(1, 0, BufferOverflow.DROP_OLDEST)

    init {
        // 初始化时触发一次更新
        notifyChange(value)
    }

    override var value: Set<String>
        get() = mmkv.decodeStringSet(key, null) ?: emptySet()
        set(newValue) {
            // Compares against the stored set. For example, with {a} stored, add(a) gives {a}
            // again, so nothing is written or emitted.
            if (value != newValue) {
                mmkv.encode(key, newValue)
                notifyChange(newValue)
            }
        }

    override fun asFlow(): Flow<Set<String>> = _flow.asSharedFlow()

    private fun notifyChange(newValue: Set<String>) {
        _flow.tryEmit(newValue)
    }

    /**
     * 添加元素
     */
    fun add(item: String) {
        value = value + item
    }

    /**
     * 批量添加元素
     */
    fun addAll(items: Collection<String>) {
        value = value + items
    }

    /**
     * 移除元素
     */
    fun remove(item: String) {
        value = value - item
    }

    /**
     * 批量移除元素
     */
    fun removeAll(items: Collection<String>) {
        value = value - items.toSet()
    }

    /**
     * 清除所有元素
     */
    fun clear() {
        // Stores an empty set rather than removing the key; reads treat both cases the same.
        value = emptySet()
    }

    /**
     * 检查是否包含元素
     */
    fun contains(item: String): Boolean = item in value

    /**
     * 检查是否为空
     */
    fun isEmpty(): Boolean = value.isEmpty()

    /**
     * 检查是否不为空
     */
    fun isNotEmpty(): Boolean = value.isNotEmpty()

    /**
     * 获取集合大小
     */
    fun size(): Int = value.size
}
