/*
 * Decides at launch whether to show a full-screen splash ad, runs the ad request, then moves on to
 * the login, main or product page, reporting analytics events along the way. onCreate checks
 * eligibility from stored user data, or goes straight to the ad flow when the intent marks a hot
 * start. The ad flow asks for permissions, starts the ad SDK once, fetches the ad and arms a load
 * timeout. The load failure, dismissal and timeout paths all end in next, which works with onPause
 * and onResume through canJump so that navigation happens only in the foreground. Shared fields
 * such as adFinished, isHotStartAd, lastTickMillis and isManualCloseAd carry state from the
 * SplashADListener callbacks to openTargetPage, which may also open the product page once per
 * calendar day.
 */
package com.velroto.app.splash

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.velroto.app.MainActivity
import com.velroto.app.R
import com.velroto.app.user.LoginActivity
import com.velroto.pay.ProductActivity
import com.velroto.repo.SPHolder
import com.velroto.report.ReportManager
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.util.AdError

/**
 * 闪屏页：按条件展示开屏广告，结束后跳转到目标页。
 */
class SplashActivity : AppCompatActivity(), SplashADListener {

    /**
     * Main-thread handler for every delayed step: the no-ad navigation delay, the ad timeout, the
     * post-failure wait and the SDK start callbacks. onDestroy clears it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Lets next navigate at once. onResume sets it and onPause clears it. next(false) also sets it
     * when a dismissal arrives while paused, so the following onResume finishes the jump.
     */
    private var canJump = false
    /**
     * Marks the ad request as answered or given up. The timeout runnable checks it, so a late
     * timeout does nothing after a load or failure.
     */
    private var adFinished = false
    private var adTimeoutRunnable: Runnable? = null
    /**
     * Callbacks waiting for the ad SDK to finish starting; flushPendingSdkActions drains them.
     */
    private val sdkPendingActions = mutableListOf<() -> Unit>()
    private var isSdkStarting = false
    private var isSdkStarted = false
    /**
     * Time the ad request was sent. onNoAD uses it to keep the splash up for at least
     * MIN_SPLASH_DURATION.
     */
    private var fetchSplashAdTime = 0L
    private var splashAd: SplashAD? = null
    /**
     * Last remaining countdown from onADTick. -1 means no tick has arrived. On dismissal it tells
     * a manual skip from the countdown running out.
     */
    private var lastTickMillis: Long = -1L
    /**
     * Set on dismissal. openTargetPage considers the product page only when this is true.
     */
    private var isManualCloseAd: Boolean = false
    
    // 闪屏广告上报相关字段
    private var isHotStartAd: Boolean = false // 是否是热启动广告场景
    /**
     * Start point for latency_ms in splash_response.
     */
    private var adRequestStartTime: Long = 0L // 广告请求开始时间
    /**
     * Set on exposure. It stays 0 if the ad never showed, and splash_close then reports a duration
     * of 0.
     */
    private var adShowStartTime: Long = 0L // 广告展示开始时间
    /**
     * Filled by fetchSplashAd, so events reported before any fetch carry the initial value.
     */
    private var currentAdSlotId: String = "" // 当前使用的广告位ID
    
    // 广告容器
    private lateinit var splashContainer: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        
        // 检查是否是热启动广告场景
        isHotStartAd = intent.getBooleanExtra("extra_is_hot_start_ad", false)
        
        splashContainer = findViewById(R.id.splash_container)

        Log.d("SplashActivity", "SplashActivity onCreate: isHotStartAd=$isHotStartAd")

        // Draws edge to edge with transparent system bars. Passing false for the light-appearance
        // flags keeps the bar icons light-colored.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.isAppearanceLightStatusBars = false
        controller.isAppearanceLightNavigationBars = false

        // A hot start skips every eligibility check below and goes straight to permissions and the
        // ad request. openTargetPage later only finishes, without opening the login or main page.
        if (isHotStartAd) {
            // 热启动广告场景，直接准备广告，不跳转到其他页面
            startSplashAdFlow()
            return
        }

        // 冷启动广告场景，检查是否满足播放广告的条件
        val userInfo = SPHolder.user
        // 检查是否满足播放广告的条件
        val isLoggedIn = isLoggedIn
        val isVip = userInfo?.isVip ?: false
        // 1. 注册时间是否超过3天
        val isRegisteredOverThreeDays = isRegisteredOverThreeDays()
        // 2. 距离上一次播放广告的时间是否超过10分钟
        val isAdIntervalReached = isAdIntervalReached()

        // 如果距离上一次播放广告的时间不超过10分钟，并且其它条件都满足，那么上报 splash_not_show_freq_cap 事件
        if (isLoggedIn && userInfo != null && !isVip && isRegisteredOverThreeDays && !isAdIntervalReached) {
            // Reached only when the user would otherwise qualify but the last ad was under ten
            // minutes ago, so this event counts only ads held back by the interval.
            reportSplashNotShowFreqCap()
        }

        // An ad is requested only when all five hold: logged in, user data present, not VIP, at
        // least three days since registration, and at least ten minutes since the last ad.
        // Otherwise the next page opens after LOGIN_DELAY_MS (1000 ms).
        if (isLoggedIn && userInfo != null && !isVip && isAdIntervalReached && isRegisteredOverThreeDays) {
            // 1. 登陆了
            // 2. 注册时间超过3天
            // 3. 距离上一次播放广告的时间超过10分钟
            startSplashAdFlow()
        } else {
            // 直接跳转到下一页
            handler.postDelayed({ openTargetPage() }, LOGIN_DELAY_MS)
        }
    }

    /**
     * Logged in means a stored access token that is neither null nor empty. The user record is
     * checked separately.
     */
    private val isLoggedIn: Boolean
        get() = !SPHolder.accessToken.isNullOrEmpty()

    /**
     * 检查是否超过广告播放间隔时间（10分钟）
     */
    private fun isAdIntervalReached(): Boolean {
        val lastAdTimestamp = SPHolder.lastSplashAdTimestamp
        val currentTime = System.currentTimeMillis()
        // Example: an ad stored at time T and checked at T+9 min gives 540,000 ms, below 600,000,
        // so the result is false. A stored value of 0 makes the difference the whole epoch time,
        // so the interval counts as reached. onADLoaded writes this timestamp.
        val isReached = currentTime - lastAdTimestamp >= AD_INTERVAL_MS
        return isReached
    }

    /**
     * 检查用户注册时间是否超过3天
     */
    private fun isRegisteredOverThreeDays(): Boolean {
        val userInfo = SPHolder.user ?: return false
        val registeredAt = userInfo.registeredAt
        if (registeredAt.isNullOrEmpty()) return false
        
        return try {
            // Ten or fewer characters are read as seconds and multiplied by 1000; 1,700,000,000
            // becomes 1,700,000,000,000 ms. Longer strings are taken as milliseconds. Non-numeric
            // text throws NumberFormatException and falls to the date parsing below.
            val timestamp = if (registeredAt.length <= 10) {
                // 秒级时间戳，转换为毫秒
                registeredAt.toLong() * 1000
            } else {
                // 毫秒级时间戳
                registeredAt.toLong()
            }
            val registeredTime = timestamp
            val currentTime = System.currentTimeMillis()
            // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms.
            val THREE_DAYS_MS = 3L * 24 * 60 * 60 * 1000 // 3天的毫秒数
            currentTime - registeredTime >= THREE_DAYS_MS
        } catch (e: NumberFormatException) {
            // 如果无法解析为数字，尝试解析为ISO 8601格式
            // 使用兼容的方式处理，支持Android版本
            try {
                // Non-numeric values are read as an ISO local date-time without an offset
                // (yyyy-MM-ddTHH:mm:ss) and interpreted as UTC on both API paths.
                val registeredTime = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Android 8.0+ 使用java.time API
                    val instant = java.time.LocalDateTime.parse(registeredAt)
                    instant.atZone(java.time.ZoneId.of("UTC")).toInstant().toEpochMilli()
                } else {
                    // Android 7.1及以下使用SimpleDateFormat
                    val dateFormat = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US)
                    dateFormat.timeZone = java.util.TimeZone.getTimeZone("UTC")
                    // A null parse result becomes 0, which always passes the three-day check.
                    dateFormat.parse(registeredAt)?.time ?: 0L
                }
                val currentTime = System.currentTimeMillis()
                val THREE_DAYS_MS = 3L * 24 * 60 * 60 * 1000 // 3天的毫秒数
                val isOverThreeDays = currentTime - registeredTime >= THREE_DAYS_MS
                Log.d("SplashActivity", "注册时间检查: registeredAt=$registeredAt, registeredTime=$registeredTime, now=$currentTime, isOver3Days=$isOverThreeDays")
                isOverThreeDays
            } catch (e: Exception) {
                // Any parse failure counts as not yet three days, which blocks the ad.
                Log.e("SplashActivity", "Failed to parse registeredAt: $registeredAt", e)
                false
            }
        }
    }

    /**
     * 冷启动时因未达到广告播放间隔而不展示广告，上报 splash_not_show_freq_cap
     */
    private fun reportSplashNotShowFreqCap() {
        // ad_slot_id comes from the constant here because currentAdSlotId is only set once
        // fetchSplashAd runs.
        val params = getCommonAdTrackingParams()
        params["ad_slot_id"] = GDT_SPLASH_POSITION_ID
        params["limit_type"] = "interval"
        
        // 计算距离上次播放广告的时间（分钟）
        val currentTime = System.currentTimeMillis()
        val lastAdTimestamp = SPHolder.lastSplashAdTimestamp
        if (lastAdTimestamp > 0) {
            // Whole minutes, truncated: 470,000 ms (7 min 50 s) gives 7.
            val intervalMinutes = ((currentTime - lastAdTimestamp) / (60 * 1000)).toInt()
            params["interval_minutes_since_last_show"] = intervalMinutes
        } else {
            // 如果从未播放过广告，设置为-1
            params["interval_minutes_since_last_show"] = -1
        }
        
        ReportManager.onEventObject(
            this,
            "splash_not_show_freq_cap",
            params
        )
        Log.d("SplashActivity", "上报埋点 splash_not_show_freq_cap: $params")
    }

    /**
     * When permissions are missing, the flow continues in onRequestPermissionsResult, which
     * fetches the ad only if every requested permission was granted.
     */
    private fun startSplashAdFlow() {
        // 先申请所需权限，授权结果在 onRequestPermissionsResult 中继续请求广告
        val permissions = collectRequiredPermissions()
        if (permissions.isEmpty()) {
            fetchSplashAd()
        } else {
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(), REQUEST_CODE_PERMISSION)
        }
    }

    /**
     * Returns only the permissions not yet granted, so an empty list lets the ad be requested at
     * once.
     */
    private fun collectRequiredPermissions(): List<String> {
        val permissions = mutableListOf<String>()
        // READ_PHONE_STATE 是必需的
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE)
        }
        
        // 存储权限（Android 11及以下需要）
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }

        // location
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        }

        return permissions
    }

    /**
     * Records the slot id before anything else so later reports carry it. With a blank id it
     * navigates without an ad.
     */
    private fun fetchSplashAd() {
        currentAdSlotId = GDT_SPLASH_POSITION_ID
        if (GDT_SPLASH_POSITION_ID.isBlank()) {
            Log.w("SplashActivity", "GDT splash pos id is empty, skip ad flow")
            openTargetPage()
            return
        }
        val posId = GDT_SPLASH_POSITION_ID
        // The block runs either immediately or once the SDK start finishes, whether the start
        // succeeded or failed.
        startAdSdkIfNeeded {
            fetchSplashAdTime = System.currentTimeMillis()
            adRequestStartTime = fetchSplashAdTime
            adFinished = false
            reportSplashRequest(posId)
            // This activity is the listener, so the ad's outcome arrives through the
            // SplashADListener overrides below.
            val splashAd = SplashAD(this, posId, this, 0)
            splashContainer.visibility = View.VISIBLE
            // Only fetches. Display happens in onADLoaded, which calls showFullScreenAd into
            // splashContainer.
            splashAd.fetchFullScreenAdOnly()
            this.splashAd = splashAd
            // Armed after the request, so the AD_LOAD_TIMEOUT of 1500 ms counts from here.
            scheduleAdTimeout()
        }
    }
    
    /**
     * 上报广告请求事件
     */
    private fun reportSplashRequest(adSlotId: String) {
        val params = getCommonAdTrackingParams()
        params["ad_slot_id"] = adSlotId
        ReportManager.onEventObject(this, "splash_request", params)
        Log.d("SplashActivity", "上报埋点 splash_request: $params")
    }

    private fun scheduleAdTimeout() {
        // Clears any earlier timeout so at most one is pending.
        cancelAdTimeout()
        adTimeoutRunnable = Runnable {
            // After a load or failure adFinished is true and the timeout is ignored. Otherwise
            // navigation is forced through next(true), which also sets adFinished.
            if (!adFinished) {
                Log.w("SplashActivity", "Splash AD timeout, skip")
                reportSplashTimeout()
                handler.post { next(true) }
            }
        }
        handler.postDelayed(adTimeoutRunnable!!, AD_LOAD_TIMEOUT)
    }
    
    /**
     * 上报广告请求超时事件
     */
    private fun reportSplashTimeout() {
        val params = getCommonAdTrackingParams()
        params["ad_slot_id"] = currentAdSlotId
        params["timeout_ms"] = AD_LOAD_TIMEOUT.toInt()
        ReportManager.onEventObject(this, "splash_timeout", params)
        Log.d("SplashActivity", "上报埋点 splash_timeout: $params")
    }

    private fun cancelAdTimeout() {
        // Removing the callback and dropping the reference stops a stale timeout from firing once
        // the ad has answered.
        adTimeoutRunnable?.let { handler.removeCallbacks(it) }
        adTimeoutRunnable = null
    }

    /**
     * Runs onReady at once if the SDK is already started. Otherwise it queues the callback, and
     * only the first waiter starts the SDK, so concurrent calls share one start.
     */
    private fun startAdSdkIfNeeded(onReady: () -> Unit) {
        if (isSdkStarted) {
            onReady.invoke()
            return
        }
        sdkPendingActions.add(onReady)
        if (isSdkStarting) return
        isSdkStarting = true
        GDTAdSdk.start(object : GDTAdSdk.OnStartListener {
            override fun onStartSuccess() {
                // Results are posted to the main thread, so the flags and the queue are only
                // touched there.
                handler.post {
                    isSdkStarted = true
                    isSdkStarting = false
                    flushPendingSdkActions()
                }
            }

            override fun onStartFailed(exception: Exception) {
                handler.post {
                    // isSdkStarted stays false, so a later call tries to start again. The queued
                    // actions still run and attempt the ad request.
                    isSdkStarting = false
                    Log.e("SplashActivity", "GDTAdSdk start failed", exception)
                    flushPendingSdkActions()
                }
            }
        })
    }

    private fun flushPendingSdkActions() {
        // Copies and clears before invoking, so an action that enqueues again does not change the
        // list being iterated and is not run twice.
        val actions = sdkPendingActions.toList()
        sdkPendingActions.clear()
        actions.forEach { it.invoke() }
    }

    /**
     * Final navigation step for every path. On a hot start it may open the product page and then
     * always finishes without opening the login or main page.
     */
    private fun openTargetPage() {
        if (isHotStartAd) {
            // 热启动广告场景，关闭页面
            Log.d("SplashActivity", "热启动广告场景，直接finish")
            // 检查是否需要跳转充值页
            if (isManualCloseAd && shouldShowPaymentPage()) {
                Log.d("SplashActivity", "热启动场景：手动关闭广告，拉起充值页")
                // The timestamp is stored before the product page starts, so shouldShowPaymentPage
                // refuses a second showing on the same local day.
                SPHolder.lastPaymentPageTimestamp = System.currentTimeMillis()
                startActivity(Intent(this, ProductActivity::class.java))
                // 上报充值页展示埋点
                reportPaymentPageShow()
            }
            finish()
            return
        }
        val hasToken = !SPHolder.accessToken.isNullOrEmpty()
        // Without a token the user goes to login. With a token the main page starts first, and the
        // product page may be started on top of it.
        val nextActivity = if (!hasToken) LoginActivity::class.java else MainActivity::class.java
        val intent = Intent(this, nextActivity)
        startActivity(intent)
        // 只在MainActivity场景下检查充值页（已登录用户）
        if (hasToken && isManualCloseAd && shouldShowPaymentPage()) {
            Log.d("SplashActivity", "MainActivity场景：手动关闭广告，拉起充值页")
            SPHolder.lastPaymentPageTimestamp = System.currentTimeMillis()
            startActivity(Intent(this, ProductActivity::class.java))
            // 上报充值页展示埋点
            reportPaymentPageShow()
        }
        // Zero animation resources turn off the transition for this switch.
        overridePendingTransition(0, 0)
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for any other request code are left alone.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                // 所有权限都已获得，继续请求广告
                fetchSplashAd()
            } else {
                // 部分权限被拒绝，显示提示并跳转到系统设置页
                Toast.makeText(this, R.string.permission_required_hint, Toast.LENGTH_LONG).show()
                // 跳转到系统设置页
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // Points at this app's own details page in system settings.
                    data = Uri.parse("package:${packageName}")
                }
                // 跳转到下一页
                openTargetPage()
                // On denial no ad is requested: the next page is opened, then the settings screen
                // is started.
                startActivity(intent)
            }
        }
    }

    override fun onADPresent() {
        Log.i("SplashActivity", "SplashAD present")
    }

    override fun onADClicked() {
        Log.i("SplashActivity", "SplashAD clicked")
    }

    /**
     * Example: a last tick of 2300 makes a later dismissal count as manual; a last tick of 400
     * counts as the natural end.
     */
    override fun onADTick(millisUntilFinished: Long) {
        Log.i("SplashActivity", "SplashAD tick $millisUntilFinished ms")
        lastTickMillis = millisUntilFinished
    }

    override fun onADExposure() {
        Log.i("SplashActivity", "SplashAD exposure")
        adShowStartTime = System.currentTimeMillis()
        reportSplashShow()
    }
    
    /**
     * 上报广告展示事件
     */
    private fun reportSplashShow() {
        val params = getCommonAdTrackingParams()
        params["ad_slot_id"] = currentAdSlotId
        params["show_timestamp"] = System.currentTimeMillis()
        ReportManager.onEventObject(this, "splash_show", params)
        Log.d("SplashActivity", "上报埋点 splash_show: $params")
    }

    /**
     * Fires after fetchFullScreenAdOnly. Latency is measured from adRequestStartTime and reported
     * before the isFinishing check, so a fill that arrives after a timeout has navigated away is
     * still recorded.
     */
    override fun onADLoaded(expireTimestamp: Long) {
        adFinished = true
        cancelAdTimeout()
        val latencyMs = (System.currentTimeMillis() - adRequestStartTime).toInt()
        reportSplashResponse(true, 0, latencyMs)
        // While still running, it stores the time of this ad for the ten-minute gap that
        // isAdIntervalReached checks on the next cold start, then draws the ad into
        // splashContainer.
        if (isFinishing) return
        // 更新上次播放广告的时间戳
        SPHolder.lastSplashAdTimestamp = System.currentTimeMillis()
        splashAd?.showFullScreenAd(this.splashContainer)
    }

    override fun onADDismissed() {
        Log.i("SplashActivity", "SplashAD dismissed")
        
        // More than 500 ms left on the countdown means the user skipped. A last tick of 3000 gives
        // true, 200 gives false, and -1 (no tick) gives false.
        isManualCloseAd = lastTickMillis > 500L
        Log.i("SplashActivity", "SplashAD dismissed isManualClose=$isManualCloseAd, lastTickMillis=$lastTickMillis")
        
        // 上报广告关闭事件
        reportSplashClose()
        
        // A non-forced call navigates at once when the activity is resumed. When it is paused, the
        // call only sets canJump, and onResume completes the jump.
        next(false)
    }
    
    /**
     * 上报广告关闭事件
     */
    private fun reportSplashClose() {
        val params = getCommonAdTrackingParams()
        params["ad_slot_id"] = currentAdSlotId
        
        // 计算广告展示时长
        if (adShowStartTime > 0) {
            // Milliseconds from exposure to dismissal.
            val showDuration = (System.currentTimeMillis() - adShowStartTime).toInt()
            params["show_duration_ms"] = showDuration
        } else {
            params["show_duration_ms"] = 0
        }
        
        // 判断关闭类型
        val closeType = if (lastTickMillis in 0L..500L) "auto" else "manual"
        params["close_type"] = closeType
        
        ReportManager.onEventObject(this, "splash_close", params)
        Log.d("SplashActivity", "上报埋点 splash_close: show_duration_ms=${params["show_duration_ms"]}, close_type=$closeType")
    }

    /**
     * Reports the miss, then waits so the splash stays up for at least MIN_SPLASH_DURATION from
     * the request.
     */
    override fun onNoAD(error: AdError) {
        Log.w("SplashActivity", "Load splash AD fail: ${error.errorCode} - ${error.errorMsg}")
        adFinished = true
        cancelAdTimeout()
        val latencyMs = (System.currentTimeMillis() - adRequestStartTime).toInt()
        reportSplashResponse(false, error.errorCode, latencyMs)
        val fetchDuration = System.currentTimeMillis() - fetchSplashAdTime
        // Example: a failure after 600 ms waits 1400 ms. A failure after 2500 ms gives a negative
        // value, which is clamped to 0, so next is posted with no delay.
        val delay = (MIN_SPLASH_DURATION - fetchDuration).coerceAtLeast(0L)
        if (isFinishing) return
        handler.postDelayed({ next(true) }, delay)
    }
    
    /**
     * 上报广告响应事件
     */
    private fun reportSplashResponse(hasFill: Boolean, errorCode: Int, latencyMs: Int) {
        val params = getCommonAdTrackingParams()
        params["ad_slot_id"] = currentAdSlotId
        params["has_fill"] = hasFill
        params["error_code"] = errorCode
        params["latency_ms"] = latencyMs
        ReportManager.onEventObject(this, "splash_response", params)
        Log.d("SplashActivity", "上报埋点 splash_response: has_fill=$hasFill, error_code=$errorCode, latency_ms=$latencyMs")
    }

    /**
     * A non-forced call navigates only when canJump is already true; otherwise it sets canJump so
     * the next onResume forces the jump. Both paths cancel the timeout and mark the ad finished,
     * so a pending timeout cannot navigate a second time.
     */
    private fun next(force: Boolean = false) {
        cancelAdTimeout()
        adFinished = true
        if (!force && !canJump) {
            canJump = true
        } else {
            openTargetPage()
        }
    }

    /**
     * Clearing canJump makes a dismissal that arrives in the background wait for the return to the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        // 进入后台，离开当前闪屏页
        canJump = false
    }

    override fun onResume() {
        super.onResume()
        // canJump is true here only if next(false) ran while paused, and then the waiting
        // navigation happens. Setting it afterwards marks the activity as in the foreground.
        if (canJump) {
            next(true)
        }
        canJump = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing every callback keeps a queued navigation, timeout or delayed next from running
        // on the destroyed activity.
        handler.removeCallbacksAndMessages(null)
        splashAd = null
        adTimeoutRunnable = null
    }
    
    /**
     * 屏蔽 Home 键和 Back 键
     */
    override fun onKeyDown(keyCode: Int, event: android.view.KeyEvent?): Boolean {
        // Returning true consumes the event, so the default handling for these keys, such as
        // finishing on Back, is skipped.
        return when (keyCode) {
            android.view.KeyEvent.KEYCODE_HOME,    // Home 键
            android.view.KeyEvent.KEYCODE_BACK -> { // Back 键
                // 屏蔽 Home 键和 Back 键，直接返回 true 表示消费了该事件
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    companion object {
        private const val TAG = "SplashActivity"
        /**
         * Wait before navigating when no ad is eligible.
         */
        private const val LOGIN_DELAY_MS = 1000L
        /**
         * How long the ad request may go unanswered before it is skipped.
         */
        private const val AD_LOAD_TIMEOUT = 1500L
        /**
         * Lower bound on splash time after a failed ad request, measured from the request.
         */
        private const val MIN_SPLASH_DURATION = 2000L
        private const val REQUEST_CODE_PERMISSION = 1024
        /**
         * 10 × 60 × 1000 = 600,000 ms.
         */
        private const val AD_INTERVAL_MS = 10 * 60 * 1000L // 10分钟
        private const val GDT_SPLASH_POSITION_ID = "YOUR_GDT_SPLASH_POS_ID"
    }
    
    /**
     * 获取公共的广告打点参数（用于闪屏广告过程中的打点事件）
     */
    private fun getCommonAdTrackingParams(): HashMap<String, Any> {
        // Builds a new map on each call, so callers can add event-specific keys without affecting
        // other events.
        val params = HashMap<String, Any>()

        // 用户信息
        SPHolder.user?.id?.let {
            params["user_id"] = it
        }
        // The device id is added only when the uminit flag is set and Settings.Secure returns a
        // non-empty value.
        if (SPHolder.uminit) {
            android.provider.Settings.Secure.getString(
                contentResolver,
                android.provider.Settings.Secure.ANDROID_ID
            )?.let {
                if (it.isNotEmpty()) {
                    params["device_id"] = it
                }
            }
        }
        val networkType = getNetworkType()
        params["network_type"] = networkType
        params["is_cold_start"] = !isHotStartAd
        
        // 计算从后台进入的时间（如果是热启动）
        val lastBackgroundTimestamp = SPHolder.lastBackgroundTimestamp
        if (lastBackgroundTimestamp > 0) {
            val currentTimestamp = System.currentTimeMillis()
            // Seconds, truncated: 90,500 ms since backgrounding gives 90. A stored value of 0 or
            // less reports 0.
            val fromBackgroundDuration = ((currentTimestamp - lastBackgroundTimestamp) / 1000).toInt() // 转换为秒
            params["from_background_duration"] = fromBackgroundDuration
        } else {
            params["from_background_duration"] = 0
        }
        
        params["is_new_user"] = SPHolder.user?.newUser ?: false

        return params
    }
    
    /**
     * 获取网络类型
     */
    private fun getNetworkType(): String {
        // Returns "none" when no network is active and "unknown" when the service or the
        // capabilities are missing. Wi-Fi is checked first, so a network with several transports
        // reports wifi.
        val connectivityManager = getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as? android.net.ConnectivityManager
            ?: return "unknown"
        val networkInfo = connectivityManager.activeNetwork ?: return "none"
        val capabilities = connectivityManager.getNetworkCapabilities(networkInfo) ?: return "unknown"
        
        return when {
            capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "unknown"
        }
    }
    
    /**
     * 判断是否应该展示充值页
     *
     * 充值页展示规则：
     * 1. 仅已登录的非 VIP 用户可以看到
     * 2. 同一天内最多展示一次（按上次展示的时间戳判断）
     *
     * @return true 表示可以展示充值页，false 表示不能展示
     */
    private fun shouldShowPaymentPage(): Boolean {
        // Missing user data, no token or VIP status all give false before the date is looked at.
        val userInfo = SPHolder.user
        if (userInfo == null) {
            // 无用户信息，不展示充值页
            return false
        }

        // 未登录或 VIP 用户不能看到充值页
        if (!isLoggedIn || userInfo.isVip == true) {
            Log.d("SplashActivity", "shouldShowPaymentPage: false - isLoggedIn=$isLoggedIn, isVip=${userInfo.isVip}")
            return false
        }

        val currentTimestamp = System.currentTimeMillis()
        val lastPaymentPageTimestamp = SPHolder.lastPaymentPageTimestamp

        // 如果上次展示充值页是在当天内，就不给弹
        if (lastPaymentPageTimestamp != 0L) {
            // Both timestamps become year-month-day strings in the device's default time zone, so
            // the limit resets at local midnight. A last showing at 23:50 and a check at 00:10 the
            // next day give different strings and return true.
            val currentCalendar = java.util.Calendar.getInstance().apply {
                timeInMillis = currentTimestamp
            }
            val lastCalendar = java.util.Calendar.getInstance().apply {
                timeInMillis = lastPaymentPageTimestamp
            }

            val currentDate = String.format(
                "%04d-%02d-%02d",
                currentCalendar.get(java.util.Calendar.YEAR),
                currentCalendar.get(java.util.Calendar.MONTH) + 1,
                currentCalendar.get(java.util.Calendar.DAY_OF_MONTH)
            )
            val lastDate = String.format(
                "%04d-%02d-%02d",
                lastCalendar.get(java.util.Calendar.YEAR),
                lastCalendar.get(java.util.Calendar.MONTH) + 1,
                lastCalendar.get(java.util.Calendar.DAY_OF_MONTH)
            )

            // 如果是同一天，不展示
            val isSameDay = currentDate == lastDate
            Log.d("SplashActivity", "shouldShowPaymentPage: ${!isSameDay} - todayDate=$currentDate, lastDate=$lastDate")
            return !isSameDay
        }

        // 从未展示过，可以展示
        Log.d("SplashActivity", "shouldShowPaymentPage: true - 从未展示过")
        return true
    }
    
    /**
     * 上报充值页展示埋点
     */
    private fun reportPaymentPageShow() {
        // Carries currentAdSlotId, which holds its initial value when no ad fetch ran.
        val params = getCommonAdTrackingParams()
        params["trigger_source"] = "splash_ad_manual_close"
        params["ad_slot_id"] = currentAdSlotId
        
        ReportManager.onEventObject(this, "payment_page_show", params)
        Log.d("SplashActivity", "上报埋点 payment_page_show: $params")
    }
}
