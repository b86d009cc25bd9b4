package com.velroto.app.target

import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.velroto.app.R
import com.velroto.app.chatbot.ChatMessageAdapter
import com.velroto.app.chatbot.Message
import com.velroto.app.databinding.ActivityChatTargetBinding
import com.velroto.app.repo.MainRepo
import com.velroto.base.repo.RepositoryManager
import com.velroto.base.view.BaseActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatTargetActivity : BaseActivity() {
    
    private lateinit var binding: ActivityChatTargetBinding

    private lateinit var chatMessageAdapter: ChatMessageAdapter
    
    private var currentName: String? = null
    private var targetType: TargetType? = null
    private var createdTargetId: Int? = null
    private var currentGroupPurpose: String? = null

    private var selectedAvatarFile: File? = null
    private var selectedAvatarUrl: String? = null

    private fun handleSelectedImage(uri: Uri) {
        handleCroppedImage(uri)
    }
    
    private fun updateDetermineButtonState(enabled: Boolean) {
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
        Log.d("ChatTargetActivity", "uploadAndUpdateAvatar 开始执行，createdTargetId=$createdTargetId")
        
        // 如果有 target_id，先显示示例头像消息，再开始上传头像到服务器
        if (createdTargetId == null) {
            Log.e("ChatTargetActivity", "target_id为空，无法更新头像")
            return
        }
        
        val currentAvatarRes = selectedAvatarFile
        if (currentAvatarRes == null && selectedAvatarUrl != null) {
            // 这是示例头像，先显示头像
            val avatarMessage = Message(
                text = "",
                isUser = true,
                timestamp = System.currentTimeMillis(),
                avatarUrls = listOf(selectedAvatarUrl!!)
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
                val avatarUrl = if (selectedAvatarFile == null) {
                    // 在线资源头像，直接使用选择的 URL
                    selectedAvatarUrl
                } else {
                    // 本地文件，正常上传
                    getTargetRepo().uploadAvatar(selectedAvatarFile!!).url
                }
                
                if (avatarUrl == null) {
                    Log.w("ChatTargetActivity", "avatarUrl 为 null，跳过头像更新")
                } else {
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
    
    fun showFakeCompletionMessage() {
        Log.d("ChatTargetActivity", "showFakeCompletionMessage 开始执行")
        // 添加完成消息（不是从api返回的，是本地直接插入的）
        val completionText = "好了，已为你创建「对象档案」${currentName ?: ""}\n\n在使用相关功能时，选择对象，可获得更准确的分析内容\n\n随时找我，修改和补充更多信息\n\n知己知彼，百战不殆！"
        
        Log.d("ChatTargetActivity", "准备添加完成消息到列表，消息内容: $completionText")
        
        val completionMessage = Message(
            text = completionText,
            isUser = false,
            timestamp = System.currentTimeMillis()
        )
        
        chatMessageAdapter.addMessage(completionMessage)
        Log.d("ChatTargetActivity", "完成消息已添加到列表")
        ensureScrollToBottom()
        
        // 隐藏图片相关UI
        binding.pictureLayout.visibility = View.GONE
        binding.pictureDetermineBtn.visibility = View.GONE
        
        // 显示确认按钮
        binding.okBtn.visibility = View.VISIBLE
        Log.d("ChatTargetActivity", "showFakeCompletionMessage 执行完成")
    }


    private fun setupImagePicker() {
    }

    enum class TargetType {
        PERSON,
        GROUP
    }

    enum class QuestionStep {
        INITIAL,              // 初始阶段
        QUESTION1_TYPE,       // 问题1：类型
        PERSON_GENDER,        // 人物：性别
        PERSON_AGE,           // 人物：年龄
        PERSON_BIRTHDAY,      // 人物：生日
        PERSON_PLATFORM,      // 人物：平台
        PERSON_MBTI,          // 人物：MBTI
        PERSON_NAME,          // 人物：称呼/代号
        GROUP_PLATFORM,      // 群聊：平台
        GROUP_TYPE,          // 群聊：群类型
        GROUP_NAME,          // 群聊：群名代号
        CHAT_MODE            // 聊天模式
    }
}
