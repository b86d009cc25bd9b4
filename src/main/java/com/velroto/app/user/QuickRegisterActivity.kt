/*
 * Registers a user with a generated email address in one tap and then sends them on to the next
 * screen. The confirm button shows the inherited loading dialog and calls the view model's
 * register. The result arrives through the loginByWechatSuccess LiveData observed in onObserve.
 * That observer dismisses the dialog and reports the outcome. On success it opens gender selection
 * for new users, or the main screen otherwise, and then finishes.
 */
package com.velroto.app.user

import android.content.Intent
import android.widget.Toast
import androidx.activity.viewModels
import com.velroto.app.ApplicationImp
import com.velroto.app.MainActivity
import com.velroto.app.databinding.ActivityQuickRegisterBinding
import com.velroto.app.vm.UserViewModel
import com.velroto.base.view.BaseActivity
import com.velroto.report.PushManager
import com.velroto.report.attribution.ConversionEventReporter
import com.velroto.utils.setOnSingleClickListener
import java.util.UUID

class QuickRegisterActivity : BaseActivity() {
    private lateinit var binding: ActivityQuickRegisterBinding
    override val viewModel: UserViewModel by viewModels()
    override fun setDefaultContentView() {
        binding = ActivityQuickRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initView() {
        super.initView()
        binding.confirmBtn.setOnSingleClickListener {
            val email = generateRandomEmail()
            loading?.show()
            viewModel.register(email)
        }
    }

    private fun generateRandomEmail(): String {
        val randomStr = UUID.randomUUID().toString()
            .replace("-", "")
            .substring(0, 8)
        return "user_${randomStr}@quickreg.example"
    }

    override fun onObserve() {
        super.onObserve()
        viewModel.loginByWechatSuccess.observe(this) {
            loading?.dismiss()
            if (it) {
                PushManager.reportDeviceToken()
                ConversionEventReporter.reportRegister("wechat", true)
                val userInfo = ApplicationImp.userInfo
                // A null userInfo counts as not new, so that case goes to MainActivity.
                if (userInfo?.newUser == true) {
                    val intent = Intent(this, SelectGenderActivity::class.java)
                    startActivity(intent)
                } else {
                    val intent = Intent(this, MainActivity::class.java)
                    startActivity(intent)
                }
                finish()
            } else {
                Toast.makeText(this, "注册失败，请稍后重试", Toast.LENGTH_SHORT).show()
                ConversionEventReporter.reportRegister("wechat", false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loading?.dismiss()
    }
}
