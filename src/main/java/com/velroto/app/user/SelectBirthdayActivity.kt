/*
 * Lets the user pick a birthday on a date picker and saves it through UserViewModel, either to
 * edit an existing birthday or as an onboarding step. initData fills the date fields from the
 * intent before initView sets up the picker. The picker listener keeps the fields as zero-padded
 * strings, and confirm sends them as "year-month-day". onObserve handles the save result: on
 * failure it shows a toast and stays, and on success it either notifies and closes or opens
 * AppGuideActivity.
 */
package com.velroto.app.user

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import com.velroto.app.AppGuideActivity
import com.velroto.app.ApplicationImp
import com.velroto.app.databinding.ActivitySelectBirthdayBinding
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
import java.util.Calendar
import java.util.Date

class SelectBirthdayActivity : BaseActivity() {

    companion object {
        private const val TAG = "SelectBirthdayActivity"
    }

    private lateinit var binding: ActivitySelectBirthdayBinding

    private var gender = 0
    /**
     * With no birthday extra, these defaults give "2000-01-01".
     */
    private var mYear = "2000"
    private var isModify = false
    private var mMonth = "01"
    private var mDay = "01"
    private val viewModelLazy: UserViewModel by viewModels()

    override fun setDefaultContentView() {
        binding = ActivitySelectBirthdayBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override val viewModel: UserViewModel
        get() = viewModelLazy

    private fun initData() {
        gender = intent.getIntExtra("gender", 0)
        // A non-empty birthday ("year-month-day") means the user is editing an existing value
        val birthday = intent.getStringExtra("birthday") ?: ""
        if (!TextUtils.isEmpty(birthday)) {
            isModify = true
            val dateArray = birthday.split("-")
            // A birthday that does not split into exactly three parts keeps the defaults, but
            // isModify is still true.
            if (dateArray.size == 3) {
                mYear = dateArray[0]
                mMonth = dateArray[1]
                mDay = dateArray[2]
            }
        }
    }

    override fun initView() {
        initData()
        loading = ProgressDialog(this)

        binding.confirm.startBtnLoopAnim {}

        binding.datePicker.setYearRange(1970, Calendar.getInstance().get(Calendar.YEAR))
        if (!TextUtils.isEmpty(mYear)) {
            // toInt throws on non-numeric parts; the exception is only logged, so no selection is
            // applied.
            try {
                binding.datePicker.setSelectedDate(mYear.toInt(), mMonth.toInt(), mDay.toInt())
            } catch (e: Exception) {
                Log.i(TAG, "Date error")
            }
        } else {
            binding.datePicker.setSelectedDate(2000, 1, 1)
        }
        binding.datePicker.setOnDateSelectedListener { year: Int, month: Int, day: Int, date: Date ->
            mYear = year.toString()
            // Single digits are padded, so month 3 and day 5 in 2000 give "2000-03-05" from
            // getFormatDate.
            mMonth = if (month < 10) "0$month" else month.toString()
            mDay = if (day < 10) "0$day" else day.toString()
        }
        binding.btnTargetConfirm.setOnClickListener {
            // The update starts only in the animation's completion callback.
            binding.confirm.startBtnNormalAnim {
                updateUserInfo()
            }
        }

        if(isModify) {
            binding.ivBack.visibility = View.VISIBLE
            binding.ivBack.setOnSingleClickListener {
                finish()
            }
        } else {
            // Onboarding path: records guide progress status 2.
            SPHolder.guideSettingStatus = 2
        }

    }

    override fun onObserve() {
        super.onObserve()
        // A null or false result counts as failure; the loading dialog is dismissed first either
        // way.
        viewModelLazy.updateUserSuccess.observe(this) {
            loading?.dismiss()
            if (it != true) {
                showToast(context = this, msg = "修改失败，请稍后再试")
                return@observe
            }
            if(isModify) {
                sendUserUpdateMsg()
                finish()
            } else {
                openMainPage()
            }
            finish()
        }
    }

    private fun openMainPage() {
        val intent = Intent(this, AppGuideActivity::class.java)
        intent.putExtra("form_APP", true)
        startActivity(intent)
        finish()
    }

    private fun getFormatDate(): String {
        return "$mYear-$mMonth-$mDay"
    }

    private fun updateUserInfo() {
        loading?.show()
        Log.i(TAG, "updateUserInfo")
        // Gender falls back to 1 when ApplicationImp.userInfo is null.
        viewModelLazy.updateUserInfo(ApplicationImp.userInfo?.gender ?: 1, getFormatDate())
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause under the same page name.
        ReportManager.onPageStart("onboarding_age_select_page")
    }

    override fun onPause() {
        super.onPause()
        ReportManager.onPageEnd("onboarding_age_select_page")
    }

}
