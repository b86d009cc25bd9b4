package com.velroto.app.chatbot

import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.velroto.app.databinding.ActivityCharacterSelectBinding
import com.velroto.base.view.BaseActivity
import com.velroto.pay.ProductActivity
import com.velroto.repo.ApplicationImp
import com.velroto.repo.SPHolder
import com.velroto.repo.entity.Master
import com.velroto.task.MyPointsActivity
import com.velroto.utils.setOnSingleClickListener

class CharacterSelectActivity : BaseActivity() {

    override fun initView() {
        super.initView()
        
        // 从Intent中获取参数
        loadedSessionId = intent.getStringExtra("extra_session_id")
        loadedEmotionMasterId = intent.getStringExtra("extra_emotion_master_id")
        
        // 如果从历史会话进入
        if (loadedSessionId != null) {
            // 自动切换到聊天模式
            ApplicationImp.chatbotSessionId = loadedSessionId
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
        adapter.updateSelectedPosition(0)

        // 示例问题适配器
        sampleQuestionsAdapter = SampleQuestionsAdapter { question ->
            // 根据选中的角色获取对应的Master
            val selectedCharacter = adapter.selectedCharacter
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
                isUser = true
            )
            Log.i("CharacterSelectActivity", "添加用户消息到列表")
            chatMessageAdapter.addMessage(userMessage)
            Log.i("CharacterSelectActivity", "用户消息添加后，消息总数: ${chatMessageAdapter.itemCount}")

            // 立即创建AI消息气泡显示"正在思考"
            val thinkingMessage = Message(
                text = "",
                isUser = false,
                isTyping = true,  // 设置为正在输入状态，会显示"● 正在思考"动画
                aiResponse = ""
            )
            currentAIMessage = thinkingMessage
            chatMessageAdapter.addMessage(thinkingMessage)
            Log.i("CharacterSelectActivity", "用户发送消息时立即创建'正在思考'气泡")
            
            // 消息添加后立即检查并启用从底部开始堆叠
            checkAndEnableStackFromEnd()
            
            scrollToBottomImmediate()

            // 如果是第一条消息，先创建session
            if (isFirstMessage && !isCreatingSession) {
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
            if (SPHolder.user!!.remainingUsage == 0 && !SPHolder.user?.isVip()!!) {
                showDialogWithBlur(binding.dialogPointTip)
                return@setOnSingleClickListener
            }
            if (!SPHolder.user!!.isVip()) {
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
            val intent = Intent(this@CharacterSelectActivity, ProductActivity::class.java)
            startActivity(intent)
        }

        // 删除对话确认对话框确定按钮
        binding.btnDeleteTalkDetermine.setOnSingleClickListener {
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
            removeImage(0)
        }
        binding.btnRemoveImage2.setOnSingleClickListener {
            removeImage(1)
        }

        // 输入框文字变化
        binding.sendMessage.addTextChangedListener(object : android.text.TextWatcher {
            private var isModifying = false
            
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateGalleryButton()
            }
            override fun afterTextChanged(s: android.text.Editable?) {
                if (isModifying) return
                // 限制最多输入1000个字
                if (s != null && s.length > 1000) {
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

    private lateinit var binding: ActivityCharacterSelectBinding

        // 当前选中的角色对应的Master
        private var currentMaster: Master? = null

    // 当前正在显示的AI消息
    private var currentAIMessage: Message? = null

    private var currentSessionTitle: String? = null
    private var hasFetchedTitleForSession = false
    private var hasLoadedHistory = false
    private var isChatMode = false
    private var loadedEmotionMasterId: String? = null
    private var loadedSessionId: String? = null
    private val uiHandler = Handler(Looper.getMainLooper())
        
        // 是否是第一条消息
        private var isFirstMessage = false
        
        // 是否正在创建会话
        private var isCreatingSession = false

        // 角色适配器
    private lateinit var adapter: CharacterStyleAdapter
    private lateinit var chatMessageAdapter: ChatMessageAdapter
    private lateinit var sampleQuestionsAdapter: SampleQuestionsAdapter
    private var mastersList: List<Master> = emptyList()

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

}
