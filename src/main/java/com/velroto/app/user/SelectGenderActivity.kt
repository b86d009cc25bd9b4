/*
 * Lets the user pick gender 1 or 2, either during first-time setup or to change a value they
 * already have. The choice lives in `viewModel.gender`. The boy and girl clicks write to it, and
 * an observer restyles both options and the confirm button from it. Confirm sends the value
 * through `updateUserInfo`. The `updateUserSuccess` observer then either broadcasts the update and
 * closes, or moves on to the birthday screen. `initData` picks the mode from the "gender" extra
 * and must run before the listeners and back button are set up.
 */
package com.velroto.app.user

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import com.velroto.app.R
import com.velroto.app.databinding.ActivitySelectGenderBinding
import com.velroto.app.vm.UserViewModel
import com.velroto.base.view.BaseActivity
import com.velroto.base.view.ProgressDialog
import com.velroto.msg.sendUserUpdateMsg
import com.velroto.repo.SPHolder
import com.velroto.report.ReportManager
import com.velroto.utils.setOnSingleClickListener
import com.velroto.utils.showToast
import com.velroto.widget.startBtnLoopAnim
import com.velroto.widget.startBtnNormalAnim
import java.io.Serializable

class SelectGenderActivity : BaseActivity() {
    private companion object {
        const val TAG = "SelectGenderActivity"
    }

    private lateinit var binding: ActivitySelectGenderBinding
    /**
     * True only when the launching intent carried a positive gender. It decides whether the back
     * button shows and where a successful update leads.
     */
    private var isModify: Boolean = false
    override val viewModel by viewModels<UserViewModel>()

    override fun setDefaultContentView() {
        binding = ActivitySelectGenderBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * A missing extra reads as 0 and counts as first-time setup. That path records guide status 1
     * and preselects 1, so confirm is usable straight away. An extra of 2 instead enters edit mode
     * with 2 selected.
     */
    private fun initData() {
        val gender = intent.getIntExtra("gender", 0)
        if (gender > 0) {
            isModify = true
            viewModel.gender.value = gender
        } else {
            SPHolder.guideSettingStatus = 1
            viewModel.gender.value = 1
        }
    }

    override fun initView() {
        super.initView()
        loading = ProgressDialog(this)
        // This must run before the `isModify` check below, or the back button would stay hidden in
        // edit mode.
        initData()
        with(binding) {
            confirm.startBtnLoopAnim {}
            boy.setOnClickListener {
                viewModel.gender.value = 1
            }
            girl.setOnClickListener {
                viewModel.gender.value = 2
            }
            btnTargetConfirm.setOnClickListener {
                confirm.startBtnNormalAnim {
                    // Runs inside the animation callback and skips the request only when the value
                    // is exactly 0.
                    if (viewModel.gender.value != 0) {
                        updateUserInfo()
                    }
                }
            }
            if (isModify) {
                ivBack.visibility = View.VISIBLE
                ivBack.setOnSingleClickListener {
                    finish()
                }
            }
        }
    }

    override fun onObserve() {
        super.onObserve()
        with(binding) {

            // Values other than 1 or 2, such as 0, show neither option selected and make confirm
            // unclickable.
            viewModel.gender.observe(this@SelectGenderActivity) { gender ->
                when (gender) {
                    1 -> {
                        boy.setBackgroundResource(R.drawable.bg_home_gender_selected)
                        girl.setBackgroundResource(R.drawable.bg_home_gender_unselected)
                        confirm.isClickable = true
                        selectBoyBox.setImageResource(R.drawable.ic_home_login_check)
                        selectBoyBox.setBackgroundResource(R.drawable.bg_home_login_check)
                        selectGirlBox.setImageResource(0)
                        selectGirlBox.setBackgroundResource(R.drawable.bg_home_login_check_disable)
                    }
                    2 -> {
                        boy.setBackgroundResource(R.drawable.bg_home_gender_unselected)
                        girl.setBackgroundResource(R.drawable.bg_home_gender_selected)
                        confirm.isClickable = true
                        selectBoyBox.setImageResource(0)
                        selectBoyBox.setBackgroundResource(R.drawable.bg_home_login_check_disable)
                        selectGirlBox.setImageResource(R.drawable.ic_home_login_check)
                        selectGirlBox.setBackgroundResource(R.drawable.bg_home_login_check)
                    }
                    else -> {
                        boy.setBackgroundResource(R.drawable.bg_home_gender_unselected)
                        girl.setBackgroundResource(R.drawable.bg_home_gender_unselected)
                        confirm.isClickable = false
                        selectBoyBox.setImageResource(0)
                        selectBoyBox.setBackgroundResource(R.drawable.bg_home_login_check_disable)
                        selectGirlBox.setImageResource(0)
                        selectGirlBox.setBackgroundResource(R.drawable.bg_home_login_check_disable)
                    }
                }
            }

            // Dismisses the dialog shown by `updateUserInfo`. False or null leaves the user here
            // with a failure toast. Otherwise, edit mode broadcasts the change and closes. Setup
            // mode opens the birthday screen and finishes, so Back does not return here.
            viewModel.updateUserSuccess.observe(this@SelectGenderActivity) {
                loading?.dismiss()
                if (it != true) {
                    showToast(context = this@SelectGenderActivity, msg = "修改失败，请稍后再试")
                    return@observe
                }
                if (isModify) {
                    sendUserUpdateMsg()
                    finish()
                } else {
                    Intent(this@SelectGenderActivity, SelectBirthdayActivity::class.java).apply {
                        // The cast makes the gender go in as a Serializable extra, boxing the Int.
                        putExtra("gender", viewModel.gender.value as Serializable?)
                        startActivity(this)
                    }
                    finish()
                }
            }
        }
    }

    private fun updateUserInfo() {
        loading?.show()
        Log.i(TAG, "updateUserInfo")
        // A null value is sent as 0.
        viewModel.updateUserInfo(viewModel.gender.value ?: 0)
    }

    override fun onResume() {
        super.onResume()
        // Paired with `onPageEnd` in `onPause` under the same page name, so each visible span is
        // reported once.
        ReportManager.onPageStart("onboarding_gender_select_page")
    }

    override fun onPause() {
        super.onPause()
        ReportManager.onPageEnd("onboarding_gender_select_page")

    }
}
