/*
 * Onboarding screen that guides the user through two steps: turning on this app's keyboard in
 * system settings, then choosing it as the current input method. onResume checks whether the
 * keyboard is enabled, restyles the two step buttons to match, and plays a looping guide video
 * that is first copied from a raw resource into the cache file guide.mp4. onWindowFocusChanged
 * notices when the keyboard has become the current one and hands off to GuideTalkKeyboardActivity.
 * A local broadcast receiver, registered in initView and unregistered in onDestroy, lets other
 * screens close this one, and a main-thread handler sends a delayed video-window message only
 * while the activity is resumed.
 */
package com.velroto.guide

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.inputmethod.InputMethodManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.velroto.base.view.BaseActivity
import com.velroto.guide.databinding.ActivityGuideBinding
import com.velroto.msg.sendOnVideoWindowFinish
import com.velroto.repo.SPHolder
import com.velroto.report.ReportManager
import com.velroto.utils.deleteFile
import com.velroto.utils.isMyKeyboard
import com.velroto.utils.isMyKeyboardEnabled
import com.velroto.utils.setOnSingleClickListener
import com.velroto.widget.finishAnimation
import com.velroto.widget.startBtnLoopAnim
import com.velroto.widget.startBtnNormalAnim
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class GuideActivity : BaseActivity() {
    private lateinit var binding: ActivityGuideBinding
    /**
     * Set once the hand-off to GuideTalkKeyboardActivity has started, so later focus events do not
     * launch it again; a finish-all broadcast clears it.
     */
    private var isLoading2Guide = false

    /**
     * Raw resource id of the video now loaded, or -1 before any; startGuideVideo returns early
     * when asked for the same id, so resuming does not recopy the file or restart playback.
     */
    private var currentVideo = -1

    /**
     * Receives only the two actions added to the filter in initView; GUIDE_FINISH_ALL closes this
     * screen, while GET_GUIDE_STATUS leads to no action here.
     */
    val imReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.velroto.app.GET_GUIDE_STATUS") {
            } else if (intent?.action == "com.velroto.app.GUIDE_FINISH_ALL") {
                isLoading2Guide = false
                finish()
            }
        }
    }

    /**
     * Built on the main looper, so handleMessage runs on the UI thread; onPause removes any
     * pending SHOW_VIDEO_STATUS message.
     */
    private val uiHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SHOW_VIDEO_STATUS -> {
                    // Checked again at delivery, so the message only takes effect while the
                    // activity sits between onResume and onPause.
                    if (isActivityEnable) {
                        //显示视频的状态
                        sendOnVideoWindowFinish()
                    }
                }
            }
        }
    }

    /**
     * Set true in onResume and false in onPause.
     */
    private var isActivityEnable = true

    /**
     * Focus comes back to the window after the system input method picker closes, which is when a
     * newly chosen keyboard can first be seen as current.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Each focus gain queues one video status message for 500 ms later.
            uiHandler.sendEmptyMessageDelayed(SHOW_VIDEO_STATUS, 500)
        }
        if (isMyKeyboard(this)) {
            if (isLoading2Guide) {
                return
            }
            Log.i("ImeService", "start keyboard GET_GUIDE_STATUS ......")
            // With keyboardSettingStatus equal to 3 the screen just closes; any other value opens
            // GuideTalkKeyboardActivity first and then closes.
            if (SPHolder.keyboardSettingStatus == 3) {
                finish()
            } else {
                isLoading2Guide = true
                startActivity(Intent(this, GuideTalkKeyboardActivity::class.java))
                finish()
            }
        }
    }

    override fun setDefaultContentView() {
        binding = ActivityGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initView() {
        super.initView()
        // Loops the animation on whichever step is still open: the enable button if the keyboard
        // is not enabled, otherwise the select button if it is not the current keyboard.
        if (!isMyKeyboardEnabled(this)) {
            binding.startKeyboardConfirm.startBtnLoopAnim {
            }
        } else if (!isMyKeyboard(this)) {
            binding.startKeyboardSelectConfirm.startBtnLoopAnim {
            }
        }

        binding.findTip.setOnSingleClickListener {
            showGuideTip()
        }

        binding.btnBack.setOnSingleClickListener {
            finish()
        }

        binding.startKeyboardSelect.setOnSingleClickListener {
            selectKeyboard()
        }

        // Plays the normal button animation first; if this keyboard is already current, it
        // restarts the loop animation, whose callback opens the picker, and enables the start
        // button, otherwise it opens the picker at once.
        binding.startKeyboardSelect.setOnClickListener {
            binding.startKeyboardSelectConfirm.startBtnNormalAnim {
                if (isMyKeyboard(this)) {
                    binding.startKeyboardSelectConfirm.startBtnLoopAnim {
                        //去切换
                        selectKeyboard()
                    }
                    binding.startKeyboard.isEnabled = true
                } else {
                    selectKeyboard()
                }
            }
        }
        binding.startKeyboard.setOnClickListener {
            binding.startKeyboardConfirm.startBtnNormalAnim {
                openKeyboard()
            }
        }
        // Registered here and unregistered only in onDestroy, so finish-all broadcasts still
        // arrive while the screen is paused.
        val filter = IntentFilter()
        filter.addAction("com.velroto.app.GET_GUIDE_STATUS")
        filter.addAction("com.velroto.app.GUIDE_FINISH_ALL")
        LocalBroadcastManager.getInstance(this).registerReceiver(imReceiver, filter)
    }


    /**
     * Sends the guide video view's current pixel size to GuideFloatingActivity; both values are 0
     * if the view has not been laid out yet.
     */
    fun openKeyboard() {
        val keyboardIntent = Intent(this@GuideActivity, GuideFloatingActivity::class.java)
        keyboardIntent.putExtra("video_width", binding.guideVideo.width)
        keyboardIntent.putExtra("video_height", binding.guideVideo.height)
        startActivity(keyboardIntent)
    }

    /**
     * The chosen keyboard is not returned here; onWindowFocusChanged detects it after the picker
     * closes.
     */
    fun selectKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showInputMethodPicker()
    }

    private fun showGuideTip() {
        val loginTip = GuideTipDialog(this, 0) {
        }
        loginTip.show()
    }

    private fun startGuideVideo(videoRes: Int) {
        Log.i("TANG", "startGuideVideo")
        if (currentVideo == videoRes) {
            return
        }
        // VideoView plays from a file URI, so each new resource overwrites the same cache file
        // before setVideoURI points at it.
        copyRawResourceToFile(this, videoRes)
        if (!File(cacheDir, "guide.mp4").exists()) {
            return
        }
        // The view stays fully transparent until 500 ms after playback has started, then becomes
        // opaque.
        binding.guideVideo.alpha = 0f
        binding.guideVideo.apply {
            currentVideo = videoRes
            setVideoURI(Uri.fromFile(File(cacheDir, "guide.mp4")))
            setOnPreparedListener { mediaPlayer ->
                mediaPlayer.isLooping = true
                start()
                Handler(Looper.getMainLooper()).postDelayed({
                    if (binding.guideVideo.alpha != 1f) {
                        binding.guideVideo.alpha = 1f
                    }
                }, 500)
            }
        }
    }

    /**
     * true marks the enable step as done (grey style, done icon, button and tip disabled); false
     * restores the purple style, white text and enabled state.
     */
    private fun setStartStatus(status: Boolean) {
        if (!status) {
            binding.startKeyboardConfirm.setShadowCardColor(Color.parseColor("#5B35C8"))
            binding.startKeyboardConfirm.updateStyle(4, Color.parseColor("#5B35C8"))
            binding.startKeyboard.setTextColor(Color.WHITE)
            binding.startTip.setImageResource(R.drawable.ic_guide_arrow_enable)
            binding.startKeyboard.isEnabled = true
            binding.startTip.isEnabled = true
        } else {
            binding.startKeyboardConfirm.setShadowCardColor(Color.parseColor("#CCD2D7"))
            binding.startKeyboardConfirm.updateStyle(4, Color.parseColor("#CCD2D7"))
            binding.startKeyboard.setTextColor(Color.parseColor("#90979E"))
            binding.startTip.setImageResource(R.drawable.ic_guide_done)
            binding.startKeyboard.isEnabled = false
            binding.startTip.isEnabled = false
        }
    }

    /**
     * Both branches apply the same purple card style; false disables the select button and shows
     * the disabled arrow, true enables it with white text and the enabled arrow.
     */
    private fun setSelectStatus(status: Boolean) {
        if (!status) {
            binding.startKeyboardSelectConfirm.setShadowCardColor(Color.parseColor("#5B35C8"))
            binding.startKeyboardSelectConfirm.updateStyle(
                4,
                Color.parseColor("#5B35C8")
            )
            binding.selectTip.setImageResource(R.drawable.ic_guide_arrow_disable)
            binding.startKeyboardSelect.isEnabled = false
            binding.selectTip.isEnabled = false
        } else {
            binding.startKeyboardSelectConfirm.setShadowCardColor(Color.parseColor("#5B35C8"))
            binding.startKeyboardSelectConfirm.updateStyle(
                4,
                Color.parseColor("#5B35C8")
            )
            binding.startKeyboardSelect.setTextColor(Color.WHITE)
            binding.selectTip.setImageResource(R.drawable.ic_guide_arrow_enable)
            binding.startKeyboardSelect.isEnabled = true
            binding.selectTip.isEnabled = true
        }
    }

    override fun onResume() {
        super.onResume()
        isActivityEnable = true
        Log.i("TANG", " ga onResume")
        // Example: keyboard enabled gives the enable step shown as done, an active select step and
        // the guide1 video; not enabled gives an active enable step, a disabled select step and
        // the guide video.
        if (isMyKeyboardEnabled(this)) {
            setStartStatus(true)
            setSelectStatus(true)
            binding.title.text = "启用LIAO大师"
            startGuideVideo(R.raw.guide1)
        } else {
            setStartStatus(false)
            setSelectStatus(false)
            binding.title.text = "开启LIAO大师"
            startGuideVideo(R.raw.guide)
        }

        // After enabling, the enable button stops animating and the select button loops; if the
        // keyboard is also current, the select animation stops as well.
        if (isMyKeyboardEnabled(this)) {
            binding.startKeyboardConfirm.finishAnimation()
            binding.startKeyboardSelectConfirm.startBtnLoopAnim {
            }
        }
        if (isMyKeyboard(this)) {
            binding.startKeyboardSelectConfirm.finishAnimation()
        }
        // Paired with onPageEnd in onPause, so each visible stretch is reported as one page
        // session.
        ReportManager.onPageStart("onboarding_guide_enable_keyboard_page")
    }

    /**
     * Deletes and recreates guide.mp4 in cacheDir, then streams the raw resource through a 1 MB
     * buffer; an IOException during the copy is printed, the partial file is removed and the
     * method returns normally.
     */
    fun copyRawResourceToFile(context: Context, rawResId: Int) {
        val outputFile = File(cacheDir, "guide.mp4")
        if (outputFile.exists()) {
            outputFile.deleteFile()
        }
        outputFile.createNewFile()
        val inputStream = context.resources.openRawResource(rawResId)
        val outputStream = FileOutputStream(outputFile)

        try {
            val buffer = ByteArray(1024 * 1024)
            var bytesRead: Int

            // also stores the count before the comparison; the loop stops when read returns -1 at
            // end of stream.
            while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                outputStream.write(buffer, 0, bytesRead)
            }

            // 刷新输出流并确保数据被写入文件
            outputStream.flush()
        } catch (e: IOException) {
            e.printStackTrace()
            outputFile.delete()
        } finally {
            try {
                inputStream.close()
                outputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onPause() {
        super.onPause()
        // Stops the handler from acting while paused: the flag blocks delivery and removeMessages
        // drops anything still queued.
        isActivityEnable = false
        uiHandler.removeMessages(SHOW_VIDEO_STATUS)
        Log.i("TANG", " ga onPause")
        ReportManager.onPageEnd("onboarding_guide_enable_keyboard_page")
    }


    override fun onDestroy() {
        super.onDestroy()
        Log.i("TANG", " ga onDestroy")
        // Stops the looping video before the broadcast receiver is removed.
        binding.guideVideo.stopPlayback()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(imReceiver)
    }

    companion object {
        /**
         * Message code that uiHandler matches in handleMessage and that onPause removes.
         */
        private const val SHOW_VIDEO_STATUS = 272
    }
}
