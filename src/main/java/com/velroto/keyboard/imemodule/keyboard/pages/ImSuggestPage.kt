package com.velroto.keyboard.imemodule.keyboard.pages

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.velroto.keyboard.StyleSettingsActivity
import com.velroto.keyboard.databinding.LayoutImMainBinding
import com.velroto.keyboard.databinding.LayoutImSuggestBinding
import com.velroto.keyboard.imemodule.keyboard.adapter.ImSuggestAdapter
import com.velroto.keyboard.imemodule.service.ImService
import com.velroto.keyboard.startVibrator
import com.velroto.keyboard.widget.TextSwitcherUtil
import com.velroto.msg.register
import com.velroto.pay.ProductActivity
import com.velroto.repo.OkHttpSseUtil
import com.velroto.repo.SPHolder
import com.velroto.repo.SseResult
import com.velroto.repo.api.AISuggestionData
import com.velroto.report.ReportManager
import com.velroto.utils.setOnSingleClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 键盘的润色页：把输入框里的文字按选中的风格（role_type 为 "1" 的角色）润色，
 * 流式给出几种说法（"说法||说明@@说法||说明…"），点一条填入输入框，发送按钮直接发送；
 * 可加载更多、切换风格重新润色；聊天对象与本次会话不一致时提示重新选择对象。
 */
class ImSuggestPage(val service: ImService, private val mainBinding: LayoutImMainBinding) {

    val repo by lazy(ImSuggestPageRepoProvider)
    val ioScope = CoroutineScope(Dispatchers.IO)
    private val uiHandler = Handler(Looper.getMainLooper())

    lateinit var binding: LayoutImSuggestBinding
    private val suggestAdapter = ImSuggestAdapter()
    private val styleAdapter = OcrStyleAdapter()
    private val textSwitcherUtil = TextSwitcherUtil()
    private val msg = ImSuggestPageStyleUpdateMsgHandler(this)

    // 当前润色的文字（重新选择对象后用它重新润色）
    var currentInputText: String = ""
    private var selectedRoleId = 0

    // 当前请求：只处理它的流式数据
    private var currentRequestId: String? = null
    private var requestSeq = 0
    private var streamBuffer = ""
    private var renderedInRequest = 0
    private var currentIsLoadMore = false
    private var isOver = true

    fun onCreate() {
        binding = LayoutImSuggestBinding.inflate(LayoutInflater.from(service.baseContext))
        mainBinding.suggestMain.addView(
            binding.root,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // 消费根布局的点击
        binding.root.setOnSingleClickListener { }
        binding.closeSuggest.setOnSingleClickListener { hidePage() }

        // 积分不足弹窗
        binding.btnPointTipCancel.setOnSingleClickListener { hidePointTip() }
        binding.dialogCloseBtn.setOnSingleClickListener { hidePointTip() }
        binding.btnPointTipDetermine.setOnSingleClickListener {
            hidePointTip()
            val intent = Intent(service.baseContext, ProductActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            service.baseContext.startActivity(intent)
        }

        initStyleList()
        initDataList()
        textSwitcherUtil.initView(binding.switcher, uiHandler)
        textSwitcherUtil.setCustomTextList(listOf("正在理解你想表达的意思…", "正在斟酌用词…", "马上就好…"))
        msg.register()
        loadSuggestRoles()
    }

    fun showPage() {
        mainBinding.suggestMain.visibility = View.VISIBLE
        hideMissLayout()
    }

    private fun hidePage() {
        mainBinding.suggestMain.visibility = View.GONE
        // 关闭后不再处理未完成请求的数据
        requestSeq++
        hideLoading()
        ReportManager.onEvent(service.applicationContext, "click_close_button")
    }

    private fun initStyleList() {
        binding.rvStyle.layoutManager = LinearLayoutManager(service.baseContext, LinearLayoutManager.HORIZONTAL, false)
        binding.rvStyle.adapter = styleAdapter
        styleAdapter.onStyleClickListener = { position -> binding.rvStyle.smoothScrollToPosition(position) }
        styleAdapter.onMoreStyleClickListener = {
            val intent = Intent(service.baseContext, StyleSettingsActivity::class.java)
            intent.putExtra("type", 1)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            service.baseContext.startActivity(intent)
        }
        styleAdapter.onStyleSelectedListener = OcrStyleAdapter.OnStyleSelectedListener { role, _ ->
            if (!isOver) {
                Toast.makeText(service.baseContext, "正在生成中，请稍候", Toast.LENGTH_SHORT).show()
                return@OnStyleSelectedListener false
            }
            if (role.role_id != selectedRoleId) {
                selectedRoleId = role.role_id
                SPHolder.lastSuggestRoleId = role.role_id
                // 换了风格：用新风格重新润色
                if (currentInputText.isNotEmpty()) requestAiSuggest(false, currentInputText)
            }
            true
        }
    }

    private fun initDataList() {
        binding.rvSuggest.layoutManager = LinearLayoutManager(service.baseContext)
        binding.rvSuggest.adapter = suggestAdapter
        // 点一条：替换输入框的文字
        suggestAdapter.itemCallback = { bean ->
            service.baseContext.startVibrator()
            service.clearText()
            service.commitText(bean.content)
            ReportManager.onEventObject(service.applicationContext, "click_content_card", hashMapOf<String, Any>("click_action" to "copy_to_input"))
        }
        suggestAdapter.loadMore = {
            if (isOver) {
                startLoadingMore()
                scrollToLoadMoreButtonImmediately()
                requestAiSuggest(true, currentInputText)
            }
            ReportManager.onEvent(service.applicationContext, "click_load_more")
        }
        suggestAdapter.loadingText = "更多说法"
        // 发送：替换输入框的文字并直接发送
        suggestAdapter.sendCallback = {
            service.clearText()
            service.commitText(it.content)
            service.sendDoneKeyEvent()
            ReportManager.onEventObject(service.applicationContext, "click_content_card", hashMapOf<String, Any>("click_action" to "send_direct"))
        }
        suggestAdapter.tailCallback = { service.baseContext.startVibrator() }
    }

    /**
     * 润色风格：启用的角色按 index 排序，默认选中上次用的风格
     */
    fun loadSuggestRoles() {
        ioScope.launch {
            val roles = runCatching { repo.getRoles("1") }.getOrNull() ?: return@launch
            val activeRoles = roles.user_roles
                .sortedWith(ImSuggestPageRoleIndexComparator())
                .filter { it.active }
            withContext(Dispatchers.Main) {
                styleAdapter.setData(activeRoles, false)
                val target = activeRoles.find { it.role_id == SPHolder.lastSuggestRoleId } ?: activeRoles.firstOrNull()
                if (target != null) {
                    selectedRoleId = target.role_id
                    styleAdapter.setSelectedPosition(activeRoles.indexOf(target))
                    binding.rvStyle.scrollToPosition(activeRoles.indexOf(target))
                }
            }
        }
    }

    /**
     * 润色 input；isLoadMore 时在已有结果后追加
     */
    fun requestAiSuggest(isLoadMore: Boolean, input: String) {
        if (input.isBlank()) {
            binding.tvTip.text = "请先在输入框输入要润色的内容"
            binding.emptyLayout.visibility = View.VISIBLE
            return
        }
        binding.emptyLayout.visibility = View.GONE
        val user = SPHolder.user
        if (user != null && !user.isVip && !user.isSuperuser && (user.remainingUsage ?: 0) <= 0) {
            if (isLoadMore) stopLoadingMore()
            binding.dialogBg.visibility = View.VISIBLE
            binding.dialogPointTip.visibility = View.VISIBLE
            return
        }
        if (user != null && !user.isVip && !user.isSuperuser) {
            service.imMainPage.updateUserTime(true, isLoadMore)
            toastSpentPoint()
        }
        val seq = ++requestSeq
        currentRequestId = null
        currentIsLoadMore = isLoadMore
        streamBuffer = ""
        renderedInRequest = 0
        isOver = false
        if (!isLoadMore) {
            currentInputText = input
            suggestAdapter.submitList(arrayListOf())
            suggestAdapter.clearMoreCount()
            showLoading()
        }
        val roleId = selectedRoleId.takeIf { it > 0 }
        OkHttpSseUtil.getPolish(
            "liao/polish",
            input,
            role_id = roleId,
            isLoadMore = isLoadMore,
            callback = { result -> uiHandler.post { onSseResult(seq, result) } },
            error = { e -> uiHandler.post { showError(seq, e) } },
            isCancelled = ImSuggestPageNeverCancelled
        )
    }

    private fun onSseResult(seq: Int, result: SseResult) {
        if (seq != requestSeq) return
        when (result.type) {
            "chat_start" -> currentRequestId = result.id
            "chat_token" -> {
                if (result.id != currentRequestId) return
                streamBuffer += result.content ?: ""
                // 被 @@ 结束的段落是完整的一条
                val segments = streamBuffer.split("@@")
                while (renderedInRequest < segments.size - 1) addNextItem(segments[renderedInRequest])
            }
            "chat_end" -> {
                if (result.id != currentRequestId) return
                val segments = streamBuffer.split("@@")
                while (renderedInRequest < segments.size) addNextItem(segments[renderedInRequest])
                finishTask()
            }
        }
    }

    /**
     * 解析一条 "说法||说明"，插到末尾的按钮之前
     */
    private fun addNextItem(segment: String) {
        renderedInRequest++
        val parts = segment.split("||")
        val content = parts[0].replace("\n", "").trim()
        if (content.isEmpty()) return
        hideLoading()
        val insertPosition = suggestAdapter.items.indexOfLast { it.layoutType == 0 } + 1
        suggestAdapter.add(insertPosition, AISuggestionData(content = content, explain = parts.getOrNull(1)?.trim()))
        if (currentIsLoadMore) {
            // 加载更多的第一条滚到顶部
            if (renderedInRequest == 1) scrollToLoadMorePosition(insertPosition)
            removeOnePlaceholderItem()
        }
    }

    private fun finishTask() {
        isOver = true
        hideLoading()
        removePlaceholderItems()
        stopLoadingMore()
        // 检查聊天对象与本次会话是否一致
        if (!currentIsLoadMore && OkHttpSseUtil.getTargetId() > 0) {
            ioScope.launch(block = ImSuggestPageTargetCheck(this))
        }
    }

    private fun showError(seq: Int, e: String) {
        if (seq != requestSeq) return
        Log.i("ImSuggestPage", "requestAiSuggest error: $e")
        isOver = true
        hideLoading()
        removePlaceholderItems()
        if (suggestAdapter.items.isEmpty()) {
            binding.tvTip.text = "润色失败，请稍后再试"
            binding.emptyLayout.visibility = View.VISIBLE
        } else {
            stopLoadingMore()
        }
    }

    private fun toastSpentPoint() {
        binding.popSpendPoints.text = "消耗1积分"
        binding.popSpendPoints.visibility = View.VISIBLE
        uiHandler.postDelayed({ binding.popSpendPoints.visibility = View.GONE }, 2000)
    }

    private fun showLoading() {
        binding.loadingRoot.visibility = View.VISIBLE
        textSwitcherUtil.startTextSwitcher()
    }

    private fun hideLoading() {
        binding.loadingRoot.visibility = View.GONE
        textSwitcherUtil.releaseTextSwitcher()
    }

    private fun hidePointTip() {
        binding.dialogBg.visibility = View.GONE
        binding.dialogPointTip.visibility = View.GONE
    }

    /** 末尾的"更多说法"按钮显示为加载中 */
    private fun startLoadingMore() {
        val last = suggestAdapter.items.lastOrNull() ?: return
        if (last.layoutType == 1) {
            suggestAdapter.set(suggestAdapter.items.size - 1, AISuggestionData().apply {
                layoutType = 1
                isLoading = true
            })
        }
    }

    /** 末尾显示"更多说法"按钮 */
    private fun stopLoadingMore() {
        val button = AISuggestionData().apply { layoutType = 1 }
        if (suggestAdapter.items.lastOrNull()?.layoutType == 1) {
            suggestAdapter.set(suggestAdapter.items.size - 1, button)
        } else if (suggestAdapter.items.isNotEmpty()) {
            suggestAdapter.add(button)
        }
    }

    /**
     * 加载更多：在按钮后加几个占位项，把已有内容顶上去，新内容从顶部开始出现
     */
    private fun scrollToLoadMoreButtonImmediately() {
        val lm = binding.rvSuggest.layoutManager as? LinearLayoutManager ?: return
        val buttonPosition = suggestAdapter.items.size - 1
        for (i in 0 until 5) {
            suggestAdapter.add(AISuggestionData().apply { layoutType = 2 })
        }
        binding.root.postDelayed({
            val smoothScroller = ImSuggestPageLoadMoreButtonScroller(binding.rvSuggest.context)
            smoothScroller.targetPosition = buttonPosition
            lm.startSmoothScroll(smoothScroller)
        }, 50)
    }

    private fun scrollToLoadMorePosition(position: Int) {
        val lm = binding.rvSuggest.layoutManager as? LinearLayoutManager ?: return
        val smoothScroller = ImSuggestPageLoadMorePositionScroller(binding.rvSuggest.context)
        smoothScroller.targetPosition = position
        lm.startSmoothScroll(smoothScroller)
    }

    private fun removeOnePlaceholderItem() {
        val index = suggestAdapter.items.indexOfFirst { it.layoutType == 2 }
        if (index >= 0) suggestAdapter.removeAt(index)
    }

    private fun removePlaceholderItems() {
        for (i in suggestAdapter.items.indices.reversed()) {
            if (suggestAdapter.items[i].layoutType == 2) suggestAdapter.removeAt(i)
        }
    }

    fun showMissLayout() {
        binding.itemMissLayout.visibility = View.VISIBLE
        binding.btnCloseMiss.setOnSingleClickListener { hideMissLayout() }
        binding.itemMissLayout.setOnSingleClickListener {
            service.targetPage.showPage()
            service.targetPage.isMissTarget = true
            service.targetPage.targetChangeCallback = ImSuggestPageRetryOnTargetChange(this@ImSuggestPage)
        }
    }

    fun hideMissLayout() {
        binding.itemMissLayout.visibility = View.GONE
    }
}
