package com.velroto.keyboard.imemodule.keyboard.pages

import com.velroto.repo.entity.Role
import kotlin.comparisons.compareValues

/**
 * ImSuggestPageRoleIndexComparator
 *
 * 主要作用：排序比较器
 *
 */
class ImSuggestPageRoleIndexComparator : Comparator<Role> {

    override fun compare(first: Role, second: Role) = compareValues(first.index, second.index)

}
