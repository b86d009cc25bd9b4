/*
 * Orders TaskItem values by points_reward in ascending order, so a 10-point task comes before a
 * 50-point one.
 */
package com.velroto.task

import com.velroto.repo.entity.task.TaskItem
import kotlin.comparisons.compareValues

/**
 * 按照points_reward的升序排列
 */
class RewardCenterActivityPermanentRewardComparator : Comparator<TaskItem> {
    override fun compare(o1: TaskItem, o2: TaskItem): Int {
        val left = o1.points_reward
        val right = o2.points_reward
        return compareValues(left, right)
    }
}
