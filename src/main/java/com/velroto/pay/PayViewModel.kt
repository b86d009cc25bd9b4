/*
 * Fetches products and starts WeChat or Alipay payments through PayRepo, publishing each outcome
 * as LiveData for the UI. Both payment calls store the returned order id in currentOrderId, which
 * getOrderStatus_2 then polls. Polling does nothing until a payment call has set that id.
 * orderStatus uses 0 for completed, 1 for pending and -1 for anything else, including errors or
 * too many polls.
 */
package com.velroto.pay

import android.app.Activity
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.alipay.sdk.app.PayTask
import com.velroto.base.repo.RepositoryManager
import com.velroto.base.vm.BaseViewModel
import com.velroto.repo.SPHolder
import com.velroto.repo.entity.ProductEntityItem
import com.velroto.repo.entity.WxPayEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PayViewModel : BaseViewModel() {

    val repo by lazy {
        RepositoryManager.getInstance().dispatchRepository(PayRepo::class.java)
    }

    val productInfo = MutableLiveData<List<ProductEntityItem>>()
    val wxPayInfo = MutableLiveData<WxPayEntity?>()
    val alipayStatus = MutableLiveData<Boolean>()
    val alipayStart = MutableLiveData<Boolean>()
    val orderStatus = MutableLiveData<Int>()

    //记住当前的订单号
    var currentOrderId = ""

    fun getProductList() {
        startLaunch({
            val data = repo.getProductList()
            if (data != null) {
                // A null result or a failure both become an empty list, so observers get an empty
                // list rather than null.
                productInfo.value = data
            } else {
                productInfo.value = ArrayList()
            }
        },{
            productInfo.value = ArrayList()
        })
    }

    fun wxPay(productId: Int) {
        startLaunch({
            val data = repo.wxPay(productId)
            // Remembered so getOrderStatus_2 can later poll this order.
            currentOrderId = data.order_id
            wxPayInfo.value = data
        }, {
            wxPayInfo.value = null
        })
    }

    /**
     * Counts polls of the current order and is reset only when the limit trips.
     */
    var loopCount = 0

    /**
     * - 用于检测服务端订单支付状态
     */
    fun getOrderStatus_2() {
        if (currentOrderId.isEmpty()) return
        startLaunch({
            // Because of the pre-increment, calls one to three query the server, while the fourth
            // emits -1 without a request and resets the count, so the next call starts a new
            // round.
            if (++loopCount > 3) {
                loopCount = 0
                orderStatus.value = -1
                return@startLaunch
            }
            val data = repo.getOrderStatus(currentOrderId)
            //如果支付完成
            if (data.order_status == "completed") {
                orderStatus.value = 0
                // 更新用户信息
                SPHolder.user = (data.user_info)
            } else if (data.order_status == "pending") {
                orderStatus.value = 1
            } else {
                orderStatus.value = -1
            }
        },{
            orderStatus.value = -1
        })
    }

    fun alipay(productId: Int, activity: Activity) {
        startLaunch({
            val data = repo.alipay(productId)
            currentOrderId = data.order_id
            // Emitted before the blocking SDK call.
            alipayStart.value = true
            // payV2 blocks, so it runs on IO, and LiveData values are set back on Main.
            withContext(Dispatchers.IO){
                val alipay = PayTask(activity)
                Log.i("PayViewModel", "支付参数： ${data.pay_string}}")
                val result = alipay.payV2(data.pay_string, true)
                // Only status 9000 counts as success; any other status reports false.
                if (result["resultStatus"] == "9000") {
                    //支付成功
                    withContext(Dispatchers.Main){
                        alipayStatus.value = true
                    }
                } else {
                    //支付失败,这里就不细分错误类型了
                    result["memo"]
                    withContext(Dispatchers.Main){
                        alipayStatus.value = false
                    }
                }
            }
        },{
            alipayStart.value = false
            alipayStatus.value = false
            Log.i("PayViewModel", "支付失败： ${it.message}}")
        })
    }
}
