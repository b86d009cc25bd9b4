/*
 * Hosts the app's main screen: a tab bar that switches among home, target and mine fragments,
 * overlay dialogs for VIP and non-VIP users, and a points badge. On creation it registers a
 * message listener, passes incoming link URIs to the link handler and to invite handling, caches
 * the navigation-bar height for the keyboard environment, wires click handlers, and may hand off
 * to an onboarding screen based on a stored guide step. Resume and pause pair page-start and
 * page-end reports for the current tab and start or stop the badge animation. Resume may also
 * start the floating-window service or ask for overlay permission. State shared across launches
 * lives in SPHolder flags.
 */
package com.velroto.app

import android.content.Intent
import android.os.Handler
import android.provider.Settings
import android.util.Log

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.velroto.app.databinding.ActivityMainBinding
import com.velroto.app.float_.FloatingGuideActivity
import com.velroto.app.home.HomeFragment
import com.velroto.app.keyboard.KeyBoardFragment
import com.velroto.app.pages.TabPages
import com.velroto.app.target.TargetFragment
import com.velroto.app.user.MineFragment
import com.velroto.app.user.SelectBirthdayActivity
import com.velroto.app.user.SelectGenderActivity
import com.velroto.app.vm.UserViewModel
import com.velroto.base.view.BaseActivity
import com.velroto.msg.Message
import com.velroto.msg.register
import com.velroto.msg.unregister
import com.velroto.pay.ProductActivity
import com.velroto.repo.SPHolder
import com.velroto.report.ReportManager
import com.velroto.task.MyPointsActivity
import com.velroto.task.RewardCenterActivity
import com.velroto.utils.setOnSingleClickListener
import com.velroto.web.ULinkIntegration
import com.velroto.widget.blurView
import com.velroto.widget.hideBlurView

class MainActivity : BaseActivity() {
    /**
     * Set in setDefaultContentView, and every other method reads views through it, so touching it
     * before that call throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Built in initView; onResume and onPause read its current index, so they depend on initView
     * having run first.
     */
    private lateinit var tab: TabPages
    /**
     * Each tab fragment is created on first access, so a tab that is never opened never builds its
     * fragment.
     */
    val homeFragment by lazy(MainActivityCreateHomeFragment)
    val keyBoardFragment by lazy(MainActivityCreateKeyBoardFragment)
    val targetFragment by lazy(MainActivityCreateTargetFragment)
    val mineFragment by lazy(MainActivityCreateMineFragment)
    /**
     * The lazy delegate keeps one anonymous instance, so the object registered in initView is the
     * same one unregistered in onDestroy.
     */
    val msg: Message by lazy { MainActivityTokenExpiredListener(this) }
    override val viewModel: UserViewModel by viewModels()
    /**
     * Keeps the overlay-permission guide from opening more than once per activity instance; only
     * initView resets it.
     */
    var hasDialog = false
    override fun setDefaultContentView() {
        Log.i("MainActivity", "setDefaultContentView")
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
    
    /**
     * Set in initView for a non-VIP user on the first stored load and consumed once in onResume.
     */
    private var isNeedGoToProductPage = false
    /**
     * Makes TaskManager.preloadTasks run only on the first onResume of this instance.
     */
    private var isTasksPreloaded = false
    override fun initView() {
        super.initView()
        hasDialog = false
        
        // 注册消息监听
        msg.register()
        
        // A null user also passes this check, because null != true, so a missing user is treated
        // as non-VIP.
        if (SPHolder.user?.isVip != true){
            if (SPHolder.firstLoad) {
                isNeedGoToProductPage = true
            }
        }

        // 处理 U-Link URI（用于处理 Universal Link / App Link 启动应用的场景）
        intent?.data?.let { uri ->
            Log.d("ULink", "🔗 [MainActivity] onCreate 处理 U-Link URI: $uri")
            // A null user gives false here. onNewIntent calls the same handler without passing
            // this value.
            val isLogin = SPHolder.user?.hasFilledInviteCode == true
            ULinkIntegration.handleUMLinkURI(this, uri, isLogin)
        }

        // 处理深度链接（邀请码等）
        handleDeepLink(intent)

        // Cleared only after the VIP check above has read it, so the product-page redirect is
        // armed on the first stored launch only.
        SPHolder.firstLoad = false
        
        // 1. 有缓存的导航栏高度时立即设置，否则等待首次检测后保存
        val needInitialDetection = if (SPHolder.navHeight == 0) {
            // A cached value of 0 means nothing has been saved yet. If the real bar height is 0,
            // the saved 0 makes every later launch detect it again.
            true
        } else {
            // Seeds the keyboard environment with the cached height so it has a value before the
            // first insets callback arrives.
            com.velroto.keyboard.imemodule.singleton.EnvironmentSingleton.getInstance().systemNavbarWindowsBottom = SPHolder.navHeight
            false
        }
        
        // 2. 通过 WindowInsetsListener 更新底部导航栏高度
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val navBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Bottom inset, in pixels, of the navigation bars only.
            val newNavHeight = navBarInsets.bottom
            
            // 更新 EnvironmentSingleton 中的底部导航栏高度
            com.velroto.keyboard.imemodule.singleton.EnvironmentSingleton.getInstance().systemNavbarWindowsBottom = newNavHeight
            
            // 如果是首次检测，保存到 SPHolder
            if (needInitialDetection) {
                // needInitialDetection is fixed for the whole run, so when it is true every
                // callback in this instance rewrites the stored height, not only the first one.
                SPHolder.navHeight = com.velroto.keyboard.imemodule.singleton.EnvironmentSingleton.getInstance().systemNavbarWindowsBottom
            }
            
            // 检测边缘屏幕
            com.velroto.keyboard.imemodule.singleton.EnvironmentSingleton.getInstance().detectCurvedScreenByInsets(windowInsets.toWindowInsets())
            
            // 返回传入的 insets，继续传递给子视图
            windowInsets
        }
        
        binding.btnBackHome.setOnSingleClickListener {
            binding.successOverlay.visibility = android.view.View.GONE
        }
        binding.btnVipCancel.setOnSingleClickListener {
           hideVipDialog()
        }
        binding.btnVipDetermine.setOnSingleClickListener {
            // The dialog is hidden right after the product page starts, so the main screen is
            // unblurred when the user comes back.
            var intent = Intent(this, ProductActivity::class.java)
            startActivity(intent)
            hideVipDialog()
        }
        binding.btnNotVipCancel.setOnSingleClickListener {
            hideNotVipDialog()
        }
        binding.btnNotVipDetermine.setOnSingleClickListener {
            var intent = Intent(this, ProductActivity::class.java)
            startActivity(intent)
            hideNotVipDialog()
        }
        binding.imgBuy.setOnSingleClickListener {
            var intent = Intent(this, RewardCenterActivity::class.java)
            startActivity(intent)
        }
        binding.imgVip.setOnSingleClickListener {
            // 允许 vip 用户查看积分任务中心
            var intent = Intent(this, MyPointsActivity::class.java)
            startActivity(intent)
        }
        binding.llytPoints.setOnSingleClickListener {
            // 点击积分直接进入我的积分页面
            var intent = Intent(this, MyPointsActivity::class.java)
            startActivity(intent)
        }
        binding.btnGoWechat.setOnSingleClickListener {
            binding.successOverlay.visibility = android.view.View.GONE
            // 尝试打开微信
            try {
                // Returns null when the package is not installed or has no launcher entry; the
                // toast covers that case, and the catch covers a failing startActivity.
                val intent = packageManager.getLaunchIntentForPackage("com.tencent.mm")
                if (intent != null) {
                    startActivity(intent)
                } else {
                    android.widget.Toast.makeText(this, "未安装微信", android.widget.Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                android.widget.Toast.makeText(this, "打开微信失败", android.widget.Toast.LENGTH_SHORT).show()
            }
        }

        // Index 1 opens target and index 2 opens mine, then refreshes it with showInfo. Any other
        // index, 0 included, goes home.
        tab = TabPages(binding) { index: Int ->
            when (index) {
                1 -> {
                    goTarget()
                }

                2 -> {
                    goMine()
                    mineFragment.showInfo()
                }

                else -> {
                    goHome()
                }
            }
        }
        // Adds the tab pages to the base activity's uiPages list.
        uiPages.add(tab)
        // 设置默认启动的 TAB 页
        setDefaultTab()
        
        // 需要时直接跳转到商品页面
        if (intent?.getBooleanExtra("go_purchase", false) == true) {
            // This check runs before checkGuide, so the product page is still launched even when
            // checkGuide then finishes this activity.
            startActivity(Intent(this, ProductActivity::class.java))
        }
        // Runs last because it may finish the activity; all the setup above has already been done
        // by then.
        checkGuide()
    }
    
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // 更新 Intent，确保后续处理能够获取到最新的数据
        setIntent(intent)
        
        // 处理 U-Link URI（用于处理 Universal Link / App Link 启动应用的场景）
        intent.data?.let { uri ->
            Log.d("ULink", "🔗 [MainActivity] onNewIntent 处理 U-Link URI: $uri")
            ULinkIntegration.handleUMLinkURI(this, uri)
        }
        
        handleDeepLink(intent)
    }
    
    /**
     * 处理深度链接，跳转到邀请码页面
     */
    private fun handleDeepLink(intent: Intent) {
        // Called both from initView and from onNewIntent. A launch without data returns at once.
        val data = intent.data
        if (data == null) {
            Log.d("ULink", "🔗 [MainActivity] 深度链接处理: Intent.data 为空")
            return
        }
        
        val scheme = data.scheme
        val host = data.host
        val path = data.path
        val query = data.query
        
        Log.d("ULink", "🔗 [MainActivity] 处理深度链接: scheme=$scheme, host=$host, path=$path, query=$query")
        Log.d("ULink", "🔗 [MainActivity] 完整 URI: $data")
        
        // 检查是否是自定义 scheme
        val isCustomScheme = scheme == "liao" && host == "app" && path == "/invite"
        
        // 检查是否是 U-Link scheme
        val isULinkScheme = scheme == "tencentYOUR_APP_ID" && host == "app" && path == "/invite"
        
        // 检查是否是 Universal Link (https)
        val isUniversalLink = scheme == "https" && host == "invite-host.example" && path == "/invite"
        
        // 检查是否是邀请码链接
        if (!isCustomScheme && !isULinkScheme && !isUniversalLink) {
            // Any other URI stops here, although the link handler above has already received it.
            Log.d("ULink", "ℹ️ [MainActivity] 非邀请码链接，scheme=$scheme, host=$host, path=$path")
            return
        }
        
        if (isCustomScheme) {
            Log.d("ULink", "✅ [MainActivity] 识别为自定义 Scheme (liao) 邀请链接")
        } else if (isULinkScheme) {
            Log.d("ULink", "✅ [MainActivity] 识别为友盟 U-Link Scheme (tencentYOUR_APP_ID) 邀请链接")
        } else if (isUniversalLink) {
            Log.d("ULink", "✅ [MainActivity] 识别为 Universal Link (https) 邀请链接")
        }
        
        // 提取邀请码
        val inviteCode = data.getQueryParameter("code")
        if (inviteCode.isNullOrEmpty()) {
            Log.w("ULink", "⚠️ [MainActivity] 邀请码为空，无法跳转")
            return
        }
        
        Log.d("ULink", "✅ [MainActivity] 检测到邀请码: $inviteCode")
        
        try {
            // 跳转到邀请码页面（RewardCenterActivity）
            val intent = Intent(this, RewardCenterActivity::class.java).apply {
                putExtra("invite_code", inviteCode)
                // With CLEAR_TOP, an existing RewardCenterActivity in the task has the activities
                // above it cleared instead of a second copy being stacked on top.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            startActivity(intent)
            Log.d("ULink", "✅ [MainActivity] 跳转到邀请码页面成功: RewardCenterActivity")
        } catch (e: Exception) {
            // A failed launch is only logged; the main screen stays as it is.
            Log.e("ULink", "❌ [MainActivity] 跳转到邀请码页面失败", e)
        }
    }

    private fun checkGuide() {
        // Coming from FloatingGuideActivity, skip the guide check
        if (intent.getBooleanExtra("from_floating_guide", false)) {
            Log.d("MainActivity", "From FloatingGuideActivity, skip guide check")
            return
        }

        // 如果已经完成了引导（guideSettingStatus = 5），则不再检查
        if (SPHolder.guideSettingStatus == 5) {
            Log.d("MainActivity", "Guide already completed (status 5), skip guide check")
            return
        }

        // Steps 1 to 4 each open their onboarding screen and finish this activity. Any other
        // value, such as 0, leaves the main screen in place. For example, status 3 opens
        // AppGuideActivity marked as coming from the main activity.
        if (SPHolder.guideSettingStatus == 1) {
            val intent = Intent(this, SelectGenderActivity::class.java)
            startActivity(intent)
            finish()
        } else if (SPHolder.guideSettingStatus == 2) {
            val intent = Intent(this, SelectBirthdayActivity::class.java)
            startActivity(intent)
            finish()
        } else if (SPHolder.guideSettingStatus == 3) {
            val intent = Intent(this, AppGuideActivity::class.java)
            intent.putExtra("form_APP", true)
            intent.putExtra("from_main_activity", true)   // explicitly indicate from MainActivity
            startActivity(intent)
            finish()
        } else if (SPHolder.guideSettingStatus == 4) {
            val intent = Intent(this, FloatingGuideActivity::class.java)
            intent.putExtra("form_APP", true)
            startActivity(intent)
            finish()
        }
    }

    private fun checkAndStartFloatingWindow() {
        // Check if floating window should be active based on permission and settings
        if (SPHolder.isOpenFloat) {
            if (Settings.canDrawOverlays(this)) {
                // Permission granted and floating window is enabled, start the service
                Log.d("MainActivity", "Auto-starting floating window service")
                val serviceIntent = Intent(applicationContext, com.velroto.app.float_.FloatingWindowService::class.java)
                serviceIntent.action = "com.velroto.app.float.ACTION_SHOW"
                // ContextCompat picks startForegroundService on newer platform levels and
                // startService on older ones.
                ContextCompat.startForegroundService(this, serviceIntent)

                // Clear the first-time permission flag
                if (SPHolder.isFirstTimeFloatPermission) {
                    SPHolder.isFirstTimeFloatPermission = false
                }
            } else {
                // Stops repeated resumes, such as coming back from the guide without granting the
                // permission, from opening the guide again.
                if (hasDialog) {
                    return
                }
                hasDialog = true
                // Permission not granted, show permission dialog
                val intent = Intent(this, AppGuideActivity::class.java)
                intent.putExtra("form_APP", false)
                startActivity(intent)
            }
        } else {
            // When permission is missing, both branches open the same guide. They differ only in
            // starting the service when the permission is granted and the setting is enabled.
            if (!Settings.canDrawOverlays(this) && !hasDialog) {
                hasDialog = true
                // Floating window is disabled in settings, still ask for the overlay permission
                val intent = Intent(this, AppGuideActivity::class.java)
                intent.putExtra("form_APP", false)
                startActivity(intent)
            }
        }
    }

    private fun setDefaultTab() {
        val intent = this.intent
        if (intent != null) {
            // Only "keyboard" selects a non-home tab; null or any other value falls through to
            // goHome.
            when (intent.getStringExtra("default_tab")) {
                "keyboard" -> {
                    goKeyBoard()
                    return
                }
            }
        }
        // 默认启动主页
        goHome()
    }

    override fun onResume() {
        super.onResume()
            
        // Needs both the first-load flag and floatingGuideStatus 3. If the status is not yet 3,
        // the flag stays set and the check repeats on later resumes.
        if (isNeedGoToProductPage && SPHolder.floatingGuideStatus == 3) {
            // 延迟跳转到商品页面
            Handler().postDelayed({
                startActivity(Intent(this, ProductActivity::class.java))
            }, 1000)
            // Cleared at once so another resume within the one-second delay cannot schedule a
            // second launch.
            isNeedGoToProductPage = false
        }

        // 检查悬浮窗权限，并在需要时自动启动悬浮窗
        checkAndStartFloatingWindow()

        Log.i("TANG", " onResume main")

        // 启动动画
        binding.imgBuy.playAnimation()

        // Update points display
        updatePointsDisplay()
        
        // 预加载任务（只在第一次预加载）
        if (!isTasksPreloaded) {
            com.velroto.task.TaskManager.preloadTasks(this)
            isTasksPreloaded = true
        }

        // Uses the same index-to-name mapping as onPause, so each page-start report is matched by
        // a page-end report.
        when (tab.curernt) {
             0 -> ReportManager.onPageStart("home_tab_page")
             1 -> ReportManager.onPageStart("market_tab_page")
             2 -> ReportManager.onPageStart("profile_tab_page")
        }
    }

    override fun onObserve() {
        super.onObserve()
    }

    override fun onPause() {
        super.onPause()
        // 停止动画
        binding.imgBuy.cancelAnimation()

        when (tab.curernt) {
             0 -> ReportManager.onPageEnd("home_tab_page")
             1 -> ReportManager.onPageEnd("market_tab_page")
             2 -> ReportManager.onPageEnd("profile_tab_page")
        }

    }

    fun updatePointsDisplay() {
        // With no stored user, the badge and points views are left exactly as they were.
        val user = SPHolder.user ?: return
        
        // 如果是 VIP 或 Superuser 用户，显示 VIP 标志，隐藏积分显示
        if (user.isVip || user.isSuperuser) {
            binding.imgVip.visibility = android.view.View.VISIBLE
            binding.llytPoints.visibility = android.view.View.GONE
            return
        }
        
        // 非 VIP 用户：隐藏 VIP 标志，显示积分
        binding.imgVip.visibility = android.view.View.GONE
        binding.llytPoints.visibility = android.view.View.VISIBLE

        // Null becomes 0, negatives clamp to 0, and anything above 999 shows "999+". For example,
        // -5 gives "0", 42 gives "42" and 1000 gives "999+".
        val points = user.remainingUsage ?: 0
        val displayPoints = maxOf(0, points)  // Ensure minimum 0

        binding.tvPoints.text = if (displayPoints > 999) {
            "999+"
        } else {
            displayPoints.toString()
        }
    }

    private fun showVipDialog() {
        binding.vipDialog.visibility = android.view.View.VISIBLE
        // The fragment container is blurred while the dialog shows; the matching hide method
        // removes the blur.
        binding.navHostFragment.blurView()
    }

    private fun hideVipDialog() {
        binding.vipDialog.visibility = android.view.View.GONE
        binding.navHostFragment.hideBlurView()
    }

    private fun showNotVipDialog() {
        // Update points in dialog
        val user = SPHolder.user
        // Uses the same formatting as updatePointsDisplay, but a null user shows 0 here instead of
        // returning early.
        val points = user?.remainingUsage ?: 0
        val displayPoints = maxOf(0, points)  // Ensure minimum 0
        val formattedPoints = if (displayPoints > 999) "999+" else displayPoints.toString()
        binding.notVipDialogPoints.text = "您的剩余积分：$formattedPoints"

        binding.notVipDialog.visibility = android.view.View.VISIBLE
        binding.navHostFragment.blurView()
    }

    private fun hideNotVipDialog() {
        binding.notVipDialog.visibility = android.view.View.GONE
        binding.navHostFragment.hideBlurView()
    }

    /**
     * Chooses the dialog from the argument, not from the stored user.
     */
    fun homeRightHit(isVip: Boolean) {
        if (isVip) {
            showVipDialog()
        } else {
            showNotVipDialog()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with msg.register() in initView.
        msg.unregister()
        // Runs after the listener is unregistered, on every destroy of this activity.
        com.velroto.report.ApplicationImp.onKillProgress(application)
    }
}
