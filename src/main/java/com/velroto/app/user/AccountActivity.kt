/*
 * Shows the signed-in user's account page: nickname, id, gender, birthday, and phone and WeChat
 * binding state, all read from the shared ApplicationImp.userInfo. Taps lead to edit screens, copy
 * the id to the clipboard, log out or delete the account. onCreate and onResume ask UserViewModel
 * to refresh user info and phone number, and the LiveData observers registered in onObserve redraw
 * the rows or send the user back to LoginActivity. Logout, account deletion and a failed user
 * fetch all end the same way: open LoginActivity, call sendTokenExpiredMsg, then finish.
 */
package com.velroto.app.user

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import com.hjq.toast.Toaster
import com.velroto.app.ApplicationImp
import com.velroto.app.R
import com.velroto.app.base.BaseTipDialog
import com.velroto.app.databinding.ActivityAccountBinding
import com.velroto.app.vm.UserViewModel
import com.velroto.base.view.BaseActivity
import com.velroto.base.view.ProgressDialog
import com.velroto.msg.sendTokenExpiredMsg
import com.velroto.repo.SPHolder
import com.velroto.report.ReportManager
import com.velroto.utils.setOnSingleClickListener
import com.velroto.utils.showToast

class AccountActivity : BaseActivity() {
    private lateinit var binding: ActivityAccountBinding
    /**
     * Phone number copied from userInfo by updatePhoneNumberClickEvent when it is non-null; the
     * bound-phone dialog shows it, or an empty string before any copy.
     */
    private var userPhoneNumber: String? = null

    private val userViewModel by viewModels<UserViewModel>()

    override val viewModel: UserViewModel
        get() = userViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays visible until the getUserSuccess observer dismisses it once the request fired
        // below answers.
        loading = ProgressDialog(this)
        loading?.show()
        viewModel.getUserInfo()
        // 返回
        binding.ivBack.setOnClickListener {
            finish()
        }
        // id 复制图标
        binding.idView.setArrowIcon(R.drawable.ic_home_copy)

        // 昵称点击
        binding.nicknameView.setOnClickListener {
            startActivity(Intent(this, ModifyNameActivity::class.java))
        }

        // 性别点击
        binding.gender.setOnClickListener {
            val intent = Intent(this, SelectGenderActivity::class.java)
            // Gender defaults to 0 when no user info is cached; getGender shows any value other
            // than 2 as male.
            intent.putExtra("gender", ApplicationImp.userInfo?.gender ?: 0)
            startActivity(intent)
        }

        // 生日点击
        binding.birthday.setOnClickListener {
            val intent = Intent(this, SelectBirthdayActivity::class.java)
            intent.putExtra("birthday", ApplicationImp.userInfo?.birth_date)
            startActivity(intent)
        }

        // id点击
        binding.idView.setOnClickListener {
            // With no cached user, an empty string is copied.
            val id = ApplicationImp.userInfo?.id ?: ""
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("label", id)
            clipboard.setPrimaryClip(clip)
            Toaster.showShort("已复制到剪贴板")
        }

        // 获取手机绑定信息
        viewModel.getUserPhoneNumber()

        // Both rows are first drawn from whatever userInfo is cached now; the phone row is redrawn
        // later by the observers and onResume, while the WeChat row is set only here.
        updatePhoneNumberClickEvent()
        updateWechatClickEvent()

        // 退出登录
        binding.btnExitLogin.setOnSingleClickListener {
            // The stored token and user are cleared before navigating, so LoginActivity starts
            // with no saved session.
            SPHolder.accessToken = null
            SPHolder.user = null
            startActivity(Intent(this, LoginActivity::class.java))

            sendTokenExpiredMsg()
            finish()
        }

        // 注销
        binding.unregister.setOnSingleClickListener {
            BaseTipDialog(
                this,
                title = "你确定要确认注销帐户吗？一旦注销将不可恢复，丢失所有用户信息。",
                confirmColor = Color.parseColor("#FF453A")
            ) {
                // it is the dialog's confirm result; a false value does nothing.
                if (it) {
                    loading?.show()
                    viewModel.unregister()
                }
            }.show()
        }
    }

    override fun onObserve() {
        super.onObserve()
        viewModel.getUserPhoneNumberSuccess.observe(this) {
            updatePhoneNumberClickEvent()
        }

        viewModel.bindingPhoneNumberSuccess.observe(this) {
            updatePhoneNumberClickEvent()
        }

        viewModel.getUserSuccess.observe(this) { success ->
            loading?.dismiss()
            // The comparison with true sends both false and null into the expired-login branch.
            if (success == true) {
                ApplicationImp.userInfo?.apply {
                    binding.nicknameView.setDesc(full_name ?: "")
                    binding.idView.setDesc(id)
                    binding.gender.setDesc(getGender(gender))
                    binding.birthday.setDesc(birth_date ?: "")
                }
            } else {
                showToast(this, "登录过期")
                startActivity(Intent(this, LoginActivity::class.java))
                sendTokenExpiredMsg()
                finish()
            }
        }

        viewModel.unregisterSuccess.observe(this) { success ->
            loading?.dismiss()
            // On failure only the spinner is hidden and the page stays open.
            if (success) {
                SPHolder.accessToken = null
                SPHolder.user = null
                startActivity(Intent(this, LoginActivity::class.java))

                sendTokenExpiredMsg()
                finish()
            }
        }
    }

    override fun setDefaultContentView() {
        binding = ActivityAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Maps 1 to the male string, 2 to the female string, and null or any other value to the male
     * string; for example, 0 gives male.
     */
    private fun getGender(gender: Int?): String {
        return when (gender) {
            1 -> resources.getString(R.string.home_gender_man)
            2 -> resources.getString(R.string.home_gender_women)
            else -> resources.getString(R.string.home_gender_man)
        }
    }

    /**
     * 更新手机绑定事件
     */
    private fun updatePhoneNumberClickEvent() {
        // The row's click listener is replaced on every call, so repeated calls leave one handler
        // that matches the current binding state.
        if (ApplicationImp.userInfo?.phone_number == null) {
            binding.phoneNumber.setDesc("未绑定")
            binding.phoneNumber.setOnSingleClickListener {
                startActivity(Intent(this, BindingPhoneNumberActivity::class.java))
            }
        } else {
            binding.phoneNumber.setDesc("已绑定")

            if (ApplicationImp.userInfo?.phone_number != null) {
                userPhoneNumber = ApplicationImp.userInfo?.phone_number
            }

            binding.phoneNumber.setOnSingleClickListener {
                AccountDialog.show(this, userPhoneNumber ?: "", true)
            }
        }

    }

    /**
     * 更新微信绑定事件
     */
    private fun updateWechatClickEvent() {
        // When WeChat is unbound, no click listener is set, so tapping the row does nothing.
        if (ApplicationImp.userInfo?.wechatOpenid == null) {
            binding.wechat.setDesc("未绑定")
        } else {
            binding.wechat.setDesc("已绑定")
            binding.wechat.setOnSingleClickListener {
                AccountDialog.show(this, ApplicationImp.userInfo?.wechatNickname ?: "", false)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Both requests are asynchronous; the rows below are filled from the cached userInfo first
        // and redrawn when the observers fire.
        viewModel.getUserInfo()
        viewModel.getUserPhoneNumber()
        ApplicationImp.userInfo?.apply {
            binding.nicknameView.setDesc(full_name ?: "")
            binding.idView.setDesc(id)
            binding.gender.setDesc(getGender(gender))
            binding.birthday.setDesc(birth_date ?: "")
        }

        updatePhoneNumberClickEvent()

        // Paired with onPageEnd in onPause under the same page key.
        ReportManager.onPageStart("my_account_page")
    }

    override fun onPause() {
        super.onPause()
        ReportManager.onPageEnd("my_account_page")
    }
}
