/*
 * Lets the user edit their display name, prefilled from ApplicationImp.userInfo's full_name.
 * Confirm sends the new text with the cached gender through UserViewModel.updateUserInfo while a
 * ProgressDialog is shown. The updateUserSuccess observer registered in onObserve then dismisses
 * the dialog. On success it calls sendUserUpdateMsg and closes the screen; otherwise it shows a
 * toast. A TextWatcher keeps a length counter and the confirm colour in step with the field, and
 * the keyboard's done action hides the keyboard.
 */
package com.velroto.app.user

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import com.velroto.app.ApplicationImp
import com.velroto.app.databinding.ActivityModifyNameBinding
import com.velroto.app.vm.UserViewModel
import com.velroto.base.view.BaseActivity
import com.velroto.base.view.ProgressDialog
import com.velroto.msg.sendUserUpdateMsg
import com.velroto.utils.showToast

class ModifyNameActivity : BaseActivity() {


    private companion object {
        const val TAG = "ModifyNameActivity"
    }


    override val viewModel: UserViewModel by viewModels()
    private lateinit var binding: ActivityModifyNameBinding

    override fun setDefaultContentView() {
        binding = ActivityModifyNameBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initView() {
        // The dialog is created here, before any click can reach updateUserInfo; the loading?.
        // calls elsewhere do nothing if it is still null.
        loading = ProgressDialog(this)
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.nickname.setText(ApplicationImp.userInfo?.full_name ?: "")
        binding.confirm.setOnClickListener {
            // Confirm sends nothing when the field is empty or when it equals the stored full_name
            // (compared with an empty string if userInfo is null), so an unchanged name never
            // triggers a request.
            if (TextUtils.isEmpty(binding.nickname.text)) return@setOnClickListener
            if (TextUtils.equals(binding.nickname.text.toString(), ApplicationImp.userInfo?.full_name ?: "")) return@setOnClickListener
            updateUserInfo()
        }
        binding.nickname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(text: Editable?) {
                // The label reports the text length, 0 for null, over a fixed 24: five characters
                // show "5/24". Nothing here limits the input.
                binding.nameInfo.text = "${text?.length ?: 0}/24"
                // The colour only reflects whether the field is empty. The click guard above
                // blocks the request separately.
                if ((text?.length ?: 0) > 0)
                    binding.confirm.setTextColor(Color.parseColor("#9E7CFF"))
                else
                    binding.confirm.setTextColor(Color.parseColor("#6F6F6F"))
            }
        })
        binding.nickname.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard(v)
                // Returning true consumes the done action. Any other action returns false so the
                // default handling still runs.
                true
            } else false
        }
    }

    private fun initData() {

    }

    override fun onObserve() {
        super.onObserve()
        viewModel.updateUserSuccess.observe(this) {
            loading?.dismiss()
            if (it) {
                // The update message is sent only on success, just before the screen closes.
                sendUserUpdateMsg()
                finish()
            } else showToast(context = this, msg = "修改失败，请稍后再试")
        }
    }

    private fun hideKeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun updateUserInfo() {
        loading?.show()
        // Gender falls back to 0 when no user info is cached, so only the name is meant to change.
        viewModel.updateUserInfo(
            ApplicationImp.userInfo?.gender ?: 0,
            name = binding.nickname.text.toString()
        )
    }
}
