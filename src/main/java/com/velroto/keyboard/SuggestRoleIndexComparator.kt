/*
 * Sorts Role items by ascending index, and ties compare as equal.
 */
package com.velroto.keyboard

import com.velroto.repo.entity.Role

// 自定义比较器：按 index 从小到大排序
class SuggestRoleIndexComparator : Comparator<Role> {
    override fun compare(o1: Role, o2: Role): Int {
        return compareValues(o1.index, o2.index)
    }
}
