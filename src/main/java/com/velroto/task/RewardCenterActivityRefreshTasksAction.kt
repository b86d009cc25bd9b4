/*
 * Wraps RewardCenterActivity.refreshTaskList as a no-argument function value.
 */
package com.velroto.task

/**
 * 刷新任务列表回调
 */
internal class RewardCenterActivityRefreshTasksAction(private val activity: RewardCenterActivity) : () -> Unit {
    override fun invoke() {
        activity.refreshTaskList()
    }
}
