/*
 * Calls onMultiClick once clickCount clicks fall within timeWindow milliseconds. It keeps a
 * per-listener list of recent click times, pruned on every click and emptied after every trigger.
 */
package com.velroto.utils

import android.view.View

class MultiClickListener(
    private val clickCount: Int = 3, // 需要连续点击的次数
    private val timeWindow: Long = 2000, // 在多长时间内完成点击（单位：毫秒）
    private val onMultiClick: () -> Unit  // 达到多次点击后的回调
) : View.OnClickListener {
    /**
     * Holds only clicks at most timeWindow old; clearing after a trigger means the next one needs
     * clickCount fresh clicks.
     */
    private val clickTimes = mutableListOf<Long>()

    /**
     * Example with defaults: clicks at 0, 900 and 1800 ms fire at 1800. Clicks at 0, 1500 and 2600
     * do not, since 0 is pruned at 2600 and two remain.
     */
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // 清理超过时间窗口的点击记录
        clickTimes.removeAll { currentTime - it > timeWindow }

        // 添加当前点击时间
        clickTimes.add(currentTime)

        // 判断是否达到指定的点击次数
        if (clickTimes.size >= clickCount) {
            clickTimes.clear()
            onMultiClick()  // 触发回调
        }
    }
}
