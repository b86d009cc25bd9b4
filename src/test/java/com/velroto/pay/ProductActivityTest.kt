package com.velroto.pay

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.velroto.app.wxapi.WXPayEntryActivity
import com.velroto.backend.BackendStub
import com.velroto.backend.TestPayments
import com.velroto.base.https.BackendHost
import com.velroto.base.repo.BaseRepo
import com.velroto.repo.SPHolder
import com.velroto.repo.api.ApiService
import com.velroto.widget.CountView
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The VIP purchase screen against the backend stand-in: its packages, the protocol gate, orders and the order poll. */
@RunWith(RobolectricTestRunner::class)
class ProductActivityTest {
    private lateinit var backend: BackendStub
    private val activities = mutableListOf<ActivityController<*>>()

    private fun <T : Activity> start(type: Class<T>): T = Robolectric.buildActivity(type).also { activities += it }.setup().get()

    @Before
    fun signIn() {
        backend = BackendStub.start(0)
        System.setProperty(BackendHost.PROPERTY, "http://127.0.0.1:${backend.port()}")
        val repo = object : BaseRepo() {}
        val body = """{"email":"vip@quickreg.example","password":"pw"}""".toRequestBody(repo.MEDIA_JSON)
        val api = repo.getApiService<ApiService>("https://api.service.example/api/v1/", null)
        SPHolder.accessToken = runBlocking { repo.await(api.register(body)) }.token.access_token
    }

    @After
    fun stopBackend() {
        // 关闭页面，注销它们在 LocalBroadcastManager（进程内单例）上的接收者
        activities.forEach { it.close() }
        backend.stop()
        System.clearProperty(BackendHost.PROPERTY)
    }

    /** 推进主线程时钟（每次 100ms，轮询的 1s 延迟也随之走完），直到条件成立 */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    private fun open(): ProductActivity =
        start(ProductActivity::class.java).also { activity ->
            waitUntil { activity.binding.products.childCount > 0 }
        }

    private fun orderWithWeChat(activity: ProductActivity): String {
        activity.binding.confirm.performClick()
        waitUntil { activity.viewModel.currentOrderId.isNotEmpty() }
        return activity.viewModel.currentOrderId
    }

    @Test
    fun purchaseScreenListsTheServersPackagesFirstSelectedWithPerDayBadges() {
        val products = open().binding.products
        val rows = (0 until products.childCount).map { products.getChildAt(it) }
        val titles = rows.map { it.findViewById<TextView>(R.id.title) }
        assertEquals(listOf("月度会员", "季度会员", "年度会员").take(rows.size), titles.map { it.text.toString() })
        assertEquals(Color.parseColor("#BDF365"), titles[0].currentTextColor)
        assertEquals(Color.parseColor("#C5BCFF"), titles[1].currentTextColor)
        // 日均价低于首个套餐（28元/30天）的套餐显示折扣角标
        val badges = rows.map { it.findViewById<CountView>(R.id.countview) }
        // 首个套餐的日均价按整数元（四舍五入）比较
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), badges.map { it.visibility })
        assertEquals(listOf(7, 24, 46), badges.map { it.countNumber })
    }

    @Test
    fun payingWithoutTheTickShowsTheProtocolDialogWhoseConfirmTicksAndOrders() {
        val activity = open()
        activity.binding.protocolLayout.performClick()
        activity.binding.confirm.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is PayProtocolDialog && dialog.isShowing)
        assertTrue(activity.viewModel.currentOrderId.isEmpty())

        dialog.findViewById<View>(R.id.confirm).performClick()
        assertTrue(activity.binding.protocolCheckbox.isSelected)
        waitUntil { activity.viewModel.currentOrderId.isNotEmpty() }
        assertTrue(activity.viewModel.currentOrderId.startsWith("WX"))
    }

    @Test
    fun alipayOrderComesBackUnpaidAndGrantsNothing() {
        val activity = open()
        activity.binding.payTypeLayout.performClick()
        assertEquals("支付宝", activity.binding.typeTip.text.toString())
        activity.binding.confirm.performClick()
        waitUntil { activity.viewModel.alipayStatus.value != null }
        assertTrue(activity.viewModel.currentOrderId.startsWith("ALI"))
        assertEquals("支付失败", ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.velroto.utils.R.id.tv_toast_content).text)
        assertEquals(View.GONE, activity.binding.successLayout.visibility)
        assertFalse(SPHolder.user?.isVip == true)
    }

    @Test
    fun paidWeChatOrderIsPolledAndTheUserComesFromTheServer() {
        val activity = open()
        assertTrue(TestPayments.markPaid(orderWithWeChat(activity)))
        // 微信回调页收到支付成功（errCode 0）后广播，购买页据此查询订单
        val callback = start(WXPayEntryActivity::class.java)
        callback.onResp(object : BaseResp() {
            override fun getType() = ConstantsAPI.COMMAND_PAY_BY_WX
        }.apply { errCode = BaseResp.ErrCode.ERR_OK })
        waitUntil { activity.binding.successLayout.visibility == View.VISIBLE }
        assertTrue(SPHolder.user!!.isVip)
        assertTrue(callback.isFinishing)
    }

    @Test
    fun unpaidOrderPollStopsAfterItsRetries() {
        val activity = open()
        orderWithWeChat(activity)
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("com.velroto.app.PAY_SUCCESS"))
        waitUntil { activity.viewModel.orderStatus.value == -1 }
        assertEquals(0, activity.viewModel.loopCount)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(-1, activity.viewModel.orderStatus.value)
        assertEquals(View.GONE, activity.binding.successLayout.visibility)
        assertFalse(SPHolder.user?.isVip == true)
    }

    @Test
    fun bottomSheetListsThePackagesAndClosesWithTheSuccessCallbackOnAPaidOrder() {
        val host = start(FragmentActivity::class.java)
        var paid = false
        val sheet = ProductBottomSheetDialogFragment.newInstance().apply { onPaymentSuccess = { paid = true } }
        sheet.show(host.supportFragmentManager, "product")
        waitUntil { sheet.view != null && sheet.binding.products.childCount == 3 }
        val titles = (0 until 3).map { sheet.binding.products.getChildAt(it).findViewById<TextView>(R.id.title) }
        assertEquals(listOf("月度会员", "季度会员", "年度会员"), titles.map { it.text.toString() })
        assertEquals(Color.parseColor("#BDF365"), titles[0].currentTextColor)

        sheet.binding.protocolLayout.performClick()
        sheet.binding.confirm.performClick()
        val viewModel = ViewModelProvider(sheet)[PayViewModel::class.java]
        waitUntil { viewModel.currentOrderId.isNotEmpty() }
        assertTrue(TestPayments.markPaid(viewModel.currentOrderId))
        LocalBroadcastManager.getInstance(host).sendBroadcast(Intent("com.velroto.app.PAY_SUCCESS"))
        waitUntil { paid }
        assertFalse(sheet.isAdded)
        assertTrue(SPHolder.user!!.isVip)
    }
}
