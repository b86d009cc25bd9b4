/*
 * List of T stored in MMKV as one Gson JSON string, with the decoded list replayed through a
 * shared flow. Every read of value decodes the whole string, and every mutator builds a new list
 * and assigns it, so the setter's compare, write and emit steps apply to all changes.
 */
package com.velroto.repo.observable

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Observable List类型
 */
class ObservableList<T>(
    private val mmkv: MMKV,
    override val key: String,
    private val clazz: Class<T>,
    private val gson: Gson = Gson()
) : Observable<List<T>> {

    private val _flow = MutableSharedFlow<List<T>>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    init {
        notifyChange(value)
    }

    override var value: List<T>
        get() {
            val jsonString = mmkv.decodeString(key, null)
            // A missing or empty entry reads as an empty list.
            return if (jsonString.isNullOrEmpty()) {
                emptyList()
            } else {
                try {
                    // The parameterized List<clazz> type makes Gson build each element as clazz.
                    val type = TypeToken.getParameterized(List::class.java, clazz).type
                    // A null parse result and any parse exception both fall back to an empty list.
                    gson.fromJson(jsonString, type) ?: emptyList()
                } catch (e: Exception) {
                    e.printStackTrace()
                    emptyList()
                }
            }
        }
        set(newValue) {
            // Lists compare element by element with equals, so an identical list triggers no write
            // or emission.
            if (value != newValue) {
                val jsonString = gson.toJson(newValue)
                mmkv.encode(key, jsonString)
                notifyChange(newValue)
            }
        }

    override fun asFlow(): Flow<List<T>> = _flow.asSharedFlow()

    private fun notifyChange(newValue: List<T>) {
        _flow.tryEmit(newValue)
    }

    /**
     * 添加元素
     */
    fun add(item: T) {
        value = value + item
    }

    /**
     * 添加多个元素
     */
    fun addAll(items: List<T>) {
        value = value + items
    }

    /**
     * 移除元素
     */
    fun remove(item: T) {
        // minus removes only the first equal element: [a, b, a] minus a gives [b, a].
        value = value - item
    }

    /**
     * 移除指定位置的元素
     */
    fun removeAt(index: Int) {
        // Out-of-range indices are ignored without writing or emitting.
        if (index in this.value.indices) {
            val newList = this.value.toMutableList()
            newList.removeAt(index)
            value = newList
        }
    }

    /**
     * 清空列表
     */
    fun clear() {
        value = emptyList()
    }

    /**
     * 是否为空
     */
    val isEmpty: Boolean
        get() = this.value.isEmpty()

    /**
     * 是否不为空
     */
    val isNotEmpty: Boolean
        get() = this.value.isNotEmpty()

    /**
     * 列表大小
     */
    fun size(): Int = this.value.size

    /**
     * 更新指定位置的元素
     */
    fun updateAt(index: Int, item: T) {
        if (index in this.value.indices) {
            val newList = this.value.toMutableList()
            newList[index] = item
            value = newList
        }
    }

    /**
     * 过滤列表
     */
    fun filter(predicate: (T) -> Boolean) {
        // Keeps only matching elements and persists the result; nothing is returned.
        value = this.value.filter(predicate)
    }
}
