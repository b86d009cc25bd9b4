/*
 * Binds a phone number to the account in two steps: it requests an SMS verification code, then
 * submits the phone and code through UserViewModel, whose LiveData results are observed to show
 * dialogs and close the page. Every edit to the phone or code field calls updateButtonState, which
 * enables the buttons based on an 11-digit phone starting with 1 and a 6-digit code. The bind
 * button sends a code on its first successful use, guided by isFirstCodeSent, and calls
 * performBinding after that. Sending a code needs the protocol checkbox to be selected, otherwise
 * a tip dialog can select it and retry. A main-looper Handler drives the countdown until onDestroy
 * removes it.
 */
package com.velroto.app.user

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.velroto.app.R
import com.velroto.app.databinding.ActivityBindingPhoneNumberBinding
import com.velroto.app.utils.InputFormatter
import com.velroto.app.vm.UserViewModel
import com.velroto.base.view.BaseActivity
import com.velroto.utils.setOnSingleClickListener
import com.velroto.web.CommonWebActivity
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 绑定手机号页面
 */
class BindingPhoneNumberActivity : BaseActivity() {
    /**
     * Scoped to this activity, so the observers in onObserve see the results of the sendPhoneCode
     * and bindingPhoneNumber calls made here.
     */
    override val viewModel: UserViewModel by viewModels()
    override fun setDefaultContentView() {
        // The lateinit binding must be assigned here before initView and the observers touch any
        // view.
        binding = ActivityBindingPhoneNumberBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onObserve() {
        super.onObserve()
        viewModel.bindingPhoneNumberSuccess.observe(this) {
            if (it) {
                WarningDialog.showText(this, "绑定手机号成功")
                // Launched in lifecycleScope on the main dispatcher, so the block is cancelled if
                // the activity is destroyed before it completes.
                lifecycleScope.launch(
                    Dispatchers.Main,
                    block = BindingPhoneNumberActivityFinishAfterDelay(this@BindingPhoneNumberActivity)
                )
            } else {
                WarningDialog.showWarning(this, "绑定手机号失败,请稍后再试")
            }
        }
        // True shows a plain notice and false shows a warning; the flags and countdown set in
        // getVerificationCode are left unchanged either way.
        viewModel.sendPhoneNumberSuccess.observe(this) {
            if (!it) {
                WarningDialog.showWarning(this, "发送验证码失败,请稍后再试")
            } else {
                WarningDialog.showText(this, "发送验证码")
            }
        }
    }

    lateinit var binding: ActivityBindingPhoneNumberBinding
    /**
     * Only replaced by a non-empty result from the area code picker.
     */
    private var selectedAreaCode: String? = "+86"
    /**
     * Stays true until getVerificationCode passes both its checks; until then the bind button
     * requests a code instead of binding.
     */
    private var isFirstCodeSent = true
    override fun initView() {
        super.initView()
        setProtocol()
        initPhoneInput()
        initCodeInput()
        initBindingButton()
        //协议选中框
        binding.protocolLayout.setOnSingleClickListener {
            // The selected state is what getVerificationCode checks; the image and background only
            // mirror it, and resource 0 clears the check image.
            binding.protocolCheckbox.isSelected = !binding.protocolCheckbox.isSelected
            if (binding.protocolCheckbox.isSelected) {
                binding.protocolCheckbox.setImageResource(R.drawable.ic_home_login_check)
                binding.protocolCheckbox.setBackgroundResource(R.drawable.bg_home_login_check)
            } else {
                binding.protocolCheckbox.setImageResource(0)
                binding.protocolCheckbox.setBackgroundResource(R.drawable.bg_home_login_check_disable)
            }
        }
        //关闭页面按钮
        binding.vector.setOnSingleClickListener {
            finish()
        }
    }

    private fun initPhoneInput() {
        binding.areaCodeText.setOnSingleClickListener {
            showAreaCodePage()
        }

        binding.areaCodeArrow.setOnSingleClickListener {
            showAreaCodePage()
        }
        binding.phoneClearBtn.setOnSingleClickListener {
            binding.phoneInput.text?.clear()
        }
        // The formatter passes the current digits, so the clear button shows only when at least
        // one digit is present, and every change rechecks both buttons.
        binding.phoneInput.addTextChangedListener(
            InputFormatter.addPhoneNumberFormatter(binding.phoneInput) { digits ->
                binding.phoneClearBtn.visibility =
                    if (digits.isNotEmpty()) View.VISIBLE else View.GONE
                updateButtonState()
            }
        )
    }

    private fun showAreaCodePage() {
        val intent = Intent(this, AreaCodeSelectActivity::class.java)
        areaCodeLauncher.launch(intent)
    }

    /**
     * Registered as a property initializer so that registration happens during construction,
     * before the activity is started, as the Activity Result API requires.
     */
    private val areaCodeLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val areaCode = result.data?.getStringExtra(
                "result_area_code"
            )
            // A cancelled picker or a missing or empty extra keeps the previous code.
            if (!areaCode.isNullOrEmpty()) {
                selectedAreaCode = areaCode
                binding.areaCodeText.text = areaCode
            }
        }
    }

    private fun initCodeInput() {
        binding.getCodeBtn.setOnSingleClickListener {
            getVerificationCode()
        }

        binding.codeInput.addTextChangedListener(
            InputFormatter.addVerificationCodeFormatter(binding.codeInput) {
                updateButtonState()
            }
        )
    }

    private fun initBindingButton() {
        binding.bindingBtn.setOnSingleClickListener {
            // After the first code request, later taps bind; re-sending a code is left to
            // getCodeBtn.
            if (isFirstCodeSent) {
                getVerificationCode()
            } else {
                performBinding()
            }
        }
    }

    /**
     * Set only by getVerificationCode and never reset in this class, so once a code is sent the
     * get-code button stays disabled.
     */
    internal var isCodeSent = false


    internal fun updateButtonState() {
        val phoneDigits = InputFormatter.getPhoneDigits(binding.phoneInput.text.toString())
        val codeDigits = InputFormatter.getCodeDigits(binding.codeInput.text.toString())

        // For example, "13812345678" has 11 digits and starts with 1, so it is valid, while
        // "23812345678" or a 10-digit number is not.
        val isPhoneValid = phoneDigits.length == 11 && phoneDigits.startsWith("1")
        val isCodeValid = codeDigits.length == 6

        // Before a code is sent only the phone gates the button, because a tap then requests a
        // code rather than binding.
        if (isCodeSent) {
            binding.bindingBtn.text = "绑定"
            binding.bindingBtn.isEnabled = isPhoneValid && isCodeValid
            binding.bindingBtn.alpha = if (isPhoneValid && isCodeValid) 1f else 0.6f
        } else {
            binding.bindingBtn.isEnabled = isPhoneValid
            binding.bindingBtn.alpha = if (isPhoneValid) 1f else 0.6f
        }

        // 验证码按钮
        if (binding.codeInputLayout.visibility == View.VISIBLE) {
            binding.getCodeBtn.isEnabled = isPhoneValid && !isCodeSent
            binding.getCodeBtn.alpha = if (isPhoneValid && !isCodeSent) 1f else 0.6f
            // 按钮文字的透明度
            binding.getCodeBtnText.alpha = if (isPhoneValid && !isCodeSent) 1f else 0.6f
        }
    }

    private fun getVerificationCode() {
        val phoneDigits = InputFormatter.getPhoneDigits(binding.phoneInput.text.toString())

        // Uses the same phone rule as updateButtonState, since the bind button can route here
        // before a code exists.
        if (phoneDigits.length != 11 || !phoneDigits.startsWith("1")) {
            WarningDialog.showWarning(this, "手机号格式错误")
            return
        }
        if (!binding.protocolCheckbox.isSelected) {
            showProtocolTip()
            return
        }
        // 显示验证码输入框
        binding.codeInputLayout.visibility = View.VISIBLE
        viewModel.sendPhoneCode(phoneDigits)
        isCodeSent = true
        isFirstCodeSent = false
        // 开始倒计时
        binding.getCodeBtnText.text = "已发送(60)"
        startCountDown()
        // 更新按钮状态
        updateButtonState()
    }

    private fun startCountDown() {
        // The remaining seconds start at 60 and are held in a shared reference so the tick
        // runnable can read and change them between posts.
        val seconds = AtomicReference<Int?>(60)
        binding.getCodeBtnText.text = "已发送(${seconds.get()}s)"
        // Each call replaces the stored handler and runnable; they are kept in fields so onDestroy
        // can cancel pending ticks.
        countDownHandler = Handler(Looper.getMainLooper())
        countDownRunnable = BindingPhoneNumberActivityCountDownTick(seconds, this)
        countDownHandler?.post(countDownRunnable!!)
    }

    internal var countDownHandler: Handler? = null
    private var countDownRunnable: Runnable? = null

    private fun performBinding() {
        val phoneDigits = InputFormatter.getPhoneDigits(binding.phoneInput.text.toString())
        val codeDigits = InputFormatter.getCodeDigits(binding.codeInput.text.toString())

        // Checked again because the fields may have changed since the code was requested.
        if (phoneDigits.length != 11 || !phoneDigits.startsWith("1")) {
            WarningDialog.showWarning(this, "请输入正确的手机号")
            return
        }

        if (codeDigits.length != 6) {
            WarningDialog.showWarning(this, "请输入6位验证码")
            return
        }
        viewModel.bindingPhoneNumber(phoneDigits, codeDigits)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing pending callbacks stops the countdown from touching views of a destroyed
        // activity.
        countDownHandler?.removeCallbacks(countDownRunnable!!)
    }

    private fun setProtocol() {
        val protocolText = resources.getString(R.string.home_protocol_info)
        val spannableString = SpannableString(protocolText)
        val userProtocol = resources.getString(R.string.home_user_protocol)
        val privacyProtocol = resources.getString(R.string.home_privacy_protocol)
        // Both phrases must occur in the protocol text; indexOf returns -1 otherwise, and setSpan
        // would reject the resulting range.
        val userProtocolStart = protocolText.indexOf(userProtocol)
        val userProtocolEnd = userProtocolStart + userProtocol.length

        val privacyProtocolStart = protocolText.indexOf(privacyProtocol)
        val privacyProtocolEnd = privacyProtocolStart + privacyProtocol.length
        //用户协议加粗
        spannableString.setSpan(
            StyleSpan(android.graphics.Typeface.BOLD),
            userProtocolStart,
            userProtocolEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //用户协议点击事件
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    CommonWebActivity.start(
                        this@BindingPhoneNumberActivity,
                        "https://portal.example/static/user.html"
                    )
                }
            },
            userProtocolStart,
            userProtocolEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //用户协议字体颜色
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#9E7CFF")),
            userProtocolStart,
            userProtocolEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //隐私协议加粗
        spannableString.setSpan(
            StyleSpan(android.graphics.Typeface.BOLD),
            privacyProtocolStart,
            privacyProtocolEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //隐私协议点击事件
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    CommonWebActivity.start(
                        this@BindingPhoneNumberActivity,
                        "https://portal.example/static/privacy.html"
                    )
                }
            },
            privacyProtocolStart,
            privacyProtocolEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //隐私协议字体颜色
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#9E7CFF")),
            privacyProtocolStart,
            privacyProtocolEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //协议文本
        binding.protocolTxt.text = spannableString
        // Without LinkMovementMethod, taps on the ClickableSpan ranges would not reach onClick.
        binding.protocolTxt.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Kept in a field so the dialog's own negative callback can dismiss it.
     */
    private var loginTip: LoginTipDialog? = null // 登录提示对话框

    private fun showProtocolTip() {
        // On confirmation the checkbox is selected first, so the retried getVerificationCode
        // passes the protocol check instead of reopening this dialog.
        loginTip = LoginTipDialog(this, 0) {
            if (it) {
                binding.protocolCheckbox.setImageResource(R.drawable.ic_home_login_check)
                binding.protocolCheckbox.setBackgroundResource(R.drawable.bg_home_login_check)
                // 更新协议复选框逻辑
                binding.protocolCheckbox.isSelected = true
                binding.codeInputLayout.visibility = android.view.View.VISIBLE
                getVerificationCode()
                updateButtonState()
            } else {
                loginTip?.dismiss()
            }
        }
        loginTip?.apply {
            setCanceledOnTouchOutside(false)
            // The dialog is shown only while the activity is alive, since showing a window for a
            // finishing or destroyed activity can fail.
            if (!isFinishing && !isDestroyed) {
                show()
            }
        }
    }
}
