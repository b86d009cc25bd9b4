/*
 * Shows the home screen: a promotional tab carousel that depends on VIP status, a vertical list of
 * chat sessions, and shortcuts to the keyboard, suggestion, floating-window and image-pick flows.
 * initView wires up the views and asks the view model for sessions and masters. onObserve then
 * passes those LiveData results to ChatbotAdapter and fetches sessions again whenever
 * ChatbotStreamManager signals a change. The cached currentSessions is used both by the change
 * check in shouldUpdateList and by the three-session limit in handleSendMessageClick. onResume and
 * the user observer both call checkAndShowBuyDialog, which shows the purchase dialog only once per
 * stored date string.
 */
package com.velroto.app.home

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.velroto.app.MainActivity
import com.velroto.app.R
import com.velroto.app.chatbot.CharacterSelectActivity
import com.velroto.app.chatbot.ChatbotStreamManager
import com.velroto.app.databinding.FragmentHomeBinding
import com.velroto.app.float_.FloatingSettingsActivity
import com.velroto.app.suggest.SuggestActivity
import com.velroto.app.user.LoginActivity
import com.velroto.app.utils.ImageUtils
import com.velroto.app.vm.HomeViewModel
import com.velroto.base.view.BaseFragment
import com.velroto.msg.sendTokenExpiredMsg
import com.velroto.pay.ProductActivity
import com.velroto.pay.ProductBottomSheetDialogFragment
import com.velroto.repo.SPHolder
import com.velroto.repo.entity.Master
import com.velroto.repo.entity.Sesssion
import com.velroto.report.ReportManager
import com.velroto.task.TaskManager
import com.velroto.utils.setOnSingleClickListener
import com.velroto.utils.showToast
import com.velroto.widget.blurView
import com.velroto.widget.hideBlurView
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HomeFragment : BaseFragment() {

    /**
     * Holds the host only when it is a MainActivity. The getter gets a different JVM name because
     * Fragment already declares getActivity(), and a Kotlin property getter with the same name
     * would clash with it.
     */
    @get:JvmName("getActivity_2")
    var activity: MainActivity? = null
    private lateinit var binding: FragmentHomeBinding
    private lateinit var chatbotAdapter: ChatbotAdapter
    override val viewModel: HomeViewModel by viewModels()

    // 当前会话列表和情感大师列表
    private var currentSessions: List<Sesssion> = emptyList()
    private var currentMasters: List<Master> = emptyList()

    /**
     * Stays null unless the host is a MainActivity, and in that case the gallery click does
     * nothing.
     */
    var imageUtils: ImageUtils? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host of any other type leaves both activity and imageUtils null, so every activity?.
        // and imageUtils?. call in this class quietly does nothing.
        if (context is MainActivity) { // 检查context是否是MainActivity
            activity = context
            imageUtils = ImageUtils.create(activity as AppCompatActivity)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root to the
        // container itself.
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun initView() {
        super.initView()

        // 根据青少年保护模式控制消息按钮和会话列表的可见性
        val user = SPHolder.user
        // Only hides the views here. INVISIBLE keeps their layout space, and onResume is what
        // makes them visible again when childProtection is false.
        if (user?.childProtection == true) {
            binding.sendMessageBtn.visibility = View.INVISIBLE // 占位但透明
            binding.rvChatbot.visibility = View.INVISIBLE // 占位但透明
        }

        // 初始化适配器
        chatbotAdapter = ChatbotAdapter()

        // 设置RecyclerView
        binding.rvChatbot.layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        // 设置适配器回调
        chatbotAdapter.clickCallback = { session ->
            Log.d("HomeFragment", "点击会话: ${session.session_id}, emotionMasterId: ${session.emotion_master_id}")
            CharacterSelectActivity.startWithSession(requireContext(), session.session_id,session.emotion_master_id)
        }

        // 禁用item动画
        chatbotAdapter.itemAnimation = null

        binding.rvChatbot.adapter = chatbotAdapter
        // 禁用RecyclerView的默认动画
        binding.rvChatbot.itemAnimator = null
        // 启用嵌套滑动
        binding.rvChatbot.isNestedScrollingEnabled = true
        // 添加固定大小
        binding.rvChatbot.setHasFixedSize(true)

        Log.d("HomeFragment", "RecyclerView 已初始化")

        // 设置轮播图
        setTabCarouselView()

        // 设置点击事件
        binding.settingLayout.setOnClickListener {
            goKeyboardSetting()
        }
        binding.suggestLayout.setOnClickListener {
            startActivity(Intent(requireContext(), SuggestActivity::class.java))
        }

        binding.floatingLayout.setOnSingleClickListener {
            ReportManager.onEvent(
                requireContext(),
                "click_float_button_setting"
            )
            startActivity(Intent(requireContext(), FloatingSettingsActivity::class.java))
        }

        binding.sendMessageBtn.setOnSingleClickListener {
            handleSendMessageClick()
        }

        // gallery选择按钮点击事件
        binding.galleryChooseLayout.setOnClickListener {
            imageUtils?.pickImageAndAnalyze()
        }

        // 获取数据
        viewModel.getChatSessions()
        // Both requests are asynchronous, and their results arrive through the observers
        // registered in onObserve.
        viewModel.getMastersList()
    }

    /**
     * 设置轮播图
     */
    fun setTabCarouselView() {
        val user = SPHolder.user

        // The drawable list and the click positions must stay aligned. For VIP users position 0 is
        // the customer-service tab, while for other users position 0 opens ProductActivity and
        // position 1 is customer service. The method runs again after every successful user
        // refresh, so a change in VIP status replaces both the tabs and the listener.
        if (user?.isVip == true) {
            // VIP用户：只显示企业微信图片，点击跳转到微信客服聊天
            binding.tabCarouselView.setTabResources(
                listOf(
                    R.drawable.icon_tab_wechat_tip,
                )
            )

            // 设置点击回调
            binding.tabCarouselView.setOnTabClickListener { position ->
                when (position) {
                    0 -> { // 微信客服图片
                        val api: IWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
                        // The customer-service request goes out only when the installed client
                        // reports an API level at or above this threshold; otherwise the tap does
                        // nothing.
                        if (api.getWXAppSupportAPI() >= 0x2800073A) {
                            val req: WXOpenCustomerServiceChat.Req = WXOpenCustomerServiceChat.Req()
                            req.corpId = "YOUR_WECHAT_CORP_ID" // 企业ID

                            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID" // 客服URL
                            api.sendReq(req)
                        }
                    }

                }
            }
        } else {
            // 普通用户：显示专业版和企业微信图片
            binding.tabCarouselView.setTabResources(
                listOf(
                    R.drawable.icon_tab_pro_tip,
                    R.drawable.icon_tab_wechat_tip
                )
            )

            // 设置点击回调
            binding.tabCarouselView.setOnTabClickListener { position ->
                when (position) {
                    0 -> { // 专业版图片
                        startActivity(Intent(requireContext(), ProductActivity::class.java))
                    }

                    1 -> { // 微信客服图片
                        // Sends the same customer-service request as the VIP branch, but here it
                        // sits at position 1 because the product tab comes first.
                        val api: IWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
                        if (api.getWXAppSupportAPI() >= 0x2800073A) {
                            val req: WXOpenCustomerServiceChat.Req = WXOpenCustomerServiceChat.Req()
                            req.corpId = "YOUR_WECHAT_CORP_ID" // 企业ID
                            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID" // 客服URL
                            api.sendReq(req)
                        }
                    }
                }
            }
        }

        // 启动自动轮播（每5秒切换一次）
        binding.tabCarouselView.startAutoScroll(5000)
    }

    override fun onObserve() {
        super.onObserve()

        // 观察用户数据更新
        viewModel.getUserSuccess.observe(this) {
            // Any value other than true, including null, is treated as an expired login. The
            // fragment opens LoginActivity, broadcasts the token-expired message and finishes the
            // host.
            if (it == true) {
                Log.d("HomeFragment", "getUserSuccess $it")
                activity?.updatePointsDisplay()
                // At this point getUserSuccess.value is true, so this call can pass the first
                // check in checkAndShowBuyDialog right after fresh user data arrives.
                checkAndShowBuyDialog()
                // 用户数据更新后更新轮播图
                setTabCarouselView()
            } else {
                showToast("登录过期")
                startActivity(Intent(requireContext(), LoginActivity::class.java))
                sendTokenExpiredMsg()
                activity?.finish()
            }
        }

        // 观察会话列表结果
        viewModel.chatSessionsResult.observe(this) { result ->
            Log.d("HomeFragment", "收到会话列表数据: success=${result.success}, count=${result.sessions.size}")
            
            if (result.success) {
                // A failed result keeps the previous currentSessions and adapter contents
                // unchanged.
                if (shouldUpdateList(result.sessions)) {
                    Log.d("HomeFragment", "检测到数据变化，更新列表")
                    // The cache is updated before the submit, so later change checks and the
                    // session-count limit both see this new list.
                    currentSessions = result.sessions
                    // 更新RecyclerView
                    chatbotAdapter.submitList(result.sessions)
                    Log.d("HomeFragment", "适配器项数: ${chatbotAdapter.itemCount}")
                } else {
                    Log.d("HomeFragment", "数据未变化，跳过更新避免闪烁")
                }
            } else {
                Log.w("HomeFragment", "会话列表加载失败")
            }
        }

        // 观察情感大师列表更新
        viewModel.mastersList.observe(this) { masters ->
            Log.d("HomeFragment", "收到情感大师列表: ${masters.size}个")
            // Masters arrive independently of sessions, so the adapter is given them separately
            // whenever they change.
            currentMasters = masters
            // 通知适配器大师列表更新
            chatbotAdapter.updateMastersList(masters)
        }

        // 观察会话更新事件
        ChatbotStreamManager.sessionUpdateEvent.observe(this) {
            Log.i("HomeFragment", "收到会话更新通知: $it，开始刷新会话列表")
            // 延迟刷新会话列表
            binding.rvChatbot.postDelayed({
                viewModel.getChatSessions()
            }, 100)
        }
    }

    /**
     * 检查是否需要更新列表（避免不必要的更新导致闪烁）
     */
    private fun shouldUpdateList(newSessions: List<Sesssion>): Boolean {
        // Any difference in count is a change: going from 3 to 4 sessions returns true without
        // comparing any items.
        if (currentSessions.size != newSessions.size) {
            return true
        }
        
        // 比较每个会话的关键信息
        for (i in currentSessions.indices) {
            val currentSession = currentSessions[i]
            val newSession = newSessions[i]

            // The displayed text is last_message unless it is null or empty, and then summary is
            // used instead. For example, last_message "" with summary "hi" compares as "hi".
            val currentSum = currentSession.last_message.takeIf { !it.isNullOrEmpty() } ?: currentSession.summary
            val newSum = newSession.last_message.takeIf { !it.isNullOrEmpty() } ?: newSession.summary

            // Items are compared by position, so the same sessions arriving in a different order
            // still count as a change.
            if (currentSession.session_id != newSession.session_id ||
                currentSession.title != newSession.title ||
                currentSum != newSum ||
                currentSession.updated_at != newSession.updated_at) {
                return true
            }
        }
        
        // An empty list compared with the initial empty cache returns false, so an empty first
        // result is never submitted.
        return false
    }

    /**
     * 跳转到键盘设置页面
     */
    fun goKeyboardSetting() {
        val intent = Intent()
        // Targets a fixed package and activity class explicitly. Because of context?., nothing
        // happens once the fragment is detached.
        intent.component =
            ComponentName("com.velroto.app", "com.velroto.keyboard.InputMethodSettingsActivity")
        context?.startActivity(intent)
    }

    /**
     * 跳转到聊天机器人页面
     */
    fun goChatbotPage() {
        CharacterSelectActivity.start(requireContext())
    }

    /**
     * 处理发送消息按钮点击事件
     * 检查会话数量：如果小于3个直接跳转，大于等于3个检查VIP或超级用户状态
     */
    private fun handleSendMessageClick() {
        // Counts the last list accepted by the observer. Before the first load this is 0, so the
        // tap goes straight to character selection.
        val sessionCount = currentSessions.size
        val user = SPHolder.user

        when {
            // 会话数量小于3个，直接跳转
            sessionCount < 3 -> {
                goChatbotPage()
            }
            // 会话数量大于等于3个，检查VIP状态
            else -> {
                // For example, with 3 sessions a user who is neither VIP nor superuser gets the
                // limit dialog. A null user also fails both checks and gets the dialog.
                if (user?.isVip == true || user?.isSuperuser == true) {
                    // 是VIP或超级用户，直接跳转
                    goChatbotPage()
                } else {
                    // 其他用户，显示弹窗
                    showSessionLimitDialog()
                }
            }
        }
    }

    /**
     * 显示会话数量限制弹窗
     */
    private fun showSessionLimitDialog() {
        // 显示弹窗
        binding.dialogSessionLimitBg.visibility = View.VISIBLE

        // 显示背景UI
        binding.main.visibility = View.VISIBLE
        // Blurs the main layout behind the dialog; hideSessionLimitDialog removes the blur.
        binding.main.blurView()


        // 设置取消按钮点击事件
        binding.btnSessionLimitCancel.setOnClickListener {
            hideSessionLimitDialog()
        }

        // 设置升级按钮点击事件
        binding.btnSessionLimitConfirm.setOnSingleClickListener {
            // Closes the limit dialog before opening the product bottom sheet, so the two never
            // show at the same time.
            hideSessionLimitDialog()
            val productDialog = ProductBottomSheetDialogFragment()
            // The payment-success callback object is given this fragment.
            productDialog.onPaymentSuccess = HomeFragmentOpenChatbotAfterPayment(this@HomeFragment)
            productDialog.show(parentFragmentManager, "ProductBottomSheetDialogFragment")
        }

        // 点击背景关闭弹窗
        binding.dialogSessionLimitBlur.setOnClickListener {
            hideSessionLimitDialog()
        }
    }

    /**
     * 隐藏会话数量限制弹窗
     */
    private fun hideSessionLimitDialog() {
        binding.dialogSessionLimitBg.visibility = View.GONE
        binding.main.hideBlurView()

    }

    override fun onResume() {
        super.onResume()
        // Sessions are fetched again on every resume, so changes made in other screens appear
        // here. The result goes through the same unchanged-data filter.
        binding.rvChatbot.postDelayed({
            viewModel.getChatSessions()
        }, 100)
        // On a resume before the user fetch has succeeded, this returns at its first check.
        checkAndShowBuyDialog()

        Log.d("HomeFragemnt","onResumeonResume")
        // 获取设置状态
        if (SPHolder.guideSettingStatus==5 && Settings.canDrawOverlays(activity)) {
            // 完成每日签到任务（任务ID为1）
            TaskManager.completeTask(requireActivity(), "1", "每日签到", pointsReward = 5) {
                // 签到完成后刷新用户信息
                viewModel.getUserInfo()
            }
        }
        // 完成入门第一步任务（任务ID为10）
        TaskManager.completeTask(requireActivity(), "10", "弟子进门", pointsReward = 5, onComplete = HomeFragmentLogStarterTaskReward)
        // 根据最新用户数据更新消息按钮可见性
        val user = SPHolder.user
        // A null user or a null childProtection leaves visibility as it is, because the code tests
        // only explicit true and explicit false.
        if (user != null) {
            if (user.childProtection == true) {
                binding.sendMessageBtn.visibility = View.INVISIBLE // 占位但透明
                binding.rvChatbot.visibility = View.INVISIBLE // 占位但透明
            } else if (user.childProtection == false) {
                binding.sendMessageBtn.visibility = View.VISIBLE
                binding.rvChatbot.visibility = View.VISIBLE
            }
        }
    }

    private fun updatePointsDisplay() {
        activity?.updatePointsDisplay()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * 检查并显示购买弹窗
     */
    private fun checkAndShowBuyDialog() {
        // Proceeds only after this view model has a successful user fetch, so the stored user data
        // has been refreshed first.
        if (viewModel.getUserSuccess.value != true) {
            return
        }
        val user = SPHolder.user ?: return
        // A null remainingUsage counts as 0, so that user is still eligible for the dialog.
        val remainingUsage = user.remainingUsage ?: 0
        if (user.isVip|| user.isSuperuser) {
            return
        }
        // The dialog is only for users with no usage left: any nonzero value, even a negative one,
        // returns here.
        if (remainingUsage != 0) {
            return
        }
        // The date uses the yyyy-MM-dd pattern in the default locale and is compared as a plain
        // string with the stored value.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val lastBuyDialogDate = SPHolder.lastBuyDialogDate
        if (lastBuyDialogDate == today) {
            return // 今天已经显示过弹窗了
        }
        // The date is saved before the dialog is shown, so later resumes on the same day return at
        // the check above even if the dialog is dismissed at once.
        SPHolder.lastBuyDialogDate = today

        // 显示购买弹窗
        val dialog = HomeBuyDialog(requireContext())
        dialog.show(parentFragmentManager, "HomeBuyDialog")
    }
}
