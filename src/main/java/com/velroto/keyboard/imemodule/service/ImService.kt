package com.velroto.keyboard.imemodule.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.ExtractedTextRequest
import android.inputmethodservice.InputMethodService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.velroto.keyboard.R
import com.velroto.keyboard.databinding.LayoutImMainBinding
import com.velroto.keyboard.imemodule.data.theme.Theme
import com.velroto.keyboard.imemodule.data.theme.ThemeManager
import com.velroto.keyboard.imemodule.keyboard.InputView
import com.velroto.keyboard.imemodule.keyboard.pages.ImHelloPage
import com.velroto.keyboard.imemodule.keyboard.pages.ImMainPage
import com.velroto.keyboard.imemodule.keyboard.pages.ImOcrPage
import com.velroto.keyboard.imemodule.keyboard.pages.ImSettingPage
import com.velroto.keyboard.imemodule.keyboard.pages.ImSuggestPage
import com.velroto.keyboard.imemodule.keyboard.pages.ImTargetPage
import com.velroto.keyboard.imemodule.keyboard.pages.LoginPage
import com.velroto.keyboard.imemodule.manager.InputModeSwitcherManager
import com.velroto.keyboard.imemodule.prefs.AppPrefs
import com.velroto.keyboard.imemodule.utils.KeyboardLoaderUtil
import com.velroto.msg.register
import com.velroto.msg.unregister
import com.velroto.repo.SPHolder
import com.velroto.repo.api.AISuggestionData
import com.velroto.utils.AudioFastPlaybackUtils

/**
 * 键盘输入法服务：主面板 layout_im_main，键盘面板 InputView
 * 文字经 currentInputConnection 写入编辑框；与引导界面通过本地广播配合完成首次引导
 * （收 START_GUIDE / GUIDE_FINISH / GUIDE_FINISH_ALL，发 GET_GUIDE_STATUS / GUIDE_START_NOW /
 * GUIDE_HIDE_COVER_ONE / GUIDE_COVER_TWO / GUIDE_COVER_THREE_TEXT）
 */
class ImService : InputMethodService() {

    lateinit var binding: LayoutImMainBinding
    lateinit var mInputView: InputView

    // 主面板（顶栏：剩余次数、截屏、润色、开场白、对话目标）
    lateinit var imMainPage: ImMainPage

    // 开场白
    lateinit var imHelloPage: ImHelloPage

    // 截屏回复（帮我回 / 帮我想）
    lateinit var ocrPage: ImOcrPage

    // 润色
    lateinit var suggestPage: ImSuggestPage

    // 对话目标
    lateinit var targetPage: ImTargetPage

    // 未登录时盖在键盘上的登录提示
    private lateinit var loginPage: LoginPage

    // 首次使用时选择键盘类型（九宫格 / 全键盘）
    private lateinit var settingPage: ImSettingPage

    val player: AudioFastPlaybackUtils get() = AudioFastPlaybackUtils.getInstance()

    private val imReceiver: BroadcastReceiver = ImReceiver()
    private val msg by lazy { ImMessage(this) }

    // 设置界面选择的主题经 ThemeContentProvider 传到键盘：内容观察者读回主题，主题变化时重绘键盘
    private val themeObserver by lazy { ImeServiceThemeObserver(Handler(Looper.getMainLooper())) }
    private val themeListener = ThemeManager.OnThemeChangeListener { applyTheme(it) }

    private val guideReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                ACTION_START_GUIDE -> startGuide()
                ACTION_GUIDE_FINISH -> showGuideOver()
                ACTION_GUIDE_FINISH_ALL -> hideGuide()
            }
        }
    }

    override fun onCreate() {
        // 键盘面板用到 Material 控件（如符号键盘的 TabLayout），需 MaterialComponents 主题
        setTheme(R.style.Theme_KEYBOARD)
        super.onCreate()
        val localBroadcast = LocalBroadcastManager.getInstance(this)
        localBroadcast.registerReceiver(imReceiver, IntentFilter().apply {
            addAction("com.velroto.app.SCREEN_SHOT")
            addAction("com.velroto.app.KEYBOARD_TYPE_CHANGED")
        })
        localBroadcast.registerReceiver(guideReceiver, IntentFilter().apply {
            addAction(ACTION_START_GUIDE)
            addAction(ACTION_GUIDE_FINISH)
            addAction(ACTION_GUIDE_FINISH_ALL)
        })
        msg.register()
        ClipboardHelper.init()
        ThemeManager.init(this, resources.configuration)
        ThemeManager.observeThemeChanges(this, themeObserver)
        ThemeManager.addOnChangedListener(themeListener)
    }

    override fun onCreateInputView(): View {
        binding = LayoutImMainBinding.inflate(layoutInflater)
        mInputView = InputView(this, this, binding.imLayout)
        mInputView.setMComposingView(binding.composing)
        val skipClick = GuideSkipClick(this)
        val finishClick = GuideFinishClick(this)
        binding.guideOverOkBtn.setOnClickListener { skipClick(it) }
        binding.guideOverWechatBtn.setOnClickListener { finishClick(it) }
        imMainPage = ImMainPage(this, binding)
        imMainPage.onCreate()
        imHelloPage = ImHelloPage(this, binding)
        imHelloPage.onCreate()
        ocrPage = ImOcrPage(this, binding)
        ocrPage.onCreate()
        ocrPage.showGuideItem = { showGuideItem(it) }
        // 引导第一步：点截屏入口，收起遮罩（引导界面同时收起对话上的遮罩），演示截屏回复
        val captureHideClick = GuideCaptureHideClick(this)
        binding.guideOcrAnimLayout.setOnClickListener {
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(ACTION_GUIDE_HIDE_COVER_ONE))
            captureHideClick(it)
        }
        suggestPage = ImSuggestPage(this, binding)
        suggestPage.onCreate()
        targetPage = ImTargetPage(this, binding)
        targetPage.onCreate()
        loginPage = LoginPage(this, binding)
        loginPage.onCreate()
        settingPage = ImSettingPage(this, binding)
        settingPage.onCreate()
        initView()
        applyTheme(ThemeManager.activeTheme)
        return binding.root
    }

    // 键盘面板背景取主题的栏颜色（按键颜色由 HandwritingKeyboard 绘制时读取）
    private fun applyTheme(theme: Theme) {
        if (!::mInputView.isInitialized) return
        mInputView.setBackgroundColor(theme.barColor)
    }

    /**
     * 按设置的键盘类型（1 九宫格，2 全键盘）加载键盘
     */
    fun initView() {
        val nineKey = SPHolder.keyboardType == 1
        AppPrefs.getInstance().internal.pinyinModeRime.value = if (nineKey) "t9_pinyin" else "pinyin"
        KeyboardLoaderUtil.getInstance().clearKeyboardMap()
        InputModeSwitcherManager.saveInputMode(if (nineKey) 0x2000 or 0x11 else 0x1000 or 0x11)
        mInputView.initPage()
    }

    override fun onStartInputView(info: EditorInfo?, restarting: Boolean) {
        super.onStartInputView(info, restarting)
        mInputView.resetToIdleState()
        imMainPage.initPage()
        imMainPage.updateUserInfo()
        imHelloPage.initPage()
        ocrPage.initPage()
        loginPage.showPageIfNeed()
        settingPage.initPage()
        // 首次引导尚未完成（keyboardSettingStatus 3 为已完成）且未在引导中：请引导界面发来 START_GUIDE
        if (guideStatus == 0 && !guiding && SPHolder.keyboardSettingStatus != 3) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(ACTION_GET_GUIDE_STATUS))
        }
    }

    override fun onFinishInputView(finishingInput: Boolean) {
        if (::mInputView.isInitialized) mInputView.resetToIdleState()
        super.onFinishInputView(finishingInput)
    }

    override fun onDestroy() {
        val localBroadcast = LocalBroadcastManager.getInstance(this)
        localBroadcast.unregisterReceiver(imReceiver)
        localBroadcast.unregisterReceiver(guideReceiver)
        msg.unregister()
        ThemeManager.unobserveThemeChanges(this, themeObserver)
        ThemeManager.removeOnChangedListener(themeListener)
        if (::binding.isInitialized) {
            imMainPage.onDestroy()
            imHelloPage.onDestroy()
            ocrPage.onDestroy()
            targetPage.release()
        }
        super.onDestroy()
    }

    // 引导开始：遮罩键盘，提示截屏入口，并通知引导界面
    private fun startGuide() {
        if (!::binding.isInitialized || guiding) return
        guiding = true
        guideStatus = 1
        binding.guideTopCover.setBackgroundColor(Color.parseColor("#99000000"))
        binding.guideTopCover.visibility = View.VISIBLE
        binding.guideCaptionTip.visibility = View.VISIBLE
        binding.guideOcrTipLayout.visibility = View.VISIBLE
        binding.guideOcrAnimLayout.visibility = View.VISIBLE
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(ACTION_GUIDE_START_NOW))
    }

    // 引导第二步：演示回复出来后，遮罩键盘只露出第一条回复，点它上屏并发给引导界面
    private fun showGuideItem(data: AISuggestionData) {
        binding.guideTopCover.setBackgroundColor(Color.parseColor("#99000000"))
        binding.guideTopCover.visibility = View.VISIBLE
        binding.content.text = data.content
        binding.guideOcrItem.visibility = View.VISIBLE
        binding.guideItemTipLayout.visibility = View.VISIBLE
        binding.animationGuideFinger.visibility = View.VISIBLE
        val mockClick = MockContentClick(this, data)
        binding.guideOcrItem.setOnClickListener { mockClick(it) }
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(ACTION_GUIDE_COVER_TWO))
    }

    // 引导界面的对话结束：显示完成页（完成 / 去微信）
    private fun showGuideOver() {
        if (!::binding.isInitialized) return
        binding.guideTopCover.visibility = View.VISIBLE
        binding.guideOverLayout.visibility = View.VISIBLE
        binding.animationGuideFinish.visibility = View.VISIBLE
    }

    // 引导全部结束（引导界面完成或跳过）：与 GuideSkipClick 一样结束引导，收起键盘上的引导遮罩
    private fun hideGuide() {
        if (!::binding.isInitialized) return
        guiding = false
        guideStatus = 0
        listOf(
            binding.guideTopCover, binding.guideCaptionTip, binding.guideOcrTipLayout, binding.guideOcrAnimLayout,
            binding.guideOcrItem, binding.guideItemTipLayout, binding.animationGuideFinger,
            binding.guideOverLayout, binding.animationGuideFinish
        ).forEach { it.visibility = View.GONE }
    }

    /**
     * 引导中发送的文字：交给引导界面（回调与 GUIDE_COVER_THREE_TEXT 广播）
     */
    fun sendGuideText(text: String) {
        onSendGuideMsg?.invoke(text, -1)
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent(ACTION_GUIDE_COVER_THREE_TEXT).putExtra("im_text", text))
    }

    /**
     * 编辑框中的全部文字
     */
    val currentText: String
        get() {
            val ic = currentInputConnection ?: return ""
            ic.getExtractedText(ExtractedTextRequest(), 0)?.text?.let { return it.toString() }
            return (ic.getTextBeforeCursor(MAX_TEXT, 0) ?: "").toString() +
                (ic.getTextAfterCursor(MAX_TEXT, 0) ?: "")
        }

    fun commitText(text: String) {
        currentInputConnection?.commitText(text, 1)
    }

    /**
     * 清空编辑框
     */
    fun clearText() {
        val ic = currentInputConnection ?: return
        ic.finishComposingText()
        val before = ic.getTextBeforeCursor(MAX_TEXT, 0)?.length ?: 0
        val after = ic.getTextAfterCursor(MAX_TEXT, 0)?.length ?: 0
        ic.deleteSurroundingText(before, after)
    }

    /**
     * 回车：编辑框有动作（发送、搜索、完成……）时执行该动作，否则发送回车键
     */
    fun sendDoneKeyEvent() {
        val ic = currentInputConnection ?: return
        val options = currentInputEditorInfo?.imeOptions ?: 0
        val action = options and EditorInfo.IME_MASK_ACTION
        if (options and EditorInfo.IME_FLAG_NO_ENTER_ACTION == 0 &&
            action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED
        ) {
            ic.performEditorAction(action)
        } else {
            sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER)
        }
    }

    fun hideKeyboard() {
        requestHideSelf(0)
    }

    fun showKeyboard() {
        requestShowSelf(0)
    }

    companion object {
        const val ACTION_START_GUIDE = "com.velroto.app.START_GUIDE"
        const val ACTION_GUIDE_FINISH = "com.velroto.app.GUIDE_FINISH"
        const val ACTION_GUIDE_FINISH_ALL = "com.velroto.app.GUIDE_FINISH_ALL"
        const val ACTION_GET_GUIDE_STATUS = "com.velroto.app.GET_GUIDE_STATUS"
        const val ACTION_GUIDE_START_NOW = "com.velroto.app.GUIDE_START_NOW"
        const val ACTION_GUIDE_HIDE_COVER_ONE = "com.velroto.app.GUIDE_HIDE_COVER_ONE"
        const val ACTION_GUIDE_COVER_TWO = "com.velroto.app.GUIDE_COVER_TWO"
        const val ACTION_GUIDE_COVER_THREE_TEXT = "com.velroto.app.GUIDE_COVER_THREE_TEXT"
        private const val MAX_TEXT = 10000

        // 引导状态：1 引导中，0 未引导
        @get:JvmName("guideStatusValue") @set:JvmName("guideStatusValue")
        var guideStatus = 0

        fun setGuideStatus(status: Int) {
            guideStatus = status
        }

        var guiding = false

        fun isGuiding(): Boolean = guiding

        // 正在预输入（预输入行打开）
        var isPreparing = false

        var previewLayoutHeight = 0

        // 由截屏按钮发起的截屏
        @set:JvmName("goCaptureValue")
        var goCapture = false

        fun setGoCapture(capture: Boolean) {
            goCapture = capture
        }

        private var onSendGuideMsg: ((String, Int) -> Unit)? = null

        fun setOnSendGuideMsg(callback: (String, Int) -> Unit) {
            onSendGuideMsg = callback
        }
    }
}
