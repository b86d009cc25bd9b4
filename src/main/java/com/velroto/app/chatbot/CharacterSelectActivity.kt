/*
 * Runs a chat screen with two modes. In select mode the user swipes a snapping carousel of masters
 * loaded from chatbotRepo and sees sample questions. The first send switches to chat mode, where
 * the user's message and an empty AI "thinking" bubble go into ChatMessageAdapter. A send passes
 * through chatbotTalk, then createChatbotSession (first message only), then sendChatMessage, then
 * ChatbotStreamManager.startStream, whose SSE events return through handleSseResult. chat_token
 * events wait in sseResults until RefreshRunnable or chat_end drains them on uiHandler, and
 * doRefresh appends each one to currentAIMessage, while currentRequestId, interruptedRequestId,
 * isProcessingMessage and isStreamingReply decide which events still count. Keyboard shifts,
 * blurred dialogs, image attachments, credit display and stackFromEnd auto-scrolling share the
 * same binding, and onPause/onResume either save the messages to the database or resync them from
 * the stream manager.
 */
package com.velroto.app.chatbot

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewOutlineProvider
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velroto.app.R
import com.velroto.app.chatbot.db.ChatRepository
import com.velroto.app.databinding.ActivityCharacterSelectBinding
import com.velroto.app.repo.ChatbotRepo
import com.velroto.app.vm.MainViewModel
import com.velroto.base.repo.RepositoryManager
import com.velroto.base.view.BaseActivity
import com.velroto.keyboard.KeyBoardRepo
import com.velroto.pay.ProductActivity
import com.velroto.repo.ApplicationImp
import com.velroto.repo.EventSseResult
import com.velroto.repo.SPHolder
import com.velroto.repo.UserInfo
import com.velroto.repo.entity.Master
import com.velroto.task.MyPointsActivity
import com.velroto.utils.setOnSingleClickListener
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.atomic.AtomicReference
import kotlin.io.copyTo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * The activity works on one chat session at a time. Every session-scoped action (send, rename,
 * delete, save, resume) resolves the id as ApplicationImp.chatbotSessionId first, then
 * loadedSessionId.
 */
@SuppressLint("NotifyDataSetChanged")
class CharacterSelectActivity : BaseActivity() {

    /**
     * 依次从 sseResults 队列头部取出结果刷新界面，每 50ms 处理一条，队列为空时停止
     */
    inner class RefreshRunnable : Runnable {
        /**
         * Set true on every step and cleared only when the queue is found empty, or from outside
         * by chat_end, error and interruptCurrentMessage. handleSseResult reads it and posts a new
         * drain only when none is scheduled, so normally one 50 ms chain runs at a time.
         */
        var isRunning = false

        /**
         * Consumes one queued event per call and reposts itself 50 ms later, so tokens appear at
         * up to 20 per second however fast they arrive. For example, 30 queued tokens take about
         * 1.5 s to show. Removing from index 0 keeps them in arrival order.
         */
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

    /**
     * Selects which half of the layout is live. false shows the master carousel and sample
     * questions; true shows chatModeHeader and recyclerMessages. The input-container listener, the
     * suggested-question handling and the onResume restore all branch on it.
     */
    internal var isChatMode = false

    /**
     * Set by chat_start, or by the first token when chat_start was missed. Cleared by chat_end,
     * error, interruptCurrentMessage and resetChatSession. While it is true, a second chat_start
     * is ignored, and chat_end, error and tokens with a different id are still accepted.
     */
    private var isProcessingMessage = false  // 标志：是否正在处理消息（发送请求或等待AI回复）

    /**
     * True from the first chat_token of a reply until chat_end or error. updateLastMessage
     * auto-scrolls only while it is set, so suggestion or error updates outside streaming do not
     * move the list.
     */
    private var isStreamingReply = false  // 标志：是否正在流式输出AI回复

    /**
     * Holds the id of the reply being shown, taken from chat_start or from the first token when
     * none came. Events with another id are dropped as stale unless isProcessingMessage is still
     * true.
     */
    private var currentRequestId: String? = null  // 当前消息的 request_id
    /**
     * handleSseResult drops every event carrying this id before it even looks at the event type.
     * Only the most recently interrupted id is kept.
     */
    private var interruptedRequestId: String? = null  // 被新消息打断的请求，它之后的事件不再处理

    /**
     * Message is changed only through copy(), and each new copy is written back through
     * updateLastMessage rather than by position. This bubble is therefore expected to be the
     * newest item in the list while its reply streams.
     */
    private var currentAIMessage: Message? = null  // 正在更新的 AI 消息

    // ⭐ 保存每个session最后选中的master ID（仅内存，不持久化）
    internal var lastSelectedMasterId: String? = null

    /**
     * Read from the intent in initView. A non-null value means the screen opened on an existing
     * conversation, and it serves as the fallback whenever ApplicationImp.chatbotSessionId is
     * null.
     */
    internal var loadedSessionId: String? = null  // 已加载的sessionId

    /**
     * Master id from the same intent. switchToChatModeWithHistory prefers it over the carousel
     * selection when choosing currentMaster.
     */
    internal var loadedEmotionMasterId: String? = null  // 已加载的情绪专家master ID

    // 会话标题及加载状态
    internal var currentSessionTitle: String? = null

    /**
     * Guards the one-time title fetch done on a session's first chat_start. initView sets it true
     * for sessions opened from history, and chatbotTalk resets it to false after it creates a new
     * session.
     */
    internal var hasFetchedTitleForSession = false

    /**
     * Stops onResume from loading history from the database again. It is set when history is
     * loaded or when the first send switches to chat mode, and cleared in onDestroy.
     */
    internal var hasLoadedHistory = false

    /**
     * True while createChatbotSession's request is in flight. The first-message checks require it
     * to be false, so a second send during creation goes straight to sendChatMessage instead of
     * creating another session.
     */
    internal var isCreatingSession = false

    // ⭐ 存储当前选中的master信息
    private var currentMaster: Master? = null

    /**
     * Masters from the last successful getChatbotList. Cards map back to masters by
     * CharacterStyle.id == Master.sort_order, so each lookup returns the first master with a
     * matching sort_order.
     */
    internal var mastersList: List<Master> = emptyList()

    // ⭐ 自动滚动节流
    private var lastAutoScrollTime = 0L

    /**
     * Minimum gap between two auto-scrolls in scrollToBottomIfAtBottom; a call within 100 ms of
     * the last accepted one returns at once.
     */
    private val AUTO_SCROLL_INTERVAL = 100L  // 100ms 内只执行一次自动滚动

    // stackFromEnd 检查状态
    private var isCheckingStackFromEnd = false

    /**
     * Time of the last stackFromEnd check made during streaming; scrollToBottomIfAtBottom repeats
     * the check at most every 500 ms.
     */
    private var lastStackFromEndCheck = 0L

    /**
     * The layout check posted by checkAndEnableStackFromEnd. It is kept so that a newer call,
     * onPause or onDestroy can remove it before it runs.
     */
    private var stackFromEndRunnable: Runnable? = null

    // ⭐ 消息列表和适配器
    private val chatMessages = mutableListOf<Message>()

    /**
     * Created in setupChatRecyclerView during initView, so every method that touches it must run
     * after initView.
     */
    internal lateinit var chatMessageAdapter: ChatMessageAdapter

    internal lateinit var sampleQuestionsAdapter: SampleQuestionsAdapter

    // ⭐ ChatbotRepo 和 ChatRepository 延迟初始化
    internal val chatbotRepo: ChatbotRepo by lazy(CharacterSelectActivityCreateChatbotRepo)

    /**
     * Created on first access with this activity as its context. It is shared by the stream
     * request, the database loads and the blocking save.
     */
    internal val chatRepository: ChatRepository by lazy { ChatRepository(this@CharacterSelectActivity) }

    // ⭐ 首次进入标志
    internal var isFirstMessage = true  // true表示还没有接收过任何消息

    // ⭐ 流式内容缓冲
    internal var streamUpdateRunnable: Runnable? = null

    private var streamBuffer = ""

    /**
     * Not tied to the lifecycle: its jobs (master list, session creation, user refresh, blur) keep
     * running until onDestroy cancels the scope. That is why each of them switches to
     * Dispatchers.Main before touching views.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO)

    // ⭐ 图片选择相关（多图支持）
    private val selectedImageUris = mutableListOf<android.net.Uri>()  // 选中的图片URI列表

    /**
     * Index-aligned with selectedImageUris: entry i is the app-private copy of URI i.
     * handleSelectedImage, removeImage and clearAllImages each change both lists together.
     */
    private val savedImagePaths = mutableListOf<String>()  // 保存后的图片路径列表（用于显示）

    /**
     * Caps attachments at two. openImagePicker and handleSelectedImage both refuse new images at
     * this count, which matches the two preview slots and the take(2) in sendChatMessage.
     */
    private val MAX_IMAGES = 2  // 最大图片数量

    private var isGalleryMode = true

    internal lateinit var binding: ActivityCharacterSelectBinding

    /**
     * FIFO of chat_token events waiting to be shown. handleSseResult fills it, RefreshRunnable
     * drains it one event at a time and chat_end drains it in full. It is cleared when a new
     * message is sent, a reply is interrupted or the session is reset.
     */
    var sseResults: MutableList<EventSseResult> = ArrayList()

    /**
     * Main-looper handler. Anything posted here runs on the UI thread, which is how SSE handling
     * and the timed popups reach the views.
     */
    internal var uiHandler = Handler(Looper.getMainLooper())

    private val refreshRunnable = RefreshRunnable()

    /**
     * Carousel adapter. Its selected card decides which master a new conversation uses.
     */
    internal lateinit var adapter: CharacterStyleAdapter

    // ⭐ 处理图片选择结果
    private val pickImageLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        uri?.let {
            // A cancelled pick delivers null and is skipped; otherwise the picked content is
            // copied into app storage before it is attached.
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

    /**
     * Inflates the view binding that every other method reads through binding, and installs the
     * keyboard listener once for the life of the activity.
     */
    override fun setDefaultContentView() {
        // ⭐ 初始化 ViewBinding
        binding = ActivityCharacterSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // ⭐ 监听键盘高度变化，简化键盘弹出时的布局处理
        setupKeyboardListener()
    }

    private var isKeyboardVisible = false

    /**
     * Last applied keyboard height in px, 0 when hidden. Each new measurement is compared with it,
     * so the layout is shifted only when the height actually changes.
     */
    private var currentKeyboardHeight = 0  // 当前键盘高度，用于追踪变化

    /**
     * ⭐ 监听键盘弹出/收起，调整输入框、问题框和消息列表的位置
     */
    private fun setupKeyboardListener() {
        // Runs on every global layout pass of the root, including passes caused by its own
        // translation and margin changes. The height comparison below is what stops it from
        // applying the same shift again and again.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            // ⭐ 如果弹窗已显示，完全跳过键盘检测和处理
            if (binding.dialogBg.visibility == View.VISIBLE) {
                // Skipped entirely while the dialog backdrop is visible, so opening the keyboard
                // for the rename dialog leaves the input bar and the message list where they are.
                return@addOnGlobalLayoutListener
            }

            val rect = Rect()
            binding.root.getWindowVisibleDisplayFrame(rect)

            // 获取根视图的实际高度
            val screenHeight = binding.root.rootView.height
            // 计算键盘高度（屏幕高度 - 可见区域高度）
            val keypadHeight = screenHeight - rect.bottom

            // The 15% threshold separates the keyboard from system bars. With screenHeight 2400
            // the cut-off is 360 px, so a 130 px navigation-bar gap counts as hidden while a 900
            // px keyboard counts as shown.
            val wasKeyboardVisible = isKeyboardVisible
            // 如果键盘高度大于屏幕高度的15%，认为键盘弹出
            isKeyboardVisible = keypadHeight > screenHeight * 0.15

            Log.d("KeyboardListener", "布局变化 - keypadHeight=$keypadHeight, screenHeight=$screenHeight, isKeyboardVisible=$isKeyboardVisible, wasKeyboardVisible=$wasKeyboardVisible")

            if (isKeyboardVisible) {
                // 键盘弹出：只有当高度变化时才更新（避免重复触发）
                if (keypadHeight != currentKeyboardHeight) {
                    // Both bars move up by the full keyboard height through translationY, which
                    // changes only where they are drawn. The message list instead gets a real
                    // bottomMargin, so its scrollable area shrinks and its last item is not left
                    // behind the raised input bar.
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
                        // The scroll waits 100 ms so the margin change has been laid out first.
                        // The stackFromEnd check is posted after only 10 ms, so it normally runs
                        // before the scroll.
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
                    // Positions are restored only on a real shown-to-hidden change with a recorded
                    // height, so the layout passes that follow do not rewrite the params each
                    // time.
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

    /**
     * Reads the history extras, wires every click, text and scroll listener, and builds both
     * RecyclerViews. It calls loadCharacterData last, and only that method reaches
     * loadChatHistory, once the masters are known.
     */
    override fun initView() {
        super.initView()
        
        // 从Intent中获取参数
        loadedSessionId = intent.getStringExtra("extra_session_id")
        // These keys match the ones startWithSession in the companion object writes.
        loadedEmotionMasterId = intent.getStringExtra("extra_emotion_master_id")
        
        // 如果从历史会话进入
        if (loadedSessionId != null) {
            // 自动切换到聊天模式
            ApplicationImp.chatbotSessionId = loadedSessionId
            // Opening an existing session skips session creation and the title fetch, and shows
            // the chat layout at once, before masters or messages have loaded.
            isFirstMessage = false  // 已有历史消息，不是第一次
            hasFetchedTitleForSession = true  // 从会话列表进入，不需要再次获取标题
            Log.i("CharacterSelectActivity", "从历史会话进入: sessionId=$loadedSessionId, emotionMasterId=$loadedEmotionMasterId")
            
            // 立即切换到聊天模式（界面已经在activity_character_select.xml中定义好了）
            isChatMode = true
            
            // 显示聊天模式的布局，隐藏选择模式的布局
            binding.selectModeHeader.visibility = View.GONE
            binding.selectModeContent.visibility = View.GONE
            binding.selectModeQuestions.visibility = View.GONE
            binding.chatModeHeader.visibility = View.VISIBLE
            binding.recyclerMessages.visibility = View.VISIBLE
        }

        // 设置点击外部关闭输入法
        setupTouchToDismissKeyboard()

        binding.ibBack.setOnSingleClickListener {
            finish()
        }

        binding.creditsLayout.setOnSingleClickListener {
            val intent = Intent(this@CharacterSelectActivity, MyPointsActivity::class.java)
            startActivity(intent)
        }

        // 设置RecyclerView
        val layoutManager = LinearLayoutManager(
            this@CharacterSelectActivity,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // Horizontal carousel. PagerSnapHelper settles one card at a time in the centre, and the
        // scroll listener recomputes the nearest card on every scroll step and again when
        // scrolling stops.
        binding.recyclerCharacters.layoutManager = layoutManager
        // 确保RecyclerView占满父容器的高度
        val recyclerParams =
            binding.recyclerCharacters.layoutParams as android.widget.LinearLayout.LayoutParams
        recyclerParams.height = android.widget.LinearLayout.LayoutParams.MATCH_PARENT
        binding.recyclerCharacters.layoutParams = recyclerParams

        // 使用PagerSnapHelper实现卡片居中吸附
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(binding.recyclerCharacters)

        // 监听滚动，更新选中卡片样式
        binding.recyclerCharacters.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 实时更新选中项的样式
                updateSelectedItemOnScroll()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateSelectedItemOnScroll()
                }
            }
        })

        // 角色适配器，选中角色变化时更新开始按钮
        adapter = CharacterStyleAdapter {
            updateStartButton()
        }
        binding.recyclerCharacters.adapter = adapter
        binding.recyclerCharacters.itemAnimator = null
        // Selection starts at the first card; loadCharacterData and loadDefaultCharacters set it
        // again after they submit their lists.
        adapter.updateSelectedPosition(0)

        // 示例问题适配器
        sampleQuestionsAdapter = SampleQuestionsAdapter { question ->
            // 根据选中的角色获取对应的Master
            val selectedCharacter = adapter.getSelectedCharacter()
            // A tapped sample question counts only when the centred card maps to a loaded Master.
            // With the default fallback card mastersList is empty, so the tap does nothing.
            val selectedMaster = mastersList.firstOrNull { 
                selectedCharacter != null && it.sort_order == selectedCharacter.id 
            }
            
            if (selectedMaster == null) {
                return@SampleQuestionsAdapter
            }
            
            Log.i("CharacterSelectActivity", "=== 点击示例问题开始 ===")
            Log.i("CharacterSelectActivity", "questionText: '$question', masterId: ${selectedMaster.id}")

            // 第一次发送消息时切换到聊天模式
            if (!isChatMode) {
                Log.i("CharacterSelectActivity", "第一次发送消息，切换到聊天模式")
                // switchToChatMode sets currentMaster from the selected card, so the masterId
                // check below fails only when no Master matches.
                switchToChatMode()
                // 切换到聊天模式时已经初始化了聊天模式，不需要再加载历史
                hasLoadedHistory = true
            }

            val masterId = currentMaster?.id
            if (masterId == null) {
                Log.e("CharacterSelectActivity", "未选择情感大师")
                showErrorMessage("请先选择一个情感大师")
                return@SampleQuestionsAdapter
            }

            // 创建用户消息
            Log.i("CharacterSelectActivity", "创建用户消息 - masterId: $masterId")
            val userMessage = Message(
                text = question,
                isFromUser = true
            )
            Log.i("CharacterSelectActivity", "添加用户消息到列表")
            // The user bubble and the empty thinking bubble are added in that order, so the
            // thinking bubble is the newest item. chat_start and doRefresh later update it through
            // updateLastMessage.
            chatMessageAdapter.addMessage(userMessage)
            Log.i("CharacterSelectActivity", "用户消息添加后，消息总数: ${chatMessageAdapter.itemCount}")

            // 立即创建AI消息气泡显示"正在思考"
            val thinkingMessage = Message(
                text = "",
                isFromUser = false,
                isThinking = true  // 设置为正在输入状态，会显示"● 正在思考"动画
            )
            currentAIMessage = thinkingMessage
            chatMessageAdapter.addMessage(thinkingMessage)
            Log.i("CharacterSelectActivity", "用户发送消息时立即创建'正在思考'气泡")
            
            // 消息添加后立即检查并启用从底部开始堆叠
            checkAndEnableStackFromEnd()
            
            scrollToBottomImmediate()

            // 如果是第一条消息，先创建session
            if (isFirstMessage && !isCreatingSession) {
                // A session is created only for the first message and only when no creation is
                // running. A tap while isCreatingSession is true goes straight to sendChatMessage.
                Log.i("CharacterSelectActivity", "第一条消息，先创建会话")
                createChatbotSession(masterId, SessionCreatedCallback(this, question, masterId))
            } else {
                // 不是第一条消息，或者session已经创建，直接发送消息
                Log.i("CharacterSelectActivity", "不是第一条消息，直接发送")
                sendChatMessage(question, masterId)
            }
            Log.i("CharacterSelectActivity", "=== 点击示例问题结束 ===")
        }

        // 设置示例问题RecyclerView（选择模式界面中的）
        binding.selectModeQuestions.layoutManager = LinearLayoutManager(
            this@CharacterSelectActivity,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        binding.selectModeQuestions.adapter = sampleQuestionsAdapter
        
        // 添加横向间距（8dp）
        val spacingPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            resources.displayMetrics
        ).toInt()
        // 8 dp is converted to px (24 px at density 3) and used as the left offset of every chip
        // except position 0, so gaps appear only between chips.
        binding.selectModeQuestions.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // 除第一项外，每项左侧留出间距
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.left = spacingPx
                }
            }
        })

        // 重试按钮点击
        binding.btnRetry.setOnSingleClickListener {
            loadCharacterData()
        }

        // 添加图片按钮点击（相册图标）
        binding.gallery.setOnSingleClickListener {
            openImagePicker()
        }

        // 发送消息按钮点击
        binding.sendBtn.setOnSingleClickListener {
            // A non-VIP user whose remainingUsage is exactly 0 is shown the points dialog, and
            // nothing is sent.
            if (SPHolder.user!!.remainingUsage == 0 && !SPHolder.user?.isVip!!) {
                showDialogWithBlur(binding.dialogPointTip)
                return@setOnSingleClickListener
            }
            // For non-VIP users one use is deducted locally and a popup shows for 2 s before the
            // message goes out; VIP users skip both steps.
            if (!SPHolder.user!!.isVip) {
                updateUserTime()
                binding.popSpendPoints.visibility = View.VISIBLE
                uiHandler.postDelayed({
                    binding.popSpendPoints.visibility = View.GONE
                }, 2000)
            }
            sendMessageWithImages()
        }

        // 对话框按钮点击
        binding.btnRequestGalleryCancel.setOnSingleClickListener {
            hideDialog()
        }

        // Confirming the gallery tip closes it and goes straight to the permission and picker
        // flow.
        binding.btnRequestGalleryDetermine.setOnSingleClickListener {
            hideDialog()
            openImagePicker()
        }

        // 更多弹窗按钮点击事件
        binding.changeLayout.setOnSingleClickListener {
            // 隐藏所有对话框和弹窗
            hideDialog()
            binding.moreDialog.visibility = View.GONE
            
            // 放入当前对话标题到编辑框中
            val sessionId = ApplicationImp.chatbotSessionId ?: loadedSessionId
            // Renaming is offered only once a session id exists. The current title is prefilled
            // with the cursor at its end, and focus and the soft keyboard are requested 300 ms
            // later, after the dialog has been laid out.
            if (sessionId != null) {
                // 显示当前标题
                binding.editText.setText(currentSessionTitle ?: "")
                binding.editText.setSelection(binding.editText.text?.length ?: 0)
                
                // 显示修改标题对话框
                showDialogWithBlur(binding.dialogChangeChatbotName)
                
                // 延迟自动聚焦并弹出输入法，确保布局完成后再触发
                binding.editText.postDelayed({
                    binding.editText.requestFocus()
                    val imm =
                        getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager
                    imm?.showSoftInput(binding.editText, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
                }, 300) // 延迟300ms，确保布局完成后再触发
            }
        }

        binding.deleteLayout.setOnSingleClickListener {
            // 隐藏所有对话框和弹窗
            hideDialog()
            binding.moreDialog.visibility = View.GONE
            
            // 显示删除确认对话框
            showDialogWithBlur(binding.dialogDeleteTalk)
        }

        // 修改chatbot名称对话框取消按钮
        binding.btnChangeChatbotNameCancel.setOnSingleClickListener {
            // 清除EditText焦点并隐藏键盘
            binding.editText.clearFocus()
            val imm = getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager
            imm?.hideSoftInputFromWindow(binding.editText.windowToken, 0)
            
            hideDialog()
        }

        // 修改chatbot名称对话框确定按钮
        binding.btnChangeChatbotNameDetermine.setOnSingleClickListener {
            // A blank or whitespace-only title is rejected with a toast and the dialog stays open.
            // Otherwise the trimmed title is sent for the current session, and the dialog closes
            // whether or not an id was found.
            val newTitle = binding.editText.text.toString().trim()
            if (newTitle.isEmpty()) {
                Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show()
                return@setOnSingleClickListener
            }
            
            // 清除EditText焦点并隐藏键盘
            binding.editText.clearFocus()
            val imm = getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager
            imm?.hideSoftInputFromWindow(binding.editText.windowToken, 0)
            
            // 更新会话标题
            val sessionId = ApplicationImp.chatbotSessionId ?: loadedSessionId
            if (sessionId != null) {
                updateSessionTitle(sessionId, newTitle)
            } else {
                Log.w("CharacterSelectActivity", "无法更新标题：未找到会话ID")
            }
            
            hideDialog()
        }

        // 删除对话确认对话框取消按钮
        binding.btndeleteTalkCancel.setOnSingleClickListener {
            hideDialog()
        }

        // 点数提示对话框取消按钮
        binding.btnPointTipCancel.setOnSingleClickListener {
            hideDialog()
        }

        // 点数提示对话框确定按钮，跳转到商品页面
        binding.btnPointTipDetermine.setOnSingleClickListener {
            // Opens the product page without closing the points dialog, so the dialog is still
            // showing when the user returns.
            val intent = Intent(this@CharacterSelectActivity, ProductActivity::class.java)
            startActivity(intent)
        }

        // 删除对话确认对话框确定按钮
        binding.btnDeleteTalkDetermine.setOnSingleClickListener {
            // The session id is resolved the same way as for every other session action, and the
            // dialog closes at once. The outcome is handled inside deleteSession.
            val sessionId = ApplicationImp.chatbotSessionId ?: loadedSessionId
            if (sessionId != null) {
                deleteSession(sessionId)
            } else {
                Log.w("CharacterSelectActivity", "无法删除：未找到会话ID")
            }
            hideDialog()
        }

        // 更多按钮点击显示/隐藏更多弹窗
        binding.ivMore.setOnSingleClickListener {
            if (binding.moreDialog.visibility == View.VISIBLE) {
                binding.moreDialog.visibility = View.GONE
                binding.hideMoreDialogBtn.visibility = View.GONE
            } else {
                binding.moreDialog.visibility = View.VISIBLE
                binding.hideMoreDialogBtn.visibility = View.VISIBLE
            }
        }

        // 隐藏更多弹窗按钮点击
        binding.hideMoreDialogBtn.setOnSingleClickListener {
            binding.moreDialog.visibility = View.GONE
            binding.hideMoreDialogBtn.visibility = View.GONE
        }

        // 点击透明阴影背景隐藏对话框或清除EditText焦点
        binding.dialogBg.setOnClickListener {
            // 如果当前显示的是修改标题对话框，点击透明区域时清除EditText焦点并隐藏键盘
            if (binding.dialogChangeChatbotName.visibility == View.VISIBLE) {
                // While the rename dialog is up, tapping the backdrop only drops focus and hides
                // the keyboard, leaving the dialog open; any other dialog is closed.
                binding.editText.clearFocus()
                val imm = getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager
                imm?.hideSoftInputFromWindow(binding.editText.windowToken, 0)
            } else {
                // 其他对话框正常隐藏
                hideDialog()
            }
        }

        // 添加图片按钮
        binding.btnAddImage.setOnSingleClickListener {
            openImagePicker()
        }

        // 移除图片按钮
        binding.btnRemoveImage1.setOnSingleClickListener {
            // The two slots map to list indices 0 and 1; removeImage ignores an index past the
            // current count.
            removeImage(0)
        }
        binding.btnRemoveImage2.setOnSingleClickListener {
            removeImage(1)
        }

        // 输入框文字变化
        binding.sendMessage.addTextChangedListener(object : android.text.TextWatcher {
            // Guards against re-entry: replacing the text inside afterTextChanged fires the
            // watcher again, and this flag makes that nested call return at once.
            private var isModifying = false
            
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The send button's visibility is recomputed on every text change.
                updateGalleryButton()
            }
            override fun afterTextChanged(s: android.text.Editable?) {
                if (isModifying) return
                // 限制最多输入1000个字
                if (s != null && s.length > 1000) {
                    // Input longer than 1000 characters, such as a 1,050-character paste, is cut
                    // back to its first 1000 characters and a toast is shown.
                    isModifying = true
                    val truncated = s.subSequence(0, 1000)
                    s.replace(0, s.length, truncated)
                    isModifying = false
                    Toast.makeText(this@CharacterSelectActivity, "输入内容已达到最大限制（1000字）", Toast.LENGTH_SHORT).show()
                }
            }
        })

        // 设置输入容器高度监听器
        setupInputContainerHeightListener()
        
        // 返回按钮（聊天模式）点击
        binding.ibBackChat.setOnSingleClickListener {
            finish()
        }

        // 设置聊天列表RecyclerView
        setupChatRecyclerView()

        // 加载情感大师数据
        loadCharacterData()
    }

    // SessionCreatedCallback 回调类
    private class SessionCreatedCallback(
        private val activity: CharacterSelectActivity,
        private val questionText: String,
        private val masterId: String
    ) : (Boolean, String?) -> Unit {
        override fun invoke(success: Boolean, sessionId: String?) {
            Log.i("CharacterSelectActivity", "=== 会话创建回调 ===")
            if (success && sessionId != null) {
                activity.isCreatingSession = false
                activity.isFirstMessage = false
                ApplicationImp.setChatbotSessionId(sessionId)
                Log.i("CharacterSelectActivity", "会话创建成功，sessionId=$sessionId")
                // 会话创建成功，发送消息
                activity.sendChatMessage(questionText, masterId)
            } else {
                Log.e("CharacterSelectActivity", "会话创建失败")
                activity.isCreatingSession = false
                activity.showErrorMessage("创建会话失败，请重试")
            }
        }
    }

    /**
     * Builds the chat adapter. Its copy callback shows a tip for 2 s, and tapping a suggested
     * question puts the text in the input box and sends it through sendMessageWithImages, the same
     * path the send button uses.
     */
    private fun setupChatRecyclerView() {
        chatMessageAdapter = ChatMessageAdapter()
        chatMessageAdapter.callback = {
            binding.popCopyTip.visibility = View.VISIBLE
            uiHandler.postDelayed({
                binding.popCopyTip.visibility = View.GONE
            }, 2000)
        }
        
        // 设置问题点击事件，点击后自动发送问题
        chatMessageAdapter.onQuestionClick = { questionText ->
            // 设置到输入框并发送
            binding.sendMessage.setText(questionText)
            sendMessageWithImages()
        }

        // 使用普通布局管理器，正序显示
        val layoutManager = LinearLayoutManager(this).apply {
            // Starts top-aligned; checkAndEnableStackFromEnd switches it to true once the content
            // is taller than the viewport.
            stackFromEnd = false  // 不从底部开始堆叠
        }

        binding.recyclerMessages.apply {
            this.layoutManager = layoutManager
            adapter = chatMessageAdapter
            itemAnimator = null // 禁用动画
            setNestedScrollingEnabled(true)
            // Keeps up to 20 off-screen item views attached and 20 recycled views for each of view
            // types 0 and 1. This trades memory for fewer rebinds while scrolling through long
            // replies.
            setItemViewCacheSize(20) // 增大缓存
            recycledViewPool.setMaxRecycledViews(0, 20) // viewType=0 缓存20个
            recycledViewPool.setMaxRecycledViews(1, 20) // viewType=1 缓存20个
        }
        Log.d("CharacterSelectActivity", "RecyclerView 初始化完成，stackFromEnd=false")
    }

    /**
     * Both touch listeners return false, so taps and scrolls still reach the child views after the
     * keyboard check.
     */
    private fun setupTouchToDismissKeyboard() {
        // 在根视图上添加触摸监听，点击空白处取消焦点并隐藏键盘
        binding.root.setOnTouchListener { view, event ->
            if (event.action == android.view.MotionEvent.ACTION_DOWN) {
                val focusedView = currentFocus
                // 如果点击的不是 sendMessage 和 editText 两个输入框，隐藏键盘并取消焦点
                if (focusedView != null) {
                    val viewRect = android.graphics.Rect()
                    binding.sendMessage.getGlobalVisibleRect(viewRect)
                    val inputRect = android.graphics.Rect()
                    binding.editText.getGlobalVisibleRect(inputRect)
                    
                    val touchX = event.rawX.toInt()
                    val touchY = event.rawY.toInt()
                    
                    // 检查是否点击在两个输入框之外
                    if (!viewRect.contains(touchX, touchY) && !inputRect.contains(touchX, touchY)) {
                        hideKeyboard()
                        focusedView.clearFocus()
                    }
                }
            }
            false // 返回false，不消费事件，让其他视图也能处理
        }
        
        // 聊天记录 RecyclerView 的触摸事件 - 点击空白处隐藏键盘
        binding.recyclerMessages.setOnTouchListener { view, event ->
            if (event.action == android.view.MotionEvent.ACTION_DOWN) {
                val focusedView = currentFocus
                // 如果 sendMessage 或 editText 有焦点，点击聊天记录时隐藏键盘
                if (focusedView == binding.sendMessage || focusedView == binding.editText) {
                    hideKeyboard()
                    focusedView?.clearFocus()
                }
            }
            false // 返回false，不消费事件，让 RecyclerView 正常处理滚动等操作
        }
    }

    /**
     * Hides the keyboard through the focused view's window token when there is one; otherwise it
     * tries the tokens of both input fields.
     */
    private fun hideKeyboard() {
        val imm = getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        val currentFocus = currentFocus
        if (currentFocus != null) {
            imm?.hideSoftInputFromWindow(currentFocus.windowToken, 0)
            currentFocus.clearFocus()
        } else {
            imm?.hideSoftInputFromWindow(binding.sendMessage.windowToken, 0)
            imm?.hideSoftInputFromWindow(binding.editText.windowToken, 0) // 也通过 editText 的窗口令牌隐藏键盘
        }
    }

    /**
     * 监听 inputContainer 的布局变化，键盘弹出时若空间不足则上移 selectModeContent，
     * 避免与 selectModeQuestions 重叠；键盘隐藏时恢复原位
     * 这个逻辑只在选择模式下生效，聊天模式下不处理
     */
    private fun setupInputContainerHeightListener() {
        binding.inputContainer.viewTreeObserver.addOnGlobalLayoutListener {
            if (isChatMode) return@addOnGlobalLayoutListener // 聊天模式下不处理

            // Depends on currentKeyboardHeight kept by setupKeyboardListener: 0 means the keyboard
            // is hidden, so any shift of the carousel is undone.
            if (currentKeyboardHeight == 0) {
                // 恢复默认位置
                if (binding.selectModeContent.translationY != 0f) {
                    binding.selectModeContent.translationY = 0f
                    Log.d("CharacterSelectActivity", "键盘隐藏，重置情感导师卡片位置")
                }
                return@addOnGlobalLayoutListener
            }
            // Waits until the carousel has been measured; a height of 0 means there is nothing to
            // fit yet.
            if (binding.recyclerCharacters.height == 0) return@addOnGlobalLayoutListener

            // 使用屏幕坐标来计算位置
            val recyclerRect = android.graphics.Rect()
            val inputRect = android.graphics.Rect()
            val questionsRect = android.graphics.Rect()
            
            val recyclerVisible = binding.recyclerCharacters.getGlobalVisibleRect(recyclerRect)
            val inputVisible = binding.inputContainer.getGlobalVisibleRect(inputRect)
            val questionsVisible = binding.selectModeQuestions.getGlobalVisibleRect(questionsRect)
            
            // getGlobalVisibleRect returns false for a view with no visible area, so the
            // adjustment runs only when all three views are on screen.
            if (recyclerVisible && inputVisible && questionsVisible) {
                // 获取当前的 translationY 值
                val currentTranslationY = binding.selectModeContent.translationY
                // 去掉当前偏移后的 recyclerCharacters 底部位置
                val recyclerBottom = recyclerRect.bottom - currentTranslationY
                // 计算 recyclerCharacters 内容底部到 selectModeQuestions 顶部的可用空间
                val availableSpace = questionsRect.top - 0 - recyclerBottom
                // 如果空间不够，需要上移
                val overflow = availableSpace < 0
                // Example: questions top 1200 and carousel visible bottom 1350 with current
                // translationY -50 give recyclerBottom 1400 and availableSpace -200, so the
                // content moves up by 200. A positive space gives a target of 0.
                val targetTranslationY = if (overflow) availableSpace else 0f
                
                if (targetTranslationY != currentTranslationY) {
                    binding.selectModeContent.translationY = targetTranslationY
                    Log.d("CharacterSelectActivity", "调整情感导师卡片 translationY: $targetTranslationY (recyclerBottom=${recyclerRect.bottom}, inputTop=${inputRect.top})")
                }
            }
        }
    }

    /**
     * Closes every dialog, not only the visible one. It drops edit focus and the keyboard, hides
     * the backdrop and all four dialogs, and puts back their unblurred backgrounds, so any dialog
     * reopens from the same state.
     */
    private fun hideDialog() {
        // 取消输入框的焦点并隐藏键盘
        binding.editText.clearFocus()
        val imm = getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(binding.editText.windowToken, 0)
        // 隐藏所有对话框
        binding.dialogBg.visibility = View.GONE
        binding.dialogPointTip.visibility = View.GONE
        binding.dialogDeleteTalk.visibility = View.GONE
        binding.dialogChangeChatbotName.visibility = View.GONE
        binding.dialogRequestGalleryTip.visibility = View.GONE
        // 移除模糊效果
        removeBlurEffect()
        // 取消对话框的焦点
        binding.dialogBg.clearFocus()
        binding.dialogChangeChatbotName.clearFocus()
        Log.d("CharacterSelectActivity", "hideDialog完成，所有对话框已隐藏，键盘已收起")
    }

    /**
     * The screenshot is taken before the backdrop becomes visible, so it shows the screen without
     * the dialog. The dialog is set INVISIBLE rather than GONE so it is still measured and placed,
     * and the blur work then goes to CharacterSelectActivityApplyDialogBlurBackground on
     * Dispatchers.Default.
     */
    private fun showDialogWithBlur(dialogView: View){
        // 第一步：在 UI 线程获取截图
        binding.root.post {
            try {
                val originalBitmap = getScreenshot()
                
                // 显示对话框背景，对话框先设为不可见作为占位
                binding.dialogBg.visibility = View.VISIBLE
                dialogView.visibility = View.INVISIBLE

                // This second post waits for the layout pass caused by the visibility change, so
                // the dialog has a size and a screen position when the blur starts.
                dialogView.post {
                    // 第二步：切到后台线程做模糊处理
                    ioScope.launch(Dispatchers.Default) {
                        CharacterSelectActivityApplyDialogBlurBackground(originalBitmap, this@CharacterSelectActivity, 25f, dialogView).invoke(this)
                    }
                }
            } catch (e: Exception) {
                // If taking the screenshot fails, the dialog is shown plainly, without blur.
                Log.e("CharacterSelectActivity", "显示模糊弹窗失败: ${e.message}")
                // 如果失败，至少显示对话框
                binding.dialogBg.visibility = View.VISIBLE
                dialogView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 为弹窗区域添加模糊背景
     * 在 Default 协程进行模糊计算，避免阻塞主线程
     */
    private suspend fun applyBlurToViewAsync(dialogView: View, screenBitmap: Bitmap, blurRadius: Float) {
        // Reads the dialog's screen position and size on Main, crops that rectangle from the
        // full-screen bitmap and blurs it on Default, then sets the result as the background on
        // Main. Example: a 900×600 dialog at (90, 800) crops x 90–989, y 800–1399. A zero-sized
        // dialog returns unchanged, and any failure, such as a crop falling outside the bitmap, is
        // logged and leaves the background as it was.
        try {
            // 在主线程获取弹窗的位置和尺寸
            val dimensions = withContext(Dispatchers.Main) {
                val location = IntArray(2)
                dialogView.getLocationOnScreen(location)
                arrayOf(location[0], location[1], dialogView.width, dialogView.height)
            }
            val left = dimensions[0]
            val top = dimensions[1]
            val width = dimensions[2]
            val height = dimensions[3]

            // 检查尺寸是否有效
            if (width <= 0 || height <= 0) {
                return
            }

            // 在 Default 线程（CPU 密集型）进行模糊计算
            val blurredBitmap = withContext(Dispatchers.Default) {
                val croppedBitmap = Bitmap.createBitmap(screenBitmap, left, top, width, height)
                blurBitmap(croppedBitmap, blurRadius)
            }

            // 回到主线程设置背景
            withContext(Dispatchers.Main) {
                dialogView.background = BitmapDrawable(resources, blurredBitmap)
            }

        } catch (e: Exception) {
            Log.e("CharacterSelectActivity", "为弹窗添加模糊背景失败: ${e.message}")
        }
    }

    /**
     * 为 View 应用圆角裁剪。
     * 用于弹窗背景的圆角效果
     */
    internal fun applyRoundedCorners(view: View, cornerRadius: Float) {
        // cornerRadius is in dp and is converted with the display density; 16 dp at density 2.75
        // gives 44 px. The outline is rebuilt from the view's current size, and clipToOutline
        // clips both the background and the children to it.
        val cornerRadiusPx = cornerRadius * resources.displayMetrics.density

        view.clipToOutline = true
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadiusPx)
            }
        }
    }

    /**
     * 获取屏幕截图（需要在主线程调用）
     */
    private fun getScreenshot(): Bitmap {
        // Draws the whole decor view into a new ARGB_8888 bitmap at 4 bytes per pixel, so a
        // 1080×2400 screen costs about 10.4 MB per call. It must run on the main thread because it
        // calls View.draw. A view not yet laid out (width or height 0) makes createBitmap throw,
        // which showDialogWithBlur catches.
        val rootView = window.decorView.rootView
        rootView.isDrawingCacheEnabled = true
        val bitmap = Bitmap.createBitmap(
            rootView.width,
            rootView.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        rootView.draw(canvas)
        rootView.isDrawingCacheEnabled = false

        return bitmap
    }

    /**
     * 对 bitmap 应用模糊效果
     * 优化策略：先缩小图片提高处理速度，再放大回原尺寸
     */
    internal fun blurBitmap(bitmap: Bitmap, radius: Float): Bitmap {
        // 步骤1：先缩小图片（按比例缩放，提高处理速度）
        val scaleFactor = 0.25f // 缩小到 25%
        // Blurs a quarter-size copy: a 900×600 crop becomes 225×150. The blur radius applies to
        // the small image, so after it is scaled back up the blur is about four times wider. An
        // input narrower than 4 px scales to 0 and throws, which the caller's catch logs.
        val scaledWidth = (bitmap.width * scaleFactor).toInt()
        val scaledHeight = (bitmap.height * scaleFactor).toInt()
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false)

        // 步骤2：创建 RenderScript 实例
        val renderScript = RenderScript.create(this)
        // 步骤3：创建输入和输出 Allocation
        // 模糊半径最大为 25
        val adjustedBlurRadius = if (radius > 25f) 25f else radius
        
        // ScriptIntrinsicBlur accepts radii only up to 25, hence the cap above. The first input
        // allocation is created from scaledBitmap.
        var inAllocation = Allocation.createFromBitmap(renderScript, scaledBitmap)
        var outAllocation = Allocation.createTyped(renderScript, inAllocation.type)

        // 步骤4：创建模糊脚本
        val blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        blurScript.setRadius(adjustedBlurRadius)
        
            // Five passes in all (i = 0..4). After each of the first four, the output is copied
            // back into scaledBitmap and fresh allocations are made from it, so every pass blurs
            // the previous result; the last output is copied once, after the loop.
            for (i in 0..4) {
            // 步骤5：执行模糊操作
            blurScript.setInput(inAllocation)
            blurScript.forEach(outAllocation)
            
            // 步骤6：将结果复制回 scaledBitmap，作为下一轮的输入
            if (i < 4) {
                outAllocation.copyTo(scaledBitmap)
                inAllocation = Allocation.createFromBitmap(renderScript, scaledBitmap)
                outAllocation = Allocation.createTyped(renderScript, inAllocation.type)
            }
        }

        outAllocation.copyTo(scaledBitmap)
        // 步骤7：清理资源
        renderScript.destroy()

        // 步骤8：将模糊后的小图放大回原尺寸
        val finalBitmap = Bitmap.createScaledBitmap(
            scaledBitmap,
            bitmap.width,
            bitmap.height,
            true  // 使用双线性过滤提高放大后的质量
        )
        // The result has the exact size of the input bitmap, so it fills the dialog area it was
        // cropped from.
        return finalBitmap
    }

    /**
     * 移除所有弹窗的模糊效果
     */
    private fun removeBlurEffect() {
        // Puts the standard dialog drawable back on all four dialogs, whichever one was blurred.
        try {
            // 移除 dialog_change_chatbot_name 的模糊背景
            restoreOriginalBackground(binding.dialogChangeChatbotName)

            // 移除 dialog_delete_talk 的模糊背景
            restoreOriginalBackground(binding.dialogDeleteTalk)

            // 移除 dialog_point_tip 的模糊背景
            restoreOriginalBackground(binding.dialogPointTip)

            // 移除 dialog_request_gallery_tip 的模糊背景
            restoreOriginalBackground(binding.dialogRequestGalleryTip)

        } catch (e: Exception) {
            Log.e(TAG, "移除模糊效果失败: ${e.message}")
        }
    }

    /**
     * 恢复弹窗的原始背景
     */
    private fun restoreOriginalBackground(view: View) {
        // Undoes applyRoundedCorners as well as the blur: clipping is turned off and the outline
        // again comes from the background drawable.
        view.setBackgroundResource(com.velroto.keyboard.R.drawable.bg_master_recognition_dialog)
        
        view.clipToOutline = false
        view.outlineProvider = android.view.ViewOutlineProvider.BACKGROUND
    }

    /**
     * Deducts one use locally and stores the user back through SPHolder. The label is clamped for
     * display: r = 1000 shows 999+, and r = 0 before the call becomes -1 and shows 0. With no
     * stored user, r still goes from 0 to -1, but only the label changes.
     */
    private fun updateUserTime(){
        val use = SPHolder.user
        var r = use?.remainingUsage?:0
        r--
        use?.remainingUsage = r
        use?.let { SPHolder.user = it }
        if(r > 999){
            binding.freeUseTime.text = "999+"
        }else{
            if(r < 0){
                binding.freeUseTime.text = "0"
            }else{
                binding.freeUseTime.text = "$r"
            }
        }

    }

    /**
     * 发送 chatbotTalk 消息（统一入口）
     * 
     * 功能：
     * 1. 检测是否正在处理消息，如果是则先中断
     * 2. 检测是否是第一次创建会话
     * 3. 如果是第一次，先创建会话，然后再发送消息
     * 4. 否则直接发送消息（兼容其他入口，如语音、文本等）
     * 
     * @param talkText 要说话的文字
     * @param emotion_master_id 表情包 ID
     * @param imagePaths 图片路径列表（可选）
     */
    fun chatbotTalk(
        talkText: String,
        emotion_master_id: String,
        imagePaths: List<String>? = null
    ) {
        // 防止重复发送：如果正在处理消息，先中断当前消息
        if (isProcessingMessage) {
            // A send made while a reply is running first cuts that reply off, so its late events
            // are dropped through interruptedRequestId.
            Log.w(TAG, "用户发起新对话，中断当前正在进行的消息处理")
            interruptCurrentMessage()
        }
        
        // 检测是否是第一次创建会话
        if (isFirstMessage && !isCreatingSession) {
            // 第一次创建会话：先创建会话，然后再发送消息
            createChatbotSession(emotion_master_id) { success, sessionId ->
                if (success) {
                    // 会话创建成功，更新 session_id 并发送消息
                    ApplicationImp.setChatbotSessionId(sessionId)
                    // The flag is cleared here so the first chat_start of the new session fetches
                    // its title.
                    isFirstMessage = false
                    hasFetchedTitleForSession = false
                    Log.i(TAG, "会话创建成功: $sessionId, 等待 chat_start 时获取标题")
                    
                    // 发送聊天消息（统一调用 sendChatMessage）
                    sendChatMessage(talkText, emotion_master_id, imagePaths)
                } else {
                    // 会话创建失败，使用默认 session_id 继续发送
                    Log.w(TAG, "会话创建失败，使用默认 session_id")
                    // On failure the flag is still cleared, so the next send does not try to
                    // create a session again. sendChatMessage then goes ahead only if some session
                    // id is already known; otherwise it logs and returns.
                    isFirstMessage = false
                    sendChatMessage(talkText, emotion_master_id, imagePaths)
                }
            }
        } else {
            // 不是第一次创建会话：直接发送消息（兼容其他入口）
            sendChatMessage(talkText, emotion_master_id, imagePaths)
        }
    }

    /**
     * 创建 chatbot 会话（带回调）
     * 
     * @param emotion_master_id 角色的 emotionMasterId
     * @param callback 回调函数，参数为 (success: Boolean, sessionId: String)
     */
    private fun createChatbotSession(emotion_master_id: String, callback: (Boolean, String) -> Unit) {
        // Set before the launch, so a send later in the same main-thread turn already sees a
        // creation in progress. In both outcomes the flag is cleared on Main before the callback
        // runs.
        isCreatingSession = true
        ioScope.launch {
            try {
                val session = chatbotRepo.createSessions(emotion_master_id, "")
                withContext(Dispatchers.Main) {
                    isCreatingSession = false
                    // The callback always runs on Main: with true and the id when the response has
                    // a session_id, and with false and an empty id when there is no session or the
                    // request threw.
                    val sessionId = session?.session_id
                    if (sessionId != null) {
                        callback(true, sessionId)
                    } else {
                        // 会话创建失败，使用默认的 sessionId
                        callback(false, "")
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    isCreatingSession = false
                    // 会话创建失败，使用默认的 sessionId
                    Log.e(TAG, "创建会话异常: ${e.message}")
                    callback(false, "")
                }
            }
        }
    }

    /**
     * 删除会话
     */
    private fun deleteSession(session_id: String) {
        // Runs in lifecycleScope, so it is cancelled if the activity is destroyed first. Success
        // and failure are each handled by their own block object, run on Main.
        Log.i("CharacterSelectActivity", "开始删除会话: $session_id")
        lifecycleScope.launch {
            try {
                val response = chatbotRepo.deleteSession(session_id)
                withContext(
                    Dispatchers.Main,
                    CharacterSelectActivityHandleDeleteSessionResult(response, this@CharacterSelectActivity, session_id)
                )
            } catch (e: Exception) {
                withContext(
                    Dispatchers.Main,
                    CharacterSelectActivityShowDeleteSessionError(e, this@CharacterSelectActivity)
                )
            }
        }
    }

    /**
     * 获取并更新会话标题
     */
    internal fun fetchAndUpdateSessionTitle(sessionId: String) {
        // Same pattern as deleteSession: one lifecycleScope call, with separate Main-thread blocks
        // applying the response or logging the failure.
        Log.i("CharacterSelectActivity", "开始获取会话标题: $sessionId")
        
        lifecycleScope.launch {
            try {
                // 调用API获取会话信息
                val response = chatbotRepo.getspecificSession(sessionId)
                
                withContext(
                    Dispatchers.Main,
                    CharacterSelectActivityApplyFetchedSessionTitle(response, this@CharacterSelectActivity)
                )
            } catch (e: Exception) {
                withContext(
                    Dispatchers.Main,
                    CharacterSelectActivityLogFetchSessionTitleError(e)
                )
            }
        }
    }

    /**
     * 更新会话标题
     */
    private fun updateSessionTitle(sessionId: String, newTitle: String) {
        // The new title goes to the result block together with the response, and failures go to a
        // separate error block; both run on Main.
        Log.i("CharacterSelectActivity", "开始更新会话标题: $sessionId -> $newTitle")
        
        lifecycleScope.launch {
            try {
                // 调用API更新会话标题
                val response = chatbotRepo.updateSessionTitle(sessionId, newTitle)
                
                withContext(
                    Dispatchers.Main,
                    CharacterSelectActivityHandleUpdateTitleResult(response, this@CharacterSelectActivity, newTitle)
                )
            } catch (e: Exception) {
                withContext(
                    Dispatchers.Main,
                    CharacterSelectActivityShowUpdateTitleError(e, this@CharacterSelectActivity)
                )
            }
        }
    }

    /**
     * 发送聊天消息
     * @param talkText 用户输入的文本
     * @param emotion_master_id 情感主控ID
     * @param imagePaths 图片路径列表，可选
     */
    private fun sendChatMessage(
        talkText: String, 
        emotion_master_id: String,
        imagePaths: List<String>? = null
    ) {
        // 取消之前的建议问题（只清除最后一条AI消息的建议问题）
        run {
            // Looks up the newest non-user message. If it has suggested questions, a copy without
            // them is passed to updateLastMessage.
            val msgs = chatMessageAdapter.getMessages()
            val lastAiIndex = msgs.indices.lastOrNull { !msgs[it].isFromUser } ?: -1
            if (lastAiIndex >= 0) {
                val lastMsg = msgs[lastAiIndex]
                if (!lastMsg.suggestedQuestions.isNullOrEmpty()) {
                    val clearedMsg = lastMsg.copy(suggestedQuestions = null)
                    chatMessageAdapter.updateLastMessage(clearedMsg)
                }
            }
        }
        
        // Tokens still queued from an earlier reply are discarded, so they cannot be appended to
        // the new bubble.
        sseResults.clear()
        
        // 处理图片列表：验证文件存在性
        val imageFiles: List<File>? = if (!imagePaths.isNullOrEmpty()) {
            // 最多2张图片
            val filesList = mutableListOf<File>()
            
            // At most two files are sent. The first missing or unreadable one stops the whole send
            // before any request starts, and the bubbles already added stay as they are.
            for (path in imagePaths.take(2)) {
                Log.i("CharacterSelectActivity", "准备发送图片: $path")
                
                val file = File(path)
                if (!file.exists()) {
                    Log.e("CharacterSelectActivity", "图片文件不存在: $path")
                    Log.e("CharacterSelectActivity", "文件路径详情: absolutePath=${file.absolutePath}, parent=${file.parent}")
                    showErrorMessage("图片文件不存在: ${file.name}")
                    return // 文件不存在，停止发送
                } else if (!file.canRead()) {
                    Log.e("CharacterSelectActivity", "图片文件无法读取: $path")
                    showErrorMessage("图片文件无法读取")
                    return // 文件无法读取，停止发送
                } else {
                    Log.i("CharacterSelectActivity", "图片文件验证成功: 大小=${file.length()} bytes, 可读=${file.canRead()}")
                    filesList.add(file)
                }
            }
            // An empty list becomes null, so everything after this treats the send as text-only.
            filesList.takeIf { it.isNotEmpty() }
        } else {
            Log.i("CharacterSelectActivity", "本次发送不包含图片，纯文本消息: $talkText")
            null
        }
        
        // 确保user_input只包含用户输入的文本
        val actualUserInput = if (talkText.isEmpty() && imageFiles != null) {
            // 如果文本为空但有图片，可以设置一个默认文本
            "[图片]"
        } else {
            talkText
        }
        
        // A send with images but no text carries a fixed placeholder label as user_input; any
        // non-empty text is sent unchanged.
        Log.i("CharacterSelectActivity", "实际发送的 user_input: '$actualUserInput' (原文本: '$talkText'), 图片数量: ${imageFiles?.size ?: 0}")
        
        // Without any session id nothing is sent, and the user and thinking bubbles stay in the
        // list.
        val session_id = ApplicationImp.chatbotSessionId ?: loadedSessionId
        if (session_id == null) {
            Log.e("CharacterSelectActivity", "session_id 为 null，无法发送消息")
            showErrorMessage("会话ID无效")
            return
        }
        Log.i("CharacterSelectActivity", "发送消息 - session_id: $session_id, emotion_master_id: $emotion_master_id, 图片数量: ${imageFiles?.size ?: 0}")
        // The whole adapter list, including the new user message and the empty thinking bubble,
        // goes to the stream manager as the conversation.
        val conversation = chatMessageAdapter.getMessages()
        if (conversation.isEmpty()) {
            Log.e("CharacterSelectActivity", "消息列表为空")
            return
        }
        Log.i("CharacterSelectActivity", "准备启动流式请求，当前消息总数: ${conversation.size}")
        // 启动ChatbotStreamManager的后台流式请求
        ChatbotStreamManager.startStream(
            session_id,
            imageFiles,
            emotion_master_id,
            actualUserInput,
            conversation,
            chatRepository,
            { eventSseResult: EventSseResult ->
                Log.i("CharacterSelectActivity", "收到SSE事件 - type: ${eventSseResult.event_type}, id: ${eventSseResult.id}, content: ${eventSseResult.content?.take(50)}")
                // Every SSE event goes through handleSseResult, which filters by request id and
                // posts all view changes to uiHandler.
                handleSseResult(eventSseResult)
            }
        )
        Log.i("CharacterSelectActivity", "已启动后台流式请求，等待SSE响应...")
    }

    /**
     * 更新最后一条消息
     */
    private fun updateLastMessage(message: Message) {
        android.util.Log.d(
            "CharacterSelectActivity",
            "updateLastMessage - text: '${message.text.take(20)}...', isThinking: ${message.isThinking}"
        )
        // Passes the message to the adapter's updateLastMessage. Auto-scroll follows only while
        // isStreamingReply is set, and scrollToBottomIfAtBottom then moves only if the user is
        // already near the bottom.
        chatMessageAdapter.updateLastMessage(message)
        
        // 只在流式回复时滚动
        val shouldScroll = isStreamingReply
        
        if (shouldScroll) {
            scrollToBottomIfAtBottom()
        }
    }

    /**
     * 滚动到底部
     */
    private fun scrollToBottom() {
        // 确保有消息数据
        if (chatMessageAdapter.itemCount == 0) return
        
        // Posted so it runs after the pending layout. The offset is minus the padded visible
        // height: a height of 1600 with 40 px top and bottom padding gives -1520.
        binding.recyclerMessages.post {
            val layoutManager = binding.recyclerMessages.layoutManager as? LinearLayoutManager ?: return@post
            val totalItemCount = chatMessageAdapter.itemCount
            
            // 滚动到最后一项
            val lastItem = totalItemCount - 1
            
            // 计算去掉内边距后的可见高度
            val viewHeight = binding.recyclerMessages.height - binding.recyclerMessages.paddingTop
            val extraOffset = -(viewHeight - binding.recyclerMessages.paddingBottom) 
            
            // 以可见高度为偏移量滚动到最后一项
            layoutManager.scrollToPositionWithOffset(lastItem, extraOffset)
        }
    }

    /**
     * 处理SSE结果，忽略重复或过期的事件
     */
    private fun handleSseResult(result: EventSseResult) {
        // Events from the interrupted request are dropped before any other check, so its chat_end
        // and error cannot end or fail the reply that replaced it.
        if (interruptedRequestId != null && result.id == interruptedRequestId) return
        when (result.event_type) {
            "chat_start" -> {
                // 如果已经在处理一个消息，直接返回
                if (isProcessingMessage) {
                    // Only one request is tracked at a time, so a chat_start that arrives while
                    // another is processing is ignored. Its tokens are still queued and appended,
                    // because chat_token and doRefresh accept a different id while
                    // isProcessingMessage is true.
                    android.util.Log.w("CharacterSelectActivity", "忽略额外的 chat_start - 当前正在处理消息, currentRequestId: $currentRequestId, newRequestId: ${result.id}")
                    return
                }
                
                // 更新各种状态
                isProcessingMessage = true
                currentRequestId = result.id
                isStreamingReply = false
                
                android.util.Log.i("CharacterSelectActivity", "chat_start - requestId: ${result.id}")
                
                // 每个会话只获取一次标题
                if (!hasFetchedTitleForSession) {
                    // The title is fetched once per session, on its first chat_start; sessions
                    // opened from history skip this because initView set the flag.
                    hasFetchedTitleForSession = true
                    val sid = ApplicationImp.chatbotSessionId ?: loadedSessionId
                    if (sid != null) {
                        android.util.Log.i("CharacterSelectActivity", "chat_start 时获取会话标题")
                        fetchAndUpdateSessionTitle(sid)
                    }
                }
                
                // 创建或更新占位消息（正在思考...）
                uiHandler.post {
                    // 如果已有占位的"正在思考"消息，更新它的ID
                    if (currentAIMessage != null && currentAIMessage?.isThinking == true) {
                        // The thinking bubble made when the user sent gets this request's id. The
                        // else branch handles a chat_start without such a bubble: it adds a new
                        // one and scrolls to it.
                        android.util.Log.i("CharacterSelectActivity", "更新已存在的'正在思考'气泡的 messageId: ${result.id}")
                        currentAIMessage = currentAIMessage?.copy(
                            messageId = result.id,
                        )
                        updateLastMessage(currentAIMessage!!)
                    } else {
                        // 否则创建新的占位消息（异常情况）
                        android.util.Log.w("CharacterSelectActivity", "收到 chat_start 但没有思考气泡，创建新的（异常情况）")
                        currentAIMessage = Message(
                            text = "",
                            isFromUser = false,
                            isThinking = true,
                            thinkingText = "",
                            messageId = result.id,
                        )
                        chatMessageAdapter.addMessage(currentAIMessage!!)
                        checkAndEnableStackFromEnd()
                        binding.recyclerMessages.post {
                            scrollToBottomImmediate()
                        }
                    }
                }
            }

            "reasoning_token" -> {
                // 检查ID是否匹配
                if (result.id != currentRequestId) {
                    android.util.Log.w("CharacterSelectActivity", "忽略过期的 reasoning_token - requestId: ${result.id}")
                    return
                }
                // Reasoning tokens of the current request pass the id check but are not shown.
                android.util.Log.d("CharacterSelectActivity", "reasoning_token - 暂时忽略")
            }

            "chat_token" -> {
                // 如果收到chat_token但没有请求ID，尝试恢复
                if (currentRequestId == null) {
                    // A token arriving without chat_start makes its id the current request. If no
                    // bubble is pending, a new non-thinking AI bubble is posted; it goes to the
                    // same handler before the drain is posted, so the bubble exists before the
                    // token is drawn.
                    android.util.Log.i("CharacterSelectActivity", "没有当前请求ID，接受 chat_token - id: ${result.id}")
                    currentRequestId = result.id
                    isProcessingMessage = true
                    
                    // 如果没有当前AI消息，创建一个
                    if (currentAIMessage == null) {
                        uiHandler.post {
                            currentAIMessage = Message(
                                text = "",
                                isFromUser = false,
                                isThinking = false,
                                messageId = result.id
                            )
                            chatMessageAdapter.addMessage(currentAIMessage!!)
                            android.util.Log.i("CharacterSelectActivity", "创建新的AI消息（从 chat_token 开始）")
                        }
                    }
                } else if (result.id != currentRequestId) {
                    // ID不匹配但继续处理
                    android.util.Log.w("CharacterSelectActivity", "ID不匹配但继续处理 - current: $currentRequestId, received: ${result.id}")
                }
                
                // 添加 Token 到队列并处理
                result.content?.let { content ->
                    android.util.Log.d("CharacterSelectActivity", "收到 chat_token，内容长度: ${content.length}, 队列大小: ${sseResults.size}")
                    
                    // 标记开始流式传输
                    if (!isStreamingReply) {
                        // The first token of a reply marks streaming, which turns on auto-scroll
                        // in updateLastMessage, and triggers one stackFromEnd check.
                        isStreamingReply = true
                        checkAndEnableStackFromEnd()
                        android.util.Log.d("ScrollDebug", "流式开始")
                    }

                    // 将token添加到队列中
                    sseResults.add(result)
                    
                    // 确保运行刷新处理器
                    if (!refreshRunnable.isRunning) {
                        // The drain is started only when idle, keeping a single 50 ms chain;
                        // tokens arriving in the meantime just join the queue.
                        android.util.Log.d("CharacterSelectActivity", "启动 RefreshRunnable")
                        uiHandler.post { refreshRunnable.run() }
                    }
                }
            }
            "suggested_questions" -> {
                // Suggestions are ignored while the screen is in select mode.
                if (!isChatMode) {
                    // 只在聊天模式下处理建议问题
                    android.util.Log.d("CharacterSelectActivity", "忽略建议问题事件 - 不在聊天模式")
                    return
                }

                // Suggestions arrive as one string split on "||". They are attached to the reply
                // still being built or, once chat_end has released it, to a copy of the newest AI
                // message, which is written through updateLastMessage.
                android.util.Log.i("CharacterSelectActivity", "收到建议问题事件 - content: ${result.content?.take(100)}")
                // 解析建议问题并更新当前消息
                parseSuggestedQuestions(result.content ?: return).takeIf { it.isNotEmpty() }?.let { suggestions ->
                    uiHandler.post {
                        // 更新当前AI消息的suggestedQuestions字段
                        currentAIMessage?.let { currentMessage ->
                            val updatedMessage = currentMessage.copy(
                                suggestedQuestions = suggestions,
                            )
                            currentAIMessage = updatedMessage
                            updateLastMessage(updatedMessage)
                        } ?: run {
                            // 如果找不到当前消息，尝试在最后一条AI消息中添加建议问题
                            val lastAIMessageIndex =
                                chatMessageAdapter.getMessages().indexOfLast { !it.isFromUser }
                            if (lastAIMessageIndex >= 0) {
                                val lastAIMessage = chatMessageAdapter.getMessages()[lastAIMessageIndex]
                                val updatedLastMessage = lastAIMessage.copy(
                                    suggestedQuestions = suggestions
                                )
                                chatMessageAdapter.updateLastMessage(updatedLastMessage)
                            }
                        }
                    }
                }
            }

            "chat_end" -> {
                // 验证ID
                if (result.id != currentRequestId) {
                    // 检查是否已经在处理消息
                    if (!isProcessingMessage) {
                        // A chat_end with a different id is treated as stale only when nothing is
                        // processing; otherwise it ends the current reply.
                        android.util.Log.w("CharacterSelectActivity", "忽略过期的 chat_end - requestId: ${result.id}")
                        return
                    }
                    // ID不匹配但仍在处理消息，继续执行
                    android.util.Log.w("CharacterSelectActivity", "chat_end ID不匹配但正在处理消息，接受结束 - current: $currentRequestId, received: ${result.id}")
                }

                // 标记消息处理完成
                isStreamingReply = false
                // Both flags are cleared right away; the changes to the bubble itself are posted.
                isProcessingMessage = false

                android.util.Log.d("ScrollDebug", "流式结束")

                // 清理状态
                uiHandler.post {
                    // 先显示队列中还没刷新的 token，否则清空 currentAIMessage 后它们会被丢掉
                    while (sseResults.isNotEmpty()) doRefresh(sseResults.removeAt(0))
                    // Clears the thinking flag on the finished bubble and releases it. isRunning
                    // is reset so the next reply starts a fresh drain.
                    currentAIMessage?.copy(isThinking = false)?.let { finalMessage ->
                        currentAIMessage = finalMessage
                        updateLastMessage(finalMessage)
                    }
                    currentRequestId = null
                    currentAIMessage = null
                    refreshRunnable.isRunning = false
                }
            }

            "error" -> {
                // 验证ID
                if (result.id != currentRequestId) {
                    // 检查是否已经在处理消息
                    if (!isProcessingMessage) {
                        // The same id tolerance as chat_end: a different id is dropped only when
                        // no request is processing.
                        android.util.Log.w("CharacterSelectActivity", "忽略过期的 error - requestId: ${result.id}")
                        return
                    }
                    // ID不匹配但仍在处理消息，继续执行
                    android.util.Log.w("CharacterSelectActivity", "error ID不匹配但正在处理消息，接受错误 - current: $currentRequestId, received: ${result.id}")
                }
                
                // 标记流式传输结束
                isStreamingReply = false
                isProcessingMessage = false

                android.util.Log.d("ScrollDebug", "错误结束")

                // 直接更新UI显示错误
                uiHandler.post {
                    // The error text falls back to a generic message when content is null. It is
                    // shown on the pending bubble, or as a new error bubble if there is none, and
                    // the list then scrolls to it.
                    val errorMessage = result.content ?: "未知错误"
                    
                    // 如果已经有消息，在当前消息上显示错误
                    if (currentAIMessage != null) {
                        val updatedMessage = currentAIMessage!!.copy(
                            isThinking = false,
                            isError = true,
                            errorMessage = errorMessage,
                        )
                        currentAIMessage = updatedMessage
                        updateLastMessage(updatedMessage)
                    } else {
                        // 如果没有消息，创建一个新的错误消息
                        val errorMsg = Message(
                            text = "",
                            isFromUser = false,
                            isError = true,
                            errorMessage = errorMessage,
                            messageId = result.id
                        )
                        chatMessageAdapter.addMessage(errorMsg)
                    }
                    
                    // 确保滚动到底部显示错误
                    scrollToBottomImmediate()
                    
                    // 清理状态
                    currentRequestId = null
                    currentAIMessage = null
                    refreshRunnable.isRunning = false
                }
            }

            else -> {
                // 忽略未知的事件类型
            }
        }
    }

    /**
     * 解析建议问题
     */
    private fun parseSuggestedQuestions(content: String): List<String> {
        // Example: " A || B ||  " gives ["A", "B"]. Blank input, or input with only separators,
        // gives an empty list, which the caller treats as no suggestions.
        if (content.isBlank()) {
            return emptyList()
        }

        // 简单地用 || 分割问题
        return content.split("||").map { it.trim() }.filter { it.isNotEmpty() }
    }

    /**
     * lastPosition is captured before posting, so the block scrolls to the item that was last at
     * call time. A laid-out last view is brought flush with the bottom padding: a bottom of 1700
     * in a 1600 px list with 40 px bottom padding scrolls 140 px. If the last item is not laid
     * out, the code falls back to scrollToPosition.
     */
    private fun scrollToBottomImmediate() {
        val adapter = chatMessageAdapter
        val itemCount = adapter.itemCount
        if (itemCount == 0) {
            Log.w("ScrollDebug", "消息列表为空，无法滚动")
            return
        }

        val lastPosition = itemCount - 1
        Log.d("ScrollDebug", "scrollToBottomImmediate - 滚动到位置: $lastPosition")

        // 使用 post 确保在布局之后执行
        binding.recyclerMessages.post {
            try {
                // 在滚动前确保 stackFromEnd 状态正确
                checkAndEnableStackFromEnd()

                // 使用 LinearLayoutManager 精确滚动到底部
                val layoutManager = binding.recyclerMessages.layoutManager
                val linearLayoutManager = layoutManager as? androidx.recyclerview.widget.LinearLayoutManager
                if (linearLayoutManager != null) {
                    // 先获取最后一个item的view
                    val lastView = linearLayoutManager.findViewByPosition(lastPosition)
                    if (lastView != null) {
                        // 计算需要滚动的距离，让最后一个item的底部刚好对齐recyclerView的底部
                        val scrollDistance = lastView.bottom - (binding.recyclerMessages.height - binding.recyclerMessages.paddingBottom)

                        if (scrollDistance > 0) {
                            // 使用 smoothScrollBy 更精确
                            binding.recyclerMessages.smoothScrollBy(0, scrollDistance)
                            Log.d("ScrollDebug", "平滑滚动到底部，距离: ${scrollDistance}px")
                        } else {
                            Log.d("ScrollDebug", "已经在底部，无需滚动")
                        }
                    } else {
                        // 如果view未布局，使用scrollToPosition
                        binding.recyclerMessages.scrollToPosition(lastPosition)
                        Log.d("ScrollDebug", "view未布局，使用scrollToPosition")
                    }
                }
            } catch (e: Exception) {
                Log.e("ScrollDebug", "滚动失败: ${e.message}")
            }
        }
    }

    /**
     * True only when the last adapter item is also the last visible one and its bottom is at most
     * 20 px below the list's height. Padding is not subtracted here, unlike in the scroll helpers.
     */
    private fun isUserAtBottom(): Boolean {
        val layoutManager = binding.recyclerMessages.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager
            ?: return false

        val itemCount = chatMessageAdapter.itemCount
        if (itemCount == 0) return false

        val lastPosition = itemCount - 1

        // 最后一个可见的item必须是列表的最后一个item
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        if (lastVisiblePosition != lastPosition) {
            return false
        }

        // 检查最后一个item的底部是否在recyclerView范围内
        val lastView = layoutManager.findViewByPosition(lastPosition)
        if (lastView == null) {
            return false
        }

        val itemBottom = lastView.bottom
        val recyclerBottom = binding.recyclerMessages.height

        // 允许20px的误差
        val isAtBottom = itemBottom <= recyclerBottom + 20
        Log.d("ScrollDebug", "检查是否在底部: itemBottom=$itemBottom, recyclerBottom=$recyclerBottom, isAtBottom=$isAtBottom")
        return isAtBottom
    }

    /**
     * Scrolls by however far the last item hangs below the list's full height; a bottom of 1650 in
     * a 1600 px list scrolls 50 px. If the view is not laid out, it jumps with scrollToPosition.
     */
    private fun ensureLastMessageVisible() {
        val layoutManager = binding.recyclerMessages.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager
            ?: return

        val itemCount = chatMessageAdapter.itemCount
        if (itemCount == 0) return

        val lastPosition = itemCount - 1
        val lastView = layoutManager.findViewByPosition(lastPosition)

        if (lastView != null) {
            val itemBottom = lastView.bottom
            val recyclerBottom = binding.recyclerMessages.height

            // 如果最后一个item的底部超出了recyclerView的底部，滚动一点确保完全可见
            if (itemBottom > recyclerBottom) {
                val scrollDelta = itemBottom - recyclerBottom
                binding.recyclerMessages.smoothScrollBy(0, scrollDelta)
                Log.d("ScrollDebug", "额外滚动 $scrollDelta px 确保消息底部刚好可见")
            } else {
                Log.d("ScrollDebug", "消息底部已可见（itemBottom=$itemBottom, recyclerBottom=$recyclerBottom），无需额外滚动")
            }
        } else {
            // 找不到lastView时，再次尝试滚动到最后
            binding.recyclerMessages.scrollToPosition(lastPosition)
            Log.d("ScrollDebug", "找不到lastView，使用scrollToPosition")
        }
    }

    /**
     * 根据内容溢出状态更新 stackFromEnd
     * 内容超出一屏时启用 stackFromEnd
     * 内容不满一屏时保持默认，从顶部开始
     */
    internal fun checkAndEnableStackFromEnd() {
        // Debounced: a call made while a check is pending removes the old runnable, so several
        // calls in one frame lead to one check after the next layout. stackFromEnd becomes true
        // when the scroll range exceeds the extent, meaning the content is taller than the
        // viewport (2400 vs 1500 gives true, 900 vs 1500 gives false). Short chats therefore stay
        // top-aligned and long ones stay anchored to the newest message.
        Log.d("ScrollDebug", ">>> checkAndEnableStackFromEnd 被调用")

        // 如果正在检查中，取消之前的回调并开始新的检查
        if (isCheckingStackFromEnd) {
            Log.d("ScrollDebug", "已有检查在进行中，取消之前的回调")
            stackFromEndRunnable?.let { binding.recyclerMessages.removeCallbacks(it) }
        }

        val layoutManager = binding.recyclerMessages.layoutManager as? LinearLayoutManager
            ?: return

        val adapter = chatMessageAdapter
        val itemCount = adapter.itemCount

        // 如果消息数量为0，确保 stackFromEnd 为 false
        if (itemCount == 0) {
            // An empty list is always top-aligned, and no check is posted.
            Log.d("ScrollDebug", "消息数量为0，设置 stackFromEnd=false")
            layoutManager.stackFromEnd = false
            isCheckingStackFromEnd = false
            return
        }

        Log.d("ScrollDebug", "准备检查，消息数量: $itemCount, 当前 stackFromEnd=${layoutManager.stackFromEnd}")

        // 标记为正在检查
        isCheckingStackFromEnd = true

        // 创建新的检查任务，等待布局稳定
        stackFromEndRunnable = Runnable {
            try {
                // 使用 computeVerticalScrollRange 和 computeVerticalScrollExtent 判断
                val recyclerHeight = binding.recyclerMessages.height - 
                        binding.recyclerMessages.paddingTop - 
                        binding.recyclerMessages.paddingBottom
                
                val scrollRange = binding.recyclerMessages.computeVerticalScrollRange()
                val scrollExtent = binding.recyclerMessages.computeVerticalScrollExtent()
                
                // computeVerticalScrollRange 返回的是 "the total number of pixels representing all of the available content"
                // computeVerticalScrollExtent 返回的是 "the number of pixels that the user can see at a time"
                // 如果 scrollRange > scrollExtent，说明内容超出一屏
                val needsScroll = scrollRange > scrollExtent

                Log.d("ScrollDebug", "检查结果: scrollRange=${scrollRange}px, scrollExtent=${scrollExtent}px, recyclerHeight=${recyclerHeight}px, 超出=${needsScroll}")

                // requestLayout is called only when the value changes, so repeated checks with the
                // same result cost no layout pass.
                if (layoutManager.stackFromEnd != needsScroll) {
                    layoutManager.stackFromEnd = needsScroll
                    Log.d("ScrollDebug", "✅ 更新 stackFromEnd=$needsScroll (内容${if (needsScroll) "超出" else "不满"}一屏)")
                    // 强制重新布局
                    binding.recyclerMessages.requestLayout()
                } else {
                    Log.d("ScrollDebug", "stackFromEnd 状态无需改变: $needsScroll")
                }

                // 重置状态
                isCheckingStackFromEnd = false
                stackFromEndRunnable = null
            } catch (e: Exception) {
                Log.e("ScrollDebug", "检查失败: ${e.message}", e)
                isCheckingStackFromEnd = false
                stackFromEndRunnable = null
            }
        }

        // 使用 post 等待当前布局完成，不使用延迟
        binding.recyclerMessages.post(stackFromEndRunnable!!)
    }

    private fun checkAndEnableStackFromEndRetry() {
        // 这个方法不应该被调用，因为使用 computeVerticalScrollRange 不需要重试
        Log.w("ScrollDebug", "不应该调用重试方法，使用 computeVerticalScrollRange 不需要重试")
        isCheckingStackFromEnd = false
        stackFromEndRunnable = null
    }

    /**
     * Throttled follow-scroll for streaming: a call within 100 ms of the previous one returns at
     * once. It moves only when the last item is laid out and hangs at most 100 px past the padded
     * bottom, so a user who has scrolled up is left alone. For example, an overhang of 60 px
     * scrolls 60 px, 150 px does nothing, and 3 px counts as already at the bottom.
     */
    internal fun scrollToBottomIfAtBottom() {
        val currentTime = System.currentTimeMillis()
        // 限流：避免频繁滚动
        if (currentTime - lastAutoScrollTime < AUTO_SCROLL_INTERVAL) {
            return
        }
        lastAutoScrollTime = currentTime

        val layoutManager = binding.recyclerMessages.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager
            ?: return

        val itemCount = chatMessageAdapter.itemCount
        if (itemCount == 0) return

        // 检查最后一个item是否可见
        val lastView = layoutManager.findViewByPosition(itemCount - 1)
        if (lastView == null) return

        val itemBottom = lastView.bottom
        val recyclerBottom = binding.recyclerMessages.height - binding.recyclerMessages.paddingBottom
        val distanceToBottom = itemBottom - recyclerBottom

        // 只有当用户在底部附近时才自动滚动
        if (distanceToBottom > 100) {
            Log.d("ScrollDebug", "用户不在底部(距离=${distanceToBottom}px)，跳过自动滚动")
            return
        }

        // 限制检查频率：每500ms最多检查一次 stackFromEnd
        if (currentTime - lastStackFromEndCheck > 500) {
            // stackFromEnd is checked here at most every 500 ms, and the relayout is delayed by 50
            // ms instead of running in the middle of the scroll.
            lastStackFromEndCheck = currentTime
            try {
                val scrollRange = binding.recyclerMessages.computeVerticalScrollRange()
                val scrollExtent = binding.recyclerMessages.computeVerticalScrollExtent()
                val needsScroll = scrollRange > scrollExtent
                
                if (layoutManager.stackFromEnd != needsScroll) {
                    layoutManager.stackFromEnd = needsScroll
                    Log.d("ScrollDebug", "🔥 流式中更新 stackFromEnd=$needsScroll (scrollRange=${scrollRange}px vs scrollExtent=${scrollExtent}px)")
                    // 延迟重新布局
                    binding.recyclerMessages.postDelayed({
                        binding.recyclerMessages.requestLayout()
                    }, 50)
                }
            } catch (e: Exception) {
                Log.e("ScrollDebug", "流式中检查stackFromEnd失败: ${e.message}")
            }
        }
        
        // 只有当距离底部超过5px时才滚动
        if (distanceToBottom > 5) {
            binding.recyclerMessages.scrollBy(0, distanceToBottom)
            Log.d("ScrollDebug", "用户在底部，滚动距离: ${distanceToBottom}px")
        }
    }

    private fun showErrorMessage(errorMsg: String) {
        Log.e("CharacterSelectActivity", "Error: $errorMsg")
    }

    /**
     * Appends one queued token to currentAIMessage and writes the result through
     * updateLastMessage. Tokens without an id or content, or arriving with no pending bubble, are
     * dropped; a different id is accepted only while a request is processing. The first token
     * replaces the empty text and clears the thinking state, so "" plus "Hel" gives "Hel" and then
     * "Hel" plus "lo" gives "Hello". Only that first token forces an immediate scroll.
     */
    private fun doRefresh(doChatStreamResponse: EventSseResult) {
        val receivedId = doChatStreamResponse.id ?: return
        if (receivedId != currentRequestId) {
            if (!isProcessingMessage) {
                Log.w("CharacterSelectActivity", "doRefresh: requestId 不匹配且未在处理消息: $receivedId vs $currentRequestId")
                return
            } else {
                Log.w("CharacterSelectActivity", "doRefresh: ID不匹配但正在处理消息，继续 - current: $currentRequestId, received: $receivedId")
            }
        }

        val content = doChatStreamResponse.content ?: run {
            Log.w("CharacterSelectActivity", "content 为 null")
            return
        }
        if (currentAIMessage == null) {
            Log.e("CharacterSelectActivity", "currentAIMessage 为 null!")
            return
        }

        val isFirstAnswer = currentAIMessage!!.text.isEmpty()
        Log.d("CharacterSelectActivity", "doRefresh - isFirstAnswer: $isFirstAnswer, content: $content, currentText: ${currentAIMessage!!.text}")

        currentAIMessage = if (isFirstAnswer) {
            Log.i("CharacterSelectActivity", "第一次收到回答，隐藏思考内容")
            currentAIMessage!!.copy(
                text = content,
                isThinking = false,
                thinkingText = null
            )
        } else {
            currentAIMessage!!.copy(
                text = currentAIMessage!!.text + content,
                isThinking = false,
                thinkingText = null
            )
        }

        Log.d("CharacterSelectActivity", "更新消息 - text: ${currentAIMessage!!.text}, isThinking: ${currentAIMessage!!.isThinking}, thinkingText: ${currentAIMessage!!.thinkingText}")
        updateLastMessage(currentAIMessage!!)

        if (isFirstAnswer) {
            Log.i("CharacterSelectActivity", "第一次内容到来，滚动到底部")
            scrollToBottomImmediate()
        }
    }

    /**
     * Runs on ioScope and switches to Main for all view work. Each Master becomes a card whose id
     * is its sort_order, the key later used to map a card back to its master, and every card gets
     * the same placeholder avatar and background. An empty list falls back to one default card, an
     * exception shows the retry layout, and only a non-empty list goes on to loadChatHistory for a
     * session opened from history.
     */
    private fun loadCharacterData() {
        showLoadingState()
        ioScope.launch {
            try {
                val chatbotList = chatbotRepo.getChatbotList()
                withContext(Dispatchers.Main) {
                    mastersList = chatbotList.masters
                    if (mastersList.isEmpty()) {
                        loadDefaultCharacters()
                    } else {
                        adapter.submitList(mastersList.map { master ->
                            CharacterStyle(
                                id = master.sort_order,
                                name = master.name,
                                description = master.description,
                                avatarResId = R.drawable.ic_home_target_ai.toString(),
                                backgroundColor = android.R.color.holo_blue_light,
                                greetingMessage = master.description
                            )
                        })
                        adapter.updateSelectedPosition(0)
                        updateStartButton()
                        hideLoadingState()
                        // 从历史会话进入：角色列表就绪后加载该会话的历史（确定当前大师）
                        loadedSessionId?.let { loadChatHistory(it) }
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    showErrorState()
                }
            }
        }
    }

    /**
     * Shows a single built-in card. mastersList stays empty on this path, so no Master matches the
     * card: sample questions stay hidden and sending logs that no master is selected. The two 100
     * ms delays let the list lay out before it scrolls to the card and then recomputes selection
     * and scale.
     */
    private fun loadDefaultCharacters() {
        val characters = listOf(
            CharacterStyle(
                id = 1,
                name = "通用助手",
                description = "智能聊天助手，随时为您服务",
                avatarResId = R.drawable.ic_home_target_ai.toString(),
                backgroundColor = android.R.color.holo_blue_light,
                greetingMessage = "你好！我是智能聊天助手，有什么可以帮助你的吗？"
            )
        )
        adapter.submitList(characters)
        adapter.updateSelectedPosition(0)

        // Scroll to the first card once laid out, then refresh the selection and card scales
        binding.recyclerCharacters.postDelayed({
            binding.recyclerCharacters.smoothScrollToPosition(0)
            binding.recyclerCharacters.postDelayed({
                updateSelectedItemOnScroll()
            }, 100)
        }, 100)

        updateStartButton()
        hideLoadingState()
    }

    /**
     * Writes the fields of the Master whose sort_order matches the card into the private
     * preferences file; nothing is written when no master matches.
     */
    private fun saveSelectedMaster(characterStyle: CharacterStyle) {
        val selectedMaster = mastersList.find { it.sort_order == characterStyle.id }
        selectedMaster?.let { master ->
            val prefs = getSharedPreferences("chatbot_prefs", Context.MODE_PRIVATE)
            prefs.edit().apply {
                putString("selected_master_id", master.id)
                putString("selected_master_name", master.name)
                putString("selected_master_description", master.description)
                putInt("selected_master_llm_config_id", master.llm_config_id)
                putString("selected_master_rag_collection_id", master.rag_collection_id)
                apply()
            }
        }
    }

    private fun updateStartButton() {
        adapter.getSelectedCharacter()
    }

    private fun showLoadingState() {
        binding.layoutLoading.visibility = android.view.View.VISIBLE
        binding.layoutError.visibility = android.view.View.GONE
        binding.recyclerCharacters.visibility = android.view.View.GONE
    }

    /**
     * Leaving the loading state in select mode focuses the input box and asks for the keyboard 200
     * ms later, once the carousel is visible.
     */
    private fun hideLoadingState() {
        binding.layoutLoading.visibility = android.view.View.GONE
        binding.recyclerCharacters.visibility = android.view.View.VISIBLE

        if (!isChatMode) {
            binding.sendMessage.postDelayed({
                binding.sendMessage.requestFocus()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager
                imm?.showSoftInput(binding.sendMessage, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
            }, 200)
        }
    }

    private fun showErrorState() {
        binding.layoutLoading.visibility = android.view.View.GONE
        binding.layoutError.visibility = android.view.View.VISIBLE
        binding.recyclerCharacters.visibility = android.view.View.GONE
    }

    /**
     * Selects the visible card whose centre is nearest the list's centre. On a tie the leftmost
     * card wins, because only a strictly smaller distance replaces the current choice.
     */
    private fun updateSelectedItemOnScroll() {
        val layoutManager = binding.recyclerCharacters.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()

        // With no laid-out card there is nothing to select or scale.
        if (firstVisiblePosition == RecyclerView.NO_POSITION) return

        val recyclerCenterX = binding.recyclerCharacters.width / 2f
        val maxDistance = binding.recyclerCharacters.width / 2f
        var closestPosition = firstVisiblePosition
        var minDistance = Float.MAX_VALUE

        for (position in firstVisiblePosition..lastVisiblePosition) {
            val view = layoutManager.findViewByPosition(position) ?: continue

            val itemCenterX = view.left + view.width / 2f
            val distance = Math.abs(itemCenterX - recyclerCenterX)

            if (distance < minDistance) {
                minDistance = distance
                closestPosition = position
            }

            // Example: a 1080 px wide list has its centre at 540, so a card centred at 810 is 270
            // px away and gets ratio 0.5; a card centred at 1200 is clamped to 1.
            val distanceRatio = (distance / maxDistance).coerceIn(0f, 1f)
            adapter.updateCardScale(binding.recyclerCharacters, position, distanceRatio)
        }

        val currentSelected = adapter.getSelectedCharacter()
        val currentSelectedPosition = if (currentSelected != null) {
            mastersList.indexOfFirst { it.sort_order == currentSelected.id }
        } else {
            -1
        }

        adapter.updateSelectedPosition(closestPosition)
        updateStartButton()

        val selectedCharacter = adapter.getSelectedCharacter()
        val selectedMaster = selectedCharacter?.let { char ->
            mastersList.find { it.sort_order == char.id }
        }
        // Sample questions are reloaded only when the nearest card maps to a different Master and
        // the screen is still in select mode, so scrolling within the same card does not fetch
        // again.
        if (selectedMaster?.id != null && selectedMaster.id != lastSelectedMasterId && !isChatMode) {
            lastSelectedMasterId = selectedMaster.id
            loadSampleQuestions()
        }
    }

    /**
     * 切换到聊天模式
     */
    private fun switchToChatMode() {
        // The master is resolved from the centred card. If a different master was in use, the
        // previous session is reset first, so the old conversation is not continued with the new
        // master.
        Log.i("CharacterSelectActivity", "switchToChatMode - currentMaster: ${currentMaster?.name}, isChatMode: $isChatMode")
        isChatMode = true

        // 根据选中的风格ID找到对应的情感大师
        val selectedStyle = adapter.getSelectedCharacter()
        val newMaster = mastersList.find { it.sort_order == selectedStyle?.id }
        
        Log.i("CharacterSelectActivity", "switchToChatMode - newMaster: ${newMaster?.name}")

        // 检查是否需要重置会话（切换了不同的情感大师）
        if (currentMaster != null && currentMaster?.id != newMaster?.id) {
            Log.i("CharacterSelectActivity", "切换了情感大师，重置会话")
            resetChatSession()
        }

        // 设置当前情感大师
        currentMaster = newMaster

        // 隐藏风格选择界面
        binding.selectModeHeader.visibility = View.GONE
        binding.selectModeContent.visibility = View.GONE
        binding.selectModeQuestions.visibility = View.GONE

        // 显示聊天界面
        binding.chatModeHeader.visibility = View.VISIBLE
        binding.recyclerMessages.visibility = View.VISIBLE

        // 更新标题和头像（使用当前大师的信息）
        currentMaster?.let { master ->
            // 标题显示会话标题，默认为空
            binding.tvMasterName.text = currentSessionTitle ?: ""
            // The header shows the session title, which stays empty until it is fetched, and the
            // master's avatar, which Glide loads as a circle with a placeholder meanwhile.
            Glide.with(this)
                .load(master.avatar_url)
                .placeholder(R.drawable.ic_chatbot_example_header)
                .circleCrop()
                .into(binding.ivMasterAvatar)

            // 发送问候语
            sendGreetingMessage(master)
        }
    }

    /**
     * 中断当前消息处理
     * 保存未完成的消息状态
     */
    private fun interruptCurrentMessage() {
        // Everything except the bubble change happens immediately, so events arriving right after
        // are already filtered: the old id moves to interruptedRequestId, the queue is emptied and
        // the flags are cleared. The posted block finalises a bubble that already has text and
        // releases it. An empty thinking bubble stays as currentAIMessage so the new request can
        // reuse it.
        Log.i("CharacterSelectActivity", "中断当前消息处理")

        // 停止更新线程
        isStreamingReply = false
        refreshRunnable.isRunning = false

        // 清空 SSE 队列
        sseResults.clear()

        // 清空当前请求ID
        interruptedRequestId = currentRequestId
        currentRequestId = null

        // 切到主线程执行UI更新
        uiHandler.post {
            // 如果有正在接收的AI消息，保存当前内容；尚未收到内容的"正在思考"气泡保留给新消息
            currentAIMessage?.takeIf { !(it.isThinking && it.text.isEmpty()) }?.let { message ->
                val interruptedMessage = message.copy(
                    isThinking = false  // 标记为中断状态
                )
                updateLastMessage(interruptedMessage)
                Log.i("CharacterSelectActivity", "未完成的消息已标记为完成状态")

                // 清空当前消息引用
                currentAIMessage = null
            }
        }

        // 重置发送状态
        isProcessingMessage = false
    }

    /**
     * 重置聊天会话（切换不同的情感大师时调用）
     */
    private fun resetChatSession() {
        // 重置首次消息标志
        isFirstMessage = true
        // Returns the screen to having no session, so the next send creates a session and fetches
        // its title. The old session's stored messages are deleted through deleteChatSessionFromDb
        // before the id is cleared, and both the adapter and the token queue are emptied.
        isCreatingSession = false
        isProcessingMessage = false
        hasFetchedTitleForSession = false  // 重置标题拉取标志

        // 清除会话 ID（从数据库也删除）
        ApplicationImp.chatbotSessionId?.let {
            deleteChatSessionFromDb(chatRepository, it, lifecycleScope)
        }
        ApplicationImp.chatbotSessionId = null

        // 清空消息列表
        chatMessageAdapter.clearMessages()
        chatMessages.clear()

        // 清除当前消息引用
        currentAIMessage = null
        currentRequestId = null

        // 清空 SSE 队列
        sseResults.clear()

        Log.i("CharacterSelectActivity", "会话已重置，准备创建新会话")
    }

    /**
     * 加载聊天历史记录
     */
    internal fun loadChatHistory(sessionId: String) {
        // History is marked as loaded before the coroutine starts, so an onResume during the load
        // does not start a second one. The work runs as CharacterSelectActivityLoadChatHistoryTask
        // in lifecycleScope.
        val myTag = "CharacterSelectActivity"
        android.util.Log.i(myTag, "=== 首次加载历史记录: $sessionId ===")
        
        hasLoadedHistory = true  // 标记已加载历史
        
        lifecycleScope.launch(block = CharacterSelectActivityLoadChatHistoryTask(sessionId, this))
    }

    /**
     * 从数据库加载消息
     */
    internal suspend fun loadFromDatabase(sessionId: String) {
        // Reads the session's stored messages and passes them to a Main-thread block; an empty
        // result and a failure each switch to history mode through their own block.
        // CancellationException is rethrown so that cancelling lifecycleScope still stops the
        // coroutine rather than being handled as a load error.
        val myTag = "CharacterSelectActivity"
        
        try {
            android.util.Log.d(myTag, "从数据库加载历史记录...")
            val messages = loadChatMessagesFromDb(chatRepository, sessionId)
            
            if (messages.isNotEmpty()) {
                android.util.Log.i(myTag, "从数据库加载了 ${messages.size} 条消息")
                
                withContext(Dispatchers.Main, CharacterSelectActivityShowDatabaseMessages(this, messages))
            } else {
                android.util.Log.w(myTag, "数据库也为空")
                withContext(Dispatchers.Main, CharacterSelectActivitySwitchToHistoryModeWhenDbEmpty(this))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            android.util.Log.e(myTag, "数据库加载失败: ${e.message}", e)
            withContext(Dispatchers.Main, CharacterSelectActivitySwitchToHistoryModeOnDbError(this))
        }
    }

    /**
     * 切换到聊天模式（加载历史记录后）
     */
    internal fun switchToChatModeWithHistory() {
        // currentMaster is chosen in this order: the master id from the intent, then the centred
        // card, then the first loaded master. It stays null only when mastersList is empty. Unlike
        // switchToChatMode, this does not reset the session, and it refreshes the credit display.
        android.util.Log.d("CharacterSelectActivity", "switchToChatModeWithHistory 开始")
        isChatMode = true

        if (loadedEmotionMasterId != null) {
            currentMaster = mastersList.find { it.id == loadedEmotionMasterId }
            if (currentMaster != null) {
                android.util.Log.d("CharacterSelectActivity", "从历史记录加载情感大师: ${currentMaster?.name} (id=$loadedEmotionMasterId)")
            } else {
                android.util.Log.w("CharacterSelectActivity", "未找到匹配的大师 (id=$loadedEmotionMasterId)，将使用第一个")
            }
        } else {
            val selectedStyle = adapter.getSelectedCharacter()
            currentMaster = mastersList.find { it.sort_order == selectedStyle?.id }
        }

        if (currentMaster == null && mastersList.isNotEmpty()) {
            currentMaster = mastersList[0]
            android.util.Log.d("CharacterSelectActivity", "未找到匹配的大师，使用第一个: ${currentMaster?.name}")
        }

        android.util.Log.d("CharacterSelectActivity", "当前情感大师: ${currentMaster?.name} (id=${currentMaster?.id})")

        binding.selectModeHeader.visibility = View.GONE
        binding.selectModeContent.visibility = View.GONE
        binding.chatModeHeader.visibility = View.VISIBLE
        binding.recyclerMessages.visibility = View.VISIBLE

        android.util.Log.d(
            "CharacterSelectActivity",
            "UI 可见性已更新: chatModeHeader=${binding.chatModeHeader.visibility}, recyclerMessages=${binding.recyclerMessages.visibility}"
        )

        val adapter = binding.recyclerMessages.adapter
        val layoutManager = binding.recyclerMessages.layoutManager
        android.util.Log.d(
            "CharacterSelectActivity",
            "RecyclerView adapter=$adapter, layoutManager=$layoutManager"
        )

        // The chat adapter is attached again if the list has none.
        if (binding.recyclerMessages.adapter == null) {
            android.util.Log.w(
                "CharacterSelectActivity",
                "RecyclerView adapter 为 null，重新设置"
            )
            binding.recyclerMessages.adapter = chatMessageAdapter
        }

        currentMaster?.let { master ->
            binding.tvMasterName.text = currentSessionTitle ?: ""
            Glide.with(this)
                .load(master.avatar_url)
                .placeholder(R.drawable.ic_chatbot_example_header)
                .circleCrop()
                .into(binding.ivMasterAvatar)
        }

        updateUserInfo()

        android.util.Log.d("CharacterSelectActivity", "switchToChatModeWithHistory 完成")
    }

    /**
     * Keeps at most one checker posted. The previous one is removed, and a new
     * CharacterSelectActivityStreamUpdateChecker, built with a fresh AtomicReference starting at 0
     * and the value 20, is posted and stored so onPause and onDestroy can remove it.
     */
    internal fun registerStreamCallback(sessionId: String) {
        Log.i("CharacterSelectActivity", "注册流式请求回调: $sessionId")
        streamUpdateRunnable?.let { uiHandler.removeCallbacks(it) }
        val ref = AtomicReference<Int?>(0)
        val runnable = CharacterSelectActivityStreamUpdateChecker(sessionId, this, ref, 20)
        streamUpdateRunnable = runnable
        uiHandler.post(runnable)
    }

    /**
     * Shows the cached credits at once, then refreshes the user from KeyBoardRepo on ioScope. The
     * locally held isMaster flag is copied onto the fetched user before it is stored, and a failed
     * refresh leaves the cached display as it is.
     */
    private fun updateUserInfo() {
        val userInfo = SPHolder.user
        if (userInfo != null) {
            showMembershipCredits(userInfo)
        } else {
            binding.purchaseTip.text = "FREE"
            binding.freeUseTime.visibility = View.VISIBLE
            binding.freeUseTime.text = "0"
        }
        ioScope.launch {
            try {
                val newUTM = RepositoryManager.getInstance().dispatchRepository(KeyBoardRepo::class.java).getUserInfo()
                val flag = SPHolder.user?.isMaster
                SPHolder.user = newUTM
                SPHolder.user?.isMaster = flag
                withContext(
                    Dispatchers.Main,
                    CharacterSelectActivityShowMembershipCredits(newUTM, this@CharacterSelectActivity)
                )
            } catch (e: Exception) {
                // 刷新失败时保留当前显示
            }
        }


    }

    /**
     * 按用户信息显示会员/点数
     */
    internal fun showMembershipCredits(userInfo: UserInfo) {
        // VIP and superuser accounts show PRO and hide the counter. Others show FREE with the
        // counter clamped the same way as in updateUserTime: 1500 shows 999+, -3 shows 0, and null
        // counts as 0.
        if (userInfo.isVip || userInfo.isSuperuser) {
            binding.purchaseTip.text = "PRO"
            binding.freeUseTime.visibility = View.GONE
            binding.purchaseTip.setTextColor(Color.parseColor("#FFFFFF"))
            binding.creditsLayout.setBackgroundResource(R.drawable.bg_chatbot_vip)
        } else {
            binding.purchaseTip.text = "FREE"
            binding.purchaseTip.setTextColor(Color.parseColor("#C5BCFF"))
            binding.freeUseTime.visibility = View.VISIBLE
            var credits = userInfo.remainingUsage?:0
            if (credits > 999) {
                binding.freeUseTime.text = "999+"
            } else if (credits < 0) {
                binding.freeUseTime.text = "0"
            } else {
                binding.freeUseTime.text = "${credits}"
            }
        }
    }

    /**
     * Reverses the chat layout, clears the input and any shift of the carousel, and loads sample
     * questions for the centred card.
     */
    private fun switchToSelectMode() {
        isChatMode = false

        // 显示选择模式界面
        binding.selectModeHeader.visibility = View.VISIBLE
        binding.selectModeContent.visibility = View.VISIBLE

        // 隐藏聊天模式界面
        binding.chatModeHeader.visibility = View.GONE
        binding.recyclerMessages.visibility = View.GONE

        // 清空输入框
        binding.sendMessage.text?.clear()

        // 重置滑动位置到初始状态
        binding.selectModeContent.translationY = 0f

        // 加载示例问题
        loadSampleQuestions()
    }

    /**
     * Hides the question row when the centred card has no Master with an id. The request asks for
     * three questions without passing the master. An unsuccessful or empty result, or an
     * exception, hides the row through its own Main-thread block.
     */
    internal fun loadSampleQuestions() {
        // 查找与选中角色对应的 Master
        val selectedCharacter = adapter.getSelectedCharacter()
        val matchingMaster = mastersList.find { it.sort_order == selectedCharacter?.id }

        if (matchingMaster?.id == null) {
            binding.selectModeQuestions.visibility = View.GONE
            return
        }

        lifecycleScope.launch {
            try {
                val result = chatbotRepo.getSampleQuestions(limit = 3)

                if (result.success && !result.questions.isNullOrEmpty()) {
                    withContext(
                        Dispatchers.Main,
                        CharacterSelectActivityShowSampleQuestions(this@CharacterSelectActivity, result)
                    )
                } else {
                    withContext(
                        Dispatchers.Main,
                        CharacterSelectActivityHideEmptySampleQuestions(this@CharacterSelectActivity)
                    )
                }

            } catch (e: Exception) {
                Log.e("CharacterSelectActivity", "加载示例问题失败: ${e.message}", e)
                withContext(
                    Dispatchers.Main,
                    CharacterSelectActivityHideSampleQuestionsOnError(this@CharacterSelectActivity)
                )
            }
        }
    }

    private fun sendGreetingMessage(master: Master) {
        master.generateGreetingMessage()
    }

    /**
     * Does nothing once two images are attached. Android 13 (TIRAMISU) and later check
     * READ_MEDIA_IMAGES, older versions READ_EXTERNAL_STORAGE. A missing permission is requested
     * first; a grant then opens the picker through requestPermissionLauncher, while a denial does
     * nothing.
     */
    private fun openImagePicker() {
        if (selectedImageUris.size >= MAX_IMAGES) return
        
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            pickImageLauncher.launch("image/*")
        } else {
            requestPermissionLauncher.launch(permission)
        }
    }

    private fun handleSelectedImage(uri: Uri) {
        Log.i("CharacterSelectActivity", "handleSelectedImage - URI: $uri")
        
        // The limit is checked again here, separately from openImagePicker.
        if (selectedImageUris.size >= MAX_IMAGES) {
            Log.w("CharacterSelectActivity", "已达到最大图片数量: $MAX_IMAGES")
            return
        }
        
        val savedPath = saveImageToLocal(uri)
        // The URI is kept only if its copy was saved, which keeps both lists aligned. Afterwards
        // the input gets focus and the keyboard back after 100 ms, but only if it no longer has
        // focus.
        if (savedPath != null) {
            selectedImageUris.add(uri)
            savedImagePaths.add(savedPath)
            Log.i("CharacterSelectActivity", "图片已添加 - URI: $uri, Path: $savedPath")
            updateImagesUI()
            
            // 重新显示键盘
            binding.sendMessage.postDelayed({
                if (!binding.sendMessage.hasFocus()) {
                    binding.sendMessage.requestFocus()
                    
                    // 显示键盘
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.showSoftInput(binding.sendMessage, InputMethodManager.SHOW_IMPLICIT)
                    
                    Log.d("CharacterSelectActivity", "图片选择后重新显示键盘")
                }
            }, 100) // 延迟100ms
        } else {
            Log.e("CharacterSelectActivity", "保存图片失败")
        }
    }

    private fun removeImage(index: Int) {
        // An index past the end is ignored. Removing index 0 of two images moves the second image
        // into the first slot on the next updateImagesUI.
        if (index < selectedImageUris.size) {
            selectedImageUris.removeAt(index)
            savedImagePaths.removeAt(index)
            updateImagesUI()
        }
    }

    // 更新图片显示UI
    @SuppressLint("RestrictedApi")
    private fun updateImagesUI() {
        // Shows up to two previews from selectedImageUris, each loaded with
        // SmartThumbnailTransformation at 60 dp (180 px at density 3). The add button is hidden at
        // MAX_IMAGES, and the send button is re-evaluated because images alone allow sending.
        val imageCount = selectedImageUris.size
        Log.i(TAG, "updateImagesUI - 图片数量: $imageCount")

        // 显示或隐藏整个图片布局
        binding.layoutImages.visibility = if (imageCount > 0) View.VISIBLE else View.GONE
        Log.i(TAG, "layoutImages visibility: ${if (imageCount > 0) "VISIBLE" else "GONE"}")

        // 更新第一张图片
        if (imageCount >= 1) {
            binding.image1Container.visibility = View.VISIBLE
            Log.i(TAG, "显示第一张图片: ${selectedImageUris[0]}")
            Glide.with(this@CharacterSelectActivity).load(selectedImageUris[0]).transform(SmartThumbnailTransformation((60 * resources.displayMetrics.density).toInt())).into(binding.ivImagePreview1)
        } else {
            binding.image1Container.visibility = View.GONE
            Log.i(TAG, "隐藏第一张图片容器")
        }

        // 更新第二张图片
        if (imageCount >= 2) {
            binding.image2Container.visibility = View.VISIBLE
            Log.i(TAG, "显示第二张图片: ${selectedImageUris[1]}")
            Glide.with(this@CharacterSelectActivity).load(selectedImageUris[1]).transform(SmartThumbnailTransformation((60 * resources.displayMetrics.density).toInt())).into(binding.ivImagePreview2)
        } else {
            binding.image2Container.visibility = View.GONE
            Log.i(TAG, "隐藏第二张图片容器")
        }

        // 更新加号按钮状态
        if (imageCount < MAX_IMAGES) {
            binding.btnAddImage.visibility = View.VISIBLE
            Log.i(TAG, "显示加号按钮，当前图片数: $imageCount, 最大数: $MAX_IMAGES")
        } else {
            binding.btnAddImage.visibility = View.GONE
            Log.i(TAG, "隐藏加号按钮，已达到最大图片数")
        }

        // 更新发送按钮可见性
        updateGalleryButton()
    }

    // 保存图片到本地
    private fun saveImageToLocal(uri: Uri): String? {
        // Copies the picked content into app-private storage under chatbot_images and returns the
        // file's absolute path. The file name uses the current millisecond time and a .jpg suffix
        // whatever the source format is. A URI the resolver cannot open, or any exception while
        // copying, returns null.
        return try {
            Log.i(TAG, "开始保存图片到本地，URI: $uri")

            // 打开输入流
            val inputStream: InputStream = contentResolver.openInputStream(uri) ?: run {
                Log.e(TAG, "无法打开输入流: $uri")
                return null
            }

            // 创建目录
            val directory = File(filesDir, "chatbot_images")
            if (!directory.exists()) {
                val created = directory.mkdirs()
                Log.i(TAG, "创建目录: ${directory.absolutePath}, 结果: $created")
            }

            // 创建文件
            val fileName = "chat_image_${System.currentTimeMillis()}.jpg"
            val file = File(directory, fileName)
            val outputStream = FileOutputStream(file)

            // 复制文件
            val bytesCopied = inputStream.copyTo(outputStream)
            inputStream.close()
            outputStream.close()

            Log.i(TAG, "图片保存成功: ${file.absolutePath}, 大小: $bytesCopied bytes")
            file.absolutePath
        } catch (e: Exception) {
            Log.e(TAG, "保存图片失败", e)
            e.printStackTrace()
            null
        }
    }

    private fun clearAllImages() {
        selectedImageUris.clear()
        savedImagePaths.clear()
        updateImagesUI()
    }

    private fun updateGalleryButton() {
        // The send button shows when the trimmed text is non-empty or an image is attached, so
        // whitespace-only text on its own hides it.
        val hasText = binding.sendMessage.text.toString().trim().isNotEmpty()
        val hasImages = selectedImageUris.isNotEmpty()
        if (!hasText && !hasImages) binding.sendBtn.visibility = View.GONE
        else binding.sendBtn.visibility = View.VISIBLE
    }

    override fun onResume() {
        // User info is always refreshed; the rest runs only in chat mode with a known session id.
        // If the stream is still active, or has finished but its state still holds messages, the
        // adapter's list is replaced with the stream manager's copy and the update checker is
        // registered again. Otherwise history is synced on Dispatchers.IO, but only when nothing
        // has been loaded yet and the list is empty.
        super.onResume()
        Log.d(TAG, "=== onResume 开始 ===")

        // 刷新用户信息
        updateUserInfo()

        if (!isChatMode) {
            Log.d(TAG, "不在聊天模式，跳过消息恢复")
            return
        }

        val sessionId = ApplicationImp.chatbotSessionId ?: loadedSessionId
        if (sessionId == null) {
            Log.w(TAG, "sessionId 为 null，无法恢复消息")
            return
        }

        val adapter = chatMessageAdapter
        Log.d(TAG, "onResume - sessionId=$sessionId, adapter.itemCount=${adapter.itemCount}, hasLoadedHistory=$hasLoadedHistory")

        // 检查全局流请求状态
        val streamState = ChatbotStreamManager.getStreamState(sessionId)
        val isActive = ChatbotStreamManager.isStreamActive(sessionId)
        Log.d(TAG, "StreamState: exists=${streamState != null}, active=$isActive, messages=${streamState?.messages?.size}")

        if (streamState != null && isActive) {
            // 流式请求还在进行中，恢复显示当前消息
            Log.i(TAG, "恢复活跃的流式请求")

            // 同步最新的消息列表
            adapter.setMessages(streamState.messages.toList())
            Log.i(TAG, "已同步 ${streamState.messages.size} 条消息，adapter.itemCount=${adapter.itemCount}")

            // 重新启用stackFromEnd模式
            checkAndEnableStackFromEnd()

            // 如在底部则滚动到最后
            scrollToBottomIfAtBottom()

            // 重新注册 UI 更新回调
            registerStreamCallback(sessionId)

        } else if (streamState != null && !isActive && streamState.messages.isNotEmpty()) {
            // 流式已完成但 StreamState 还在 → 立即同步最终消息
            Log.i(TAG, "流式已完成但StreamState还在，同步最终消息并继续监听建议问题")

            adapter.setMessages(streamState.messages.toList())
            Log.i(TAG, "已同步最终 ${streamState.messages.size} 条消息")

            // 重新启用stackFromEnd模式
            checkAndEnableStackFromEnd()

            // 如在底部则滚动到最后
            scrollToBottomIfAtBottom()

            // 注册回调继续监听建议问题生成
            registerStreamCallback(sessionId)

        } else {
            // 流式请求已结束或不存在,从数据库加载消息
            // 只在首次加载且列表为空时加载历史记录
            val itemCount = adapter.itemCount
            if (!hasLoadedHistory && (itemCount == 0)) {
                Log.i(TAG, "首次加载历史记录，使用HistorySyncManager同步消息")

                lifecycleScope.launch(Dispatchers.IO, block = CharacterSelectActivitySyncHistoryOnResume(sessionId, this))
            } else {
                Log.d(TAG, "跳过重复加载: hasLoadedHistory=$hasLoadedHistory, currentMessageCount=$itemCount")
            }
        }

        Log.d(TAG, "=== onResume 完成 ===")
    }

    override fun onPause() {
        // Removes pending UI callbacks first, then saves. While the stream manager still reports
        // the session as active, saving is left to it; otherwise the adapter's messages are
        // written synchronously before onPause returns.
        super.onPause()
        val sessionId = ApplicationImp.chatbotSessionId ?: loadedSessionId

        // 1. 清理流式UI更新回调
        streamUpdateRunnable?.let {
            uiHandler.removeCallbacks(it)
            streamUpdateRunnable = null
            Log.i(TAG, "清理流式UI更新回调")
        }

        // 2. 清理 stackFromEnd 重新启用回调
        stackFromEndRunnable?.let {
            binding.recyclerMessages.removeCallbacks(it)
            stackFromEndRunnable = null
            isCheckingStackFromEnd = false
            Log.i(TAG, "清理 stackFromEnd 检查回调")
        }

        // 只有在流式请求结束时才执行常规保存
        if (sessionId != null && ChatbotStreamManager.isStreamActive(sessionId)) {
            Log.i(TAG, "Activity暂停但流式请求仍在后台运行，交由Manager处理保存")
        } else {
            saveAllMessagesToDatabaseBlocking()
        }
    }

    override fun onDestroy() {
        // ioScope is cancelled here because it is not tied to the lifecycle; lifecycleScope jobs
        // are cancelled by the lifecycle itself.
        super.onDestroy()
        // 清理剩余的回调
        streamUpdateRunnable?.let {
            uiHandler.removeCallbacks(it)
            streamUpdateRunnable = null
        }
        stackFromEndRunnable?.let {
            binding.recyclerMessages.removeCallbacks(it)
            stackFromEndRunnable = null
            isCheckingStackFromEnd = false
        }
        ioScope.cancel()
        hasLoadedHistory = false
    }

    private fun saveAllMessagesToDatabaseBlocking() {
        // runBlocking holds the calling thread until the write finishes. Messages are
        // de-duplicated by text, timestamp and sender together, then sorted by timestamp before
        // they replace the session's stored messages. Two user messages "hi" with the same
        // timestamp collapse to one, while the same text at different times is kept twice. With no
        // session id or an empty adapter, nothing is written.
        val sessionId = ApplicationImp.chatbotSessionId ?: loadedSessionId ?: return
        runBlocking {
            try {
                val messages = chatMessageAdapter.getMessages()
                if (messages.isEmpty()) {
                    return@runBlocking
                }
                
                // 消息去重：根据 text + timestamp + isFromUser 组合去重
                val uniqueMessages = messages.distinctBy { "${it.text}_${it.timestamp}_${it.isFromUser}" }
                
                // 按时间戳排序
                val sortedMessages = uniqueMessages.sortedBy { it.timestamp }

                if (messages.size != sortedMessages.size) {
                    Log.d("CharacterSelectActivity", "Activity暂停，同步保存消息到数据库: ${messages.size}条 -> 去重后${sortedMessages.size}条")
                } else {
                    Log.d("CharacterSelectActivity", "Activity暂停，同步保存 ${messages.size} 条消息到数据库（无重复）")
                }
                withContext(
                    Dispatchers.IO,
                    CharacterSelectActivityReplaceSessionMessagesInDb(this@CharacterSelectActivity, sessionId, sortedMessages)
                )
                Log.i("CharacterSelectActivity", "所有消息已同步保存到数据库")
            } catch (e: Exception) {
                Log.e("CharacterSelectActivity", "批量保存消息失败: ${e.message}", e)
            }
        }
    }

    private fun sendMessageWithImages() {
        // Shared send path for the send button and suggested questions. It needs text or at least
        // one image, and on the first send it switches to chat mode.
        val text = binding.sendMessage.text.toString().trim()
        Log.i("CharacterSelectActivity", "=== sendMessageWithImages 开始 ===")
        Log.i("CharacterSelectActivity", "text: '$text', images: ${selectedImageUris.size}, isChatMode: $isChatMode")
        Log.i("CharacterSelectActivity", "当前消息总数: ${chatMessageAdapter.itemCount}")
        Log.i("CharacterSelectActivity", "RecyclerView adapter: ${binding.recyclerMessages.adapter}")
        
        // Text is trimmed first, so whitespace-only input with no image sends nothing.
        if (text.isEmpty() && selectedImageUris.isEmpty()) {
            Log.w("CharacterSelectActivity", "没有内容可发送")
            return
        }
        
        // 第一次发送消息时切换到聊天模式
        if (!isChatMode) {
            Log.i("CharacterSelectActivity", "第一次发送消息，切换到聊天模式")
            switchToChatMode()
            // 标记已经加载过历史消息
            hasLoadedHistory = true
        }
        
        // 创建用户消息
        val masterId = currentMaster?.id
        if (masterId != null) {
            Log.i("CharacterSelectActivity", "创建用户消息 - masterId: $masterId")
            // The user bubble keeps both the picked URIs, used for display, and the saved file
            // paths; each is null when no image is attached.
            val userMessage = Message(
                text = text,
                isFromUser = true,
                imageUris = if (selectedImageUris.isNotEmpty()) selectedImageUris.toList() else null,
                imagePaths = if (savedImagePaths.isNotEmpty()) savedImagePaths.toList() else null
            )
            
            // 添加用户消息到列表
            Log.i("CharacterSelectActivity", "添加用户消息到列表")
            chatMessageAdapter.addMessage(userMessage)
            Log.i("CharacterSelectActivity", "用户消息添加后，消息总数: ${chatMessageAdapter.itemCount}")
            Log.i("CharacterSelectActivity", "适配器引用: $chatMessageAdapter")
            Log.i("CharacterSelectActivity", "RecyclerView 可见性: ${binding.recyclerMessages.visibility}")
            
            // 用户发送消息时立即创建"正在思考"气泡
            val placeholderMessage = Message(
                text = "",  // 空占位符
                isFromUser = false,
                isThinking = true,  // 标记为正在思考
                thinkingText = ""  // 思考文本初始为空
            )
            // This placeholder becomes currentAIMessage before chatbotTalk runs. If an older reply
            // is then interrupted, the empty thinking bubble survives and the new request reuses
            // it.
            currentAIMessage = placeholderMessage
            chatMessageAdapter.addMessage(placeholderMessage)
            Log.i("CharacterSelectActivity", "用户发送消息时立即创建'正在思考'气泡")
            
            checkAndEnableStackFromEnd()
            
            // 滚动到底部（立即显示最新消息）
            scrollToBottomImmediate()
            
            // 清空输入框
            binding.sendMessage.text?.clear()
            
            // 复制图片路径列表
            val imagePathsList = savedImagePaths.toList()
            
            // 清空图片
            clearAllImages()
            
            // 调用大师回复的接口 - 传递本地文件路径（而非Uri）
            Log.i("CharacterSelectActivity", "调用chatbotTalk发送到后端")
            Log.i("CharacterSelectActivity", "=== sendMessageWithImages 结束 ===")
            // The paths were copied before clearAllImages emptied savedImagePaths. chatbotTalk
            // receives local file paths, which sendChatMessage checks for existence and
            // readability before sending.
            chatbotTalk(
                talkText = text,
                emotion_master_id = masterId,
                imagePaths = imagePathsList
            )
        } else {
            Log.e("CharacterSelectActivity", "未选择情感大师")
            showErrorMessage("请先选择一个情感大师")
            return
        }  // if (masterId != null)
        
    }  // 方法的结束大括号

    /**
     * 伴生对象（Companion Object）
     * 在 Kotlin 中用于定义与类相关但无需实例化的静态成员（类似于 Java 中的静态方法）。
     * 
     * 用法示例：
     *   CharacterSelectActivity.start(context) // 启动页面
     */
    companion object {
        private const val TAG = "CharacterSelectActivity"

        // 启动 CharacterSelectActivity
        fun start(context: Context) {
            context.startActivity(Intent(context, CharacterSelectActivity::class.java))
        }

        // 启动 CharacterSelectActivity 并传递会话 ID、可选的 emotion_master_id
        fun startWithSession(context: Context, sessionId: String, emotionMasterId: String? = null) {
            // Extras use the same keys initView reads. Without emotionMasterId, the master is
            // later taken from the centred card or the first loaded master.
            val intent = Intent(context, CharacterSelectActivity::class.java)
            intent.putExtra("extra_session_id", sessionId)
            if (emotionMasterId != null) {
                intent.putExtra("extra_emotion_master_id", emotionMasterId)
            }
            context.startActivity(intent)
        }
    }
}
