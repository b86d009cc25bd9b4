/*
 * Shows a login prompt inside the keyboard's main layout whenever no access token is stored, and
 * its button opens a login activity. onCreate sets the first visibility and wires the button;
 * showPageIfNeed repeats the same token check so the prompt can be refreshed later.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.content.ComponentName
import android.content.Intent
import android.view.View
import com.velroto.keyboard.databinding.LayoutImMainBinding
import com.velroto.keyboard.imemodule.service.ImService
import com.velroto.repo.SPHolder
import com.velroto.utils.setOnSingleClickListener

class LoginPage(
    private val service: ImService,
    private val binding: LayoutImMainBinding
) {
    fun onCreate() {
        binding.loginLayout.visibility =
            if (SPHolder.accessToken.isNullOrEmpty()) View.VISIBLE else View.GONE
        // Hides the keyboard, then starts the activity by explicit component;
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from a service, not an
        // activity.
        binding.btnLogin.setOnSingleClickListener {
            service.hideKeyboard()
            val intent = Intent()
            intent.component =
                ComponentName("com.velroto.app", "com.velroto.app.user.LoginActivity")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            service.startActivity(intent)
        }
    }

    fun showPageIfNeed() {
        binding.loginLayout.visibility =
            if (SPHolder.accessToken.isNullOrEmpty()) View.VISIBLE else View.GONE
    }
}
