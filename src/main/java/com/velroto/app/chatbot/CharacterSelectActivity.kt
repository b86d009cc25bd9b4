package com.velroto.app.chatbot

import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.velroto.app.chatbot.db.ChatRepository
import com.velroto.app.databinding.ActivityCharacterSelectBinding
import com.velroto.app.repo.ChatbotRepo
import com.velroto.app.vm.MainViewModel
import com.velroto.base.view.BaseActivity
import com.velroto.repo.EventSseResult
import com.velroto.repo.entity.Master
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class CharacterSelectActivity : BaseActivity() {

    /**
     * 依次从 sseResults 队列头部取出结果刷新界面，每 50ms 处理一条，队列为空时停止
     */
    inner class RefreshRunnable : Runnable {
        var isRunning = false

        override fun run() {
            isRunning = true
            if (sseResults.size > 0) {
                doRefresh(sseResults.removeAt(0))
                uiHandler.postDelayed({
                    this@RefreshRunnable.run()
                }, 50)
            } else {
                isRunning = false
            }
        }
    }

    private val EXTRA_CHARACTER = "extra_character"
    private val EXTRA_SESSION_ID = "extra_session_id"
    private val EXTRA_EMOTION_MASTER_ID = "extra_emotion_master_id"

    override val viewModel: MainViewModel by viewModels()

    internal var isChatMode = false
    private var isProcessingMessage = false  // 标志：是否正在处理消息（发送请求或等待AI回复）
    private var isStreamingReply = false  // 标志：是否正在流式输出AI回复
    private var currentRequestId: String? = null  // 当前消息的 request_id
    private var currentAIMessage: Message? = null  // 正在更新的 AI 消息
    // ⭐ 保存每个session最后选中的master ID（仅内存，不持久化）
    internal var lastSelectedMasterId: String? = null
    internal var loadedSessionId: String? = null  // 已加载的sessionId
    internal var loadedEmotionMasterId: String? = null  // 已加载的情绪专家master ID

    // 会话标题及加载状态
    internal var currentSessionTitle: String? = null
    internal var hasFetchedTitleForSession = false
    internal var hasLoadedHistory = false
    internal var isCreatingSession = false

    // ⭐ 存储当前选中的master信息
    private var currentMaster: Master? = null
    internal var mastersList: List<Master> = emptyList()

    // ⭐ 自动滚动节流
    private var lastAutoScrollTime = 0L
    private val AUTO_SCROLL_INTERVAL = 100L  // 100ms 内只执行一次自动滚动

    // stackFromEnd 检查状态
    private var isCheckingStackFromEnd = false
    private var lastStackFromEndCheck = 0L
    private var stackFromEndRunnable: Runnable? = null

    // ⭐ 消息列表和适配器
    private val chatMessages = mutableListOf<Message>()
    internal lateinit var chatMessageAdapter: ChatMessageAdapter
    internal lateinit var sampleQuestionsAdapter: SampleQuestionsAdapter

    // ⭐ ChatbotRepo 和 ChatRepository 延迟初始化
    internal val chatbotRepo: ChatbotRepo by lazy(CharacterSelectActivityChatbotRepoClosure2)
    internal val chatRepository: ChatRepository by lazy { ChatRepository(this@CharacterSelectActivity) }

    // ⭐ 首次进入标志
    internal var isFirstMessage = true  // true表示还没有接收过任何消息

    // ⭐ 流式内容缓冲
    internal var streamUpdateRunnable: Runnable? = null
    private var streamBuffer = ""

    private val ioScope = CoroutineScope(Dispatchers.IO)

    // ⭐ 图片选择相关（多图支持）
    private val selectedImageUris = mutableListOf<android.net.Uri>()  // 选中的图片URI列表
    private val savedImagePaths = mutableListOf<String>()  // 保存后的图片路径列表（用于显示）
    private val MAX_IMAGES = 2  // 最大图片数量
    private var isGalleryMode = true

    internal lateinit var binding: ActivityCharacterSelectBinding
    var sseResults: MutableList<EventSseResult> = ArrayList()
    internal var uiHandler = Handler(Looper.getMainLooper())
    private val refreshRunnable = RefreshRunnable()
    internal lateinit var adapter: CharacterStyleAdapter
    // ⭐ 处理图片选择结果
    private val pickImageLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        uri?.let {
            handleSelectedImage(it)
        }
    }

    // ⭐ 请求相册读取权限
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            // 权限已授予，打开图片选择器
            pickImageLauncher.launch("image/*")
        }
    }

    override fun setDefaultContentView() {
        // ⭐ 初始化 ViewBinding
        binding = ActivityCharacterSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // ⭐ 监听键盘高度变化，简化键盘弹出时的布局处理
        setupKeyboardListener()
    }

    private var isKeyboardVisible = false
    private var currentKeyboardHeight = 0  // 当前键盘高度，用于追踪变化

    /**
     * ⭐ 监听键盘弹出/收起，调整输入框、问题框和消息列表的位置
     */
    private fun setupKeyboardListener() {
        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            // ⭐ 如果弹窗已显示，完全跳过键盘检测和处理
            if (binding.dialogBg.visibility == View.VISIBLE) {
                return@addOnGlobalLayoutListener
            }

            val rect = Rect()
            binding.root.getWindowVisibleDisplayFrame(rect)

            // 获取根视图的实际高度
            val screenHeight = binding.root.rootView.height
            // 计算键盘高度（屏幕高度 - 可见区域高度）
            val keypadHeight = screenHeight - rect.bottom

            val wasKeyboardVisible = isKeyboardVisible
            // 如果键盘高度大于屏幕高度的15%，认为键盘弹出
            isKeyboardVisible = keypadHeight > screenHeight * 0.15

            Log.d("KeyboardListener", "布局变化 - keypadHeight=$keypadHeight, screenHeight=$screenHeight, isKeyboardVisible=$isKeyboardVisible, wasKeyboardVisible=$wasKeyboardVisible")

            if (isKeyboardVisible) {
                // 键盘弹出：只有当高度变化时才更新（避免重复触发）
                if (keypadHeight != currentKeyboardHeight) {
                    currentKeyboardHeight = keypadHeight
                    // 使用负值translationY向上移动输出框和问题框
                    binding.sendMessageLayout.translationY = -keypadHeight.toFloat()
                    binding.selectModeQuestions.translationY = -keypadHeight.toFloat()

                    // ⭐ 使用bottomMargin让RecyclerView跟随上移
                    // 这样RecyclerView底部到顶部的距离会自动减少键盘高度，避免输出框和最后一个item重合
                    val params = binding.recyclerMessages.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
                    params.bottomMargin = keypadHeight
                    binding.recyclerMessages.layoutParams = params

                    // ⭐ 延迟100ms后滚动到底部
                    binding.recyclerMessages.postDelayed({
                        scrollToBottomImmediate()
                    }, 100)

                    binding.recyclerMessages.postDelayed({
                        checkAndEnableStackFromEnd()
                        Log.d("KeyboardListener", "键盘弹出 - 检查并调整 stackFromEnd")
                    }, 10)
                }
            } else {
                // 键盘收起：重置translationY和bottomMargin，恢复输出框、问题框和RecyclerView位置
                if (wasKeyboardVisible && currentKeyboardHeight != 0) {
                    currentKeyboardHeight = 0
                    binding.sendMessageLayout.translationY = 0f
                    binding.selectModeQuestions.translationY = 0f

                    // ⭐ 恢复RecyclerView的bottomMargin为0
                    val params = binding.recyclerMessages.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
                    params.bottomMargin = 0
                    binding.recyclerMessages.layoutParams = params

                    Log.d("KeyboardListener", "键盘收起 - 恢复bottomMargin=0")

                    // 键盘收起后也检查并调整 stackFromEnd
                    binding.recyclerMessages.postDelayed({
                        checkAndEnableStackFromEnd()
                        Log.d("KeyboardListener", "键盘收起 - 检查并调整 stackFromEnd")
                    }, 10)
                }
            }
        }
    }

}
