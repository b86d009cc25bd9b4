package com.velroto.app.chatbot

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.velroto.app.databinding.ActivityCharacterSelectBinding
import com.velroto.base.view.BaseActivity
import com.velroto.repo.ApplicationImp
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlin.io.copyTo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("NotifyDataSetChanged")
class CharacterSelectActivity : BaseActivity() {
    companion object {
        private const val TAG = "CharacterSelectActivity"
    }

    private val MAX_IMAGES = 2          // 最多两张图片

    internal lateinit var binding: ActivityCharacterSelectBinding
    internal lateinit var chatMessageAdapter: ChatMessageAdapter
    internal var hasLoadedHistory = false
    internal var isChatMode = false
    private var isCheckingStackFromEnd = false
    internal var loadedSessionId: String? = null
    private var stackFromEndRunnable: Runnable? = null
    internal var streamUpdateRunnable: Runnable? = null
    internal var uiHandler = Handler(Looper.getMainLooper())

    // 多图片支持
    private val selectedImageUris = mutableListOf<Uri>()  // 选中的图片URI列表
    private val savedImagePaths = mutableListOf<String>() // 保存的图片路径列表


    // 更新图片显示UI
    @SuppressLint("RestrictedApi")
    private fun updateImagesUI() {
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
        val hasText = binding.sendMessage.text.toString().trim().isNotEmpty()
        val hasImages = selectedImageUris.isNotEmpty()
        if (!hasText && !hasImages) binding.sendBtn.visibility = View.GONE
        else binding.sendBtn.visibility = View.VISIBLE
    }

    override fun onResume() {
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

                lifecycleScope.launch(Dispatchers.IO, block = CharacterSelectActivityOnResumeClosure(sessionId, this))
            } else {
                Log.d(TAG, "跳过重复加载: hasLoadedHistory=$hasLoadedHistory, currentMessageCount=$itemCount")
            }
        }

        Log.d(TAG, "=== onResume 完成 ===")
    }

    override fun onPause() {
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
        hasLoadedHistory = false
    }
}
