/*
 * Returns whether any element of an Iterable satisfies a predicate.
 */
package com.velroto.utils

/**
 * 判断集合中是否存在满足条件的元素.
 * @return 存在满足 [predicate] 的元素时返回 true.
 */
inline fun <T> Iterable<T>.innerContains(predicate: (t: T) -> Boolean): Boolean {
    // Stops at the first match; an empty collection gives false.
    for (element in this) if (predicate(element)) return true
    return false
}
