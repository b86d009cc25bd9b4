/*
 * Lets the user turn a minor-protection mode on or off behind a four-digit parent password typed
 * into a blurred overlay dialog. Tapping the switch opens the dialog, shows the soft keyboard and
 * attaches a layout listener that moves the dialog above the keyboard. Hiding the dialog detaches
 * that listener and undoes the shift. The four one-character fields pass focus back and forth, and
 * the confirm button joins them into one password. A user with no stored password record types it
 * twice before it is sent, while others send it once; a successful reply updates the stored user
 * and the switch icon, then closes the screen.
 */
package com.velroto.app.user

import android.content.Context
import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.hjq.toast.Toaster
import com.velroto.app.databinding.ActivityMinorModeBinding
import com.velroto.app.repo.MainRepo
import com.velroto.base.view.BaseActivity
import com.velroto.keyboard.R
import com.velroto.repo.SPHolder
import com.velroto.utils.setOnSingleClickListener
import com.velroto.widget.blurView
import com.velroto.widget.hideBlurView
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlin.math.abs

class MinorModeActivity : BaseActivity() {

    private lateinit var binding: ActivityMinorModeBinding

    private val repo = MainRepo()

    /**
     * Holds the first entry while a new password is being created, so the second entry can be
     * checked against it; null means the next entry is the first one.
     */
    private var code: String? = null
    
    // 保存键盘监听器引用
    private var keyboardHeightListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Last keyboard height the layout listener acted on; it is reset to 0 whenever the listener is
     * removed, so each new dialog starts from no keyboard.
     */
    private var lastKeyboardHeight = 0

    override fun setDefaultContentView() {
        binding = ActivityMinorModeBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initView() {
        super.initView()
        binding.ivBack.setOnClickListener {
            finish()
        }
        // The switch icon does not flip when tapped; it only opens the password dialog, and the
        // icon changes after the server reply in changeMinorMode.
        binding.switchMinorMode.setOnSingleClickListener {
            showDialog()
        }
        initInputView()
        // With no stored user, the title and switch keep their layout defaults and the confirm
        // button does nothing.
        SPHolder.user?.let { user ->
            val hasChildProtectionRecord = user.hasChildProtectionRecord!!
            if (hasChildProtectionRecord) {
                binding.titleTip.text = "输入家长密码"
                binding.subTitleTip.text = "请输入密码确认"
            } else {
                binding.titleTip.text = "创建家长密码"
                binding.subTitleTip.text = "使用密码控制未成年人模式"
            }
            if (user.childProtection!!) {
                binding.switchMinorMode.setImageResource(R.drawable.ic_im_switch_on)
            } else {
                binding.switchMinorMode.setImageResource(R.drawable.ic_im_switch_off)
            }
        }
        binding.main.setOnSingleClickListener {
            hideDialog()
        }
        binding.btnCancel.setOnSingleClickListener {
            hideDialog()
        }
        binding.btnToService.setOnSingleClickListener {
            toServices()
        }
        binding.btnDetermine.setOnSingleClickListener {
            val inputStr = getInput()
            // getInput joins the four fields, so the length is 4 only when every field holds
            // exactly one character, for example "1","2","3","" gives "123" and is rejected.
            if (inputStr.length != 4) {
                Toaster.show("请输入4位密码")
                return@setOnSingleClickListener
            }
            SPHolder.user?.let { user ->
                if (user.hasChildProtectionRecord!!) {
                    changeMinorMode(inputStr)
                } else {
                    if (code != null) {
                        if (inputStr == code) {
                            changeMinorMode(inputStr)
                        } else {
                            // On a mismatch the flow restarts from the first entry: titles go back
                            // to the create prompt and the stored first entry is dropped.
                            Toaster.show("两次输入密码不一致,请重新输入")
                            binding.titleTip.text = "创建家长密码"
                            binding.subTitleTip.text = "使用密码控制未成年人模式"
                            clearInput()
                            code = null
                        }
                    } else {
                        binding.titleTip.text = "确认密码"
                        binding.subTitleTip.text = "请再次输入密码"
                        // The first entry is kept and the fields are cleared, so the next tap of
                        // confirm takes the branch above and compares the two entries.
                        code = inputStr
                        clearInput()
                    }
                }
            }
        }
    }

    private fun toServices() {

        val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        // The request is only sent when the installed app reports a support level at or above this
        // value; otherwise the tap does nothing.
        if (api.getWXAppSupportAPI() >= 671090490) {
            val req = WXOpenCustomerServiceChat.Req()
            req.corpId = "YOUR_CORP_ID" //企业ID
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"//客服链接
            api.sendReq(req)
        }
    }

    fun getInput() = "${binding.inputMinorCode1.text}${binding.inputMinorCode2.text}${binding.inputMinorCode3.text}${binding.inputMinorCode4.text}"

    fun clearInput() {
        binding.inputMinorCode1.setText("")
        binding.inputMinorCode2.setText("")
        binding.inputMinorCode3.setText("")
        binding.inputMinorCode4.setText("")
        // Focus goes back to the first field so typing restarts at digit one.
        binding.inputMinorCode1.requestFocus()
    }

    fun changeMinorMode(password: String) {
        lifecycleScope.launch {
            try {
                // The server decides the new state: the reply's is_enabled flag, not the current
                // switch icon, sets childProtection below.
                val result = repo.changeMinorMode(password)
                if (result.success) {
                    if (SPHolder.user != null) {
                        val user = SPHolder.user!!
                        if (result.is_enabled) {
                            user.childProtection = true
                            binding.switchMinorMode.setImageResource(R.drawable.ic_im_switch_on)
                            Toaster.show("已开启未成年人保护模式")
                        } else {
                            user.childProtection = false
                            binding.switchMinorMode.setImageResource(R.drawable.ic_im_switch_off)
                            Toaster.show("已退出未成年人保护模式")
                        }
                        // After any successful call a password exists, so later visits show the
                        // enter-password prompt instead of the create prompt.
                        user.hasChildProtectionRecord = true
                        SPHolder.user = user
                        hideDialog()
                        clearInput()
                        binding.titleTip.text = "输入家长密码"
                        binding.subTitleTip.text = "请输入密码确认"
                        // The dialog is hidden and the titles are reset before finish, so the view
                        // is back in its closed state as the activity ends.
                        finish()
                    }

                } else {
                    hideDialog()
                    Toaster.show("密码不正确")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                hideDialog()
                Toaster.show("网络异常，请稍后重试")
            }
        }
    }

    fun showDialog() {
        // The blur and the overlay are undone together in hideDialog, which also removes the
        // keyboard listener added below.
        binding.main.blurView()
        binding.dialogBg.visibility = View.VISIBLE
        binding.inputMinorCode1.requestFocus()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
            showSoftInput(binding.inputMinorCode1, InputMethodManager.SHOW_IMPLICIT)
        }
        
        // 设置键盘监听
        setupKeyboardListener()
    }

    fun hideDialog() {
        // 移除键盘监听
        removeKeyboardListener()
        
        binding.main.hideBlurView()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
            hideSoftInputFromWindow((currentFocus ?: window.decorView).windowToken, 0)
        }
        binding.dialogBg.visibility = View.GONE
        // Clears any shift the keyboard listener applied, so the next opening starts from the
        // laid-out position.
        binding.dialogTip.translationY=0f
    }

    /**
     * Each field knows its neighbours; the first has no previous and the last has no next, which
     * ends the focus chain at both edges.
     */
    fun initInputView() {
        setupInputListener(binding.inputMinorCode1, binding.inputMinorCode2, null)
        setupInputListener(binding.inputMinorCode2, binding.inputMinorCode3, binding.inputMinorCode1)
        setupInputListener(binding.inputMinorCode3, binding.inputMinorCode4, binding.inputMinorCode2)
        setupInputListener(binding.inputMinorCode4, null, binding.inputMinorCode3)
    }

    fun setupInputListener(
        input: EditText,
        nextInput: EditText?,
        prevInput: EditText?
    ) {
        // 输入监听
        input.addTextChangedListener(MinorModeActivityDigitInputWatcher(nextInput, this, prevInput))
        // 按键监听
        input.setOnKeyListener { view, keyCode, event ->
            when {
                keyCode == KeyEvent.KEYCODE_DEL
                        && event.action == KeyEvent.ACTION_DOWN -> {
                    // Delete in an empty field moves focus to the previous field and clears it,
                    // consuming the key; in the first field nothing happens and false lets the
                    // default handling run.
                    if (input.text.toString().isEmpty()) {
                        // 返回上一个输入框
                        prevInput?.run {
                            requestFocus()
                            setText("")
                            true
                        } ?: false
                    } else {
                        // A non-empty field returns false so the normal delete removes its own
                        // character.
                        false
                    }
                }
                else -> false
            }
        }
    }

    internal fun showKeyboard(view: View) {
        // The call is posted with a 50 ms delay, so it runs after the current message has been
        // handled rather than at once.
        view.postDelayed({
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
        }, 50)
    }
    
    private fun setupKeyboardListener() {
        val rootView = window.decorView.rootView
        keyboardHeightListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            rootView.getWindowVisibleDisplayFrame(rect)
            val screenHeight = rootView.height
            // The keyboard height is the part of the root view below the visible frame, for
            // example 2400 − 1500 = 900 px.
            val keyboardHeight = screenHeight - rect.bottom
            
            // 键盘高度变化超过阈值才处理，避免重复调用
            if (abs(keyboardHeight - lastKeyboardHeight) > 10) {
                lastKeyboardHeight = keyboardHeight
                
                val dialogView = binding.dialogTip
                val dialogHeight = dialogView.height
                
                // 如果对话框还没有测量高度，等待测量完成
                if (dialogHeight == 0) {
                    return@OnGlobalLayoutListener
                }
                
                // top is the laid-out position without translationY, so earlier shifts do not add
                // up across calls.
                val dialogBottom = dialogView.top + dialogHeight
                
                // 键盘显示判断：键盘高度超过屏幕高度的15%
                if (keyboardHeight > screenHeight * 0.15) {
                    // 键盘显示时，计算需要的偏移量，使对话框紧贴键盘顶部
                    val randomOffset = 10
                    val keyboardTop = screenHeight - keyboardHeight
                    
                    // 计算需要向上偏移的距离
                    val desiredOffset = keyboardTop - dialogBottom - randomOffset
                    
                    // 向上偏移对话框（负值）
                    dialogView.translationY = desiredOffset.toFloat()
                } else {
                    // 键盘隐藏时，恢复原位（相对于初始位置的偏移为0）
                    dialogView.translationY = 0f
                }
            }
        }
        rootView.viewTreeObserver.addOnGlobalLayoutListener(keyboardHeightListener)
    }
    
    private fun removeKeyboardListener() {
        keyboardHeightListener?.let {
            val rootView = window.decorView.rootView
            rootView.viewTreeObserver.removeOnGlobalLayoutListener(it)
            keyboardHeightListener = null
        }
        lastKeyboardHeight = 0
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener if the activity ends while the dialog is still open.
        removeKeyboardListener()
    }
}
