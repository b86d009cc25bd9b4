/*
 * Orders HelloStyleEntity items by ascending index, and equal indexes compare as zero.
 */
package com.velroto.keyboard

import com.velroto.repo.entity.HelloStyleEntity

// 自定义比较器：按 index 从小到大排序
class HelloStyleIndexComparator : Comparator<HelloStyleEntity> {
    override fun compare(o1: HelloStyleEntity, o2: HelloStyleEntity): Int {
        return compareValues(o1.index, o2.index)
    }
}
