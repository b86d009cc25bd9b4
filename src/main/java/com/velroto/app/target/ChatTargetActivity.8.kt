package com.velroto.app.target

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.velroto.app.chatbot.ChatMessageAdapter
import com.velroto.app.chatbot.Message
import com.velroto.app.databinding.ActivityChatTargetBinding
import com.velroto.base.view.BaseActivity
import com.velroto.repo.entity.HeaderResponseEntity
import com.velroto.utils.setOnSingleClickListener
import java.io.File
import java.io.FileOutputStream

class ChatTargetActivity : BaseActivity() {

    private lateinit var binding: ActivityChatTargetBinding
    private val uiHandler = Handler(Looper.getMainLooper())

    // message adapter 
    private lateinit var chatMessageAdapter: ChatMessageAdapter
    private var currentAIMessage: Message? = null

    // avatar adapter 
    private var headerAdapter: PictureHeaderAdapter? = null

    // image picker launcher
    private val imagePickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val uri = result.data?.data
            if (result.resultCode == RESULT_OK && uri != null) {
                handleCroppedImage(uri)
            }
        }

    // selected avatar
    private var selectedAvatarUrl: String? = null
    private var selectedAvatarFile: File? = null

    // chat target type, decides which avatars are listed
    enum class TargetType { PERSON, GROUP }
    private var targetType: TargetType = TargetType.PERSON

    private fun handleStreamError(errorMsg: String) {
        val ui = uiHandler
        ui.post {
            binding.imList.post {
                val aiMsg = currentAIMessage
                if (aiMsg != null) {
                    val updatedMsg = aiMsg.copy(
                        isError = true,
                        errorMsg = errorMsg,
                        isStreaming = false
                    )
                    val index = chatMessageAdapter.getMessages().indexOfFirst { it.messageId == aiMsg.messageId }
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
        
        viewModel.header.observe(this) { list ->
            headerAdapter?.submitList(list)
        }
        binding.pictureDetermineBtn.setOnSingleClickListener {
            if (selectedAvatarUrl != null || selectedAvatarFile != null) {
                uploadAndUpdateAvatar()
            }
        }
        binding.okBtn.setOnSingleClickListener {
            finish()
        }
    }

    private fun showAvatarSelection() {
        android.util.Log.d("ChatTargetActivity", "showAvatarSelection 开始执行")
        
        
        binding.sendMessageLayout.visibility = View.GONE
        binding.optionList.visibility = View.GONE
        binding.chooseLayout.visibility = View.GONE
        binding.pictureLayout.visibility = View.VISIBLE
        binding.pictureDetermineBtn.visibility = View.VISIBLE
        
        android.util.Log.d("ChatTargetActivity", "UI更新完成: sendMessageLayout=${binding.sendMessageLayout.visibility}, pictureLayout=${binding.pictureLayout.visibility}")
        
        
        uiHandler.postDelayed({ ensureScrollToBottom() }, 300L)

        
        updateDetermineButtonState(false)

        // 初始化头像适配器
        if (headerAdapter == null) {
            android.util.Log.d("ChatTargetActivity", "创建新的头像适配器")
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
            
            val adapter = PictureHeaderAdapter(
                onAddFile = { openImagePicker() },
                onRemoteHeader = { item, _ ->
                    selectedAvatarUrl = item.avatar_url
                    selectedAvatarFile = null
                    headerAdapter?.setCurrent(item)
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
        viewModel.getTargetHeaders()
    }

    private fun openImagePicker() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        imagePickerLauncher.launch(intent)
    }

    private fun handleCroppedImage(uri: Uri) {
        try {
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
                    val inputStream = contentResolver.openInputStream(uri)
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

            if (!file.exists()) {
                android.util.Log.e("ChatTargetActivity", "剪裁后的文件不存在: ${file.absolutePath}")
                return
            }

            android.util.Log.d("ChatTargetActivity", "剪裁后的文件存在: ${file.absolutePath}, 文件大小: ${file.length()} bytes")
            
            selectedAvatarFile = file
            selectedAvatarUrl = null
            headerAdapter?.setCurrent(null)
            headerAdapter?.notifyDataSetChanged()

            
            val message = Message("", true, System.currentTimeMillis(), null, file.absolutePath)
            android.util.Log.d("ChatTargetActivity", "添加剪裁后的图片消息")
            android.util.Log.d("ChatTargetActivity", "  - file.path: ${file.absolutePath}")
            android.util.Log.d("ChatTargetActivity", "  - file.exists: ${file.exists()}")
            android.util.Log.d("ChatTargetActivity", "  - file.size: ${file.length()} bytes")
            android.util.Log.d("ChatTargetActivity", "  - imagePath: ${message.imagePath}")
            android.util.Log.d("ChatTargetActivity", "  - imageUri: ${message.imageUri}")
            uiHandler.post {
                chatMessageAdapter.addMessage(message)
                ensureScrollToBottom()
            }

            
            uploadAndUpdateAvatar()
        } catch (e: Exception) {
            android.util.Log.e("ChatTargetActivity", "处理剪裁后的图片失败", e)
            e.printStackTrace()
        }
    }

}
