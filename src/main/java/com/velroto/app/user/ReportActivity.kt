/*
 * Lets the user fill in a name and a description and submit a report. The commit button stays
 * disabled and dimmed to 60% opacity until both fields are non-empty. Two identical text watchers
 * re-check both fields after every edit, so clearing either field disables the button again.
 * Submitting shows a top tip for two seconds and then closes the screen.
 */
package com.velroto.app.user

import android.text.Editable
import android.text.TextWatcher
import androidx.core.view.isVisible
import com.velroto.app.databinding.ActivityReportBinding
import com.velroto.base.view.BaseActivity
import com.velroto.utils.setOnSingleClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ReportActivity:BaseActivity() {
    lateinit var binding:ActivityReportBinding
    override fun setDefaultContentView() {
        binding = ActivityReportBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initView() {
        super.initView()
        // The watchers only run after a text change, so this sets the disabled state before any
        // typing happens.
        binding.commitBtn.isEnabled = false
        binding.commitBtn.alpha = 0.6f
        binding.ibBack.setOnSingleClickListener {
            finish()
        }
        binding.commitBtn.setOnSingleClickListener {
            binding.popTopTip.isVisible =true
            // Runs on the main dispatcher so the delayed view change and finish happen on the UI
            // thread; the 2000 ms delay keeps the tip visible for two seconds before the screen
            // closes.
            CoroutineScope(Dispatchers.Main).launch {

                delay(2000)
                binding.popTopTip.isVisible =false
                finish()
            }
        }
        binding.nameInput.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Checks both fields, not just the edited one, so the button is enabled only when
                // each holds at least one character; for example, a name of "A" with an empty
                // description keeps it disabled.
                if(binding.nameInput.text.isNotEmpty() && binding.desInput.text.isNotEmpty()){
                    binding.commitBtn.isEnabled = true
                    binding.commitBtn.alpha = 1f
                }else{
                    binding.commitBtn.isEnabled = false
                    binding.commitBtn.alpha = 0.6f
                }
            }
        })
        binding.desInput.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Uses the same rule as the name watcher, so editing either field re-evaluates
                // both.
                if(binding.nameInput.text.isNotEmpty() && binding.desInput.text.isNotEmpty()){
                    binding.commitBtn.isEnabled = true
                    binding.commitBtn.alpha = 1f
                }else{
                    binding.commitBtn.isEnabled = false
                    binding.commitBtn.alpha = 0.6f
                }
            }
        })

    }
}
