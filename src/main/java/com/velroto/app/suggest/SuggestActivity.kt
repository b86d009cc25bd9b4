/*
 * Polishes the typed text through a streamed request and shows the returned phrasings one by one
 * in a list that scrolls to each new row. initView wires the buttons and both lists, registers the
 * style-update listener and loads the roles. startPolish or loadMore checks the input and the
 * points, then requestAiSuggest stamps a new sequence number and streams from OkHttpSseUtil. Every
 * stream callback is posted to loadingHandler and dropped unless its number still equals
 * requestSeq, so a newer request or onDestroy silences older streams. Tokens collect in
 * streamBuffer, and each finished "@@" segment becomes a row through addSuggestItem, whose
 * one-shot layout listener drives a Scroller animation.
 */
package com.velroto.app.suggest

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Scroller
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import com.velroto.app.databinding.ActivitySuggestBinding
import com.velroto.app.databinding.ItemStylePopupBinding
import com.velroto.base.view.BaseActivity
import com.velroto.keyboard.KeyBoardRepo
import com.velroto.keyboard.databinding.ItemAiReplyImSuggestBinding
import com.velroto.msg.Message
import com.velroto.msg.register
import com.velroto.msg.unregister
import com.velroto.pay.ProductActivity
import com.velroto.repo.OkHttpSseUtil
import com.velroto.repo.SPHolder
import com.velroto.repo.SseResult
import com.velroto.repo.api.AISuggestionData
import com.velroto.repo.entity.Role
import com.velroto.utils.setOnSingleClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 文字润色页：输入想说的话，选一个风格（role_type 为 "1" 的角色），流式得到几种说法；
 * 结果逐条出现在下方并滚动到新的一条，可以加载更多、复制；切换风格会用新风格重新润色。
 * 流式内容为 "说法||说明@@说法||说明…"。
 */
class SuggestActivity : BaseActivity() {

    companion object {
        private const val TAG = "SuggestActivity"
        /**
         * Endpoint path handed to OkHttpSseUtil.getPolish by every polish and load-more request.
         */
        private const val POLISH_PATH = "liao/polish"
    }

    /**
     * Assigned in setDefaultContentView; internal so that SuggestActivityScrollToNewItemListener
     * can read recyclerView from outside this class.
     */
    internal lateinit var binding: ActivitySuggestBinding
    /**
     * Built on first access, which happens inside the role fetch running on Dispatchers.IO.
     */
    internal val repo: KeyBoardRepo by lazy(SuggestActivityCreateKeyBoardRepo)

    // 流式结果与滚动都在主线程处理
    internal val loadingHandler = Handler(Looper.getMainLooper())
    /**
     * The scroll animation in flight and its step runnable. smoothScrollBy cancels both before it
     * starts another one, and SuggestActivitySmoothScrollStep clears both when the animation ends.
     */
    internal var currentScroller: Scroller? = null
    internal var scrollRunnable: Runnable? = null

    // 风格
    private val styleAdapter = StyleAdapter()
    /**
     * 0 means no style is chosen; requestAiSuggest passes role_id only when it is positive.
     */
    private var selectedRoleId: Int = 0

    // 润色结果
    private val suggestAdapter = SuggestAdapter()
    /**
     * Text of the last fresh polish, not a load-more. selectRole re-polishes it and loadMore
     * reuses it; an empty value means nothing has been polished yet.
     */
    internal var currentInputText: String = ""

    // 当前请求的序号：旧请求的流式数据不再处理
    private var requestSeq = 0
    /**
     * Only loadMore checks this. startPolish can begin a new request while one is running, and the
     * older stream is then dropped by its sequence number.
     */
    private var isRequesting = false
    /**
     * Raw chat_token text of the current request, cleared when each request starts.
     */
    private var streamBuffer = ""
    /**
     * Number of "@@" segments of streamBuffer already handed to addSuggestItem, which is also the
     * index of the next segment to read.
     */
    private var itemsInRequest = 0

    // 风格更新消息监听
    private val msg: Message = SuggestActivitySuggestStyleUpdateListener(this)

    override fun setDefaultContentView() {
        // Every other method reads binding, so this has to run before any of them.
        binding = ActivitySuggestBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initView() {
        super.initView()
        binding.btnBack.setOnSingleClickListener { finish() }

        binding.rvFloatStyle.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvFloatStyle.adapter = styleAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = suggestAdapter

        binding.btnStartPolish.setOnSingleClickListener {
            // The input is trimmed, so whitespace-only text counts as empty and startPolish
            // rejects it.
            startPolish(binding.inputText.text.toString().trim())
        }

        // 积分不足弹窗
        binding.btnPointsTipDetermine.setOnSingleClickListener {
            hideDialogs()
            startActivity(Intent(this, ProductActivity::class.java))
        }
        binding.btnPointsTipCancel.setOnSingleClickListener { hideDialogs() }

        msg.register()
        loadSuggestRoles()
    }

    /**
     * 加载润色风格：启用的角色按 index 排序，默认选中上次用的风格
     */
    internal fun loadSuggestRoles() {
        lifecycleScope.launch {
            // A failed fetch yields null, and the current list is left untouched.
            val entity = withContext(Dispatchers.IO, SuggestActivityFetchSuggestRoles(this@SuggestActivity))
                ?: return@launch
            // Roles are sorted by index first and inactive ones are dropped afterwards; the filter
            // keeps the sorted order.
            val roles = entity.user_roles
                .sortedWith(SuggestActivityRoleIndexComparator())
                .filter { it.active }
            // Falls back to the first active role when the remembered id is not among them. With
            // no active roles selectedRoleId becomes 0, and indexOf(null) gives -1, so no scroll
            // happens.
            val selected = roles.find { it.role_id == SPHolder.lastSuggestRoleId } ?: roles.firstOrNull()
            selectedRoleId = selected?.role_id ?: 0
            styleAdapter.setData(roles)
            val position = roles.indexOf(selected)
            if (position >= 0) {
                // Posted so that the list has laid out the new data before the centring helper
                // tries to measure the item view.
                binding.rvFloatStyle.post { binding.rvFloatStyle.scrollToCenterPositionImmediate(position) }
            }
        }
    }

    /**
     * 选中风格；已有润色结果时用新风格重新润色
     */
    private fun selectRole(role: Role, position: Int) {
        // Tapping the current style does nothing, so it never restarts a request.
        if (role.role_id == selectedRoleId) return
        selectedRoleId = role.role_id
        SPHolder.lastSuggestRoleId = role.role_id
        // Full rebind, so both the previous row and the new row update their highlight.
        styleAdapter.notifyDataSetChanged()
        binding.rvFloatStyle.smoothScrollToCenter(position)
        // Re-polishes only after a first polish has set currentInputText.
        if (currentInputText.isNotEmpty()) {
            startPolish(currentInputText)
        }
    }

    /**
     * 开始润色：输入为空时提示；非会员积分用完时弹出积分提示
     */
    private fun startPolish(input: String) {
        if (input.isEmpty()) {
            Toaster.showShort("请先输入要润色的内容")
            return
        }
        if (!hasPoints()) {
            showPointsDialog()
            return
        }
        requestAiSuggest(false, input)
    }

    private fun hasPoints(): Boolean {
        // Without a stored user the check passes. A null remainingUsage counts as 0, so such a
        // user passes only as VIP or superuser.
        val user = SPHolder.user ?: return true
        return user.isVip || user.isSuperuser || (user.remainingUsage ?: 0) > 0
    }

    internal fun requestAiSuggest(isLoadMore: Boolean, input: String) {
        // The pre-increment gives this request a number that no earlier request has; the callbacks
        // and isCancelled compare it with requestSeq later.
        val seq = ++requestSeq
        isRequesting = true
        // Segment state belongs to a single stream, so it is cleared before the new stream begins.
        streamBuffer = ""
        itemsInRequest = 0
        // Load more keeps the current rows and turns the footer into a loading row. A fresh polish
        // clears the list, which also removes the footer, and shows the full loading layout.
        if (isLoadMore) {
            suggestAdapter.setFooterLoading(true)
        } else {
            currentInputText = input
            suggestAdapter.setItems(emptyList())
            binding.loadingLayout.visibility = View.VISIBLE
        }
        // One point is taken locally as the request starts, whatever the outcome of the request.
        updateUserTime()
        // Callbacks are posted to the main-thread handler together with this request's seq.
        // isCancelled becomes true once a newer request or onDestroy bumps requestSeq.
        OkHttpSseUtil.getPolish(
            POLISH_PATH,
            input,
            role_id = selectedRoleId.takeIf { it > 0 },
            isLoadMore = isLoadMore,
            callback = { result -> loadingHandler.post { onSseResult(seq, result) } },
            error = { e -> loadingHandler.post { onSseError(seq, e) } },
            isCancelled = { seq != requestSeq }
        )
    }

    /**
     * 本地扣除一次积分（会员与超级用户不扣）
     */
    private fun updateUserTime() {
        val user = SPHolder.user ?: return
        if (user.isVip || user.isSuperuser) return
        // Example: a remainingUsage of 1 becomes 0; a null value is read as 0, and the resulting
        // -1 is clamped to 0.
        user.remainingUsage = ((user.remainingUsage ?: 0) - 1).coerceAtLeast(0)
        SPHolder.user = user
    }

    private fun onSseResult(seq: Int, result: SseResult) {
        // Drops results from superseded requests and from a finishing activity. Event types other
        // than the two below are ignored.
        if (seq != requestSeq || isFinishing) return
        when (result.type) {
            "chat_token" -> {
                streamBuffer += result.content ?: ""
                // 被 @@ 结束的段落是完整的一条
                val segments = streamBuffer.split("@@")
                // Example: the buffer "A||a@@B||b@@C" splits into 3 segments. With itemsInRequest
                // at 0 the loop adds A and B and stops at 2, keeping C until a later "@@" or
                // chat_end completes it. addSuggestItem increments itemsInRequest, which is what
                // ends the loop.
                while (itemsInRequest < segments.size - 1) {
                    addSuggestItem(segments[itemsInRequest])
                }
            }
            "chat_end" -> {
                // At the end the tail after the last "@@" is complete too, so the loop runs up to
                // segments.size. A buffer ending in "@@" leaves an empty tail, which
                // addSuggestItem skips.
                val segments = streamBuffer.split("@@")
                while (itemsInRequest < segments.size) {
                    addSuggestItem(segments[itemsInRequest])
                }
                finishRequest()
            }
        }
    }

    private fun onSseError(seq: Int, e: String) {
        // An error from an outdated request is silent; the current request ends its loading state
        // and shows a toast.
        if (seq != requestSeq || isFinishing) return
        Log.e(TAG, "润色失败: $e")
        finishRequest()
        Toaster.showShort("润色失败，请稍后再试")
    }

    private fun finishRequest() {
        isRequesting = false
        binding.loadingLayout.visibility = View.GONE
        // The footer is reset to the idle "more" row only when rows exist, so an empty result
        // shows no footer.
        if (suggestAdapter.items.isNotEmpty()) suggestAdapter.setFooterLoading(false)
    }

    /**
     * 解析一条 "说法||说明" 并加到列表，加好后把它滚动到可见处
     */
    private fun addSuggestItem(segment: String) {
        // Counted before the empty check, so blank segments still advance the while loops in
        // onSseResult. If it moved below the return, those loops would never end.
        itemsInRequest++
        val parts = segment.split("||")
        // split always yields at least one part, so parts[0] exists. The text after "||" is the
        // optional explanation, and any further parts are ignored.
        val content = parts[0].trim()
        if (content.isEmpty()) return
        // The first real row replaces the full loading view.
        binding.loadingLayout.visibility = View.GONE
        val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
        // Captured before insertion: whether this is the first row, and the old list height, which
        // the listener uses as its fallback.
        val isFirstItem = suggestAdapter.items.isEmpty()
        val heightBefore = binding.recyclerView.height
        val position = suggestAdapter.addItem(AISuggestionData(content = content, explain = parts.getOrNull(1)?.trim()))
        // The listener runs after the next layout pass, when the inserted row has a measured size.
        binding.recyclerView.viewTreeObserver.addOnGlobalLayoutListener(
            SuggestActivityScrollToNewItemListener(
                this, layoutManager, position, binding.nestedScrollView, isFirstItem, heightBefore
            )
        )
    }

    /**
     * 按新条目的高度滚动；第一条时滚到结果区域的顶部
     */
    internal fun scrollByItemHeight(nestedScrollView: NestedScrollView, itemHeight: Int, isFirstItem: Boolean) {
        // The first row scrolls to the top of resultContainer; each later row advances the scroll
        // by the row's height.
        val target = if (isFirstItem) binding.resultContainer.top else nestedScrollView.scrollY + itemHeight
        // 不超过可滚动的范围
        val maxScroll = (nestedScrollView.getChildAt(0).height - nestedScrollView.height).coerceAtLeast(0)
        // Example: scrollY 400, item 150, content 1200 and viewport 800 give a target of 550 and a
        // maximum of 400, so dy is 0 and nothing scrolls. The return below means the view never
        // scrolls upward.
        val dy = target.coerceAtMost(maxScroll) - nestedScrollView.scrollY
        if (dy <= 0) return
        smoothScrollBy(nestedScrollView, dy)
    }

    private fun smoothScrollBy(scrollView: NestedScrollView, dy: Int) {
        // Stops any running animation and its pending step, so two animations never fight over
        // scrollY.
        currentScroller?.forceFinished(true)
        scrollRunnable?.let { loadingHandler.removeCallbacks(it) }
        val scroller = Scroller(this)
        // Animates dy pixels on the y axis only, from the current scrollY over 300 ms.
        scroller.startScroll(0, scrollView.scrollY, 0, dy, 300)
        currentScroller = scroller
        val runnable = SuggestActivitySmoothScrollStep(scroller, scrollView, this)
        scrollRunnable = runnable
        // The step runnable keeps reposting itself until the Scroller finishes.
        loadingHandler.post(runnable)
    }

    private fun loadMore() {
        // Ignored while a stream is open or before any polish, so only one load-more can run at a
        // time.
        if (isRequesting || currentInputText.isEmpty()) return
        if (!hasPoints()) {
            showPointsDialog()
            return
        }
        requestAiSuggest(true, currentInputText)
    }

    private fun showPointsDialog() {
        binding.contentPointsTip.text = "积分不足，获取积分后继续润色"
        binding.dialogPointsBg.visibility = View.VISIBLE
        binding.dialogPointsTip.visibility = View.VISIBLE
    }

    private fun hideDialogs() {
        binding.dialogPointsBg.visibility = View.GONE
        binding.dialogPointsTip.visibility = View.GONE
    }

    private fun copyText(text: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("suggest", text))
        Toaster.showShort("已复制")
    }

    override fun onDestroy() {
        msg.unregister()
        // Bumping requestSeq makes queued or late callbacks of the open stream stale and reports
        // that stream as cancelled through isCancelled.
        requestSeq++
        scrollRunnable?.let { loadingHandler.removeCallbacks(it) }
        super.onDestroy()
    }

    /**
     * 风格列表：头像和名字，选中的高亮
     */
    private inner class StyleAdapter : RecyclerView.Adapter<StyleAdapter.Holder>() {
        /**
         * Replaced wholesale by setData. Selection is not stored here; it is compared with
         * selectedRoleId at bind time.
         */
        val roles = mutableListOf<Role>()

        fun setData(list: List<Role>) {
            roles.clear()
            roles.addAll(list)
            notifyDataSetChanged()
        }

        inner class Holder(val item: ItemStylePopupBinding) : RecyclerView.ViewHolder(item.root)

        // 横向排列，每项按内容宽度
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemStylePopupBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
                /**
                 * Overrides the inflated width so items size to their content in the horizontal
                 * list.
                 */
                root.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            })

        override fun getItemCount() = roles.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val role = roles[position]
            holder.item.itemStyleName.text = role.role_name
            // The selected role gets the selected state and full opacity; the others get half
            // opacity.
            holder.item.root.isSelected = role.role_id == selectedRoleId
            holder.item.root.alpha = if (role.role_id == selectedRoleId) 1f else 0.5f
            Glide.with(holder.item.itemStyleAvatar).load(role.role_image).circleCrop().into(holder.item.itemStyleAvatar)
            holder.item.root.setOnSingleClickListener {
                // bindingAdapterPosition is read at click time, so it reflects the row's current
                // position.
                selectRole(role, holder.bindingAdapterPosition)
            }
        }
    }

    /**
     * 润色结果：说法为主文字，说明可展开；末尾一行是"更多说法"
     */
    private inner class SuggestAdapter : RecyclerView.Adapter<SuggestAdapter.Holder>() {
        val items = mutableListOf<AISuggestionData>()
        /**
         * null means no footer row, false shows the idle "more" text, and true shows the loading
         * state.
         */
        private var footer: Boolean? = null

        fun setItems(list: List<AISuggestionData>) {
            items.clear()
            items.addAll(list)
            // Clearing also resets the footer, so a fresh polish starts without the "more" row.
            footer = null
            notifyDataSetChanged()
        }

        /** 加一条结果，返回它的位置 */
        fun addItem(data: AISuggestionData): Int {
            // Returns the index of the new row, which the scroll listener later uses to find its
            // view.
            items.add(data)
            notifyItemInserted(items.size - 1)
            return items.size - 1
        }

        /** 显示"更多说法"行，loading 为加载中 */
        fun setFooterLoading(loading: Boolean) {
            // Example: with 3 items and no footer, a row is inserted at 3; if a footer is already
            // there, row 3 is redrawn instead.
            val had = footer != null
            footer = loading
            if (had) notifyItemChanged(items.size) else notifyItemInserted(items.size)
        }

        inner class Holder(val item: ItemAiReplyImSuggestBinding) : RecyclerView.ViewHolder(item.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemAiReplyImSuggestBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        /**
         * The footer, when present, sits at index items.size, after all results.
         */
        override fun getItemCount() = items.size + if (footer != null) 1 else 0

        override fun onBindViewHolder(holder: Holder, position: Int) {
            if (position >= items.size) {
                holder.item.contentLayout.visibility = View.GONE
                holder.item.loadMoreLayout.visibility = View.VISIBLE
                // This branch runs only when footer is non-null, so false shows the idle text.
                val loading = footer == true
                holder.item.loadingTip.text = if (loading) "加载中..." else "更多说法"
                holder.item.loadingProgress.visibility = if (loading) View.VISIBLE else View.GONE
                holder.item.loadMoreLayout.setOnSingleClickListener { loadMore() }
                return
            }
            val data = items[position]
            holder.item.loadMoreLayout.visibility = View.GONE
            holder.item.contentLayout.visibility = View.VISIBLE
            holder.item.content.text = data.content
            holder.item.explain.text = data.explain
            // The expansion state lives on the data item, so it survives rebinding and recycling.
            holder.item.explainLayout.visibility = if (data.isOpen) View.VISIBLE else View.GONE
            holder.item.btnTail.setOnClickListener {
                data.isOpen = !data.isOpen
                // Rebinds only this row to show or hide its explanation.
                notifyItemChanged(holder.bindingAdapterPosition)
            }
            // Tapping the row and tapping the send button both copy the phrasing.
            holder.item.contentLayout.setOnSingleClickListener { copyText(data.content) }
            holder.item.btnSend.setOnSingleClickListener { copyText(data.content) }
        }
    }
}

/**
 * Smooth-scrolls to position and centres it. calculateDtToFit ignores snapPreference and returns
 * the gap between the box centre and the view centre. With no layout manager, nothing happens.
 */
internal fun RecyclerView.smoothScrollToCenter(position: Int) {
    val smoothScroller = object : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // Example: a view at 100..200 (centre 150) in a box at 0..400 (centre 200) gives 50.
            val viewCenter = viewStart + (viewEnd - viewStart) / 2
            val boxCenter = boxStart + (boxEnd - boxStart) / 2
            return boxCenter - viewCenter
        }
    }.apply {
        targetPosition = position
    }
    layoutManager?.startSmoothScroll(smoothScroller)
}

internal fun RecyclerView.scrollToCenterPositionImmediate(position: Int) {
    // Only LinearLayoutManager is handled; any other manager returns without scrolling.
    val lm = layoutManager as? LinearLayoutManager ?: return
    val recyclerSize = if (lm.orientation == LinearLayoutManager.HORIZONTAL) {
        width
    } else {
        height
    }

    // 当前 item 的尺寸
    val itemView = lm.findViewByPosition(position)
    // The item size is known only when its view is already laid out.
    val itemSize = if (itemView != null) {
        if (lm.orientation == LinearLayoutManager.HORIZONTAL) itemView.width else itemView.height
    } else null

    // 计算居中偏移
    val offset = if (itemSize != null && recyclerSize > 0) {
        (recyclerSize - itemSize) / 2
    } else {
        // Example: width 1000 and item 200 give an offset of 400, which centres the item. When the
        // item is not yet laid out, the offset is 500, which puts its leading edge at the middle.
        recyclerSize / 2
    }

    // 立即滚动到居中
    lm.scrollToPositionWithOffset(position, offset)
}
