package com.velroto.keyboard.imemodule.keyboard.pages

import com.velroto.repo.entity.Role

/**
 * Comparator to sort roles by index
 */
class ImOcrPageRoleIndexComparator<T> : Comparator<Role> {
    override fun compare(a: Role, b: Role): Int = compareValues(a.index, b.index)
}
