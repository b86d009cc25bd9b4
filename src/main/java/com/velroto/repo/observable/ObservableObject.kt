/*
 * Persists one object of type T under a key as Gson JSON in MMKV and publishes changes through a
 * replaying shared flow. Every read decodes from storage, and every write goes through the value
 * setter. The setter stores or removes the entry and emits only when the value changed. clear and
 * update build on that setter.
 */
package com.velroto.repo.observable

import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.channels.BufferOverflow

/**
 * 对象类型可观察的 KV 存储
 */
class ObservableObject<T>(
    private val mmkv: MMKV,
    override val key: String,
    private val clazz: Class<T>,
    private val gson: Gson = Gson()
) : Observable<T> {

    /**
     * Replays the latest value to new collectors; DROP_OLDEST lets tryEmit always succeed while
     * keeping only the newest value.
     */
    private val _flow = MutableSharedFlow<T>(1, 0, BufferOverflow.DROP_OLDEST)

    init {
        // 初始化时触发一次更新
        notifyChange(value)
    }

    override var value: T
        get() = try {
            // Missing text, empty text or a failed parse all read as null.
            mmkv.decodeString(key, null)?.takeIf { it.isNotEmpty() }?.let { gson.fromJson(it, clazz) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } as T
        set(newValue) {
            if (value != newValue) {
                if (newValue != null) {
                    mmkv.encode(key, gson.toJson(newValue))
                } else {
                    // Null deletes the key, so the next read returns null again.
                    mmkv.removeValueForKey(key)
                }
                notifyChange(newValue)
            }
        }

    override fun asFlow(): Flow<T> = _flow.asSharedFlow()

    private fun notifyChange(newValue: T) {
        _flow.tryEmit(newValue)
    }

    /**
     * 清除存储的值
     */
    fun clear() {
        value = null as T
    }

    /**
     * 检查是否为 null
     */
    fun isNull(): Boolean = value == null

    /**
     * 检查是否不为 null
     */
    fun isNotNull(): Boolean = value != null

    /**
     * 更新存储的对象
     * @param transform 转换函数，接收旧值返回新值
     */
    fun update(transform: (T) -> T) {
        val current = value
        value = transform(current)
    }
}
