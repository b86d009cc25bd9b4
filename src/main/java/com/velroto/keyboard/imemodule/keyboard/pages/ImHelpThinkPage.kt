/*
 * Shows a streamed text answer inside the OCR keyboard panel and lets the user copy it or mark it
 * liked or disliked. onCreate must run first, because it inflates binding; refresh, restoreContent
 * and both getThinkData overloads all read binding. The no-argument getThinkData reads the
 * "liao/athink" stream. Each chat_token event is numbered, put in order through
 * pendingSequenceChunks, appended to currentContent and rendered as styled markdown after a 50 ms
 * debounce on uiHandler. timeOutHandler re-arms finishRunnable on every event, so the view still
 * finishes after ten seconds without data, while chat_end finishes it directly; release bumps
 * requestGeneration so callbacks from an abandoned request do nothing.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.hjq.toast.Toaster
import com.velroto.keyboard.KeyBoardRepo
import com.velroto.keyboard.R
import com.velroto.keyboard.ScreenCaptureService
import com.velroto.keyboard.databinding.LayoutBackThinkBinding
import com.velroto.keyboard.databinding.LayoutImOcrBinding
import com.velroto.keyboard.imemodule.data.theme.Theme
import com.velroto.keyboard.imemodule.data.theme.ThemeManager
import com.velroto.keyboard.imemodule.keyboard.utils.ThemeResourceUtils
import com.velroto.keyboard.imemodule.utils.AdvancedMarkdownUtils
import com.velroto.repo.ApplicationImp
import com.velroto.repo.OkHttpSseUtil
import com.velroto.utils.setOnSingleClickListener
import java.io.File
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One instance is reused across open and release cycles. release keeps currentContent but sets
 * isFirstLoad back to true, so the next refresh always fetches again instead of re-rendering the
 * cached text.
 */
@SuppressLint("StaticFieldLeak")
class ImHelpThinkPage {

    lateinit var binding: LayoutBackThinkBinding
    private var ocrBinding: LayoutImOcrBinding? = null
    var currentContent: String = ""
    /**
     * Set in onCreate; showMissLayout and getThinkData() reach the service and its target page
     * through it.
     */
    internal lateinit var ocrPage: ImOcrPage
    /**
     * The button handlers keep like and dislike mutually exclusive: both may be false, but a click
     * never leaves both true.
     */
    var isLike: Boolean = false
    var isDisLike: Boolean = false

    /**
     * Tags only the debounced content renders, so removing callbacks by this token leaves the
     * other posts on uiHandler, such as the delayed steps of getThinkData(String), in place.
     */
    private val UPDATE_TOKEN = Any()

    fun getRootView(): View = binding.root

    /**
     * When true, loads pass text through setContentText and attach the auto-scroll layout
     * listener; when false, text is assigned directly and finished at once.
     */
    var isFirstLoad = true  // 标志位：是否首次加载
    /**
     * Written by saveScrollPosition, zeroed by setScrollPosition, and applied only on the
     * cached-content branch of refresh.
     */
    private var savedScrollPosition = 0  // 保存滚动位置
    /**
     * Each stream callback captures this value when its request starts and returns early on a
     * mismatch. For example, a request started at 3 ignores all its later events once release has
     * moved the value to 4.
     */
    @Volatile
    private var requestGeneration = 0  // 当前请求批次，用于忽略已释放页面的流式回调

    /**
     * Resets the chunk-ordering state so the next stream numbers from scratch. Non-empty content
     * is rendered as already finished and clears isFirstLoad, so a later refresh reuses it without
     * reloading; empty content clears the page instead.
     */
    fun restoreContent(content: String) {
        currentContent = content
        sequenceInitialized = false
        nextExpectedSequence = 0
        pendingSequenceChunks.clear()
        localSequenceCounter = 0L
        if (content.isNotEmpty()) {
            val markdownContent = AdvancedMarkdownUtils.parseMarkdownWithStyles(content)
            binding.appendText.setContentText(markdownContent)
            binding.appendText.finish()
            binding.actionLayout.visibility = View.VISIBLE
            isFirstLoad = false  // 有内容时不播放流式动画
        } else {
            initThinkContent()
        }
    }

    fun onCreate(ocrBinding: LayoutImOcrBinding, ocrPage: ImOcrPage) {
        this.ocrBinding = ocrBinding
        this.ocrPage = ocrPage

        this.binding = LayoutBackThinkBinding.inflate(LayoutInflater.from(ocrBinding.root.context))

        // Copies what appendText reports as its text, not the raw markdown held in currentContent.
        this.binding.btnCopy.setOnSingleClickListener {
            val clipboard =
                this.binding.root.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip =
                ClipData.newPlainText("label", this.binding.appendText.getContentText())
            clipboard.setPrimaryClip(clip)
            Toaster.showShort("已复制到剪贴板")
        }

        // With isLike true, tapping dislike sets isDisLike true and isLike false; tapping dislike
        // again leaves both false.
        this.binding.btnLike.setOnSingleClickListener {
            isLike = !isLike
            if (isLike) {
                isDisLike = false
            }
            refreshActionButtons(ThemeManager.activeTheme)
        }

        this.binding.btnDislike.setOnSingleClickListener {
            isDisLike = !isDisLike
            if (isDisLike) {
                isLike = false
            }
            refreshActionButtons(ThemeManager.activeTheme)
        }

        // updateTheme returns immediately until binding is initialized, so this is the first call
        // that has any effect.
        updateTheme(ThemeManager.activeTheme)
    }

    /**
     * @param forceRefresh 是否强制刷新（重新请求数据），true 时忽略缓存
     */
    fun refresh(thinkString: String = "", forceRefresh: Boolean = false) {
        // With isFirstLoad false, non-empty currentContent and forceRefresh false, the cached
        // branch runs. After release, or with forceRefresh true, getThinkData(thinkString) starts
        // a new load even when thinkString is empty.
        Log.i("ImHelpThinkPage", "refresh called - isFirstLoad: $isFirstLoad, hasContent: ${currentContent.isNotEmpty()}, forceRefresh: $forceRefresh, thinkString: '${if (thinkString.length > 20) thinkString.take(20) + "..." else thinkString}'")
        // 如果不是首次加载且已有内容，直接显示（除非强制刷新）
        if (!isFirstLoad && currentContent.isNotEmpty() && !forceRefresh) {
            Log.i("ImHelpThinkPage", "直接显示已有内容，不重新加载")
            // 移除监听器，避免不必要的滚动
            binding.scroller.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
            // 直接渲染已有内容
            val markdownContent = AdvancedMarkdownUtils.parseMarkdownWithStyles(currentContent)
            // Direct assignment skips the setContentText path, and the listener was removed just
            // above so that the restored scroll position is not overridden.
            binding.appendText.binding.content.text = markdownContent
            // 完成内容显示
            binding.appendText.finish()
            binding.actionLayout.visibility = View.VISIBLE
            // 恢复滚动位置
            restoreScrollPosition()
        } else {
            Log.i("ImHelpThinkPage", "执行数据获取（isFirstLoad=$isFirstLoad 决定是否显示流式动画）")
            getThinkData(thinkString)
        }
    }

    /**
     * 保存当前滚动位置
     */
    fun saveScrollPosition() {
        savedScrollPosition = binding.scroller.scrollY
        Log.i("ImHelpThinkPage", "保存滚动位置: $savedScrollPosition")
    }

    /**
     * 设置滚动位置为顶部
     */
    fun setScrollPosition() {
        // The next restoreScrollPosition then scrolls to the top.
        savedScrollPosition = 0
    }

    /**
     * 恢复滚动位置
     */
    private fun restoreScrollPosition() {
        // 使用双重 post 确保在布局完成后恢复滚动位置
        binding.scroller.post {
            // The second post runs only after everything that was queued when the first one ran.
            // This gives the content just set time to be laid out, so scrollTo does not work
            // against the old content height.
            binding.scroller.post {
                binding.scroller.scrollTo(0, savedScrollPosition)
                Log.i("ImHelpThinkPage", "恢复滚动位置到: $savedScrollPosition，当前实际位置: ${binding.scroller.scrollY}")
            }
        }
    }

    /**
     * Clearing both handlers also drops the delayed steps of getThinkData(String), which carry no
     * generation check. currentContent and the chunk state are kept until restoreContent,
     * initThinkContent or the next load resets them.
     */
    fun release() {
        isLike = false
        isDisLike = false
        isFirstLoad = true  // 重置首次加载标志，下次打开时使用动画
        requestGeneration++
        timeOutHandler.removeCallbacksAndMessages(null)
        uiHandler.removeCallbacksAndMessages(null)
        binding.actionLayout.visibility = View.GONE
        binding.scroller.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    companion object {
        // 10秒超时时间
        const val FLOW_TIME_OUT: Long = 10000
        const val FLOW_TIME_OUT_MSG = 0x111
    }

    private var updatePending = false
    /**
     * Every schedule, initThinkContent and forceUpdateContent bumps this counter, and a posted
     * render runs only if its captured value is still the latest. For example, a render that
     * captured 7 does nothing once initThinkContent has moved the counter to 8.
     */
    private var updateSequence = 0L
    private val uiHandler: Handler by lazy(ImHelpThinkPageUiHandlerProvider)
    val repo: KeyBoardRepo by lazy(ImHelpThinkPageRepoProvider)
    /**
     * Runs the target-check blocks that are launched when OkHttpSseUtil.getTargetId() is positive.
     */
    val ioScope = CoroutineScope(Dispatchers.IO)

    /**
     * Carries only finishRunnable. Every arm is preceded by removeCallbacksAndMessages(null), so
     * at most one timeout is pending at a time.
     */
    private val timeOutHandler = Handler(Looper.getMainLooper())
    /**
     * Runs when no event has re-armed the timer for FLOW_TIME_OUT. For example, tokens at 0 s and
     * 3 s followed by silence finish the view at 13 s.
     */
    private val finishRunnable by lazy {
        Runnable {
            binding.appendText.setContentText("finish")
            binding.actionLayout.visibility = View.VISIBLE
            isFirstLoad = false  // 完成后重置标志
        }
    }


    /**
     * For each button, uses the themed drawable for the current dark or light mode, falling back
     * to the plain resource when ThemeResourceUtils returns null. The like and dislike flags pick
     * the enabled icons.
     */
    private fun refreshActionButtons(theme: Theme = ThemeManager.activeTheme) {
        val context = binding.root.context
        val likeIcon =
            if (isLike) R.drawable.ic_im_like_enable else R.drawable.ic_im_like
        ThemeResourceUtils.getDrawable(context, likeIcon, theme.isDark)?.let {
            binding.btnLike.setImageDrawable(it)
        } ?: binding.btnLike.setImageResource(likeIcon)

        val dislikeIcon =
            if (isDisLike) R.drawable.ic_im_dislike_enable else R.drawable.ic_im_dislike
        ThemeResourceUtils.getDrawable(context, dislikeIcon, theme.isDark)?.let {
            binding.btnDislike.setImageDrawable(it)
        } ?: binding.btnDislike.setImageResource(dislikeIcon)

        ThemeResourceUtils.getDrawable(context, R.drawable.ic_im_copy, theme.isDark)
            ?.let { binding.btnCopy.setImageDrawable(it) }
            ?: binding.btnCopy.setImageResource(R.drawable.ic_im_copy)
    }

    fun updateTheme(theme: Theme) {
        if (!this::binding.isInitialized) return
        val context = binding.root.context
        binding.root.setBackgroundColor(theme.barColor)
        binding.ocrRefreshLayout.setBackgroundColor(theme.barColor)
        val missBg = ThemeResourceUtils.getDrawable(
            context,
            com.velroto.keyboard.R.drawable.bg_im_target_miss_tip,
            theme.isDark
        )
        if (missBg != null) {
            binding.itemMissLayout.background = missBg
        }
        val missTextColor = ThemeResourceUtils.getColor(
            context,
            com.velroto.keyboard.R.color.im_target_miss_title,
            theme.isDark
        )
        // Only direct TextView children are recolored; text nested inside child groups keeps its
        // color.
        repeat(binding.itemMissLayout.childCount) { index ->
            val child = binding.itemMissLayout.getChildAt(index)
            if (child is TextView) {
                child.setTextColor(missTextColor)
            }
        }
        ThemeResourceUtils.getDrawable(
            context,
            com.velroto.keyboard.R.drawable.ic_im_target_miss_close,
            theme.isDark
        )?.let { binding.btnCloseMiss.setImageDrawable(it) }
        var contentBg = ThemeResourceUtils.getDrawable(
            context,
            R.drawable.bg_im_prepare_input,
            theme.isDark
        )
        // Without a themed drawable the container gets a flat default panel color instead.
        if (contentBg != null) {
            binding.contentContainer.background = contentBg
        } else {
            binding.contentContainer.setBackgroundColor(
                ThemeResourceUtils.getColor(
                    context,
                    R.color.keyboard_panel_default_color,
                    theme.isDark
                )
            )
        }

        val contentTextColor = ThemeResourceUtils.getColor(
            context,
            R.color.im_item_content_text,
            theme.isDark
        )

        binding.appendText.setTextColor(contentTextColor)


        refreshActionButtons(theme)
    }

    /**
     * 处理流式内容更新
     */

    private var nextExpectedSequence = 0L
    private var sequenceInitialized = false
    private var localSequenceCounter = 0L
    /**
     * Holds chunks that arrived ahead of nextExpectedSequence, sorted by sequence, until the gap
     * before them is filled.
     */
    private val pendingSequenceChunks = TreeMap<Long, String>()

    /**
     * Merges one numbered chunk into currentContent in sequence order and schedules a render when
     * anything was appended.
     */
    fun appendContent(sequence: Long, content: String) {
        if (content.isEmpty()) {
            return  // 直接忽略空增量
        }
        // The first non-empty chunk after a reset sets where numbering starts; if its sequence is
        // 5, the page expects 6 next.
        if (!sequenceInitialized) {
            nextExpectedSequence = sequence
            sequenceInitialized = true
        }
        // Sequences below the expected one were already appended, so they are dropped.
        if (sequence < nextExpectedSequence) {
            return
        }
        // A repeated sequence number is concatenated onto the stored chunk rather than replacing
        // it.
        val existing = pendingSequenceChunks[sequence]
        pendingSequenceChunks[sequence] = if (existing != null) {
            existing + content
        } else {
            content
        }
        flushPendingSequences(true)
    }

    /**
     * Appends the run of consecutive chunks that starts at nextExpectedSequence. With 3 expected
     * and {4, 5} pending, nothing moves until 3 arrives; then 3, 4 and 5 are appended and 6 is
     * expected next.
     */
    private fun flushPendingSequences(triggerUpdate: Boolean) {
        var appended = false
        while (true) {
            val chunk = pendingSequenceChunks.remove(nextExpectedSequence) ?: break
            currentContent += chunk
            nextExpectedSequence++
            appended = true
        }

        // forceUpdateContent passes false because it renders synchronously itself.
        if (triggerUpdate && appended) {
            scheduleContentUpdate()
        }
    }

    /**
     * Removing earlier token callbacks before posting makes this a 50 ms debounce. Chunks arriving
     * at 0, 20 and 40 ms produce a single render at 90 ms.
     */
    private fun scheduleContentUpdate() {
        uiHandler.removeCallbacksAndMessages(UPDATE_TOKEN)
        updateSequence++
        val currentSequence = updateSequence
        updatePending = true

        val runnable = Runnable {
            // A render whose captured sequence is no longer the latest, or that finds no content,
            // does nothing.
            if (currentSequence == updateSequence && currentContent.isNotEmpty()) {
                val markdownContent = AdvancedMarkdownUtils.parseMarkdownWithStyles(currentContent)
                // 如果是首次加载，使用 setContentText 触发流式动画
                if (isFirstLoad) {
                    binding.appendText.setContentText(markdownContent)
                } else {
                    binding.appendText.binding.content.text = markdownContent
                    binding.appendText.finish()
                }
                updatePending = false
            }
        }

        // Posting with a token requires Handler.postDelayed(Runnable, Object, long), which is
        // available from API 28.
        uiHandler.postDelayed(runnable, UPDATE_TOKEN, 50L)
    }


    /**
     * 初始化思考内容
     */
    fun initThinkContent() {
        // 取消所有待执行的更新
        uiHandler.removeCallbacksAndMessages(UPDATE_TOKEN)
        // Together with the removal above, the bump makes any render posted earlier skip, so stale
        // text cannot reappear after the clear.
        updateSequence++
        updatePending = false
        sequenceInitialized = false
        nextExpectedSequence = 0
        pendingSequenceChunks.clear()
        // The counter restarts at 0, so the next chat_token becomes the new first sequence.
        localSequenceCounter = 0L
        currentContent = ""
        binding.appendText.refresh()
        binding.actionLayout.visibility = View.GONE
        // 注意：这里不重置 isFirstLoad，由调用者根据实际情况决定
        Log.i("ImHelpThinkPage", "initThinkContent - 内容已清空，但保持 isFirstLoad = $isFirstLoad")
    }

    /**
     * Renders everything that is already in order right away instead of waiting for the debounce,
     * then marks the text finished. Chunks still waiting behind a gap stay in
     * pendingSequenceChunks and are not shown.
     */
    fun forceUpdateContent() {
        // 取消待执行的更新，准备立即处理
        uiHandler.removeCallbacksAndMessages(UPDATE_TOKEN)
        updateSequence++
        flushPendingSequences(false)

        // 立即执行更新
        if (currentContent.isNotEmpty()) {
            val markdownContent = AdvancedMarkdownUtils.parseMarkdownWithStyles(currentContent)
            binding.appendText.setContentText(markdownContent)
        }

        updatePending = false

        // 如果是首次加载，在渲染完成后移除自动滚动监听器
        if (isFirstLoad) {
            binding.scroller.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
            Log.i("ImHelpThinkPage", "内容渲染完成，移除自动滚动监听器")
        }

        // 完成内容显示
        binding.appendText.setContentText("finish")
    }

    /**
     * Lazy, so every add and remove call passes the same instance and each removal detaches
     * exactly what getThinkData attached.
     */
    val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener by lazy(ImHelpThinkPageLayoutListenerProvider)

    /**
     * Each call replaces both click listeners. Tapping the banner opens the target page, flags it
     * as a missed target and installs a callback that holds this page.
     */
    fun showMissLayout() {
        binding.itemMissLayout.visibility = View.VISIBLE
        binding.btnCloseMiss.setOnSingleClickListener {
            hideMissLayout()
        }
        binding.itemMissLayout.setOnSingleClickListener {
            ocrPage.service.targetPage.showPage()
            ocrPage.service.targetPage.isMissTarget = true
            ocrPage.service.targetPage.targetChangeCallback =
                ImHelpThinkPageRetryOnTargetChange(this@ImHelpThinkPage)
        }
    }

    fun hideMissLayout() {
        binding.itemMissLayout.visibility = View.GONE
    }

    /**
     * Plays back a given text instead of streaming it. After 500 ms it re-arms the timeout and
     * appends thinkString to the cleared content; 100 ms after that render is posted, it finishes
     * the view and shows the actions.
     */
    private fun getThinkData(thinkString: String) {
        Log.i("ImHelpThinkPage", "getThinkData(String) called with thinkString length: ${thinkString.length}, isFirstLoad: $isFirstLoad")
        timeOutHandler.removeCallbacksAndMessages(null)
        binding.appendText.refresh()
        currentContent = ""

        // Marks the picture as sent, so a later getThinkData() streams without uploading the
        // capture.
        ApplicationImp.isPictureSent = true

        timeOutHandler.removeCallbacksAndMessages(null)
        timeOutHandler.postDelayed(finishRunnable, FLOW_TIME_OUT)

        // Captured at call time so the later removal matches whether this call attached the
        // listener.
        val shouldAddListener = isFirstLoad
        // 只在首次加载时添加自动滚动监听器
        if (shouldAddListener) {
            Log.i("ImHelpThinkPage", "添加自动滚动监听器（流式加载动画）")
            binding.scroller.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        } else {
            Log.i("ImHelpThinkPage", "不添加自动滚动监听器（无流式加载动画）")
        }

        uiHandler.postDelayed({
            timeOutHandler.removeCallbacksAndMessages(null)
            timeOutHandler.postDelayed(finishRunnable, FLOW_TIME_OUT)
            uiHandler.post {
                // 追加新内容到现有content
                currentContent = currentContent + thinkString

                val markdownContent =
                    AdvancedMarkdownUtils.parseMarkdownWithStyles(currentContent)
                binding.appendText.setContentText(markdownContent)

                uiHandler.postDelayed({
                    // 如果是首次加载，移除监听器后再渲染完成
                    if (shouldAddListener) {
                        binding.scroller.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
                        Log.i("ImHelpThinkPage", "内容渲染完成，移除自动滚动监听器")
                    }

                    binding.appendText.setContentText("finish")

                    binding.actionLayout.visibility = View.VISIBLE
                    isFirstLoad = false  // 完成后重置标志
                    Log.i("ImHelpThinkPage", "数据加载完成，设置 isFirstLoad = false")
                }, 100)
            }

            // The check is launched right after playback is queued, not after the 100 ms finish
            // step.
            if (OkHttpSseUtil.getTargetId() > 0) {
                ioScope.launch(block = ImHelpThinkPageCachedThinkTargetCheck(this@ImHelpThinkPage))
            }
        }, 500)

    }

    /**
     * Streams from "liao/athink", uploading the screen capture only while
     * ApplicationImp.isPictureSent is false; every accepted event sets that flag to true.
     */
    internal fun getThinkData() {
        Log.i("ImHelpThinkPage", "getThinkData() called, isFirstLoad: $isFirstLoad")
        val picPath = ScreenCaptureService.getScreenCapturePath(ocrPage.service.applicationContext)

        val picFile = File(picPath)
        val fileSize = if (picFile.exists()) picFile.length() else 0
        timeOutHandler.removeCallbacksAndMessages(null)
        binding.appendText.refresh()
        currentContent = ""

        // Captured because finishRunnable may clear isFirstLoad before chat_end arrives, and the
        // listener must still be removed if this call added it.
        val shouldAddListener = isFirstLoad
        // 只在首次加载时添加自动滚动监听器
        if (shouldAddListener) {
            Log.i("ImHelpThinkPage", "添加自动滚动监听器（流式加载动画）")
            binding.scroller.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        } else {
            Log.i("ImHelpThinkPage", "不添加自动滚动监听器（无流式加载动画）")
        }

        // 图片已发送过时不再上传文件
        val uploadFile = if (ApplicationImp.isPictureSent) {
            Log.i("ImHelpBackPage", "sent file")
            null
        } else {
            Log.i("ImHelpBackPage", "no sent file")
            picFile
        }

        // Snapshot that lets the callback below detect a release that happened after this request
        // started.
        val generation = requestGeneration
        OkHttpSseUtil.getThinkData("liao/athink", uploadFile, false, sse@{ event ->
            if (generation != requestGeneration) return@sse
            ApplicationImp.isPictureSent = true
            // chat_start and chat_token re-arm the timeout; chat_end finishes the view and may
            // launch the target check.
            if (event.type == "chat_start") {
                // 设置超时
                Log.i("ImSuggestPage", "start ui runnable")
                timeOutHandler.removeCallbacksAndMessages(null)
                timeOutHandler.postDelayed(finishRunnable, FLOW_TIME_OUT)
            } else if (event.type == "chat_end") {
                // 如果是首次加载，移除监听器后再完成
                if (shouldAddListener) {
                    binding.scroller.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
                    Log.i("ImHelpThinkPage", "SSE流式加载结束，移除自动滚动监听器")
                }
                // Because finishing is posted to uiHandler, a release that clears that handler
                // also drops a finish queued by a chat_end that arrived just before it.
                uiHandler.post {
                    binding.appendText.setContentText("finish")
                    binding.actionLayout.visibility = View.VISIBLE
                    isFirstLoad = false  // 完成后重置标志
                }
                if (OkHttpSseUtil.getTargetId() > 0) {
                    ioScope.launch(block = ImHelpThinkPageStreamEndTargetCheck(this@ImHelpThinkPage))
                }
            } else if (event.type == "chat_token") {
                // 重置超时，如果这段时间内没有收到任何数据，触发超时处理
                timeOutHandler.removeCallbacksAndMessages(null)
                timeOutHandler.postDelayed(finishRunnable, FLOW_TIME_OUT)
                // Tokens are numbered locally in arrival order, starting from the 0 the reset
                // methods put in localSequenceCounter.
                val sequence = localSequenceCounter++
                appendContent(sequence, event.content ?: "")
            }
        }, ImHelpThinkPageThinkDataErrorHandler(shouldAddListener, this))
    }

    // Runnable 类型
    private inner class UpdateContentRunnable(private val sequence: Long) : Runnable {
        override fun run() {
            if (sequence == updateSequence && updatePending && currentContent.isNotEmpty()) {
                val markdownContent = AdvancedMarkdownUtils.parseMarkdownWithStyles(currentContent)
                binding.appendText.setContentText(markdownContent)
                updatePending = false
            }
        }
    }
}
