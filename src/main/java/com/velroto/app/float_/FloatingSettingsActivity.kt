/*
 * Runs a settings screen where the user turns a floating window on or off, and that choice depends
 * on the overlay permission. initView wires up all clicks, records the current permission state
 * and syncs the UI. onResume syncs it again each time the screen comes back, so a permission
 * granted on the guide or system screens shows up right away. previousPermissionStatus is shared
 * by updatePermissionStatus and handleSwitchChanged to spot a change from denied to granted.
 * SPHolder.isOpenFloat stores the switch state and is cleared whenever the permission is missing.
 * The floating window itself is driven by action intents sent to FloatingWindowService.
 */
package com.velroto.app.float_

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.velroto.app.R
import com.velroto.app.databinding.ActivityFloatingSettingsBinding
import com.velroto.base.view.BaseActivity
import com.velroto.guide.GuideTalkKeyboardActivity
import com.velroto.repo.SPHolder
import com.velroto.utils.setOnSingleClickListener
import timber.log.Timber

class FloatingSettingsActivity : BaseActivity() {

    companion object {
        /**
         * Used as the log tag for both Log and Timber calls.
         */
        private const val TAG = "FloatingSettings"
        /**
         * Only compared in onActivityResult; it decides whether a returning result refreshes the
         * permission UI.
         */
        private const val REQUEST_CODE_OVERLAY_PERMISSION = 1001

        /**
         * 小米/红米设备判断
         */
        private fun isXiaomi(): Boolean {
            // True if either the manufacturer or the brand matches one of the listed strings,
            // ignoring case.
            return Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true) ||
                    Build.BRAND.equals("Xiaomi", ignoreCase = true) ||
                    Build.BRAND.equals("Redmi", ignoreCase = true)
        }
        
        /**
         * vivo 设备判断
         */
        private fun isVivo(): Boolean {
            return Build.MANUFACTURER.equals("vivo", ignoreCase = true) ||
                    Build.BRAND.equals("vivo", ignoreCase = true)
        }
        
        /**
         * Realme 设备判断
         */
        private fun isRealme(): Boolean {
            return Build.MANUFACTURER.equals("realme", ignoreCase = true) ||
                    Build.BRAND.equals("realme", ignoreCase = true)
        }
        
        /**
         * 是否显示防电信诈骗入口（仅小米）
         */
        private fun shouldShowPrivacyProtection(): Boolean {
            // Read once in initView to decide whether the privacy row and its divider are shown.
            // It currently gives the same result as isXiaomi.
            return isXiaomi()
        }
    }

    /**
     * Set in setDefaultContentView. Every other method reads it, so none of them may run before
     * that.
     */
    private lateinit var binding: ActivityFloatingSettingsBinding

    /**
     * Holds the last seen overlay permission state, so a change from denied to granted can be
     * spotted.
     */
    private var previousPermissionStatus = false

    override fun setDefaultContentView() {
        binding = ActivityFloatingSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initView() {
        super.initView()

        // Back button
        binding.btnBack.setOnClickListener {
            finish()
        }

        // Setup switch listener
        binding.switchFloat.setOnCheckedChangeListener { _, isChecked ->
            handleSwitchChanged(isChecked)
        }

        // Setup permission click - jump to guide for floating window
        binding.permissionFloating.setOnClickListener {
            // Hiding the overlay only lasts while the guide is open. If the permission is still
            // missing on return, onResume calls updatePermissionStatus and the overlay becomes
            // visible again.
            hideOverlay()
            openFloatingGuide()
        }

        // Setup floating guide button
        binding.floatGuideBtn.setOnSingleClickListener {
            val intent = Intent(this@FloatingSettingsActivity, GuideTalkKeyboardActivity::class.java)
            intent.putExtra("extra_guide_type", 2)
            startActivity(intent)
        }

        // Privacy protection - 仅小米显示防电信诈骗
        if (shouldShowPrivacyProtection()) {
            // Only this branch changes viewLine. The else branch leaves it as the layout declares
            // it.
            binding.viewLine.visibility = View.VISIBLE
            binding.permissionPrivacy.visibility = View.VISIBLE
            binding.permissionPrivacy.setOnClickListener {
                openElectricRiskProtection()
            }
        } else {
            binding.permissionPrivacy.visibility = View.GONE
        }

        // Setup overlay click to hide
        binding.overlayContainer.setOnClickListener {
            hideOverlay()
        }

        // Highlight area click
        binding.highlightArea.setOnClickListener {
            hideOverlay()
            openFloatingGuide()
        }

        // Setup tip container click - just consume the click, don't jump
        binding.tipContainer.setOnClickListener {
            // Do nothing, just consume the click event
        }

        // Success overlay - Go to WeChat
        binding.btnGoWechat.setOnClickListener {
            hideSuccessOverlay()
            try {
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher entry. Any exception from startActivity is caught below.
                val intent = packageManager.getLaunchIntentForPackage("com.tencent.mm")
                if (intent != null) {
                    startActivity(intent)
                } else {
                    Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "Error opening WeChat")
                Toast.makeText(this, "打开微信失败", Toast.LENGTH_SHORT).show()
            }
        }

        // Success overlay - Back home
        binding.btnBackHome.setOnClickListener {
            hideSuccessOverlay()
            finish()
        }

        // Initialize previous permission status
        previousPermissionStatus = Settings.canDrawOverlays(this)

        updatePermissionStatus()
        updateFloatingStatus()
    }

    override fun onResume() {
        super.onResume()
        // This covers coming back from the guide. If the permission is now granted but
        // previousPermissionStatus is false, updatePermissionStatus may show the success overlay.
        updatePermissionStatus()
        updateFloatingStatus()
    }

    private fun handleSwitchChanged(isChecked: Boolean) {
        if (!Settings.canDrawOverlays(this)) {
            // Turns the switch back off and asks for the permission, instead of starting the
            // service.
            binding.switchFloat.setCheckedNoEvent(false)
            Toast.makeText(this, "请先授予悬浮窗权限", Toast.LENGTH_SHORT).show()
            requestOverlayPermission()
            return
        }

        if (isChecked) {
            Log.d(TAG, "Starting floating window")
            startFloatingWindowService()
            SPHolder.isOpenFloat = true
            
            // Check whether the permission was just granted for the first time
            val currentPermissionStatus = Settings.canDrawOverlays(this)
            if (!previousPermissionStatus && currentPermissionStatus && SPHolder.isFirstTimeFloatPermission) {
                Log.d(TAG, "First time permission granted, showing success dialog")
                showFirstTimePermissionDialog()
                SPHolder.isFirstTimeFloatPermission = false
            }
            previousPermissionStatus = currentPermissionStatus
        } else {
            Log.d(TAG, "Closing floating window")
            stopFloatingWindowService()
            SPHolder.isOpenFloat = false
        }
    }

    private fun updatePermissionStatus() {
        val hasPermission = Settings.canDrawOverlays(this)

        if (hasPermission) {
            binding.permissionCheck.setImageResource(R.drawable.ic_permission_granted)
            binding.overlayContainer.visibility = View.GONE
        } else {
            binding.permissionCheck.setImageResource(R.drawable.ic_permission_denied)
            // Show overlay with permission abnormal state
            binding.overlayContainer.visibility = View.VISIBLE
            // A missing permission clears the stored on state. updateFloatingStatus, which runs
            // next in both initView and onResume, then shows the switch as off.
            SPHolder.isOpenFloat = false
            // Position tip container near floating window switch (right aligned)
            binding.permissionCheck.post {
                positionTipContainer()
            }
        }

        // Check whether the permission changed from not granted to granted
        if (!previousPermissionStatus && hasPermission) {
            Log.d(TAG, "First time permission granted, showing success dialog")
            if (SPHolder.isFirstTimeFloatPermission) {
                showFirstTimePermissionDialog()
                SPHolder.isFirstTimeFloatPermission = false
            }
        }

        previousPermissionStatus = hasPermission
    }

    /**
     * Places the highlight and the tip inside the overlay. Screen coordinates from
     * getLocationOnScreen are used directly as FrameLayout margins.
     */
    private fun positionTipContainer() {
        // Get the horizontal center of permission_check
        val iconLocation = IntArray(2)
        binding.permissionCheck.getLocationOnScreen(iconLocation)
        // This is the icon's horizontal center, whatever the name says. An icon at x=900 with
        // width 60 gives 930.
        val iconRightX = iconLocation[0] + binding.permissionCheck.width / 2

        // Get the position of permission_floating row (where the highlight area should start)
        val floatingLocation = IntArray(2)
        binding.permissionFloating.getLocationOnScreen(floatingLocation)
        val floatingTopY = floatingLocation[1]

        val density = resources.displayMetrics.density
        val screenWidth = resources.displayMetrics.widthPixels
        // The 23dp inset is applied on both sides. At density 3 on a 1080px screen, the left inset
        // is 69 and the width is 1080 - 138 = 942.
        val grayContainerLeft = (23 * density).toInt()
        val grayContainerWidth = screenWidth - grayContainerLeft * 2

        // Set highlightArea to cover gray container width, starting from floating row's top
        val highlightLayoutParams = binding.highlightArea.layoutParams as FrameLayout.LayoutParams
        highlightLayoutParams.apply {
            width = grayContainerWidth
            topMargin = floatingTopY
            marginStart = grayContainerLeft
            marginEnd = grayContainerLeft
        }
        binding.highlightArea.layoutParams = highlightLayoutParams

        // Measure tip container to get its height
        binding.tipContainer.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val tipHeight = binding.tipContainer.measuredHeight

        // Calculate right margin: screen width - icon center X - 20dp padding - arrow 8dp width
        val arrowWidth = (8 * density).toInt()
        // At density 3 with iconRightX 930, this is 1080 - 930 - 60 - 24 = 66, which beats the
        // 48px minimum below.
        val rightMargin = screenWidth - iconRightX - (20 * density).toInt() - arrowWidth

        // Place tip's bottom above the floating row's top
        val spacing = (10 * density).toInt() // Small spacing between tip bottom and floating row
        // This can go negative when the row is closer to the top than the tip height plus spacing.
        // No clamp is applied.
        val topMargin = floatingTopY - tipHeight - spacing

        val layoutParams = binding.tipContainer.layoutParams as FrameLayout.LayoutParams
        layoutParams.apply {
            this.topMargin = topMargin
            marginEnd = maxOf(rightMargin, (16 * density).toInt()) // Minimum 16dp from right edge
        }
        binding.tipContainer.layoutParams = layoutParams
    }

    private fun openFloatingGuide() {
        // Already has overlay permission, return directly
        if (Settings.canDrawOverlays(this)) {
            Log.d(TAG, "Already has overlay permission, skip guide")
            return
        }
        // Open floating guide page
        val intent = Intent(this, FloatingGuideActivity::class.java)
        startActivity(intent)
    }

    private fun requestOverlayPermission() {
        if (!Settings.canDrawOverlays(this)) {
            // Jump to floating guide page
            val intent = Intent(this, FloatingGuideActivity::class.java)
            startActivity(intent)
        } else {
            Toast.makeText(this, "已有悬浮窗权限", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This refreshes the icon and the overlay, and may show the success overlay, before the
        // result toast appears.
        if (requestCode == REQUEST_CODE_OVERLAY_PERMISSION) {
            updatePermissionStatus()
            if (Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "悬浮窗权限已授予", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "需要悬浮窗权限才能使用此功能", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun updateFloatingStatus() {
        // The switch follows the stored flag without running handleSwitchChanged, so syncing never
        // starts or stops the service.
        binding.switchFloat.setCheckedNoEvent(SPHolder.isOpenFloat)
    }

    private fun startFloatingWindowService() {
        try {
            // Start and stop both send an intent through startForegroundService, and only the
            // action differs. ContextCompat uses startForegroundService on API 26+ and
            // startService below that.
            val intent = Intent(applicationContext, FloatingWindowService::class.java).apply {
                action = "com.velroto.app.float.ACTION_SHOW"
            }
            ContextCompat.startForegroundService(this, intent)
            Log.d(TAG, "Service started successfully")
        } catch (e: Exception) {
            Log.e(TAG, "Error starting floating window service", e)
            Toast.makeText(this, "启动悬浮窗失败: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }

    private fun stopFloatingWindowService() {
        try {
            val intent = Intent(applicationContext, FloatingWindowService::class.java).apply {
                action = "com.velroto.app.float.ACTION_HIDE"
            }
            ContextCompat.startForegroundService(this, intent)
            Log.d(TAG, "Service stopped successfully")
        } catch (e: Exception) {
            Log.e(TAG, "Error stopping floating window service", e)
            Toast.makeText(this, "关闭悬浮窗失败: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * This only changes visibility. The next updatePermissionStatus shows the overlay again if the
     * permission is still denied.
     */
    private fun hideOverlay() {
        binding.overlayContainer.visibility = View.GONE
    }

    private fun showFirstTimePermissionDialog() {
        Log.d(TAG, "Showing success overlay")
        // Show success overlay
        binding.successOverlay.visibility = View.VISIBLE
    }

    private fun hideSuccessOverlay() {
        Log.d(TAG, "Hiding success overlay")
        // Hide success overlay
        binding.successOverlay.visibility = View.GONE
    }

    /**
     * Open electric risk protection page in floating guide
     */
    private fun openElectricRiskProtection() {
        val intent = Intent(this, FloatingGuideActivity::class.java)
        // This opens the same guide activity as the permission flow, but with scene type 1 added.
        intent.putExtra("extra_scene_type", 1)
        startActivity(intent)
    }
}
