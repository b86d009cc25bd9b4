package com.velroto.app.user

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import com.hjq.toast.Toaster
import com.velroto.app.ApplicationImp
import com.velroto.app.MainActivity
import com.velroto.app.R
import com.velroto.app.databinding.ActivityLoginBinding
import com.velroto.app.vm.UserViewModel
import com.velroto.base.view.BaseActivity
import com.velroto.base.view.ProgressDialog
import com.velroto.msg.register
import com.velroto.msg.unregister
import com.velroto.repo.SPHolder
import com.velroto.report.ReportManager
import com.velroto.report.attribution.ConversionApplicationImp
import com.velroto.report.attribution.ConversionEventReporter
import com.velroto.report.attribution.ConversionHelper
import com.velroto.task.TaskCache
import com.velroto.utils.setOnMultiClickListener
import com.velroto.utils.setOnSingleClickListener
import com.velroto.web.CommonWebActivity
import com.velroto.web.ULinkIntegration
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.commonsdk.UMConfigure

class LoginActivity : BaseActivity() {
    override fun initView() {
        super.initView()
        messge.register()
        TaskCache.clearCache()
        loadingDialog = ProgressDialog(this)

        // 初始化微信 API
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")

        setProtocol()

        // Tapping the whole protocol row toggles the checkbox, and its isSelected flag is the only
        // agreement state the login buttons check. Passing 0 to setImageResource clears the tick
        // image, so only the disabled background shows.
        binding.protocolLayout.setOnSingleClickListener {
            val isSelect = binding.protocolCheckbox.isSelected
            binding.protocolCheckbox.isSelected = !isSelect
            // 根据选中状态更新图标和背景
            if (binding.protocolCheckbox.isSelected) {
                binding.protocolCheckbox.setImageResource(R.drawable.ic_home_login_check)
                binding.protocolCheckbox.setBackgroundResource(R.drawable.bg_home_login_check)
            } else {
                binding.protocolCheckbox.setImageResource(0)
                binding.protocolCheckbox.setBackgroundResource(R.drawable.bg_home_login_check_disable)
            }
        }

        // WeChat login starts only when the checkbox is selected. Otherwise the centred agreement
        // dialog opens with isWechat true, and if the user accepts there it ticks the box and
        // starts WeChat login itself.
        binding.wcBtn.setOnSingleClickListener {
            if(binding.protocolCheckbox.isSelected){
                wechatLogin()
            }else{
                showProtocolTip()
            }
        }

        binding.quickRegisterTxt.setOnSingleClickListener {
            startActivity(Intent(this, QuickRegisterActivity::class.java))
        }

        // Tapping anywhere on the root hides the test-code input again, and the logo's multi-click
        // listener is the only shown way to reveal it.
        binding.root.setOnSingleClickListener {
            binding.textInputLayout.visibility = View.GONE
        }

        binding.loginLogo.setOnMultiClickListener {
            binding.textInputLayout.visibility = View.VISIBLE
        }

        // 默认弹出协议窗口
        showProtocolTip(isWechat = true, isFirst = true)

        binding.textInput.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {}

            // A login request is sent only when the text is exactly 8 characters long. Seven
            // characters send nothing, typing a ninth sends nothing, and deleting back down to
            // eight sends the request again.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if(it.length == 8){
                        viewModel.loginByTest(it.toString())
                    }
                }
            }
        })
    }

    /**
     * Assigned in initView, and both login observers dismiss it, so initView has to run before any
     * login result is delivered.
     */
    lateinit var loadingDialog: ProgressDialog

    private var loginTip: LoginTipDialog? = null
    private var loginCenterTip: LoginTipCenterDialog? = null

    /**
     * The binding must be inflated here before initView runs, because initView reads binding right
     * away.
     */
    override fun setDefaultContentView() {
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Scoped to this activity, so the login LiveData observed in onObserve lives as long as the
     * screen does.
     */
    override val viewModel: UserViewModel by viewModels()
    lateinit var binding: ActivityLoginBinding

    /**
     * Created lazily with this activity, registered in initView and unregistered in onDestroy, so
     * the two calls stay paired.
     */
    private val messge by lazy {
        LoginActivityWechatLoginMsgHandler(this)
    }

    private lateinit var wxApi: IWXAPI

    /**
     * 微信登录
     */
    private fun wechatLogin() {
        // If WeChat is not installed, no auth request is sent and the user is sent to a download
        // page instead.
        if (!wxApi.isWXAppInstalled) {
            // 微信未安装,引导用户到应用商店下载
            openWechatDownloadPage()
        } else {
            // The scope asks for user info, and state is the current time in milliseconds, so each
            // request carries a different value.
            val req = SendAuth.Req().apply {
                scope = "snsapi_userinfo"
                state = System.currentTimeMillis().toString()
            }
            wxApi.sendReq(req)
        }
    }

    /**
     * 打开微信下载页面
     */
    private fun openWechatDownloadPage() {
        // Tries the store link first and falls back to the web page only if starting the first
        // intent throws. The toast shows only when both fail. NEW_TASK lets the target open in its
        // own task.
        try {
            // 尝试打开应用商店
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tencent.mm"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            // 如果应用商店不可用,则打开浏览器下载页面
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://weixin.qq.com"))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e2: Exception) {
                Toast.makeText(this, "无法打开应用商店", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 手机号登录
     */
    private fun phoneNumberLogin() {
        startActivity(Intent(this, LoginByPhoneNumberActivity::class.java))
    }

    /**
     * 显示协议弹窗
     * @param isWechat 是否是微信登录，false表示手机号登录
     * @param isFirst 是否是首次打开
     */
    private fun showProtocolTip(isWechat: Boolean = true, isFirst: Boolean = false) {
        // In first-launch mode the dialog cannot be closed by touching outside, and declining
        // calls finish(). In the centred mode, declining or cancelling only dismisses the dialog,
        // and cancelling stores uminit as false.
        if (isFirst){
            if (SPHolder.hasShownLoginTipDialog) return
            // The callback's boolean is stored in SPHolder.uminit before anything else. The
            // analytics and attribution SDKs are started only after it is true.
            loginTip = LoginTipDialog(this, 0) { uminit ->
                SPHolder.uminit = uminit
                if (uminit) {
                    // 用户同意了隐私协议

                    // ========== 第一步：初始化友盟SDK ==========
                    // 获取渠道号（从AndroidManifest获取）
                    val channel = try {
                        val ai = application.packageManager.getApplicationInfo(
                            application.packageName,
                            android.content.pm.PackageManager.GET_META_DATA
                        )
                        ai.metaData?.getString("APP_CHANNEL") ?: "common"
                    } catch (e: Exception) {
                        android.util.Log.e("Login", "Failed to get APP_CHANNEL", e)
                        "common"
                    }

                    android.util.Log.d("Login", "APP_CHANNEL: $channel")

                    // 初始化友盟SDK
                    if (!UMConfigure.isInit) {
                        ReportManager.init(this, channel)
                    }

                    // ========== 第二步：初始化归因SDK ==========
                    if (!ConversionHelper.isInitialized) {
                        // Attribution setup runs on a new background thread and is skipped when
                        // ConversionHelper already reports it is initialized. Exceptions are
                        // logged there and do not reach the dialog callback.
                        Thread {
                            try {
                                val activity = this@LoginActivity
                                ConversionHelper.init(activity, activity)
                                android.util.Log.d("Login", "ConversionHelper initialized after privacy consent")
                            } catch (e: Exception) {
                                android.util.Log.e("Login", "Failed to init ConversionHelper", e)
                            }
                        }.start()
                    }

                    // 隐私协议同意后获取渠道参数（仅首次安装）
                    if (SPHolder.firstLoad) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            Log.d("ULink", "📋 [LoginActivity] 首次安装，获取新安装参数")
                            val user = SPHolder.user
                            val hasInviteCode = user?.hasFilledInviteCode == true
                            ULinkIntegration.getInstallParams(
                                context = this@LoginActivity,
                                isInputedCode = hasInviteCode
                            )
                        }, 1500)
                    }
                    loginTip?.dismiss()
                } else {
                    finish()
                }
            }
            // The non-null assertion holds because loginTip was assigned on the line above. The
            // shown flag is saved only when the dialog actually shows, so a finishing activity
            // leaves it unset and the dialog can appear on a later launch.
            loginTip!!.setCanceledOnTouchOutside(false)
            if (!isFinishing && !isDestroyed){
                loginTip!!.show()
                SPHolder.hasShownLoginTipDialog = true
            }
        }else{
            // Accepting here ticks the protocol checkbox the same way the row toggle does, then
            // continues straight into the login that the user asked for, either WeChat or phone
            // number.
            loginCenterTip = LoginTipCenterDialog(this, 0) { uminit ->
                SPHolder.uminit = uminit
                if (uminit) {
                    // 用户同意了隐私协议

                    // ========== 第一步：初始化友盟SDK ==========
                    // 获取渠道号（从AndroidManifest获取）
                    val channel = try {
                        val ai = application.packageManager.getApplicationInfo(
                            application.packageName,
                            android.content.pm.PackageManager.GET_META_DATA
                        )
                        ai.metaData?.getString("APP_CHANNEL") ?: "common"
                    } catch (e: Exception) {
                        android.util.Log.e("Login", "Failed to get APP_CHANNEL", e)
                        "common"
                    }

                    android.util.Log.d("Login", "APP_CHANNEL: $channel")

                    // 初始化友盟SDK
                    if (!UMConfigure.isInit) {
                        ReportManager.init(this, channel)
                    }

                    // ========== 第二步：初始化归因SDK ==========
                    // 用户同意隐私协议后，初始化归因SDK
                    try {
                        ConversionApplicationImp.initWithActivity(this@LoginActivity)
                    } catch (e: Exception) {
                        android.util.Log.e("Login", "调用ConversionApplicationImp.initWithActivity失败", e)
                    }

                    binding.protocolCheckbox.isSelected = true
                    binding.protocolCheckbox.setImageResource(R.drawable.ic_home_login_check)
                    binding.protocolCheckbox.setBackgroundResource(R.drawable.bg_home_login_check)
                    if (isWechat) {
                        wechatLogin()
                    } else {
                        phoneNumberLogin()
                    }

                } else {
                    loginCenterTip?.dismiss()
                }
            }
            loginCenterTip!!.setCanceledOnTouchOutside(true)
            loginCenterTip!!.setOnCancelListener {
                SPHolder.uminit = false
                loginCenterTip?.dismiss()
            }
            if (!isFinishing && !isDestroyed){
                loginCenterTip!!.show()
            }
        }
    }
    override fun onObserve() {
        super.onObserve()
        // For any result the loading dialog is dismissed first. A failure only shows a toast and
        // keeps this screen open.
        viewModel.loginByWechatSuccess.observe(this){ success ->
            loadingDialog.dismiss()
            if(success){
                // 获取用户信息,判断是否需要选择性别
                val userInfo = ApplicationImp.userInfo
                // A null userInfo or a null newUser counts as an existing user, so it goes
                // straight to MainActivity with no register event reported.
                val needSelectGender = userInfo?.newUser ?: false

                // 上报微信注册成功事件（如果是新用户）
                if (needSelectGender) {
                    try {
                        ConversionEventReporter.reportRegister("wechat", true)
                        android.util.Log.d("Login", "上报微信注册成功事件 (新用户)")
                    } catch (e: Exception) {
                        android.util.Log.e("Login", "上报事件失败", e)
                    }
                }

                // 微信登录成功后，更新设备Token
                com.velroto.report.PushManager.reportDeviceToken()

                if(needSelectGender){
                    // 新用户需要选择性别
                    startActivity(Intent(this, SelectGenderActivity::class.java))
                }else{
                    // 已有用户直接进入主页
                    startActivity(Intent(this, MainActivity::class.java))
                }
                // Finishing after either navigation removes the login screen from the back stack.
                finish()
            }else{
                Toaster.showShort("登录失败")
            }
        }

        viewModel.loginByTestSuccess.observe(this){ success ->
            loadingDialog.dismiss()
            if(!success){
                Toast.makeText(this@LoginActivity, "测试码错误", Toast.LENGTH_SHORT).show()
            }else{
                // 测试登录成功后，也要更新设备Token
                com.velroto.report.PushManager.reportDeviceToken()
                val userInfo = ApplicationImp.userInfo
                // The gender screen is skipped when the user already has a gender, or when their
                // id is in the local cache list. Only when neither holds is SelectGenderActivity
                // opened.
                if(userInfo?.gender != null || isLocalCacheUser()){
                    startActivity(Intent(this, MainActivity::class.java))
                }else{
                    startActivity(Intent(this, SelectGenderActivity::class.java))
                }
                finish()
            }
        }
    }

    /**
     * Returns false when there is no cache list or no match. If the stored user id is null and the
     * list contains null, firstOrNull returns that null element, so the result is still false.
     */
    private fun isLocalCacheUser() : Boolean{
        val uid = SPHolder.user?.id
        return SPHolder.cacheUser?.firstOrNull { it == uid } != null
    }

    /**
     * Both protocol phrases must appear inside home_protocol_info. If indexOf finds one at index 6
     * and it is 4 characters long, its spans cover 6 up to 10, end exclusive. A phrase that is
     * missing gives -1 as the start.
     */
    private fun setProtocol(){
        val protocolInfo = resources.getString(R.string.home_protocol_info)
        val result = SpannableString(protocolInfo)
        val userProtocol = resources.getString(R.string.home_user_protocol)
        val userProtocolStartIndex = result.indexOf(userProtocol)
        val userProtocolEndIndex = userProtocolStartIndex + userProtocol.length
        val privacyProtocol = resources.getString(R.string.home_privacy_protocol)
        val privacyProtocolStartIndex = result.indexOf(privacyProtocol)
        val privacyProtocolEndIndex = privacyProtocolStartIndex + privacyProtocol.length
        // Each phrase gets three spans: bold, clickable and coloured. EXCLUSIVE_EXCLUSIVE keeps
        // the spans from widening over text inserted at their edges.
        result.setSpan(
            StyleSpan(Typeface.BOLD),
            userProtocolStartIndex,
            userProtocolEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        result.setSpan(
            object : ClickableSpan(){
                override fun onClick(widget: View) {
                    CommonWebActivity.start(this@LoginActivity, "https://app.example/static/user.html")
                }

            },
            userProtocolStartIndex,
            userProtocolEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        result.setSpan(
            ForegroundColorSpan(Color.parseColor("#9E7CFF")),
            userProtocolStartIndex,
            userProtocolEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        result.setSpan(
            StyleSpan(Typeface.BOLD),
            privacyProtocolStartIndex,
            privacyProtocolEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        result.setSpan(
            object : ClickableSpan(){
                override fun onClick(widget: View) {
                    CommonWebActivity.start(this@LoginActivity, "https://app.example/static/privacy.html")
                }
            },
            privacyProtocolStartIndex,
            privacyProtocolEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        result.setSpan(
            ForegroundColorSpan(Color.parseColor("#9E7CFF")),
            privacyProtocolStartIndex,
            privacyProtocolEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.protocolTxt.text = result
        // ClickableSpan only receives taps when the TextView has LinkMovementMethod set, so
        // without this line the protocol links do nothing.
        binding.protocolTxt.movementMethod = LinkMovementMethod.getInstance()
    }


    /**
     * The page-start event is recorded on every resume, including returns from the web pages and
     * the WeChat app.
     */
    override fun onResume() {
        super.onResume()
        // 页面统计 - Activity 开始显示
        ReportManager.onPageStart("login_page")
    }

    /**
     * Unregisters the message handler and dismisses any dialog still showing, so no dialog window
     * outlives the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        messge.unregister()
        loginTip?.dismiss()
        loginCenterTip?.dismiss()
    }
}
