/*
 * Drives the main panel of the input method: it wires the toolbar buttons to haptic feedback, a
 * purchase gate, the AI polishing flow, target selection, settings screens and a screenshot menu.
 * It also keeps the usage badge and the VIP/free look in sync with the user cached in SPHolder.
 * onCreate must run once to register the message handler and install the click listeners, and
 * onDestroy unregisters that handler again. Gated buttons first ask isNeedPurchase; when it
 * answers true, Glide loads a blurred snapshot of the keyboard into a target for that feature, and
 * otherwise the feature runs directly. updateUserTime cuts usage counts locally, and
 * updateUserInfo refreshes them from the repository on an IO coroutine whose job release can
 * cancel.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.View.GONE
import android.view.View.VISIBLE
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velroto.keyboard.KeyBoardRepo
import com.velroto.keyboard.R
import com.velroto.keyboard.ScreenCaptureActivity
import com.velroto.keyboard.databinding.LayoutImMainBinding
import com.velroto.keyboard.imemodule.data.theme.ThemeManager
import com.velroto.keyboard.imemodule.entity.SkbFunItem
import com.velroto.keyboard.imemodule.keyboard.KeyboardManager
import com.velroto.keyboard.imemodule.keyboard.utils.ThemeResourceUtils
import com.velroto.keyboard.imemodule.manager.InputModeSwitcherManager
import com.velroto.keyboard.imemodule.prefs.AppPrefs
import com.velroto.keyboard.imemodule.prefs.behavior.SkbMenuMode
import com.velroto.keyboard.imemodule.service.ImService
import com.velroto.keyboard.imemodule.utils.KeyboardLoaderUtil
import com.velroto.keyboard.imemodule.utils.getMyBitmap
import com.velroto.keyboard.imemodule.utils.setOnSingleClickListener
import com.velroto.msg.Message
import com.velroto.msg.register
import com.velroto.msg.unregister
import com.velroto.pay.ProductActivity
import com.velroto.repo.SPHolder
import com.velroto.repo.entity.TargetEntity
import com.velroto.report.ReportManager
import com.velroto.utils.dp2Px
import com.velroto.utils.setOnSingleClickListener
import com.velroto.widget.StrokeGradientLRDrawable
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Works on two view trees: its own binding (pay overlay, screenshot menu, snapshot source) and
 * service.mInputView.binding (toolbar buttons, usage badge, target chip), so the input view must
 * already exist before onCreate or initPage runs.
 */
class ImMainPage(
    internal val service: ImService,
    internal val binding: LayoutImMainBinding
) {

    /**
     * Only the latest refresh launched by updateUserInfo is kept here; each new call replaces the
     * reference, so release cancels only that most recent job.
     */
    var currentJob: Job? = null

    /**
     * Built on first access through ImMainPageRepoProvider, so nothing is created until
     * updateUserInfo first fetches user info.
     */
    val repo: KeyBoardRepo by lazy(ImMainPageRepoProvider)

    /**
     * Scope on the IO dispatcher used for the network refresh; results are switched back to Main
     * before any view is touched.
     */
    val ioScope = CoroutineScope(Dispatchers.IO)

    /**
     * Handler created lazily with a reference to this page; onCreate registers it and onDestroy
     * unregisters it, so the two calls must be paired.
     */
    val msg: Message by lazy { ImMainPageKeyboardMsgHandler(this) }

    fun onCreate() {
        msg.register()

        // Wires the two menu entries once; the menu itself stays hidden until the OCR button
        // toggles it.
        initScreenCaptureMenu()

        service.mInputView.binding.ocrLayout.setOnSingleClickListener(true) { view ->
            vibratorShort()
            // Paywall branch: the current keyboard is captured as a bitmap, blurred with radius
            // 100 and handed to a target object for this feature; the AI and opening buttons
            // repeat the same pattern with their own targets.
            if (isNeedPurchase()) {
                val bitmap = binding.imLayout.getMyBitmap()
                Glide.with(binding.bgPay)
                    .load(bitmap)
                    .apply(
                        RequestOptions.bitmapTransform(
                            BlurTransformation(
                                100
                            )
                        )
                    )
                    .into(ImMainPageOcrPayBlurTarget(this@ImMainPage))
            } else {
                // The free path hides any pay overlay left open by an earlier gated click before
                // toggling the screenshot menu.
                binding.payLayout.visibility = GONE
                showScreenCaptureMenu()
                ReportManager.onEvent(service.applicationContext, "click_screenshot_button")
            }
        }

        service.mInputView.binding.targetLayout.setOnSingleClickListener(true) { view ->
            vibratorShort()
            // Target selection is never checked against the usage gate.
            service.targetPage.showPage()
        }

        service.mInputView.binding.btnAi.setOnSingleClickListener(true) { view ->
            vibratorShort()
            if (isNeedPurchase()) {
                val bitmap = binding.imLayout.getMyBitmap()
                Glide.with(binding.bgPay)
                    .load(bitmap)
                    .apply(
                        RequestOptions.bitmapTransform(BlurTransformation(100))
                    )
                    .into(ImMainPageAiPayBlurTarget(this@ImMainPage))
            } else {
                goAiPage()
            }
        }

        service.mInputView.binding.btnBack.setOnSingleClickListener(true) { view ->
            vibratorShort()
            if (isNeedPurchase()) {
                val bitmap = binding.imLayout.getMyBitmap()
                Glide.with(binding.bgPay)
                    .load(bitmap)
                    .apply(
                        RequestOptions.bitmapTransform(BlurTransformation(100))
                    )
                    .into(ImMainPageOpeningPayBlurTarget(this@ImMainPage))
            } else {
                service.mInputView.initPage()
                service.imHelloPage.showPage()
                ReportManager.onEvent(service.applicationContext, "click_opening_button")
            }
        }

        service.mInputView.binding.icon.setOnSingleClickListener(true) { view ->
            vibratorShort()
            // The logo and the FREE/PRO tip open the same settings screen and report the same
            // event name.
            goKeyboardSetting(service.applicationContext)
            ReportManager.onEvent(service.applicationContext, "click_logo_button")
        }
        service.mInputView.binding.purchaseTip.setOnSingleClickListener(true) { view ->
            vibratorShort()
            goKeyboardSetting(service.applicationContext)
            ReportManager.onEvent(service.applicationContext, "click_logo_button")
        }

        // Taps on the overlay go to ImMainPagePayLayoutClickBlocker instead of being left
        // unhandled.
        binding.payLayout.setOnSingleClickListener { view ->
            ImMainPagePayLayoutClickBlocker.invoke(view)
        }
        binding.btnPurchase.setOnSingleClickListener {
            // The keyboard is asked to hide before the product screen opens; NEW_TASK is needed
            // because the activity is started from a service context.
            com.velroto.msg.sendKeyboardHide()
            val intent = Intent(service, ProductActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            service.startActivity(intent)
        }
        binding.btnClosePay.setOnSingleClickListener {
            // Closing only hides the overlay and leaves the usage state untouched, so the next
            // gated click shows it again.
            binding.payLayout.visibility = GONE
        }
    }


    private fun goAiPage() {
        // The text being composed picks the route. An empty string or a single space or symbol
        // opens the prepare panel, and anything else goes straight to suggestions. For example,
        // "," opens the panel, while "hi" requests suggestions for "hi".
        val prepareInput = service.currentText
        if (isWhitespaceOrSymbol(prepareInput) || prepareInput.isEmpty()) {
            Log.i("ImMainPage", "isWhitespaceOrSymbol or empty")
            // 设置正在进入 InputPrepare 状态
            if (ImService.isPreparing) return
            // The static flag is set before the panel is shown, so a repeated tap returns early at
            // the check above.
            ImService.isPreparing = true

            service.mInputView.binding.previewLayout.visibility = VISIBLE
            // The height is read in a posted runnable because the layout has only just become
            // visible and has not been measured yet.
            service.mInputView.binding.previewLayout.post {
                ImService.previewLayoutHeight = service.mInputView.binding.previewLayout.height
            }

            // 使 inputPrepare 获得焦点
            service.mInputView.binding.inputPrepare.requestFocus()

            // 滚动到当前选中的代写风格位置
            service.mInputView.scrollPrepareStyleToSelected()

            // The analytics page timer uses a different page name on each route, so the two entry
            // paths can be told apart.
            ReportManager.onPageStart("polish_input_view")
        } else {
            Log.i("ImMainPage", "start suggest")
            service.suggestPage.showPage()
            service.suggestPage.requestAiSuggest(false, prepareInput)
            ReportManager.onPageStart("polish_result_page_direct")
        }

        // Reported on both routes, but not when the prepare panel was already open, because that
        // path returns early.
        ReportManager.onEvent(service.applicationContext, "click_polish_button")
    }

    /**
     * Only a user who is neither superuser nor VIP and whose remainingUsage is zero, negative or
     * null is gated. With no cached user the trailing ?: answers false, so the gate stays open.
     * Example: remainingUsage 1 gives false, while 0 or null gives true.
     */
    private fun isNeedPurchase(): Boolean {
        return SPHolder.user?.run {
            if (isSuperuser) {
                return false
            } else if (isVip) {
                return false
            } else {
                if ((remainingUsage ?: 0) > 0) {
                    return false
                }
                return true
            }
        } ?: false
    }

    /**
     * Shows the cached count at once, then fetches a fresh user and hands it with the old count to
     * ImMainPageShowFreeUseCount on Main. Both runCatching blocks swallow failures, so a failed
     * fetch leaves the cached user and the badge as they were.
     */
    fun updateUserInfo() {
        kotlin.runCatching {
            val user = SPHolder.user
            val count = user?.remainingUsage ?: 0
            // The badge clamps its value: 1200 shows "999+", -3 shows "0" and 42 shows "42";
            // updateUserTime uses the same rule.
            service.mInputView.binding.freeUseTime.text =
                if (count > 999) "999+" else if (count < 0) "0" else count.toString()

            currentJob = ioScope.launch {
                kotlin.runCatching {
                    repo.getUserInfo().also { newUser ->
                        val isMaster = SPHolder.user?.isMaster
                        SPHolder.user = newUser
                        SPHolder.user?.isMaster = isMaster
                    }.also { newUser ->
                        withContext(
                            Dispatchers.Main,
                            ImMainPageShowFreeUseCount(newUser, this@ImMainPage, count)
                        )
                    }
                }
            }
        }
    }


    /**
     * 扣减剩余次数：master 用户在 isChange 与 isLoadMore 均为 false 时扣 3 次，否则扣 1 次
     */
    fun updateUserTime(isChange: Boolean = false, isLoadMore: Boolean = false) {
        // The deduction is local only and nothing is sent to the repository here. A master user
        // with neither flag set goes from 5 to 2; every other case goes from 5 to 4. A master user
        // with 2 left stores -1, and the badge shows "0".
        val user = SPHolder.user
        if (user?.isMaster == true && isChange.not() && isLoadMore.not()) {
            val count = (user.remainingUsage ?: 0) - 3
            service.mInputView.binding.freeUseTime.text =
                if (count > 999) "999+" else if (count < 0) "0" else count.toString()
            user.remainingUsage = count
            SPHolder.user = user
        } else {
            // With no cached user the count works out to -1, the badge shows "0" and nothing is
            // stored.
            val count = (user?.remainingUsage ?: 0) - 1
            service.mInputView.binding.freeUseTime.text =
                if (count > 999) "999+" else if (count < 0) "0" else count.toString()
            user?.remainingUsage = count
            user?.let { SPHolder.user = it }
        }
    }

    fun release() {
        // Cancels only the last refresh job; ioScope itself stays usable for later calls.
        currentJob?.cancel()
    }

    fun goKeyboardStyle(context: Context) {
        val intent = Intent()
        // Opens the main activity on its keyboard tab; CLEAR_TOP removes activities stacked above
        // an existing instance instead of adding another.
        intent.component = ComponentName("com.velroto.app", "com.velroto.app.MainActivity")
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("default_tab", "keyboard")
        context.startActivity(intent)
    }

    fun goMain(context: Context) {
        val intent = Intent()
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

        // The route depends on the tip text that showVipView sets. Anything other than "PRO",
        // including "FREE", opens the product screen, and "PRO" opens the main activity.
        if (service.mInputView.binding.purchaseTip.text.toString() != "PRO") {
            intent.component = ComponentName("com.velroto.app", "com.velroto.pay.ProductActivity")
        } else {
            intent.component = ComponentName("com.velroto.app", "com.velroto.app.MainActivity")
        }
        context.startActivity(intent)
    }

    fun goKeyboardSetting(context: Context) {
        val intent = Intent()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.component =
            ComponentName("com.velroto.app", "com.velroto.keyboard.InputMethodSettingsActivity")
        context.startActivity(intent)
    }

    /**
     * 判断字符串是否为单个空格或符号
     */
    fun isWhitespaceOrSymbol(input: String): Boolean {
        // Only a string of length one can match: either " " or any character outside letters,
        // digits, underscore and the CJK ideograph range U+4E00–U+9FA5. Example: "，" gives true,
        // "中" and "a" give false, and "" or ".." give false.
        return when {
            // 如果是单个字符，进一步判断
            input.length == 1 -> {
                when {
                    // 空格
                    input == " " -> true
                    // 标点符号（包括全角和半角）
                    input.matches(Regex("[^\\w\\d\\u4e00-\\u9fa5]")) -> true
                    else -> false
                }
            }
            else -> false
        }
    }

    fun vibratorShort(milliseconds: Long = 100L) {
        // Returns silently when vibration is switched off in SPHolder or the device has no
        // vibrator; by default it vibrates for 100 ms at the system default amplitude.
        if (!SPHolder.isVibrateEnable) return
        val vibrator = binding.root.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(
                VibrationEffect.createOneShot(
                    milliseconds,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        }
    }


    // 进行数据转换和结果设置
    internal fun onKeyboardMenuClick(data: SkbFunItem) {
        // The else branch keeps this default, so any mode not listed ends up as "t9_pinyin" with
        // 8192 or 17.
        var modeName = "t9_pinyin"

        // 使用 when 模式匹配，确保清晰易读
        val inputMode = when (data.skbMenuMode) {
            SkbMenuMode.Pinyin26Jian -> {
                modeName = "pinyin"
                4096 or 17
                // 简体拼音输入模式
            }

            SkbMenuMode.Pinyin26Double -> {
                // The double-pinyin name appends the scheme chosen in preferences to
                // "double_pinyin_".
                modeName = "double_pinyin_${AppPrefs.getInstance().input.doublePYSchemaMode.value}"
                4096 or 17
                // 双拼输入模式
            }

            SkbMenuMode.PinyinLx17 -> {
                modeName = "double_pinyin_ls17"
                24576 or 17
                // 17键拼音输入模式
            }

            SkbMenuMode.PinyinStroke -> {
                modeName = "stroke"
                28672 or 17
                // 笔划输入模式
            }

            SkbMenuMode.PinyinHandWriting -> {
                modeName = "handwriting"
                12288 or 17
                // 手写输入模式
            }

            else -> {
                8192 or 17
                // 默认的九宫输入模式
            }
        }

        // 保存所选的输入模式
        AppPrefs.getInstance().internal.inputMethodPinyinMode.value = inputMode

        // Both preferences are written before the caches are cleared, so anything rebuilt
        // afterwards reads the new mode.
        AppPrefs.getInstance().internal.pinyinModeRime.value = modeName
        // 清除键盘布局缓存并更新
        KeyboardLoaderUtil.getInstance().clearKeyboardMap()
        // Cached layouts are dropped in both the loader and the manager before the switch.
        KeyboardManager.getInstance().clearKeyboard()

        // 保存输入模式信息
        InputModeSwitcherManager.saveInputMode(inputMode)

        // 重置候选状态并加载相应的键盘布局
        service.mInputView.resetToIdleState()
        // Runs after saveInputMode, so skbLayout is read only once the new mode has been stored.
        KeyboardManager.getInstance().switchKeyboard(InputModeSwitcherManager.skbLayout)
    }

    fun initPage() {
        service.mInputView.initPage()
        // With no cached user, the icon, tip text and badge are left as they were.
        SPHolder.user?.apply {
            if (isSuperuser) {
                showVipView(true)
            } else if (isVip) {
                showVipView(true)
            } else {
                showVipView(false)
            }
        }
        // The target chip is refreshed on every setup, whatever the user state.
        setTargetContent()
    }

    /**
     * Also controls the badge, which is shown for free users and hidden for VIP ones, so the count
     * only matters while "FREE" is displayed.
     */
    private fun showVipView(isVip: Boolean) {
        if (isVip) {
            service.mInputView.binding.icon.setBackgroundResource(R.drawable.ic_im_icon)
            service.mInputView.binding.purchaseTip.text = "PRO"
            service.mInputView.binding.freeUseTime.visibility = GONE
        } else {
            service.mInputView.binding.icon.setBackgroundResource(R.drawable.ic_im_free_icon)
            service.mInputView.binding.purchaseTip.text = "FREE"
            service.mInputView.binding.freeUseTime.visibility = VISIBLE
        }
    }

    internal fun setTargetContent() {
        // The person target wins: if both are stored, the person is used and the group entry is
        // cleared to null, so the second check then fails. With only a group stored, the person
        // entry is cleared instead.
        var currentTarget: TargetEntity? = null
        if (SPHolder.currentPersonTarget != null) {
            currentTarget = SPHolder.currentPersonTarget
            SPHolder.currentGroupTarget = null
        }
        if (SPHolder.currentGroupTarget != null) {
            currentTarget = SPHolder.currentGroupTarget
            SPHolder.currentPersonTarget = null
        }

        // 判断是否为深色主题
        val isDarkTheme = ThemeManager.activeTheme.isDark

        if (currentTarget == null) {
            // Clearing the outer background removes the gradient stroke that the selected-target
            // branch sets.
            service.mInputView.binding.targetLayout.background = null
            if (isDarkTheme) {
                // 深色主题：使用渐变背景
                val drawable = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(
                        Color.parseColor("#554F4F7B"),
                        Color.parseColor("#559091E1")
                    )
                )
                // Converts 24 dp to pixels; for example, density 3 gives a 72 px radius. The other
                // branch repeats the same block.
                drawable.cornerRadius = 24 * service.resources.displayMetrics.density
                service.mInputView.binding.targetLayoutInner.background = drawable
            } else {
                // 浅色主题：使用默认背景
                service.mInputView.binding.targetLayoutInner.setBackgroundResource(R.drawable.bg_im_target_layout_setting)
            }
            // 根据主题设置资源
            val defaultIconResId = R.drawable.ic_im_target_default
            // The theme-specific icon is preferred; when the utility returns null, Glide loads the
            // plain resource instead.
            val themeDefaultIcon = ThemeResourceUtils.getDrawable(service, defaultIconResId, isDarkTheme)

            if (themeDefaultIcon != null) {
                service.mInputView.binding.targetHeader.setImageDrawable(themeDefaultIcon)
            } else {
                Glide.with(service.mInputView)
                    .load(defaultIconResId)
                    .into(service.mInputView.binding.targetHeader)
            }

            // 根据主题设置文字颜色
            service.mInputView.binding.targetName.setTextColor(
                if (isDarkTheme) Color.parseColor("#B1AEBE") else Color.parseColor("#6F6F6F")
            )
            service.mInputView.binding.targetName.text = "未选择"
        } else {
            // 设置渐变描边
            val gradientDrawable = StrokeGradientLRDrawable(
                colors = intArrayOf(
                    Color.parseColor("#C781FC"),
                    Color.parseColor("#9082EA"),
                    Color.parseColor("#715CFF")
                ),
                radius = 1000f,
                dp2Px(1.5, service).toFloat() // 描边宽度
            )
            // A 1.5 dp stroke over three colours marks that a target is selected.
            service.mInputView.binding.targetLayout.background = gradientDrawable

            // 渐变背景处理
            if (isDarkTheme) {
                // 深色主题：使用渐变背景
                val drawable = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(
                        Color.parseColor("#554F4F7B"),
                        Color.parseColor("#559091E1")
                    )
                )
                drawable.cornerRadius = 24 * service.resources.displayMetrics.density
                service.mInputView.binding.targetLayoutInner.background = drawable
            } else {
                // 浅色主题：使用默认背景
                service.mInputView.binding.targetLayoutInner.setBackgroundResource(R.drawable.bg_im_target_layout_setting)
            }

            // The avatar is read from the nested profile, and a missing level at any depth gives
            // Glide a null model.
            Glide.with(service.mInputView)
                .load(currentTarget.target_profile_data?.static_profile?.avatar_url)
                .into(service.mInputView.binding.targetHeader)

            // 根据主题设置文字颜色
            service.mInputView.binding.targetName.setTextColor(
                if (isDarkTheme) Color.parseColor("#FFFFFF") else Color.parseColor("#7C4CF3")
            )
            service.mInputView.binding.targetName.text =
                currentTarget.target_name.toString()
        }
    }

    /**
     * 初始化截图菜单
     */
    private fun initScreenCaptureMenu() {
        // Failures while wiring the menu are logged through Timber, and onCreate carries on
        // without throwing.
        try {
            binding.screenshotMenu.apply {
                Log.d("ImMainPage", "Initializing menu, root visibility: ${root.visibility}")
                
                // 设置菜单点击事件
                llytScreenshot.setOnClickListener {
                    Log.d("ImMainPage", "Screenshot menu item clicked")
                    // Each entry hides the menu first, then starts its own capture flow.
                    hideScreenCaptureMenu() // 点击后隐藏菜单
                    onScreenshotClick() // 执行截图
                }

                llytLongScreenshot.setOnClickListener {
                    Log.d("ImMainPage", "Long screenshot menu item clicked")
                    hideScreenCaptureMenu() // 点击后隐藏菜单
                    handleLongScreenshotClick() // 处理长截图点击
                }
                
                Log.d("ImMainPage", "Screenshot menu initialized, llytScreenshot: ${llytScreenshot}, llytLongScreenshot: ${llytLongScreenshot}")
            }
        } catch (e: Exception) {
            Timber.tag("ImMainPage").e(e, "Error initializing screenshot menu")
        }
    }

    /**
     * 显示截图菜单，已显示时则隐藏
     */
    internal fun showScreenCaptureMenu() {
        val menu = binding.screenshotMenu.root
        Log.d("ImMainPage", "showScreenCaptureMenu called, current visibility: ${menu.visibility}")
        // Acts as a toggle: a second tap on the OCR button closes a menu that is already open.
        if (menu.visibility == VISIBLE) {
            hideScreenCaptureMenu()
            return
        }
        try {
            menu.visibility = VISIBLE
            // 确保菜单布局完成后再获取宽高
            menu.post {
                Log.d("ImMainPage", "Screenshot menu shown, visibility after set: ${menu.visibility}, width: ${menu.width}, height: ${menu.height}")
            }
        } catch (e: Exception) {
            Timber.tag("ImMainPage").e(e, "Error showing screenshot menu")
        }
    }

    /**
     * 隐藏截图菜单
     */
    private fun hideScreenCaptureMenu() {
        try {
            binding.screenshotMenu.root.visibility = GONE
            Log.d("ImMainPage", "Screenshot menu hidden")
        } catch (e: Exception) {
            Timber.tag("ImMainPage").e(e, "Error hiding screenshot menu")
        }
    }

    /**
     * 处理截图点击（从菜单中选择）
     */
    private fun onScreenshotClick() {
        Log.d("ImMainPage", "Screenshot clicked from menu")
        // The keyboard is hidden first, then the capture activity is started from the application
        // context.
        com.velroto.msg.sendKeyboardHide()
        startScreenCapture(service.applicationContext)
    }

    /**
     * 启动截图功能
     */
    private fun startScreenCapture(context: Context) {
        // 从服务中启动 Activity 需要 NEW_TASK
        val intent = Intent(context, ScreenCaptureActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        context.applicationContext.startActivity(intent)
    }

    private fun handleLongScreenshotClick() {
        Log.d("ImMainPage", "Long screenshot clicked from menu")
        com.velroto.msg.sendKeyboardHide()
        
        // Uses the projection result stored on the application object. -1 is Activity.RESULT_OK,
        // so when data was saved, the long-screenshot service starts directly with resultCode and
        // data as extras; otherwise the long-screenshot activity is launched. Start failures in
        // either path are logged rather than rethrown.
        val resultCode = com.velroto.keyboard.imemodule.application.ApplicationImp.screenShotCode
        val intent = com.velroto.keyboard.imemodule.application.ApplicationImp.screenShotData

        if (resultCode == -1 && intent != null) {
            val startIntent = Intent().apply {
                component = ComponentName(service.packageName, "com.velroto.app.longshot.service.LongScreenshotService")
                action = "com.velroto.app.longshot.ACTION_START"
                putExtra("resultCode", resultCode)
                putExtra("data", intent)
            }

            try {
                service.startService(startIntent)
            } catch (e: Exception) {
                Timber.tag("ImMainPage").e(e, "Error starting long screenshot service")
            }
        } else {
            val launchIntent = Intent().apply {
                component = ComponentName(service.packageName, "com.velroto.app.longshot.ui.LongScreenshotActivity")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                service.startActivity(launchIntent)
            } catch (e: Exception) {
                Timber.tag("ImMainPage").e(e, "Error starting long screenshot activity")
            }
        }
    }

    fun onDestroy() {
        // Unregisters the handler registered in onCreate and closes the screenshot menu; the
        // refresh job is cancelled separately by release.
        msg.unregister()

        // 隐藏截图菜单
        hideScreenCaptureMenu()
    }
}
