/*
 * Collects points deductions from a flow: null values are skipped, and each non-null one is logged
 * with its cost and remaining points before the activity refreshes its points display.
 */
package com.velroto.app.float_

import android.util.Log

import com.velroto.app.utils.PointsDeduction

import kotlinx.coroutines.flow.FlowCollector

/**
 * 积分扣除收集器
 */
internal class AiReplyActivityPointsDeductionCollector(
    private val activity: AiReplyActivity
) : FlowCollector<PointsDeduction?> {
    override suspend fun emit(value: PointsDeduction?) {
        if (value != null) {
            Log.d("AiReplyActivity", "积分已扣除: cost=${value.cost}, remaining=${value.remaining}")
            activity.updatePointsDisplay()
        }
    }
}
