package com.velroto.app.chatbot

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.velroto.app.R
import com.velroto.app.databinding.ActivityCharacterSelectBinding
import com.velroto.base.repo.RepositoryManager
import com.velroto.base.view.BaseActivity
import com.velroto.keyboard.KeyBoardRepo
import com.velroto.repo.SPHolder
import com.velroto.repo.entity.Master
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CharacterSelectActivity : BaseActivity() {

    internal lateinit var adapter: CharacterStyleAdapter
    internal lateinit var binding: ActivityCharacterSelectBinding


    internal var isChatMode = false
    internal var streamUpdateRunnable: Runnable? = null
    internal var mastersList: List<Master> = emptyList()
    internal var uiHandler = Handler(Looper.getMainLooper())
    private val ioScope = CoroutineScope(Dispatchers.IO)


    private val selectedImageUris = mutableListOf<Uri>()
    private val savedImagePaths = mutableListOf<String>()
    private val MAX_IMAGES = 1


    private val pickImageLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            uri?.let { handleSelectedImage(it) }
        }
    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                pickImageLauncher.launch("image/*")
            }
        }

    internal fun registerStreamCallback(sessionId: String) {
        Log.i("CharacterSelectActivity", "注册流式请求回调: $sessionId")
        streamUpdateRunnable?.let { uiHandler.removeCallbacks(it) }
        val ref = AtomicReference<Int?>(0)
        val runnable = CharacterSelectActivityRegisterStreamCallbackClosure2(sessionId, this, ref, 20)
        streamUpdateRunnable = runnable
        uiHandler.post(runnable)
    }

    private fun updateUserInfo() {
        val userInfo = SPHolder.getUser()
        if (userInfo != null) {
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
        } else {
            binding.purchaseTip.text = "FREE"
            binding.freeUseTime.visibility = View.VISIBLE
            binding.freeUseTime.text = "0"
        }
        ioScope.launch {
            try {
                val newUTM = RepositoryManager.getInstance().dispatchRepository(KeyBoardRepo::class.java).getUserInfo()
                val flag = SPHolder.getUser()?.isMaster
                SPHolder.setUser(newUTM)
                SPHolder.getUser()?.isMaster = flag
                withContext(
                    Dispatchers.Main,
                    CharacterSelectActivityUpdateUserInfoClosure3x1(newUTM, this@CharacterSelectActivity)
                )
            } catch (e: Exception) {
                // 刷新失败时保留当前显示
            }
        }


    }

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

    internal fun loadSampleQuestions() {
        // 查找与选中角色对应的 Master
        val selectedCharacter = adapter.selectedCharacter
        val matchingMaster = mastersList.find { it.sort_order == selectedCharacter?.id }

        if (matchingMaster?.id == null) {
            binding.selectModeQuestions.visibility = View.GONE
            return
        }

        lifecycleScope.launch {
            try {
                val result = getChatbotRepo().getSampleQuestions(limit = 3)

                if (result.success && !result.questions.isNullOrEmpty()) {
                    withContext(
                        Dispatchers.Main,
                        CharacterSelectActivityLoadSampleQuestionsClosure1x1(this@CharacterSelectActivity, result)
                    )
                } else {
                    withContext(
                        Dispatchers.Main,
                        CharacterSelectActivityLoadSampleQuestionsClosure1x2(this@CharacterSelectActivity)
                    )
                }

            } catch (e: Exception) {
                Log.e("CharacterSelectActivity", "加载示例问题失败: ${e.message}", e)
                withContext(
                    Dispatchers.Main,
                    CharacterSelectActivityLoadSampleQuestionsClosure1x3(this@CharacterSelectActivity)
                )
            }
        }
    }


    private fun sendGreetingMessage(master: Master) {
        generateGreetingMessage(master)
    }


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
        
        if (selectedImageUris.size >= MAX_IMAGES) {
            Log.w("CharacterSelectActivity", "已达到最大图片数量: $MAX_IMAGES")
            return
        }
        
        val savedPath = saveImageToLocal(uri)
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
        if (index < selectedImageUris.size) {
            selectedImageUris.removeAt(index)
            savedImagePaths.removeAt(index)
            updateImagesUI()
        }
    }

}
