/*
 * Runs the image-recognition result panel inside the keyboard service. It inflates its own layout
 * into the main binding's ocrMain container and builds two sub-pages, a reply list and a thinking
 * view, which sit in a two-tab pager. It also keeps a master-mode toggle and a style (role)
 * picker, each with an expanded button, a collapsed button, an anchored popup and several modal
 * dialogs that blur the main layout. Switching roles either restores a per-role snapshot from
 * ocrStyleCacheMap or asks for confirmation and re-requests. The first tab switch after each reset
 * can spend a usage point, tracked by isFirstChange. onCreate must run first, because ocrBinding
 * and both sub-pages are lateinit, and initPage must run before any handler that dereferences the
 * text switchers with !!.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.flyco.tablayout.listener.OnTabChangeListener
import com.velroto.keyboard.KeyBoardRepo
import com.velroto.keyboard.R
import com.velroto.keyboard.ScreenCaptureActivity
import com.velroto.keyboard.StyleSettingsActivity
import com.velroto.keyboard.databinding.LayoutImMainBinding
import com.velroto.keyboard.databinding.LayoutImOcrBinding
import com.velroto.keyboard.imemodule.data.theme.Theme
import com.velroto.keyboard.imemodule.data.theme.ThemeManager
import com.velroto.keyboard.imemodule.keyboard.utils.ThemeResourceUtils
import com.velroto.keyboard.imemodule.service.ImService
import com.velroto.keyboard.startVibrator
import com.velroto.keyboard.widget.AutoHeightPager
import com.velroto.keyboard.widget.TabAIBackLayout
import com.velroto.keyboard.widget.TabAIThinkBackLayout
import com.velroto.keyboard.widget.TextSwitcherUtil
import com.velroto.msg.register
import com.velroto.msg.unregister
import com.velroto.pay.ProductActivity
import com.velroto.repo.ApplicationImp
import com.velroto.repo.SPHolder
import com.velroto.repo.api.AISuggestionData
import com.velroto.repo.entity.Role
import com.velroto.report.ReportManager
import com.velroto.task.TaskManager
import com.velroto.utils.setOnSingleClickListener
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * OCR page of the keyboard: inflates its layout and wires up the close,
 * master, style and dialog buttons.
 */
class ImOcrPage(val service: ImService, private val binding: LayoutImMainBinding) {

    companion object {
        private const val TAG = "ImOcrPage"
        /**
         * Only animateExpandMasterBtn reads this constant; the other three button animations set
         * the same 200 ms directly.
         */
        private const val ANIM_DURATION_MS = 200L
    }

    //收费模式点击是否结束，避免重复点击
    var isOver = true
    /**
     * While true, the next tab switch by a non-master user goes through the point-spending check
     * in initTabs, which then sets it false. Closing the panel, confirming a re-request or
     * switching to an uncached role sets it back to true. saveCurrentStyleCache stores its
     * negation as hasDeducted.
     */
    private var isFirstChange = true  // 是否是第一次切换（用于减分标识）

    /**
     * The first access happens inside loadOcrRoles on an IO-dispatcher coroutine, so the delegate
     * is first initialised off the main thread.
     */
    val repo: KeyBoardRepo by lazy(ImOcrPageRepoProvider)

    /**
     * Assigned in onCreate before initTabs, which reads its root view; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imHelpThinkPage: ImHelpThinkPage
    lateinit var imHelpBackPage: ImHelpBackPage

    /**
     * Main-looper handler that hides the delayed tips and posts role-loading results back to the
     * UI thread; onDestroy removes every callback queued on it.
     */
    val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Registered in onCreate and unregistered in onDestroy, so the pair must be called in that
     * order.
     */
    private val msg: ImOcrPageCaptureMsgHandler by lazy {
        ImOcrPageCaptureMsgHandler(this)
    }

    /**
     * Built in initTabs; updateTheme checks isInitialized before using these two headers.
     */
    private lateinit var backTabLayout: TabAIBackLayout
    private lateinit var thinkBackTabLayout: TabAIThinkBackLayout
    private var mAdapter: TabsAdapter? = null
    /**
     * Adapter for the horizontal style list; loadOcrRoles fills it and the style-change handlers
     * read its data to find the Role for the avatar.
     */
    private var ocrStyleAdapter: OcrStyleAdapter? = null  // Adapter 实例管理
    /**
     * Together with isMasterPopupShowing, this decides whether blurParent may be hidden: each hide
     * method hides blurParent only when the other flag is false.
     */
    private var isStylePopupShowing: Boolean = false  // 新人设弹窗是否已显示
    // 各风格的识图缓存（按roleId）
    private val ocrStyleCacheMap: MutableMap<Int, OcrStyleCache> = LinkedHashMap()

    lateinit var ocrBinding: LayoutImOcrBinding
    /**
     * Active tab index: 0 is the reply list and 1 is the thinking view. setThinkString forwards
     * text only while it is 1, and saveCurrentStyleCache stores it per role.
     */
    var position: Int = 0
    /**
     * Loaded from SPHolder.user in onCreate and flipped by popupModeItem; changeMasterMode writes
     * it back to the stored user.
     */
    var isMaster = false
    /**
     * Both switchers are created once in initPage. The close and confirm handlers use !! on them,
     * so those clicks require initPage to have run.
     */
    private var switcherUtil: TextSwitcherUtil? = null
    private var secondSwitcherUtil: TextSwitcherUtil? = null
    private var isMasterPopupShowing: Boolean = false  // 专业人设弹窗是否已显示
    /**
     * Holds the role picked while it had no cache, until one of the style-change dialog buttons
     * commits it to selectedRoleId.
     */
    private var pendingRoleId: Int = 0  // 待切换的新人设 roleId
    private var pendingRoleName: String = ""  // 待切换的新人设名称
    // 存储所有角色数据
    private var allRoles: List<Role> = emptyList()
    // 风格弹出框适配器
    private var stylePopupAdapter: StylePopupAdapter? = null
    /**
     * 0 means no role is selected, which loadOcrRoles sets when no roles are active;
     * saveCurrentStyleCache ignores values of 0 or less.
     */
    var selectedRoleId = 0  // 当前选中的 roleId
    /**
     * True while the master button shows in expanded form and the style button is collapsed;
     * toggleExpandedState swaps the pair and animateExpandStyleBtn clears it when its animation
     * ends.
     */
    internal var isMasterExpanded = true
    internal var captureTime: Long = 0L
    var fileLoaded = false

    var showGuideItem: ((AISuggestionData) -> Unit)? = null

    fun onCreate() {
        // The layout is inflated with the service's base context and added to ocrMain at
        // MATCH_PARENT (-1) in both directions.
        ocrBinding = LayoutImOcrBinding.inflate(LayoutInflater.from(service.baseContext))
        binding.ocrMain.addView(ocrBinding.root, FrameLayout.LayoutParams(-1, -1))

        Log.i("ImOcrPage", "onCreate")

        // Close resets the panel for the next capture: it hides both popups, clears the reply list
        // and both streamed results, reinitialises the thinking content, re-arms point spending,
        // hides ocrMain, ends the page report and stops both switchers.
        ocrBinding.closeOcr.setOnSingleClickListener {
            Log.i("ImOcrPage", "closeOcr")
            //收起详情列表
            hideMasterPopup()
            hideStylePopup()
            imHelpBackPage.collapseAllExplanations()
            imHelpBackPage.clearListView()
            imHelpBackPage.currentSseResult = ""
            imHelpBackPage.currentThickSseResult = ""
            imHelpThinkPage.initThinkContent()
            isFirstChange = true
            imHelpBackPage.ocrAdapter.clearMoreCount()
            binding.ocrMain.visibility = View.GONE
            ReportManager.onPageEnd("image_analysis_result_page")
            ReportManager.onEvent(service.applicationContext, "click_close_button")
            // These !! calls throw if initPage has not yet created the switchers.
            switcherUtil!!.releaseTextSwitcher()
            secondSwitcherUtil!!.releaseTextSwitcher()
        }

        // 设置 blurParent 的点击监听器，点击非人设选择区域时关闭弹窗
        ocrBinding.blurParent.setOnClickListener {
            // Tapping the dim area outside the popups closes both. Calling both hide methods
            // clears blurParent, because after the first call the other flag is the only one left
            // to check.
            if (isMasterPopupShowing || isStylePopupShowing) {
                hideMasterPopup()
                hideStylePopup()
            }
        }

        msg.register()
        //帮助和返回
        imHelpBackPage = ImHelpBackPage()
        // Both sub-pages are created here, before initTabs, because initTabs puts their root views
        // into the pager adapter.
        imHelpBackPage.onCreate(ocrBinding, this)
        //识图和思考
        imHelpThinkPage = ImHelpThinkPage()
        imHelpThinkPage.onCreate(ocrBinding, this)

        // 初始化新人设风格列表
        initStyleRecyclerView()
        
        // 加载识图人设列表
        loadOcrRoles()

        // 初始化专业模式和新人设标签
        initTabs()

        // 根据用户信息初始化专业模式
        val user = SPHolder.user
        // With no stored user, isMaster stays false and changeMasterMode is not called, so the
        // master button keeps its layout defaults until updateTheme runs.
        if (user != null) {
            val master = user.isMaster ?: false
            isMaster = master
            // Passing true skips the vibration, the task report, the charge dialog and the exit
            // tip; only the stored flag and the button themes are updated.
            changeMasterMode(true)
        }

        // 初始化新人设弹窗
        initStylePopup()

        // 专业人设面板点击事件 - 使用单击监听器，展开弹窗
        ocrBinding.masterBtn.setOnSingleClickListener {
            ocrBinding.root.context.startVibrator()
            // Each button toggles its own popup. Opening one first closes the other, so at most
            // one popup is open after a click.
            if (isMasterPopupShowing) {
                hideMasterPopup()
            } else {
                hideStylePopup()
                showMasterPopup()
            }
        }

        // 专业人设折叠状态点击事件 - 展开专业人设面板
        ocrBinding.masterBtnCollapsed.setOnSingleClickListener {
            ocrBinding.root.context.startVibrator()
            // The collapsed icon first plays the width animation and then runs the action object,
            // which is passed as the completion callback.
            animateExpandMasterBtn(ImOcrPageShowMasterPopupAction(this))
        }

        // 新人设面板点击事件 - 使用单击监听器，展开弹窗
        ocrBinding.styleBtn.setOnSingleClickListener {
            ocrBinding.root.context.startVibrator()
            if (isStylePopupShowing) {
                hideStylePopup()
            } else {
                hideMasterPopup()
                showStylePopup()
            }
        }

        // 新人设折叠状态点击事件 - 展开新人设面板
        ocrBinding.styleBtnCollapsed.setOnSingleClickListener {
            ocrBinding.root.context.startVibrator()
            // Same as the master icon: animateExpandStyleBtn widens the style button and calls the
            // action when its animator ends.
            animateExpandStyleBtn(ImOcrPageShowStylePopupAction(this))
        }

        // 获取当前主题
        ThemeManager.getActiveTheme()

        // 专业人设弹窗中新人设标签点击事件
        ocrBinding.popupModeItem.setOnSingleClickListener {
            // While isOver is false, mode changes are refused and a wait tip shows for 2 s
            // instead.
            if (!isOver) {
                toastWaitTip()
                return@setOnSingleClickListener
            }
            ocrBinding.root.context.startVibrator()
            // The flag is inverted before changeMasterMode(false). Entering master mode opens the
            // charge dialog; leaving it shows the top tip.
            isMaster = !isMaster
            changeMasterMode(false)
            hideMasterPopup()
        }

        //收费模式点击“我知道了”
        ocrBinding.btnMasterRecognitionDetermine.setOnSingleClickListener {
            // Users with fewer than 3 remaining uses and no VIP get the tip dialog instead of a
            // re-request. dialogBg and the blur stay in place. For example, remainingUsage = 2 and
            // isVip = false leads to the tip, while remainingUsage = 3 goes on to the reset below.
            if (SPHolder.user?.remainingUsage!! < 3 && !SPHolder.user?.isVip!!) {
                ocrBinding.dialogMasterRecognition.visibility = View.GONE

                ocrBinding.dialogMasterTip.visibility = View.VISIBLE
                return@setOnSingleClickListener
            }
            // Same reset as the close button, but the panel stays open and a fresh recognition
            // request follows.
            hideDialog()
            imHelpBackPage.clearListView()
            imHelpBackPage.currentSseResult = ""
            imHelpBackPage.currentThickSseResult = ""
            imHelpThinkPage.initThinkContent()
            isFirstChange = true
            imHelpBackPage.ocrAdapter.clearMoreCount()
            switcherUtil!!.releaseTextSwitcher()
            secondSwitcherUtil!!.releaseTextSwitcher()
            //清理服务端session_id消息
            ApplicationImp.setSessionId("")
            //重新发起识图请求
            imHelpBackPage.requestAiSuggest(false, true)
        }

        // 收费模式点击取消
        ocrBinding.btnMasterRecognitionCancel.setOnSingleClickListener {
            // Every cancel or close button here calls hideDialog, which hides all five dialogs at
            // once, not just the one that was shown.
            hideDialog()
        }

        // 收费模式点击专业模式
        ocrBinding.btnProMaster.setOnSingleClickListener {
            hideDialog()
        }

        // 专业人设关闭按钮
        ocrBinding.dialogCloseBtn.setOnSingleClickListener {
            hideDialog()
        }

        // 专业人设使用按钮
        ocrBinding.btnMasterTipDetermine.setOnSingleClickListener {
            // Both confirm buttons on the tip dialogs lead to the product page.
            goToProductPage(service.applicationContext)
        }

        // 专业人设取消按钮
        ocrBinding.btnMasterTipCancel.setOnSingleClickListener {
            hideDialog()
        }

        // 新人设使用按钮
        ocrBinding.btnPointTipDetermine.setOnSingleClickListener {
            goToProductPage(service.applicationContext)
        }

        // 新人设取消按钮
        ocrBinding.btnPointTipCancel.setOnSingleClickListener {
            hideDialog()
        }

        // 切换人设提示
        ocrBinding.btnStyleChangeCancel.setOnSingleClickListener {
            // Cancel commits the pending role for next time only. No cache is saved and no request
            // is sent, so the list still shows the previous role's results while the button shows
            // the new avatar.
            hideDialog()
            // 取消切换，确认选择新人设：更新选中状态、缓存（下次生效）
            selectedRoleId = pendingRoleId
            SPHolder.lastOcrRoleId = pendingRoleId
            Log.i("ImOcrPage", "✅ 取消切换 - 确认选择新人设: $pendingRoleName, role_id: $pendingRoleId, 已保存，下次生效")
            // 更新按钮头像
            val allRoles = ocrStyleAdapter?.getData() ?: emptyList()
            // The Role is looked up in the style list's data. If it is not found there, the avatar
            // and label stay as they were.
            val selectedRole = allRoles.find { it.role_id == pendingRoleId }
            if (selectedRole != null) {
                updateStyleButtonAvatar(selectedRole)
            }
            toastStyleSwitched()
        }

        // 切换人设确定
        ocrBinding.btnStyleChangeDetermine.setOnSingleClickListener {
            // The cache must be saved before selectedRoleId changes, because saveCurrentStyleCache
            // keys the snapshot by selectedRoleId. Reversing the order would file the old results
            // under the new role.
            hideDialog()
            // 首先保存当前风格的缓存（如果有）
            saveCurrentStyleCache()
            // 切换到新风格：更新选中状态和缓存
            val oldRoleId = selectedRoleId
            selectedRoleId = pendingRoleId
            SPHolder.lastOcrRoleId = pendingRoleId
            Log.i("ImOcrPage", "🔄 切换识图样式 - 从 roleId=$oldRoleId 到 $pendingRoleName(roleId=$pendingRoleId)")
            // 更新按钮头像
            val allRoles = ocrStyleAdapter?.getData() ?: emptyList()
            val selectedRole = allRoles.find { it.role_id == pendingRoleId }
            if (selectedRole != null) {
                updateStyleButtonAvatar(selectedRole)
            }
            // 重置扣分标识
            isFirstChange = true
            Log.i("ImOcrPage", "✅ 切换到新风格（无缓存），重置扣分标识 isFirstChange = true")
            Log.i("ImOcrPage", "📡 新风格无缓存，开始重新识图")
            //清理服务端session_id消息
            ApplicationImp.setSessionId("")
            //重新发起识图请求
            imHelpBackPage.requestAiSuggest(false, true)
        }
    }


    /**
     * The blur applies only on API 31 (S) and later, at a 12 px radius on both axes with CLAMP
     * edges. On older versions the view is left unblurred. hideDialog removes the effect by
     * passing null.
     */
    fun blurView(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val blurAmountX = 12f
            val blurAmountY = 12f
            val blurEffect = RenderEffect.createBlurEffect(blurAmountX, blurAmountY, Shader.TileMode.CLAMP)
            view.setRenderEffect(blurEffect)
        }
    }

    private fun toastWaitTip() {
        ocrBinding.popWaitTip.visibility = View.VISIBLE
        // Each call queues its own 2 s hide. Rapid repeats therefore hide the tip 2 s after the
        // first call, not the last one.
        uiHandler.postDelayed({
            ocrBinding.popWaitTip.visibility = View.GONE
        }, 2000L)
    }

    /**
     * The blur is removed under the same API check that blurView uses to apply it.
     */
    private fun hideDialog() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            ocrBinding.mainLayout.setRenderEffect(null)
        ocrBinding.dialogProMasterTip.visibility = View.GONE
        ocrBinding.dialogMasterRecognition.visibility = View.GONE
        ocrBinding.dialogMasterTip.visibility = View.GONE
        ocrBinding.dialogPointTip.visibility = View.GONE
        ocrBinding.dialogStyleChange.visibility = View.GONE
        ocrBinding.dialogBg.visibility = View.GONE
    }

    /**
     * Shows the role-change confirmation over a blurred main layout; its two buttons act on
     * pendingRoleId.
     */
    private fun showStyleChangeDialog() {
        ocrBinding.dialogBg.visibility = View.VISIBLE
        ocrBinding.dialogStyleChange.visibility = View.VISIBLE
        blurView(ocrBinding.mainLayout)
    }

    /**
     * Keeps exactly one button of each pair visible, so an expanded master button always comes
     * with a collapsed style button and the reverse.
     */
    private fun toggleExpandedState(expand: Boolean) {
        // Returns early when the state is unchanged, so the popups are not closed needlessly.
        if (isMasterExpanded == expand) return
        
        isMasterExpanded = expand
        
        if (expand) {
            ocrBinding.masterBtn.visibility = View.VISIBLE
            ocrBinding.masterBtnCollapsed.visibility = View.GONE
            ocrBinding.styleBtn.visibility = View.GONE
            ocrBinding.styleBtnCollapsed.visibility = View.VISIBLE
        } else {
            ocrBinding.masterBtn.visibility = View.GONE
            ocrBinding.masterBtnCollapsed.visibility = View.VISIBLE
            ocrBinding.styleBtn.visibility = View.VISIBLE
            ocrBinding.styleBtnCollapsed.visibility = View.GONE
        }
        
        // Both popups are closed because their positions were computed from the buttons that just
        // changed.
        hideMasterPopup()
        hideStylePopup()
    }

    // Widens the master button and fades its label in, while the style button (if shown) shrinks.
    private fun animateExpandMasterBtn(onComplete: () -> Unit) {
        if (isStylePopupShowing) {
            hideStylePopup()
        }

        // Despite the names, the master button grows from 34 dp to 112 dp. At density 2 that is 68
        // px to 224 px, so at value 0.5 the width is 68 + 156 × 0.5 = 146 px.
        val expandedStartWidthPx = dpToPx(112)
        val targetExpandedWidthPx = dpToPx(34)
        val lbRadiusPx = dpToPx(22)
        val lbAvatarTargetSizePx = dpToPx(26)

        // The collapsed icon is swapped for the full button at its narrow width, with text and
        // arrow transparent, so the first frame does not flash the label.
        ocrBinding.masterBtnCollapsed.visibility = View.GONE
        ocrBinding.masterBtn.visibility = View.VISIBLE

        val masterParams = ocrBinding.masterBtn.layoutParams
        masterParams.width = targetExpandedWidthPx
        ocrBinding.masterBtn.layoutParams = masterParams
        
        ocrBinding.masterBtnText.alpha = 0f
        ocrBinding.masterBtnArrow.alpha = 0f

        // Read once before starting: a style button hidden at this point is never resized by this
        // animation.
        val hasStyleBtn = ocrBinding.styleBtn.visibility == View.VISIBLE
        
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = ANIM_DURATION_MS
            interpolator = DecelerateInterpolator()
            addUpdateListener { anim ->
                val value = anim.animatedValue as Float
                val masterWidth = (targetExpandedWidthPx + (expandedStartWidthPx - targetExpandedWidthPx) * value).toInt()
                val frameMasterParams = ocrBinding.masterBtn.layoutParams
                frameMasterParams.width = masterWidth
                ocrBinding.masterBtn.layoutParams = frameMasterParams

                // The label stays invisible for the first half and then fades in linearly; at
                // value 0.75 the alpha is (0.75 − 0.5) × 2 = 0.5.
                if (value > 0.5f) {
                    val textProgress = (value - 0.5f) * 2f
                    ocrBinding.masterBtnText.alpha = textProgress
                    ocrBinding.masterBtnArrow.alpha = textProgress
                } else {
                    ocrBinding.masterBtnText.alpha = 0f
                    ocrBinding.masterBtnArrow.alpha = 0f
                }

                if (hasStyleBtn) {
                    // This mirrors the master button: the style button shrinks from 112 dp to 34
                    // dp while its text fades out in the first half.
                    val styleWidth = (expandedStartWidthPx - (expandedStartWidthPx - targetExpandedWidthPx) * value).toInt()
                    val styleParams = ocrBinding.styleBtn.layoutParams
                    styleParams.width = styleWidth
                    ocrBinding.styleBtn.layoutParams = styleParams

                    if (value < 0.5f) {
                        val styleTextAlpha = 1f - (value * 2f)
                        ocrBinding.styleBtnText.alpha = styleTextAlpha
                        ocrBinding.styleBtnArrow.alpha = styleTextAlpha
                    } else {
                        ocrBinding.styleBtnText.alpha = 0f
                        ocrBinding.styleBtnArrow.alpha = 0f
                    }

                    // The style avatar grows from 22 dp to 26 dp (44 px to 52 px at density 2) as
                    // the button narrows.
                    val avatarSize = (lbRadiusPx + (lbAvatarTargetSizePx - lbRadiusPx) * value).toInt()
                    val avatarParams = ocrBinding.styleBtnAvatar.layoutParams
                    avatarParams.width = avatarSize
                    avatarParams.height = avatarSize
                    ocrBinding.styleBtnAvatar.layoutParams = avatarParams
                }
            }
            // Cleanup and the onComplete callback run in a separate end listener, which receives
            // the captured hasStyleBtn flag and the pixel sizes.
            addListener(
                ImOcrPageMasterExpandEndListener(
                    this@ImOcrPage,
                    hasStyleBtn,
                    expandedStartWidthPx,
                    lbRadiusPx,
                    onComplete
                )
            )
        }
        animator.start()
    }


    /**
     * 动画展开风格按钮
     */
    private fun animateExpandStyleBtn(onAnimationEnd: () -> Unit) {
        // 1. 先收起弹窗
        if (isMasterPopupShowing) hideMasterPopup()

        // The style button widens from 34 dp to 112 dp while its avatar shrinks from 26 dp to 22
        // dp. At density 3 and p = 0.25, the width is 102 + 234 × 0.25 = 160 px after truncation.
        val expandedWidth = dpToPx(112)
        val collapsedWidth = dpToPx(34)
        val iconSmallSize = dpToPx(22)
        val iconSize = dpToPx(26)

        // 2. 展开风格按钮
        ocrBinding.styleBtnCollapsed.visibility = View.GONE
        // Sets the starting frame: the style button is narrow with a large avatar and hidden text,
        // matching its collapsed look.
        ocrBinding.styleBtn.visibility = View.VISIBLE
        ocrBinding.styleBtn.layoutParams = ocrBinding.styleBtn.layoutParams.apply { width = collapsedWidth }
        ocrBinding.styleBtnAvatar.layoutParams = ocrBinding.styleBtnAvatar.layoutParams.apply { width = iconSize; height = iconSize }
        ocrBinding.styleBtnText.alpha = 0f
        ocrBinding.styleBtnArrow.alpha = 0f

        // 3. 检测并平滑收起主按钮
        // 注意：展开时主按钮的收缩动画和风格按钮的展开是合并在一个 ValueAnimator 中的。
        val masterExpanded = ocrBinding.masterBtn.visibility == View.VISIBLE

        val anim = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200
            interpolator = DecelerateInterpolator()
            addUpdateListener { a ->
                val p = a.animatedValue as Float

                // 展开风格按钮
                val styleW = (collapsedWidth + (expandedWidth - collapsedWidth) * p).toInt()
                ocrBinding.styleBtn.layoutParams = ocrBinding.styleBtn.layoutParams.apply { width = styleW }
                val iconS = (iconSize - (iconSize - iconSmallSize) * p).toInt()
                ocrBinding.styleBtnAvatar.layoutParams = ocrBinding.styleBtnAvatar.layoutParams.apply {
                    width = iconS; height = iconS
                }
                // 后半段（p > 0.5）淡入文字和箭头
                if (p > 0.5f) {
                    val a2 = (p - 0.5f) * 2f
                    ocrBinding.styleBtnText.alpha = a2
                    ocrBinding.styleBtnArrow.alpha = a2
                } else {
                    ocrBinding.styleBtnText.alpha = 0f
                    ocrBinding.styleBtnArrow.alpha = 0f
                }

                // 同步收起主按钮
                if (masterExpanded) {
                    // The master button shrinks over the same progress value, so the two widths
                    // always add up to 146 dp (34 + 112), rounding aside.
                    val masterW = ((expandedWidth) - (expandedWidth - collapsedWidth) * p).toInt()
                    ocrBinding.masterBtn.layoutParams = ocrBinding.masterBtn.layoutParams.apply { width = masterW }
                    // 前半段（p < 0.5）淡出文字和箭头
                    if (p < 0.5f) {
                        val a2 = 1f - p * 2f
                        ocrBinding.masterBtnText.alpha = a2
                        ocrBinding.masterBtnArrow.alpha = a2
                    } else {
                        ocrBinding.masterBtnText.alpha = 0f
                        ocrBinding.masterBtnArrow.alpha = 0f
                    }
                }
            }
        }

        anim.addListener(object : AnimatorListenerAdapter() {
            // The end handler fixes final alphas regardless of where the last frame stopped. The
            // hidden master button is reset to full width and full opacity, so its next reveal
            // starts from the expanded layout.
            override fun onAnimationEnd(a: Animator) {
                isMasterExpanded = false
                ocrBinding.styleBtnText.alpha = 1f
                ocrBinding.styleBtnArrow.alpha = 1f

                if (masterExpanded) {
                    ocrBinding.masterBtn.visibility = View.GONE
                    ocrBinding.masterBtnCollapsed.visibility = View.VISIBLE
                    ocrBinding.masterBtn.layoutParams = ocrBinding.masterBtn.layoutParams.apply { width = expandedWidth }
                    ocrBinding.masterBtnText.alpha = 1f
                    ocrBinding.masterBtnArrow.alpha = 1f
                }

                // The callback runs last, so a popup shown from it measures the button at its
                // final width.
                onAnimationEnd()
            }
        })

        anim.start()
    }
    
    /**
     * 动画收起主按钮
     */
    private fun animateCollapseMasterBtn() {
        // This collapses the master button from 112 dp to 34 dp with an accelerating curve, fading
        // its text out during the first half.
        val collapsedWidth = dpToPx(34)
        val expandedWidth = dpToPx(112)

        val anim = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200
            interpolator = AccelerateInterpolator()
            addUpdateListener { a ->
                val p = a.animatedValue as Float
                val masterW = (expandedWidth - ((expandedWidth - collapsedWidth) * p)).toInt()
                ocrBinding.masterBtn.layoutParams = ocrBinding.masterBtn.layoutParams.apply { width = masterW }

                if (p < 0.5f) {
                    val alpha = 1f - p * 2f
                    ocrBinding.masterBtnText.alpha = alpha
                    ocrBinding.masterBtnArrow.alpha = alpha
                } else {
                    ocrBinding.masterBtnText.alpha = 0f
                    ocrBinding.masterBtnArrow.alpha = 0f
                }
            }
        }

        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(a: Animator) {
                // On the end frame, the button is hidden and restored to full width and opacity
                // before the collapsed icon appears, ready for the next expansion.
                ocrBinding.masterBtn.visibility = View.GONE
                ocrBinding.masterBtn.layoutParams = ocrBinding.masterBtn.layoutParams.apply { width = expandedWidth }
                ocrBinding.masterBtnText.alpha = 1f
                ocrBinding.masterBtnArrow.alpha = 1f
                ocrBinding.masterBtnCollapsed.visibility = View.VISIBLE
            }
        })

        anim.start()
    }

    /**
     * 动画收起风格按钮
     */
    private fun animateCollapseStyleBtn() {
        // Per-frame work is routed through the top-level helper to updateCollapseStyleBtn, with
        // the avatar going from 22 dp to 26 dp as the button narrows.
        val collapsedWidth = dpToPx(34)
        val expandedWidth = dpToPx(112)
        val iconSmallSize = dpToPx(22)
        val iconSize = dpToPx(26)

        val anim = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200
            interpolator = AccelerateInterpolator()
            addUpdateListener { a ->
                animateCollapseStyleBtnUpdate(
                    expandedWidth,
                    collapsedWidth,
                    this@ImOcrPage,
                    iconSmallSize,
                    iconSize,
                    a
                )
            }
        }

        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(a: Animator) {
                // After hiding, the avatar is set back to 22 dp, the size used by the expanded
                // button.
                ocrBinding.styleBtn.visibility = View.GONE
                ocrBinding.styleBtn.layoutParams = ocrBinding.styleBtn.layoutParams.apply { width = expandedWidth }

                ocrBinding.styleBtnAvatar.layoutParams = ocrBinding.styleBtnAvatar.layoutParams.apply {
                    width = iconSmallSize; height = iconSmallSize
                }
                ocrBinding.styleBtnText.alpha = 1f
                ocrBinding.styleBtnArrow.alpha = 1f
                ocrBinding.styleBtnCollapsed.visibility = View.VISIBLE
            }
        })

        anim.start()
    }

    /**
     * 折叠风格按钮动画的逐帧更新：按进度调整按钮宽度和头像尺寸，并淡出文字和箭头
     */
    internal fun updateCollapseStyleBtn(
        startWidth: Int,
        endWidth: Int,
        startAvatarSize: Int,
        endAvatarSize: Int,
        animator: ValueAnimator
    ) {
        // This is internal so the file-level helper can drive it. At start 224 px, end 68 px and
        // progress 0.5, the width is 224 − 156 × 0.5 = 146 px, and the avatar goes from 44 px to
        // 52 px, so it is 48 px at the midpoint.
        val progress = animator.animatedValue as Float
        
        // 按钮宽度从起始值收缩到目标值
        val width = (startWidth - (startWidth - endWidth) * progress).toInt()
        val btnParams = ocrBinding.styleBtn.layoutParams
        btnParams.width = width
        ocrBinding.styleBtn.layoutParams = btnParams
        
        // 头像尺寸从起始值过渡到目标值
        val avatarSize = (startAvatarSize + (endAvatarSize - startAvatarSize) * progress).toInt()
        val avatarParams = ocrBinding.styleBtnAvatar.layoutParams
        avatarParams.width = avatarSize
        avatarParams.height = avatarSize
        ocrBinding.styleBtnAvatar.layoutParams = avatarParams
        
        // 前半段淡出文字和箭头，后半段保持完全透明
        if (progress < 0.5f) {
            // The text alpha goes from 1 at progress 0 to 0 at progress 0.5, then stays at 0.
            val alpha = 1.0f - progress * 2.0f
            ocrBinding.styleBtnText.alpha = alpha
            ocrBinding.styleBtnArrow.alpha = alpha
        } else {
            ocrBinding.styleBtnText.alpha = 0.0f
            ocrBinding.styleBtnArrow.alpha = 0.0f
        }
    }
    
    /**
     * 初始化风格弹出框
     */
    private fun initStylePopup() {
        // 初始化Adapter
        stylePopupAdapter = StylePopupAdapter()
        // This vertical list makes up the body of the style popup.
        ocrBinding.rvStylePopup.layoutManager = LinearLayoutManager(service.baseContext)
        ocrBinding.rvStylePopup.adapter = stylePopupAdapter
        
        // 设置更多风格按钮点击监听
        stylePopupAdapter?.onMoreStyleClickListener = {
            // 隐藏当前弹框
            hideStylePopup()
            // 跳转到StyleSettingsActivity
            val intent = Intent(service.baseContext, StyleSettingsActivity::class.java).apply {
                // Type 2 is the same extra that the horizontal list's more button sends. NEW_TASK
                // is required because the activity is started from a service context.
                putExtra("type", 2)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            service.baseContext.startActivity(intent)
        }
        
        // 设置弹框容器的毛玻璃color（根据主题）
        val popupOverlayColor = if (ThemeManager.getActiveTheme().isDark()) {
            // 深色主题：使用半透明的深紫色遮罩
            android.graphics.Color.parseColor("#CC1A0A2E")
        } else {
            // 浅色主题：使用紫色调
            android.graphics.Color.parseColor("#E8E0F0")
        }
        // Both popups share one overlay colour chosen by theme darkness. updateTheme repeats this
        // choice when the theme changes.
        ocrBinding.masterPopupContainer.setOverlayColor(popupOverlayColor)
        ocrBinding.stylePopupContainer.setOverlayColor(popupOverlayColor)
        
        // 设置风格选择监听
        stylePopupAdapter?.onItemClickListener = onItemClick@{ role ->
            val targetRoleId = role.role_id
            
            // 震动反馈
            val view = ocrBinding.root
            // The vibration comes before any checks, so even a rejected tap gives feedback.
            view.context.startVibrator()
            
            // 如果是当前正在使用的风格，直接关闭弹框
            if (targetRoleId == selectedRoleId) {
                // Reselecting the current role only closes the popup. This check comes before the
                // isOver test, so it works even while a request is running.
                hideStylePopup()
                return@onItemClick
            }
            
            // 检查动画是否进行中，如果进行中则Toast并返回
            if (!isOver) {
                toastWaitTip()
                return@onItemClick
            }
            
            // 检查目标风格是否有缓存
            val hasCache = ocrStyleCacheMap.containsKey(targetRoleId)
            
            // With a snapshot present, the switch happens at once: save the current role, point
            // selectedRoleId and the stored last role at the target, update the avatar and
            // restore.
            if (hasCache) {
                // 有缓存：直接切换，不弹窗
                Log.i(TAG, "🎯 目标风格有缓存（弹出框），直接切换不弹窗")
                
                // 保存当前风格的缓存
                saveCurrentStyleCache()
                
                // 直接切换到缓存的风格
                val oldRoleId = selectedRoleId
                selectedRoleId = targetRoleId
                SPHolder.lastOcrRoleId = selectedRoleId
                
                Log.i(TAG, "🔄 切换识图样式（弹出框）- 从 roleId=$oldRoleId 到 ${role.role_name}(roleId=$selectedRoleId)")
                
                // 更新Button头像
                updateStyleButtonAvatar(role)
                
                // 缓存中尚未扣费时，标记为首次切换
                val cache = ocrStyleCacheMap[targetRoleId]!!
                // The !! follows the containsKey check above. A role not yet charged re-arms point
                // spending; a role already charged leaves isFirstChange at whatever value the
                // previous role had.
                if (!cache.hasDeducted) {
                    isFirstChange = true
                }
                
                // 恢复相应的缓存状态
                restoreStyleCache(targetRoleId)
                
                // 关闭弹框
                hideStylePopup()
            } else {
                // 无缓存：显示对话框确认
                Log.i(TAG, "⚠️ 目标风格无缓存（弹出框），显示确认对话框")
                // Without a snapshot, the target is only remembered here; the confirmation dialog
                // decides between switching now and applying next time.
                pendingRoleId = targetRoleId
                pendingRoleName = role.role_name ?: ""
                
                // 关闭弹框
                hideStylePopup()
                
                // 显示确认对话框
                showStyleChangeDialog()
            }
        }
    }
    

    
    /**
     * 显示大师模式弹出框（定位在按钮上方）
     */
    internal fun showMasterPopup() {
        // The popup offers the opposite mode: its icon and label show the mode that tapping would
        // switch to, not the current one.
        val context = ocrBinding.root.context
        val theme = ThemeManager.getActiveTheme()
        
        // 更新弹出框中的图标和文字（跟随当前模式反转）
        if (isMaster) {
            // 当前是大师模式，显示普通模式选项
            val iconRes = R.drawable.ic_master_nomal_im
            ThemeResourceUtils.getDrawable(context, iconRes, theme.isDark())?.let { drawable ->
                ocrBinding.popupModeIcon.setImageDrawable(drawable)
            } ?: ocrBinding.popupModeIcon.setImageResource(iconRes)
            ocrBinding.popupModeText.text = "普通模式"
        } else {
            // 当前是普通模式，显示大师模式选项
            val iconRes = R.drawable.ic_master_selected_im
            ThemeResourceUtils.getDrawable(context, iconRes, theme.isDark())?.let { drawable ->
                ocrBinding.popupModeIcon.setImageDrawable(drawable)
            } ?: ocrBinding.popupModeIcon.setImageResource(iconRes)
            ocrBinding.popupModeText.text = "大师模式"
        }
        
        // 应用主题颜色到 popupModeItem
        ocrBinding.popupModeText.setTextColor(ThemeResourceUtils.getColor(context, R.color.im_popup_text, theme.isDark()))
        
        // 应用主题背景到 popupModeItem
        ThemeResourceUtils.getDrawable(context, R.drawable.bg_im_popup_item_1, theme.isDark())?.let { drawable ->
            ocrBinding.popupModeItem.background = drawable
        }
        
        // 更新按钮箭头为向上
        ocrBinding.masterBtnArrow.setImageResource(R.drawable.ic_arrow_up)
        
        // 等待布局完成后计算位置
        ocrBinding.masterBtn.post {
            // 计算按钮在整个视图中的位置
            val buttonLocation = IntArray(2)
            // This runs in a post so the button has been laid out, which matters right after the
            // expand animation changed its width.
            ocrBinding.masterBtn.getLocationInWindow(buttonLocation)
            
            // 计算父布局的位置（使用mainLayout作为参考）
            val parentLocation = IntArray(2)
            ocrBinding.mainLayout.getLocationInWindow(parentLocation)
            
            // 计算弹出框相对于父布局的位置
            // X: 按钮左边缘 - 4dp（向左移动4dp）
            // Y: 按钮顶部 - 4dp（向上移动4dp）
            val xOffset = buttonLocation[0] - parentLocation[0] - dpToPx(4)
            // Offsets are measured relative to mainLayout in window coordinates. With the button
            // at x = 300, mainLayout at x = 20 and density 2, marginStart is 300 − 20 − 8 = 272
            // px.
            val yOffset = buttonLocation[1] - parentLocation[1] - dpToPx(4)
            
            // 更新容器的位置和宽度
            val layoutParams = ocrBinding.masterPopupContainer.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            layoutParams.marginStart = xOffset
            layoutParams.topMargin = yOffset
            // 宽度比按钮多8dp（左右各4dp扩张）
            layoutParams.width = ocrBinding.masterBtn.width + dpToPx(8)
            ocrBinding.masterPopupContainer.layoutParams = layoutParams
            
            // 显示容器
            ocrBinding.masterPopupContainer.visibility = View.VISIBLE
            
            // The flag is set only inside the posted block, so it stays false until that block
            // runs.
            isMasterPopupShowing = true
            // 显示模糊背景
            ocrBinding.blurParent.visibility = View.VISIBLE
        }
    }
    
    /**
     * 隐藏大师模式弹出框
     */
    private fun hideMasterPopup() {
        // 立即隐藏弹框
        ocrBinding.masterPopupContainer.visibility = View.INVISIBLE
        
        // INVISIBLE is used rather than GONE, so the popup keeps its place in the layout.
        isMasterPopupShowing = false
        
        // 更新箭头为向下
        ocrBinding.masterBtnArrow.setImageResource(R.drawable.ic_arrow_down)
        
        // 仅当两个框都不显示时才隐藏模糊背景
        if (!isStylePopupShowing) {
            // The dim layer stays visible while the style popup is still open.
            ocrBinding.blurParent.visibility = View.GONE
        }
    }
    

    internal fun showStylePopup() {

        // 重新设置选中状态
        if (allRoles.isNotEmpty()) {
            // The popup list is refilled from allRoles on every opening so the current selection
            // is marked; an empty allRoles leaves the previous data.
            stylePopupAdapter?.setData(allRoles, selectedRoleId)
        }

        // 更新箭头为向上
        ocrBinding.styleBtnArrow.setImageResource(R.drawable.ic_arrow_up)

        // 计算弹窗位置，贴合按钮左边边缘
        ocrBinding.styleBtn.post {
            // Positions are read after layout for the same reason as in showMasterPopup.
            val styleBtnLocation = IntArray(2)
            ocrBinding.styleBtn.getLocationInWindow(styleBtnLocation)

            val mainLayoutLocation = IntArray(2)
            ocrBinding.mainLayout.getLocationInWindow(mainLayoutLocation)

            // 计算弹窗宽度：按钮宽度加点间距
            val popupWidth = ocrBinding.styleBtn.width + dpToPx(8) // 增加点间距

            // 计算弹窗位置：按钮的左边 + 按钮宽度 - 弹窗宽度
            val styleBtnLeft = styleBtnLocation[0] + ocrBinding.styleBtn.width + dpToPx(4) - popupWidth
            val mainLayoutLeft = mainLayoutLocation[0]

            // 计算相对于 mainLayout 的左边距
            val relativeLeft = styleBtnLeft - mainLayoutLeft

            // 计算弹窗位置：按钮底部上方
            val styleBtnTop = styleBtnLocation[1]
            val mainLayoutTop = mainLayoutLocation[1]
            // topMargin puts the popup's top 4 dp above the button's top, so the popup covers the
            // button rather than sitting below it.
            val relativeTop = styleBtnTop - mainLayoutTop - dpToPx(4) // 按钮上方4dp间距

            // 应用位置到弹窗
            val layoutParams =
                ocrBinding.stylePopupContainer.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            layoutParams.marginStart = relativeLeft
            layoutParams.topMargin = relativeTop
            layoutParams.width = popupWidth
            ocrBinding.stylePopupContainer.layoutParams = layoutParams

            // 显示弹窗
            ocrBinding.stylePopupContainer.visibility = View.VISIBLE
            isStylePopupShowing = true

            // 显示模糊背景
            ocrBinding.blurParent.visibility = View.VISIBLE



            // 计算显示6个item的最大高度
            val itemHeight = dpToPx(38) // 每个item的高度（包含padding）
            val maxItemsVisible = 6
            // The cap is six 38 dp rows: 76 × 6 = 456 px at density 2.
            val maxHeight = itemHeight * maxItemsVisible

            // 重新测量弹窗高度
            val layoutParams2 = ocrBinding.rvStylePopup.layoutParams
            layoutParams2.height =
                if ((stylePopupAdapter?.itemCount ?: 0) <= maxItemsVisible) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    maxHeight
                }
        }

    }

    /**
     * 隐藏风格弹窗
     */
    private fun hideStylePopup(

    ) {

        // 隐藏弹窗
        ocrBinding.stylePopupContainer.visibility = View.INVISIBLE
        // Same ordering rule as hideMasterPopup: blurParent stays while the master popup is still
        // marked as showing.
        isStylePopupShowing = false

        // 更新箭头为向下
        ocrBinding.styleBtnArrow.setImageResource(R.drawable.ic_arrow_down)

        // 隐藏模糊背景（如果主弹窗也没显示）
        if (!isMasterPopupShowing) {
            ocrBinding.blurParent.visibility = View.GONE
        }
    }

    /**
     * dp转px
     */
    private fun dpToPx(dp: Int): Int {
        val density = ocrBinding.root.context.resources.displayMetrics.density
        // Rounds half up. At density 2.625, 34 dp gives 89.25 + 0.5 = 89.75, which truncates to 89
        // px.
        return (dp * density + 0.5f).toInt()
    }

    /**
     * 恢复之前的风格选中
     */
    private fun restorePreviousStyleSelection() {
        // This is −1 when the adapter is null or holds no role with selectedRoleId, and in that
        // case the selection is left unchanged.
        val previousPosition = ocrStyleAdapter?.getData()?.indexOfFirst { it.role_id == selectedRoleId } ?: -1
        if (previousPosition >= 0) {
            ocrStyleAdapter?.setSelectedPosition(previousPosition)
            Log.i(TAG, "恢复之前的样式选中: role_id=$selectedRoleId, position=$previousPosition")
        }
    }

    /**
     * 保存当前识图风格的缓存
     */
    fun saveCurrentStyleCache() {
        // Skips saving when no role is selected, so a snapshot is never stored under role 0.
        if (selectedRoleId <= 0) return

        // 保存帮我回滚动位置
        val backLayoutManager = imHelpBackPage. binding.rvOcr.layoutManager as? LinearLayoutManager
        // Only the first visible index is kept, not its pixel offset, so a restore puts that item
        // flush with the top. An empty list yields −1, and a non-linear layout manager yields 0.
        val backScrollPosition = backLayoutManager?.findFirstVisibleItemPosition() ?: 0

        // 深拷贝帮我回列表
        val backItemsCopy = imHelpBackPage.ocrAdapter.items.map { it.copy().apply {
            isTestEnd = it.isTestEnd
            taskTime = it.taskTime
            isLoading = it.isLoading
            layoutType = it.layoutType
        }}

        // 获取思考内容
        val thinkContent = imHelpThinkPage.currentContent

        // hasDeducted records whether this role's first tab switch has already been handled, so a
        // later restore does not charge again.
        val cache = OcrStyleCache(
            backItems = backItemsCopy,
            backScrollPosition = backScrollPosition,
            thinkContent = thinkContent,
            currentSseResult = imHelpBackPage.currentSseResult,
            currentThickSseResult = imHelpBackPage.currentThickSseResult,
            hasDeducted = !isFirstChange,
            currentTabPosition = position
        )

        ocrStyleCacheMap[selectedRoleId] = cache

        Log.i(TAG, "💾 保存识图风格缓存 - roleId=$selectedRoleId, 回复数=${backItemsCopy.size}, 滚动位置=$backScrollPosition, 已扣分=${!isFirstChange}, Tab位置=$position")
    }

    /**
     * 恢复识图风格缓存
     *
     * @param roleId 角色ID
     * @return Boolean: true=恢复成功（无需重新识图），false=无缓存（需要重新识图）
     */
    fun restoreStyleCache(roleId: Int): Boolean {
        // Returns false without touching any view when the role has no snapshot. Callers here
        // check containsKey first, so they always reach the restore.
        val cache = ocrStyleCacheMap[roleId]

        if (cache == null) {
            // 没有缓存，需要重新识图
            Log.i(TAG, "🔍 未找到识图风格缓存 - roleId=$roleId，需要重新识图")
            return false
        }

        // The loading overlay and its switchers are stopped first so they don't cover the restored
        // list.
        hideLoading()

        // 🔥 暂时禁用动画，恢复到精确位置后再启用
        val originalItemAnimator = imHelpBackPage.binding.rvOcr.itemAnimator
        // Item animations are turned off while the list is replaced and scrolled, then put back
        // 100 ms after the scroll.
        imHelpBackPage.binding.rvOcr.itemAnimator = null

        // 恢复帮我回列表（深拷贝确保不被外部修改）
        val backItemsCopy = cache.backItems.map { it.copy().apply {
            isTestEnd = it.isTestEnd
            taskTime = it.taskTime
            isLoading = it.isLoading
            layoutType = it.layoutType
        }}
        // Copies the items again, so edits made to the restored list don't reach the stored
        // snapshot either.
        imHelpBackPage.ocrAdapter.submitList(backItemsCopy)

        // 恢复滚动位置（精确定位，无动画）
        imHelpBackPage.binding.rvOcr.post {
            // This runs in a post so the submitted items are laid out before scrolling; offset 0
            // puts the saved first item at the top edge.
            val layoutManager = imHelpBackPage.binding.rvOcr.layoutManager as? LinearLayoutManager

            //  精确定位到保存的位置
            layoutManager?.scrollToPositionWithOffset(cache.backScrollPosition, 0)

            //  恢复动画
            imHelpBackPage.binding.rvOcr.postDelayed({
                imHelpBackPage.binding.rvOcr.itemAnimator = originalItemAnimator
            }, 100)
        }

        // 恢复思考内容
        imHelpThinkPage.restoreContent(cache.thinkContent)

        // 恢复识图结果
        imHelpBackPage.currentSseResult = cache.currentSseResult
        // Both streamed strings come back so that later tab refreshes and requests see this role's
        // results.
        imHelpBackPage.currentThickSseResult = cache.currentThickSseResult

        // 显示列表和内容
        if (backItemsCopy.isNotEmpty()) {
            // The list is only ever made visible here; an empty snapshot leaves rvOcr as it was.
            imHelpBackPage.binding.rvOcr.visibility = View.VISIBLE
        }

        // 恢复Tab位置
        position = cache.currentTabPosition
        // position is set at once, so setThinkString sees the restored tab even before the posted
        // tab change runs.
        ocrBinding.helpTabs.post {
            ocrBinding.helpTabs.setCurrentTab(cache.currentTabPosition)
            Log.i(TAG, "📑 恢复标签页位置到: ${if (cache.currentTabPosition == 0) "帮我回" else "帮我想"}")
        }

        Log.i(TAG, "✅ 恢复识图风格缓存（无动画）- roleId=$roleId, 回复数=${cache.backItems.size}, 滚动位置=${cache.backScrollPosition}, Tab=${cache.currentTabPosition}")

        return true
    }

    /**
     * 清空所有识图风格缓存
     */
    fun clearAllStyleCache() {
        // Once the map is empty, every following role switch goes through the confirmation dialog.
        ocrStyleCacheMap.clear()
        Log.i(TAG, "🗑️ 清空所有识图风格缓存")
    }

    fun vibratorShort(milliseconds: Long = 100) {
        // Does nothing when the user has turned off vibration in SPHolder.
        if (!SPHolder.isVibrateEnable) {
            return
        }
        val vibrator = ocrBinding.root.context
            .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (vibrator.hasVibrator()) {
            // An amplitude of −1 is VibrationEffect.DEFAULT_AMPLITUDE; the default duration is 100
            // ms.
            val effect = VibrationEffect.createOneShot(milliseconds, -1)
            vibrator.vibrate(effect)
        }
    }


    // 切换大师模式并刷新相关界面
    fun changeMasterMode(isFirst: Boolean) {
        // Vibration (200 ms, default amplitude) happens only for user-initiated changes, not for
        // the setup call from onCreate.
        if (!isFirst) {
            val vibrator = ocrBinding.root.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(
                    VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE)
                )
            }
        }

        // The change is written back by reading SPHolder.user, setting isMaster and assigning it
        // again, so a null user is skipped and nothing is persisted.
        if (isMaster) {
            val user = SPHolder.user
            user?.isMaster = true
            if (user != null) SPHolder.user = user

            applyMasterButtonTheme(ThemeManager.getActiveTheme())

            if (!isFirst) {
                // Entering master mode by hand reports a task completion and opens the charge
                // dialog over a blurred layout; that dialog's confirm button performs the
                // re-request.
                TaskManager.completeTask(service.baseContext, "14", "大师境界", null, 5)
                ocrBinding.dialogMasterRecognition.visibility = View.VISIBLE
                ocrBinding.dialogBg.visibility = View.VISIBLE
                blurView(ocrBinding.mainLayout)
            }
        } else {
            val user = SPHolder.user
            user?.isMaster = false
            if (user != null) SPHolder.user = user
            applyMasterButtonTheme(ThemeManager.getActiveTheme())

            if (!isFirst) {
                // Leaving master mode shows popTopTip for 2 s. Its text is whatever the view
                // holds, which toastStyleSwitched resets to the exit message.
                ocrBinding.popTopTip.visibility = View.VISIBLE
                uiHandler.postDelayed(
                    { ocrBinding.popTopTip.visibility = View.GONE },
                    2000
                )
            }
        }

        // 更新风格按钮的背景
        val themeData = ThemeManager.getActiveTheme()
        // The style button's background is refreshed on every mode change, whichever way the mode
        // went.
        updateStyleButtonBackground(themeData)
    }

    fun toastPointTip() {
        ocrBinding.popPointsTip.visibility = View.VISIBLE
        // The points tip stays up for 4 s, twice as long as the other tips.
        uiHandler.postDelayed({ ocrBinding.popPointsTip.visibility = View.GONE }, 4000) // 4秒后消失
    }

    /**
     * 显示风格切换提示
     */
    private fun toastStyleSwitched() {
        // popTopTip is shared with the exit-master tip, so its text is swapped for 2 s and then
        // set back to the exit message.
        ocrBinding.popTopTip.text = "已切换风格人设，下次生效"
        ocrBinding.popTopTip.visibility = View.VISIBLE
        uiHandler.postDelayed({
            ocrBinding.popTopTip.apply {
                visibility = View.GONE
                text = "已退出“大师模式”，下次识图时生效" // 恢复默认文本
            }
        }, 2000) // 2秒后消失
    }

    fun setThinkString(thinkString:String){
        // Text arriving while the reply tab is active is dropped here; the thinking view refreshes
        // on its own when that tab is selected.
        if(position == 1){
            imHelpThinkPage.refresh(thinkString)
        }
    }

    /**
     * 追加思考内容（流式返回）
     */
    fun appendThinkString(sequence: Long, thinkString: String) {
        // Streamed chunks go straight to the thinking page with their sequence number, whichever
        // tab is active.
        imHelpThinkPage.appendContent(sequence, thinkString)
    }

    /**
     * 初始化思考卡片（开始流式返回时调用）
     */
    fun initThinkContent() {
        // Resets the thinking card; the close and confirm handlers call the same method on the
        // sub-page directly.
        imHelpThinkPage.initThinkContent()
    }

    /**
     * 强制更新思考内容（流式结束时调用）
     */
    fun forceUpdateThinkContent() {
        // Called when streaming ends, so the thinking view shows the final content.
        imHelpThinkPage.forceUpdateContent()
    }

    /**
     * 初始化样式横向列表
     */
    private fun initStyleRecyclerView() {
        // The horizontal list is created before loadOcrRoles posts its data; otherwise the
        // null-safe calls there would skip the update.
        ocrStyleAdapter = OcrStyleAdapter()

        // 设置横向布局管理器
        val layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
            service.baseContext,
            androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL,
            false
        )
        ocrBinding.rvStyle.layoutManager = layoutManager
        ocrBinding.rvStyle.adapter = ocrStyleAdapter

        // 设置样式点击监听器 - 只负责滚动居中，由 OnStyleSelectedListener 处理选择
        ocrStyleAdapter?.onStyleClickListener = { position ->
            // 无论是否处于锁定状态，都允许滚动居中
            val targetView = ocrBinding.rvStyle
            smoothScrollToCenter(targetView, position)
        }

        // 设置更多风格按钮点击监听器
        ocrStyleAdapter?.onMoreStyleClickListener = {
            val intent = Intent(service.baseContext, StyleSettingsActivity::class.java)
            intent.putExtra("type", 2)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            service.baseContext.startActivity(intent)
            Log.i("ImOcrPage", "点击更多风格 - 跳转到 StyleSettingsActivity (type=2)")
        }

        // 设置样式选择监听器
        ocrStyleAdapter?.onStyleSelectedListener = object : OcrStyleAdapter.OnStyleSelectedListener {
            // Returns false only when isOver blocks the tap. Every other path returns true,
            // including the uncached case, where the selection is not committed until the dialog
            // answers.
            override fun onStyleSelected(role: Role, position: Int): Boolean {
                // 任务未完成，点击无效并提示
                if (!isOver) {
                    // Unlike the popup handler, the in-progress check comes before the same-role
                    // check here.
                    toastWaitTip()
                    return false
                }

                // role_id is compared with selectedRoleId, which is still the old role until a
                // switch is committed below.
                val clickedRoleId = role.role_id

                // 如果点击的是当前已选中的样式，不重新识图
                if (clickedRoleId == selectedRoleId) {
                    Log.i("ImOcrPage", "点击当前已选中的样式，不重新识图")
                    return true // 已选中
                }

                // 【步骤1】检查目标聊天风格是否有缓存
                if (ocrStyleCacheMap.containsKey(clickedRoleId)) {
                    Log.i("ImOcrPage", "🎯 目标风格有缓存，直接切换不弹窗")

                    // 【步骤2】保存当前风格状态到缓存
                    saveCurrentStyleCache()

                    // 【步骤3】更新当前选中风格 - 注意：此处仅在有缓存时更新selectedRoleId
                    val oldRoleId = selectedRoleId
                    // selectedRoleId and the stored last role change only on this cached path; the
                    // uncached path leaves both for the dialog buttons.
                    selectedRoleId = clickedRoleId
                    SPHolder.lastOcrRoleId = clickedRoleId


                    Log.i("ImOcrPage", "🔄 切换识图样式 - 从 roleId=$oldRoleId 到 ${role.role_name}(roleId=$clickedRoleId)")
                    // 【步骤4】更新顶部按钮头像
                    // 从adapter 列表中查找role对象
                    val currentRoles = ocrStyleAdapter?.getData() ?: emptyList()
                    val roleFromList = currentRoles.find { it.role_id == clickedRoleId }
                    if (roleFromList != null) {
                        updateStyleButtonAvatar(roleFromList)
                    }

                    // 【步骤5】恢复目标风格的缓存数据
                    val targetStyleCache = ocrStyleCacheMap[clickedRoleId]!!
                    // The same charging rule as the popup path: a role not yet charged re-arms
                    // isFirstChange, and a role already charged leaves it unchanged.
                    if (targetStyleCache.hasDeducted) {
                        Log.i("ImOcrPage", "♻️ 恢复缓存（该风格已扣过分，不重置扣分标识）")
                        // 不修改isFirstChange，保持已扣过分的状态
                    } else {
                        isFirstChange = true
                        Log.i("ImOcrPage", "♻️ 恢复缓存（该风格未扣分，重置扣分标识 isFirstChange = true）")
                    }

                    // 【步骤6】恢复目标风格状态
                    restoreStyleCache(clickedRoleId)

                    return true // 恢复缓存成功
                } else {
                    Log.i("ImOcrPage", "⚠️ 目标风格无缓存，显示确认对话框")
                    // 无缓存，保存目标风格信息，显示确认对话框
                    pendingRoleId = clickedRoleId
                    // A null role name is stored as an empty string; it is used only for logging
                    // when the dialog is confirmed.
                    pendingRoleName = role.role_name ?: ""
                    // The dialog buttons read pendingRoleId later, so it must be set before the
                    // dialog can be answered.
                    showStyleChangeDialog()

                    return true // 对话框已显示，等待用户确认
                }
            }
        }
    }

    /**
     * 加载识图风格的角色数据（只显示收藏的风格）
     */
    fun loadOcrRoles(){
        // 在后台线程加载数据
        CoroutineScope(Dispatchers.IO).launch {
            // Each call starts a new IO coroutine on its own scope. Any exception during loading
            // or sorting is logged and the UI is left untouched.
            try {
                val roles = repo.getRoles("2")
                // A null result logs an error and returns without clearing the current list or
                // selection.
                if (roles == null) {
                    Log.e("ImOcrPage", "加载角色数据失败")
                    return@launch
                }

                // 对用户收藏的风格进行排序
                val sortedRoles = roles.user_roles.sortedWith(ImOcrPageRoleIndexComparator<Role>())

                // 只显示用户已收藏的风格（active = true）
                val activeRoles = sortedRoles.filter { it.active }

                // 更新到主线程
                uiHandler.post {
                    // allRoles and the adapter are updated only on the main thread; showStylePopup
                    // reads allRoles later.
                    allRoles = activeRoles

                    // 读取上一次选择的OCR风格ID
                    val lastOcrRoleId = SPHolder.lastOcrRoleId

                    // 更新到Adapter
                    ocrStyleAdapter?.setData(activeRoles, false)
                    // 默认显示收藏的第一个风格

                    if (activeRoles.isNotEmpty()) {
                        // 尝试选中上一次的风格，如果不存在则选中第一个
                        val lastRole = activeRoles.find { it.role_id == lastOcrRoleId }
                        // Falls back to the first active role when the saved id is missing. For
                        // example, a saved id of 7 with active roles [3, 5] selects role 3 at
                        // index 0.
                        val targetRole = lastRole ?: activeRoles[0]
                        val targetIndex = activeRoles.indexOf(targetRole)

                        selectedRoleId = targetRole.role_id
                        ocrStyleAdapter?.setSelectedPosition(targetIndex)

                        // 滚动到选中的风格（居中）
                        ocrBinding.rvStyle.post {
                            // Posted so rvStyle has its width before the centring offset is
                            // computed.
                            scrollToCenterPosition(ocrBinding.rvStyle, targetIndex)
                        }

                        if (lastRole != null) {
                            Log.i("ImOcrPage", "✅ 恢复上次选择的风格: ${targetRole.role_name}, role_id=$selectedRoleId")
                        } else {
                            Log.i("ImOcrPage", "✅ 默认选中用户收藏的第一个风格: ${targetRole.role_name}, role_id=$selectedRoleId")
                        }
                        updateStyleButtonAvatar(targetRole)
                    } else {
                        // With no active roles, the selection becomes 0 and the avatar keeps its
                        // previous image.
                        selectedRoleId = 0
                        Log.i("ImOcrPage", "⚠️ 没有可用的风格")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("ImOcrPage", "加载角色数据异常: ${e.message}")
            }
        }
    }

    /**
     * 更新风格按钮的头像
     * @param role 角色信息对象
     */
    private fun updateStyleButtonAvatar(role: Role) {
        // 更新展开状态的头像
        Glide.with(ocrBinding.styleBtnAvatar.context)
            .load(role.role_image)
            .placeholder(R.drawable.ic_ocr_style_btn)
            .error(R.drawable.ic_ocr_style_btn)
            .circleCrop()
            .into(ocrBinding.styleBtnAvatar)
        // Both the expanded avatar and the collapsed icon load the same image with a circle crop,
        // falling back to the default style icon while loading and on error. A null name shows the
        // default label.
        ocrBinding.styleBtnText.text = role.role_name ?: "默认风格"

        // 更新折叠状态的头像
        Glide.with(ocrBinding.styleBtnCollapsed.context)
            .load(role.role_image)
            .placeholder(R.drawable.ic_ocr_style_btn)
            .error(R.drawable.ic_ocr_style_btn)
            .circleCrop()
            .into(ocrBinding.styleBtnCollapsed)

        Log.i("ImOcrPage", "✅ 更新风格按钮头像: ${role.role_name}, image_url: ${role.role_image}")
    }

    /**
     * 获取当前选中的角色ID
     */
    fun getSelectedRoleId(): Int? {
        // Declared nullable but always returns a value; 0 means no role is selected.
        return selectedRoleId
    }

    /**
     * 跳转到商品页面
     * @param context 上下文，用于启动 Activity
     */
    private fun goToProductPage(context: Context) {
        // NEW_TASK is needed when starting an activity from a service context; NO_ANIMATION
        // suppresses the transition.
        val intent = Intent(context, ProductActivity::class.java).apply {
            // 从 Service 启动 Activity 需要添加 FLAG_ACTIVITY_NEW_TASK 标志
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // 不使用切换动画
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
        context.applicationContext.startActivity(intent)
    }

    /**
     * 启动截屏授权 Activity
     * @param context 上下文，用于启动 Activity
     */
    private fun startScreenCapture(context: Context) {
        // Built the same way as goToProductPage, but opens the screen-capture permission activity.
        val intent = Intent(context, ScreenCaptureActivity::class.java).apply {
            // 从 Service 启动 Activity 需要添加 FLAG_ACTIVITY_NEW_TASK 标志
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // 不使用切换动画
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
        context.applicationContext.startActivity(intent)
    }

    fun setThinkPosition() {
        // Delegates to the thinking page's own scroll restore.
        imHelpThinkPage.setScrollPosition()
    }


    private fun initTabs() {
        // Both tab headers take the current theme when created; updateTheme restyles them later.
        backTabLayout = TabAIBackLayout(ocrBinding.root.context).apply {
            updateTheme(ThemeManager.activeTheme)
        }
        thinkBackTabLayout = TabAIThinkBackLayout(ocrBinding.root.context).apply {
            updateTheme(ThemeManager.activeTheme)
        }
        ocrBinding.helpTabs.setTabs(mutableListOf<View>(backTabLayout, thinkBackTabLayout))

        ocrBinding.helpTabs.mOnTabChangeListener = object : OnTabChangeListener {
            override fun onTabSelect(selectedPosition: Int) {
                Log.i("tabs", "onTabSelect position: ${selectedPosition}, current position: $position")

                // 点击任意标签时触发震动
                startVibrator(service)

                // Leaving the thinking tab saves its scroll position. position still holds the old
                // tab at this point, because it is updated further down.
                if (position == 1 && selectedPosition != 1) {
                    Log.i("tabs", "保存帮我想的滚动位置")
                    imHelpThinkPage.saveScrollPosition()
                }

                // 首次切换时，非会员需消耗次数，次数用尽则弹出提示
                if (isFirstChange && !isMaster) {
                    // Only the first switch after a reset, for non-master and non-VIP users,
                    // reaches the charge. With 0 remaining uses it opens the points dialog;
                    // otherwise it updates the usage display, spends a point on an IO coroutine
                    // and shows the spent-point tip.
                    if (!SPHolder.user!!.isVip) {
                        if (SPHolder.user!!.remainingUsage == 0 && !SPHolder.user?.isVip!!) {
                            ocrBinding.dialogPointTip.visibility = View.VISIBLE
                            ocrBinding.dialogBg.visibility = View.VISIBLE
                            // 模糊 main_layout 容器作为背景
                            blurView(ocrBinding.mainLayout)
                            hideLoading()
                        } else {
                            service.imMainPage.updateUserTime(isChange = true)
                            CoroutineScope(Dispatchers.IO).launch(
                                block = ImOcrPageSpendTabSwitchPoint(this@ImOcrPage, selectedPosition)
                            )
                            toastSpentPoint()
                        }
                    }
                    // Cleared even when the dialog was shown or the user is VIP, so no further
                    // switch is charged until the next reset.
                    isFirstChange = false
                }

                if (selectedPosition == 1) {
                    Log.i("tabs", "切换到帮我想页面, isFirstLoad: ${imHelpThinkPage.isFirstLoad}, hasContent: ${imHelpThinkPage.currentContent.isNotEmpty()}")
                    position = 1
                    thinkBackTabLayout.setSelectStatus(true)
                    backTabLayout.setSelectStatus(false)

                    // On the first visit, the thinking page is fed the streamed result that the
                    // reply page stored; later visits refresh from its own content.
                    if (imHelpThinkPage.isFirstLoad) {
                        // 第一次加载，使用帮我回的结果刷新
                        imHelpThinkPage.refresh(imHelpBackPage.currentThickSseResult)
                    } else {
                        // 不是第一次加载，使用默认参数刷新
                        imHelpThinkPage.refresh()
                    }
                } else {
                    Log.i("tabs", "切换到帮我回页面")
                    position = 0
                    backTabLayout.setSelectStatus(true)
                    thinkBackTabLayout.setSelectStatus(false)
                    // 切换到帮我回时，刷新页面
                    imHelpBackPage.refresh()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                Log.i("tabs", "onPageScrollStateChanged position: ${state}")
            }

            override fun onTabScroll(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        }
        // The tab titles are for the reply and thinking pages, in that order, matching the views
        // added below.
        val tabs = arrayOf("帮我回", "帮我想")
        val list = mutableListOf<View>()
        list.add(imHelpBackPage.getRootView())
        list.add(imHelpThinkPage.getRootView())
        mAdapter = TabsAdapter(list)
        ocrBinding.vp.adapter = mAdapter
        // A limit of 2 keeps both pre-built pages attached, so neither is destroyed when switching
        // tabs.
        ocrBinding.vp.offscreenPageLimit = 2
        ocrBinding.helpTabs.setViewPager(ocrBinding.vp, tabs)
        // Both headers start with the reply tab selected, matching position 0.
        backTabLayout.setSelectStatus(true)
        thinkBackTabLayout.setSelectStatus(false)
    }

    fun showLoading() {
        Log.i("ImOcrPage", "showLoading")
        ocrBinding.loadingRoot.visibility = View.VISIBLE
        ocrBinding.emptyMain.visibility = View.GONE
        // The six stage texts are shown in order, one every 5 s, only once. The first switcher
        // starts with whatever configuration initPage gave it.
        val data = listOf(
            "正在解析截图…",
            "正在分析语境…",
            "正在运用专业知识…",
            "制定回复策略…",
            "生成具体回复措辞…",
            "最后审视整理…")
        secondSwitcherUtil?.setCustomTextList(data)
        secondSwitcherUtil?.isRandomMode = false
        secondSwitcherUtil?.switchInterval = 5 * 1000L
        secondSwitcherUtil?.setPlayOnce(true)
        secondSwitcherUtil?.startTextSwitcher()
        switcherUtil?.startTextSwitcher()
    }

    fun hideLoading() {
        Log.i("ImOcrPage", "hideLoading")
        // Hiding the overlay also releases both switchers, stopping their timers.
        ocrBinding.loadingRoot.visibility = View.GONE
        // 释放所有 TextSwitcher 资源，停止所有定时任务
        switcherUtil?.releaseTextSwitcher()
        secondSwitcherUtil?.releaseTextSwitcher()
    }

    fun showPage() {
        // Showing the panel also closes any popup left open from an earlier session.
        binding.ocrMain.visibility = View.VISIBLE
        // 隐藏师傅选择弹窗
        hideMasterPopup()
        // 隐藏风格选择弹窗
        hideStylePopup()
        ReportManager.onPageStart("image_analysis_result_page")
    }

    fun showError(e: String) {
        Log.i("Keyboard", "requestAiSuggest error :$e")
        // 隐藏师傅选择弹窗
        hideMasterPopup()
        // 隐藏风格选择弹窗
        hideStylePopup()
        // The error view replaces the list: loading stops, any further loading of results stops,
        // and the reply list is emptied.
        ocrBinding.emptyMain.visibility = View.VISIBLE
        hideLoading()

        ocrBinding.popSpendPoints.visibility = View.GONE
        // 停止加载状态并清空列表数据
        imHelpBackPage.stopLoadingMore()
        imHelpBackPage.clearListView()

        // 释放所有 TextSwitcher 的定时任务
        switcherUtil?.releaseTextSwitcher()
        secondSwitcherUtil?.releaseTextSwitcher()
    }


    fun initPage() {
        // Hides the panel and the horizontal style list. If the list was visible, the style
        // button's background is refreshed as well.
        binding.ocrMain.visibility = View.GONE
        ocrBinding.apply {
            if (rvStyle.isVisible) {
                rvStyle.visibility = View.GONE
                updateStyleButtonBackground(ThemeManager.activeTheme)
            }
        }
        imHelpBackPage.clearListView()
        // Each switcher is created once, on main-looper handlers; later calls reuse it, and the
        // second one uses 14 sp text in the secondary tip colour.
        if(switcherUtil == null){
            switcherUtil =  TextSwitcherUtil()
            switcherUtil!!.initView(ocrBinding.switcher, Handler(Looper.getMainLooper()))
        }
        if(secondSwitcherUtil == null){
            secondSwitcherUtil =  TextSwitcherUtil()
            secondSwitcherUtil!!.initView(ocrBinding.secondSwitcher, Handler(Looper.getMainLooper()),
                textSizeSp = 14f,
                textColorRes = R.color.im_second_loading_tip)
        }
    }

    fun onDestroy() {
        // Unregisters the handler registered in onCreate and drops every pending tip or role post.
        msg.unregister()
        uiHandler.removeCallbacksAndMessages(null)
    }



    fun startCaptureBtn(){
        // Only guide status 1 starts the demonstration flow; any other status does nothing.
        if(ImService.guideStatus == 1){
            mockAiSuggest()
        }
    }

    private fun toastSpentPoint(){
        // Same 2 s tip pattern as the other toasts, using isVisible.
        ocrBinding.popSpendPoints.text = "消耗1积分"
        ocrBinding.popSpendPoints.isVisible = true
        uiHandler.postDelayed({
            ocrBinding.popSpendPoints.isVisible = false
        }, 2000)
    }

    //演示消息 测试代码
    fun mockAiSuggest(){
        // Opens the panel with the loading state, then after 1.5 s builds six sample suggestions,
        // clears the list and hides loading.
        showPage()
        showLoading()
        Handler(Looper.getMainLooper()).postDelayed({

            val suggestionList = mutableListOf<AISuggestionData>()
            // 构造6组文案对象
            val suggest1 = AISuggestionData(
                style_id = "1",
                style_name = "无敌真诚",
                content = "行，那我也辞了。咱俩组团去天桥要饭，你负责拿碗，我负责喊口号"
            )

            val suggest2 = AISuggestionData(
                style_id = "2",
                style_name = "诙谐幽默",
                content = "准了。往那边挪挪，给我腾个地儿"
            )

            val suggest3 = AISuggestionData(
                style_id = "3",
                style_name = "暧昧拉扯",
                content = "看来是想让我养你啊，但我这只招“吃得少干得多”的家属"
            )

            val suggest4 = AISuggestionData(
                style_id = "4",
                style_name = "贴心暖男",
                content = "躺平这姿势也有讲究，下次见面你演示一下，我检查标准不标准"
            )

            val suggest5 = AISuggestionData(
                style_id = "5",
                style_name = "贴心暖男",
                content = "现在的资本家确实狠。不过想当我的咸鱼，还得看你翻身翻得好不好看"
            )

            val suggest6 = AISuggestionData(
                style_id = "6",
                style_name = "贴心暖男",
                content = "别做梦了，赶紧干完。周末带你去个能真正“躺平”放松的地方"
            )

            suggestionList.add(suggest1)
            suggestionList.add(suggest2)
            suggestionList.add(suggest3)
            suggestionList.add(suggest4)
            suggestionList.add(suggest5)
            suggestionList.add(suggest6)

            imHelpBackPage.clearListView()
            hideLoading()
            // The guide status is checked again after the delay, so leaving the guide during the
            // wait stops the suggestions being fed in.
            if(ImService.guideStatus == 1){
                val uiHandler = Handler(Looper.getMainLooper())
                val i = AtomicReference<Int?>(0)
                // The feeder gets the six suggestions, this page and a fresh main-looper handler,
                // and is posted once to start.
                val runnable = ImOcrPageMockSuggestionFeeder(i, suggestionList, this@ImOcrPage, uiHandler)
                uiHandler.post(runnable)
            }
        }, 1500)
    }

    fun releasePage() {
        // Stops both switchers and lets each sub-page release its own resources.
        switcherUtil?.releaseTextSwitcher()
        secondSwitcherUtil?.releaseTextSwitcher()
        imHelpThinkPage.release()
        imHelpBackPage.release()
    }

    private fun applyMasterButtonTheme(theme: Theme) {
        // Returns early if called before onCreate; updateTheme and changeMasterMode both reach
        // this method.
        if (!::ocrBinding.isInitialized) return
        val oView = ocrBinding
        val context = oView.root.context
        val masterIconRes = if (isMaster) {
            R.drawable.ic_master_selected
        } else {
            R.drawable.ic_master_nomal
        }
        // The expanded and collapsed master buttons always share the same icon; when the themed
        // drawable is null, the plain resource is used instead.
        ThemeResourceUtils.getDrawable(context, masterIconRes, theme.isDark)?.let {
            oView.masterBtnIcon.setImageDrawable(it)
        } ?: oView.masterBtnIcon.setImageResource(masterIconRes)

        val masterIconResCollapsed = if (isMaster) {
            R.drawable.ic_master_selected
        } else {
            R.drawable.ic_master_nomal
        }
        ThemeResourceUtils.getDrawable(context, masterIconResCollapsed, theme.isDark)?.let {
            oView.masterBtnCollapsed.setImageDrawable(it)
        } ?: oView.masterBtnCollapsed.setImageResource(masterIconResCollapsed)

        // The label names the current mode; the text colour uses the selected colour in both
        // modes.
        oView.masterBtnText.text = if (isMaster) "大师模式" else "普通模式"
        oView.masterBtnText.setTextColor(
            ThemeResourceUtils.getColor(context, R.color.im_master_btn_text_selected, theme.isDark)
        )
        ThemeResourceUtils.getDrawable(context, R.drawable.bg_im_master_selected, theme.isDark)?.let {
            oView.masterBtn.background = it
        }
    }

    /** 切换主题(动态切换background) */
    private fun updateStyleButtonBackground(theme: Theme) {
        // The style button uses the same background resource as the master button. A null themed
        // drawable leaves the current background.
        if (!::ocrBinding.isInitialized) return
        val oView = ocrBinding

        val bgDrawable = ThemeResourceUtils.getDrawable(
            oView.root.context,
            R.drawable.bg_im_master_selected,
            theme.isDark
        )
        bgDrawable?.let {
            oView.styleBtn.background = it
        }
    }

    fun refresh() {
    }

    /**
     * The whole restyle runs inside one try block, so an exception logs a warning and leaves the
     * rest of the views in the old theme.
     */
    fun updateTheme(theme: Theme) {
        try {
            // 更新OCR主布局
            if (::ocrBinding.isInitialized) {
                val binding = ocrBinding
                val context = binding.root.context

                // 更新根布局和主布局背景
                binding.root.setBackgroundColor(theme.barColor)
                binding.mainLayout.setBackgroundColor(theme.barColor)
                binding.emptyMain.setBackgroundColor(theme.barColor)
                binding.loadingRoot.setBackgroundColor(theme.barColor)
                binding.rvStyle.setBackgroundColor(theme.barColor)
                // OCR标签页背景
                ThemeResourceUtils.getDrawable(context, R.drawable.bg_keyboard_tabs, theme.isDark)?.let { drawable ->
                    binding.helpTabs.background = drawable
                }

                // 更新文字切换动画
                switcherUtil?.applyTheme(theme)
                secondSwitcherUtil?.applyTheme(theme)

                // 更新标签页控件样式
                binding.helpTabs.apply {
                    val selectedTextColor = ThemeResourceUtils.getColor(context, R.color.keyboard_tab_item_text, theme.isDark)
                    val normalTextColor = ThemeResourceUtils.getColor(context, R.color.keyboard_tab_item_text_normal, theme.isDark)
                    val customTabBgColor = ThemeResourceUtils.getColor(context, R.color.keyboard_tab_item, theme.isDark)
                    // The two zeros are passed through to the tab widget's applyThemeColors as
                    // given.
                    applyThemeColors(selectedTextColor, normalTextColor, customTabBgColor, 0, 0)
                }

                // 更新关闭按钮和dialog关闭按钮图标
                ThemeResourceUtils.getDrawable(context, R.drawable.ic_im_close, theme.isDark)?.let { drawable ->
                    binding.closeOcr.setImageDrawable(drawable)
                    // One drawable instance is shared by the close button and the dialog close
                    // button.
                    binding.dialogCloseBtn.setImageDrawable(drawable)
                }
                // 发送按钮背景、文字颜色及提示文字颜色
                ThemeResourceUtils.getDrawable(context, R.drawable.bg_keyboard_btn_normal, theme.isDark)?.let { drawable ->
                    binding.btnSend.background = drawable
                }
                binding.btnSend.setTextColor(ThemeResourceUtils.getColor(context, R.color.white, theme.isDark))
                // Below, each tip and each dialog gets its own mutated copy of a single drawable
                // through its constantState, so changing one view's background state does not
                // affect the others. A null constantState leaves that view's background unchanged.
                binding.tvTip.setTextColor(ThemeResourceUtils.getColor(context, R.color.im_target_item_tab, theme.isDark))

                // 更新积分提示dialog背景
                ThemeResourceUtils.getDrawable(context, R.drawable.bg_im_pop_default, theme.isDark)?.let { drawable ->
                    listOf(binding.popTopTip, binding.popPointsTip, binding.popSpendPoints, binding.popWaitTip).forEach { view ->
                        drawable.constantState?.newDrawable()?.mutate()?.let { view.background = it }
                    }
                }

                // 更新弹窗背景
                ThemeResourceUtils.getDrawable(context, R.drawable.bg_master_recognition_dialog, theme.isDark)?.let { drawable ->
                    listOf(binding.dialogPointTip, binding.dialogMasterRecognition, binding.dialogMasterTip, binding.dialogProMasterTip, binding.dialogStyleChange).forEach { view ->
                        drawable.constantState?.newDrawable()?.mutate()?.let { view.background = it }
                    }
                }

                //更新思考页面
                    ThemeResourceUtils.getDrawable(context,R.drawable.bg_reply_think_loading, theme.isDark)?.let { drawable ->
                    val  linearLayout = binding.root.findViewById<View>(R.id.linearLayout)
                            // The thinking area is found by id from the root; if it is absent, the
                            // drawable is skipped.
                            linearLayout?.let { view ->
                 view.background = drawable
                                    }
                         }

                // 更新气泡弹窗遮罩
                val overlayColor = if (theme.isDark) Color.parseColor("#CC1A0A2E") else Color.parseColor("#E8E0F0")
                // Same darkness-based overlay choice as initStylePopup, applied to both popups.
                binding.masterPopupContainer.setOverlayColor(overlayColor)
                binding.stylePopupContainer.setOverlayColor(overlayColor)

                // 更新样式气泡弹窗适配器
                stylePopupAdapter?.applyTheme(theme)

                // 更新改写类型切换文字
                binding.popupModeText.setTextColor(
                    ThemeResourceUtils.getColor(context, R.color.im_popup_text, theme.isDark)
                )

                // 更新样式按钮背景
                updateStyleButtonBackground(theme)
                // 更新Master按钮样式
                applyMasterButtonTheme(theme)

                // 更新 OCR 样式适配器
                ocrStyleAdapter?.applyTheme(theme)

                // 更新返回内容标签页
                if (::backTabLayout.isInitialized) {
                    // Checked because a theme change can arrive before initTabs has built the
                    // headers.
                    backTabLayout.updateTheme(theme)
                }
                if (::thinkBackTabLayout.isInitialized) {
                    thinkBackTabLayout.updateTheme(theme)
                }
                // Both sub-pages restyle themselves after the headers.
                imHelpBackPage.updateTheme(theme)

                // 更新思考页面
                imHelpThinkPage.updateTheme(theme)
                Log.d("themechange", "ImOcrPage.updateTheme 完成")
            }
        } catch (e: Exception) {
            Log.w("themechange", "ImOcrPage.updateTheme 失败: ${e.message}")
        }
    }

    /**
     * Snapshot of one role's panel: reply items, first visible index, thinking text, both streamed
     * results, whether the point was spent, and the tab index (0 reply, 1 thinking).
     */
    private data class OcrStyleCache(
        val backItems: List<AISuggestionData>,
        val backScrollPosition: Int,

        val thinkContent: String,
        val currentSseResult: String,
        val currentThickSseResult: String,
        val hasDeducted: Boolean,
        val currentTabPosition: Int // 记录切换时的标签页位置
    )

    /**
     * Serves the two pre-built page views by index instead of creating views.
     */
    class TabsAdapter(private val views: List<View>) : androidx.viewpager.widget.PagerAdapter(), AutoHeightPager {
        override fun getCount(): Int = views.size

        /**
         * View does not override equals, so this is an identity check between the page view and
         * the object returned by instantiateItem.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Adds the existing view to the pager; destroyItem removes it again, so each view has
            // at most one parent.
            container.addView(views[position])
            return views[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun getView(position: Int): View = views[position]
    }

}

/**
 * 折叠风格按钮动画的逐帧更新
 */
private fun animateCollapseStyleBtnUpdate(
    startWidth: Int,
    endWidth: Int,
    page: ImOcrPage,
    startAvatarSize: Int,
    endAvatarSize: Int,
    animator: ValueAnimator
) {
    // This file-level helper only forwards to the page's per-frame update, in the same argument
    // order.
    page.updateCollapseStyleBtn(startWidth, endWidth, startAvatarSize, endAvatarSize, animator)
}

/**
 * 平滑滚动，使 position 处的项居中
 */
private fun smoothScrollToCenter(recyclerView: RecyclerView, position: Int) {
    // Without a layout manager, nothing scrolls.
    val layoutManager = recyclerView.layoutManager ?: return
    val scroller = object : LinearSmoothScroller(recyclerView.context) {
        // Returns the shift that lines up the item's centre with the list's centre. With a box of
        // 0 to 1080 and a view at 700 to 900, dt = 540 − 800 = −260, moving the view left by 260.
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
            (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
    }
    scroller.targetPosition = position
    layoutManager.startSmoothScroll(scroller)
}

/**
 * 直接滚动，使 position 处的项居中
 */
private fun scrollToCenterPosition(recyclerView: RecyclerView, position: Int) {
    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
    // The width is known only if the item is currently laid out; otherwise it is taken as 0.
    val itemWidth = layoutManager.findViewByPosition(position)?.width ?: 0
    // Offsets the item by half the leftover width. With a 1080 px list and a 200 px item, the
    // offset is 440, so the item spans 440 to 640. An item not laid out gets an offset of 540,
    // putting its left edge at the centre.
    layoutManager.scrollToPositionWithOffset(position, (recyclerView.width - itemWidth) / 2)
}
