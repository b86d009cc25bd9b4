/*
 * Wraps the register and VIP purchase events of ConvertReportHelper so that any Exception is
 * logged and never reaches the caller.
 */
package com.velroto.report.attribution

import android.util.Log
import com.bytedance.ads.convert.event.ConvertReportHelper

/**
 * 转化事件上报辅助类
 * 封装上报代码，提供简单易用的方法
 */
object ConversionEventReporter {

    private const val TAG = "ConversionEventReporter"

    /**
     * 上报注册事件
     */
    fun reportRegister(method:String = "wechat",isSuccess:Boolean) {
        // Because method has a default but isSuccess does not, a caller can leave out method only
        // by naming isSuccess.
        try {
            ConvertReportHelper.onEventRegister(method, isSuccess)
            Log.d(TAG, "上报注册事件成功")
        } catch (e: Exception) {
            Log.e(TAG, "上报注册事件失败", e)
        }
    }


    /**
     * 上报VIP购买事件
     */
    fun reportVipPurchase(id:String = "0",value: Int,paymentChannel: String = "wechat") {
        try {
            // Type and name are both "vip", followed by a fixed 1 and "¥" as currency, so only id,
            // channel and value change between calls.
            ConvertReportHelper.onEventPurchase(
                "vip",
                "vip",
                id,
                1,
                paymentChannel, // 支付渠道
                "¥", //货币符号
                true,
                value
            )
            Log.d(TAG, "上报VIP购买事件成功: value=$value")
        } catch (e: Exception) {
            Log.e(TAG, "上报VIP购买事件失败", e)
        }
    }

}
