/*
 * Runs an onboarding screen that walks the user through enabling this app's input method, making
 * it the current one, and then trying it in a mock chat. The enable buttons open the system
 * input-method settings and the select buttons open the system picker. Once this keyboard is
 * current, they instead focus a hidden edit field and send a local START_GUIDE broadcast after a
 * delay. Later steps arrive as local broadcasts handled by imReceiver, which toggles dim covers,
 * appends chat rows and finally closes the screen. onResume recomputes button states and picks the
 * looping guide video, while isChecking and isResumed are shared by clicks, the receiver and
 * lifecycle callbacks to stop duplicate guide starts.
 */
package com.velroto.guide

import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.util.Rational
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.velroto.base.view.BaseActivity
import com.velroto.guide.databinding.ActivityGuideStartBinding
import com.velroto.keyboard.imemodule.service.ImService
import com.velroto.msg.Message
import com.velroto.msg.register
import com.velroto.msg.sendOnKeyboardRequireMsg
import com.velroto.msg.unregister
import com.velroto.repo.SPHolder
import com.velroto.utils.isMyKeyboard
import com.velroto.utils.isMyKeyboardEnabled
import com.velroto.utils.openKeyboard
import com.velroto.utils.setOnSingleClickListener

class GuideStartActivity : BaseActivity() {
    /**
     * Current video player; startGuideVideo releases the previous instance before building a new
     * one and onDestroy releases the last, so at most one is held at a time.
     */
    private var player1: ExoPlayer? = null
    private lateinit var binding: ActivityGuideStartBinding
    /**
     * True from onResume until onPause or onStop; the GET_GUIDE_STATUS branch schedules a guide
     * start only while this is true.
     */
    private var isResumed = false
    /**
     * Set whenever a guide start has been scheduled and cleared only by GUIDE_START_NOW; while
     * set, further GET_GUIDE_STATUS broadcasts are ignored.
     */
    private var isChecking = false
    /**
     * Assigned in initImList during initView; imReceiver appends rows to it, so receiver actions
     * that use it depend on initView having run.
     */
    private lateinit var adapter: GuideImAdapter
    /**
     * binding is assigned here, and every method below reads it, so this must run before initView.
     */
    override fun setDefaultContentView() {
        binding = ActivityGuideStartBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initView() {
        super.initView()
        // First access creates the lazy handler and registers it; onDestroy unregisters the same
        // instance.
        msg.register()
        binding.findTip.setOnSingleClickListener {
            showGuideTip()
        }
        binding.btnBack.setOnSingleClickListener {
            // currentStatus lives in the companion object, so it is reset here before the screen
            // closes.
            currentStatus = 0
            finish()
        }

        // If this app's keyboard is already current, the hidden field is focused to raise it and
        // START_GUIDE is broadcast 1200 ms later; otherwise status 4 is stored and the system
        // picker opens, and onResume reads that status on return.
        binding.startKeyboardSelect.setOnSingleClickListener {
            if (this.isMyKeyboard()) {
                isChecking = true
                this.openKeyboard(binding.etFocusCore)
                this.showKeyboard(this@GuideStartActivity, binding.etFocusCore)
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    val intent = Intent()
                    intent.action = "com.velroto.app.START_GUIDE"
                    LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(intent)
                }, 1200)
            } else {
                SPHolder.keyboardSettingStatus = 4
                val pignManager =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                pignManager.showInputMethodPicker()
            }

        }
        // Same behaviour as startKeyboardSelect, so the tip icon and the button act identically.
        binding.selectTip.setOnSingleClickListener {
            if (this.isMyKeyboard()) {
                isChecking = true
                this.openKeyboard(binding.etFocusCore)
                this.showKeyboard(this@GuideStartActivity, binding.etFocusCore)
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    val intent = Intent()
                    intent.action = "com.velroto.app.START_GUIDE"
                    LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(intent)
                }, 1200)
            } else {
                SPHolder.keyboardSettingStatus = 4
                val pignManager =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                pignManager.showInputMethodPicker()
            }
        }
        // Stores status 1, opens the system input-method settings in a new task, marks
        // currentStatus as 1 and then sends the keyboard-required message.
        binding.startTip.setOnSingleClickListener {
            SPHolder.keyboardSettingStatus = 1
            val intent = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            currentStatus = 1
            sendOnKeyboardRequireMsg()
        }
        // Same behaviour as startTip.
        binding.startKeyboard.setOnSingleClickListener {
            SPHolder.keyboardSettingStatus = 1
            val intent = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            currentStatus = 1
            sendOnKeyboardRequireMsg()
        }
        initImList()

        // The receiver is registered with LocalBroadcastManager, so it only sees in-process
        // broadcasts for these seven actions; onDestroy unregisters it.
        val filter = IntentFilter()
        filter.addAction("com.velroto.app.GET_GUIDE_STATUS")
        filter.addAction("com.velroto.app.GUIDE_START_NOW")
        filter.addAction("com.velroto.app.GUIDE_HIDE_COVER_ONE")
        filter.addAction("com.velroto.app.GUIDE_COVER_TWO")
        filter.addAction("com.velroto.app.GUIDE_COVER_THREE")
        filter.addAction("com.velroto.app.GUIDE_COVER_THREE_TEXT")
        filter.addAction("com.velroto.app.GUIDE_FINISH_ALL")
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(imReceiver, filter)
    }

    /**
     * Builds a vertical chat list seeded with three fixed rows; the receiver appends the user's
     * text and a reply during the guide.
     */
    private fun initImList() {
        adapter = GuideImAdapter(this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.imList.adapter = adapter
        binding.imList.layoutManager = layoutManager
        val list: MutableList<GuideImBean> = ArrayList()

        list.add(GuideImBean("我去洗澡了"))
        list.add(GuideImBean("等等！洗完澡有空吗？我这儿有两张电影票，听说新上映的那部喜剧片超级搞笑，一起去嘛"))
        list.add(GuideImBean("哈哈哈，想趁机约我看电影？"))
        adapter.addAll(list)
    }

    /**
     * Lazy, so GuideStartActivityKeyboardSetBackMsgHandler is created on first use, which happens in initView through
     * msg.register().
     */
    val msg: Message by lazy {
        GuideStartActivityKeyboardSetBackMsgHandler(this)
    }
    val imReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Returns at once if a start is already pending; otherwise marks one pending and, only
            // while resumed, refocuses the field and sends START_GUIDE after 500 ms. If not
            // resumed, isChecking stays true, so later requests are dropped until GUIDE_START_NOW.
            if (intent?.action == "com.velroto.app.GET_GUIDE_STATUS") {
                if (isChecking) {
                    return
                }
                isChecking = true
                Log.i("keyboard", "check status -------------")
                if (isResumed) {
                    val toSetGuideTask = Handler(Looper.getMainLooper())
                    toSetGuideTask.postDelayed({
                        this@GuideStartActivity.openKeyboard(binding.etFocusCore)
                        this@GuideStartActivity.showKeyboard(this@GuideStartActivity, binding.etFocusCore)
                        val startIntent = Intent()
                        startIntent.action = "com.velroto.app.START_GUIDE"
                        LocalBroadcastManager.getInstance(this@GuideStartActivity)
                            .sendBroadcast(startIntent)
                    }, 500)
                }
            } else if (intent?.action == "com.velroto.app.GUIDE_START_NOW") {
                // Clears the pending flag so a later GET_GUIDE_STATUS can schedule a new start.
                isChecking = false
                showGuideContent()
            } else if (intent?.action == "com.velroto.app.GUIDE_HIDE_COVER_ONE") {
                Log.i("keyboard", "com.velroto.app.GUIDE_HIDE_COVER_ONE")
                // A fully transparent ARGB colour removes the dimming, and the tip bubble is
                // hidden.
                binding.stageOneBg.setBackgroundColor(Color.parseColor("#00000000"))
                binding.stageOneTipBg.setVisibility(View.GONE)
            } else if (intent?.action == "com.velroto.app.GUIDE_COVER_TWO") {
                // Alpha 0x99 is 153 of 255, about 60 percent black, restoring the dim cover and
                // its tip.
                binding.stageOneBg.setBackgroundColor(Color.parseColor("#99000000"))
                binding.stageOneTipBg.setVisibility(View.VISIBLE)
            } else if (intent?.action == "com.velroto.app.GUIDE_COVER_THREE") {

            } else if (intent?.action == "com.velroto.app.GUIDE_COVER_THREE_TEXT") {
                binding.stageOneTipBg.setVisibility(View.GONE)
                // A missing extra falls back to a single space, so a row is always added.
                val text = intent.getStringExtra("im_text") ?: " "
                adapter.addData(GuideImBean(text))
                binding.stageOneBg.setBackgroundColor(Color.parseColor("#00000000"))
                // Timeline: the user's text appears now, the fixed reply at +800 ms, and at +1600
                // ms GUIDE_FINISH is broadcast, the finish animation is shown with its listener
                // attached, and the cover is dimmed again.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    adapter.addData(GuideImBean("行行行，包到！"))
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        LocalBroadcastManager.getInstance(this@GuideStartActivity)
                            .sendBroadcast(Intent("com.velroto.app.GUIDE_FINISH"))
                        binding.animationGuideFinish.visibility = View.VISIBLE
                        binding.animationGuideFinish.addAnimatorListener(
                            GuideStartActivityFinishAnimListener()
                        )
                        binding.stageOneBg.setBackgroundColor(Color.parseColor("#99000000"))
                    }, 800)
                }, 800)
            } else if (intent?.action == "com.velroto.app.GUIDE_FINISH_ALL") {
                // Resets the shared status and closes the screen.
                currentStatus = 0
                finish()
            }
        }
    }

    private fun showGuideTip() {
        // The dialog gets an empty callback and type 0, so closing it triggers nothing here.
        val loginTip = {}
        GuideTipDialog(this, 0, loginTip).show()
    }

    /**
     * The aspect ratio comes from the video view's current size, for example 1080 by 1920 gives
     * 9:16; the floating window service is started right after the PiP request.
     */
    private fun enterPipMode() {
        val width = binding.guideVideo.width
        val height = binding.guideVideo.height
        val rational = Rational(width, height)
        val params = PictureInPictureParams.Builder().setAspectRatio(rational).build()

        // 尝试进入画中画模式
        enterPictureInPictureMode(params)
        // 启动悬浮窗服务
        startService(Intent(this, FloatingWindowService::class.java))
    }

    fun exitPipMode() {
        finish()
    }


    /**
     * Shows the stage-three layout and both covers; the empty click listener makes stageOneBg
     * clickable, so it consumes taps instead of passing them to views beneath.
     */
    private fun showGuideContent() {
        binding.stageThreeLayout.setVisibility(View.VISIBLE)
        binding.stageOneBg.setVisibility(View.VISIBLE)
        binding.stageOneTipBg.setVisibility(View.VISIBLE)
        binding.stageOneBg.setOnSingleClickListener { }
    }

    companion object {
        /**
         * Shared by all instances; set to 1 when the settings screen is opened and to 0 when this
         * screen is left through back or GUIDE_FINISH_ALL.
         */
        var currentStatus = 0
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        // When this keyboard is already current and ImService.guideStatus is 0, the guide is
        // auto-started. The cover blocks input for the 1200 ms delay and is hidden once
        // START_GUIDE is sent.
        if (isMyKeyboard() && ImService.guideStatus == 0) {
            binding.cover.setVisibility(View.VISIBLE)
            isChecking = true
            openKeyboard(binding.etFocusCore)
            showKeyboard(this@GuideStartActivity, binding.etFocusCore)
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                val intent = Intent()
                intent.action = "com.velroto.app.START_GUIDE"
                LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(intent)
                binding.cover.setVisibility(View.GONE)
            }, 1200)
        }
        // Both setters get the same flag: when the keyboard is enabled the enable step is shown as
        // done and the select step becomes active, otherwise the reverse.
        binding.action.setVisibility(View.VISIBLE)
        if (isMyKeyboardEnabled()) {
            setStartStatus(true)
            setSelectStatus(true)
        } else {
            setStartStatus(false)
            setSelectStatus(false)
        }

        // In both branches an enabled keyboard plays guide1 and a disabled one plays guide; the
        // only difference is that statuses 1, 3 and 4 with a disabled keyboard also show findTip.
        if (SPHolder.keyboardSettingStatus == 1 || SPHolder.keyboardSettingStatus == 3 || SPHolder.keyboardSettingStatus == 4) {
            if (!isMyKeyboardEnabled()) {
                binding.findTip.setVisibility(View.VISIBLE)
                startGuideVideo(R.raw.guide)
            } else {
                startGuideVideo(R.raw.guide1)
            }
        } else {
            if (isMyKeyboardEnabled()) {
                startGuideVideo(R.raw.guide1)
            } else {
                startGuideVideo(R.raw.guide)
            }
        }
        // Sent on every resume; any throwable from the send is swallowed so onResume still
        // completes.
        try {
            LocalBroadcastManager.getInstance(this)
                .sendBroadcast(Intent("com.velroto.app.CLOSE_FLOATING"))
        } catch (e: Throwable) {
        }
    }

    fun startGuideVideo(id: Int) {
        player1?.release()
        player1 = SimpleExoPlayer.Builder(this)
            .build()
        player1?.repeatMode = Player.REPEAT_MODE_ALL
        binding.guideVideo.setAlpha(0F)
        val videoUri: Uri =
            Uri.parse("android.resource://" + packageName + "/" + id)
        binding.guideVideo.player = player1
        player1?.addListener(object : Player.Listener {
            // READY can be reported again, for example after each loop; the alpha check makes
            // later reports a no-op beyond the delayed post.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                if (playbackState == Player.STATE_READY) {
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        if (binding.guideVideo.alpha != 1f) {
                            binding.guideVideo.alpha = 1f
                        }

                    }, 500)
                }
            }
        })
        // playWhenReady is set before prepare, so playback starts as soon as the media is ready.
        player1?.playWhenReady = true
        val mediaItem: MediaItem = MediaItem.fromUri(videoUri)
        player1?.setMediaItem(mediaItem)
        player1?.prepare()
        player1?.play()
    }

    /**
     * Releases the player and removes both the message handler and the local receiver registered
     * in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.i("GuideStartActivity", "onDestroy")
        player1?.release()
        msg.unregister()
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(imReceiver)
    }

    override fun onPause() {
        super.onPause()
        // Clearing here stops GET_GUIDE_STATUS from scheduling a start while the screen is not in
        // front.
        isResumed = false
    }

    override fun onStop() {
        super.onStop()
        Log.i("GuideStartActivity", "onStop")
        // Also cleared in onStop, so the flag stays false even if onPause is skipped.
        isResumed = false
    }

    /**
     * Here true means the enable step is finished: the button is greyed, shows the done icon and
     * both views are disabled; false makes the step clickable again.
     */
    fun setStartStatus(enable: Boolean) {
        if (!enable) {
            binding.startKeyboard.setBackgroundResource(R.drawable.bg_guide_btn_normal)
            binding.startKeyboard.setTextColor(Color.WHITE)
            binding.startTip.setImageResource(R.drawable.ic_guide_arrow_enable)
            binding.startKeyboard.setEnabled(true)
            binding.startTip.setEnabled(true)
        } else {
            binding.startKeyboard.setBackgroundResource(R.drawable.bg_guide_btn_disable)
            binding.startKeyboard.setTextColor(Color.parseColor("#90979E"))
            binding.startTip.setImageResource(R.drawable.ic_guide_done)
            binding.startKeyboard.setEnabled(false)
            binding.startTip.setEnabled(false)
        }

    }

    /**
     * Unlike setStartStatus, true here makes the select step clickable, and false greys it out and
     * disables both views.
     */
    fun setSelectStatus(enable: Boolean) {
        if (!enable) {
            binding.startKeyboardSelect.setBackgroundResource(R.drawable.bg_guide_btn_disable)
            binding.startKeyboardSelect.setTextColor(Color.parseColor("#90979E"))
            binding.selectTip.setImageResource(R.drawable.ic_guide_arrow_disable)
            binding.startKeyboardSelect.setEnabled(false)
            binding.selectTip.setEnabled(false)
        } else {
            binding.startKeyboardSelect.setBackgroundResource(R.drawable.bg_guide_btn_normal)
            binding.startKeyboardSelect.setTextColor(Color.WHITE)
            binding.selectTip.setImageResource(R.drawable.ic_guide_arrow_enable)
            binding.startKeyboardSelect.setEnabled(true)
            binding.selectTip.setEnabled(true)
        }
    }
}
