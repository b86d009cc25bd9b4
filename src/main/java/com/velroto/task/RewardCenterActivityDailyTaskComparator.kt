/*
 * Orders TaskItem values with the given base comparator first; only when that comparison returns
 * zero are the items ordered by points_reward.
 */
package com.velroto.task

import com.velroto.repo.entity.task.TaskItem
import kotlin.comparisons.compareValues

/**
 * 基础比较器相等时，按照points_reward的降序比较
 */
class RewardCenterActivityDailyTaskComparator(private val baseComparator: Comparator<TaskItem>) : Comparator<TaskItem> {
    override fun compare(o1: TaskItem, o2: TaskItem): Int {
        val result = baseComparator.compare(o1, o2)
        return if (result == 0) {
            val left = o1.points_reward
            val right = o2.points_reward
            // The arguments are swapped to sort in descending order, so a 50-point task comes
            // before a 10-point one.
            compareValues(right, left) // 降序比较
        } else {
            result
        }
    }
}
