package com.velroto.keyboard.imemodule.prefs

import java.util.WeakHashMap

/**
 * 弱引用集合：元素不再被别处引用时自动移除（用于监听器）
 */
class WeakHashSet<T> : Iterable<T> {
    private val map = WeakHashMap<T, Boolean>()

    val size: Int get() = map.size

    fun add(element: T): Boolean = map.put(element, true) == null

    fun remove(element: T): Boolean = map.remove(element) != null

    override fun iterator(): Iterator<T> = map.keys.toList().iterator()
}
