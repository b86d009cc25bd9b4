/*
 * Keeps a string under one MMKV key, falls back to a default when the key is absent, and emits
 * each real change into a replaying shared flow read by asFlow.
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
 * String 类型可观察的 KV 存储
 */
class ObservableString(
    private val mmkv: MMKV,
    override val key: String,
    private val default: String = ""
) : Observable<String> {

    private val _flow = MutableSharedFlow<String>(1, 0, BufferOverflow.DROP_OLDEST)

    init {
        // 初始化时触发一次更新
        notifyChange(value)
    }

    override var value: String
        get() = mmkv.decodeString(key, default) ?: default
        set(newValue) {
            // Equal values skip both the write and the emit, and a stored value equal to the
            // default reads the same as a missing key.
            if (value != newValue) {
                mmkv.encode(key, newValue)
                notifyChange(newValue)
            }
        }

    override fun asFlow(): Flow<String> = _flow.asSharedFlow()

    private fun notifyChange(newValue: String) {
        _flow.tryEmit(newValue)
    }

    /**
     * 清除存储的值，恢复为默认值
     */
    fun clear() {
        // Writes the default rather than removing the key; if the stored value already equals it,
        // nothing happens.
        value = default
    }

    /**
     * 检查是否为空字符串
     */
    fun isEmpty(): Boolean = value.isEmpty()

    /**
     * 检查是否不为空字符串
     */
    fun isNotEmpty(): Boolean = value.isNotEmpty()
}
