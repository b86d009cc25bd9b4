/*
 * Reacts to share events for RewardCenterActivity, and every callback logs the platform's name. A
 * started share sets the activity's onStartUmengShare flag, which is the only activity state this
 * class changes. Success and error each show a toast, and a cancelled share is only logged.
 */
package com.velroto.task

import android.util.Log
import com.velroto.utils.showToast
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 奖励中心分享监听器
 */
class RewardCenterActivityInviteShareListener(private val activity: RewardCenterActivity) : UMShareListener {
    
    override fun onStart(platform: SHARE_MEDIA) {
        Log.d("RewardCenter", "开始分享到: ${platform.name}")
        activity.onStartUmengShare = true
    }

    override fun onResult(platform: SHARE_MEDIA) {
        Log.d("RewardCenter", "分享成功: ${platform.name}")
        activity.showToast("分享成功")
    }

    override fun onError(platform: SHARE_MEDIA, t: Throwable) {
        Log.e("RewardCenter", "分享失败: ${platform.name}", t)
        activity.showToast("分享失败，请稍后重试")
    }

    override fun onCancel(platform: SHARE_MEDIA) {
        Log.d("RewardCenter", "取消分享: ${platform.name}")
    }
}
