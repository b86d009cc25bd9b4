/*
 * Shows a looping guide video and a button whose target depends on whether the overlay permission
 * is granted. initView reads the FROM_APP extra, wires the button, records guide progress in
 * SPHolder.guideSettingStatus and posts startGuideVideo. startGuideVideo builds one ExoPlayer,
 * keeps it in player, and shows the video view only once that player is ready. onResume and
 * onPause turn playWhenReady on and off for the same player, and onDestroy releases it, so one
 * instance serves the whole activity.
 */
package com.velroto.app

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.velroto.app.databinding.ActivityAppFloatingGuideBinding
import com.velroto.app.float_.FloatingGuideActivity
import com.velroto.base.view.BaseActivity
import com.velroto.msg.sendOnVideoWindowFinish
import com.velroto.repo.SPHolder
import com.velroto.widget.startBtnLoopAnim

class AppGuideActivity : BaseActivity() {
    private lateinit var binding: ActivityAppFloatingGuideBinding
    /**
     * Read from the FROM_APP extra in initView; it decides whether a granted permission leads into
     * MainActivity and whether initView writes guide status 3.
     */
    private var isFromAPP = false
    private var isFromMainActivity = false // 标记是否从MainActivity跳转过来

    /**
     * Shared by startGuideVideo, the lifecycle callbacks and onDestroy; null before the first
     * video starts and after release.
     */
    private var player: ExoPlayer? = null

    companion object {
        private const val TAG = "FloatingAppGuideActivity" // 日志TAG
        const val FROM_APP = "form_APP"
        const val FROM_MAIN_ACTIVITY = "from_main_activity" // 从MainActivity跳转的标记
    }

    override fun setDefaultContentView() {
        binding = ActivityAppFloatingGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initView() {
        super.initView()
        binding.confirm.startBtnLoopAnim {}

        isFromAPP = intent.getBooleanExtra(FROM_APP, false)
        isFromMainActivity = intent.getBooleanExtra(FROM_MAIN_ACTIVITY, false) // 获取从MainActivity跳转的标记

        Log.d(TAG, "initView - isFromAPP: $isFromAPP, isFromMainActivity: $isFromMainActivity")

        // 悬浮窗按钮点击逻辑
        binding.btnOpenFloating.setOnClickListener {
            // The permission is checked on every click, so a user who grants it elsewhere and
            // comes back takes this branch.
            if (Settings.canDrawOverlays(this)) {
                // 已有悬浮窗权限，跳转到MainActivity
                if (isFromAPP) {
                    sendOnVideoWindowFinish()
                    // 跳转到MainActivity，并设置标记
                    SPHolder.guideSettingStatus = 5
                    startActivity(Intent(this, MainActivity::class.java).apply {
                        putExtra("from_floating_guide", true)
                    })
                } else {
                    finish()
                }
                finish()
            } else {
                // 没有悬浮窗权限，跳转到FloatingGuideActivity，重新获取权限

                startActivity(Intent(this, FloatingGuideActivity::class.java).apply {
                    // Passes the same origin flag on, so FloatingGuideActivity gets the FROM_APP
                    // value this activity received.
                    putExtra(FROM_APP, isFromAPP)
                })
                finish()
            }

        }

        if (isFromAPP) {
            SPHolder.guideSettingStatus = 3
            Log.d(TAG, "isFromAPP is true, guideSettingStatus set to 3")
        } else {
            Log.d(TAG, "isFromAPP is false")
        }

        // 开始播放视频
        binding.guideVideo.post {
            // Posted to the view's queue, so the player is created after the view is attached.
            startGuideVideo(com.velroto.guide.R.raw.app)
        }
    }

    // 播放动画
    private fun startGuideVideo(vid: Int) {
        Log.d(TAG, "startGuideVideo with ExoPlayer: $vid")

        // 避免重复播放同一个资源
        if (currentVideo == vid && player != null) {
            Log.d(TAG, "Video already playing, skipping")
            return
        }

        currentVideo = vid

        // 清理之前的播放器实例
        player?.release()

        // 检查资源是否存在
        try {
            // getResourceEntryName throws when the id has no resource, which ends setup before a
            // new player is built.
            Log.d(TAG, "Video resource name: ${resources.getResourceEntryName(vid)}")
        } catch (e: Exception) {
            Log.e(TAG, "Video resource not found: $vid", e)
            return
        }

        // 创建播放器
        val exoPlayer = ExoPlayer.Builder(this).build()

        // 设置播放器
        binding.guideVideo.player = exoPlayer
        exoPlayer.repeatMode = Player.REPEAT_MODE_ALL  // 循环播放

        // 设置监听器
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_READY -> {
                        // 播放器就绪，显示视图
                        Log.d(TAG, "Player state: READY")
                        // Pairs with the alpha of 0 set at the end of startGuideVideo, so the view
                        // appears only once the player reaches STATE_READY.
                        binding.guideVideo.alpha = 1f
                    }

                    Player.STATE_BUFFERING -> Log.d(TAG, "Player state: BUFFERING")
                    Player.STATE_ENDED -> Log.d(TAG, "Player state: ENDED")
                    Player.STATE_IDLE -> Log.d(TAG, "Player state: IDLE")
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                Log.e(TAG, "ExoPlayer error: ${error.message}", error)
                val errorType = error.errorCode
                Log.e(TAG, "Error type: $errorType, cause: ${error.cause?.message}")
            }
        })

        // 创建MediaItem
        val uri = Uri.parse("android.resource://${packageName}/${vid}")
        Log.d(TAG, "Video URI: $uri")

        // The raw resource is addressed by its numeric id in an android.resource URI built from
        // the app's package name.
        val mediaItem = MediaItem.fromUri(uri)

        // 设置媒体资源
        exoPlayer.setMediaItem(mediaItem)

        // 准备并播放
        exoPlayer.prepare()
        // Playback starts once preparation is done; onPause clears this flag and onResume sets it
        // again.
        exoPlayer.playWhenReady = true

        Log.d(TAG, "ExoPlayer configured and started")

        // 保存引用
        player = exoPlayer

        // 隐藏，等准备好再显示
        binding.guideVideo.alpha = 0f
    }

    override fun onResume() {
        super.onResume()
        // 确保视频播放
        player?.playWhenReady = true
        Log.d(TAG, "onResume - 恢复视频播放")
    }

    override fun onPause() {
        super.onPause()
        // 暂停播放但不释放
        player?.playWhenReady = false
    }

    private var currentVideo = -1
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        Log.d(TAG, "onBackPressed called, isFromAPP: $isFromAPP, isFromMainActivity: $isFromMainActivity" +
            ", currentGuideStatus: ${SPHolder.guideSettingStatus}")

        // 跳回悬浮窗引导页
        SPHolder.guideSettingStatus = 4
        Log.d(TAG, "Jumping to FloatingGuideActivity, guideSettingStatus set to 4")

        // Status 4 is stored before the switch, and FROM_APP is set to true no matter what this
        // activity received.
        val intent = Intent(this, FloatingGuideActivity::class.java)
        intent.putExtra(FROM_APP, true)

        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy")
        // 释放播放器资源
        player?.release()
        // Clearing the reference makes later null-safe calls skip the released player.
        player = null
    }
}
