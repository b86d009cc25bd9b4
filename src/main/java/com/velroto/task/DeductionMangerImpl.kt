package com.velroto.task

/**
 * 提醒扣量：任务弹窗确认后，奖励中心在前台时重新加载任务与积分
 */
class DeductionMangerImpl(private val activity: RewardCenterActivity?) {

    fun manualDeductionCheck() {
        activity?.runOnUiThread { activity.refreshTaskList() }
    }
}
