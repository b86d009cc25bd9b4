package com.velroto.app.chatbot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.drawable.BitmapDrawable
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Log
import android.view.View
import android.view.ViewOutlineProvider
import com.velroto.app.databinding.ActivityCharacterSelectBinding
import com.velroto.base.view.BaseActivity
import com.velroto.repo.ApplicationImp
import com.velroto.repo.SPHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CharacterSelectActivity : BaseActivity() {
    companion object {
        private const val TAG = "CharacterSelectActivity"
    }

    private lateinit var binding: ActivityCharacterSelectBinding
    private var hasFetchedTitleForSession = false
    private var isCreatingSession = false
    private var isProcessingMessage = false
    private val ioScope = CoroutineScope(Dispatchers.IO)
    private var isFirstMessage = true


    // ==================== 模糊效果实现 ====================

    /**
     * 为弹窗区域添加模糊背景
     * 在 Default 协程进行模糊计算，避免阻塞主线程
     */
    private suspend fun applyBlurToViewAsync(dialogView: View, screenBitmap: Bitmap, blurRadius: Float) {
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
        val scaledWidth = (bitmap.width * scaleFactor).toInt()
        val scaledHeight = (bitmap.height * scaleFactor).toInt()
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false)

        // 步骤2：创建 RenderScript 实例
        val renderScript = RenderScript.create(this)
        // 步骤3：创建输入和输出 Allocation
        // 模糊半径最大为 25
        val adjustedBlurRadius = if (radius > 25f) 25f else radius
        
        var inAllocation = Allocation.createFromBitmap(renderScript, scaledBitmap)
        var outAllocation = Allocation.createTyped(renderScript, inAllocation.type)

        // 步骤4：创建模糊脚本
        val blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        blurScript.setRadius(adjustedBlurRadius)
        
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
        return finalBitmap
    }


    /**
     * 移除所有弹窗的模糊效果
     */
    private fun removeBlurEffect() {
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
        view.setBackgroundResource(com.velroto.keyboard.R.drawable.bg_master_recognition_dialog)
        
        view.clipToOutline = false
        view.outlineProvider = android.view.ViewOutlineProvider.BACKGROUND
    }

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
                    isFirstMessage = false
                    hasFetchedTitleForSession = false
                    Log.i(TAG, "会话创建成功: $sessionId, 等待 chat_start 时获取标题")
                    
                    // 发送聊天消息（统一调用 sendChatMessage）
                    sendChatMessage(talkText, emotion_master_id, imagePaths)
                } else {
                    // 会话创建失败，使用默认 session_id 继续发送
                    Log.w(TAG, "会话创建失败，使用默认 session_id")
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
        isCreatingSession = true
        ioScope.launch {
            try {
                val session = chatbotRepo.createSessions(emotion_master_id, "")
                withContext(Dispatchers.Main) {
                    isCreatingSession = false
                    val sessionId = session?.sessionId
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

}
