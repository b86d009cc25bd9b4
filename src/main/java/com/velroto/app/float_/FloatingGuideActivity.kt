/*
 * Plays a looping guide video with ExoPlayer and guides the user through one of two scenes, chosen
 * by an int extra: granting the overlay permission or turning off screen-share protection. A tap
 * on btnOpenFloating either launches FloatingVideoPipActivity with the video view's measured size
 * and sets hasPausedForPip, or leaves the guide if permission is already granted. When focus
 * returns after that launch, a delayed handler message calls sendOnVideoWindowFinish; in the
 * privacy scene a PrivacySureDialog can relaunch the PiP activity. onResume compares the overlay
 * permission with the value captured in initView, and a false-to-true change starts
 * FloatingWindowService, updates SPHolder, opens follow-up screens and finishes. onPause and
 * onResume toggle playback and the isActivityEnable flag that gates the delayed message, and
 * onDestroy releases the player.
 */
package com.velroto.app.float_

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.velroto.app.MainActivity
import com.velroto.app.databinding.ActivityFloatingGuideBinding
import com.velroto.base.view.BaseActivity
import com.velroto.guide.GuideTalkKeyboardActivity
import com.velroto.guide.R
import com.velroto.msg.sendOnVideoWindowFinish
import com.velroto.repo.SPHolder
import com.velroto.widget.startBtnLoopAnim

class FloatingGuideActivity : BaseActivity() {

    companion object {
        private const val TAG = "FloatingGuide"
        const val EXTRA_SCENE_TYPE = "extra_scene_type"
        const val SCENE_FLOATING_PERMISSION = 0  // 开启浮窗权限
        const val SCENE_PRIVACY_PROTECTION = 1  // 屏幕共享隐私保护
        /**
         * Boolean intent extra key; when true, initView writes guideSettingStatus and finishing
         * the permission scene routes to MainActivity.
         */
        const val FROM_APP = "form_APP"
        // 关闭小窗消息
        private const val MSG_CLOSE_PIP = 272
    }

    /**
     * Captured once in initView; onResume acts only on a change from false to true, so a user who
     * already had the permission never starts the service from there.
     */
    private var previousPermissionStatus: Boolean = false
    private var isFromAPP: Boolean = false
    private var sceneType: Int = SCENE_FLOATING_PERMISSION
    private lateinit var binding: ActivityFloatingGuideBinding

    private var player: ExoPlayer? = null
    /**
     * -1 means nothing is loaded yet; startGuideVideo skips reloading when the requested id
     * matches this and a player exists.
     */
    private var currentVideo: Int = -1
    /**
     * True from onResume until onPause; the close-PiP message does nothing while it is false.
     */
    private var isActivityEnable: Boolean = true
    /**
     * Bound to the main looper, so the delayed close runs on the UI thread; it clears
     * hasPausedForPip so a later focus gain does not schedule it again.
     */
    private val uiHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_CLOSE_PIP -> {
                    if (isActivityEnable) {
                        Log.d(TAG, "Sending close PIP message")
                        sendOnVideoWindowFinish()
                        hasPausedForPip = false
                    }
                }
            }
        }
    }
    /**
     * Set whenever FloatingVideoPipActivity is launched; onWindowFocusChanged uses it to tell a
     * return from that screen apart from other focus changes.
     */
    private var hasPausedForPip: Boolean = false

    override fun setDefaultContentView() {
        // initView reads binding, so it depends on this having run first.
        binding = ActivityFloatingGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initView() {
        super.initView()
        // 获取指引页打开时的权限状态
        previousPermissionStatus = Settings.canDrawOverlays(this)
        
        // 获取场景类型
        isFromAPP = intent.getBooleanExtra(FROM_APP, false)
        if (isFromAPP) {
            // 是从APP中打开播放，设置状态
            SPHolder.guideSettingStatus = 4
        }

        // Defaults to SCENE_FLOATING_PERMISSION when the extra is absent; any other value falls
        // through to R.raw.guide in the selection below.
        sceneType = intent.getIntExtra(EXTRA_SCENE_TYPE, SCENE_FLOATING_PERMISSION)
        
        if(isFromAPP){
            SPHolder.guideSettingStatus = 4
            Log.d(TAG, "isFromAPP is true, guideSettingStatus set to 4")
        } else {
            Log.d(TAG, "isFromAPP is false")
        }

        binding.confirm.startBtnLoopAnim {  }

        binding.btnOpenFloating.setOnClickListener {
            openFloatingPermission()
        }

        // 根据场景类型修改UI和视频
        if (sceneType == SCENE_PRIVACY_PROTECTION) {
            binding.btnOpenFloating.text = "去关闭屏幕共享保护"
            binding.hit.text = ""
            binding.title.text = "关闭屏幕共享保护"
        }

        // For scene 1, guide1 is looked up by name in the com.velroto.guide package; getIdentifier
        // returns 0 when no such entry exists, so the code falls back to float1. A scene value of
        // 2 would select R.raw.guide.
        val videoRes = when (sceneType) {
            SCENE_FLOATING_PERMISSION -> R.raw.float2
            SCENE_PRIVACY_PROTECTION -> {
                // 按名称查找guide1资源
                val guide1Resource = resources.getIdentifier("guide1", "raw", "com.velroto.guide")
                if (guide1Resource != 0) {
                    Log.d(TAG, "Found guide1 resource: $guide1Resource")
                    guide1Resource
                } else {
                    Log.w(TAG, "guide1 resource not found, using fallback: R.raw.float1")
                    R.raw.float1 // 如果找不到资源，使用float1作为备选
                }
            }
            else -> R.raw.guide
        }
        Log.d(TAG, "Selected video resource: $videoRes for sceneType: $sceneType")

        // Posted to the view's queue so the player is created after initView returns, not during
        // it.
        binding.guideVideo.post {
            startGuideVideo(videoRes)
        }
    }

    private fun openFloatingPermission() {
        // Read at tap time, so they are the laid-out pixel size, or 0 if the view has not been
        // measured; both are passed to the PiP screen.
        val videoWidth = binding.guideVideo.width
        val videoHeight = binding.guideVideo.height
        Log.d(TAG, "Video size: $videoWidth x $videoHeight")

        if (sceneType == SCENE_FLOATING_PERMISSION) {
            // 开启浮窗权限场景
            if (!Settings.canDrawOverlays(this)) {
                hasPausedForPip = true
                val intent = Intent(this, FloatingVideoPipActivity::class.java)
                intent.putExtra("video_width", videoWidth)
                intent.putExtra("video_height", videoHeight)
                intent.putExtra(EXTRA_SCENE_TYPE, SCENE_FLOATING_PERMISSION)
                startActivity(intent)
            } else {
                // 已启动APP入口
                if (isFromAPP){
                    sendOnVideoWindowFinish()
                    SPHolder.guideSettingStatus = 5
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("from_floating_guide", true)
                    startActivity(intent)
                } else {
                    finish()
                }
            }
        } else if (sceneType == SCENE_PRIVACY_PROTECTION) {
            // 屏幕共享隐私保护场景
            hasPausedForPip = true
            val intent = Intent(this, FloatingVideoPipActivity::class.java)
            intent.putExtra("video_width", videoWidth)
            intent.putExtra("video_height", videoHeight)
            intent.putExtra(EXTRA_SCENE_TYPE, SCENE_PRIVACY_PROTECTION)
            startActivity(intent)
        }
    }

    /**
     * Sends HIDE, then SHOW 300 ms later through two separate foreground-service starts; the catch
     * covers the HIDE start and the posting, while the SHOW start runs later, outside it.
     */
    private fun startFloatingWindowService() {
        // 启动悬浮窗Service
        try {
            // 先隐藏，延迟后再显示
            var floatingIntent = Intent(
                applicationContext,
                FloatingWindowService::class.java
            )
            floatingIntent.action = "com.velroto.app.float.ACTION_HIDE"
            ContextCompat.startForegroundService(this, floatingIntent)

            Handler(Looper.getMainLooper()).postDelayed({
                SPHolder.isOpenFloat = true
                floatingIntent = Intent(
                    applicationContext,
                    FloatingWindowService::class.java
                )
                floatingIntent.action = "com.velroto.app.float.ACTION_SHOW"
                ContextCompat.startForegroundService(this, floatingIntent)
            }, 300)
        } catch (e: Exception) {
            Log.d(TAG, "启动悬浮窗失败: ${e.message}")
        }
    }

    @Suppress("DEPRECATION")
    private fun startGuideVideo(videoRes: Int) {
        Log.d(TAG, "startGuideVideo with ExoPlayer: $videoRes")

        // 避免重复加载同一个视频
        if (currentVideo == videoRes && player != null) {
            Log.d(TAG, "Video already playing, skipping")
            return
        }

        // 0 is what getIdentifier returns for a missing name, so it is rejected before any player
        // is built.
        if (videoRes == 0) {
            Log.e(TAG, "Invalid video resource ID: $videoRes")
            return
        }

        currentVideo = videoRes
        player?.release()

        // 检查视频资源是否存在
        try {
            // getResourceEntryName throws for an id unknown to these resources, which ends the
            // method before a player is created.
            val resourceName = resources.getResourceEntryName(videoRes)
            Log.d(TAG, "Video resource name: $resourceName")
        } catch (e: Exception) {
            Log.e(TAG, "Video resource not found: $videoRes", e)
            return
        }

        // 创建ExoPlayer实例
        player = ExoPlayer.Builder(this).build().also { exoPlayer ->
            binding.guideVideo.player = exoPlayer

            // 循环播放
            exoPlayer.repeatMode = Player.REPEAT_MODE_ALL
            
            // 添加播放状态监听器
            exoPlayer.addListener(object : Player.Listener {
                @Suppress("DEPRECATION")
                override fun onPlayerError(error: PlaybackException) {
                    Log.e(TAG, "ExoPlayer error: ${error.message}", error)
                    Log.e(TAG, "Error type: ${error.errorCode}, cause: ${error.cause?.message}")
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    val stateName = when (playbackState) {
                        Player.STATE_IDLE -> "IDLE"
                        Player.STATE_BUFFERING -> "BUFFERING"
                        Player.STATE_READY -> "READY"
                        Player.STATE_ENDED -> "ENDED"
                        else -> null
                    }
                    if (stateName != null) {
                        Log.d(TAG, "Player state: $stateName")
                    }
                    
                    // Listener callbacks arrive later on the main looper, so the alpha of 0 set
                    // after this block is already in place when READY restores it to 1.
                    if (playbackState == Player.STATE_READY) {
                        // 确保视频开始显示
                        binding.guideVideo.alpha = 1.0f
                    }
                }
            })

            // 准备视频源
            val uri = Uri.parse("android.resource://$packageName/$videoRes")
            Log.d(TAG, "Video URI: $uri")

            val mediaItem = MediaItem.fromUri(uri)
            exoPlayer.setMediaItem(mediaItem)

            // 准备并开始播放
            exoPlayer.prepare()
            // Playback starts once the player is buffered; onPause and onResume toggle this same
            // flag.
            exoPlayer.playWhenReady = true
            
            Log.d(TAG, "ExoPlayer configured and started")
        }

        // 初始状态视频不可见，就绪后再显示
        binding.guideVideo.alpha = 0f
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        Log.d(TAG, "onWindowFocusChanged: $hasFocus, hasPausedForPip: $hasPausedForPip")
        
        // 当获取焦点，且之前暂停过
        if (hasFocus && hasPausedForPip) {
            // 延迟关闭小窗
            uiHandler.removeMessages(MSG_CLOSE_PIP)
            // Removing any pending message first keeps repeated focus gains from stacking closes;
            // the close fires only if the activity is still resumed 500 ms later.
            uiHandler.sendEmptyMessageDelayed(MSG_CLOSE_PIP, 500)
            Log.d(TAG, "Scheduled close PIP message with 500ms delay")
            if (sceneType == SCENE_PRIVACY_PROTECTION) {
                // Shown on every qualifying focus gain in the privacy scene; the first callback
                // does nothing, and the second relaunches the PiP guide with the current video
                // size.
                PrivacySureDialog(
                    this,
                    {
                    },
                    {
                        hasPausedForPip = true
                        val videoWidth = binding.guideVideo.width
                        val videoHeight = binding.guideVideo.height
                        val intent = Intent(this, FloatingVideoPipActivity::class.java)
                        intent.putExtra("video_width", videoWidth)
                        intent.putExtra("video_height", videoHeight)
                        intent.putExtra(EXTRA_SCENE_TYPE, SCENE_PRIVACY_PROTECTION)
                        startActivity(intent)
                    }
                ).show(supportFragmentManager, "PrivacySureDialog")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isActivityEnable = true
        
        // 恢复视频播放
        player?.playWhenReady = true
        Log.d(TAG, "onResume - 恢复视频播放")

        // Only the permission scene reacts here, and only to a permission first granted while this
        // guide was open.
        if (sceneType == SCENE_FLOATING_PERMISSION) {
            val isPermission = Settings.canDrawOverlays(this)
            Log.d(TAG, "previousPermissionStatus${previousPermissionStatus}")
            Log.d(TAG, "currentPermissionStatus${isPermission}")

            // 之前从未开启权限跳转到这个页面，当权限状态发生改变
            if (!previousPermissionStatus && isPermission) {
                // 开启悬浮窗
                startFloatingWindowService()
                // Set immediately, in addition to the delayed write inside
                // startFloatingWindowService.
                SPHolder.isOpenFloat = true

                // 关闭小窗
                sendOnVideoWindowFinish()

                // 已启动APP入口
                if (isFromAPP){
                    SPHolder.guideSettingStatus = 5
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("from_floating_guide", true)
                    startActivity(intent)
                }

                // Opens GuideTalkKeyboardActivity unless floatingGuideStatus is 3, so both it and
                // MainActivity may be started before this activity finishes.
                if(SPHolder.floatingGuideStatus != 3) {
                    // 打开GuideTalkKeyboardActivity
                    val intent = Intent(this, GuideTalkKeyboardActivity::class.java)
                    intent.putExtra("extra_guide_type", 2)
                    startActivity(intent)
                }

                // 退出本页面
                finish()
            }
        }
        Log.d(TAG, "onResume - hasPausedForPip: $hasPausedForPip")
    }

    override fun onPause() {
        super.onPause()
        isActivityEnable = false
        // Drops a pending close so it cannot fire while the activity is paused.
        uiHandler.removeMessages(MSG_CLOSE_PIP)
        
        // 暂停视频播放
        player?.playWhenReady = false
        Log.d(TAG, "onPause - 暂停视频播放，hasPausedForPip: $hasPausedForPip")
    }

    @Suppress("DEPRECATION") override fun onBackPressed() {
        Log.d(TAG, "onBackPressed called, isFromAPP: $isFromAPP, guideSettingStatus: ${SPHolder.guideSettingStatus}")
        
        Log.d(TAG, "Closing app on back press")
        // The privacy scene closes only this screen; the other scenes call finishAffinity, which
        // also finishes the activities below this one in the task that share its affinity.
        if (sceneType == SCENE_PRIVACY_PROTECTION) {
            finish()
        } else {
            finishAffinity()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy")
        
        // 释放ExoPlayer资源
        player?.release()
        player = null
    }
}
