/*
 * Shows the app name and version, opens the user and privacy pages in a web screen, and toggles a
 * debug mode after a burst of taps on the app icon. setDefaultContentView creates the binding that
 * initView uses, so it must run first or the lateinit access throws. Debug state lives in
 * ApplicationImp.isDebug; enabling it starts an overlay service when overlay drawing is allowed,
 * and otherwise opens the permission screen.
 */
package com.velroto.app.user

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings

import com.velroto.app.databinding.ActivityAboutBinding
import com.velroto.base.view.BaseActivity
import com.velroto.msg.sendStopDebugMsg
import com.velroto.report.ApplicationImp
import com.velroto.report.DebugScreenOverlayService
import com.velroto.utils.getVersionName
import com.velroto.utils.showToast
import com.velroto.web.CommonWebActivity
import kotlin.math.abs

class AboutActivity : BaseActivity() {
    private lateinit var binding: ActivityAboutBinding
    /**
     * Taps counted in the current burst, excluding the tap that started it.
     */
    private var aboutClickCount = 0
    /**
     * Time in milliseconds of the last tap in the burst; 0 means no burst is active.
     */
    private var aboutClickTime: Long = 0
    override fun initView() {
        super.initView()
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.tvAppName.text = getAppName(this)
        binding.tvVersionName.text = this.getVersionName().toString()
        binding.userProtocol.setOnClickListener {
            CommonWebActivity.start(this, "https://about.example/static/user.html")
        }
        binding.privacyProtocol.setOnClickListener {
            CommonWebActivity.start(this, "https://about.example/static/privacy.html")
        }
        // Rapid taps on the app icon (each within 1s) toggle debug mode
        binding.appIcon.setOnClickListener {
            // Holds milliseconds despite its name; abs makes a clock that moved backwards count as
            // a long gap.
            val seconds = System.currentTimeMillis() - aboutClickTime
            // A gap over one second starts a new burst. Example: tap 1 sets the count to 0, taps 2
            // to 5 each within a second raise it to 4, and 4 > 3 toggles debug, so five quick taps
            // are needed.
            if (abs(seconds) > 1000) {
                aboutClickCount = 0
                aboutClickTime = System.currentTimeMillis()
            } else {
                aboutClickCount += 1
                aboutClickTime = System.currentTimeMillis()
                if (aboutClickCount > 3) {
                    aboutClickCount = 0
                    // Clearing the time makes the next tap start a fresh burst.
                    aboutClickTime = 0
                    startDebug()
                }
            }
        }
    }

    private fun startDebug() {
        val debug = ApplicationImp.isDebug
        if (debug) {
            this.showToast("Debug closed!")
            ApplicationImp.isDebug = false
            sendStopDebugMsg()
        } else {
            this.showToast("Debug open!")
            ApplicationImp.isDebug = true
            // Without overlay permission the flag is still set, but the service is not started;
            // the user is only sent to grant permission.
            if (Settings.canDrawOverlays(this)) {
                this.startService(Intent(this, DebugScreenOverlayService::class.java))
            } else {
                this.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION))
            }
        }
    }

    override fun setDefaultContentView() {
        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun getAppName(context: Context): String {
        val packageManager: PackageManager = context.packageManager
        return try {
            val applicationInfo = packageManager.getPackageInfo(
                context.packageName, 0
            ).applicationInfo!!
            packageManager.getApplicationLabel(applicationInfo) as String
        } catch (e: PackageManager.NameNotFoundException) {
            // An unresolvable package yields an empty app name instead of a crash.
            e.printStackTrace()
            ""
        }
    }
}
