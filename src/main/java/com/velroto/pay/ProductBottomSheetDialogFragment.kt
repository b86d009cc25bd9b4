/*
 * Shows a bottom-anchored payment dialog that loads a product list, lets the user pick a product
 * and switch between Alipay and WeChat Pay, and starts the payment through PayViewModel. Payment
 * results reach the dialog either through the alipayStatus LiveData or through a local PAY_SUCCESS
 * broadcast. Both paths call getOrderStatus_2 while a progress dialog is shown. The orderStatus
 * observer then closes the dialog on 0, polls again after one second on 1, and stops on any other
 * value. The receiver lives from onViewCreated to onDestroyView, and isPaymentSuccessful decides
 * which host callback fires when the dialog goes away.
 */
package com.velroto.pay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.velroto.base.view.ProgressDialog
import com.velroto.pay.databinding.FragmentProductBinding
import com.velroto.repo.entity.ProductEntityItem
import com.velroto.utils.setOnSingleClickListener
import com.velroto.utils.showToast
import com.velroto.web.CommonWebActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class ProductBottomSheetDialogFragment : DialogFragment() {
    /**
     * Backing field for the view binding. It is set in onCreateView and cleared in onDestroyView,
     * so reading binding outside that window throws.
     */
    private var _binding: FragmentProductBinding? = null
    internal val binding get() = _binding!!
    private val viewModel: PayViewModel by viewModels()
    private lateinit var adapter: ProductAdapter
    /**
     * Created in onViewCreated. It is shown before each network or payment step and dismissed by
     * the observer that handles the matching result.
     */
    private var loading: ProgressDialog? = null
    // 0: 支付宝, 1: 微信
    private var currentPayType: Int = 1

    var onPaymentSuccess: (() -> Unit)? = null // 支付成功回调
    /**
     * Only showPayFinish sets this. onDismiss reads it so that onDialogDismissed is skipped after
     * a completed payment.
     */
    private var isPaymentSuccessful = false // 标记支付是否成功
    var onDialogDismissed: (() -> Unit)? = null  // 弹窗消失回调
    /**
     * Toggled by onResume and onPause. The receiver uses it to decide whether to query the order
     * status at once or 500 ms later.
     */
    var isViewResumed = false
    private var currentPayId = -1
    /**
     * Reacts only to the PAY_SUCCESS action, and only when the view model holds a non-empty
     * current order id. A broadcast with no order in progress does nothing.
     */
    private val receiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.velroto.app.PAY_SUCCESS") {
                if (isViewResumed) {
                    if (viewModel.currentOrderId.isNotEmpty()) {
                        loading?.show()
                        viewModel.getOrderStatus_2()
                    }
                } else {
                    android.os.Handler(Looper.getMainLooper()).postDelayed({
                        if (viewModel.currentOrderId.isNotEmpty()) {
                            loading?.show()
                            viewModel.getOrderStatus_2()
                        }
                    }, 500)
                }
            }
        }
    }

    companion object {
        fun newInstance(): ProductBottomSheetDialogFragment {
            return ProductBottomSheetDialogFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the BottomSheetDialog style; onStart then pins the window to the bottom edge.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProductBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loading = ProgressDialog(requireContext())
        val filter = IntentFilter()
        filter.addAction("com.velroto.app.PAY_SUCCESS")
        // Paired with the unregister in onDestroyView. Because it goes through
        // LocalBroadcastManager, only in-process broadcasts reach the receiver.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver, filter)
        initView()
        observeData()

        // The spinner stays up until the productInfo observer delivers the list.
        loading?.show()
        viewModel.getProductList()
    }

    private fun initView() {
        binding.protocolLayout.setOnSingleClickListener {
            // The checkbox's selected state is the only record of protocol consent. The confirm
            // button reads it to choose between paying and showing the protocol dialog.
            binding.protocolCheckbox.isSelected = !binding.protocolCheckbox.isSelected
            if (binding.protocolCheckbox.isSelected) {
                binding.protocolCheckbox.setImageResource(R.drawable.ic_pay_check)
                binding.protocolCheckbox.setBackgroundResource(R.drawable.bg_pay_check)
            } else {
                binding.protocolCheckbox.setImageResource(0)
                binding.protocolCheckbox.setBackgroundResource(R.drawable.bg_pay_check_disable)
            }
        }
        binding.confirm.setOnSingleClickListener {
            if (binding.protocolCheckbox.isSelected) {
                pay()
            } else {
                // Without consent no payment starts here. PayProtocolDialog is shown instead and
                // is handed this fragment through
                // ProductBottomSheetDialogFragmentAgreeProtocolAndPay.
                val unLoginoffDialog = PayProtocolDialog(
                    requireContext(),
                    0,
                    ProductBottomSheetDialogFragmentAgreeProtocolAndPay(this)
                )
                unLoginoffDialog.show()
            }
        }
        // Each tap flips the pay type and updates the icon and label to match, e.g. 1 (WeChat)
        // becomes 0 (Alipay).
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
        // The selection lives in adapter.currentId. A tap stores the tapped item's id and redraws
        // the whole list so the highlight moves.
        adapter = ProductAdapter(true,true)
        adapter.setOnItemClickListener { itemAdapter, _, position ->
            val entity = itemAdapter.getItem(position) as ProductEntityItem
            adapter.currentId = entity.id
            adapter.notifyDataSetChanged()
        }
        binding.products.layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.products.adapter = adapter
    }

    override fun onPause() {
        super.onPause()
        isViewResumed = false
    }

    /**
     * 按当前选择的支付方式发起支付
     */
    internal fun pay() {
        // An id of 0 or below means nothing is selected, since the productInfo observer stores 0
        // for an empty list. In that case the tap does nothing and no spinner appears.
        if (adapter.currentId > 0) {
            if (currentPayType == 0) {
                // Alipay needs the activity to launch its flow, and its outcome comes back through
                // alipayStatus.
                viewModel.alipay(adapter.currentId,requireActivity())
                loading?.show()
            } else {
                // For WeChat the view model returns prepay data through wxPayInfo. The PAY_SUCCESS
                // receiver is the only path in this class by which a WeChat payment reaches a
                // status query.
                viewModel.wxPay(adapter.currentId)
                loading?.show()
            }
        }
    }

    private fun observeData() {
        viewModel.productInfo.observe(viewLifecycleOwner) { r ->
            loading?.dismiss()
            // A null or empty list gives 0 for both fields, which pay() treats as no selection.
            // Otherwise the first product is preselected.
            currentPayId = r?.firstOrNull()?.id ?: 0
            adapter.currentId = r?.firstOrNull()?.id ?: 0
            adapter.submitList(r)
        }
        viewModel.wxPayInfo.observe(viewLifecycleOwner) { r ->
            loading?.dismiss()
            val result = r?.result
            if (result != null) {
                val req = PayReq()
                // The API object is created and registered with the app id before sending. Every
                // PayReq field is copied from the server's prepay result, and a null result sends
                // nothing.
                val msgApi = WXAPIFactory.createWXAPI(
                    requireContext(),
                    "YOUR_WX_APP_ID",
                    true
                )
                msgApi.registerApp("YOUR_WX_APP_ID")
                req.appId = "YOUR_WX_APP_ID"
                req.partnerId = result.partnerid
                req.prepayId = result.prepayid
                req.packageValue = result.`package`
                req.nonceStr = result.nonceStr
                req.timeStamp = result.timestamp
                req.sign = result.sign
                msgApi.sendReq(req)
            }
        }
        viewModel.alipayStatus.observe(viewLifecycleOwner) { r ->
            if (r) {
                if (viewModel.currentOrderId.isNotEmpty()) {
                    loading?.show()
                    viewModel.getOrderStatus_2()
                }
            } else {
                showToast("支付失败")
            }
        }
        // Hides the spinner that pay() showed, once the Alipay flow has started.
        viewModel.alipayStart.observe(viewLifecycleOwner) { loading?.dismiss() }
        // Example: statuses 1, 1, 0 give two retries about one second apart, then success and
        // dismissal. Status 1 keeps the spinner visible throughout.
        viewModel.orderStatus.observe(viewLifecycleOwner) { r ->
            when (r) {
                0 -> {
                    loading?.dismiss()
                    showPayFinish()
                }
                1 -> {
                    android.os.Handler(Looper.getMainLooper()).postDelayed({
                        viewModel.getOrderStatus_2()
                    }, 1000)
                }
                else -> loading?.dismiss()
            }
        }
    }

    private fun showPayFinish() {
        // This must be set before dismiss(), because onDismiss reads it to suppress
        // onDialogDismissed.
        isPaymentSuccessful = true
        onPaymentSuccess?.invoke() // 触发支付成功回调
        dismiss()
    }

    override fun onResume() {
        super.onResume()
        isViewResumed = true
    }

    private fun setProtocol() {
        val protocolText = SpannableString("开通前请阅读《用户协议》《会员及连续订阅协议》")
        // Span bounds come from indexOf on the same text. 《用户协议》 starts at index 6 and is 6
        // characters long, so it spans 6..12; the second title spans 12..23. If a title is missing
        // from the text, indexOf gives -1 and setSpan throws.
        val start = protocolText.indexOf("《用户协议》")
        val end = start + "《用户协议》".length
        val vipStart = protocolText.indexOf("《会员及连续订阅协议》")
        val vipEnd = vipStart + "《会员及连续订阅协议》".length
        protocolText.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        protocolText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                CommonWebActivity.start(requireContext(), "https://pay.example/static/user.html")
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        protocolText.setSpan(
            ForegroundColorSpan(Color.parseColor("#9E7CFF")),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        protocolText.setSpan(StyleSpan(Typeface.BOLD), vipStart, vipEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        protocolText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                CommonWebActivity.start(requireContext(), "https://pay.example/static/recharge.html")
            }
        }, vipStart, vipEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        protocolText.setSpan(
            ForegroundColorSpan(Color.parseColor("#9E7CFF")),
            vipStart,
            vipEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.protocolTxt.run {
            text = protocolText
            // LinkMovementMethod is what lets the ClickableSpans receive taps; without it the
            // titles still render but do nothing.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // After a successful payment only onPaymentSuccess runs. Any other dismissal, such as the
        // user closing the sheet, runs onDialogDismissed instead.
        if (!isPaymentSuccessful) {
            onDialogDismissed?.invoke() // 触发弹窗消失回调
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The receiver is removed while the context is still available, before the binding is
        // cleared.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver)
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // The window attributes are read, changed and assigned back, because edits to the returned
        // object take effect only once they are assigned to attributes.
        dialog?.window?.apply {
            val params = attributes
            params?.gravity = Gravity.BOTTOM // 底部对齐
            params?.width = WindowManager.LayoutParams.MATCH_PARENT // 全宽
            params?.height = WindowManager.LayoutParams.WRAP_CONTENT // 高度自适应
            attributes = params
            setBackgroundDrawableResource(android.R.color.transparent) // 背景透明
            setType(WindowManager.LayoutParams.TYPE_APPLICATION) // 普通应用窗口
        }
    }
}
