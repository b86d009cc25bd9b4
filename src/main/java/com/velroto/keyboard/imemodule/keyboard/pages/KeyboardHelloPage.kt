/*
 * Runs the keyboard's AI suggestion page, which has a strip of style tabs, a list of suggestions
 * and a footer for loading more. onCreate must run first because it binds the views, registers the
 * message object and creates the footer that later calls use. initPage then calls getStylesData,
 * which loads the style config on the IO scope, adds the random (-1) and more (-2) entries, and
 * hands the list to showStyles on the main thread. Selecting a tab sets currentStyle and calls
 * getAiList, which fetches suggestions and fills the list. The load-more footer also calls
 * getAiList.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.velroto.keyboard.KeyBoardRepo
import com.velroto.keyboard.R
import com.velroto.keyboard.startVibrator
import com.velroto.keyboard.databinding.LayoutAiHelpHelloBinding
import com.velroto.keyboard.delegate.AIBeginAdapter
import com.velroto.keyboard.delegate.AIStyleAdapter
import com.velroto.keyboard.imemodule.keyboard.InputView
import com.velroto.msg.Message
import com.velroto.msg.register
import com.velroto.repo.SPHolder
import com.velroto.repo.entity.ConfigStyleBean
import com.velroto.repo.entity.GridItem
import com.velroto.utils.dp2Px
import com.velroto.utils.getScreenWidth
import com.velroto.utils.setOnSingleClickListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 键盘 AI 聊天页 —— 风格 Tab + 建议列表 + 底部操作栏。
 */
class KeyboardHelloPage(private val aiSendText: ((String) -> Unit)? = null) {

    /**
     * Assigned only in onCreate and used by nearly every other method, so onCreate must run before
     * any of them.
     */
    internal lateinit var binding: LayoutAiHelpHelloBinding
    /**
     * Created in initBeginList. showError and the load-more success path call finishLoadMore on
     * it, so they also depend on onCreate having run.
     */
    internal lateinit var bindingFooter: KeyboardStaticFooter
    private lateinit var mContext: Context
    /**
     * The tab selected after showStyles rebuilds the strip. Position 0 is where getStylesData
     * prepends the random-style entry.
     */
    private val defaultCurrent = 0

    /** 仅首次 getStylesData 显示 loading */
    private var firstLoad: Boolean = true
    /** 首次拉列表时仅当样式为"随机风格"才请求 */
    private var isFirstLoad: Boolean = true

    /**
     * Holds the suggestions. A fresh load replaces its contents with setNewInstance, and a
     * load-more appends the new page through addData.
     */
    private val aiBeginAdapter = AIBeginAdapter()
    private val aiStyleAdapter = AIStyleAdapter()
    /**
     * The style list with both extra entries, replaced in full on the main thread after each
     * successful fetch. onTabSelected reads its checked entries by tab position.
     */
    internal val aiStyles = mutableListOf<GridItem>()
    private var inputView: InputView? = null

    /**
     * Created lazily when onCreate passes it to register.
     */
    private val msg by lazy { object : Message {} }

    /**
     * Not tied to any lifecycle. Every coroutine launched here switches to Dispatchers.Main before
     * touching views.
     */
    val ioScope = CoroutineScope(Dispatchers.IO)
    val repo by lazy { KeyBoardRepo() }
    /**
     * Set only when a tab other than "more" is selected. getAiList reads it to decide which style
     * id it requests.
     */
    private var currentStyle: GridItem? = null

    /**
     * Binds the views, wires the adapters and footer, and installs the tab listener. Call it
     * before initPage or any loading method.
     */
    fun onCreate(binding: LayoutAiHelpHelloBinding, inputView: InputView) {
        this.binding = binding
        this.mContext = binding.root.context
        this.inputView = inputView
        aiBeginAdapter.hideStyle = false

        register(msg)
        initStyleList()
        initBeginList()
        binding.helloTvClear.setOnSingleClickListener { }
        binding.helloTvSend.setOnSingleClickListener { }

        binding.helloIvDelete.setOnTouch { }

        // Opens the system input method picker so the user can switch to another keyboard.
        binding.switchLan.setOnSingleClickListener {
            (mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager)
                .showInputMethodPicker()
        }

        binding.tabStyle.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                mContext.startVibrator()
                // Id -2 is the "more styles" entry. It opens the companion screen instead of
                // loading suggestions and leaves currentStyle unchanged.
                val style = aiStyles.filter { it.isCheck }[tab!!.position]
                if (style.style_id != -2) {
                    // Builds a new four-colour diagonal gradient with 6dp corners for each
                    // selection. It marks the chosen tab.
                    val holiday = GradientDrawable(
                        GradientDrawable.Orientation.TR_BL,
                        intArrayOf(
                            Color.parseColor("#FFAED0"),
                            Color.parseColor("#9E7CFF"),
                            Color.parseColor("#98DAE9"),
                            Color.parseColor("#81B0FC"),
                        ),
                    ).apply { cornerRadius = 6.dp2Px(mContext) }
                    // Resets every tab's background to the normal drawable before highlighting the
                    // selected one, so only one tab ever shows the gradient.
                    for (i in 0 until binding.tabStyle.tabCount) {
                        binding.tabStyle.getTabAt(i)!!.customView!!.findViewById<View>(R.id.style_bg).background =
                            ContextCompat.getDrawable(mContext, R.drawable.bg_keyboard_style_item_normal)
                    }
                    tab.customView!!.findViewById<View>(R.id.style_bg).background = holiday
                    currentStyle = style
                    // Runs as a fresh load, not a load-more. The loading overlay appears and the
                    // list contents are replaced.
                    getAiList()
                } else {
                    goKeyboardStyle()
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * Loads the style config and rebuilds the tabs. Any exception, whether from the fetch or from
     * the main-thread block, ends in onFailure.
     */
    fun getStylesData() {
        // Only the first call shows the loading overlay. Later calls refresh the tabs without it.
        if (firstLoad) {
            binding.helloLoadingRoot.visibility = View.VISIBLE
            firstLoad = false
        }
        ioScope.launch {
            runCatching {
                var bean = ConfigStyleBean()
                // When a cached list exists and is non-empty, it is used after a 500 ms pause.
                // Otherwise the bean comes from the repository.
                if (!SPHolder.alConfigStyle.isNullOrEmpty()) {
                    bean.config = SPHolder.alConfigStyle
                    delay(500)
                } else bean = repo.getConfigStyle()
                if (SPHolder.configStyle == null) ArrayList<GridItem>()
                // The cache is written only when it is non-null but empty. A null cache is left
                // untouched.
                if (SPHolder.alConfigStyle != null && SPHolder.alConfigStyle!!.isEmpty())
                    SPHolder.alConfigStyle = (bean.config ?: ArrayList()) as MutableList<GridItem>
                // 在列表首尾补上"随机风格"与"更多风格"
                bean.config?.run {
                    val defaultconfig = GridItem(
                        -1, "", "随机风格", "", false,
                        null, R.drawable.ic_keyboard_style_others, false, true, false,
                    )
                    val aiMore = GridItem(
                        -2, "", "更多风格", "", false,
                        null, R.drawable.ic_keyboard_style_more, false, true, false,
                    )
                    (this as MutableList<GridItem>).add(0, defaultconfig)
                    add(aiMore)
                }
                withContext(Dispatchers.Main) {
                    val config = bean.config
                    // A null or empty config returns early, leaving aiStyles and the tabs as they
                    // were. If no styles were loaded yet, the error layout is shown.
                    if (config.isNullOrEmpty()) {
                        if (aiStyles.isEmpty()) showError()
                        return@withContext false
                    }
                    aiStyles.clear()
                    aiStyles.addAll(config)
                    showStyles(config)
                    true
                }
            }.onFailure {
                withContext(Dispatchers.Main) {
                    finishLoading()
                    binding.helloRvSuggest.visibility = View.INVISIBLE
                    binding.helloFunctionBtn.visibility = View.VISIBLE
                    binding.tabStyle.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Fetches one page of suggestions for currentStyle. With isLoadMore it appends a page and ends
     * the load-more indicators instead of toggling the loading overlay.
     */
    private fun getAiList(isLoadMore: Boolean = false) {
        // 首次调用仅在"随机风格"时请求，之后的调用（含加载更多）均放行
        if (isFirstLoad && (currentStyle == null || currentStyle?.style_id != -1)) {
            isFirstLoad = false
            return
        }
        // Every call that passes this point clears the flag, so only the very first call can be
        // skipped. If the first selection has style_id 5, no request is made and the next
        // selection loads. If the first selection is the random entry (-1), it loads immediately.
        isFirstLoad = false
        // A load-more keeps the current list on screen and relies on the refresh layout and the
        // footer for its progress display.
        if (!isLoadMore) startLoading()
        ioScope.launch {
            kotlin.runCatching {
                Log.i("keyboard", "style is ${currentStyle!!.style_id}")
                // Non-negative ids are sent as text: style_id 7 is sent as "7". Negative or null
                // ids send null, which the random entry uses.
                val aiBeggingRsp = if ((currentStyle!!.style_id ?: -1) >= 0) {
                    repo.requestAiBegging(currentStyle!!.style_id.toString(), isLoadMore)
                } else {
                    repo.requestAiBegging(null, isLoadMore)
                }
                withContext(Dispatchers.Main) {
                    aiBeggingRsp.data?.run {
                        // The response's own error flag is checked here. Success shows the list
                        // and the tabs and hides the function button.
                        if (!error) {
                            binding.helloRvSuggest.visibility = View.VISIBLE
                            binding.helloFunctionBtn.visibility = View.GONE
                            binding.tabStyle.visibility = View.VISIBLE
                            if (isLoadMore) {
                                // 加载更多无论成功与否都要结束加载状态
                                try {
                                    list?.let { aiBeginAdapter.addData(it) }
                                } finally {
                                    binding.helloRefreshLayout.finishLoadMore()
                                    bindingFooter.finishLoadMore()
                                }
                            } else {
                                finishLoading()
                                // A fresh load replaces the list rather than appending to it.
                                aiBeginAdapter.setNewInstance(list)
                            }
                        } else {
                            // Ends both load-more indicators along with the loading overlay.
                            showError()
                            if (isLoadMore) binding.helloRefreshLayout.finishLoadMore()
                        }
                    } ?: showError()
                }
            }.onFailure {
                // Covers network exceptions and any other exception thrown inside the block. All
                // of them end in the error layout.
                Log.i("keyboard", "error list ${it.message}")
                withContext(Dispatchers.Main) { showError() }
            }
        }
    }

    /**
     * Rebuilds the tab strip from the given styles, giving each tab a custom view with a
     * background, a label and a round icon.
     */
    private fun showStyles(result: List<GridItem>) {
        binding.tabStyle.run {
            visibility = View.VISIBLE
            val holiday = GradientDrawable(
                GradientDrawable.Orientation.TR_BL,
                intArrayOf(
                    Color.parseColor("#FFAED0"),
                    Color.parseColor("#9E7CFF"),
                    Color.parseColor("#98DAE9"),
                    Color.parseColor("#81B0FC"),
                ),
            ).apply { cornerRadius = 6.dp2Px(context) }

            // Clearing first means repeated calls replace the tabs rather than adding duplicates.
            removeAllTabs()
            // 每个 Tab 宽度为 (屏宽 - 84dp) 的 1/3
            val tabWidth = (mContext.getScreenWidth() - 84.dp2Px(mContext)) / 3f
            result.forEach {
                // Only entries with isCheck set get a tab.
                if (it.isCheck) {
                    val tab = newTab()
                    val view = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_keyboard_style_tab, null)
                    val layoutParams = LinearLayout.LayoutParams(
                        tabWidth.toInt(),
                        LinearLayout.LayoutParams.MATCH_PARENT,
                    )
                    layoutParams.marginEnd = 0
                    view.layoutParams = layoutParams
                    val styleBg = view.findViewById<View>(R.id.style_bg)
                    // Entries marked isAiHello start with the gradient background. All others get
                    // the normal drawable.
                    if (it.isAiHello) styleBg.background = holiday
                    else styleBg.background =
                        ContextCompat.getDrawable(mContext, R.drawable.bg_keyboard_style_item_normal)
                    view.findViewById<TextView>(R.id.item_style_content).text = it.style_name
                    // The "more" entry's label uses the accent colour. Every other label uses dark
                    // grey.
                    if (it.style_id == -2) {
                        view.findViewById<TextView>(R.id.item_style_content)
                            .setTextColor(Color.parseColor("#9E7CFF"))
                    } else {
                        view.findViewById<TextView>(R.id.item_style_content)
                            .setTextColor(Color.parseColor("#3F3F3F"))
                    }
                    // Entries without a remote picture load otherPic instead. Remote pictures show
                    // a placeholder while they load. Both are cropped to a circle.
                    if (it.style_pic.isNullOrEmpty()) {
                        Glide.with(view.findViewById<ImageView>(R.id.item_style_icon))
                            .load(it.otherPic).circleCrop()
                            .into(view.findViewById<ImageView>(R.id.item_style_icon))
                    } else {
                        Glide.with(view.findViewById<ImageView>(R.id.item_style_icon))
                            .load(it.style_pic)
                            .placeholder(R.drawable.ic_keyboard_character_placehold)
                            .circleCrop()
                            .into(view.findViewById<ImageView>(R.id.item_style_icon))
                    }
                    tab.customView = view
                    addTab(tab)
                }
            }
            // 布局完成后再选中默认 Tab
            post { selectTab(binding.tabStyle.getTabAt(defaultCurrent)) }
        }
    }

    /**
     * Hides the loading overlay, shows the error layout, and ends both load-more indicators so no
     * spinner is left running.
     */
    fun showError() {
        finishLoading()
        binding.helloErrorLayout.visibility = View.VISIBLE
        binding.helloRefreshLayout.finishLoadMore()
        bindingFooter.finishLoadMore()
    }

    /**
     * Hides the error layout before showing the loading overlay, so the two never appear together.
     */
    fun startLoading() {
        binding.helloErrorLayout.visibility = View.GONE
        binding.helloLoadingRoot.visibility = View.VISIBLE
    }

    fun finishLoading() {
        binding.helloLoadingRoot.visibility = View.GONE
    }

    private fun initStyleList() {
        // The style grid uses three columns.
        binding.rvStyle.layoutManager = GridLayoutManager(mContext, 3)
        binding.rvStyle.adapter = aiStyleAdapter
    }

    private fun initBeginList() {
        binding.helloRvSuggest.layoutManager = LinearLayoutManager(mContext)
        binding.helloRvSuggest.adapter = aiBeginAdapter
        // The footer's load-more callback requests the next page through getAiList(true).
        bindingFooter = KeyboardStaticFooter(mContext)
        bindingFooter.setOnLoadMore { getAiList(true) }
    }

    /**
     * Opens the companion app's main screen with default_tab set to "keyboard". NEW_TASK is needed
     * because the context is not an activity. CLEAR_TOP brings an existing instance of that
     * activity forward.
     */
    fun goKeyboardStyle() {
        Intent().apply {
            component = ComponentName("com.velroto.app", "com.velroto.app.MainActivity")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("default_tab", "keyboard")
            mContext.startActivity(this)
        }
    }

    /**
     * Call after onCreate. The tabs stay INVISIBLE until showStyles makes them visible.
     */
    fun initPage() {
        binding.rvStyle.visibility = View.VISIBLE
        binding.helloFunctionBtn.visibility = View.GONE
        binding.tabStyle.visibility = View.INVISIBLE
        getStylesData()
    }

    fun onDestroy() {
    }
}
