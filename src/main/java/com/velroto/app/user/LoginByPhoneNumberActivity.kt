/*
 * Drives phone-number login: the user enters a phone number, accepts the agreement, requests an
 * SMS code through UserViewModel, then sends the phone number and code to log in. Input listeners,
 * the consent dialog and the LiveData observers all call updateButtonState, which reads both
 * fields plus isCodeSent to enable and relabel the buttons. isFirstCodeSent and isCodeSent change
 * in the send-result observer; the first decides whether the main button requests a code or logs
 * in. The agreement checkbox's selected state gates every code request, and if it is unchecked a
 * consent dialog can check it and retry the request.
 */
package com.velroto.app.user

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.velroto.app.ApplicationImp
import com.velroto.app.MainActivity
import com.velroto.app.R
import com.velroto.app.databinding.ActivityLoginPhoneNumberBinding
import com.velroto.app.utils.InputFormatter
import com.velroto.app.vm.UserViewModel
import com.velroto.base.view.BaseActivity
import com.velroto.repo.SPHolder
import com.velroto.report.PushManager
import com.velroto.utils.setOnSingleClickListener
import com.velroto.web.CommonWebActivity
import java.util.concurrent.atomic.AtomicReference

class LoginByPhoneNumberActivity : BaseActivity() {

    lateinit var binding: ActivityLoginPhoneNumberBinding

    // 【第一部分】状态管理
    // 验证码倒计时相关变量
    internal var countDownHandler: Handler? = null
    /**
     * Kept so the same runnable can be removed from countDownHandler when a send fails and in
     * onDestroy.
     */
    private var countDownRunnable: Runnable? = null
    /**
     * Set by the send-result observer. It is internal, so other code in the module can also change
     * it, and updateButtonState reads it to pick the login button's label and rules.
     */
    internal var isCodeSent = false

    // 协议提示弹窗
    private var loginTip: LoginTipDialog? = null

    override val viewModel: UserViewModel by viewModels()

    private var selectedAreaCode = "+86"  // 默认区号
    /**
     * Stays true until a send succeeds, so the main button requests a code instead of logging in;
     * a failed send sets it back to true.
     */
    private var isFirstCodeSent = true    // 是否第一次发送验证码

    // 【第二部分】界面初始化
    override fun setDefaultContentView() {
        binding = ActivityLoginPhoneNumberBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * ActivityResultLauncher 用于选择地区
     */
    private val areaCodeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            // 从 Intent 中获取选中的区号
            val areaCode = result.data?.getStringExtra("result_area_code")
            // A cancelled picker or an empty extra leaves the previous area code and its label
            // unchanged.
            if (!areaCode.isNullOrEmpty()) {
                selectedAreaCode = areaCode
                // 同步到区号文本
                binding.areaCodeText.text = areaCode
            }
        }
    }

    override fun onObserve() {
        super.onObserve()
        // 监听验证码发送结果
        viewModel.sendPhoneNumberSuccess.observe(this) {
            // Success locks the get-code button through isCodeSent, starts the countdown and
            // switches the main button to login mode.
            if (it!!) {
                isCodeSent = true
                isFirstCodeSent = false
                binding.getCodeBtnText.text = "已发送(60)"
                startCountDown()
                updateButtonState()
            } else {
                // Failure resets both flags, so the next tap on the main button requests a code
                // again, and cancels any countdown already running.
                isCodeSent = false
                isFirstCodeSent = true
                binding.getCodeBtnText.text = "获取验证码"
                countDownHandler?.removeCallbacks(countDownRunnable!!)
                updateButtonState()
                WarningDialog.showWarning(this, "发送验证码失败,请稍后再试")
            }
        }
        // 监听登录结果：新用户去选择性别，已有用户进入主页
        viewModel.loginByPhoneNumberSuccess.observe(this) {
            if (it) {
                PushManager.reportDeviceToken()
                // The new-user flag is read from ApplicationImp.userInfo, so it must be set before
                // this observer fires; null or false sends the user to MainActivity.
                if (ApplicationImp.userInfo?.newUser == true) {
                    startActivity(Intent(this, SelectGenderActivity::class.java))
                } else {
                    startActivity(Intent(this, MainActivity::class.java))
                }
                // Finishing removes the login screen from the back stack, so Back from the next
                // screen does not return here.
                finish()
            } else {
                WarningDialog.showWarning(this, "验证码错误,请重新输入")
            }
        }
    }

    override fun initView() {
        super.initView()
        // 设置协议文本
        setProtocol()

        initPhoneInput() //手机号输入
        initCodeInput() //验证码输入
        initLoginButton() //登陆按钮

        //协议点选中
        binding.protocolLayout.setOnSingleClickListener {
            // The checkbox's isSelected flag is the only consent state getVerificationCode checks;
            // the drawables just mirror it.
            val isSelect = binding.protocolCheckbox.isSelected
            binding.protocolCheckbox.isSelected = !isSelect
            if (binding.protocolCheckbox.isSelected) {
                binding.protocolCheckbox.setImageResource(R.drawable.ic_home_login_check)
                binding.protocolCheckbox.setBackgroundResource(R.drawable.bg_home_login_check)
            } else {
                binding.protocolCheckbox.setImageResource(0)
                binding.protocolCheckbox.setBackgroundResource(R.drawable.bg_home_login_check_disable)
            }
        }

        // 返回按钮点击事件
        binding.vector.setOnSingleClickListener {
            finish()
        }
    }


    //【第三部分】核心功能实现
    /**
     * 区号选择相关
     */
    // 初始化手机号输入框
    private fun initPhoneInput() {
        // 区号选择
        binding.areaCodeText.setOnSingleClickListener {
            showAreaCodePage()
        }

        binding.areaCodeArrow.setOnSingleClickListener {
            showAreaCodePage()
        }

        // 清除按钮
        binding.phoneClearBtn.setOnSingleClickListener {
            binding.phoneInput.text?.clear()
        }

        // 手机号输入变化监听 - 使用 InputFormatter
        binding.phoneInput.addTextChangedListener(
            InputFormatter.addPhoneNumberFormatter(binding.phoneInput) { digits ->
                // 根据输入内容显示/隐藏清除按钮
                binding.phoneClearBtn.visibility = if (digits.isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                
                // 更新按钮状态
                updateButtonState()
            }
        )
    }

    /**
     * 显示地区选择页面
     */
    private fun showAreaCodePage() {
        val intent = Intent(this, AreaCodeSelectActivity::class.java)
        areaCodeLauncher.launch(intent)
    }

    /**
     * ================================
     * 验证码相关
     * ================================
     */
    // 初始化验证码输入框
    private fun initCodeInput() {
        // 获取验证码按钮
        binding.getCodeBtn.setOnSingleClickListener {
            getVerificationCode()
        }

        // 验证码格式化 - 使用 InputFormatter
        binding.codeInput.addTextChangedListener(
            InputFormatter.addVerificationCodeFormatter(binding.codeInput) { _ ->
                // 更新按钮状态
                updateButtonState()
            }
        )
    }
    
    /**
     * 登录按钮初始化
     */
    private fun initLoginButton() {
        binding.loginBtn.setOnSingleClickListener {
            // 如果是第一次发送验证码，先获取验证码
            if (isFirstCodeSent) {
                // Goes through the same phone and consent checks as the get-code button, so an
                // unchecked agreement opens the consent dialog here too.
                getVerificationCode()
            } else {
                // 已经发送过验证码，直接登录
                performLogin()
            }
        }
    }

    /**
     * 更新界面显示的辅助方法
     */
    internal fun updateButtonState() {
        // 使用 InputFormatter 获取手机号和验证码
        val phone = InputFormatter.getPhoneDigits(binding.phoneInput.text.toString()) // 从格式化文本中提取纯数字
        val code = InputFormatter.getCodeDigits(binding.codeInput.text.toString())
        // Accepts only 11 digits starting with 1: 13812345678 passes, while 23812345678 or a
        // 10-digit number fails. getVerificationCode and performLogin use the same rule.
        val isPhoneValid = phone.length == 11 && phone.startsWith("1")
        val isCodeValid = code.length == 6

        // In login mode both fields must be valid. Otherwise only the phone matters, so the button
        // can request a code before any code is typed.
        if (isCodeSent) {
            // 按钮文字改为登录
            binding.loginBtn.text = "登录"

            // 手机号和验证码都要有效
            binding.loginBtn.isEnabled = isPhoneValid && isCodeValid
            binding.loginBtn.alpha = if (isPhoneValid && isCodeValid) 1f else 0.6f
        } else {
            // 未发送验证码时只验证手机号
            binding.loginBtn.isEnabled = isPhoneValid
            binding.loginBtn.alpha = if (isPhoneValid) 1f else 0.6f
        }

        // 获取验证码按钮
        if (binding.codeInputLayout.visibility == View.VISIBLE) {
            // Only applied once the code row is shown. After a successful send isCodeSent stays
            // true, so this button stays disabled whatever the phone field holds.
            binding.getCodeBtn.isEnabled = isPhoneValid && !isCodeSent
            // 应用透明度
            binding.getCodeBtn.alpha = if (isPhoneValid && !isCodeSent) 1f else 0.6f
        }
    }
    
    /**
     * 获取验证码（内部方法，进行校验）
     */
    private fun getVerificationCode() {
        val phone = InputFormatter.getPhoneDigits(binding.phoneInput.text.toString()) // 从格式化文本中提取纯数字

        // 验证手机号
        if (phone.length != 11 || !phone.startsWith("1")) {
            WarningDialog.showWarning(this, "请输入正确的手机号")
            return
        }
        // The phone is checked before consent, so a bad number shows a warning rather than the
        // consent dialog.
        if (!binding.protocolCheckbox.isSelected) {
            showProtocolTip()
            return
        }
        // 发送验证码
        binding.codeInputLayout.visibility = View.VISIBLE
        // The code row becomes visible before the request returns. The result arrives later
        // through sendPhoneNumberSuccess, not as a return value.
        viewModel.sendPhoneCode(phone)
        WarningDialog.showText(this,"发送验证码")
    }
    
    /**
     * 开始倒计时
     */
    private fun startCountDown() {
        // The shared counter starts at 60 and is passed to the runnable with this activity, so
        // that runnable can read and update the same value.
        val countDown = AtomicReference<Int?>(60)
        binding.getCodeBtnText.text = "已发送(${countDown.get()}s)"

        // Each successful send makes a new main-thread Handler and runnable. The fields then refer
        // only to the latest pair.
        countDownHandler = Handler(Looper.getMainLooper())
        countDownRunnable = LoginByPhoneNumberActivityCodeCountDown(countDown, this)
        countDownHandler?.post(countDownRunnable!!)
    }

    /**
     * 执行登录操作
     */
    private fun performLogin() {
        // 使用 InputFormatter 获取手机号和验证码
        val phone = InputFormatter.getPhoneDigits(binding.phoneInput.text.toString())
        // Digits are pulled out of the formatted text, so spaces added by the formatter do not
        // count toward the six-digit rule.
        val code = InputFormatter.getCodeDigits(binding.codeInput.text.toString())

        // 验证手机号
        if (phone.length != 11 || !phone.startsWith("1")) {
            WarningDialog.showWarning(this, "请输入正确的手机号")
            return
        }

        // 验证验证码
        if (code.length != 6) {
            WarningDialog.showWarning(this, "请输入6位验证码")
            return
        }
        // The result is delivered to the loginByPhoneNumberSuccess observer, which either
        // navigates or warns about a wrong code.
        viewModel.loginByPhoneNumber(phone, code)
    }

    override fun onDestroy() {
        // Removes the pending countdown callback so it does not run against this activity after it
        // is destroyed.
        super.onDestroy()
        // 清理倒计时资源
        countDownHandler?.removeCallbacks(countDownRunnable!!)
    }


    /**
     * 设置协议文本，点击协议区域，跳转到对应的网页
     */
    private fun setProtocol() {
        val protocol = SpannableString(resources.getString(R.string.home_protocol_info))
        // 用户协议
        val userProtocol = resources.getString(R.string.home_user_protocol)//用户
        // Each range begins at the first occurrence of the term in the full agreement text and
        // covers the term's length. The bold, clickable and colour spans all share that range.
        val userProtocolStartIndex = protocol.indexOf(userProtocol)
        val userProtocolEndIndex = (userProtocolStartIndex + userProtocol.length)

        // 隐私协议
        val privacyProtocol = resources.getString(R.string.home_privacy_protocol)//隐私
        val privacyProtocolStartIndex = protocol.indexOf(privacyProtocol)
        val privacyProtocolEndIndex = (privacyProtocolStartIndex + privacyProtocol.length)

        protocol.setSpan(
            StyleSpan(Typeface.BOLD),
            userProtocolStartIndex,
            userProtocolEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The anonymous ClickableSpan opens the user agreement page in CommonWebActivity, with
        // this activity as the context.
        protocol.setSpan(object :
            ClickableSpan() {
            override fun onClick(widget: View) {
                CommonWebActivity.start(this@LoginByPhoneNumberActivity, "https://portal.example/static/user.html")
            }
        }, userProtocolStartIndex, userProtocolEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        protocol.setSpan(
            ForegroundColorSpan(Color.parseColor("#9E7CFF")),
            userProtocolStartIndex,
            userProtocolEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        protocol.setSpan(
            StyleSpan(Typeface.BOLD),
            privacyProtocolStartIndex,
            privacyProtocolEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        protocol.setSpan(object :
            ClickableSpan() {
            override fun onClick(widget: View) {
                CommonWebActivity.start(this@LoginByPhoneNumberActivity, "https://portal.example/static/privacy.html")
            }
        }, privacyProtocolStartIndex, privacyProtocolEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        protocol.setSpan(
            ForegroundColorSpan(Color.parseColor("#9E7CFF")),
            privacyProtocolStartIndex,
            privacyProtocolEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.protocolTxt.text = protocol
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so the
        // links would not open.
        binding.protocolTxt.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 显示协议提示弹窗
     * 获取验证码时未勾选协议时调用
     */
    private fun showProtocolTip() {
        // The callback gets true when the user agrees and false when they decline. The choice is
        // saved in SPHolder.uminit either way.
        loginTip = LoginTipDialog(this, 0) { boolean ->
            if (boolean) {
                // 用户同意协议
                SPHolder.uminit = true

                // 协议选中变成已选中
                binding.protocolCheckbox.setImageResource(R.drawable.ic_home_login_check)
                binding.protocolCheckbox.setBackgroundResource(R.drawable.bg_home_login_check)
                // The checkbox is marked selected before getVerificationCode runs below, so the
                // consent check passes instead of opening this dialog again.
                binding.protocolCheckbox.isSelected = true

                // 显示验证码输入框
                binding.codeInputLayout.visibility = View.VISIBLE

                // 通过反射初始化 ConversionApplicationImp
                try {
                    // The class, its initWithActivity method and its INSTANCE field are looked up
                    // by name. Any lookup or call failure is logged, and the code request still
                    // goes ahead.
                    val clazz = Class.forName("com.velroto.report.attribution.ConversionApplicationImp")
                    val method = clazz.getMethod("initWithActivity", android.app.Activity::class.java)
                    method.invoke(clazz.getField("INSTANCE").get(null), this@LoginByPhoneNumberActivity)
                } catch (e: Exception) {
                    Log.e("LoginByPhoneNumber", "反射调用ConversionApplicationImp.initWithActivity失败", e)
                }

                // 获取验证码
                getVerificationCode()

                // 刷新按钮状态
                updateButtonState()
            } else {
                // 用户不同意协议
                SPHolder.uminit = false
                // Only the decline branch dismisses the dialog here. Accepting leaves dismissal to
                // LoginTipDialog itself.
                loginTip?.dismiss()
            }
        }
        // Tapping outside cannot close the dialog, so the user has to answer through its callback.
        loginTip?.setCanceledOnTouchOutside(false)

        // Skips showing the dialog if the activity is finishing or destroyed, since a dialog
        // cannot attach to a window that is going away.
        if (!isFinishing  && !isDestroyed) {
            loginTip?.show()
        }
    }

}
