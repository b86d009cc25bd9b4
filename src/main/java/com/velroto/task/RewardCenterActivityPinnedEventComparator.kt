/*
 * Puts tasks whose event_id is exactly "6" first: compareValues sorts false before true, and
 * matching items map to false.
 */
package com.velroto.task

import com.velroto.repo.entity.task.TaskItem
import kotlin.comparisons.compareValues

/**
 * 按照event_id等于6的任务放到最前面
 */
class RewardCenterActivityPinnedEventComparator : Comparator<TaskItem> {
    override fun compare(o1: TaskItem, o2: TaskItem): Int {
        // event_id等于6的任务放到最前面
        val left = o1.event_id != "6"
        val right = o2.event_id != "6"
        return compareValues(left, right)
    }
}
