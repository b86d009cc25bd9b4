package com.velroto.app.chatbot

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.velroto.app.databinding.ActivityCharacterSelectBinding
import com.velroto.base.view.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CharacterSelectActivity : BaseActivity() {
    private lateinit var binding : ActivityCharacterSelectBinding
    private val uiHandler = Handler(Looper.getMainLooper())
    private lateinit var chatMessageAdapter: ChatMessageAdapter
    private var isChatMode = false
    private var currentKeyboardHeight = 0

    private val ioScope = CoroutineScope(Dispatchers.IO)

    private fun setupChatRecyclerView() {
        chatMessageAdapter = ChatMessageAdapter()
        chatMessageAdapter.setCallback(onCopyClick = {
            binding.popCopyTip.visibility = View.VISIBLE
            uiHandler.postDelayed({
                binding.popCopyTip.visibility = View.GONE
            }, 2000)
        })
        
        // 设置问题点击事件，点击后自动发送问题
        chatMessageAdapter.setOnQuestionClick { questionText ->
            // 设置到输入框并发送
            binding.sendMessage.setText(questionText)
            sendMessageWithImages()
        }

        // 使用普通布局管理器，正序显示
        val layoutManager = LinearLayoutManager(this).apply {
            stackFromEnd = false  // 不从底部开始堆叠
        }

        binding.recyclerMessages.apply {
            this.layoutManager = layoutManager
            adapter = chatMessageAdapter
            itemAnimator = null // 禁用动画
            setNestedScrollingEnabled(true)
            setItemViewCacheSize(20) // 增大缓存
            recycledViewPool.setMaxRecycledViews(0, 20) // viewType=0 缓存20个
            recycledViewPool.setMaxRecycledViews(1, 20) // viewType=1 缓存20个
        }
        Log.d("CharacterSelectActivity", "RecyclerView 初始化完成，stackFromEnd=false")
    }
    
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

            if (currentKeyboardHeight == 0) {
                // 恢复默认位置
                if (binding.selectModeContent.translationY != 0f) {
                    binding.selectModeContent.translationY = 0f
                    Log.d("CharacterSelectActivity", "键盘隐藏，重置情感导师卡片位置")
                }
                return@addOnGlobalLayoutListener
            }
            if (binding.recyclerCharacters.height == 0) return@addOnGlobalLayoutListener

            // 使用屏幕坐标来计算位置
            val recyclerRect = android.graphics.Rect()
            val inputRect = android.graphics.Rect()
            val questionsRect = android.graphics.Rect()
            
            val recyclerVisible = binding.recyclerCharacters.getGlobalVisibleRect(recyclerRect)
            val inputVisible = binding.inputContainer.getGlobalVisibleRect(inputRect)
            val questionsVisible = binding.selectModeQuestions.getGlobalVisibleRect(questionsRect)
            
            if (recyclerVisible && inputVisible && questionsVisible) {
                // 获取当前的 translationY 值
                val currentTranslationY = binding.selectModeContent.translationY
                // 去掉当前偏移后的 recyclerCharacters 底部位置
                val recyclerBottom = recyclerRect.bottom - currentTranslationY
                // 计算 recyclerCharacters 内容底部到 selectModeQuestions 顶部的可用空间
                val availableSpace = questionsRect.top - 0 - recyclerBottom
                // 如果空间不够，需要上移
                val overflow = availableSpace < 0
                val targetTranslationY = if (overflow) availableSpace else 0f
                
                if (targetTranslationY != currentTranslationY) {
                    binding.selectModeContent.translationY = targetTranslationY
                    Log.d("CharacterSelectActivity", "调整情感导师卡片 translationY: $targetTranslationY (recyclerBottom=${recyclerRect.bottom}, inputTop=${inputRect.top})")
                }
            }
        }
    }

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

    private fun showDialogWithBlur(dialogView: View){
        // 第一步：在 UI 线程获取截图
        binding.root.post {
            try {
                val originalBitmap = getScreenshot()
                
                // 显示对话框背景，对话框先设为不可见作为占位
                binding.dialogBg.visibility = View.VISIBLE
                dialogView.visibility = View.INVISIBLE

                dialogView.post {
                    // 第二步：切到后台线程做模糊处理
                    ioScope.launch(Dispatchers.Default) {
                        blurDialogWithScreenshot(originalBitmap, this@CharacterSelectActivity, 25f, dialogView)
                    }
                }
            } catch (e: Exception) {
                Log.e("CharacterSelectActivity", "显示模糊弹窗失败: ${e.message}")
                // 如果失败，至少显示对话框
                binding.dialogBg.visibility = View.VISIBLE
                dialogView.visibility = View.VISIBLE
            }
        }
    }

}
