/*
 * Interface through which base code queues a task reward dialog and reports push-token uploads.
 */
package com.velroto.base.bridge

import android.content.Context

interface TaskDialogBridge {
    fun showDialogInQueue(
        context: Context,
        taskName: String,
        pointsReward: Int,
        taskImageUrl: String?
    )

    fun onPushTokenUploaded()  // 上传成功后由桥接实现触发补弹
}
