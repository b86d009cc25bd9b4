/*
 * Reward-video complaint listener that logs a message when a complaint succeeds and does nothing
 * else.
 */
package com.velroto.task

import android.util.Log
import com.qq.e.comm.listeners.NegativeFeedbackListener

/**
 * 奖励视频投诉监听器
 */
class RewardCenterActivityVideoComplainListener : NegativeFeedbackListener {
    override fun onComplainSuccess() {
        Log.d("RewardCenter", "reward video complain success")
    }
}
