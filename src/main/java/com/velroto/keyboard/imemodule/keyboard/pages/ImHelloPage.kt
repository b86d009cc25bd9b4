/*
 * Drives the keyboard panel where the user picks an opening-line style and then browses
 * AI-generated opening lines for it. The first showPage call runs getStylesData, which loads
 * styles on the IO scope, adds a random entry (-1) and a more entry (-2), and fills both the style
 * grid and the tab strip on the main thread. Picking a grid item or tab sets currentStyle.
 * getAiList then fetches lines into helloAdapter, or a tab switch restores them from a per-style
 * cache that is cleared when the page closes. Load-more inserts placeholder rows (layoutType 2)
 * before the load-more row (layoutType 1) and replaces them with new items. onCreate must run
 * first, since binding and mContext are set there.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.velroto.keyboard.KeyBoardRepo
import com.velroto.keyboard.R
import com.velroto.keyboard.StyleSettingsActivity
import com.velroto.keyboard.startVibrator
import com.velroto.keyboard.databinding.LayoutImHelloBinding
import com.velroto.keyboard.databinding.LayoutImMainBinding
import com.velroto.keyboard.delegate.AIStyleAdapter
import com.velroto.keyboard.imemodule.data.theme.Theme
import com.velroto.keyboard.imemodule.data.theme.ThemeManager
import com.velroto.keyboard.imemodule.keyboard.adapter.ImSuggestAdapter
import com.velroto.keyboard.imemodule.keyboard.utils.ThemeResourceUtils
import com.velroto.keyboard.imemodule.service.ImService
import com.velroto.keyboard.imemodule.utils.setOnSingleClickListener as setOnSingleClickListenerExt
import com.velroto.repo.SPHolder
import com.velroto.repo.api.AISuggestionData
import com.velroto.repo.entity.GridItem
import com.velroto.report.ReportManager
import com.velroto.utils.dp2Px
import com.velroto.utils.getScreenWidth
import com.velroto.utils.setOnSingleClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

/**
 * Holds no views of its own until onCreate inflates LayoutImHelloBinding into
 * mainBiding.helloMain. After that it reads and writes helloAdapter and aiStyleAdapter only from
 * the main thread, switching back from ioScope with withContext before touching them.
 */
class ImHelloPage(
    private val service: ImService,
    private val mainBiding: LayoutImMainBinding
) {

    /**
     * Assigned from service.baseContext in onCreate. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    /**
     * Backs the three-column style grid shown before any tab exists. Its items also carry the
     * isAiHello flag that bindStyleTabView reads.
     */
    private val aiStyleAdapter = AIStyleAdapter()
    /**
     * Holds only the checked styles, in the same order the tabs were added. A tab position is used
     * directly as an index here, so this list and the tab strip must always be rebuilt together.
     */
    private val aiStyles = arrayListOf<GridItem>()
    /**
     * Set back to true by initPage, so the next showPage reloads styles instead of just reshowing
     * the grid.
     */
    private var isFirstLoad = true
    /**
     * Created in onCreate. The scroll and theme helpers guard against it being uninitialized; the
     * other methods assume it exists.
     */
    private lateinit var binding: LayoutImHelloBinding

    //加载style
    private var currentStyle: GridItem? = null

    //限制style 请求周期
    private var requestTime = 0L

    private var lastRequestTime = 0L

    //默认选择的style
    private var defaultCurrent = 0

    //hello 列表
    private val helloAdapter = ImSuggestAdapter()
    private val uiHandler = Handler(Looper.getMainLooper())

    // 记录loadmore结束后新数据第一个item的位置
    private var loadMoreStartPosition = -1

    // 是否已经在loadmore时滚动过
    private var hasScrolledToLoadMorePosition = false

    // 是否是loadmore请求
    private var currentIsLoadMore = false

    // 开场白风格缓存 - key: styleId, value: (开场白列表, 滚动位置)
    private data class HelloStyleCache(
        val helloItems: List<AISuggestionData>,
        val scrollPosition: Int
    )
    /**
     * Keyed by style_id. Only ids of 0 or more are ever stored, so the random style (-1) always
     * triggers a fresh request.
     */
    private val helloStyleCacheMap = mutableMapOf<Int, HelloStyleCache>()

    /**
     * Requests run here, and each result switches to Dispatchers.Main before touching views or
     * adapters.
     */
    val ioScope = CoroutineScope(Dispatchers.IO)

    /**
     * Created on first access, which happens inside an ioScope coroutine.
     */
    val repo: KeyBoardRepo by lazy {
        KeyBoardRepo()
    }

    /**
     * Wires all listeners once. Calling it twice would add binding.root to helloMain a second
     * time.
     */
    fun onCreate() {
        // The view is inflated with the service's base context, and that same context later drives
        // themed resource lookups.
        binding = LayoutImHelloBinding.inflate(LayoutInflater.from(service.baseContext))
        mainBiding.helloMain.addView(
            binding.root,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        mContext = service.baseContext

        // 消费根布局的点击
        binding.root.setOnSingleClickListener { }

        // 关闭开场白结果页
        binding.closeHello.setOnSingleClickListener {
            // Closing drops every cached style result. Reopening and switching tabs will therefore
            // request again rather than restore.
            clearAllStyleCache() // 关闭结果页时清空所有缓存
            mainBiding.helloMain.visibility = View.GONE
            binding.btnSend.visibility = View.GONE
            ReportManager.onEvent(service.applicationContext, "click_close_button")
            ReportManager.onPageEnd("opener_result_page")
            binding.rvHello.visibility = View.GONE
        }

        // The grid and the result list get their layout managers and adapters before the tab
        // listener exists, because selecting a tab immediately reads helloAdapter and rvHello.
        initStyleList()
        initDataList()

        // Tab selection is what actually starts a request. The grid click only builds the tabs and
        // selects one, which lands here.
        binding.tabStyle.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                startVibrator(mContext)
                // tab must be non-null, and its position must index into aiStyles. The more tab
                // (-2) opens settings instead of loading lines.
                if (aiStyles[tab!!.position].style_id != -2) { //选择 style（-2 为"更多风格"）
                    ReportManager.onEventObject(
                        service.applicationContext, "click_switch_style_button", hashMapOf(
                            "style_name" to (currentStyle?.style_name ?: "")
                        )
                    )
                    //选中记录style
                    aiStyles.forEachIndexed { index, it ->
                        it.isAiHello =
                            if (it.style_id != -2) (index == tab.position) else false
                    }
                    // Marks only the selected real style as isAiHello, then re-binds every tab
                    // view so the highlight follows the selection.
                    applyTabStylesTheme(ThemeManager.activeTheme)

                    //选中时拿到对应的style
                    if (tab.position < aiStyles.size) {
                        // 切换前，保存当前开场白结果
                        saveCurrentStyleCache()
                        
                        // The current results are saved under the old currentStyle before it is
                        // replaced. Reversing these steps would file the old list under the new
                        // id.
                        val style = aiStyles[tab.position]
                        // Both ids fall back to -1 when style_id is null. The result feeds the log
                        // line and the negative-id check below.
                        val oldStyleId = currentStyle?.style_id ?: -1
                        currentStyle = style
                        val newStyleId = currentStyle?.style_id ?: -1
                        
                        Log.i("ImHelloPage", "🔄 切换开场白风格 - 从 styleId=$oldStyleId 到 ${style.style_name}(styleId=$newStyleId)")
                        
                        // 尝试恢复新风格的结果，如果没有就重新请求
                        if (newStyleId < 0 || !restoreStyleCache(newStyleId)) {
                            Log.i("ImHelloPage", "📡 新风格无缓存，开始重新请求")
                            // Runs when the new style is random/unknown (id below 0) or has no
                            // cached entry. restoreStyleCache is only tried for non-negative ids.
                            getAiList()
                        } else {
                            Log.i("ImHelloPage", "♻️ 已从缓存恢复新风格的开场白")
                        }
                    }
                } else { // 点击更多
                    // A plain activity launch; no style data changes here.
                    goKeyboardStyle()
                    ReportManager.onEvent(service.applicationContext, "click_more_opening_styles_button")
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })


        //发送 事件
        binding.btnSend.setOnSingleClickListenerExt(true) {
            // Sends the done key to the editor and hides the button until a new result arrives.
            service.sendDoneKeyEvent()
            ReportManager.onEvent(service.applicationContext, "click_send_button")
            binding.btnSend.visibility = View.GONE
        }

    }

    /**
     * 保存当前风格的开场白结果到缓存
     */
    private fun saveCurrentStyleCache() {
        // Nothing is saved when no style is selected or the id is negative, such as the random
        // style -1.
        val styleId = currentStyle?.style_id ?: return
        if (styleId < 0) return
        
        // 获取当前 RecyclerView 的滚动位置
        val layoutManager = binding.rvHello.layoutManager as? LinearLayoutManager
        // Falls back to 0 when no LinearLayoutManager is attached. The position is restored later
        // with scrollToPositionWithOffset at offset 0.
        val scrollPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
        
        // 使用 copy() 创建独立的副本，避免缓存和显示使用同一个对象
        val itemsCopy = helloAdapter.items.map { item ->
            item.copy().apply {
                isTestEnd = item.isTestEnd
                taskTime = item.taskTime
                isLoading = item.isLoading
                layoutType = item.layoutType
            }
        }
        
        // Overwrites any earlier snapshot for this id, so only the latest list and scroll position
        // per style survive.
        helloStyleCacheMap[styleId] = HelloStyleCache(
            helloItems = itemsCopy,
            scrollPosition = scrollPosition
        )
        Log.i("ImHelloPage", "💾 保存开场白风格缓存 - styleId=$styleId, 结果数=${itemsCopy.size}, 滚动位置=$scrollPosition")
    }

    /**
     * 从缓存恢复指定风格的开场白结果（无动画）
     * @return true 表示成功恢复，false 表示没有缓存
     */
    private fun restoreStyleCache(styleId: Int): Boolean {
        // A missing entry returns false without touching the list, so the caller can fall back to
        // getAiList.
        val cache = helloStyleCacheMap[styleId]
        if (cache == null) {
            Log.i("ImHelloPage", "🔍 未找到开场白风格缓存 - styleId=$styleId，需要重新请求")
            return false
        }
        
        // The spinner from an earlier request on another style is hidden, because the cached list
        // replaces that request's view.
        hideLoading()
        uiHandler.removeCallbacksAndMessages(null)
        
        // 临时禁用动画，实现"瞬间切换"效果
        val originalItemAnimator = binding.rvHello.itemAnimator
        // With the animator removed, submitList swaps rows instantly instead of animating each
        // change. The original animator is kept so it can be put back.
        binding.rvHello.itemAnimator = null
        
        // 创建独立副本，避免共享同一个对象
        val itemsCopy = cache.helloItems.map { item ->
            item.copy().apply {
                // 重新设置其他属性确保完整复制
                isTestEnd = item.isTestEnd
                taskTime = item.taskTime
                isLoading = item.isLoading
                layoutType = item.layoutType
            }
        }
        
        // 瞬间赋值，无任何动画
        helloAdapter.submitList(itemsCopy)
        
        // 滚动到记住的位置
        binding.rvHello.post {
            // Posted so the scroll runs after the new list has been laid out. For example, a
            // cached position of 7 puts item 7 at the top of the list.
            val layoutManager = binding.rvHello.layoutManager as? LinearLayoutManager
            layoutManager?.scrollToPositionWithOffset(cache.scrollPosition, 0)
            
            // 恢复动画（延迟一点，确保列表已经加载完成）
            binding.rvHello.postDelayed({
                // The animator comes back 100 ms after the scroll, so later inserts, such as
                // load-more, animate again.
                binding.rvHello.itemAnimator = originalItemAnimator
            }, 100)
        }
        
        // 更新 UI
        binding.emptyMain.visibility = View.GONE
        // The results list replaces any empty or error state left by the previous style.
        binding.rvHello.visibility = View.VISIBLE
        // Keeps a non-loading load-more row at the end. A cached row is reset to idle, and one is
        // appended if the snapshot had none.
        stopLoadingMore()
        
        Log.i("ImHelloPage", "✅ 恢复开场白风格缓存（无动画）- styleId=$styleId, 结果数=${cache.helloItems.size}, 滚动位置=${cache.scrollPosition}")
        // The caller treats true as "no request needed".
        return true
    }

    /**
     * 清空所有开场白风格缓存
     * 在关闭结果页时调用
     */
    private fun clearAllStyleCache() {
        // Only results are dropped. The style list in aiStyles and the tabs stay as they were.
        helloStyleCacheMap.clear()
        Log.i("ImHelloPage", "🗑️ 清空所有开场白风格缓存")
    }

    /**
     * Marks the selection page as started for reporting on every show, whether styles are loaded
     * or reshown.
     */
    fun showPage() {
        mainBiding.helloMain.visibility = View.VISIBLE
        ReportManager.onPageStart("opener_select_page")
        // The flag is cleared right after starting the load, not when it finishes. A second
        // showPage during the load therefore takes the showLastStyles branch.
        if (isFirstLoad) { //是否为首次进行加载
            getStylesData()
            isFirstLoad = false
        } else { // 首次加载已经完成，当前是记录历史数据
            // Returns to the style grid without reloading. The tabs stay built but hidden.
            showLastStyles()
        }
    }

    // 初始化 开场白 列表
    private fun initDataList() {
        // A vertical list. Later code casts layoutManager to LinearLayoutManager to read and set
        // scroll positions.
        binding.rvHello.layoutManager = LinearLayoutManager(mContext)
        binding.rvHello.adapter = helloAdapter
        // A tap replaces the input field's text with the card's content, without sending it.
        helloAdapter.itemCallback = { item ->
            //将内容填入输入框
            startVibrator(mContext)
            this.service.clearText()
            this.service.commitText(item.content)
            ReportManager.onEventObject(
                service.applicationContext,
                "click_content_card",
                hashMapOf("click_action" to "copy_to_input")
            )

        }
        // The order matters. First the load-more row becomes a loading row, then placeholders are
        // inserted before it and the list scrolls to it, and only then is the request sent with
        // isLoadMore true.
        helloAdapter.loadMore = {
            startLoadingMore()
            scrollToLoadMoreButtonImmediately()
            getAiList(true)
            ReportManager.onEvent(service.applicationContext, "click_load_more")
        }

        // The label text handed to the adapter for its load-more row.
        helloAdapter.loadingText = "更多开场"

        // Unlike the item click, this replaces the input text and also sends the done key in one
        // step.
        helloAdapter.sendCallback = {
            //发送
            this.service.clearText()
            this.service.commitText(it.content)
            this.service.sendDoneKeyEvent()
            ReportManager.onEventObject(
                service.applicationContext,
                "click_content_card",
                hashMapOf("click_action" to "send_direct")
            )
        }
    }

    // 初始化 风格列表
    private fun initStyleList() {
        // Three columns, matching the three tab widths computed in showStyles.
        binding.rvStyle.layoutManager = GridLayoutManager(service.baseContext, 3)
        binding.rvStyle.adapter = aiStyleAdapter
        // Records the pick and builds the tabs. The request itself comes from the tab listener
        // once a tab becomes selected.
        aiStyleAdapter.setOnItemClickListener { _, _, position ->
            startVibrator(mContext)
            // 选中style
            // currentStyle is set by the tab listener, so the list still shown is not stored
            // under the picked style's id.
            currentStyle = null
            val pickedStyle = aiStyleAdapter.items[position]
            // The flag drives the selected background in bindStyleTabView. defaultCurrent decides
            // which tab showStyles selects.
            aiStyleAdapter.items[position].isAiHello = true
            defaultCurrent = position
            // The tabs are only built when the grid is still showing, so repeated taps while
            // hidden do nothing extra.
            if (binding.rvStyle.visibility != View.GONE) {
                binding.rvStyle.visibility = View.GONE
                showStyles(aiStyles)
            }
            ReportManager.onEventObject(
                service.applicationContext, "click_opening_style_button", hashMapOf(
                    "style_name" to (pickedStyle.style_name ?: "")
                )
            )
        }
    }

    /**
     * Only entries with isCheck become tabs, so a tab index matches the same index in aiStyles.
     */
    private fun showStyles(config: List<GridItem>) {
        // Shows the tab strip, which initPage and showLastStyles hide.
        binding.tabStyle.visibility = View.VISIBLE
        with(binding.tabStyle) {
            visibility = View.VISIBLE
            // Rebuilding from scratch keeps the tab order equal to config's order each time.
            removeAllTabs()
            // Three tabs fill the width after 84 dp of margins. For example, a 1080 px screen at
            // density 3 gives (1080 - 252) / 3 = 276 px per tab.
            val width: Float = (getScreenWidth(mContext) - 84.dp2Px(mContext)) / 3f

            val theme = ThemeManager.activeTheme
            config.forEach {
                // Unchecked styles get no tab and are skipped here, matching the isCheck filter
                // applied to aiStyles.
                if (it.isCheck) {

                    val tab = newTab()
                    // Set the custom view layout for the tab
                    val customView = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_keyboard_style_tab, null)

                    val linearParams = LinearLayout.LayoutParams(
                        width.toInt(), ViewGroup.LayoutParams.MATCH_PARENT
                    ).apply {
                        marginEnd = 0
                    }
                    customView.layoutParams = linearParams

                    bindStyleTabView(customView, it, theme)
                    tab.customView = customView

                    addTab(tab)
                }
            }
            // Posted so the selection happens after the tabs are attached. getTabAt returns null
            // when defaultCurrent is outside the tab range.
            post {
                binding.tabStyle.selectTab(binding.tabStyle.getTabAt(defaultCurrent))
            }
        }
    }

    //获取风格数据
    fun getStylesData() {
        // The spinner shows before the IO work. Every path out of the coroutine hides it again.
        showLoading()
        ioScope.launch {
            try {
                // Saved styles win. When they are non-empty the coroutine waits 500 ms. When they
                // are missing or empty, favourites come from the repo, and the result is cast to
                // MutableList.
                var styles: List<GridItem> = SPHolder.configStyle ?: arrayListOf()
                if (styles.isNotEmpty()) {
                    delay(500)
                } else {
                    styles = repo.getFavoriteStyle() as MutableList<GridItem>
                }

                SPHolder.configStyle ?: arrayListOf<GridItem>()
                // Every loaded style becomes checked, so all of them get tabs.
                styles.forEach {
                    it.isCheck = true
                }
                // The saved list is written only when it exists but is empty. A null saved list is
                // left as it is.
                if (SPHolder.configStyle?.isEmpty() == true) SPHolder.configStyle = styles as MutableList<GridItem>
                // -2 为"更多风格"，-1 为"随机风格"
                val moreItem = GridItem(
                    -2,
                    "",
                    "更多风格",
                    "",
                    false,
                    null,
                    R.drawable.icon_more_24,
                    false,
                    true
                )
                // The extra entries are added to the list itself. With four favourites it becomes
                // six entries: random at index 0, the four favourites, then more at index 5.
                val styleList = styles as MutableList<GridItem>
                styleList.add(0, GridItem(-1, "", "随机风格", "", false, null, with(R.drawable.ic_keyboard_style_others) {
                    this
                }, false, true))
                styleList.add(moreItem)

                // 后续总是跳回主线程更新与 UI 挂钩的字段
                withContext(Dispatchers.Main) {
                    // The rest of this block updates views and adapters, so it runs on the main
                    // thread.
                    hideLoading()
                    aiStyleAdapter.submitList(styleList)
                    aiStyleAdapter.setPosition(0)

                    // aiStyles is rebuilt from the same list that builds the tabs, which keeps tab
                    // positions and aiStyles indices aligned.
                    aiStyles.clear()
                    aiStyles.addAll(styleList.filter { it.isCheck })

                    // The tabs are built while the grid is the visible part. Results stay hidden
                    // until a style is chosen.
                    showStyles(styleList)
                    binding.btnSend.visibility = View.GONE
                    binding.emptyMain.visibility = View.GONE
                    binding.rvStyle.visibility = View.VISIBLE
                    binding.rvHello.visibility = View.GONE
                }
            } catch (e: Throwable) {
                // Any failure stops the spinner and shows the error state. The next showPage loads
                // the styles again.
                withContext(Dispatchers.Main) {
                    hideLoading()
                    showError()
                    isFirstLoad = true
                }
            }
        }
    }

    /**
     * 获取开场白列表
     *
     * @param isLoadMore 是否是加载更多请求，默认为false
     * - false: 新请求（切换风格/发送消息），清空旧数据
     * - true: 加载更多请求，保留旧数据
     */
    private fun getAiList(isLoadMore: Boolean = false) {
        // This flag, not the parameter, is what the error path and the scroll check read later.
        currentIsLoadMore = isLoadMore

        if (isLoadMore) {
            // 加载更多：重置新数据标记
            loadMoreStartPosition = -1
            hasScrolledToLoadMorePosition = false
        } else {
            // 新请求：重置所有标记
            loadMoreStartPosition = -1
            hasScrolledToLoadMorePosition = false
            removePlaceholderItems()  // 清除旧的占位项
        }

        // Calls within 300 ms of the last accepted one run again once the 300 ms have passed, and
        // a newer call replaces a waiting one. abs also lets a call through when the clock is
        // behind requestTime. The flag resets and placeholder removal above still happen for a
        // waiting call.
        if (abs(requestTime - System.currentTimeMillis()) >= 300) { //是否满足时间限制
            requestTime = System.currentTimeMillis()

            if (!isLoadMore) {
                // A load-more request shows its progress in the load-more row instead of the
                // full-page spinner.
                showLoading()
            }
            binding.rvHello.visibility = View.VISIBLE
            // Each accepted request moves reporting from the selection page to the result page.
            ReportManager.onPageEnd("opener_select_page")
            ReportManager.onPageStart("opener_result_page")
            val requestStyle = currentStyle
            ioScope.launch {
                try {
                    // Requires currentStyle to be set. A style_id of 0 or more is sent as a
                    // string, while -1 or null requests without an id.
                    Log.i("keyboard", "style is ${currentStyle!!.style_id}")
                    val aiBegging = if ((currentStyle!!.style_id ?: -1) >= 0) {
                        repo.requestAiBegging(
                            currentStyle!!.style_id.toString(),
                            isLoadMore
                        )
                    } else {
                        repo.requestAiBegging(isLoadMore = isLoadMore)
                    }
                    // Everything from here touches views and adapters, so it runs on the main
                    // thread.
                    withContext(Dispatchers.Main) {
                        if (currentStyle !== requestStyle) return@withContext
                        // 处理新数据
                        val data = aiBegging?.suggest_chat_response

                        // A null response and an empty data list take the same branch below.
                        if (!data.isNullOrEmpty()) {
                            val legalList = data

                            if (!isLoadMore) {
                                // 新请求：先暂停动画，然后瞬间切换数据
                                val itemAnimator = binding.rvHello.itemAnimator
                                binding.rvHello.itemAnimator = null

                                // 清空旧数据，插入新数据
                                removePlaceholderItems()  // 清除旧的占位项
                                // Walking backwards and inserting at index 0 keeps the server's
                                // order. For example, [a, b, c] becomes [c], then [b, c], then [a,
                                // b, c].
                                val targetList = mutableListOf<AISuggestionData>()
                                for (i in legalList.size - 1 downTo 0) {
                                    targetList.add(0, legalList[i]) // 插入到列表开头
                                }
                                helloAdapter.submitList(targetList)

                                // 新请求时滚动到顶部
                                binding.rvHello.scrollToPosition(0)

                                // 延迟恢复动画
                                binding.rvHello.postDelayed({
                                    // Restores the animator saved above, so load-more inserts
                                    // animate later.
                                    binding.rvHello.itemAnimator = itemAnimator
                                }, 100)
                            } else {
                                // 加载更多：移除占位项，然后添加新数据
                                removePlaceholderItems()  // 先清除占位项

                                // 将新请求返回的列表插入到loadmore按钮之前，并记录新数据第一个item的位置
                                loadMoreStartPosition = insertItemBeforeLoadMore(legalList[0])
                                // 从第二个到最后一个，依次插入到第一个数据之后
                                for (i in 1 until legalList.size) {
                                    // Each call takes the first remaining placeholder, so the new
                                    // items fill the placeholder slots in order, below the first
                                    // one recorded in loadMoreStartPosition.
                                    insertItemBeforeLoadMore(legalList[i])
                                }
                            }

                            // 如果是加载更多且已记录新数据位置，则平滑滚动
                            if (currentIsLoadMore && loadMoreStartPosition >= 0) {
                                // Posted so the inserted rows are laid out before scrolling. The
                                // position is only valid for a load-more request that inserted at
                                // least one item.
                                binding.rvHello.post {
                                    scrollToLoadMorePosition()
                                }
                            }

                            // The send button appears only once real results exist.
                            binding.btnSend.visibility = View.VISIBLE
                            binding.emptyMain.visibility = View.GONE
                        } else {
                            // An empty load-more keeps the existing list and only drops the
                            // placeholders. An empty new request switches to the error state.
                            if (isLoadMore) {
                                // 加载更多结束
                                removePlaceholderItems()  // 清除占位项
                            } else {
                                showError()  // 首次请求为空 或 更换风格请求为空
                            }
                        }
                        // 停止loadmore动画
                        stopLoadingMore()
                        // Reset so a later failure is not mistaken for a load-more.
                        currentIsLoadMore = false
                        // Runs on every result, including load-more, where the spinner was never
                        // shown.
                        hideLoading()
                    }
                } catch (e: Throwable) {
                    // Failures of any kind land here, including a null currentStyle.
                    Log.i("keyboard", "error list ${e.message}")
                    withContext(Dispatchers.Main) {
                        if (currentStyle !== requestStyle) return@withContext
                        // A failed load-more keeps the list already shown. Only a failed new
                        // request clears it to the error view.
                        if (!currentIsLoadMore) {
                            showError()
                        }
                        stopLoadingMore()
                        currentIsLoadMore = false
                        hideLoading()
                    }
                }
            }
        } else {
            uiHandler.removeCallbacksAndMessages(null)
            uiHandler.postDelayed({ getAiList(isLoadMore) }, 300 - abs(requestTime - System.currentTimeMillis()))
        }

    }

    // 去开场白风格
    fun goKeyboardStyle() {
        // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK, because there
        // is no activity task to join.
        val intent = Intent(service.baseContext, StyleSettingsActivity::class.java)
        intent.putExtra("type", 0)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        service.baseContext.startActivity(intent)
    }


    /**
     * Assumes anim_im_loading inflates to an AnimationDrawable. Any other drawable type would fail
     * the cast.
     */
    fun showLoading() {
        binding.loadingRoot.visibility = View.VISIBLE
        binding.loadingView.setImageResource(R.drawable.anim_im_loading)
        val speakingDrawable = binding.loadingView.drawable
        if (speakingDrawable != null) {
            (speakingDrawable as AnimationDrawable).start()
        }
    }

    /**
     * Stops whichever drawable the view holds, with the same cast as showLoading, before hiding
     * the container.
     */
    fun hideLoading() {
        val speakingDrawable = binding.loadingView.drawable
        if (speakingDrawable != null) {
            (speakingDrawable as AnimationDrawable).stop()
        }

        binding.loadingRoot.visibility = View.GONE
    }

    /**
     * Leaves the adapter completely empty, including the load-more row, and shows the empty layout
     * instead.
     */
    fun showError() {
        hideLoading()
        binding.emptyMain.visibility = View.VISIBLE
        binding.helloRefreshLayout.finishLoadMore()
        removePlaceholderItems()
        helloAdapter.submitList(mutableListOf())
        binding.btnSend.visibility = View.GONE
    }

    /**
     * 滚动到loadmore按钮的位置（带动画）
     * 在loadmore请求返回前立即调用
     */
    private fun scrollToLoadMoreButtonImmediately() {
        // 检查binding是否已初始化
        if (!::binding.isInitialized) {
            // Guards against being called before onCreate.
            android.util.Log.w("ImHelloPage", "scrollToLoadMoreButtonImmediately: binding 未初始化")
            return
        }

        val layoutManager = binding.rvHello.layoutManager as? LinearLayoutManager
        if (layoutManager == null) {
            android.util.Log.e("ImHelloPage", "scrollToLoadMoreButtonImmediately: layoutManager 为空，无法滚动")
            return
        }

        // 查找loadmore按钮的位置（layoutType == 1）
        val items = helloAdapter.items
        // The last layoutType 1 row is the load-more row. Without one, no placeholders are added.
        val loadMoreIndex = items.indexOfLast { it.layoutType == 1 }

        if (loadMoreIndex < 0) {
            android.util.Log.w("ImHelloPage", "scrollToLoadMoreButtonImmediately: 未找到loadmore按钮")
            return
        }

        // 在loadmore按钮之前插入5个占位项 (layoutType == 2)，请求返回后由新数据替换
        removePlaceholderItems() // 先清空旧占位

        // Each placeholder goes in at loadMoreIndex + it, which pushes the button down. With the
        // button at 10, placeholders take 10 to 14 and the button moves to 15.
        repeat(5) {
            val placeholder = AISuggestionData()
            placeholder.layoutType = 2 // 定义 2 为占位样式
            placeholder.content = ""
            placeholder.explain = ""
            helloAdapter.add(loadMoreIndex + it, placeholder)
        }
        android.util.Log.i("ImHelloPage", "添加了5 个占位项，当前总数: ${helloAdapter.items.size}")

        // 延迟一小段时间再滚动，确保UI已更新
        binding.root.postDelayed({
            // 使用自定义Scroller实现平滑滚动动画
            val smoothScroller = object : LinearSmoothScroller(binding.rvHello.context) {
                // SNAP_TO_END brings the button's bottom edge to the list bottom, so the
                // placeholders above it are in view.
                override fun getVerticalSnapPreference(): Int = SNAP_TO_END
            }

            // 重新获取位置（因为可能已经被其他逻辑更新）
            val currentLoadMoreIndex = helloAdapter.items.indexOfLast { it.layoutType == 1 }
            // Falls back to the index found before the delay if the button has since disappeared.
            val targetIndex = if (currentLoadMoreIndex >= 0) currentLoadMoreIndex else loadMoreIndex

            smoothScroller.targetPosition = targetIndex

            layoutManager.startSmoothScroll(smoothScroller)
            android.util.Log.i("ImHelloPage", "立即平滑滚动到loadmore按钮位置: $targetIndex")
        }, 50) // 延迟50ms，确保占位项已添加
    }


    /**
     * 在loadmore之前插入item（若占位项存在，则替换它）
     */
    private fun insertItemBeforeLoadMore(item: AISuggestionData): Int {
        // Marks the incoming object itself as a normal row, so it cannot be mistaken for a
        // placeholder or the button.
        item.layoutType = 0

        // 优先找占位项(layoutType == 2)
        val placeholderIndex = helloAdapter.items.indexOfFirst { it.layoutType == 2 }
        // The first placeholder is swapped in place, so the list length stays the same and later
        // placeholders keep their indices.
        if (placeholderIndex >= 0) {
            helloAdapter.removeAt(placeholderIndex)
            helloAdapter.add(placeholderIndex, item)
            return placeholderIndex
        }

        // 找不到占位，找loadmore，插在它前面
        val items = helloAdapter.items
        var loadMoreIndex = items.indexOfLast { it.layoutType == 1 }

        // Without placeholders, the item goes just before the last load-more row and the returned
        // index is where it landed.
        if (loadMoreIndex >= 0) {
            helloAdapter.add(loadMoreIndex, item)
            return loadMoreIndex
        } else {
            // With neither a placeholder nor a load-more row, the item is appended at the end.
            loadMoreIndex = helloAdapter.items.size
            helloAdapter.add(loadMoreIndex, item)
            return loadMoreIndex
        }
    }

    /**
     * 移除所有占位项（layoutType == 2 的项）
     */
    private fun removePlaceholderItems() {
        // Returns early for an empty list, before scanning.
        if (helloAdapter.items.isEmpty()) return

        val indicesToRemove = mutableListOf<Int>()
        // Collects the indices first, because removing while iterating would shift the remaining
        // rows.
        helloAdapter.items.forEachIndexed { index, item ->
            if (item.layoutType == 2) {
                indicesToRemove.add(index)
            }
        }

        // 从后向前删除，避免索引混乱
        indicesToRemove.reversed().forEach { index ->
            if (index < helloAdapter.items.size) {
                // Removing in descending order keeps the earlier indices valid. For [10, 11, 12],
                // 12 is removed first, then 11, then 10.
                helloAdapter.removeAt(index)
            }
        }

        if (indicesToRemove.isNotEmpty()) {
            android.util.Log.i("ImHelloPage", "移除了${indicesToRemove.size}个占位项")
        }
    }

    /**
     * 滚动到loadmore新数据的第一个item位置
     */
    private fun scrollToLoadMorePosition() {
        // 检查binding是否已初始化
        if (!::binding.isInitialized) {
            android.util.Log.w("ImHelloPage", "scrollToLoadMorePosition: binding 未初始化")
            return
        }

        // Scrolls at most once per request, because getAiList resets the flag and the position
        // before every request.
        if (loadMoreStartPosition >= 0 && !hasScrolledToLoadMorePosition) {
            val layoutManager = binding.rvHello.layoutManager as? LinearLayoutManager

            if (layoutManager == null) {
                android.util.Log.e("ImHelloPage", "scrollToLoadMorePosition: layoutManager 为空，无法滚动")
                return
            }

            // Set before starting the scroll, so a second post from the same response does
            // nothing.
            hasScrolledToLoadMorePosition = true

            // 停止RecyclerView的滚动，立即触发动画
            binding.rvHello.stopScroll()

            // 使用自定义Scroller实现更平滑的滚动动画
            val smoothScroller = object : LinearSmoothScroller(binding.rvHello.context) {
                // SNAP_TO_START places the first new item at the top of the list.
                override fun getVerticalSnapPreference(): Int = SNAP_TO_START
            }
            smoothScroller.targetPosition = loadMoreStartPosition

            // 开始平滑滚动
            layoutManager.startSmoothScroll(smoothScroller)

            android.util.Log.i("ImHelloPage", "平滑滚动到loadmore新数据位置: $loadMoreStartPosition")
        } else {
            android.util.Log.w(
                "ImHelloPage",
                "scrollToLoadMorePosition 条件不满足: loadMoreStartPosition=$loadMoreStartPosition, hasScrolled=$hasScrolledToLoadMorePosition"
            )
        }
    }

    //页面初始化，重置为首次加载的状态
    fun initPage() {
        // Hides the whole panel and resets it to the grid. The next showPage reloads styles
        // because isFirstLoad is true again.
        mainBiding.helloMain.visibility = View.GONE
        binding.btnSend.visibility = View.GONE
        binding.rvStyle.visibility = View.VISIBLE
        binding.tabStyle.visibility = View.GONE

        // 重置为首次加载状态
        isFirstLoad = true

        // 清空风格缓存
        aiStyles.clear()

        // 清空开场白结果（避免旧数据残留）
        removePlaceholderItems()
        // Results are emptied, but helloStyleCacheMap is left as it is.
        helloAdapter.submitList(arrayListOf())
    }

    /**
     * Unlike initPage, leaves the results and the style data intact.
     */
    fun showLastStyles() {
        binding.btnSend.visibility = View.GONE
        binding.rvStyle.visibility = View.VISIBLE
        binding.tabStyle.visibility = View.GONE
    }

    fun onDestroy() {
        uiHandler.removeCallbacksAndMessages(null)
    }

    fun releasePage() {
    }

    /**
     * 启动"加载更多"时的自动更新动画
     */
    private fun startLoadingMore() {
        // The row is replaced with a new object rather than changed in place, so the adapter sees
        // a changed item. If no row exists, one is appended.
        val items = helloAdapter.items
        val loadMoreIndex = items.indexOfLast { it.layoutType == 1 }

        if (loadMoreIndex >= 0) {
            val loadingItem = AISuggestionData()
            loadingItem.isLoading = true
            loadingItem.layoutType = 1
            // Overwrites the existing load-more row at the same index.
            helloAdapter.set(loadMoreIndex, loadingItem)
        } else {
            val loadingItem = AISuggestionData()
            loadingItem.isLoading = true
            loadingItem.layoutType = 1
            helloAdapter.add(loadingItem)
        }
    }

    /**
     * 停止"加载更多"时的动画
     */
    private fun stopLoadingMore() {
        // Mirrors startLoadingMore with isLoading false. It always leaves exactly one load-more
        // row when none existed.
        val items = helloAdapter.items
        val loadMoreIndex = items.indexOfLast { it.layoutType == 1 }

        if (loadMoreIndex >= 0) {
            val loadingItem = AISuggestionData()
            loadingItem.isLoading = false
            loadingItem.layoutType = 1
            helloAdapter.set(loadMoreIndex, loadingItem)
        } else {
            val loadingItem = AISuggestionData()
            loadingItem.isLoading = false
            loadingItem.layoutType = 1
            helloAdapter.add(loadingItem)
        }
    }

    /**
     * 移除loadmore按钮
     */
    private fun onLoadingMore() {
        // Removes only the last load-more row, if there is one.
        val items = helloAdapter.items
        val loadMoreIndex = items.indexOfLast { it.layoutType == 1 }
        if (loadMoreIndex >= 0) {
            helloAdapter.removeAt(loadMoreIndex)
        }
    }

    /**
     * 主题切换时更新 ImHelloPage 的颜色
     */
    fun updateTheme(theme: Theme) {
        // Returns silently before onCreate. Any exception is caught and logged, so a failure
        // partway leaves the earlier updates applied.
        try {
            if (!::binding.isInitialized) {
                return
            }
            // Themed resources are resolved against the inflated view's context.
            val context = binding.root.context

            // 更新根布局背景色
            binding.root.setBackgroundColor(theme.barColor)

            // 更新 RecyclerView 背景
            binding.rvHello.setBackgroundColor(theme.barColor)
            binding.rvStyle.setBackgroundColor(theme.barColor)
            binding.tabStyle.setBackgroundColor(theme.barColor)

            // 更新空布局背景
            binding.emptyMain.setBackgroundColor(theme.barColor)

            // 更新加载布局背景
            binding.loadingRoot.setBackgroundColor(theme.barColor)

            // 更新刷新布局背景
            binding.helloRefreshLayout.setBackgroundColor(theme.barColor)

            // 更新阴影图
            val shadowStartDrawable = ThemeResourceUtils.getDrawable(
                context,
                R.drawable.bg_im_hello_start,
                theme.isDark
            )
            // With no themed variant, the default resource is applied, so the view is never left
            // without its shadow.
            if (shadowStartDrawable != null) {
                binding.imHelloShadowStart.background = shadowStartDrawable
            } else {
                binding.imHelloShadowStart.setBackgroundResource(R.drawable.bg_im_hello_start)
            }

            val shadowEndDrawable = ThemeResourceUtils.getDrawable(
                context,
                R.drawable.bg_im_hello_end,
                theme.isDark
            )
            if (shadowEndDrawable != null) {
                binding.imHelloShadowEnd.background = shadowEndDrawable
            } else {
                binding.imHelloShadowEnd.setBackgroundResource(R.drawable.bg_im_hello_end)
            }

            // 更新提示图标
            val tipDrawable = ThemeResourceUtils.getDrawable(
                context,
                R.drawable.ic_im_hello_tip,
                theme.isDark
            )
            // With no themed variant, the tip icon is left unchanged.
            if (tipDrawable != null) {
                binding.helloTip.setImageDrawable(tipDrawable)
            }

            // 更新关闭图标
            val closeDrawable = ThemeResourceUtils.getDrawable(
                context,
                R.drawable.ic_im_close,
                theme.isDark
            )
            // The close icon likewise keeps its current image when no themed variant exists.
            if (closeDrawable != null) {
                binding.closeHello.setImageDrawable(closeDrawable)
            }

            // 更新提示标题文字颜色
            binding.helloTipTitle.setTextColor(
                ThemeResourceUtils.getColor(context, R.color.keyboard_ai_title, theme.isDark)
            )

            // 更新建议区背景
            val suggestDrawable = ThemeResourceUtils.getDrawable(
                context,
                R.drawable.bg_im_login,
                theme.isDark
            )
            // With no themed variant, the suggestion area keeps its current background.
            if (suggestDrawable != null) {
                binding.bgSuggest.background = suggestDrawable
            }

            // 更新空布局中的文字颜色（遍历 emptyLayout 中的 TextView）
            for (i in 0 until binding.emptyLayout.childCount) {
                val child = binding.emptyLayout.getChildAt(i)
                if (child is TextView) {
                    child.setTextColor(
                        ThemeResourceUtils.getColor(context, R.color.im_target_title, theme.isDark)
                    )
                }
            }

            // 更新发送按钮背景和文字颜色
            val sendButtonDrawable = ThemeResourceUtils.getDrawable(
                context,
                R.drawable.bg_keyboard_btn_normal,
                theme.isDark
            )
            if (sendButtonDrawable != null) {
                binding.btnSend.background = sendButtonDrawable
            }
            // The button text takes the theme-dependent value of R.color.white.
            binding.btnSend.setTextColor(
                ThemeResourceUtils.getColor(context, R.color.white, theme.isDark)
            )

            // ✅ 更新列表适配器的主题颜色
            helloAdapter.applyTheme(theme)
            aiStyleAdapter.applyTheme(theme)

            android.util.Log.d("themechange", "ImHelloPage.updateTheme 完成")
        } catch (e: Exception) {
            android.util.Log.w("themechange", "ImHelloPage.updateTheme 失败: ${e.message}")
        }
    }

    /**
     * Expects the views from item_keyboard_style_tab. A missing id would make findViewById return
     * null and fail at first use.
     */
    private fun bindStyleTabView(tabView: View, item: GridItem, theme: Theme) {
        val styleBg = tabView.findViewById<View>(R.id.style_bg)
        val styleShadow = tabView.findViewById<ImageView>(R.id.style_shadow)
        val styleIcon = tabView.findViewById<ImageView>(R.id.item_style_icon)
        val styleTitle = tabView.findViewById<TextView>(R.id.item_style_content)

        // Three looks: the more entry always uses its own background, then a selected style, then
        // a normal one.
        val isMoreStyle = item.style_id == -2
        val isSelected = item.isAiHello

        // 设置背景
        val bgDrawable = ThemeResourceUtils.getDrawable(
            mContext,
            when {
                isMoreStyle -> R.drawable.bg_style_more_tab_normal
                isSelected -> R.drawable.bg_keyboard_style_item_selected
                else -> R.drawable.bg_keyboard_style_item_normal
            },
            theme.isDark
        )
        // A null themed drawable falls back to the same choice from the plain resources.
        if (bgDrawable != null) {
            styleBg.background = bgDrawable
        } else {
            styleBg.setBackgroundResource(
                when {
                    isMoreStyle -> R.drawable.bg_style_more_tab_normal
                    isSelected -> R.drawable.bg_keyboard_style_item_selected
                    else -> R.drawable.bg_keyboard_style_item_normal
                }
            )
        }

        // 设置阴影
        val shadowDrawable = ThemeResourceUtils.getDrawable(
            mContext,
            R.drawable.bg_keyboard_style_item_normal,
            theme.isDark
        )
        // The shadow always uses the normal item background, whatever the selection.
        if (shadowDrawable != null) {
            styleShadow.setImageDrawable(shadowDrawable)
        } else {
            styleShadow.setImageResource(R.drawable.bg_keyboard_style_item_normal)
        }

        // 设置文字样式
        styleTitle.text = item.style_name
        // The more entry and a selected style share the selected text color.
        styleTitle.setTextColor(
            ThemeResourceUtils.getColor(
                mContext,
                when {
                    isMoreStyle -> R.color.style_tab_text_select
                    isSelected -> R.color.style_tab_text_select
                    else -> R.color.style_tab_text_normal
                },
                theme.isDark
            )
        )

        // 加载图标（网络图片优先，其次本地图片，最后占位图）
        val placeholderDrawable = ThemeResourceUtils.getDrawable(
            mContext,
            R.drawable.ic_keyboard_character_placehold,
            theme.isDark
        ) ?: ContextCompat.getDrawable(mContext, R.drawable.ic_keyboard_character_placehold)

        // An empty or null picture URL uses otherPic when it is a positive resource id, and the
        // placeholder otherwise. The random and more entries carry local icons.
        if (item.style_pic.isNullOrEmpty()) {
            if (item.otherPic > 0) {
                val otherDrawable = ThemeResourceUtils.getDrawable(
                    mContext,
                    item.otherPic,
                    theme.isDark
                )
                if (otherDrawable != null) {
                    styleIcon.setImageDrawable(otherDrawable)
                } else {
                    styleIcon.setImageResource(item.otherPic)
                }
            } else {
                styleIcon.setImageDrawable(placeholderDrawable)
            }
        } else {
            // Remote icons load through Glide, cropped to a circle, with the themed placeholder
            // shown until they arrive.
            Glide.with(styleIcon)
                .load(item.style_pic)
                .placeholder(placeholderDrawable)
                .circleCrop()
                .into(styleIcon)
        }

        // 设置特殊风格背景（-2 更多风格，-1 随机风格）
        when (item.style_id) {
            // Entries with null, -2 or -1 ids get no header ring behind the icon. Real styles get
            // bg_im_hello_header.
            null, -2, -1 -> styleIcon.background =
                null

            else -> {
                val headerDrawable = ThemeResourceUtils.getDrawable(
                    mContext,
                    R.drawable.bg_im_hello_header,
                    theme.isDark
                )
                if (headerDrawable != null) {
                    styleIcon.background = headerDrawable
                } else {
                    styleIcon.setBackgroundResource(R.drawable.bg_im_hello_header)
                }
            }
        }
    }

    /**
     * Re-binds the existing tab views in place instead of rebuilding them, so the tab selection is
     * kept.
     */
    private fun applyTabStylesTheme(theme: Theme) {
        // Nothing to restyle before showStyles has added tabs.
        if (binding.tabStyle.tabCount == 0) return
        val checkedItems = aiStyles.filter { it.isCheck }
        var checkIndex = 0
        for (i in 0 until binding.tabStyle.tabCount) {
            val tab = binding.tabStyle.getTabAt(i) ?: continue
            val customView = tab.customView ?: continue
            // The counter moves forward only after a tab is bound, so tab i pairs with the i-th
            // checked item as long as every tab has a custom view.
            val item = checkedItems.getOrNull(checkIndex) ?: continue
            bindStyleTabView(customView, item, theme)
            checkIndex++
        }
    }
}
