/*
 * When passed true, logs the points reward of cached task "10", printing 5 if that task or its
 * reward is absent.
 */
package com.velroto.app.home

import android.util.Log
import com.velroto.task.TaskCache

internal object HomeFragmentLogStarterTaskReward : (Boolean) -> Unit {
    override operator fun invoke(isTaskDone: Boolean) {
        if (isTaskDone) {
            val task = TaskCache.getTaskById("10")
            Log.d("HomeFragment", "弟子进门任务完成，实际积分奖励: ${task?.points_reward ?: 5}")
        }
    }
}
