/*
 * Runs a purchase screen. It loads a product list into a horizontal picker and switches between
 * Alipay (type 0) and WeChat Pay (type 1). Paying requires the protocol checkbox to be ticked. It
 * also runs three auto-scrolling rows of comments. Payment starts in PayViewModel, and the outcome
 * arrives through LiveData observers (alipayStatus) or a local broadcast with the PAY_SUCCESS
 * action. Both paths call getOrderStatus_2, and orderStatus drives polling until the success
 * layout appears. isViewResumed, kept by onResume and onPause, decides whether the broadcast polls
 * at once or after 500 ms. The receiver is registered in initView and unregistered in onDestroy.
 */
package com.velroto.pay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.velroto.base.view.BaseActivity
import com.velroto.pay.databinding.ActivityProductBinding
import com.velroto.repo.entity.ProductEntityItem
import com.velroto.report.attribution.ConversionEventReporter
import com.velroto.task.TaskManager
import com.velroto.utils.setOnSingleClickListener
import com.velroto.utils.showToast
import com.velroto.web.CommonWebActivity
import com.velroto.widget.finishAnimation
import com.velroto.widget.startBtnLoopAnim
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlin.math.round

class ProductActivity : BaseActivity() {
    override val viewModel: PayViewModel by viewModels()

    /**
     * lateinit, so any view access before setDefaultContentView has run throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: ActivityProductBinding
    override fun setDefaultContentView() {
        binding = ActivityProductBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private lateinit var adapter: ProductAdapter
    /**
     * Set only when the user taps a list item. If the preselected first product is paid for
     * untouched, it stays null and reportPurchaseEvent falls back to looking up adapter.currentId.
     */
    private var currentProduct: ProductEntityItem? = null
    /**
     * True only between onResume and onPause; the PAY_SUCCESS receiver reads it to choose between
     * polling now and polling after a delay.
     */
    var isViewResumed = false
    override fun initView() {
        super.initView()
        // Uses LocalBroadcastManager, so only broadcasts sent inside this app process reach the
        // receiver; the matching unregister is in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter().apply {
            addAction("com.velroto.app.PAY_SUCCESS")
        })
        // Stays visible until the productInfo observer dismisses it.
        loading?.show()
        viewModel.getProductList()
        binding.back.setOnSingleClickListener { finish() }
        // The checkbox starts ticked, and its isSelected flag is the only record of consent that
        // the confirm button checks.
        binding.protocolCheckbox.isSelected = true
        binding.protocolCheckbox.setImageResource(R.drawable.ic_pay_check)
        binding.protocolCheckbox.setBackgroundResource(R.drawable.bg_pay_check)
        binding.protocolLayout.setOnSingleClickListener {
            binding.protocolCheckbox.isSelected = !binding.protocolCheckbox.isSelected
            if (binding.protocolCheckbox.isSelected) {
                binding.protocolCheckbox.setImageResource(R.drawable.ic_pay_check)
                binding.protocolCheckbox.setBackgroundResource(R.drawable.bg_pay_check)
            } else {
                // Resource id 0 clears the tick image, leaving only the disabled background.
                binding.protocolCheckbox.setImageResource(0)
                binding.protocolCheckbox.setBackgroundResource(R.drawable.bg_pay_check_disable)
            }
        }
        binding.confirm.setOnSingleClickListener {
            if (binding.protocolCheckbox.isSelected) pay()
            else {
                // When unticked, the dialog is shown instead and pay() is not called from here.
                PayProtocolDialog(this, 0, ProductActivityAgreeProtocolAndPay(this)).show()
            }
        }
        // Flips between 0 (Alipay) and 1 (WeChat). The icon and label are only changed on tap, so
        // the first state shown comes from the layout while currentPayType starts at 1.
        binding.payTypeLayout.setOnClickListener {
            if (currentPayType == 0) {
                currentPayType = 1
                binding.typeIcon.setBackgroundResource(R.drawable.ic_pay_wx)
                binding.typeTip.text = "微信"
            } else {
                currentPayType = 0
                binding.typeIcon.setBackgroundResource(R.drawable.ic_pay_alipay)
                binding.typeTip.text = "支付宝"
            }
        }
        setProtocol()
        adapter = ProductAdapter(true, true)
        // Moves the selection: the new id goes into the adapter and currentProduct, and a full
        // rebind redraws the highlight on every card.
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val item = baseQuickAdapter.getItem(i) as ProductEntityItem
            adapter.currentId = item.id
            currentProduct = item
            adapter.notifyDataSetChanged()
        }
        binding.products.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.products.adapter = adapter
        initMarqueenList()

        // Starts a looping glow on the confirm shadow; onDestroy ends it with finishAnimation.
        binding.shadow.startBtnLoopAnim(
            Color.parseColor("#A0FF08"),
            endBlur = 50f,
            callback = ProductActivityShadowLoopAnimNoOp
        )


    }

    //初始化跑马灯列表
    private fun initMarqueenList() {
        // Each of the three rows gets the same setup: auto-run, a looping horizontal
        // LooperLayoutManager, a speed, and start().
        binding.comment1.setAutoRun(true)
        val aiList1 = arrayListOf<CommentEntity>()
        aiList1.add(
            CommentEntity(
                "社交外挂，谁用谁知道！",
                "这简直是我的社交外挂，跟女神聊天再也不怕冷场了，话题一个接一个，她都说我变有趣了！",
                "卡卡罗特"
            )
        )
        aiList1.add(
            CommentEntity(
                "识图功能真的神了",
                "识图回复功能真的太神了，朋友发个表情包过来，截图一下就知道怎么回，每次都回到点上。",
                "派大星的忧伤"
            )
        )
        aiList1.add(
            CommentEntity(
                "i人福音，必备神器",
                "我这种i人每次回消息都要想半天，现在有了AI导师，感觉社交压力小了很多，回复得又快又好。",
                "电子羊"
            )
        )
        aiList1.add(
            CommentEntity(
                "开发者是我再生父母",
                "真的要来还愿了，靠这个App的指导，我成功追到了喜欢很久的女生，开发者就是我的再生父母！",
                "AAAAAA"
            )
        )
        aiList1.add(
            CommentEntity(
                "体验很好，键盘很流畅",
                "键盘的响应速度很快，来回切换功能也一点不卡顿，比市面上很多输入法都流畅，体验很好。",
                "芝士就是力量"
            )
        )
        aiList1.add(
            CommentEntity(
                "好用，人设很有意思",
                "整体很棒，但人设风格还是有点少，希望能快点更新，最好能有职场沟通的风格。",
                "风与山的歌"
            )
        )
        val adapter1 = SimpleAdapter(aiList1)
        binding.comment1.adapter = adapter1
        // With looping enabled, the list wraps around instead of stopping after the last of its
        // six entries.
        val layoutManager1 = LooperLayoutManager()
        layoutManager1.setLooperEnable(true)
        layoutManager1.setScrollVertical(false)
        binding.comment1.layoutManager = layoutManager1
        // Rows one and three use speed 2, while row two uses 4.
        binding.comment1.speed = 2
        binding.comment1.start()


        // The second row matches the first in setup and differs only in its entries and speed.
        binding.comment2.setAutoRun(true)
        val aiList2 = arrayListOf<CommentEntity>()
        aiList2.add(
            CommentEntity(
                "定位精准，是辅助不是陪聊",
                "产品定位很清晰，不是那种无聊的AI陪聊，而是真正作为工具来辅助现实社交，开发者想得很明白。",
                "Neo"
            )
        )
        aiList2.add(
            CommentEntity(
                "哈哈哈哈太好玩了",
                "太好玩了，我天天用那个“霸道总裁”人设去调戏我的朋友们，他们都笑疯了，问我哪来的骚话。",
                "快乐小狗"
            )
        )
        aiList2.add(
            CommentEntity(
                "“更灵动”功能是我的最爱",
                "“更灵动”功能是我的最爱，能把我那些干巴巴的大白话，变得特别有人情味儿，表达力max。",
                "一只大橘"
            )
        )
        aiList2.add(
            CommentEntity(
                "聊天老大难问题解决了",
                "终于不用再上网去百度“女生说哈哈哈怎么回”这种问题了，AI导师直接给我好几个完美答案。",
                "可乐冰"
            )
        )
        aiList2.add(
            CommentEntity(
                "情商瞬间拉满",
                "解决了我的燃眉之急，跟客户聊天的时候突然卡壳，马上用它找灵感，情商瞬间拉满的感觉。",
                "摸鱼选手"
            )
        )
        aiList2.add(
            CommentEntity(
                "界面清爽，没广告",
                "界面设计得特别清爽，没有任何乱七八糟的广告和弹窗，用起来很舒服，给开发团队加鸡腿。",
                "山谷里的居民"
            )
        )
        val adapter2 = SimpleAdapter(aiList2)
        binding.comment2.adapter = adapter2
        val layoutManager2 = LooperLayoutManager()
        layoutManager2.setLooperEnable(true)
        layoutManager2.setScrollVertical(false)
        binding.comment2.layoutManager = layoutManager2
        binding.comment2.speed = 4
        binding.comment2.start()

        // The third row has the same setup as the first, with speed 2.
        binding.comment3.setAutoRun(true)
        val aiList3 = arrayListOf<CommentEntity>()
        aiList3.add(
            CommentEntity(
                "我的互联网嘴替",
                "简直就是我的互联网嘴替，完美说出了我想表达但组织不好的话，让我在网上冲浪更有底气了。",
                "半糖去冰"
            )
        )
        aiList3.add(
            CommentEntity(
                "用了之后感觉自己都变自信了",
                "用了一段时间，感觉自己真的变幽默了，和朋友聊天都更有梗了，人也变得自信开朗了不少。",
                "浪漫宇宙"
            )
        )
        aiList3.add(
            CommentEntity(
                "工具属性很强，能办实事",
                "比那些只会聊天的AI强太多了，这个是真的能帮我解决现实问题，工具属性非常强，很实用。",
                "银河系搭车客"
            )
        )
        aiList3.add(
            CommentEntity(
                "新手教程好评",
                "里面的交互式新手教程做得很贴心，一步步教我怎么用，就算是小白也能很快上手，很方便。",
                "叫我靓仔"
            )
        )
        aiList3.add(
            CommentEntity(
                "免费功能够用，希望保持",
                "目前免费的功能已经完全够用了，希望开发者能一直保持这份初心，不要加太多乱七八糟的东西。",
                "企鹅饲养员"
            )
        )
        aiList3.add(
            CommentEntity(
                "划时代的产品",
                "这是一个划时代的产品，AI辅助人类社交绝对是未来的大趋势，开发者加油，看好你们的未来。",
                "西西弗斯"
            )
        )
        val adapter3 = SimpleAdapter(aiList3)
        binding.comment3.adapter = adapter3
        val layoutManager3 = LooperLayoutManager()
        layoutManager3.setLooperEnable(true)
        layoutManager3.setScrollVertical(false)
        binding.comment3.layoutManager = layoutManager3
        binding.comment3.speed = 2
        binding.comment3.start()
    }

    /**
     * Stops all three rows while hidden and clears isViewResumed so the PAY_SUCCESS receiver
     * switches to its delayed path.
     */
    override fun onPause() {
        super.onPause()
        isViewResumed = false
        binding.comment1.stop()
        binding.comment2.stop()
        binding.comment3.stop()
    }

    /**
     * Restarts the rows. On the first resume, start() is called again right after initMarqueenList
     * already called it.
     */
    override fun onResume() {
        super.onResume()
        binding.comment1.start()
        binding.comment2.start()
        binding.comment3.start()
        isViewResumed = true

    }

    private var currentPayId: Int = -1

    /**
     * 1 means WeChat and 0 means Alipay. reportPurchaseEvent reads it to pick the channel name.
     */
    private var currentPayType = 1

    /**
     * Does nothing while adapter.currentId is 0 or less, which is the case when the product list
     * came back null or empty. Otherwise it starts the chosen payment and shows the loader.
     */
    internal fun pay() {
        if (adapter.currentId > 0) {
            if (currentPayType == 0) {
                viewModel.alipay(adapter.currentId,this)
                loading?.show()
            } else {
                viewModel.wxPay(adapter.currentId)
                loading?.show()
            }
        }
    }

    override fun onObserve() {
        super.onObserve()
        // Preselects the first product: currentId becomes its id, or 0 for a null or empty list.
        viewModel.productInfo.observe(this) { list ->
            loading?.dismiss()
            currentPayId = list?.firstOrNull()?.let { first -> first.id } ?: 0
            adapter.currentId = list?.firstOrNull()?.let { first -> first.id } ?: 0
            
            // 计算首个产品的日均价
            adapter.currentPriceDayly = list?.firstOrNull()?.let { first ->
                if (first.duration_days > 0) {
                    // 从字符串转换为Float
                    val priceValue = first.price.toFloatOrNull() ?: 0f
                    
                    // 计算日均价，保持浮点精度
                    val dayPrice = priceValue / first.duration_days
                    
                    // 四舍五入后转为整数
                    val result = round(dayPrice).toInt()
                    
                    Log.d(
                        "计算",
                        "设置应该的日均价: 产品=${first.title}, 价格=$priceValue, 天数=${first.duration_days}, 日均价=$dayPrice -> $result (四舍五入)"
                    )
                    // The value is round(price / days), with Kotlin's round sending ties to the
                    // even integer. A price of "30" over 7 days gives 4.2857, which becomes 4. A
                    // price of "15" over 6 days gives 2.5, which becomes 2. A price string that
                    // toFloatOrNull cannot parse counts as 0.
                    result
                } else {
                    Log.d(
                        "计算",
                        "设置应该的日均价: 产品=${first.title}, 天数=${first.duration_days} <= 0, 返回0"
                    )
                    // A duration of zero or less gives 0, which also avoids dividing by zero. A
                    // null or empty list reaches 0 through the outer elvis.
                    0
                }
            } ?: 0
            
            // Submitted after currentId and currentPriceDayly are set, so the first bind already
            // sees the preselection and the daily price.
            adapter.submitList(list)
        }
        // The loader is dismissed even when result is null, and in that case no request is sent.
        // This observer does not poll; polling for WeChat starts from the PAY_SUCCESS broadcast.
        viewModel.wxPayInfo.observe(this) {
            loading?.dismiss()
            it?.result?.let {
                // The same app id is used for createWXAPI, registerApp and request.appId; all
                // three must match.
                val api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
                api.registerApp("YOUR_WX_APP_ID")
                //调用支付
                val request = PayReq()
                request.appId = "YOUR_WX_APP_ID"
                // Every PayReq field is copied unchanged from the server's result.
                request.partnerId = it.partnerid
                request.prepayId = it.prepayid
                request.packageValue = it.`package`
                request.nonceStr = it.nonceStr
                request.timeStamp = it.timestamp
                request.sign = it.sign
                api.sendReq(request)
            }
        }
        // true starts polling only when the view model holds an order id. false shows a failure
        // toast and does not poll.
        viewModel.alipayStatus.observe(this) {
            if (it) {
                if (viewModel.currentOrderId.isNotEmpty()) {
                    loading?.show()
                    viewModel.getOrderStatus_2()
                }
            } else {
                showToast(this, "支付失败")
            }
        }
        // Closes the loader that pay() showed once the Alipay flow has started.
        viewModel.alipayStart.observe(this) {
            loading?.dismiss()
        }
        // Status 0 is paid, so the loader is closed and the success screen shown. Status 1 keeps
        // the loader and asks again after 1000 ms, repeating for as long as 1 keeps arriving. Any
        // other value just closes the loader.
        viewModel.orderStatus.observe(this) {
            when (it) {
                0 -> {
                    loading?.dismiss()
                    showPayFinish()
                }

                1 -> {
                    Handler(Looper.getMainLooper()).postDelayed({
                        viewModel.getOrderStatus_2()
                    }, 1000)
                }

                else -> {
                    loading?.dismiss()
                }
            }
        }
    }

    /**
     * Shows the success overlay, reports the purchase, completes task "17" with a reward of 100
     * points, and wires both buttons to finish().
     */
    private fun showPayFinish() {
        binding.successLayout.visibility = View.VISIBLE
        // 上报购买完成事件
        reportPurchaseEvent()
        TaskManager.completeTask(this, "17", "资深门徒", pointsReward = 100)
        binding.closeTip.setOnSingleClickListener { finish() }
        binding.btnStart.setOnSingleClickListener { finish() }

    }

    private fun setProtocol() {

        // Span ranges come from indexOf on this text. The six-character prefix puts 《用户协议》 at 6
        // until 12, and 《会员及连续订阅协议》 at 12 until 23. If a title no longer appears in the text,
        // indexOf returns -1 and setSpan throws.
        val text = "开通前请阅读《用户协议》《会员及连续订阅协议》"
        val spannableString = SpannableString(text)

        // 计算《用户协议》的起始和结束位置
        val start1 = text.indexOf("《用户协议》")
        // The end index is exclusive, which matches SPAN_EXCLUSIVE_EXCLUSIVE.
        val end1 = start1 + "《用户协议》".length

        // 计算《会员及连续订阅协议》的起始和结束位置
        val start2 = text.indexOf("《会员及连续订阅协议》")
        val end2 = start2 + "《会员及连续订阅协议》".length

        // 为《用户协议》应用样式
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // 处理点击事件
                    CommonWebActivity.start(this@ProductActivity,"https://vendor.example/static/user.html")
                }
            },
            start1,
            end1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The click, bold and colour spans share the same range, so the whole title is tappable
        // and styled.
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            start1,
            end1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#9E7CFF")),
            start1,
            end1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        // 为《会员及连续订阅协议》应用样式
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            start2,
            end2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The second title gets the same three spans as the first, added in a different order,
        // which does not change the result.
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // 处理点击事件
                    CommonWebActivity.start(this@ProductActivity,"https://vendor.example/static/recharge.html")
                }
            },
            start2,
            end2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#9E7CFF")),
            start2,
            end2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )




        // 设置TextView可以响应点击
        binding.protocolTxt.text = spannableString
        // Without LinkMovementMethod, taps on a TextView never reach the ClickableSpan handlers.
        binding.protocolTxt.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Declared as a val without an initializer and assigned in the init block. That happens at
     * construction, so it exists before initView registers it.
     */
    private val receiver: BroadcastReceiver
    override fun onDestroy() {
        super.onDestroy()
        // Stops the glow started in initView before the view goes away.
        binding.shadow.finishAnimation()

        // Pairs with the registration in initView; afterwards PAY_SUCCESS broadcasts no longer
        // reach this screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    init {
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Only PAY_SUCCESS is handled; a null intent or any other action is ignored.
                when (intent?.action) {
                    "com.velroto.app.PAY_SUCCESS" -> {
                        // When resumed, polling starts at once if an order id exists.
                        if (isViewResumed) {
                            if (viewModel.currentOrderId.isNotEmpty()) {
                                loading?.show()
                                viewModel.getOrderStatus_2()
                            }
                        }else{
                            // When not resumed, the order id is checked after 500 ms, not when the
                            // broadcast arrives. isViewResumed is not checked again at that point.
                            Handler(Looper.getMainLooper()).postDelayed({
                                if (viewModel.currentOrderId.isNotEmpty()) {
                                    loading?.show()
                                    viewModel.getOrderStatus_2()
                                }
                            }, 500)
                        }

                    }
                }
            }

        }
    }


    /**
     * 上报购买事件
     */
    private fun reportPurchaseEvent() {
        // The whole body is inside try, so a reporting failure is only logged and never interrupts
        // showPayFinish.
        try {


            // 获取产品信息（优先使用 currentProduct，否则从列表中查找）
            val product =
                currentProduct ?: if (adapter.currentId > 0) {
                    // The fallback looks for the selected id in the last product list the view
                    // model published.
                    viewModel.productInfo.value?.find { it.id == adapter.currentId }
                } else {
                    null
                }

            // With no product found, the state is logged and nothing is reported.
            if (product == null) {
                Log.w("Pay", "⚠️ 无法获取产品信息，跳过购买事件上报")
                Log.w("Pay", "   currentProduct: $currentProduct")
                Log.w("Pay", "   adapter.currentId: ${adapter.currentId}")
                Log.w("Pay", "   productInfo: ${viewModel.productInfo.value.toString()}")
                return
            }

            // 解析价格（如 "¥14" -> 14.0）
            val amount = try {
                product.price.replace("¥", "").replace("￥", "").trim().toDoubleOrNull() ?: 0.0
            } catch (e: Exception) {
                Log.w("Pay", "价格解析失败: ${product.price}", e)
                0.0
            }

            // 如果价格无效，不上报
            if (amount <= 0) {
                Log.w("Pay", "⚠️ 价格无效 ($amount)，跳过购买事件上报")
                return
            }

            // Read when reporting, not when paying, so it reflects the type selected at that
            // moment.
            val paymentChannel = if (currentPayType == 1) "wechat" else "alipay"

            Log.d("Pay", "========== 开始上报购买事件 ==========")
            Log.d("Pay", "产品名称: ${product.title}")
            Log.d("Pay", "产品ID: ${product.id}")
            Log.d("Pay", "价格: $amount")
            Log.d("Pay", "支付渠道: $paymentChannel")
            Log.d("Pay", "时长(天): ${product.duration_days}")

            // 上报购买事件，使用产品ID作为订单ID
            ConversionEventReporter.reportVipPurchase(
                id = product.id.toString(),
                value = amount.toInt(),
                paymentChannel = paymentChannel // wechat 或 alipay
            )


        } catch (e: Exception) {
            // The exception is logged and swallowed; the success screen stays up either way.
            Log.e("Pay", "❌ 上报购买事件异常", e)
            e.printStackTrace()
        }
    }

}
