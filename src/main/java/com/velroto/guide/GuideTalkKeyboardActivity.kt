package com.velroto.guide

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.velroto.base.view.BaseActivity
import com.velroto.guide.databinding.ActivityGuideTalkKeyboardBinding
import com.velroto.keyboard.imemodule.service.ImService
import com.velroto.repo.SPHolder
import com.velroto.utils.isMyKeyboard
import com.velroto.utils.setOnSingleClickListener
import java.io.File
import java.io.FileOutputStream

/**
 * 聊天键盘试用页：一段模拟聊天，用户用键盘（extra_guide_type 1，默认）或悬浮球（2）生成回复并发送，
 * 对方接着回三条消息，然后显示完成页；完成或跳过都发 GUIDE_FINISH_ALL，关闭全部引导页
 */
class GuideTalkKeyboardActivity : BaseActivity() {
    lateinit var binding: ActivityGuideTalkKeyboardBinding
    lateinit var adapter: GuideImAdapter
    val handler = Handler(Looper.getMainLooper())

    // 已投递、尚未执行的脚本消息，退出时移除
    val delayedRunnables: MutableList<Runnable> = mutableListOf()

    private var guideType = GUIDE_TYPE_KEYBOARD
    private var isResumed = false

    // 用户的回复只触发一次对方的脚本消息
    private var thirdMsgStarted = false

    /**
     * 键盘引导协议：键盘问状态（GET_GUIDE_STATUS）时让它开始引导；键盘发出用户的文字
     * （GUIDE_COVER_THREE_TEXT，文字本身由发送回调加入列表）后对方开始回复；GUIDE_FINISH_ALL 关闭本页
     */
    val imReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                ImService.ACTION_GET_GUIDE_STATUS -> if (isResumed && guideType == GUIDE_TYPE_KEYBOARD) {
                    sendBroadcast(ImService.ACTION_START_GUIDE)
                }

                ImService.ACTION_GUIDE_COVER_THREE_TEXT -> startThirdMsg()
                "com.velroto.app.GUIDE_FINISH_ALL" -> finish()
            }
        }
    }

    override fun setDefaultContentView() {
        binding = ActivityGuideTalkKeyboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initView() {
        super.initView()
        guideType = intent?.getIntExtra("extra_guide_type", GUIDE_TYPE_KEYBOARD) ?: GUIDE_TYPE_KEYBOARD
        adapter = GuideImAdapter(this)
        binding.imList.layoutManager = LinearLayoutManager(this)
        binding.imList.adapter = adapter
        adapter.addAll(
            listOf(
                GuideImBean("今天又加班到十点，累死了"),
                GuideImBean("辛苦啦，早点休息"),
                GuideImBean("我不想上班了，想辞职回家躺平")
            )
        )

        binding.ibBack.setOnSingleClickListener { finish() }
        binding.sendBtn.setOnSingleClickListener {
            val text = binding.sendMessage.text.toString()
            if (text.isNotBlank()) {
                binding.sendMessage.setText("")
                sendMsgHandler()(text, -1)
                startThirdMsg()
            }
        }
        binding.guideOverOkBtn.setOnSingleClickListener { finishAllGuide() }
        binding.guideOverWechatBtn.setOnSingleClickListener {
            finishAllGuide()
            // 装了微信才打开
            val intent = Intent(Intent.ACTION_VIEW)
            intent.component = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            if (packageManager.queryIntentActivities(intent, 0).isNotEmpty()) {
                startActivity(intent)
            }
        }

        if (guideType == GUIDE_TYPE_FLOATING) {
            // 悬浮球引导：点悬浮球时把本页截图交给 AI 回复页
            SPHolder.isInGuideMode = true
            SPHolder.floatingGuideStatus = 2
            binding.guideFloatOcrTip.visibility = View.VISIBLE
            binding.root.post { saveGuideScreenshot() }
        }

        val filter = IntentFilter()
        filter.addAction(ImService.ACTION_GET_GUIDE_STATUS)
        filter.addAction(ImService.ACTION_GUIDE_COVER_THREE_TEXT)
        filter.addAction("com.velroto.app.GUIDE_FINISH_ALL")
        LocalBroadcastManager.getInstance(this).registerReceiver(imReceiver, filter)
    }

    private fun sendMsgHandler(): (String, Int) -> Unit =
        if (guideType == GUIDE_TYPE_FLOATING) GuideTalkFloatingMsgHandler(this) else GuideTalkKeyboardMsgHandler(this)

    override fun onResume() {
        super.onResume()
        isResumed = true
        ImService.setOnSendGuideMsg(sendMsgHandler())
        if (guideType == GUIDE_TYPE_KEYBOARD && !thirdMsgStarted) {
            showKeyboard(this, binding.sendMessage)
            // 键盘已是当前输入法且不在引导中：等键盘弹出后让它开始引导
            if (isMyKeyboard() && ImService.guideStatus == 0) {
                val start = Runnable { sendBroadcast(ImService.ACTION_START_GUIDE) }
                delayedRunnables.add(start)
                handler.postDelayed(start, 1200)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    private fun startThirdMsg() {
        if (thirdMsgStarted) return
        thirdMsgStarted = true
        GuideTalkThirdMsgStarter(this)()
    }

    fun showGuideBgOverlay() {
        binding.guideBg.visibility = View.VISIBLE
    }

    /**
     * 引导完成：记下完成状态（键盘引导退出引导模式），显示完成页
     */
    fun finishKeyboardGuide() {
        if (guideType == GUIDE_TYPE_FLOATING) {
            SPHolder.isInGuideMode = false
            SPHolder.floatingGuideStatus = 3
        } else {
            ImService.guiding = false
            ImService.guideStatus = 0
            SPHolder.keyboardSettingStatus = 3
        }
        binding.guideOverLayout.visibility = View.VISIBLE
        binding.guideOverAnim.playAnimation()
    }

    private fun finishAllGuide() {
        sendBroadcast("com.velroto.app.GUIDE_FINISH_ALL")
    }

    private fun sendBroadcast(action: String) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(action))
    }

    private fun saveGuideScreenshot() {
        val root = binding.root
        if (root.width <= 0 || root.height <= 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(cacheDir, "guide_screenshot.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        tempGuideScreenshotPath = file.absolutePath
    }

    override fun onDestroy() {
        super.onDestroy()
        delayedRunnables.forEach { handler.removeCallbacks(it) }
        delayedRunnables.clear()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(imReceiver)
    }

    companion object {
        const val GUIDE_TYPE_KEYBOARD = 1
        const val GUIDE_TYPE_FLOATING = 2

        // 悬浮球引导的聊天截图
        private var tempGuideScreenshotPath: String? = null

        fun getTempGuideScreenshotPath(): String? = tempGuideScreenshotPath
    }
}
