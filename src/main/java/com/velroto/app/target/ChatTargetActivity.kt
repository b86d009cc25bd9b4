/*
 * Runs a scripted, chat-styled wizard that collects a chat target's profile, sends it to a
 * streaming server endpoint that creates the target, and then lets the user attach an avatar. Bot
 * questions are appended to chatMessageAdapter. Answers come from three places: option buttons
 * (handleOptionClick), wheel pickers (confirmCurrentSelection and skipCurrentQuestion) and the
 * text box (sendMessage). Each answer records a field, advances currentQuestionStep and schedules
 * the next show*Question on uiHandler. The person branch asks gender, age, birthday, platform,
 * MBTI and name; the group branch asks platform, type and name. Submitting a name enters CHAT_MODE
 * and streams the profile through sendMessageToChatTarget. A chat_target_created event opens the
 * avatar picker, and uploadAndUpdateAvatar finishes with showFakeCompletionMessage.
 */
package com.velroto.app.target

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.velroto.app.R
import com.velroto.app.chatbot.ChatMessageAdapter
import com.velroto.app.chatbot.Message
import com.velroto.app.databinding.ActivityChatTargetBinding
import com.velroto.app.repo.MainRepo
import com.velroto.app.repo.TargetRepo
import com.velroto.app.vm.MainViewModel
import com.velroto.base.repo.RepositoryManager
import com.velroto.base.view.BaseActivity
import com.velroto.repo.EventSseResult
import com.velroto.repo.OkHttpSseUtil
import com.velroto.repo.entity.HeaderResponseEntity
import com.velroto.repo.entity.TargetChatOptionEntity
import com.velroto.repo.entity.targe.ChatTargetsCreateSessionResponse
import com.velroto.utils.setOnSingleClickListener
import com.velroto.widget.wheelview.adapter.WheelAdapter
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Profile fields, flags and the adapters below are read and written on the main thread. The
 * exception is the IO coroutine in uploadAndUpdateAvatar, which reads selectedAvatarFile,
 * selectedAvatarUrl, createdTargetId, targetType and currentGroupPurpose while it runs.
 */
class ChatTargetActivity : BaseActivity() {

    // 问题步骤
    enum class QuestionStep {
        /**
         * Marks which prompt is active. Each show*Question sets it on entry, and
         * handleOptionClick, sendMessage, skipCurrentQuestion and confirmCurrentSelection branch
         * on it. INITIAL is only the starting value; no method sets it back.
         */
        INITIAL,
        QUESTION1_TYPE,
        PERSON_GENDER,
        PERSON_AGE,
        PERSON_BIRTHDAY,
        PERSON_PLATFORM,
        PERSON_MBTI,
        PERSON_NAME,
        GROUP_PLATFORM,
        GROUP_TYPE,
        GROUP_NAME,
        /**
         * Entered only from sendMessage, after a person or group name is submitted. From then on,
         * typed text is passed to sendMessageToChatTarget as user_input.
         */
        CHAT_MODE
    }

    // 目标类型
    enum class TargetType {
        /**
         * Chosen by the first question. It picks the branch after a platform answer, the
         * profile_type sent to the server ("Person" or "GroupChat"), the avatar filter in
         * showAvatarSelection and the type name passed to updateTarget.
         */
        PERSON,
        GROUP
    }
    
    /**
     * Supplies the header LiveData and getTargetHeaders, which fill the avatar list once the
     * target exists.
     */
    override val viewModel: MainViewModel by viewModels()
    override fun setDefaultContentView() {
        // binding is lateinit, so any access before this assignment throws
        // UninitializedPropertyAccessException; every setup method in initView depends on it.
        binding = ActivityChatTargetBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
    
    private lateinit var binding: ActivityChatTargetBinding
    private lateinit var chatMessageAdapter: ChatMessageAdapter
    private lateinit var optionAdapter: TargetChatOptionAdapter
    /**
     * Stays null until showAvatarSelection first builds it. The observer registered in
     * setupAvatarSelection uses ?., so header lists delivered earlier are dropped.
     */
    private var headerAdapter: PictureHeaderAdapter? = null

    // 对话状态管理
    private var isInChatMode = false // false=选择模式，true=对话模式
    /**
     * The reply bubble of the turn currently streaming. It is set to the thinking placeholder,
     * replaced by the updated copy on chat_start and chat_token, and cleared on chat_end or a
     * stream error. handleStreamError finds it with indexOf, so it has to equal the entry stored
     * in the adapter.
     */
    private var currentAIMessage: Message? = null
    /**
     * Created on first use; it serves both createSession and the avatar upload.
     */
    private val targetRepo: TargetRepo by lazy { TargetRepo() }
    private var targetType: TargetType? = null
    /**
     * Holds either one of the three preset group types or the free text typed after choosing 其他.
     * It is sent as group_purpose and passed to updateTarget.
     */
    private var currentGroupPurpose: String? = null

    /**
     * These two flags are true while the text box is collecting a custom group type or platform.
     * sendMessage tests them before currentQuestionStep, so the next typed entry is taken as that
     * answer.
     */
    private var isGroupTypeDialogShowing = false
    private var isPlatformDialogShowing = false
    /**
     * Set only when the age wheel is confirmed, so it stays null after a skip. The birthday year
     * then falls back to an age of 21.
     */
    private var currentAge: Int? = null
    /**
     * Written by confirmCurrentSelection as year-month-day with two-digit month and day.
     * sendMessageToChatTarget splits it back into a birth year and a month-day pair.
     */
    private var currentBirthday: String? = null
    /**
     * Holds "Male", "Female" or null (unknown). It chooses the pronoun in every person question
     * and is sent unchanged as person_gender.
     */
    private var currentGender: String? = null
    /**
     * Holds the full wheel label, such as "INTJ – 建筑师", or "不知道". The label is sent as
     * person_mbti_type exactly as stored.
     */
    private var currentMBTI: String? = null
    /**
     * Filled by the name step. It is sent as target_name and shown in the closing message.
     */
    private var currentName: String? = null
    /**
     * Holds "微信", "QQ" or whatever was typed after choosing 其他 (at most 24 characters because of
     * the input filter).
     */
    private var currentPlatform: String? = null

    // 头像相关变量
    private var selectedAvatarUrl: String? = null // 存储已上传图片的URL
    /**
     * Never set together with selectedAvatarUrl: choosing a preset clears the file, and a cropped
     * image clears the URL.
     */
    private var selectedAvatarFile: File? = null // 存储待上传的文件
    private var hasShownGuideQuestion = false // 是否已显示引导问题
    /**
     * Assigned only in onSessionCreated. While it is null, sendMessageToChatTarget logs and
     * returns without streaming.
     */
    var sessionId: String? = null
    /**
     * Null when chat_target_created carried no readable id. In that case uploadAndUpdateAvatar
     * skips the server calls and goes straight to the completion message.
     */
    private var createdTargetId: Int? = null // 记录创建的目标ID
    /**
     * Once true, the SSE callback and handleChatTargetStreamResult drop every later event, so the
     * stream can no longer change the list.
     */
    private var isTargetCreated = false // 标记目标是否已创建
    /**
     * Holds the previous layout pass's result so that the scroll in setupKeyboardListener fires
     * only when the keyboard goes from hidden to shown.
     */
    private var wasKeyboardVisible = false // 跟踪键盘可见状态
    /**
     * Bound to the main looper. All delayed step transitions and all stream-driven list updates
     * are posted here, which keeps adapter changes on the UI thread.
     */
    private val uiHandler = Handler(Looper.getMainLooper())

    // 问题进行状态
    private var currentQuestionStep = QuestionStep.INITIAL

    // 滚动状态跟踪 - 用于控制是否跟随新消息滚动
    private var isUserNearBottom = true // 用户是否接近底部位置

    // 选图后跳转裁剪页面
    private val imagePickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // cropImageLauncher is declared below, but it is only read when this callback
                // runs, after both launchers exist. The picked URI is passed to the crop screen as
                // a string extra.
                result.data?.data?.let { uri ->
                    val intent = Intent(this, HeadCoverActivity::class.java)
                    intent.putExtra("image_uri", uri.toString())
                    cropImageLauncher.launch(intent)
                }
            }
        }

    // 接收裁剪后的图片
    private val cropImageLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // A cancelled crop or a missing cropped_uri extra leaves the current avatar
                // selection untouched.
                val croppedUri = result.data?.getStringExtra("cropped_uri")
                if (croppedUri != null) {
                    handleCroppedImage(Uri.parse(croppedUri))
                }
            }
        }

    /**
     * The setup calls only wire views, adapters and listeners. createSession comes last and is
     * asynchronous, so the intro message appears only after the session request returns.
     */
    override fun initView() {
        super.initView()
        setupRecyclerView()
        setupOptionList()
        setupInputLayout()
        setupChooseLayout()
        setupListeners()
        setupKeyboardListener()
        setupAvatarSelection()
        setupImagePicker()

        // 创建会话
        createSession()
    }

    /**
     * 设置RecyclerView
     */
    private fun setupRecyclerView() {
        // 创建消息适配器
        chatMessageAdapter = ChatMessageAdapter()
        chatMessageAdapter.callback = { }
        // A tapped suggested question goes through the same path as typed input, so it is handled
        // by the dialog flags and currentQuestionStep like any other entry.
        chatMessageAdapter.onQuestionClick = { questionText ->
            // 处理推荐问题点击，发送到对话
            binding.sendMessage.setText(questionText)
            sendMessage()
        }
        
        // 关闭消息操作按钮
        chatMessageAdapter.showActions = false

        // 创建布局管理器
        val layoutManager = LinearLayoutManager(this).apply {
            // The list fills from the top; keeping the newest message in view is left to
            // scrollToBottom and ensureScrollToBottom.
            stackFromEnd = false
        }

        // 设置RecyclerView
        binding.imList.apply {
            setLayoutManager(layoutManager)
            adapter = chatMessageAdapter
        }

        // 设置滚动监听器，跟踪用户滚动状态
        binding.imList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // isUserNearBottom is recomputed on every scroll delta and again when scrolling
            // settles to idle.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                checkIfUserNearBottom(layoutManager)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkIfUserNearBottom(layoutManager)
                }
            }
        })
    }

    /**
     * 检查用户是否接近底部
     */
    private fun checkIfUserNearBottom(layoutManager: LinearLayoutManager) {
        // An empty list counts as being at the bottom.
        val totalItemCount = chatMessageAdapter.itemCount
        if (totalItemCount == 0) {
            isUserNearBottom = true
            return
        }

        // Both positions are -1 when no child is laid out. With a non-empty list, that makes the
        // check below false unless the list has four items or fewer.
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()

        // 最后一项完全可见，或距离底部不超过5个item
        val threshold = 5
        // Example with 20 items: a last visible position of 15 passes because 15 ≥ 20 − 5. At 14
        // it fails unless item 19 is completely visible.
        isUserNearBottom = lastCompletelyVisibleItemPosition >= totalItemCount - 1 ||
                lastVisibleItemPosition >= totalItemCount - threshold
    }

    /**
     * 设置选项列表
     */
    private fun setupOptionList() {
        // 创建选项适配器
        optionAdapter = TargetChatOptionAdapter().apply {
            // Every option tap goes to handleOptionClick, which matches on the option's text.
            onOptionClick = { option ->
                handleOptionClick(option)
            }
        }

        // 设置选项列表
        binding.optionList.apply {
            layoutManager = LinearLayoutManager(this@ChatTargetActivity)
            adapter = optionAdapter
        }
        
        // 添加间距装饰器
        val spacing = (12 * resources.displayMetrics.density).toInt() // 12dp
        binding.optionList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.bottom = spacing
            }
        })
    }

    /**
     * 设置输入布局
     */
    private fun setupInputLayout() {
        // 监听输入框变化，控制发送按钮显示
        binding.sendMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only text still shows the button, but sendMessage trims the text and
                // ignores the send.
                val hasText = !s.isNullOrEmpty()
                binding.sendBtn.visibility = if (hasText) View.VISIBLE else View.GONE
            }
        })

        // 发送按钮点击
        binding.sendBtn.setOnSingleClickListener {
            sendMessage()
        }
    }

    /**
     * 设置选择布局
     */
    private fun setupChooseLayout() {
        // 跳过按钮点击
        binding.targetSkipBtn.setOnSingleClickListener {
            skipCurrentQuestion()
        }

        // 确定按钮点击
        binding.targetDetermineBtn.setOnSingleClickListener {
            confirmCurrentSelection()
        }

        // 初始化年龄选择器
        initAgeWheel()

        // 初始化生日滚轮器
        initBirthdayWheel()

        // 初始化MBTI滚轮器
        initMBTIWheel()
    }

    /**
     * 初始化年龄选择器
     */
    private fun initAgeWheel() {
        // The list holds 101 entries (ages 0 to 100), so each index equals its age. That lets
        // setCurrentItem(21) here and setCurrentItem(currentAge) later select an age directly.
        val ages = (0..100).map { it.toString() }
        val ageAdapter = object : WheelAdapter<String> {
            override fun getItemsCount(): Int = ages.size

            override fun getItem(index: Int): String = ages[index]

            override fun indexOf(o: String): Int = ages.indexOf(o)
        }
        binding.ageWheel.setAdapter(ageAdapter)

        // 禁用循环滚动
        binding.ageWheel.setCyclic(false)

        // 设置当前 item 为 21
        binding.ageWheel.setCurrentItem(21)
        
        // 设置渐变效果
        binding.ageWheel.setAlphaGradient(true)
    }


    private fun initBirthdayWheel() {
        // Index i maps to month i + 1. The month wheel is cyclic, so scrolling past December wraps
        // to January.
        val monthAdapter = object : WheelAdapter<Int> {
            override fun getItemsCount(): Int = 12
            override fun getItem(index: Int): Int = index + 1
            override fun indexOf(o: Int): Int = o - 1
        }
        binding.birthdayMonthWheel.adapter = monthAdapter
        binding.birthdayMonthWheel.setCyclic(true)
        binding.birthdayMonthWheel.setCurrentItem(0)
        binding.birthdayMonthWheel.setAlphaGradient(true)

        // Starts at 31 days, which matches the initial January selection.
        val dayAdapter = object : WheelAdapter<Int> {
            override fun getItemsCount(): Int = 31
            override fun getItem(index: Int): Int = index + 1
            override fun indexOf(o: Int): Int = o - 1
        }
        binding.birthdayDayWheel.adapter = dayAdapter
        binding.birthdayDayWheel.setCyclic(true)
        binding.birthdayDayWheel.setCurrentItem(0)
        binding.birthdayDayWheel.setAlphaGradient(true)

        // On every month change, the day adapter is rebuilt with that month's length in the
        // current year (see getDaysInMonth).
        binding.birthdayMonthWheel.setOnItemSelectedListener { index ->
            val month = index + 1
            val daysInMonth = getDaysInMonth(month)
            val dayAdapterNew = object : WheelAdapter<Int> {
                override fun getItemsCount(): Int = daysInMonth
                override fun getItem(index: Int): Int = index + 1
                override fun indexOf(o: Int): Int = o - 1
            }
            binding.birthdayDayWheel.adapter = dayAdapterNew
            // Clamps the day when the new month is shorter. Example: day 31 (index 30) is selected
            // and April is chosen; daysInMonth is 30, so the index becomes 29, which is day 30.
            if (binding.birthdayDayWheel.currentItem >= daysInMonth) {
                binding.birthdayDayWheel.currentItem = daysInMonth - 1
            }
        }
    }

    private fun initMBTIWheel() {
        // Seventeen labels; the last one, "不知道", is the default selection (index 16).
        // showPersonMBTIQuestion keeps its own copy of this list for indexOf, so a changed label
        // must be changed in both places for restoring to match.
        val mbtiOptions = listOf(
            "INTJ – 建筑师",
            "INTP – 逻辑学家",
            "ENTJ – 指挥官",
            "ENTP – 辩论家",
            "INFJ – 倡导者",
            "INFP – 调停者",
            "ENFJ – 主人公",
            "ENFP – 活动家",
            "ISTJ – 物流师",
            "ISFJ – 守护者",
            "ESTJ – 管理者",
            "ESFJ – 领事",
            "ISTP – 工匠",
            "ISFP – 艺术家",
            "ESTP – 企业家",
            "ESFP – 表演者",
            "不知道"
        )
        val mbtiAdapter = object : WheelAdapter<String> {
            override fun getItemsCount(): Int = mbtiOptions.size
            override fun getItem(index: Int): String = mbtiOptions[index]
            override fun indexOf(o: String): Int = mbtiOptions.indexOf(o)
        }
        binding.mbtiWheel.adapter = mbtiAdapter
        binding.mbtiWheel.setCyclic(false)
        binding.mbtiWheel.setCurrentItem(mbtiOptions.size - 1)
        binding.mbtiWheel.setAlphaGradient(true)
    }

    private fun setupListeners() {
        // 返回按钮
        binding.ibBack.setOnSingleClickListener {
            finish()
        }
    }

    /**
     * Runs on every global layout pass of the decor view, including the passes caused by its own
     * margin changes below.
     */
    private fun setupKeyboardListener() {
        // 监听键盘显示/隐藏事件
        val rootView = window.decorView.rootView
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = android.graphics.Rect()
            rootView.getWindowVisibleDisplayFrame(rect)
            val screenHeight = rootView.height
            // The keyboard height is taken as the part of the root view below the visible display
            // frame.
            val keypadHeight = screenHeight - rect.bottom

            // A gap larger than 15% of the root height counts as a keyboard. Example: root height
            // 2400 px and visible bottom 1500 px give a gap of 900 px, which is above the 360 px
            // threshold, so the input row gets a bottom margin of 900 px.
            val isKeyboardVisible = keypadHeight > screenHeight * 0.15

            // 调整sendMessageLayout的位置，将其推到键盘顶部
            val sendMessageLayoutParams = binding.sendMessageLayout.layoutParams as? ConstraintLayout.LayoutParams
            if (isKeyboardVisible) {
                // 只在边距变化时重设参数，否则每次布局都会再请求布局，画面不停重排
                if (sendMessageLayoutParams?.bottomMargin != keypadHeight) {
                    sendMessageLayoutParams?.bottomMargin = keypadHeight
                    binding.sendMessageLayout.layoutParams = sendMessageLayoutParams
                }

                // 只在键盘状态发生变化时滚动到底部（从隐藏变为显示）
                if (!wasKeyboardVisible) {
                    // 延迟后滚动到底部
                    uiHandler.postDelayed({
                        // The 200 ms delay here adds to ensureScrollToBottom's own 200 ms, so the
                        // list jumps to the end about 400 ms after the keyboard appears.
                        ensureScrollToBottom()
                    }, 200) // 延迟200ms
                }
            } else if (sendMessageLayoutParams?.bottomMargin != 0) {
                sendMessageLayoutParams?.bottomMargin = 0
                binding.sendMessageLayout.layoutParams = sendMessageLayoutParams
            }

            // Recorded after both branches so the next pass can tell whether the keyboard has just
            // appeared.
            wasKeyboardVisible = isKeyboardVisible
        }
    }
    private fun createSession() {
        // The network call runs on IO, and both outcomes switch to Main before touching the
        // adapter. lifecycleScope cancels the request if the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val repo = targetRepo
                val result = repo.chatTargetsCreateSession()
                withContext(Dispatchers.Main) {
                    onSessionCreated(result)
                }
            } catch (e: Exception) {
                // On failure, only an error bubble is added; sessionId stays null and the question
                // flow never starts.
                Log.e("ChatTargetActivity", "创建会话失败", e)
                withContext(Dispatchers.Main) {
                    chatMessageAdapter.addMessage(
                        Message(
                            text = "创建会话失败，请稍后重试",
                            isFromUser = false,
                            timestamp = System.currentTimeMillis()
                        )
                    )
                    ensureScrollToBottom()
                }
            }
        }
    }

    private fun onSessionCreated(result: ChatTargetsCreateSessionResponse) {
        // This is the only place sessionId is assigned.
        sessionId = result.session_id
        showInitialMessage()
    }

    private fun showInitialMessage() {
        val initialMessage = Message(
            text = "你好！我是你的AI助手，让我来帮你创建一个新的聊天对象。\n\n" + "「对象」是什么？\n" + "对象是指你想要分析和了解的聊天对象，可以是个人或群聊。通过创建对象档案，我可以为你提供更精准的分析和建议。",
            isFromUser = false,
            timestamp = System.currentTimeMillis()
        )

        chatMessageAdapter.addMessage(initialMessage)
        ensureScrollToBottom()

        // 延迟显示第一个问题
        uiHandler.postDelayed({
            // The first question follows the intro after 1000 ms, which gives the intro bubble
            // time to render and scroll.
            showQuestion1()
        }, 1000)
    }

    /**
     * Shows the type question with three options. The third option is flagged isGuide and leads to
     * the explanation branch in handleOptionClick.
     */
    private fun showQuestion1() {

        currentQuestionStep = QuestionStep.QUESTION1_TYPE
        val questionMessage = Message(
            text = "选择你创建的 对象 类型",
            isFromUser = false,
            timestamp = System.currentTimeMillis()
        )
        chatMessageAdapter.addMessage(questionMessage)
        ensureScrollToBottom()

        // 显示选项
        val options = listOf(
            TargetChatOptionEntity("个人", isGuide = false),
            TargetChatOptionEntity("群聊", isGuide = false),
            TargetChatOptionEntity("个人 和 群聊 有什么区别？", isGuide = true)
        )
        optionAdapter.setOptions(options)
        binding.optionList.visibility = android.view.View.VISIBLE
    }

    
    /**
     * Matches mostly on the option's text rather than on currentQuestionStep. Only 未知 and 其他 also
     * check the step. Identical labels on different steps, such as 微信 and QQ, share one branch
     * that splits on targetType. Each matched branch echoes the choice as a user bubble, hides the
     * options and schedules the next question 500 ms later. Text that matches no branch does
     * nothing.
     */
    private fun handleOptionClick(option: TargetChatOptionEntity) {
        // 引导流程1：点击"个人"或"群聊"按钮
        if (option.optionText == "个人") {
            targetType = TargetType.PERSON
            sendUserMessage("个人")
            hideOptions()
            // 询问个人流程的第一个问题：性别
            uiHandler.postDelayed({
                showPersonGenderQuestion()
            }, 500)
            return
        }
        
        if (option.optionText == "群聊") {
            targetType = TargetType.GROUP
            sendUserMessage("群聊")
            hideOptions()
            // 询问群聊流程的第一个问题：聊天平台
            uiHandler.postDelayed({
                showGroupPlatformQuestion()
            }, 500)
            return
        }
        
        // 检查是否是引导按钮
        if (option.isGuide) {
            // 引导流程2：点击引导按钮，发送按钮文本作为用户消息，并显示引导说明
            sendUserMessage(option.optionText)
            hideOptions()
            hasShownGuideQuestion = true
            // 添加引导说明消息
            val guideText = "个人：是指单个聊天对象，可以是朋友、同事、家人等。你可以记录这个人的基本信息、性格特点、聊天习惯等。\n\n" +
                    "群聊：是指一个聊天群组，可以是工作群、家庭群、好友群等。你可以记录这个群的目的、成员特点、群聊规则等。\n\n" +
                    "两者都可以帮助你更好地分析和理解聊天内容，提供更精准的建议。"
            // Adds the explanation as a bot bubble. currentQuestionStep stays at QUESTION1_TYPE,
            // so the re-offered choices below reach the same 个人 and 群聊 branches.
            val guideMessage = Message(
                text = guideText,
                isFromUser = false,
                timestamp = System.currentTimeMillis()
            )
            chatMessageAdapter.addMessage(guideMessage)
            scrollToBottom()
            
            // 引导流程3：后续消息 - 显示"选择你创建的 对象 类型"，然后显示"个人"/"群聊"按钮
            uiHandler.postDelayed({
                // 显示"选择你创建的 对象 类型"
                val questionMessage = Message(
                    text = "选择你创建的 对象 类型",
                    isFromUser = false,
                    timestamp = System.currentTimeMillis()
                )
                chatMessageAdapter.addMessage(questionMessage)
                ensureScrollToBottom()
                
                // 显示"个人"/"群聊"按钮
                val targetTypeOptions = listOf(
                    TargetChatOptionEntity("个人", false, false),
                    TargetChatOptionEntity("群聊", false, false)
                )
                // The re-offered list has no guide entry, so the explanation can be reached only
                // once per session.
                optionAdapter.setOptions(targetTypeOptions)
                binding.optionList.visibility = View.VISIBLE
                ensureScrollToBottom()
            }, 1000)
            return
        }
        
        // 对象选择流程：性别选择
        if (option.optionText == "男") {
            currentGender = "Male"
            sendUserMessage("男")
            hideOptions()
            uiHandler.postDelayed({
                showPersonAgeQuestion()
            }, 500)
            return
        }
        
        if (option.optionText == "女") {
            currentGender = "Female"
            sendUserMessage("女")
            hideOptions()
            uiHandler.postDelayed({
                showPersonAgeQuestion()
            }, 500)
            return
        }
        
        // 未知 is accepted only on the gender step. currentGender becomes null, so later questions
        // use the neutral pronoun and person_gender is sent as null.
        if (option.optionText == "未知" && currentQuestionStep == QuestionStep.PERSON_GENDER) {
            currentGender = null
            sendUserMessage("未知")
            hideOptions()
            uiHandler.postDelayed({
                showPersonAgeQuestion()
            }, 500)
            return
        }
        
        // 平台选择
        if (option.optionText == "微信") {
            currentPlatform = "微信"
            sendUserMessage("微信")
            hideOptions()
            // After 其他 the remaining platform buttons stay visible beside the text input. Tapping
            // 微信 at that point closes the input and keyboard before moving on.
            clearPlatformDialogState()
            if (targetType == TargetType.PERSON) {
                uiHandler.postDelayed({
                    showPersonMBTIQuestion()
                }, 500)
            } else {
                uiHandler.postDelayed({
                    showGroupTypeQuestion()
                }, 500)
            }
            return
        }
        
        if (option.optionText == "QQ") {
            currentPlatform = "QQ"
            sendUserMessage("QQ")
            hideOptions()
            clearPlatformDialogState()
            if (targetType == TargetType.PERSON) {
                uiHandler.postDelayed({
                    showPersonMBTIQuestion()
                }, 500)
            } else {
                uiHandler.postDelayed({
                    showGroupTypeQuestion()
                }, 500)
            }
            return
        }
        
        if (option.optionText == "其他") {
            // 其他 removes itself from the visible options and opens the text input; the other
            // choices stay tappable. The step decides whether the typed text becomes the platform
            // or the group type. On any other step the tap is ignored.
            if (currentQuestionStep == QuestionStep.PERSON_PLATFORM || currentQuestionStep == QuestionStep.GROUP_PLATFORM) {
                removeOtherOption()
                showPlatformDialog()
            } else if (currentQuestionStep == QuestionStep.GROUP_TYPE) {
                // 点击其他：移除"其他"选项，弹出输入对话框
                removeOtherOption()
                showGroupTypeDialog()
            }
            return
        }
        
        // 群聊类型选择（家庭群/工作群/好友群）
        if (listOf("家庭群", "工作群", "好友群").contains(option.optionText)) {
            // Stores the preset label itself as the group purpose, and closes the custom-type
            // input if it had been opened through 其他.
            currentGroupPurpose = option.optionText
            sendUserMessage(option.optionText)
            hideOptions()
            clearGroupTypeDialogState()
            uiHandler.postDelayed({
                showGroupNameQuestion()
            }, 500)
            return
        }

    }

    // ==========================================
    // 个人流程
    // ==========================================

    private fun showPersonGenderQuestion() {
        currentQuestionStep = QuestionStep.PERSON_GENDER
        // The same gender-to-pronoun mapping is repeated in each person question and in the avatar
        // prompt. All copies key on "Male", "Female" and anything else.
        val genderPronoun = when (currentGender) {
            "Male" -> "他"
            "Female" -> "她"
            else -> "Ta"
        }
        val questionMessage = Message(
            text = "${genderPronoun}的性别是？",
            isFromUser = false,
            timestamp = System.currentTimeMillis()
        )
        chatMessageAdapter.addMessage(questionMessage)
        ensureScrollToBottom()

        val options = listOf(
            TargetChatOptionEntity("男", false, false),
            TargetChatOptionEntity("女", false, false),
            TargetChatOptionEntity("未知", false, false)
        )
        optionAdapter.setOptions(options)
        binding.optionList.visibility = View.VISIBLE
    }

    private fun showPersonAgeQuestion() {
        // The age step uses the wheel panel instead of option buttons. Only the age section is
        // made visible inside chooseLayout, and its answer comes from confirmCurrentSelection or
        // skipCurrentQuestion.
        currentQuestionStep = QuestionStep.PERSON_AGE
        val genderPronoun = when (currentGender) {
            "Male" -> "他"
            "Female" -> "她"
            else -> "Ta"
        }
        val questionMessage = Message(
            text = "${genderPronoun}的年龄是？",
            isFromUser = false,
            timestamp = System.currentTimeMillis()
        )
        chatMessageAdapter.addMessage(questionMessage)
        ensureScrollToBottom()

        binding.chooseLayout.visibility = View.VISIBLE
        binding.ageLayout.visibility = View.VISIBLE
        binding.birthdayLayout.visibility = View.GONE
        binding.mbtiLayout.visibility = View.GONE

        // Re-selects the previously confirmed age if there is one, otherwise 21. This works
        // because the wheel index equals the age.
        val initialAge = currentAge ?: 21
        binding.ageWheel.setCurrentItem(initialAge)
    }

    private fun showPersonBirthdayQuestion() {
        // Shows only the month and day wheels; the year is derived from the age when the selection
        // is confirmed.
        currentQuestionStep = QuestionStep.PERSON_BIRTHDAY
        val genderPronoun = when (currentGender) {
            "Male" -> "他"
            "Female" -> "她"
            else -> "Ta"
        }
        val questionMessage = Message(
            text = "${genderPronoun}的生日是？",
            isFromUser = false,
            timestamp = System.currentTimeMillis()
        )
        chatMessageAdapter.addMessage(questionMessage)
        ensureScrollToBottom()

        binding.chooseLayout.visibility = View.VISIBLE
        binding.ageLayout.visibility = View.GONE
        binding.birthdayLayout.visibility = View.VISIBLE
        binding.mbtiLayout.visibility = View.GONE

        currentBirthday?.let { bd ->
            val parts = bd.split("-")
            if (parts.size == 2) {
                val month = parts[0].toIntOrNull() ?: 1
                val day = parts[1].toIntOrNull() ?: 1
                binding.birthdayMonthWheel.setCurrentItem(month - 1)
                binding.birthdayDayWheel.setCurrentItem(day - 1)
            }
        }
    }

    private fun showPersonPlatformQuestion() {
        // Offers the same three platform options as the group branch. handleOptionClick picks the
        // next question with targetType.
        currentQuestionStep = QuestionStep.PERSON_PLATFORM
        val genderPronoun = when (currentGender) {
            "Male" -> "他"
            "Female" -> "她"
            else -> "Ta"
        }
        val questionMessage = Message(
            text = "和${genderPronoun}的聊天平台是？",
            isFromUser = false,
            timestamp = System.currentTimeMillis()
        )
        chatMessageAdapter.addMessage(questionMessage)
        ensureScrollToBottom()

        val options = listOf(
            TargetChatOptionEntity("微信", false, false),
            TargetChatOptionEntity("QQ", false, false),
            TargetChatOptionEntity("其他", false, false)
        )
        optionAdapter.setOptions(options)
        binding.optionList.visibility = View.VISIBLE
    }


    private fun showPersonMBTIQuestion() {
        // The MBTI step uses the wheel panel. Its title uses the same pronoun as the question
        // bubble.
        currentQuestionStep = QuestionStep.PERSON_MBTI
        val pronoun = when (currentGender) {
            "Male" -> "他"
            "Female" -> "她"
            else -> "Ta"
        }
        val question = "${pronoun}的MBTI类型是？"

        // 添加 LLM 问题消息
        val llmMessage = Message(question, false, System.currentTimeMillis())
        chatMessageAdapter.addMessage(llmMessage)

        ensureScrollToBottom()

        // mbtiTitle is rewritten on each visit, so the pronoun follows the currently stored
        // gender.
        binding.mbtiTitle.text = "${pronoun}的MBTI类型"
        binding.chooseLayout.visibility = View.VISIBLE
        binding.ageLayout.visibility = View.GONE
        binding.birthdayLayout.visibility = View.GONE
        binding.mbtiLayout.visibility = View.VISIBLE

        // 确保布局完全渲染后再滚动到底部
        uiHandler.postDelayed({
            ensureScrollToBottom()
        }, 200L)

        // Restores a previous answer by exact label match. A value not found in this list leaves
        // the wheel where it was.
        currentMBTI?.let { savedMBTI ->
            val mbtiOptions = listOf(
                "INTJ – 建筑师", "INTP – 逻辑学家", "ENTJ – 指挥官", "ENTP – 辩论家",
                "INFJ – 倡导者", "INFP – 调停者", "ENFJ – 主人公", "ENFP – 活动家",
                "ISTJ – 物流师", "ISFJ – 守护者", "ESTJ – 管理者", "ESFJ – 领事",
                "ISTP – 工匠", "ISFP – 艺术家", "ESTP – 企业家", "ESFP – 表演者", "不知道"
            )
            val mbtiIndex = mbtiOptions.indexOf(savedMBTI)
            if (mbtiIndex >= 0) {
                binding.mbtiWheel.currentItem = mbtiIndex
            }
        }
    }

    private fun showPersonNameQuestion() {
        // Unlike earlier steps, the name is typed. The step value routes the next sendMessage call
        // to the PERSON_NAME branch, which starts streaming.
        currentQuestionStep = QuestionStep.PERSON_NAME
        val pronoun = when (currentGender) {
            "Male" -> "他"
            "Female" -> "她"
            else -> "Ta"
        }
        val question = "给${pronoun}取个名字吧，怎么称呼${pronoun}？"

        // 添加 LLM 问题消息
        val llmMessage = Message(question, false, System.currentTimeMillis())
        chatMessageAdapter.addMessage(llmMessage)

        ensureScrollToBottom()

        // The hint and filter are changed directly on the shared chat input, so later chat-mode
        // messages keep the 24-character limit.
        binding.sendMessageLayout.visibility = View.VISIBLE
        binding.sendMessage.hint = "输入名字（最多24字）"
        // Assigning filters replaces any earlier filter rather than adding to it.
        binding.sendMessage.filters = arrayOf(android.text.InputFilter.LengthFilter(24))
        binding.charCountText.visibility = View.GONE

        // Focus and the soft keyboard are requested after 300 ms, once the input row made visible
        // above has been laid out.
        uiHandler.postDelayed({
            binding.sendMessage.requestFocus()
            val imm = getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
            imm.showSoftInput(binding.sendMessage, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
        }, 300L)
    }

    private fun showGroupPlatformQuestion() {
        // First question of the group branch. The 微信, QQ and 其他 options lead to
        // showGroupTypeQuestion because targetType is GROUP.
        currentQuestionStep = QuestionStep.GROUP_PLATFORM
        val question = "这个群聊所在的平台是？"
        
        // 添加 LLM 问题消息
        val llmMessage = Message(question, false, System.currentTimeMillis())
        chatMessageAdapter.addMessage(llmMessage)
        
        ensureScrollToBottom()
        
        val options = listOf(
            TargetChatOptionEntity("微信", false, false),
            TargetChatOptionEntity("QQ", false, false),
            TargetChatOptionEntity("其他", false, false)
        )
        optionAdapter.setOptions(options)
        binding.optionList.visibility = View.VISIBLE
    }

    private fun showGroupTypeQuestion() {
        // The three presets go straight to the name question; 其他 opens the text input through
        // showGroupTypeDialog.
        currentQuestionStep = QuestionStep.GROUP_TYPE
        val question = "这个群聊的类型是？"
        
        // 添加 LLM 问题消息
        val llmMessage = Message(question, false, System.currentTimeMillis())
        chatMessageAdapter.addMessage(llmMessage)
        
        ensureScrollToBottom()
        
        val options = listOf(
            TargetChatOptionEntity("家庭群", false, false),
            TargetChatOptionEntity("工作群", false, false),
            TargetChatOptionEntity("好友群", false, false),
            TargetChatOptionEntity("其他", false, false)
        )
        optionAdapter.setOptions(options)
        binding.optionList.visibility = View.VISIBLE
    }
    
    private fun showGroupNameQuestion() {
        // Shares the text-input setup with the person name step; sendMessage's GROUP_NAME branch
        // starts streaming.
        currentQuestionStep = QuestionStep.GROUP_NAME
        val question = "给这个群聊取一个名字？"
        
        // 添加 LLM 问题消息
        val llmMessage = Message(question, false, System.currentTimeMillis())
        chatMessageAdapter.addMessage(llmMessage)
        
        ensureScrollToBottom()
        
        binding.sendMessageLayout.visibility = View.VISIBLE
        binding.sendMessage.hint = "输入名字（最多24字）"
        binding.sendMessage.filters = arrayOf(android.text.InputFilter.LengthFilter(24))
        binding.charCountText.visibility = View.GONE
        
        uiHandler.postDelayed({
            binding.sendMessage.requestFocus()
            val imm = getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
            imm.showSoftInput(binding.sendMessage, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
        }, 300L)
    }
    
    private fun sendUserMessage(message: String) {
        // The second argument marks the bubble as the user's own. Option taps, wheel confirmations
        // and typed text all echo through here.
        val userMessage = Message(message, true, System.currentTimeMillis())
        chatMessageAdapter.addMessage(userMessage)
        
        // 确保滚动到底部（自动滚动逻辑）
        isUserNearBottom = true
        scrollToBottom()
    }

    /**
     * The order of checks matters: an open custom-platform input wins over an open custom-type
     * input, and both win over currentQuestionStep. Typed text therefore fills whichever input the
     * user opened last.
     */
    private fun sendMessage() {
        val inputText = binding.sendMessage.text?.toString()?.trim()
        // Blank or whitespace-only input is ignored, and the box is left as it is.
        if (inputText.isNullOrEmpty()) return
        
        // 根据当前状态处理输入
        if (isPlatformDialogShowing) {
            // 平台选择中通过输入框填写的平台
            currentPlatform = inputText
            // The typed platform replaces currentPlatform as typed. The input row, keyboard and
            // leftover option buttons are then hidden, and the successor question is the same one
            // as after tapping 微信.
            sendUserMessage(inputText)
            binding.sendMessage.text?.clear()
            isPlatformDialogShowing = false
            binding.sendMessageLayout.visibility = View.GONE
            binding.sendMessage.clearFocus()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
            // The platform buttons left visible by 其他 are hidden here as well.
            binding.optionList.visibility = View.GONE

            // 回复后进入下一步
            if (targetType == TargetType.PERSON) {
                uiHandler.postDelayed({
                    showPersonMBTIQuestion()
                }, 500L)
            } else {
                uiHandler.postDelayed({
                    showGroupTypeQuestion()
                }, 500L)
            }
        } else if (isGroupTypeDialogShowing) {
            // 群聊类型对话框中的输入
            currentGroupPurpose = inputText
            // The typed text becomes the group purpose, just like a preset, and the flow goes on
            // to the group name question.
            sendUserMessage(inputText)
            
            binding.sendMessage.text?.clear()
            isGroupTypeDialogShowing = false
            binding.sendMessageLayout.visibility = View.GONE
            binding.sendMessage.clearFocus()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
            binding.optionList.visibility = View.GONE
            
            // 显示群聊名字问题
            uiHandler.postDelayed({
                showGroupNameQuestion()
            }, 500L)
        } else {
            // 普通消息输入
            sendUserMessage(inputText)
            binding.sendMessage.text?.clear()
            
            // 根据当前问题步骤处理输入
            when (currentQuestionStep) {
                // The step switches to CHAT_MODE before the call, so later entries reach the
                // CHAT_MODE branch. user_input is null on this first request, so it carries only
                // the collected profile fields.
                QuestionStep.PERSON_NAME -> {
                    // 用户输入了称呼，开始AI对话
                    currentName = inputText
                    isInChatMode = true  // 设置为对话模式
                    currentQuestionStep = QuestionStep.CHAT_MODE
                    // Any profile field that was skipped is sent as null.
                    sendMessageToChatTarget(null)
                }
                QuestionStep.GROUP_NAME -> {
                    // 用户输入了群聊名字，开始AI对话
                    currentName = inputText
                    isInChatMode = true  // 设置为对话模式
                    currentQuestionStep = QuestionStep.CHAT_MODE
                    sendMessageToChatTarget(null)
                }
                // Each later entry is streamed together with the full profile again, not just the
                // new text.
                QuestionStep.CHAT_MODE -> {
                    // 已经在对话模式，直接发送消息
                    sendMessageToChatTarget(inputText)
                }
                else -> {
                    // 其他情况，仅在对话模式下发送消息
                    if (isInChatMode) {
                        // This covers text typed while no text question is active. The user bubble
                        // has already been added above, but nothing is sent unless isInChatMode is
                        // set.
                        sendMessageToChatTarget(inputText)
                    } else {
                        android.util.Log.w("ChatTargetActivity", "在非对话模式下通过输入框发送消息: $currentQuestionStep")
                    }
                }
            }
        }
    }

    
    
    /**
     * Hides the option list without clearing its items.
     */
    private fun hideOptions() {
        binding.optionList.visibility = View.GONE
    }
    
    /**
     * Removes the option by its label text.
     */
    private fun removeOtherOption() {
        optionAdapter.removeOption("其他")
    }
    
    private fun clearPlatformDialogState() {
        // Does nothing unless the custom-platform input is open, so option branches can call it
        // unconditionally.
        if (isPlatformDialogShowing) {
            isPlatformDialogShowing = false
            binding.sendMessageLayout.visibility = View.GONE
            binding.sendMessage.clearFocus()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        }
    }
    
    private fun clearGroupTypeDialogState() {
        if (isGroupTypeDialogShowing) {
            isGroupTypeDialogShowing = false
            binding.sendMessageLayout.visibility = View.GONE
            binding.sendMessage.clearFocus()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        }
    }
    
    /**
     * 跳过当前选择步骤
     */
    private fun skipCurrentQuestion() {
        // A skip leaves the field as it was (null or a previous answer). It adds no echo bubble
        // and shows the next question immediately, without the 500 ms delay used by confirm. Steps
        // other than age, birthday and MBTI cannot be skipped.
        when (currentQuestionStep) {
            QuestionStep.PERSON_AGE -> {
                // 跳过年龄选择，直接进入下一个问题
                binding.chooseLayout.visibility = View.GONE
                // Hiding the panel first matters: the next question shows the panel again with
                // only its own section visible.
                showPersonBirthdayQuestion()
            }
            QuestionStep.PERSON_BIRTHDAY -> {
                // 跳过生日选择，直接进入下一个问题
                binding.chooseLayout.visibility = View.GONE
                showPersonPlatformQuestion()
            }
            QuestionStep.PERSON_MBTI -> {
                // 跳过MBTI选择，直接进入下一个问题
                binding.chooseLayout.visibility = View.GONE
                showPersonNameQuestion()
            }
            else -> {
                // 其他步骤不可跳过
            }
        }
    }
    
    /**
     * 确认当前选择（使用用户当前选中的数值）
     */
    private fun confirmCurrentSelection() {
        when (currentQuestionStep) {
            // Confirming reads the wheel, stores the value, echoes it as a user bubble, hides the
            // panel and shows the next question after 500 ms.
            QuestionStep.PERSON_AGE -> {
                // 获取年龄选择器的当前值
                val ageAdapter = binding.ageWheel.adapter as? WheelAdapter
                // Reads the label at the wheel's current index. With the 0 to 100 list, index 30
                // gives "30". If the adapter is not a WheelAdapter, both the text and the age fall
                // back to 21.
                val ageText = ageAdapter?.getItem(binding.ageWheel.getCurrentItem())?.toString() ?: "21"
                currentAge = ageText.toIntOrNull() ?: 21
                
                // 以用户消息显示所选值
                sendUserMessage("$ageText")
                
                // 隐藏选择器
                binding.chooseLayout.visibility = View.GONE
                
                // 延迟一下再显示下一个问题
                uiHandler.postDelayed({
                    showPersonBirthdayQuestion()
                }, 500)
            }
            QuestionStep.PERSON_BIRTHDAY -> {
                // 获取生日选择器的当前值
                val birthdayMonth = binding.birthdayMonthWheel.getCurrentItem() + 1
                // Month and day are wheel index + 1.
                val birthdayDay = binding.birthdayDayWheel.getCurrentItem() + 1
                // The year is not picked; it is the current year minus the age, or minus 21 when
                // age was skipped.
                val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                // Example: age 30, March and 7 selected, current year Y. currentBirthday becomes
                // (Y−30)-03-07 and the echoed bubble reads 03月07日.
                val birthdayYear = currentYear - (currentAge ?: 21)
                val monthStr = if (birthdayMonth < 10) "0$birthdayMonth" else "$birthdayMonth"
                val dayStr = if (birthdayDay < 10) "0$birthdayDay" else "$birthdayDay"
                currentBirthday = "$birthdayYear-$monthStr-$dayStr"
                
                // 以用户消息显示所选值
                sendUserMessage("${monthStr}月${dayStr}日")
                
                // 隐藏选择器
                binding.chooseLayout.visibility = View.GONE
                
                // 延迟一下再显示下一个问题
                uiHandler.postDelayed({
                    showPersonPlatformQuestion()
                }, 500)
            }
            QuestionStep.PERSON_MBTI -> {
                // 获取MBTI选择器的当前值
                val mbtiAdapter = binding.mbtiWheel.adapter as? WheelAdapter
                // Stores the whole label, Chinese name included, not just the four-letter code.
                val mbti = mbtiAdapter?.getItem(binding.mbtiWheel.getCurrentItem())?.toString() ?: "不知道"
                currentMBTI = mbti
                
                // 以用户消息显示所选值
                sendUserMessage(mbti)
                
                // 隐藏选择器
                binding.chooseLayout.visibility = View.GONE
                
                // 延迟一下再显示下一个问题
                uiHandler.postDelayed({
                    showPersonNameQuestion()
                }, 500)
            }
            else -> {
            }
        }
    }
    
    /**
     * 平滑滚动到底部
     */
    private fun scrollToBottom() {
        // Posting waits until the adapter change has been laid out, so the last position exists
        // when the animated scroll starts.
        binding.imList.post {
            val lastPosition = chatMessageAdapter.itemCount - 1
            if (lastPosition >= 0) {
                binding.imList.smoothScrollToPosition(lastPosition)
            }
        }
    }
    
    /**
     * 确保滚动到底部
     */
    private fun ensureScrollToBottom() {
        // Runs 200 ms later and jumps without animation. Offset 0 puts the last item's top edge at
        // the top of the list, as far as the content allows, so long bot messages show from their
        // first line.
        binding.imList.postDelayed({
            val itemCount = chatMessageAdapter.itemCount
            if (itemCount > 0) {
                val layoutManager = binding.imList.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // 使用LinearLayoutManager的scrollToPositionWithOffset确保完全滚动到底部
                    layoutManager.scrollToPositionWithOffset(itemCount - 1, 0)
                } else {
                    // 备用方案：使用scrollToPosition
                    binding.imList.scrollToPosition(itemCount - 1)
                }
            }
        }, 200)
    }
    
    /**
     * Opens no dialog window. It reuses the chat input row, and the flag makes sendMessage treat
     * the next entry as the platform. The keyboard is not opened automatically.
     */
    private fun showPlatformDialog() {
        // 设置标志，表示平台选择对话框已显示
        isPlatformDialogShowing = true
        
        // 显示输入框
        binding.sendMessageLayout.visibility = View.VISIBLE
        // The 24-character filter and hint replace whatever the input had before; earlier text is
        // cleared so it is not mistaken for the answer.
        binding.sendMessage.hint = "输入平台名称（最多24字）"
        binding.sendMessage.filters = arrayOf(android.text.InputFilter.LengthFilter(24))
        binding.charCountText.visibility = View.GONE
        binding.sendMessage.text?.clear()
        
        // 先显示ATM消息"请输入平台名称"
        val prompt = "请输入平台名称"
        val atmMessage = Message(
            text = prompt,
            isFromUser = false,
            timestamp = System.currentTimeMillis()
        )
        chatMessageAdapter.addMessage(atmMessage)
        
        // 滚动到底部
        scrollToBottom()
        
        // 注意：此时输入框保持可见，不隐藏键盘，等待用户在输入框输入
    }
    
    // 显示群聊类型选择对话框
    private fun showGroupTypeDialog() {
        // 设置标志，表示群聊类型选择对话框已显示
        isGroupTypeDialogShowing = true
        
        // 显示输入框
        binding.sendMessageLayout.visibility = View.VISIBLE
        // Same setup as showPlatformDialog, except that the flag routes the next entry to
        // currentGroupPurpose.
        binding.sendMessage.hint = "输入群聊类型（最多24字）"
        binding.sendMessage.filters = arrayOf(android.text.InputFilter.LengthFilter(24))
        binding.charCountText.visibility = View.GONE
        binding.sendMessage.text?.clear()
        
        // 先显示ATM消息"请输入群聊类型"
        val prompt = "请输入群聊类型"
        val atmMessage = Message(
            text = prompt,
            isFromUser = false,
            timestamp = System.currentTimeMillis()
        )
        chatMessageAdapter.addMessage(atmMessage)
        
        // 滚动到底部
        scrollToBottom()
        
        // 注意：此时输入框保持可见，不隐藏键盘，等待用户在输入框输入
    }
    
    private fun showCompletionMessage(targetName: String) {
        val completionMessage = "好了，已为你创建「对象档案」$targetName\n\n在使用相关功能时，选择对象，可获得更准确的分析内容\n\n随时找我，修改和补充更多信息\n\n知己知彼，百战不殆！"
        
        val completionAtmMessage = Message(
            text = completionMessage,
            isFromUser = false,
            timestamp = System.currentTimeMillis()
        )
        chatMessageAdapter.addMessage(completionAtmMessage)
        
        // 确保滚动到底部，能显示全部内容
        ensureScrollToBottom()
        
        // 恢复输入框为正常发送消息模式
        binding.sendMessageLayout.visibility = View.VISIBLE
        binding.sendMessage.hint = "发消息..."
        binding.sendMessage.filters = arrayOf(InputFilter.LengthFilter(1000))
        binding.charCountText.visibility = View.GONE
        binding.optionList.visibility = View.GONE
        
        // 设置为聊天模式状态
        isInChatMode = true
    }
    
    /**
     * Uses the current year, so February gives 29 days only in a leap year.
     */
    private fun getDaysInMonth(month: Int): Int {
        val calendar = Calendar.getInstance()
        // The day is then pinned to 1 before the maximum is read, so a current day such as the
        // 31st cannot push the computed month forward.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR))
        calendar.set(Calendar.MONTH, month - 1)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }


    /**
     * Each call posts the whole profile collected so far plus the optional user text. The reply
     * streams back as events handled in handleChatTargetStreamResult.
     */
    private fun sendMessageToChatTarget(userInput: String?) {
        val targetSessionId = sessionId
        if (targetSessionId == null) {
            Log.e("ChatTargetActivity", "sessionId为空，无法发送消息")
            return
        }

        // 转换targetType为接口需要的字符串
        val profileType = when (targetType) {
            // profile_type is null if no type was ever chosen.
            TargetType.PERSON -> "Person"
            TargetType.GROUP -> "GroupChat"
            null -> null
        }

        // 拆分生日为年和月日
        var birthYear: Int? = null
        var birthMonthDay: String? = null
        // Splits year-month-day into a year and a month-day string. Example: Y-03-07 gives birth
        // year Y and "03-07". Any other shape leaves both null.
        currentBirthday?.let { birthday ->
            val parts = birthday.split("-")
            if (parts.size == 3) {
                birthYear = parts[0].toIntOrNull()
                birthMonthDay = "${parts[1]}-${parts[2]}"
            }
        }

        // 创建空的AI消息占位，用于跟踪当前轮次
        val aiMessage = Message("", false, System.currentTimeMillis(), isThinking = true)
        currentAIMessage = aiMessage
        chatMessageAdapter.addMessage(aiMessage)
        scrollToBottom()

        Log.d("ChatTargetActivity", "========== 发送消息请求参数 ==========")
        Log.d("ChatTargetActivity", "path: users/me/chat-targets/chat/stream")
        Log.d("ChatTargetActivity", "session_id: $sessionId")
        Log.d("ChatTargetActivity", "user_input: $userInput")
        Log.d("ChatTargetActivity", "target_name: $currentName")
        Log.d("ChatTargetActivity", "profile_type: $profileType")
        Log.d("ChatTargetActivity", "profile_platform: $currentPlatform")
        Log.d("ChatTargetActivity", "person_gender: $currentGender")
        Log.d("ChatTargetActivity", "person_birth_year: $birthYear")
        Log.d("ChatTargetActivity", "person_birth_month_day: $birthMonthDay")
        Log.d("ChatTargetActivity", "person_mbti_type: $currentMBTI")
        Log.d("ChatTargetActivity", "group_purpose: $currentGroupPurpose")
        Log.d("ChatTargetActivity", "=====================================")

        // 调用SSE接口
        OkHttpSseUtil.getChatTarget(
            path = "users/me/chat-targets/chat/stream",
            session_id = targetSessionId,
            user_input = userInput,
            target_name = currentName,
            profile_type = profileType,
            profile_platform = currentPlatform,
            person_gender = currentGender,
            person_birth_year = birthYear,
            person_birth_month_day = birthMonthDay,
            person_mbti_type = currentMBTI,
            group_purpose = currentGroupPurpose,
            callback = { result ->
                // 对象已创建后忽略后续事件
                Log.d("ChatTargetActivity", "收到SSE事件: event_type=${result.event_type}, id=${result.id}, isTargetCreated=$isTargetCreated")
                if (!isTargetCreated) {
                    // Events arriving after target creation are dropped here, before any work is
                    // posted. Errors go to handleStreamError, which marks the current reply
                    // bubble.
                    handleChatTargetStreamResult(result)
                } else {
                    Log.d("ChatTargetActivity", "已创建对象，忽略所有后续事件: ${result.event_type}")
                }
            },
            error = { errorMsg ->
                // 处理错误
                Log.e("ChatTargetActivity", "发送消息失败: $errorMsg")
                Log.e("ChatTargetActivity", "请求参数已在上方打印，请查看日志")
                handleStreamError(errorMsg)
            }
        )
    }

    

    
    /**
     * Events are matched to bubbles by id: chat_start gives the placeholder result.id, chat_token
     * appends content to the bubble with that id, and chat_end clears isThinking. The work is
     * posted to uiHandler, so list changes happen on the main thread in the order events are
     * handled. Event types not listed are ignored.
     */
    private fun handleChatTargetStreamResult(result: EventSseResult) {
        // 如果已经处理过 chat_target_created 事件，忽略后续回调（防止重复进入）
        // 除了 chat_target_created 事件本身，它由下方的防重入检查处理
        if (isTargetCreated && result.event_type != "chat_target_created") {
            return
        }
        // Everything inside this post reads the adapter's list fresh, so each event sees the edits
        // made by the previous one.
        uiHandler.post {
            when (result.event_type) {
                "chat_start" -> {
                    // 处理chat_start事件 - 查找思考消息并更新为AI消息
                    val currentList = chatMessageAdapter.getMessages()
                    var messageIndex = -1
                    
                    // 优先查找思考消息
                    for (i in currentList.indices.reversed()) {
                        // The scan runs from the newest message backwards. If several id-less
                        // thinking bubbles exist, the latest one gets the id.
                        val msg = currentList[i]
                        if (msg.isThinking && msg.messageId == null && !msg.isFromUser) {
                            messageIndex = i
                            break
                        }
                    }
                    
                    if (messageIndex >= 0) {
                        // 找到思考消息，转换为AI消息
                        val existingMessage = currentList[messageIndex]
                        // The text is reset to empty and the server id attached; tokens are
                        // appended to this copy from now on.
                        val newMessage = existingMessage.copy(
                            text = "",
                            isThinking = false,
                            messageId = result.id
                        )
                        // 直接更新：下一个事件从适配器读取这条消息，延后提交会读到旧内容而丢字
                        chatMessageAdapter.updateMessage(
                            messageIndex,
                            newMessage
                        )
                        currentAIMessage = newMessage
                    } else {
                        // 如果已经有currentAIMessage，更新它
                        currentAIMessage?.let { ai ->
                            val index = currentList.indexOf(ai)
                            // Fallback when no thinking bubble is found: currentAIMessage is
                            // looked up by equality and gets the id instead.
                            if (index >= 0) {
                                val newMessage = ai.copy(
                                    text = "",
                                    isThinking = false,
                                    messageId = result.id
                                )
                                // 直接更新：下一个事件从适配器读取这条消息，延后提交会读到旧内容而丢字
                                chatMessageAdapter.updateMessage(
                                    index,
                                    newMessage
                                )
                                currentAIMessage = newMessage
                            }
                        } ?: run {
                            // If neither bubble is found, no message carries this id, so the
                            // turn's chat_token and chat_end events are only logged.
                            Log.w("ChatTargetActivity", "chat_start: 未找到思考消息，messageId=${result.id}")
                        }
                    }
                    
                    // 确保滚动到底部
                    ensureScrollToBottom()
                }
                "chat_token" -> {
                    // 处理chat_token事件 - 追加文本
                    val currentList = chatMessageAdapter.getMessages()
                    var messageIndex = -1
                    for (i in currentList.indices) {
                        // The scan runs from the start and the first message with a matching id
                        // wins.
                        if (currentList[i].messageId == result.id) {
                            messageIndex = i
                            break
                        }
                    }
                    
                    if (messageIndex >= 0) {
                        val existingMessage = currentList[messageIndex]
                        // Tokens are concatenated in order, e.g. "Hel" then "lo" gives "Hello". A
                        // null content appends nothing.
                        val updatedText = existingMessage.text + (result.content ?: "")
                        val newMessage = existingMessage.copy(text = updatedText)
                        
                        // 直接更新：下一个事件从适配器读取这条消息，延后提交会读到旧内容而丢字
                        chatMessageAdapter.updateMessage(
                            messageIndex,
                            newMessage
                        )
                        // 更新当前AI消息引用
                        if (currentAIMessage?.messageId == result.id) {
                            // Keeps the reference in step with the stored copy so that
                            // handleStreamError can still find it with indexOf.
                            currentAIMessage = newMessage
                        }
                        
                        // 实时自动滚动到底部，确保最新消息可见
                        ensureScrollToBottom()
                    } else {
                        Log.w("ChatTargetActivity", "chat_token: 未找到 messageId=${result.id} 的消息")
                    }
                }
                "reasoning_token" -> {
                    // reasoning_token 事件不做处理
                }
                "chat_target_created" -> {
                    // 防重入检查：如果已经处理过，直接返回
                    if (isTargetCreated) {
                        // Second guard for a duplicate creation event that was already queued
                        // before the flag was set.
                        Log.d("ChatTargetActivity", "已处理过 chat_target_created，忽略重复事件")
                        return@post
                    }
                    
                    Log.d("ChatTargetActivity", "开始处理 chat_target_created 事件")
                    Log.d("ChatTargetActivity", "result.content: ${result.content}, result.id: ${result.id}")
                    
                    try {
                        // 处理chat_target_created事件 - 聊天对象创建完成
                        // 先存储 id 和 target_name
                        var targetId: Int? = null
                        var targetName: String? = null
                        
                        // The content is first treated as a JSON object with target_id and
                        // target_name, e.g. {"target_id":6} gives 6.
                        val gson = Gson()
                        
                        // content 非空时才解析
                        if (result.content != null && result.content!!.isNotBlank()) {
                            try {
                                // 尝试作为 JSON 对象解析
                                val contentTrimmed = result.content!!.trim()
                                Log.d("ChatTargetActivity", "尝试解析 content: $contentTrimmed")
                                
                                val contentObj = gson.fromJson(contentTrimmed, com.google.gson.JsonObject::class.java)
                                // 获取 target_id 和 target_name
                                targetId = contentObj.get("target_id")?.asInt
                                // A missing key leaves the value null. A key whose value cannot be
                                // read as that type throws, and the generic catch below then
                                // leaves targetId null.
                                targetName = contentObj.get("target_name")?.asString
                                
                                Log.d("ChatTargetActivity", "从 content JSON 对象解析成功: target_id=$targetId, target_name=$targetName")

                            } catch (e: JsonSyntaxException) {
                                // 如果解析失败，尝试从字符串中提取 ID
                                Log.w("ChatTargetActivity", "无法解析 content 为 JSON 对象，尝试从字符串提取 ID")
                                Log.w("ChatTargetActivity", "content 内容: ${result.content}")
                                
                                // 尝试从字符串中提取 ID（如 "ID: 6" 格式）
                                val contentStr = result.content ?: ""
                                // The plain-text fallback accepts an ASCII or full-width colon and
                                // ignores case: "ID: 6" and "id：12" give 6 and 12.
                                val idRegex = Regex("ID[:：]\\s*(\\d+)", RegexOption.IGNORE_CASE)
                                val idMatch = idRegex.find(contentStr)
                                if (idMatch != null) {
                                    // Digits too large for Int give null from toIntOrNull.
                                    targetId = idMatch.groupValues[1].toIntOrNull()
                                    Log.d("ChatTargetActivity", "从字符串中提取到 target_id: $targetId")
                                } else {
                                    Log.w("ChatTargetActivity", "无法从 content 字符串中提取 target_id")
                                }
                            } catch (e: Exception) {
                                Log.w("ChatTargetActivity", "解析 content 时发生未知错误", e)
                                e.printStackTrace()
                            }
                        } else {
                            Log.w("ChatTargetActivity", "content 为空，无法解析")
                        }
                        
                        // 如果无法从 content 提取到 ID，不影响后续流程
                        if (targetId == null) {
                            Log.w("ChatTargetActivity", "无法从 content 解析 target_id，可能需要从其他字段获取")
                        }
                        
                        // 打印对象创建完成日志
                        Log.d("ChatTargetActivity", "聊天对象创建完成: target_id=$targetId, target_name=$targetName")
                        
                        // 设置创建状态标志，防止重复处理
                        isTargetCreated = true
                        // 保存创建的 target id
                        createdTargetId = targetId
                        // The flag is set before the UI changes below, so any event handled after
                        // this point is dropped even if a later step throws.
                        Log.d("ChatTargetActivity", "已设置 isTargetCreated=true, createdTargetId=$targetId")
                        
                        // 检查 ID 是否有效
                        if (targetId == null) {
                            Log.w("ChatTargetActivity", "警告：无法从 chat_target_created 事件中解析 target_id，但将继续执行后续流程")
                        }
                        
                        // 移除所有焦点和键盘
                        binding.sendMessage.clearFocus()
                        // Moving focus to the decor view takes it away from the text box, so the
                        // keyboard can be hidden and the input row replaced by the avatar picker.
                        window.decorView.requestFocus()
                        // 隐藏软键盘
                        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
                        
                        // The avatar prompt uses the same pronoun rule as the person questions;
                        // group targets get the neutral pronoun because currentGender stays null.
                        val pronoun = when (currentGender) {
                            "Male" -> "他"
                            "Female" -> "她"
                            else -> "Ta"
                        }
                        val promptMessage = Message(
                            "给${pronoun}选择一个方便辨认的头像吧",
                            false,
                            System.currentTimeMillis()
                        )
                        Log.d("ChatTargetActivity", "准备添加提示消息到消息列表")
                        chatMessageAdapter.addMessage(promptMessage)
                        ensureScrollToBottom()
                        Log.d("ChatTargetActivity", "提示消息已添加到消息列表")
                        
                        // 显示头像选择布局
                        Log.d("ChatTargetActivity", "准备显示头像选择界面")
                        // From here on the flow continues only through the avatar picker and
                        // uploadAndUpdateAvatar.
                        showAvatarSelection()
                        Log.d("ChatTargetActivity", "头像选择界面已显示")
                    } catch (e: Exception) {
                        // This catch gives the same end state as a successful parse without an id:
                        // creation is marked done, there is no target id, and the avatar picker is
                        // shown with a generic prompt.
                        Log.e("ChatTargetActivity", "解析chat_target_created失败，但继续执行后续流程", e)
                        e.printStackTrace()
                        
                        // 即使解析失败，也确保继续执行后续流程
                        isTargetCreated = true
                    // With a null id, uploadAndUpdateAvatar later skips the server and shows the
                    // completion message directly.
                    createdTargetId = null
                        
                        // 移除所有焦点和键盘
                        binding.sendMessage.clearFocus()
                        window.decorView.requestFocus()
                        // 隐藏软键盘
                        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
                        
                        // 添加提示消息（使用默认文本）
                        val promptMessage = Message(
                            "给她/他/ta选择一个方便辨认的头像吧！",
                            false,
                            System.currentTimeMillis()
                        )
                        chatMessageAdapter.addMessage(promptMessage)
                        ensureScrollToBottom()
                        
                        // 显示头像选择布局
                        showAvatarSelection()
                    }
                }
                "chat_end" -> {
                    // 处理chat_end事件 - AI回复结束，将消息标记为非思考状态
                    val currentList = chatMessageAdapter.getMessages()
                    var messageIndex = -1
                    for (i in currentList.indices) {
                        // Matches by server id just as chat_token does. The text is kept, only the
                        // thinking state is cleared.
                        if (currentList[i].messageId == result.id) {
                            messageIndex = i
                            break
                        }
                    }
                    
                    // A bubble that never received an id (see chat_start) cannot be closed here
                    // and is only logged.
                    if (messageIndex >= 0) {
                        val existingMessage = currentList[messageIndex]
                        val newMessage = existingMessage.copy(
                            isThinking = false
                        )
                        // 直接更新：下一个事件从适配器读取这条消息，延后提交会读到旧内容而丢字
                        chatMessageAdapter.updateMessage(
                            messageIndex,
                            newMessage
                        )
                        // 如果当前AI消息就是该消息，清除currentAIMessage
                        if (currentAIMessage?.messageId == result.id) {
                            // Clearing the reference ends the turn, so a later stream error does
                            // not mark a completed reply as failed.
                            currentAIMessage = null
                        }
                    } else {
                        Log.w("ChatTargetActivity", "chat_end: 未找到 messageId=${result.id} 的消息")
                    }
                    
                    // 确保滚动到底部，显示完整消息
                    ensureScrollToBottom()
                }
            }
        }
    }


    /**
     * The double post (handler, then the list's own queue) runs the update after any stream
     * updates already queued and any pending layout of the list.
     */
    private fun handleStreamError(errorMsg: String) {
        val ui = uiHandler
        ui.post {
            // With no current reply the error only scrolls. Otherwise the matched bubble is copied
            // with the error text and its thinking state turned off.
            binding.imList.post {
                val aiMsg = currentAIMessage
                if (aiMsg != null) {
                    val updatedMsg = aiMsg.copy(
                        isError = true,
                        errorMessage = errorMsg,
                        isThinking = false
                    )
                    // chat_start 之前占位消息还没有 messageId，按消息本身查找
                    val index = chatMessageAdapter.getMessages().indexOf(aiMsg)
                    // The bubble is not updated if it is no longer found in the list.
                    if (index >= 0) {
                        chatMessageAdapter.updateMessage(index, updatedMsg)
                    }
                }
                currentAIMessage = null
                ensureScrollToBottom()
            }
        }
    }

    private fun setupAvatarSelection() {
        
        // Registered during initView, before headerAdapter exists; it only has an effect once
        // showAvatarSelection has created the adapter.
        viewModel.header.observe(this) { list ->
            headerAdapter?.submitList(list)
        }
        binding.pictureDetermineBtn.setOnSingleClickListener {
            // Does nothing until a preset or a cropped file is selected; the button is also
            // disabled until a preset is tapped.
            if (selectedAvatarUrl != null || selectedAvatarFile != null) {
                uploadAndUpdateAvatar()
            }
        }
        // okBtn is made visible only by showFakeCompletionMessage, and it closes the screen.
        binding.okBtn.setOnSingleClickListener {
            finish()
        }
    }

    private fun showAvatarSelection() {
        android.util.Log.d("ChatTargetActivity", "showAvatarSelection 开始执行")
        
        
        // Hides every other input surface, so the picker and its confirm button are the only
        // controls left.
        binding.sendMessageLayout.visibility = View.GONE
        binding.optionList.visibility = View.GONE
        binding.chooseLayout.visibility = View.GONE
        binding.pictureLayout.visibility = View.VISIBLE
        binding.pictureDetermineBtn.visibility = View.VISIBLE
        
        android.util.Log.d("ChatTargetActivity", "UI更新完成: sendMessageLayout=${binding.sendMessageLayout.visibility}, pictureLayout=${binding.pictureLayout.visibility}")
        
        
        // The 300 ms wait plus ensureScrollToBottom's 200 ms lets the newly shown picker take its
        // height before the list jumps to the end.
        uiHandler.postDelayed({ ensureScrollToBottom() }, 300L)

        
        // Starts disabled; only a preset tap enables it, while a cropped image starts the upload
        // by itself.
        updateDetermineButtonState(false)

        // 初始化头像适配器
        if (headerAdapter == null) {
            android.util.Log.d("ChatTargetActivity", "创建新的头像适配器")
            // The adapter, decoration and filtered observer are built only on the first call.
            // Later calls only request the list again.
            val lm = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            binding.pictureRecycler.layoutManager = lm
            
            
            binding.pictureRecycler.addItemDecoration(object : androidx.recyclerview.widget.RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: android.graphics.Rect,
                    view: android.view.View,
                    parent: androidx.recyclerview.widget.RecyclerView,
                    state: androidx.recyclerview.widget.RecyclerView.State
                ) {
                    val spaceInDp = 16
                    val spaceInPx = (spaceInDp * resources.displayMetrics.density).toInt()
                    // The first item gets only right spacing; every other item gets half the gap
                    // on each side. With 16 dp at density 2.0, that is 16 px per side and a 32 px
                    // gap between neighbours.
                    val position = parent.getChildAdapterPosition(view)
                    
                    // 第一个item不需要左边距
                    if (position == 0) {
                        outRect.right = spaceInPx / 2
                    } else {
                        // 中间和最后的item左右都有间距
                        outRect.left = spaceInPx / 2
                        outRect.right = spaceInPx / 2
                    }
                }
            })
            
            // The add tile opens the gallery. A preset tap stores its URL, clears any cropped
            // file, highlights the tile with a full redraw and enables the confirm button.
            val adapter = PictureHeaderAdapter(
                onAddClick = { openImagePicker() },
                onHeaderClick = { item, _ ->
                    selectedAvatarUrl = item.avatar_url
                    selectedAvatarFile = null
                    headerAdapter?.current = item
                    headerAdapter?.notifyDataSetChanged()
                    updateDetermineButtonState(true)
                }
            )
            headerAdapter = adapter
            binding.pictureRecycler.adapter = adapter
            
            // 观察头像列表更新，并根据 targetType 过滤 header
            viewModel.header.observe(this) { list ->
                val filteredList = ArrayList<HeaderResponseEntity.HeaderEntity>()
                // 始终添加新增按钮
                filteredList.add(HeaderResponseEntity.HeaderEntity(-1L, "add", null))
                
                // A synthetic entry with id -1 and type "add" always comes first. The server list
                // is then filtered by targetType, person or group, and the whole list is shown
                // when no type was chosen. list!! requires the LiveData never to emit null.
                if (targetType == TargetType.PERSON) {
                    // Person chat: 只展示 person 类型
                    filteredList.addAll(list!!.filter { it.type == "person" })
                } else if (targetType == TargetType.GROUP) {
                    // Group chat: 只展示 group 类型
                    filteredList.addAll(list!!.filter { it.type == "group" })
                } else {
                    // 其他类型: 展示所有
                    filteredList.addAll(list!!)
                }
                headerAdapter?.submitList(filteredList)
            }
        }
        
        android.util.Log.d("ChatTargetActivity", "请求头像列表")
        // Requested on every call, so the list is refreshed each time the picker opens.
        viewModel.getTargetHeaders()
    }

    private fun openImagePicker() {
        // The gallery result goes through imagePickerLauncher and then the crop screen before
        // reaching handleCroppedImage.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        imagePickerLauncher.launch(intent)
    }

    private fun handleCroppedImage(uri: Uri) {
        try {
            // Turns the crop result into a File. For file URIs the path is used directly; content
            // URIs are copied into the cache directory; any other scheme falls back to the path. A
            // missing path returns early.
            val scheme = uri.scheme
            android.util.Log.d("ChatTargetActivity", "handleCroppedImage 收到 URI: $uri, scheme: $scheme")
            // 将 URI 转换为 File
            val file = when (uri.scheme) {
                "file" -> {
                    // file:// 协议，直接获取路径
                    val path = uri.path
                    android.util.Log.d("ChatTargetActivity", "file:// URI, path: $path")
                    if (path != null) {
                        File(path)
                    } else {
                        android.util.Log.e("ChatTargetActivity", "file:// URI 的 path 为 null")
                        return
                    }
                }
                "content" -> {
                    // content:// 协议，通过 ContentResolver 读取
                    android.util.Log.d("ChatTargetActivity", "content:// URI, 复制文件")
                    // If openInputStream returns null, nothing is written, so the exists check
                    // below stops the method.
                    val inputStream = contentResolver.openInputStream(uri)
                    // The millisecond timestamp in the name gives each copy its own cache file.
                    val outputFile = File(cacheDir, "cropped_avatar_${System.currentTimeMillis()}.png")
                    inputStream?.use { input ->
                        FileOutputStream(outputFile).use { output ->
                            input.copyTo(output)
                        }
                    }
                    inputStream?.close()
                    outputFile
                }
                else -> {
                    // 尝试直接使用 path
                    android.util.Log.d("ChatTargetActivity", "其他 scheme URI: ${uri.scheme}, 尝试使用 path")
                    val path = uri.path
                    if (path != null) {
                        File(path)
                    } else {
                        android.util.Log.e("ChatTargetActivity", "无法从 URI 获取路径: $uri")
                        return
                    }
                }
            }

            // Stops before any state changes when the file cannot be found, so the previous
            // selection stays in place.
            if (!file.exists()) {
                android.util.Log.e("ChatTargetActivity", "剪裁后的文件不存在: ${file.absolutePath}")
                return
            }

            android.util.Log.d("ChatTargetActivity", "剪裁后的文件存在: ${file.absolutePath}, 文件大小: ${file.length()} bytes")
            
            // Selecting a cropped file clears the preset URL and the highlighted tile, keeping the
            // two choices exclusive.
            selectedAvatarFile = file
            selectedAvatarUrl = null
            headerAdapter?.current = null
            headerAdapter?.notifyDataSetChanged()

            
            val message = Message("", true, System.currentTimeMillis(), null, file.absolutePath)
            android.util.Log.d("ChatTargetActivity", "添加剪裁后的图片消息")
            android.util.Log.d("ChatTargetActivity", "  - file.path: ${file.absolutePath}")
            android.util.Log.d("ChatTargetActivity", "  - file.exists: ${file.exists()}")
            android.util.Log.d("ChatTargetActivity", "  - file.size: ${file.length()} bytes")
            android.util.Log.d("ChatTargetActivity", "  - imagePath: ${message.imagePath}")
            android.util.Log.d("ChatTargetActivity", "  - imageUri: ${message.imageUri}")
            // The image bubble is posted to the handler, while the upload below starts at once;
            // the upload adds no bubble of its own for a file.
            uiHandler.post {
                chatMessageAdapter.addMessage(message)
                ensureScrollToBottom()
            }

            
            // A cropped image starts the upload right away, without the confirm button.
            uploadAndUpdateAvatar()
        } catch (e: Exception) {
            android.util.Log.e("ChatTargetActivity", "处理剪裁后的图片失败", e)
            e.printStackTrace()
        }
    }


    private fun handleSelectedImage(uri: Uri) {
        handleCroppedImage(uri)
    }
    
    private fun updateDetermineButtonState(enabled: Boolean) {
        // Both flags are set so a disabled button ignores taps regardless of how the single-click
        // helper checks state.
        binding.pictureDetermineBtn.isEnabled = enabled
        binding.pictureDetermineBtn.isClickable = enabled
        
        if (enabled) {
            // 尝试加载 bg_target_determine_btn，如果失败则使用默认颜色
            try {
                binding.pictureDetermineBtn.setBackgroundResource(R.drawable.bg_target_determine_btn)
            } catch (e: Exception) {
                // 加载失败时使用默认颜色
                binding.pictureDetermineBtn.setBackgroundColor(Color.parseColor("#5B35C8"))
            }
            binding.pictureDetermineBtn.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            binding.pictureDetermineBtn.setBackgroundResource(R.drawable.bg_target_disable_determine_btn)
            binding.pictureDetermineBtn.setTextColor(Color.parseColor("#666666"))
        }
    }
    
    private fun uploadAndUpdateAvatar() {
        // Without a target id, the upload and update are skipped and the closing message is shown
        // at once.
        Log.d("ChatTargetActivity", "uploadAndUpdateAvatar 开始执行，createdTargetId=$createdTargetId")
        
        // 如果有 target_id，先显示示例头像消息，再开始上传头像到服务器
        if (createdTargetId == null) {
            Log.e("ChatTargetActivity", "target_id为空，无法更新头像")
            showFakeCompletionMessage()
            return
        }
        
        val currentAvatarRes = selectedAvatarFile
        // Only a preset adds its avatar bubble here; a cropped file already got its bubble in
        // handleCroppedImage.
        if (currentAvatarRes == null && selectedAvatarUrl != null) {
            // 这是示例头像，先显示头像
            val avatarMessage = Message(
                text = "",
                isFromUser = true,
                timestamp = System.currentTimeMillis(),
                imagePaths = listOf(selectedAvatarUrl!!)
            )
            Log.d("ChatTargetActivity", "添加示例头像消息到列表，selectedAvatarUrl=$selectedAvatarUrl")
            chatMessageAdapter.addMessage(avatarMessage)
            ensureScrollToBottom()
        } else if (currentAvatarRes != null) {
            // 使用从相册或剪裁选择的头像，消息已在 handleCroppedImage 中添加
            Log.d("ChatTargetActivity", "使用从相册或剪裁选择的头像，消息应在 handleCroppedImage 中已添加，selectedAvatarFile=${currentAvatarRes.absolutePath}")
        } else {
            // 两者都为空，记录警告日志
            Log.w("ChatTargetActivity", "警告：selectedAvatarFile 和 selectedAvatarUrl 都为 null，无法添加头像消息")
        }
        
        // 上传头像到服务器
        lifecycleScope.launch(Dispatchers.IO) {
            Log.d("ChatTargetActivity", "开始上传头像，selectedAvatarUrl=$selectedAvatarUrl, selectedAvatarFile=$selectedAvatarFile")
            try {
                // The selection fields are read when the coroutine runs, not when it was launched.
                // A preset URL is used as is; a file is uploaded and the returned url is used.
                val avatarUrl = if (selectedAvatarFile == null) {
                    // 在线资源头像，直接使用选择的 URL
                    selectedAvatarUrl
                } else {
                    // 本地文件，正常上传
                    targetRepo.uploadAvatar(selectedAvatarFile!!).url
                }
                
                if (avatarUrl == null) {
                    Log.w("ChatTargetActivity", "avatarUrl 为 null，跳过头像更新")
                } else {
                    // A null targetType is sent as "Person".
                    val targetTypeName = when (targetType) {
                        TargetType.GROUP -> "GroupChat"
                        else -> "Person"
                    }
                    
                    // 更新对象头像
                    RepositoryManager.getInstance().dispatchRepository(MainRepo::class.java).updateTarget(
                        createdTargetId!!,
                        null,
                        null,
                        targetTypeName,
                        avatarUrl,
                        null,
                        null,
                        null,
                        null,
                        null,
                        currentGroupPurpose,
                        null,
                        false
                    )
                    
                    Log.d("ChatTargetActivity", "头像更新成功")
                }
                
                // 切换到主线程显示完成消息
                withContext(Dispatchers.Main) {
                    // Success, a null URL and any exception all end with the completion message,
                    // so the user always reaches the closing button.
                    showFakeCompletionMessage()
                }
            } catch (e: Exception) {
                Log.e("ChatTargetActivity", "上传或更新头像失败", e)
                // 失败时同样切换到主线程显示完成消息
                withContext(Dispatchers.Main) {
                    showFakeCompletionMessage()
                }
            }
        }
    }
    
    /**
     * Adds the closing bubble with currentName, or an empty name when it is null, and swaps the
     * avatar picker for the closing button.
     */
    fun showFakeCompletionMessage() {
        Log.d("ChatTargetActivity", "showFakeCompletionMessage 开始执行")
        // 添加完成消息（不是从api返回的，是本地直接插入的）
        val completionText = "好了，已为你创建「对象档案」${currentName ?: ""}\n\n在使用相关功能时，选择对象，可获得更准确的分析内容\n\n随时找我，修改和补充更多信息\n\n知己知彼，百战不殆！"
        
        Log.d("ChatTargetActivity", "准备添加完成消息到列表，消息内容: $completionText")
        
        val completionMessage = Message(
            text = completionText,
            isFromUser = false,
            timestamp = System.currentTimeMillis()
        )
        
        chatMessageAdapter.addMessage(completionMessage)
        Log.d("ChatTargetActivity", "完成消息已添加到列表")
        ensureScrollToBottom()
        
        // 隐藏图片相关UI
        binding.pictureLayout.visibility = View.GONE
        // The picker and its confirm button are hidden, so no second upload can be started from
        // the avatar row.
        binding.pictureDetermineBtn.visibility = View.GONE
        
        // 显示确认按钮
        binding.okBtn.visibility = View.VISIBLE
        // okBtn, shown just above, is wired in setupAvatarSelection to finish the activity.
        Log.d("ChatTargetActivity", "showFakeCompletionMessage 执行完成")
    }


    private fun setupImagePicker() {
    }
}
