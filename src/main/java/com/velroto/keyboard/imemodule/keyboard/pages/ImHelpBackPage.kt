/*
 * Drives the reply-suggestion list of a keyboard OCR screen. requestAiSuggest sends the screen
 * capture to a streaming endpoint, and the streamed chunks queued in sseResults are drained on the
 * main thread by RefreshRunnable through doRefresh. doRefresh splits each request's text on "&&":
 * the part before the first marker is dropped, the part up to the second marker is added to
 * currentSseResult as "title||explain" segments joined by "@@", and everything after the second
 * marker goes to the think page. RefreshRunnable then turns one confirmed segment at a time into
 * an adapter card through addNextItem, and calls finishTask once the queue is empty, every
 * confirmed segment is shown and loadingStatus is 0. Shared state lives in uiHandler, the
 * per-request RequestStreamState map and currentRequestId, and onCreate must run first because
 * binding, ocrPage and ocrAdapter are late-initialized there.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.velroto.keyboard.KeyBoardRepo
import com.velroto.keyboard.R
import com.velroto.keyboard.ScreenCaptureService
import com.velroto.keyboard.databinding.LayoutHelpBackBinding
import com.velroto.keyboard.databinding.LayoutImOcrBinding
import com.velroto.keyboard.imemodule.data.theme.Theme
import com.velroto.keyboard.imemodule.data.theme.ThemeManager
import com.velroto.keyboard.imemodule.keyboard.adapter.ImSuggestAdapter
import com.velroto.keyboard.imemodule.keyboard.utils.ThemeResourceUtils
import com.velroto.keyboard.startVibrator
import com.velroto.repo.ApplicationImp
import com.velroto.repo.OkHttpSseUtil
import com.velroto.repo.SPHolder
import com.velroto.repo.SseResult
import com.velroto.repo.api.AISuggestionData
import com.velroto.report.ReportManager
import com.velroto.task.TaskManager
import com.velroto.utils.setOnSingleClickListener
import java.io.File
import java.util.ArrayDeque
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.math.abs

/**
 * Items use three layoutType roles here: 1 is the trailing "more replies" button (loading or
 * idle), 2 is an empty placeholder added during load-more, and any other value is a suggestion
 * card; every card count in this class excludes types 1 and 2.
 */
class ImHelpBackPage {

    /**
     * Created lazily by the given provider on first access.
     */
    val repo: KeyBoardRepo by lazy(ImHelpBackPageRepoProvider)
    val ioScope = CoroutineScope(Dispatchers.IO)
    var currentSseResult = "" // 完整的 SSE 结果
    var currentThickSseResult = "" // 完整深度思考的 SSE 结果
    /**
     * FIFO of streamed chunks, possibly from several requests; RefreshRunnable removes one every
     * 200 ms and passes it to doRefresh, and finishTask checks it for chunks of other request ids
     * before stopping.
     */
    internal val sseResults = ArrayDeque<SseResult>()
    
    // 用于新的分隔符处理逻辑
    private var streamBuffer = ""  // 缓冲区，存储完整的流数据
    private var hasSeparatorPassed = false  // 是否已经通过第二个&&
    private var firstSeparatorSkipped = false  // 是否已经跳过第一个&&
    /**
     * Incremented for each think fragment, so appendThinkString receives increasing keys; a new
     * recognition and clearListView reset it to 0.
     */
    private var thinkSequenceCounter = 0L  // 深度思考内容的序列号计数器
    
    /**
     * RefreshRunnable posts finishTask only while this value is 0.
     */
    internal var loadingStatus: Int = 0
    /**
     * release sets this back to true.
     */
    var isFirstLoad = true
    /**
     * Main-thread handler for every delayed step here (scroll ticks, refresh ticks, retries);
     * clearListView and finishTask call removeCallbacksAndMessages(null) on it, which drops every
     * pending post, not only the refresh ones.
     */
    internal var uiHandler = Handler(Looper.getMainLooper())
    // 按 requestId 隔离的请求状态，防止多个并行请求的 streamBuffer/标志位等互相干扰
    private val requestStreamStates = mutableMapOf<String, RequestStreamState>()
    // 跟踪正在进行中的请求 ID，用于防止旧请求干扰
    internal val activeRequests = mutableSetOf<String>()
    /**
     * Set when a request is sent and again after the finish report; finishTask reports the time
     * elapsed since it as generation_duration_ms.
     */
    private var lastRequestTime = 0L
    
    /**
     * Only one auto-scroller is kept; smoothScroll stops and unposts the previous one before
     * creating a new one.
     */
    private var scrollerRunnable: ScrollRunnable? = null
    /**
     * Only chunks whose id equals this value write to currentSseResult, change
     * isBackContentFinished or hide the loading view; chunks with other ids only advance their own
     * RequestStreamState.
     */
    internal var currentRequestId: String? = null
    /**
     * Becomes true when the current request's second "&&" arrives. It lets the last segment count
     * without a trailing "@@", and if it is still false when finishTask runs, finishTask shows the
     * more-replies button.
     */
    private var isBackContentFinished = false
    /**
     * -1 means not yet recorded; it is reset only when a load-more request starts and is set by
     * the first card addNextItem inserts during that load-more.
     */
    private var loadMoreStartPosition = -1  // 记录loadmore数据的第一条位置
    private var hasScrolledToLoadMorePosition = false  // 是否已经滚动到loadmore位置
    private var currentIsLoadMore = false  // 当前是否为loadmore请求
    /**
     * Lets finishTask re-run recognition once; it is cleared when a run is complete or when a
     * fresh, non-retry request starts.
     */
    private var hasRetriedRecognition = false  // 是否已经重试过识图

    /**
     * Auto-scroll loop for the streaming phase. Each tick scrolls the list 500 px down with
     * UniformSpeedInterpolator and reposts itself 50 ms later, so the loop keeps running until
     * stop() clears isRunning; taskValue is only logged.
     */
    inner class ScrollRunnable(
        var taskValue: Int,
        private val callback: () -> Unit
    ) : Runnable {
        /**
         * Pixel distance passed to each smoothScrollBy call.
         */
        private val speed = 500
        var isRunning = true

        override fun run() {
            // stop() only sets the flag, so the next queued tick exits here.
            if(!isRunning){
                Log.i("ScrollRunnable","ScrollRunnable stopped")
                return
            }

            Log.i("ScrollRunnable", "current scroll : $taskValue")

            binding.rvOcr.smoothScrollBy(0,speed,UniformSpeedInterpolator())
            // The repost is a fresh lambda rather than this object, so ending the loop depends on
            // the isRunning check above.
            uiHandler.postDelayed({ run() },50)
        }

        fun stop() {
            isRunning = false
        }
    }

    /**
     * Main-thread consumer. While sseResults has chunks, it feeds one to doRefresh every 200 ms;
     * once the queue is empty, it reveals one more confirmed segment every 300 ms through
     * addNextItem, and when nothing is left it clears isRunning and, if loadingStatus is 0, posts
     * finishTask.
     */
    inner class RefreshRunnable : Runnable {
        var isRunning = false
        override fun run() {
            // finishTask reads this flag before reposting the runnable, so every tick sets it on
            // entry.
            isRunning = true
            if (sseResults.isNotEmpty()) {
                val first = sseResults.removeFirst()
                doRefresh(first)
                uiHandler.postDelayed({ run() }, 200)
            } else {
                // 用已有的 item（不含loading、不含placeholder）和 currentSseResult 按 @@ 切分后的条数比较，判断是否有新数据
                val renderedCount = ocrAdapter.items.count { it.layoutType != 1 && it.layoutType != 2 }
                val endsWithSeparator = currentSseResult.endsWith("@@")
                // Example: "A||a@@B||b@@C||c" gives three segments, but while the reply section is
                // still streaming baseCount is 2, since C||c may still grow; "A||a@@B||b@@" also
                // gives 2.
                val segments = currentSseResult.split("@@").filter { it.isNotEmpty() }
                // 帮我回未完成且最后一段未被 @@ 终止 → 最后一段可能还在接收中，不将其计入
                val baseCount = if (!endsWithSeparator && !isBackContentFinished) {
                    if (segments.isNotEmpty()) segments.size - 1 else 0
                } else {
                    segments.size
                }
                // addNextItem adds at most one card per call, so cards appear one per 300 ms tick
                // rather than all at once.
                if (baseCount > renderedCount) {
                    addNextItem()
                    uiHandler.postDelayed({ run() }, 300)
                } else {
                    isRunning = false
                    // Posted rather than called, so finishTask runs after this tick returns.
                    if (loadingStatus == 0) uiHandler.post { finishTask() }
                }
            }
        }
    }

    internal val refreshRunnable: RefreshRunnable = RefreshRunnable()

    /**
     * Appends the next confirmed segment, the one at index renderedCount, as a card. This relies
     * on cards being added in segment order and on currentSseResult only growing, so the card
     * count equals the index of the next segment.
     */
    private fun addNextItem() {
        // 用已有的 item（不含 loading、不含 placeholder）和 currentSseResult 按 @@ 切分后的条数比较，判断是否有新项可添加
        val renderedCount = ocrAdapter.items.count { it.layoutType != 1 && it.layoutType != 2 }
        
        // 检查最后一段是否已经被 @@ 终止
        val endsWithSeparator = currentSseResult.endsWith("@@")
        val validSegments = currentSseResult.split("@@").filter { it.isNotEmpty() }
        val confirmedCount = if (!endsWithSeparator && !isBackContentFinished) {
            if (validSegments.isNotEmpty()) validSegments.size - 1 else 0
        } else {
            validSegments.size
        }
        
        // The second condition keeps validSegments[renderedCount] in range when cards already
        // outnumber segments.
        if (confirmedCount <= renderedCount || renderedCount >= validSegments.size) {
            return
        }
        
        // 解析第 renderedCount 条（0-based）的 "标题||解释" 数据
        val segmentParts = validSegments[renderedCount].split("||")
        // A segment without "||", such as "Hi there", adds no card; text after a second "||" is
        // ignored, since only parts 0 and 1 are read.
        if (segmentParts.size >= 2) {
            // 创建完整的 AISuggestionData 对象（包含完整的 content 和 explain）
            val newData = AISuggestionData(currentRequestId ?: "", "chat_token", segmentParts[0], segmentParts[1])
            
            // 插入到末尾连续的按钮/占位项（layoutType == 1 或 2）之前
            val insertPosition = ocrAdapter.items.indexOfLast { it.layoutType != 1 && it.layoutType != 2 } + 1
            
            // Example: with items [card, card, button, placeholder×5], indexOfLast is 1, so the
            // new card goes to position 2, ahead of the button and the placeholders; with no
            // cards, indexOfLast is -1 and the card goes to 0.
            ocrAdapter.add(insertPosition, newData)
            Log.i("ImHelpBackPage", "addNextItem: 添加第 $renderedCount 条完整数据到位置$insertPosition，标题=${segmentParts[0]}，解释=${segmentParts[1]}")
            
            // 检查是否是loadmore请求新增的数据的第一条位置
            if (currentIsLoadMore && loadMoreStartPosition == -1) {
                val firstNonBackIndex = insertPosition  // 计算新增数据的第一条位置
                
                // Recorded once per load-more, at the position of its first new card.
                loadMoreStartPosition = firstNonBackIndex
                Log.i("ImHelpBackPage", "addNextItem: loadmore第一条数据位置: $firstNonBackIndex")
            }
            
            // 如果是loadmore，去掉一个占位项（因为正在添加实际数据）
            if (currentIsLoadMore) {
                // Replacing one placeholder with one card keeps the list length unchanged while
                // real cards take the place of the five placeholders.
                removeOnePlaceholderItem()
            }
        }
    }

    /**
     * Applies one streamed chunk to its request's RequestStreamState. The buffer holds back a
     * trailing single "&", "@" or "|", so a marker split across two chunks is seen whole on the
     * next call. Text before the first "&&" is dropped, text up to the second "&&" goes to
     * currentSseResult without CR/LF, and later text goes to the think page unchanged.
     */
    private fun doRefresh(result: SseResult, isHave: Boolean = false) {
        val requestId = result.id
        // Chunks without an id are ignored, because state is keyed by the id.
        if (requestId == null) return
        // Created lazily for each new id and removed by finishTask or clearListView.
        val state = requestStreamStates.getOrPut(requestId) { RequestStreamState() }

        // An empty chunk skips parsing and only reaches the hide-loading step below.
        if (!result.content.isNullOrEmpty()) {
            state.streamBuffer += result.content
            
            Log.i("ImHelpBackPage", "requestId=$requestId, streamBuffer: ${state.streamBuffer}, hasSeparatorPassed: ${state.hasSeparatorPassed}")
            
            // 如果已经通过第二个&&，后续所有流式内容都是深度思考内容
            // 无论是否检测到&、@或|符号，都全部输出到深度思考
            if (state.hasSeparatorPassed) {
                if (state.streamBuffer.isNotEmpty()) {
                    // Think text is passed on as received, with newlines kept.
                    currentThickSseResult += state.streamBuffer
                    ocrPage.appendThinkString(thinkSequenceCounter++, state.streamBuffer)
                }
                state.streamBuffer = ""
            } else {
                // 还未通过第二个&&，检查是否包含完整的&&分隔符
                val ampAmpIndex = state.streamBuffer.indexOf("&&")
                
                // Only the first "&&" in the buffer is handled here.
                if (ampAmpIndex != -1) {
                    if (!state.firstSeparatorSkipped) {
                        // 这是第一个&&分隔符，跳过第一个section，从第一个&&之后开始累积
                        val skippedPart = state.streamBuffer.substring(ampAmpIndex + 2).replace("\n", "").replace("\r", "")
                        // Text after the first "&&" in the same chunk starts the reply section,
                        // and it is added only for the current request.
                        if (skippedPart.isNotEmpty() && requestId == currentRequestId) {
                            currentSseResult += skippedPart
                        }
                        
                        state.firstSeparatorSkipped = true
                        Log.i("ImHelpBackPage", "跳过第一个&&，帮我回内容开始: $skippedPart")
                        
                        // 清空缓冲区，准备接收新数据
                        state.streamBuffer = ""
                    } else {
                        // 这是第二个&&分隔符，后续部分是"帮我想"的内容
                        
                        // 在第二个&&之前的内容还属于"帮我回"，应该加入currentSseResult
                        val beforeSeparatorContent = state.streamBuffer.substring(0, ampAmpIndex).replace("\n", "").replace("\r", "")
                        // Other requests still switch to think mode below, but they cannot touch
                        // the reply text or the list flags.
                        if (requestId == currentRequestId) {
                            currentSseResult += beforeSeparatorContent
                            // "帮我回"结束，显示更多回复按钮
                            if (!currentIsLoadMore && !isBackContentFinished) {
                                // For a normal request the reply cards are complete: the
                                // auto-scroller is stopped 1 s later and the button is shown right
                                // away, before finishTask runs.
                                isBackContentFinished = true
                                Log.i("ImHelpBackPage", "帮我回完成，显示更多回复按钮")
                                // 延迟停止滚动
                                uiHandler.postDelayed({
                                    // Stops whichever scroller is current when the delay ends,
                                    // which may be a newer one than the scroller running now.
                                    scrollerRunnable?.apply {
                                        stop()
                                        uiHandler.removeCallbacks(this)
                                    }
                                }, 1000L)
                                // 立即显示更多回复按钮
                                uiHandler.post {
                                    stopLoadingMore()
                                }
                            }
                            // 加载更多的"帮我回"也到此结束（它的按钮由 finishTask 恢复）
                            isBackContentFinished = true
                        }
                        
                        // 从第二个&&之后开始属于"帮我想"的内容
                        val afterSeparatorContent = state.streamBuffer.substring(ampAmpIndex + 2)
                        Log.i("ImHelpBackPage", "找到第二个&&分隔符, requestId=$requestId, 帮我想开始: $afterSeparatorContent")
                        // From here on, every chunk of this request takes the hasSeparatorPassed
                        // branch above.
                        state.hasSeparatorPassed = true
                        
                        // 此时&&之后的内容开始输出到深度思考
                        if (afterSeparatorContent.isNotEmpty()) {
                            currentThickSseResult += afterSeparatorContent
                            // Each fragment gets the next sequence number, in the same order as
                            // currentThickSseResult.
                            ocrPage.appendThinkString(thinkSequenceCounter++, afterSeparatorContent)
                        }
                        
                        // 清空缓冲区
                        state.streamBuffer = ""
                    }
                } else if (state.streamBuffer.endsWith("&") && !state.streamBuffer.endsWith("&&")) {
                    // 检查是否以单个&结尾但不是&&，这种情况要保留&在缓冲区
                    val contentBeforeAmp = state.streamBuffer.substring(0, state.streamBuffer.length - 1)
                    // Example: after the first marker, buffer "Hello&" adds "Hello" and keeps "&";
                    // if the next chunk is "&rest", the buffer becomes "&&rest" and is handled as
                    // a marker.
                    val cleanContent = contentBeforeAmp.replace("\n", "").replace("\r", "")
                    if (cleanContent.isNotEmpty() && state.firstSeparatorSkipped && requestId == currentRequestId) {
                        currentSseResult += cleanContent
                    }
                    // 保留最后的&在缓冲区，等待下一个字符判断
                    state.streamBuffer = "&"
                } else if (state.streamBuffer.endsWith("@") && !state.streamBuffer.endsWith("@@")) {
                    // 检查是否以单个@结尾但不是@@，同样保留在缓冲区
                    val contentBeforeAt = state.streamBuffer.substring(0, state.streamBuffer.length - 1)
                    val cleanContent = contentBeforeAt.replace("\n", "").replace("\r", "")
                    if (cleanContent.isNotEmpty() && state.firstSeparatorSkipped && requestId == currentRequestId) {
                        currentSseResult += cleanContent
                    }
                    // Holding a lone "@" lets a split "@@" reach currentSseResult whole, so the
                    // segment counting in RefreshRunnable and addNextItem sees it.
                    state.streamBuffer = "@"
                } else if (state.streamBuffer.endsWith("|") && !state.streamBuffer.endsWith("||")) {
                    // 检查是否以单个|结尾但不是||，同样保留在缓冲区
                    val contentBeforePipe = state.streamBuffer.substring(0, state.streamBuffer.length - 1)
                    val cleanContent = contentBeforePipe.replace("\n", "").replace("\r", "")
                    if (cleanContent.isNotEmpty() && state.firstSeparatorSkipped && requestId == currentRequestId) {
                        currentSseResult += cleanContent
                    }
                    // The same hold for "|" keeps the "||" inside a segment intact.
                    state.streamBuffer = "|"
                } else {
                    // 普通内容，累积到currentSseResult（仅属于“帮我回”部分）
                    if (state.firstSeparatorSkipped && requestId == currentRequestId) {
                        // Before the first marker this text is dropped, because the buffer is
                        // cleared either way.
                        val cleanedBuffer = state.streamBuffer.replace("\n", "").replace("\r", "")
                        currentSseResult += cleanedBuffer
                    }
                    // 其他请求可暂存在各自 state，但不要写入 currentSseResult
                    state.streamBuffer = ""
                }
            }
        }
        
        // Any chunk of the current request, even an empty one, hides the loading indicator.
        if (requestId == currentRequestId) {
            Log.i("ImHelpBackPage", "currentSseResult: $currentSseResult")
            // 在累积数据后隐藏加载指示器
            ocrPage.hideLoading()
        }
    }

    /**
     * Called before data arrives; a load-more request uses scrollToLoadMoreButtonImmediately
     * instead of the auto-scroller.
     */
    internal fun scrollBeforeLoadData() {
        if (currentIsLoadMore) {
            return
        }
        smoothScroll()
    }
    
    /**
     * Used by the load-more button. The target is the button's index, taken before five
     * placeholders are appended, so there are items below the button for the smooth scroller to
     * move past; the scroll starts 50 ms later, and if the layout manager is not a
     * LinearLayoutManager only an error is logged.
     */
    private fun scrollToLoadMoreButtonImmediately() {
        val layoutManager = binding.rvOcr.layoutManager as? LinearLayoutManager
        layoutManager?.let { lm ->
            val loadMoreButtonPosition = ocrAdapter.items.size - 1
            Log.i("ImHelpBackPage", "点击loadmore，立即滚动到按钮位置: $loadMoreButtonPosition")
            
            // Five placeholders are added; addNextItem removes one for each card, and finishTask
            // drops any that are left.
            for (i in 0 until 5) {
                val item = AISuggestionData()
                item.layoutType = 2
                item.content = ""
                item.explain = ""
                ocrAdapter.add(item)
            }
            Log.i("ImHelpBackPage", "添加了5个占位项，当前总数: ${ocrAdapter.items.size}")
            
            binding.root.postDelayed({
                val smoothScroller = ImHelpBackPageLoadMoreButtonScroller(binding.rvOcr.context)
                smoothScroller.targetPosition = loadMoreButtonPosition
                
                lm.startSmoothScroll(smoothScroller)
                Log.i("ImHelpBackPage", "开始平滑滚动，将之前的内容顶走")
            }, 50)
        } ?: run {
            Log.e("ImHelpBackPage", "layoutManager 为空，无法立即滚动！")
        }
    }

    /**
     * Removes only the first placeholder; it is called once for each card added during a
     * load-more.
     */
    private fun removeOnePlaceholderItem() {
        // 找到第一个占位项并移除
        var placeholderIndex = -1
        for (index in ocrAdapter.items.indices) {
            if (ocrAdapter.items[index].layoutType == 2) {
                placeholderIndex = index
                break
            }
        }
        
        if (placeholderIndex >= 0) {
            ocrAdapter.removeAt(placeholderIndex)
            Log.i("ImHelpBackPage", "移除了一个占位项，位置: $placeholderIndex，剩余占位项: ${ocrAdapter.items.count { it.layoutType == 2 }}")
        } else {
            Log.i("ImHelpBackPage", "没有找到占位项需要移除")
        }
    }
    
    /**
     * Removes every placeholder. Indices are collected first and removed from the highest down,
     * for example [3, 4, 5] removes 5, then 4, then 3, so the earlier indices stay valid.
     */
    private fun removePlaceholderItems() {
        // 一次性移除所有占位项（layoutType == 2）
        val placeholderIndices = mutableListOf<Int>()
        for (index in ocrAdapter.items.indices) {
            if (ocrAdapter.items[index].layoutType == 2) {
                placeholderIndices.add(index)
            }
        }
        
        if (placeholderIndices.isEmpty()) {
            Log.i("ImHelpBackPage", "没有占位项需要移除")
            return
        }
        
        // 从后往前移除，避免索引错乱
        for (index in placeholderIndices.reversed()) {
            // Skips any index no longer inside the list.
            if (index < ocrAdapter.items.size) {
                ocrAdapter.removeAt(index)
            }
        }
        
        Log.i("ImHelpBackPage", "一次性移除了${placeholderIndices.size}个占位项")
    }
    
    /**
     * Scrolls to loadMoreStartPosition once per load-more; hasScrolledToLoadMorePosition blocks a
     * second scroll until the next load-more resets it.
     */
    private fun scrollToLoadMorePosition() {
        // 滚动到loadmore批次的第一条数据，前面的内容被顶走不可见
        Log.i("ImHelpBackPage", "scrollToLoadMorePosition 被调用: loadMoreStartPosition=$loadMoreStartPosition, hasScrolledToLoadMorePosition=$hasScrolledToLoadMorePosition")
        
        if (loadMoreStartPosition < 0 || hasScrolledToLoadMorePosition) {
            Log.w("ImHelpBackPage", "滚动条件不满足: loadMoreStartPosition=$loadMoreStartPosition, hasScrolledToLoadMorePosition=$hasScrolledToLoadMorePosition")
            return
        }
        
        hasScrolledToLoadMorePosition = true
        
        val targetPosition = loadMoreStartPosition
        Log.i("ImHelpBackPage", "开始滚动到位置 $targetPosition")
        
        // 立即停止当前的滚动
        binding.rvOcr.stopScroll()
        
        val layoutManager = binding.rvOcr.layoutManager as? LinearLayoutManager
        if (layoutManager != null) {
            Log.i("ImHelpBackPage", "layoutManager 存在，执行滚动")
            
            val smoothScroller = ImHelpBackPageLoadMorePositionScroller(binding.rvOcr.context)
            
            smoothScroller.targetPosition = targetPosition
            layoutManager.startSmoothScroll(smoothScroller)
            Log.i("ImHelpBackPage", "平滑滚动到loadmore的第一条数据（位置$targetPosition），前面的内容将被顶走")
        } else {
            Log.e("ImHelpBackPage", "layoutManager 为空，无法滚动！")
        }
    }

    /**
     * Replaces any running auto-scroller with a new one and posts its first tick, after stopping
     * the previous one.
     */
    private fun smoothScroll() {
        scrollerRunnable?.apply {
            stop() // 停止前一个 runnable
            uiHandler.removeCallbacks(this) // 移除剩余的回调
        }
        scrollerRunnable = ScrollRunnable(500, ImHelpBackPageScrollEndNoOp)

        uiHandler.post(fun() {
            scrollerRunnable!!.run()
        })
    }

    /**
     * Starts one suggestion request. isLoadMore keeps the list and the reply text and adds another
     * batch; isAgain marks the automatic retry from finishTask, which keeps hasRetriedRecognition
     * and sends the capture file even when a picture was already sent. Quota checks run first,
     * then local state is reset, and the network call is posted 1 s later on the root view.
     */
    fun requestAiSuggest(isLoadMore: Boolean = false, isAgain: Boolean = false) {
        if (!isLoadMore) {
            // Task completion is reported only for new recognitions, not for load-more.
            TaskManager.completeTask(ocrPage.service.baseContext,"13", "妙计助攻", pointsReward = 5)
            TaskManager.completeTask(ocrPage.service.baseContext,"5", "妙计助攻", pointsReward = 2)
        }

        // 记录当前是否为loadmore请求
        currentIsLoadMore = isLoadMore
        
        // 重置 backContent 完成标志
        isBackContentFinished = false
        
        // 只有在发起loadmore请求时才重置位置追踪
        if (isLoadMore) {
            // A new load-more gets fresh position tracking for its first card.
            loadMoreStartPosition = -1
            hasScrolledToLoadMorePosition = false
        }
        // A non-VIP user with no uses left sees the points dialog over a blurred layout, has
        // master mode turned off, and no request is sent. Requires SPHolder.user to be set, since
        // the !! operators throw otherwise.
        if (!SPHolder.user?.isVip!! && SPHolder.user?.remainingUsage!! == 0) {
            ocrPage.isMaster = false
            SPHolder.user?.isMaster = false
            ocrPage.changeMasterMode(true)
            ocrBinding.dialogPointTip.visibility = View.VISIBLE
            ocrBinding.dialogBg.visibility = View.VISIBLE
            ocrPage.blurView(ocrBinding.mainLayout)
            ocrPage.hideLoading()
            return
        }
        // With fewer than 3 uses left, master mode is turned off and a toast is shown, but the
        // request still goes ahead.
        if (!SPHolder.user?.isVip!! && SPHolder.user?.remainingUsage!! < 3) {
            if (ocrPage.isMaster) {
                ocrPage.isMaster = false
                SPHolder.user?.isMaster = false
                ocrPage.changeMasterMode(true)
                ocrPage.toastPointTip()
            }
        }
        // A new recognition clears both result strings, the parse flags, the think page and the
        // list. A load-more appends "@@" instead, which closes the last old segment: "A||a@@B||b"
        // becomes "A||a@@B||b@@", so B counts as confirmed and the new batch starts a fresh
        // segment.
        if (!isLoadMore) {
            // 显示加载动画并清空当前列表内容（只有新的识图请求才清空）
            ocrPage.showLoading()
            currentSseResult = ""
            currentThickSseResult = ""
            streamBuffer = ""
            hasSeparatorPassed = false
            firstSeparatorSkipped = false
            thinkSequenceCounter = 0L  // 重置序列号计数器
            ocrPage.initThinkContent() // 清空思考页面
            clearListView()
            // 新的识图请求（非重试），重置重试标志
            if (!isAgain) {
                hasRetriedRecognition = false
            }
        } else {
            // LoadMore模式：添加@@分隔符到已有的currentSseResult
            // 添加@@分隔符表示新的流式结果开始
            currentSseResult += "@@"
            streamBuffer = ""
            hasSeparatorPassed = false
            firstSeparatorSkipped = false
        }
        // Runs 1 s later; capturedFile stays null for a load-more, which sends no image.
        binding.root.postDelayed({
            var capturedFile: File? = null
            // 如果不是loadmore模式，才需要检查和传送截图
            if (!isLoadMore) {
                // 获取截图文件路径（检查文件有效性）
                val screenCapturePath = ScreenCaptureService.getScreenCapturePath(ocrPage.service.applicationContext)
                val captureFile = File(screenCapturePath)
                
                // 文件不存在或小于20KB，表示截图失败或无效
                if (!captureFile.exists() || captureFile.length() < 20 * 1024) {
                    // A missing file, or one under 20 * 1024 bytes, ends the attempt: loading is
                    // hidden and the more-replies button is shown.
                    ocrPage.hideLoading()
                    stopLoadingMore()
                    return@postDelayed
                }
                capturedFile = captureFile
            }
            // Only non-VIP users get a usage update and the spent-points toast.
            if (!SPHolder.user!!.isVip) {
                ocrPage.service.imMainPage.updateUserTime(false, isLoadMore)
                toastSpentPoint(isLoadMore)
            }
            ocrPage.isOver = false
            // isMaster is read at send time, after the quota checks above may have turned it off.
            val isMaster = ocrPage.isMaster
            Log.v("ok", isMaster.toString())
            // 获取选中的角色ID和对应的风格ID
            val selectedRoleId = ocrPage.selectedRoleId
            // A role id of null or 0 sends no role_id.
            val styleIds = if (selectedRoleId != null && selectedRoleId != 0) {
                selectedRoleId.toString()
            } else {
                null
            }
            Log.i("testStyle", "styleID: $styleIds")
            Log.i("ImHelpBackPage", "准备识图 - selectedRoleId: $selectedRoleId, styleIds: $styleIds")
            // When a picture was already sent, the file is dropped unless this is a retry; the
            // retry path in finishTask also clears the session id before calling here.
            if (ApplicationImp.isPictureSent() && !isAgain) {
                Log.i("ImHelpBackPage", "sent file")
                capturedFile = null
            } else {
                Log.i("ImHelpBackPage", "no sent file")
            }
            // Start time for the duration that finishTask reports.
            lastRequestTime = System.currentTimeMillis()
            // Stream chunks go to ImHelpBackPageAiSuggestStreamHandler and failures go to
            // ImHelpBackPageAiSuggestErrorHandler; both receive this page.
            OkHttpSseUtil.getAllOrcData(
                "liao/reply_think",
                file = capturedFile,
                role_id = styleIds,
                isLoadMore = isLoadMore,
                isMaster = isMaster,
                callback = ImHelpBackPageAiSuggestStreamHandler(this, isLoadMore),
                error = ImHelpBackPageAiSuggestErrorHandler(this)
            )
        }, 1000)
    }
    
    /**
     * Shows the cost label for 2 s: 3 points for a master-mode new recognition, and 1 point
     * otherwise, including every load-more.
     */
    private fun toastSpentPoint(isLoadMore: Boolean = false) {
        // Copies the page's master flag to the user only when the user has none yet.
        if (SPHolder.user?.isMaster == null) {
            SPHolder.user?.isMaster = ocrPage.isMaster
        }
        if (ocrPage.isMaster && !isLoadMore) {
            ocrBinding.popSpendPoints.text = "消耗3积分"
        } else {
            ocrBinding.popSpendPoints.text = "消耗1积分"
        }
        ocrBinding.popSpendPoints.visibility = View.VISIBLE
        uiHandler.postDelayed({
            ocrBinding.popSpendPoints.visibility = View.GONE
        }, 2000)
    }

    /**
     * Closes the explanation of every type-0 card and redraws the whole list.
     */
    fun collapseAllExplanations() {
        // 收回所有列表项的解释展开状态
        ocrAdapter.items.forEach { 
            if (it.layoutType == 0) {
                it.isOpen = false
            }
        }
        ocrAdapter.notifyDataSetChanged()
        Log.i("ImHelpBackPage", "收回所有解释，共${ocrAdapter.items.size}项")
    }

    /**
     * Ends the current request's UI phase. It always hides loading and sets isOver. It stops the
     * refresh and scroll loops only when no other request is active or queued; otherwise it keeps
     * RefreshRunnable draining. It then shows the button where needed, reports the duration, and
     * for a new recognition saves the cache and may retry once.
     */
    internal fun finishTask() {
        Log.i("ImSuggestPage","end ui runnable")
        // 隐藏加载动画
        ocrPage.hideLoading()
        ocrPage.hideLoading()
        // 设置 isOver 状态
        ocrPage.isOver = true
        // Only a new recognition forces the think page to update.
        if (!currentIsLoadMore) {
            ocrPage.forceUpdateThinkContent()
        }
        // 数据加载完成，清理剩余的占位项
        if (currentIsLoadMore) {
            // Leftover placeholders are removed now, for example when 5 were added and only 3
            // cards arrived.
            val placeholderCount = ocrAdapter.items.count { it.layoutType == 2 }
            if (placeholderCount > 0) {
                Log.i("ImHelpBackPage", "数据加载完成，清理剩余的${placeholderCount}个占位项")
                removePlaceholderItems()
            }
        }
        // 只有当所有请求的队列都清空了才停止 refreshRunnable
        // 检查是否有其他正在进行的请求或队列中有其他 requestId 的数据
        val hasOtherActiveRequests = activeRequests.any { it != currentRequestId }
        // Entries with other ids are chunks still waiting for doRefresh, so the loops must keep
        // running.
        val hasOtherQueueData = sseResults.any { it.id != currentRequestId }
        
        // The removeCallbacksAndMessages(null) call below drops every pending post on uiHandler,
        // including delayed refresh and scroll ticks and the 1 s scroll stop from doRefresh.
        if (!hasOtherActiveRequests && !hasOtherQueueData) {
            Log.i("ImHelpBackPage", "所有请求已完成，停止 refreshRunnable")
            uiHandler.removeCallbacks(refreshRunnable)
            scrollerRunnable?.apply {
                stop() // 停止 scrollerRunnable
                uiHandler.removeCallbacks(this) // 移除回调
            }
            uiHandler.removeCallbacksAndMessages(null)
            // 清理已完成请求的状态
            val completedRequestIds = requestStreamStates.keys.toList().filter { it !in activeRequests }
            // Only the states of ids no longer in activeRequests are dropped; active requests keep
            // their buffers and flags.
            completedRequestIds.forEach { reqId ->
                requestStreamStates.remove(reqId)
                Log.i("ImHelpBackPage", "清理已完成请求的状态: requestId=$reqId")
            }
        } else {
            // RefreshRunnable is reposted only if it has stopped, so a second loop is not started
            // beside a running one.
            Log.i("ImHelpBackPage", "还有其他请求在进行或队列中有旧数据，继续处理. 活跃请求: ${activeRequests.size}, 队列数据: ${sseResults.size}")
            // 确保 refreshRunnable 继续运行来处理其他请求的数据
            if (!refreshRunnable.isRunning) {
                uiHandler.post { refreshRunnable.run() }
            }
        }
        
        // 帮我回未完成时、加载更多结束时显示"更多回复"按钮
        if (!isBackContentFinished || currentIsLoadMore) {
            // Shown when the reply section never reached its second "&&", or after any load-more,
            // whose button doRefresh does not restore.
            Log.i("ImHelpBackPage", "finishTask 显示更多回复按钮")
            stopLoadingMore()
        }
        
        // abs keeps the reported duration non-negative if the clock went back.
        val time2 = abs(System.currentTimeMillis() - lastRequestTime)
        ReportManager.onEventObject(
            ocrPage.service.applicationContext,
            "generate_content_finish",
            hashMapOf<String, Any>("generation_duration_ms" to time2)
        )
        lastRequestTime = System.currentTimeMillis()
        
        // 仅在非 loadmore 模式下保存到缓存和检查数据完整性
        if (!currentIsLoadMore) {
            // 保存当前结果到缓存
            ocrPage.saveCurrentStyleCache()
            
            // 检查数据完整性：确认是否收集到完整的6个帮我回数据和帮我想数据
            val backOrcCount = ocrAdapter.items.count { it.layoutType != 1 && it.layoutType != 2 }
            // Complete means exactly 6 cards and non-blank think content; for example, 5 cards, or
            // 6 cards with empty think text, is incomplete.
            val thinkContentEmpty = ocrPage.imHelpThinkPage.currentContent.isBlank()
            
            val isDataComplete = backOrcCount == 6 && !thinkContentEmpty
            
            // At most one retry: the retry runs with isAgain, which leaves hasRetriedRecognition
            // true, so an incomplete retry does not start another one.
            if (!isDataComplete && !hasRetriedRecognition) {
                Log.w("ImHelpBackPage", "数据不完整：帮我回=${backOrcCount}条（期望6条），帮我想=${if (thinkContentEmpty) "为空" else "有内容"}，开始重新识图")
                hasRetriedRecognition = true
                // The retry waits 500 ms and needs a capture of at least 20 * 1024 bytes, the same
                // check requestAiSuggest makes.
                uiHandler.postDelayed({
                    // 重新使用屏幕截图进行识图
                    val captureFile = File(ScreenCaptureService.getScreenCapturePath(ocrPage.service.applicationContext))
                    if (captureFile.exists() && captureFile.length() >= 20 * 1024) {
                        Log.i("ImHelpBackPage", "重新识图: ${captureFile.absolutePath}")
                        // 先清空列表，避免残留
                        clearListView()
                        ocrPage.initThinkContent()
                        ApplicationImp.setSessionId("") // 清空 sessionId
                        // isAgain = true also forces the capture file to be sent, even if a
                        // picture was sent before.
                        requestAiSuggest(false, true)
                    } else {
                        Log.e("ImHelpBackPage", "截图文件不存在或无效，无法重新识图")
                    }
                }, 500)
            } else if (isDataComplete) {
                // 重置重试标志，准备下一次识图请求
                hasRetriedRecognition = false
            }
        }
    }

    /**
     * Turns the trailing button into its loading state; does nothing if the list is empty or ends
     * with another item.
     */
    fun startLoadingMore() {
        val last = ocrAdapter.items.lastOrNull() ?: return
        if (last.layoutType == 1) {
            val index = ocrAdapter.items.size - 1
            val data = AISuggestionData()
            data.isLoading = true
            data.layoutType = 1
            ocrAdapter.set(
                index,
                data
            )
        }
    }

    /**
     * Removes the trailing button item if the list ends with one.
     */
    private fun onLoadingMore() {
        val last = ocrAdapter.items.lastOrNull() ?: return
        if (last.layoutType == 1) {
            ocrAdapter.removeAt(ocrAdapter.items.size - 1)
        }
    }

    /**
     * Shows the target-miss banner and sets its listeners again on each call. The close button
     * only hides the banner; tapping the banner opens the target page in miss mode with
     * ImHelpBackPageRetryOnTargetChange as its change callback.
     */
    fun showMissLayout() {
        binding.itemMissLayout.visibility = View.VISIBLE
        binding.btnCloseMiss.setOnSingleClickListener {
            hideMissLayout()
        }
        binding.itemMissLayout.setOnSingleClickListener {
            ocrPage.service.targetPage.showPage()
            ocrPage.service.targetPage.isMissTarget = true
            ocrPage.service.targetPage.targetChangeCallback = ImHelpBackPageRetryOnTargetChange(this@ImHelpBackPage)
        }
    }

    fun hideMissLayout() {
        binding.itemMissLayout.visibility = View.GONE
    }

    /**
     * Late-initialized in onCreate; reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: LayoutHelpBackBinding
    private lateinit var ocrBinding: LayoutImOcrBinding
    internal lateinit var ocrPage: ImOcrPage
    lateinit var ocrAdapter: ImSuggestAdapter

    /**
     * Must run before any other method. It stores the host page, inflates the layout, builds the
     * adapter and applies the active theme, in that order, because updateTheme needs both binding
     * and ocrAdapter.
     */
    fun onCreate(ocrBinding: LayoutImOcrBinding, ocrPage: ImOcrPage) {
        this.ocrBinding = ocrBinding
        this.ocrPage = ocrPage
        binding = LayoutHelpBackBinding.inflate(LayoutInflater.from(ocrBinding.root.context))
        initList()
        // 应用当前主题
        updateTheme(ThemeManager.getActiveTheme())
    }

    private fun initList() {
        ocrAdapter = ImSuggestAdapter()
        binding.rvOcr.layoutManager =
            LinearLayoutManager(ocrPage.service.applicationContext)
        binding.rvOcr.adapter = ocrAdapter
        // Tapping a card replaces the input text with the card's content and reports
        // copy_to_input.
        ocrAdapter.itemCallback = { bean ->
            ocrPage.vibratorShort()
            ocrPage.service.baseContext.startVibrator()
            ocrPage.service.clearText()
            ocrPage.service.commitText(bean.content)
            // 上报点击事件
            val params = HashMap<String, Any>()
            params["click_action"] = "copy_to_input"
            ReportManager.onEventObject(ocrPage.service.applicationContext,"click_content_card",params)
        }
        // Load-more repeats the quota check from requestAiSuggest. When allowed, it shows the
        // loading button, adds placeholders and scrolls, then requests with isLoadMore = true; the
        // click is reported in both cases.
        ocrAdapter.loadMore = {
            ocrPage.vibratorShort()
            if (SPHolder.user?.remainingUsage!! == 0 && !SPHolder.user?.isVip!!
            ) {
                ocrPage.isMaster = false
                SPHolder.user?.isMaster = false
                ocrPage.changeMasterMode(true)
                ocrBinding.dialogPointTip.visibility = View.VISIBLE
                ocrBinding.dialogBg.visibility = View.VISIBLE
                ocrPage.blurView(ocrBinding.mainLayout)
                ocrPage.hideLoading()
            } else {
                // 显示加载动画
                startLoadingMore()
                // 立即滚动到按钮位置，将之前的内容顶走
                scrollToLoadMoreButtonImmediately()
                requestAiSuggest(true)
            }
            ReportManager.onEvent(ocrPage.service.applicationContext,"click_load_more")
        }
        ocrAdapter.loadingText = "更多回复"
        // Commits the card's content, then sends the done key event, and reports send_direct.
        ocrAdapter.sendCallback = {
            ocrPage.vibratorShort()
            ocrPage.service.clearText()
            ocrPage.service.commitText(it.content)
            ocrPage.service.sendDoneKeyEvent()
            // 上报点击事件
            val params = HashMap<String, Any>()
            params["click_action"] = "send_direct"
            ReportManager.onEventObject(ocrPage.service.applicationContext,"click_content_card",params)
        }
        ocrAdapter.tailCallback = {
            ocrPage.vibratorShort()
        }
    }

    fun getRootView(): View = binding.root

    /**
     * Resets the list and all stream bookkeeping; currentSseResult and currentThickSseResult are
     * not touched here.
     */
    fun clearListView() {
        ocrAdapter.submitList(arrayListOf())
        // 清空待处理的 SSE 结果、按 requestId 隔离的状态和活跃请求列表
        sseResults.clear()
        requestStreamStates.clear()
        activeRequests.clear()
        thinkSequenceCounter = 0L  // 重置序列号计数器
        
        // 停止 refreshRunnable，防止显示动画
        uiHandler.removeCallbacks(refreshRunnable)
        // Drops every pending post on uiHandler, including scroll ticks and queued refresh
        // lambdas.
        uiHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Makes sure the list ends with an idle more-replies button. The button is added when the list
     * is empty or ends with a card or placeholder, and a button already in last place is replaced
     * by a new non-loading item.
     */
    fun stopLoadingMore() {
        if (ocrAdapter.items.isEmpty()){
            // adapter 为空，直接添加按钮
            val item = AISuggestionData()
            item.isLoading = false
            item.layoutType = 1
            ocrAdapter.add(item)
            Log.i("ImHelpBackPage", "adapter 为空，直接添加按钮")
            return
        }
        
        val last = ocrAdapter.items.lastOrNull() ?: return
        
        if (last.layoutType == 1) {
            val index = ocrAdapter.items.size - 1
            val data = AISuggestionData()
            data.isLoading = false
            data.layoutType = 1
            ocrAdapter.set(index, data)
        } else {
            // 最后一项不是按钮，则添加新的按钮
            val item = AISuggestionData()
            item.isLoading = false
            item.layoutType = 1
            ocrAdapter.add(item)
        }
    }

    fun refresh() {
    }

    fun release() {
        isFirstLoad = true
    }

    /**
     * 主题更新方法
     */
    fun updateTheme(theme: Theme) {
        // 检查视图是否已初始化，避免在初始化前调用
        if (!::binding.isInitialized) {
            // Returns if onCreate has not run yet. binding is assigned there just before initList
            // creates ocrAdapter, so the adapter call at the end is reached only after both exist.
            return
        }
        
        val context = binding.root.context
        
        // 更新背景色
        binding.root.setBackgroundColor(theme.barColor)
        binding.ocrRefreshLayout.setBackgroundColor(theme.barColor)
        binding.rvOcr.setBackgroundColor(theme.barColor)
        
        // 更新角色匹配失败提示布局
        ThemeResourceUtils.getDrawable(
            context,
            R.drawable.bg_im_target_miss_tip,
            theme.isDark
        )?.let { binding.itemMissLayout.background = it }
        
        // 更新标题文字颜色
        val titleColor = ThemeResourceUtils.getColor(context, R.color.im_target_miss_title, theme.isDark)
        // Recolors only the banner's direct TextView children; nested views keep their colors.
        for (i in 0 until binding.itemMissLayout.childCount) {
            (binding.itemMissLayout.getChildAt(i) as? TextView)?.setTextColor(titleColor)
        }
        
        // 更新关闭按钮
        ThemeResourceUtils.getDrawable(
            context,
            R.drawable.ic_im_target_miss_close,
            theme.isDark
        )?.let { binding.btnCloseMiss.setImageDrawable(it) }
        
        // 通知适配器更新主题
        ocrAdapter.applyTheme(theme)
    }

}
