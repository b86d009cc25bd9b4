package com.velroto.app.float_

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import com.velroto.app.capture.CaptureState
import com.velroto.app.capture.OperationType
import com.velroto.app.databinding.ActivityAiReplyBinding
import com.velroto.app.utils.ParsedSseData
import com.velroto.app.utils.ScreenCaptureAiCoordinator
import com.velroto.base.view.BaseActivity
import com.velroto.keyboard.databinding.ItemAiReplyImSuggestBinding
import com.velroto.msg.Message
import com.velroto.msg.guideOverFloatAnimMsg
import com.velroto.msg.register
import com.velroto.msg.unregister
import com.velroto.pay.ProductActivity
import com.velroto.repo.SPHolder
import com.velroto.repo.api.AISuggestionData
import com.velroto.repo.entity.Role
import com.velroto.report.ReportManager
import com.velroto.utils.setOnSingleClickListener
import com.velroto.widget.finishAnimation
import com.velroto.widget.startBtnLoopAnim
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * AI 回复页：对一张截图（悬浮球截屏、相册图片或长截图）发起识图，
 * 流式展示"帮我回"建议与"我想"思考内容；支持加载更多、大师模式、切换风格人设、点赞/点踩/复制，
 * 显示并扣除积分（普通 2、大师 3、加载更多 1，会员与超级用户免费），积分不足时弹出积分提示。
 */
class AiReplyActivity : BaseActivity() {

    companion object {
        private const val TAG = "AiReplyActivity"
        const val EXTRA_SCREENSHOT_PATH = "extra_screenshot_path"
        const val EXTRA_AUTO_START = "extra_auto_start"
        const val EXTRA_LONG_SHOT = "extra_long_shot"
        const val EXTRA_GUIDE_MODE = "extra_guide_mode"
        const val EXTRA_GUIDE_TYPE = "extra_guide_type"
    }

    private lateinit var binding: ActivityAiReplyBinding
    private val coordinator: ScreenCaptureAiCoordinator by viewModels()

    // 当前截图文件
    internal var currentScreenshotFile: File? = null
    private var isLongShot = false
    private var isGuideMode = false
    private var guideType = 0

    // 大师模式
    private var isMaster = false

    // 风格人设
    private val stylePopupAdapter = StylePopupAdapter()
    private var selectedRoleId: Int = SPHolder.lastOcrRoleId
    private var pendingRole: Role? = null

    // 回复列表
    private val replyAdapter = ReplyAdapter()
    // 加载更多之前已有的回复
    private var baseItems: List<AISuggestionData> = emptyList()

    private var requestJob: Job? = null
    private var isRequesting = false

    // 风格更新消息监听
    private val msg: Message = AiReplyActivityOcrStyleUpdateListener(this)

    override fun setDefaultContentView() {
        binding = ActivityAiReplyBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initView() {
        super.initView()
        currentScreenshotFile = intent.getStringExtra(EXTRA_SCREENSHOT_PATH)?.let { File(it) }
        isLongShot = intent.getBooleanExtra(EXTRA_LONG_SHOT, false)
        isGuideMode = intent.getBooleanExtra(EXTRA_GUIDE_MODE, false)
        guideType = intent.getIntExtra(EXTRA_GUIDE_TYPE, 0)
        isMaster = SPHolder.user?.isMaster ?: false

        currentScreenshotFile?.let {
            Glide.with(this).load(it).into(binding.ivPreview)
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = replyAdapter

        binding.rvStylePopup.layoutManager = LinearLayoutManager(this)
        binding.rvStylePopup.adapter = stylePopupAdapter
        stylePopupAdapter.onItemClickListener = { role ->
            hidePopups()
            if (role.role_id != selectedRoleId) {
                pendingRole = role
                binding.titleStyleChange.text = "切换为「${role.role_name}」风格并重新识别？"
                binding.dialogStyleChangeBg.visibility = View.VISIBLE
                binding.dialogStyleChange.visibility = View.VISIBLE
            }
        }

        msg.register()
        setupClickListeners()
        updateMasterDisplay()
        updatePointsDisplay()
        loadOcrRoles()

        if (isGuideMode) {
            // 悬浮球引导：提示复制一条回复
            binding.guideBg.visibility = View.VISIBLE
            binding.guideCopyLayout.visibility = View.VISIBLE
            binding.exampleGuideText.visibility = View.VISIBLE
        }

        val file = currentScreenshotFile
        if (intent.getBooleanExtra(EXTRA_AUTO_START, false) && file != null) {
            runIfHasPoints(
                AiReplyActivityAnalyzeCurrentScreenshot(this),
                AiReplyActivityShowFirstNotPointsCallback(this)
            )
        }
    }

    override fun onObserve() {
        super.onObserve()
        lifecycleScope.launch {
            coordinator.stateFlow.collect(AiReplyActivityCaptureStateCollector(this@AiReplyActivity))
        }
        lifecycleScope.launch {
            coordinator.pointsDeductionFlow.collect(AiReplyActivityPointsDeductionCollector(this@AiReplyActivity))
        }
    }

    private fun setupClickListeners() {
        binding.btnBack.setOnSingleClickListener { finish() }

        // 大师模式确认：重新识别（需积分）
        binding.btnMasterRecognitionDetermine.setOnSingleClickListener {
            hideDialogs()
            runIfHasPoints(
                AiReplyActivityAnalyzeCurrentScreenshot(this),
                AiReplyActivityShowFirstNotPointsCallback(this)
            )
        }
        binding.btnMasterRecognitionCancel.setOnSingleClickListener { hideDialogs() }

        // 大师模式面板
        binding.masterBtn.setOnSingleClickListener {
            val show = binding.masterPopupContainer.visibility != View.VISIBLE
            hidePopups()
            if (show) binding.masterPopupContainer.visibility = View.VISIBLE
        }
        binding.popupModeItem.setOnSingleClickListener {
            hidePopups()
            if (isRequesting) {
                Toaster.showShort("正在生成中，请稍候")
                return@setOnSingleClickListener
            }
            isMaster = !isMaster
            SPHolder.user?.let {
                it.isMaster = isMaster
                SPHolder.user = it
            }
            updateMasterDisplay()
            if (isMaster && currentScreenshotFile != null) {
                binding.dialogBg.visibility = View.VISIBLE
                binding.dialogMasterRecognition.visibility = View.VISIBLE
            }
        }

        // 风格面板
        binding.styleBtn.setOnSingleClickListener {
            val show = binding.stylePopupContainer.visibility != View.VISIBLE
            hidePopups()
            if (show) binding.stylePopupContainer.visibility = View.VISIBLE
        }
        binding.btnStyleChangeDetermine.setOnSingleClickListener {
            hideDialogs()
            val role = pendingRole ?: return@setOnSingleClickListener
            selectRole(role)
            currentScreenshotFile?.let { startAiAnalysis(it, false) }
        }
        binding.btnStyleChangeCancel.setOnSingleClickListener {
            hideDialogs()
            // 不重新识别，下次生效
            pendingRole?.let { selectRole(it) }
        }

        // 加载更多
        binding.btnLoadMore.setOnSingleClickListener { loadMore() }

        // 积分不足弹窗
        binding.btnPointsTipDetermine.setOnSingleClickListener {
            hideDialogs()
            startActivity(Intent(this, ProductActivity::class.java))
        }
        binding.btnPointsTipCancel.setOnSingleClickListener {
            hideDialogs()
        }
        binding.btnLongshotPointsTipDetermine.setOnSingleClickListener {
            hideDialogs()
            startActivity(Intent(this, ProductActivity::class.java))
        }
        binding.btnLongshotPointsTipCancel.setOnSingleClickListener { hideDialogs() }
        binding.btnTargetConfirm.setOnSingleClickListener {
            binding.confirm.finishAnimation()
            binding.fflyFirstNotPoints.visibility = View.GONE
            binding.fflyFirstLongshotNotPoints.visibility = View.GONE
            startActivity(Intent(this, ProductActivity::class.java))
        }

        // 点赞 / 点踩 / 复制
        binding.btnLike.setOnSingleClickListener {
            binding.btnLike.isSelected = !binding.btnLike.isSelected
            binding.btnDislike.isSelected = false
            ReportManager.onEvent(this, "click_ai_reply_like")
            if (binding.btnLike.isSelected) Toaster.showShort("感谢你的反馈")
        }
        binding.btnDislike.setOnSingleClickListener {
            binding.btnDislike.isSelected = !binding.btnDislike.isSelected
            binding.btnLike.isSelected = false
            ReportManager.onEvent(this, "click_ai_reply_dislike")
            if (binding.btnDislike.isSelected) Toaster.showShort("感谢你的反馈")
        }
        binding.btnCopy.setOnSingleClickListener {
            copyText(binding.tvThinkContent.text.toString())
        }

        // 引导返回
        binding.guideBack.setOnSingleClickListener {
            guideOverFloatAnimMsg()
            finish()
        }
    }

    /**
     * 积分检查：会员、超级用户或还有积分时执行 onHas，积分为 0 时执行 onNone
     */
    private fun runIfHasPoints(onHas: () -> Unit, onNone: () -> Unit) {
        val user = SPHolder.user
        if (user != null && !user.isVip && !user.isSuperuser && (user.remainingUsage ?: 0) <= 0) {
            onNone()
        } else {
            onHas()
        }
    }

    /**
     * 对截图发起 AI 分析
     */
    internal fun startAiAnalysis(file: File, isAgain: Boolean) {
        requestJob?.cancel()
        isRequesting = true
        baseItems = emptyList()
        replyAdapter.setItems(emptyList())
        binding.tvThinkContent.text = ""
        binding.thinkSection.visibility = View.GONE
        binding.llytLoadMore.visibility = View.GONE
        binding.loadingLayout.visibility = View.VISIBLE
        requestJob = lifecycleScope.launch {
            try {
                coordinator.startRequestWithFile(file, isMaster, isAgain, selectedRoleId, isLongShot)
                    .collect(AiReplyActivityAnalysisResultCollector(this@AiReplyActivity))
            } catch (e: Exception) {
                Log.e(TAG, "AI 分析失败: ${e.message}")
            } finally {
                isRequesting = false
            }
        }
    }

    /**
     * 加载更多回复（复用已上传的截图）
     */
    private fun loadMore() {
        if (isRequesting) return
        requestJob?.cancel()
        isRequesting = true
        baseItems = replyAdapter.items.toList()
        binding.loadMorePb.visibility = View.VISIBLE
        binding.btnLoadMore.isEnabled = false
        requestJob = lifecycleScope.launch {
            try {
                coordinator.startLoadMore(isMaster, isLongShot)
                    .collect(AiReplyActivityLoadMoreCollector(this@AiReplyActivity))
            } catch (e: Exception) {
                Log.e(TAG, "加载更多失败: ${e.message}")
            } finally {
                isRequesting = false
                binding.loadMorePb.visibility = View.GONE
                binding.btnLoadMore.isEnabled = true
            }
        }
    }

    /**
     * 处理流式解析结果
     */
    internal fun handleParsedData(data: ParsedSseData, isLoadMore: Boolean) {
        if (data.backItems.isNotEmpty()) {
            binding.loadingLayout.visibility = View.GONE
            replyAdapter.setItems(if (isLoadMore) baseItems + data.backItems else data.backItems)
        }
        if (data.thinkContent.isNotEmpty()) {
            binding.thinkSection.visibility = View.VISIBLE
            binding.tvThinkContent.text = data.thinkContent
        }
        if (data.isAllFinished) {
            binding.loadingLayout.visibility = View.GONE
            binding.llytLoadMore.visibility = View.VISIBLE
        }
    }

    /**
     * 处理流程状态
     */
    internal fun handleStateChange(state: CaptureState) {
        when (state) {
            is CaptureState.NotLoggedIn -> {
                binding.loadingLayout.visibility = View.GONE
                Toaster.showShort("请先登录")
            }
            is CaptureState.InsufficientPoints -> {
                binding.loadingLayout.visibility = View.GONE
                showPointsDialog(state)
            }
            is CaptureState.AiRequesting -> binding.loadingLayout.visibility = View.VISIBLE
            is CaptureState.AiComplete -> {
                binding.loadingLayout.visibility = View.GONE
                binding.llytLoadMore.visibility = View.VISIBLE
            }
            is CaptureState.Error -> {
                binding.loadingLayout.visibility = View.GONE
                Toaster.showShort(state.message)
            }
            else -> {}
        }
    }

    /**
     * 积分不足弹窗
     */
    private fun showPointsDialog(state: CaptureState.InsufficientPoints) {
        if (isLongShot) {
            binding.contentLongshotPointsTip.text = "长截图识别需要${state.required}积分，当前剩余${state.current}积分"
            binding.dialogPointsBg.visibility = View.VISIBLE
            binding.dialogLongshotPointsTip.visibility = View.VISIBLE
            return
        }
        val what = when (state.operationType) {
            OperationType.MASTER_ANALYSIS -> "大师模式识别"
            OperationType.NORMAL_ANALYSIS -> "识别"
            OperationType.LOAD_MORE -> "加载更多"
        }
        binding.contentPointsTip.text = "${what}需要${state.required}积分，当前剩余${state.current}积分"
        binding.dialogPointsBg.visibility = View.VISIBLE
        binding.dialogPointsTip.visibility = View.VISIBLE
        if (state.canDowngradeToNormal) {
            // 积分够普通识别：取消即退出大师模式用普通模式识别
            binding.btnPointsTipCancel.text = "使用普通模式"
            binding.btnPointsTipCancel.setOnSingleClickListener {
                hideDialogs()
                isMaster = false
                updateMasterDisplay()
                currentScreenshotFile?.let { startAiAnalysis(it, false) }
            }
        }
    }

    /**
     * 首次积分为 0：显示获取积分引导层
     */
    internal fun showFirstNotPoints() {
        if (isLongShot) {
            binding.fflyFirstLongshotNotPoints.visibility = View.VISIBLE
        } else {
            binding.fflyFirstNotPoints.visibility = View.VISIBLE
        }
        binding.confirm.startBtnLoopAnim(callback = AiReplyActivityEmptyLoopAnimCallback)
    }

    /**
     * 刷新积分显示：会员显示 VIP 标识，否则显示剩余积分
     */
    internal fun updatePointsDisplay() {
        val user = SPHolder.user ?: return
        if (user.isVip || user.isSuperuser) {
            binding.imgVip.visibility = View.VISIBLE
            binding.llytPoints.visibility = View.GONE
        } else {
            binding.imgVip.visibility = View.GONE
            binding.llytPoints.visibility = View.VISIBLE
            binding.tvPoints.text = "${user.remainingUsage ?: 0}"
        }
    }

    /**
     * 加载识图风格（只显示收藏的风格）
     */
    internal fun loadOcrRoles() {
        lifecycleScope.launch {
            try {
                // 视图模型只在主线程取：在 IO 线程首次取会与主线程各建一个，状态发到没人收的那个
                val repo = coordinator.repo
                val roles = withContext(Dispatchers.IO) { repo.getRoles("2") }
                val activeRoles = roles.user_roles
                    .sortedWith(AiReplyActivityRoleIndexComparator())
                    .filter { it.active }
                val lastRole = activeRoles.find { it.role_id == SPHolder.lastOcrRoleId } ?: activeRoles.firstOrNull()
                if (lastRole != null) {
                    selectedRoleId = lastRole.role_id
                    updateStyleButton(lastRole)
                }
                stylePopupAdapter.setData(activeRoles, selectedRoleId)
            } catch (e: Exception) {
                Log.e(TAG, "加载风格失败: ${e.message}")
            }
        }
    }

    private fun selectRole(role: Role) {
        selectedRoleId = role.role_id
        SPHolder.lastOcrRoleId = role.role_id
        updateStyleButton(role)
        pendingRole = null
        loadOcrRoles()
    }

    private fun updateStyleButton(role: Role) {
        binding.styleBtnText.text = role.role_name
        Glide.with(this).load(role.role_image).circleCrop().into(binding.styleBtnAvatar)
    }

    private fun updateMasterDisplay() {
        binding.masterBtnText.text = if (isMaster) "大师模式" else "普通模式"
        binding.popupModeText.text = if (isMaster) "普通模式" else "大师模式"
    }

    private fun hidePopups() {
        binding.masterPopupContainer.visibility = View.GONE
        binding.stylePopupContainer.visibility = View.GONE
    }

    private fun hideDialogs() {
        binding.dialogBg.visibility = View.GONE
        binding.dialogMasterRecognition.visibility = View.GONE
        binding.dialogPointsBg.visibility = View.GONE
        binding.dialogPointsTip.visibility = View.GONE
        binding.dialogLongshotPointsTip.visibility = View.GONE
        binding.dialogStyleChangeBg.visibility = View.GONE
        binding.dialogStyleChange.visibility = View.GONE
    }

    private fun copyText(text: String) {
        if (text.isEmpty()) return
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("ai_reply", text))
        Toaster.showShort("已复制")
        if (isGuideMode) {
            // 引导：复制后提示返回
            binding.guideCopyLayout.visibility = View.GONE
            binding.guideBackLayout.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        msg.unregister()
        requestJob?.cancel()
        super.onDestroy()
    }

    /**
     * 帮我回列表：回复为主文字，对方消息为说明，点击复制回复
     */
    private inner class ReplyAdapter : RecyclerView.Adapter<ReplyAdapter.Holder>() {
        val items = mutableListOf<AISuggestionData>()

        fun setItems(list: List<AISuggestionData>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        inner class Holder(val item: ItemAiReplyImSuggestBinding) : RecyclerView.ViewHolder(item.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemAiReplyImSuggestBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val data = items[position]
            holder.item.loadMoreLayout.visibility = View.GONE
            holder.item.content.text = data.back
            holder.item.explain.text = data.msg
            holder.item.explainLayout.visibility = if (data.isOpen) View.VISIBLE else View.GONE
            holder.item.btnTail.setOnClickListener {
                data.isOpen = !data.isOpen
                notifyItemChanged(holder.bindingAdapterPosition)
            }
            holder.item.contentLayout.setOnSingleClickListener { copyText(data.back) }
            holder.item.btnSend.setOnSingleClickListener { copyText(data.back) }
        }
    }
}
