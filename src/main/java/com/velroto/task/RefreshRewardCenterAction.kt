/*
 * Refreshes the task list of the RewardCenterActivity held by TaskManager, if one is still
 * present.
 */
package com.velroto.task

internal object RefreshRewardCenterAction : () -> Unit {

    override fun invoke() {
        val activity = TaskManager.activityRef?.get() as RewardCenterActivity?
        activity?.refreshTaskList()
    }
}
