package com.velroto.app.target

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velroto.app.chatbot.ChatMessageAdapter
import com.velroto.app.chatbot.Message
import com.velroto.app.databinding.ActivityChatTargetBinding
import com.velroto.app.repo.TargetRepo
import com.velroto.app.vm.MainViewModel
import com.velroto.base.view.BaseActivity
import com.velroto.utils.setOnSingleClickListener
import com.velroto.widget.wheelview.adapter.WheelAdapter
import java.io.File

class ChatTargetActivity : BaseActivity() {

    // 问题步骤
    enum class QuestionStep {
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
        CHAT_MODE
    }

    // 目标类型
    enum class TargetType {
        PERSON,
        GROUP
    }
    
    override val viewModel: MainViewModel by viewModels()
    override fun setDefaultContentView() {
        binding = ActivityChatTargetBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
    
    private lateinit var binding: ActivityChatTargetBinding
    private lateinit var chatMessageAdapter: ChatMessageAdapter
    private lateinit var optionAdapter: TargetChatOptionAdapter
    private var headerAdapter: PictureHeaderAdapter? = null

    // 对话状态管理
    private var isInChatMode = false // false=选择模式，true=对话模式
    private var currentAIMessage: Message? = null
    private val targetRepo: TargetRepo by lazy { TargetRepo() }
    private var targetType: TargetType? = null
    private var currentGroupPurpose: String? = null

    private var isGroupTypeDialogShowing = false
    private var isPlatformDialogShowing = false
    private var currentAge: Int? = null
    private var currentBirthday: String? = null
    private var currentGender: String? = null
    private var currentMBTI: String? = null
    private var currentName: String? = null
    private var currentPlatform: String? = null

    // 头像相关变量
    private var selectedAvatarUrl: String? = null // 存储已上传图片的URL
    private var selectedAvatarFile: File? = null // 存储待上传的文件
    private var hasShownGuideQuestion = false // 是否已显示引导问题
    var sessionId: String? = null
    private var createdTargetId: Int? = null // 记录创建的目标ID
    private var isTargetCreated = false // 标记目标是否已创建
    private var wasKeyboardVisible = false // 跟踪键盘可见状态
    private val uiHandler = Handler(Looper.getMainLooper())

    // 问题进行状态
    private var currentQuestionStep = QuestionStep.INITIAL

    // 滚动状态跟踪 - 用于控制是否跟随新消息滚动
    private var isUserNearBottom = true // 用户是否接近底部位置

    // 选图后跳转裁剪页面
    private val imagePickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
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
                val croppedUri = result.data?.getStringExtra("cropped_uri")
                if (croppedUri != null) {
                    handleCroppedImage(Uri.parse(croppedUri))
                }
            }
        }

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
        chatMessageAdapter.setCallback { }
        chatMessageAdapter.setOnQuestionClick { questionText ->
            // 处理推荐问题点击，发送到对话
            binding.sendMessage.setText(questionText)
            sendMessage()
        }
        
        // 关闭消息操作按钮
        chatMessageAdapter.setShowActions(false)

        // 创建布局管理器
        val layoutManager = LinearLayoutManager(this).apply {
            stackFromEnd = false
        }

        // 设置RecyclerView
        binding.imList.apply {
            setLayoutManager(layoutManager)
            adapter = chatMessageAdapter
        }

        // 设置滚动监听器，跟踪用户滚动状态
        binding.imList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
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
        val totalItemCount = chatMessageAdapter.itemCount
        if (totalItemCount == 0) {
            isUserNearBottom = true
            return
        }

        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()

        // 最后一项完全可见，或距离底部不超过5个item
        val threshold = 5
        isUserNearBottom = lastCompletelyVisibleItemPosition >= totalItemCount - 1 ||
                lastVisibleItemPosition >= totalItemCount - threshold
    }

    /**
     * 设置选项列表
     */
    private fun setupOptionList() {
        // 创建选项适配器
        optionAdapter = TargetChatOptionAdapter().apply {
            setOnOptionClick { option ->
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
    

}
