/*
 * Shows a looping guide video in a picture-in-picture window while sending the user to a system
 * settings screen picked by the scene extra. initView reads the video size and scene from the
 * launching intent, registers the message receiver, asks for PIP mode and then starts the matching
 * settings activity in a new task. Once the window is actually in PIP,
 * onPictureInPictureModeChanged picks a raw video for the same scene and plays it with ExoPlayer.
 * Leaving PIP, or receiving onVideoWindowFinish, finishes the activity, and onDestroy unregisters
 * the receiver and releases the player.
 */
package com.velroto.app.float_

import android.app.PictureInPictureParams
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.util.Rational
import android.view.View
import android.widget.Toast
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.velroto.app.databinding.ActivityFloatingVideoPipBinding
import com.velroto.base.view.BaseActivity
import com.velroto.msg.Message
import com.velroto.msg.register
import com.velroto.msg.unregister

class FloatingVideoPipActivity : BaseActivity() {

    /**
     * Inflated in setDefaultContentView; onPictureInPictureModeChanged reads guideVideoFull from
     * it.
     */
    private lateinit var binding: ActivityFloatingVideoPipBinding
    /**
     * Stays null until PIP is first entered; each later entry releases the old instance before
     * building a new one.
     */
    private var player: ExoPlayer? = null

    companion object {
        private const val TAG = "FloatingVideoPip"
        const val EXTRA_VIDEO_WIDTH = "video_width"
        const val EXTRA_VIDEO_HEIGHT = "video_height"
        /**
         * Scene 0 opens the overlay permission screen and plays float2; scene 1 opens the privacy
         * page and plays guide1 or float1; any other value opens no settings page and plays guide.
         */
        const val EXTRA_SCENE_TYPE = "extra_scene_type" // 保存 scence
    }

    /**
     * Both sides default to 1, so a launch without size extras asks for a square 1:1 PIP window.
     */
    private var videoWidth = 1
    private var videoHeight = 1
    private var sceneType: Int = 0 // 保存的 scence

    /**
     * Lets another part of the app close this window; it only receives while registered, from
     * initView until onDestroy.
     */
    private val msg = object : Message() {
        override fun onVideoWindowFinish() {
            super.onVideoWindowFinish()
            Log.d(TAG, "Received close message, finishing")
            finish()
        }
    }

    override fun setDefaultContentView() {
        binding = ActivityFloatingVideoPipBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initView() {
        super.initView()
        Log.d(TAG, "initView")
        // 获取传入的视频尺寸
        videoWidth = intent?.getIntExtra(EXTRA_VIDEO_WIDTH, 1) ?: 1
        videoHeight = intent?.getIntExtra(EXTRA_VIDEO_HEIGHT, 1) ?: 1
        sceneType = intent?.getIntExtra(EXTRA_SCENE_TYPE, 0) ?: 0 // 获取 scence
        Log.d(TAG, "Scene type: $sceneType")

        // Must stay paired with the unregister in onDestroy, or the anonymous receiver keeps a
        // reference to a finished activity.
        msg.register()
        Log.d(TAG, "Message receiver registered")

        openFloatingPermissionWithPip()
    }

    private fun openFloatingPermissionWithPip() {
        Log.d(TAG, "openFloatingPermissionWithPip - Video size: $videoWidth x $videoHeight")
        Log.d(TAG, "Android SDK version: ${Build.VERSION.SDK_INT}")
        Log.d(TAG, "Scene type: $sceneType")

        // 尝试进入画中画模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d(TAG, "Attempting to enter PIP mode...")
            // A ratio outside the range the platform allows for PIP makes
            // enterPictureInPictureMode throw; the catch only logs, so the settings page below
            // still opens.
            try {
                // 直接使用传入的视频宽高比限制画中画容器尺寸
                val aspectRatio = Rational(videoWidth, videoHeight)
                Log.d(TAG, "Aspect ratio created: $aspectRatio")

                val params = PictureInPictureParams.Builder()
                    .setAspectRatio(aspectRatio)
                    .build()
                Log.d(TAG, "PIP params created")

                // False means the system refused PIP, so onPictureInPictureModeChanged never gets
                // true and no video is played.
                val result = enterPictureInPictureMode(params)
                Log.d(TAG, "Enter PIP mode result: $result")

                if (!result) {
                    Log.e(TAG, "Failed to enter PIP mode - enterPictureInPictureMode returned false")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Exception entering PIP mode: ${e.message}", e)
                e.printStackTrace()
            }
        } else {
            Log.w(TAG, "PIP not supported - SDK ${Build.VERSION.SDK_INT} < O (26)")
        }

        // 根据 scence 打开对应的设置页面
        when (sceneType) {
            0 -> {
                // 悬浮窗权限
                Log.d(TAG, "Opening overlay permission settings...")
                // If the overlay permission is already granted, nothing is opened and the PIP
                // window only shows the video.
                if (!Settings.canDrawOverlays(this)) {
                    openOverlayPermissionSettings()
                    Log.d(TAG, "Overlay permission intent started")
                } else {
                    Log.d(TAG, "Overlay permission already granted")
                }
            }
            // Any scene other than 0 or 1 falls through here and opens no settings screen.
            1 -> {
                // 打开隐私防护设置（小米隐私与安全）
                Log.d(TAG, "Opening privacy protection settings...")
                openElectricRiskProtection()
            }
        }
    }

    /**
     * 打开悬浮窗权限设置：小米设备优先尝试 SubSettings 页面，失败或其他设备使用标准悬浮窗权限Intent
     */
    private fun openOverlayPermissionSettings() {
        // Only the devices matched by isXiaomi try the SubSettings route; every other device skips
        // the if and goes straight to the standard intent.
        try {
            // 检测设备类型
            if (isXiaomi()) {
                // 小米设备：尝试打开 SubSettings 悬浮窗权限页面
                val intent = android.content.Intent("android.intent.action.MAIN")
                // The fragment name and the "package" argument are read by the settings app to
                // open its overlay details page for this package directly.
                intent.setClassName("com.android.settings", "com.android.settings.SubSettings")
                intent.putExtra(":settings:show_fragment", "com.android.settings.applications.appinfo.DrawOverlayDetails")
                val bundle = android.os.Bundle()
                bundle.putString("package", packageName)
                intent.putExtra(":settings:show_fragment_args", bundle)
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                Log.d(TAG, "成功打开SubSettings悬浮窗权限页面")
                // Returning here skips the fallback; only an exception from startActivity leads on
                // to openDefaultPermissionSettings.
                return
            }
        } catch (e: Exception) {
            Log.w(TAG, "打开SubSettings失败，尝试标准方式", e)
            // 如果 SubSettings 失败，使用标准悬浮窗权限Intent
        }

        // 其他设备：使用标准悬浮窗权限Intent
        openDefaultPermissionSettings()
    }

    /**
     * Last fallback for the overlay permission; if even the standard intent cannot be started, the
     * user gets a toast asking them to go to settings by hand.
     */
    private fun openDefaultPermissionSettings() {
        try {
            Log.d(TAG, "使用默认方式打开悬浮窗权限设置（SubSettings）")
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            // The package: URI points the settings screen at this app's own entry instead of the
            // full app list.
            intent.data = Uri.parse("package:$packageName")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            Log.d(TAG, "使用标准方式打开悬浮窗权限设置")
        } catch (e: Exception) {
            Log.e(TAG, "打开悬浮窗权限设置失败", e)
            Toast.makeText(this, "打开设置失败，请手动前往设置", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 检测是否为小米设备
     */
    private fun isXiaomi(): Boolean {
        // Matches the manufacturer or either brand, ignoring case.
        return Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true) ||
                Build.BRAND.equals("Xiaomi", ignoreCase = true) ||
                Build.BRAND.equals("Redmi", ignoreCase = true)
    }

    /**
     * 检测是否为vivo设备
     */
    private fun isVivo(): Boolean {
        return Build.MANUFACTURER.equals("vivo", ignoreCase = true) ||
                Build.BRAND.equals("vivo", ignoreCase = true)
    }

    /**
     * 打开隐私防护设置（scence = 1 时）
     * - 小米设备：打开小米隐私与安全页面
     * - vivo设备：暂时显示Toast
     * - 其他设备：显示"您的设备不支持此功能"
     */
    private fun openElectricRiskProtection() {
        // The outer catch covers the toasts and brand checks; the nested catches below handle
        // failures to start the two security center activities one after the other.
        try {
            when {
                isXiaomi() -> {
                    // 小米设备：打开小米隐私与安全页面
                    try {
                        // The first attempt uses an action limited to the security center package;
                        // if no activity resolves, startActivity throws and the explicit class
                        // below is tried.
                        val intent = Intent("miui.intent.action.ELECTRIC_RISK")
                        intent.setPackage("com.miui.securitycenter")
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    } catch (e: Exception) {
                        try {
                            val intent = Intent()
                            intent.setClassName(
                                "com.miui.securitycenter",
                                "com.miui.permcenter.privacycenter.PrivacySafetyActivity"
                            )
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                            Log.d(TAG, "打开小米隐私与安全页面成功")
                        } catch (e2: Exception) {
                            Log.e(TAG, "打开安全中心也失败", e2)
                            Toast.makeText(this, "打开失败，请手动前往设置", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                // Only reached when isXiaomi is false, so a device matching both checks takes the
                // first branch.
                isVivo() -> {
                    // vivo设备：暂时显示Toast
                    Toast.makeText(this, "vivo手机的隐私防护设置即将支持", Toast.LENGTH_SHORT).show()
                    Log.d(TAG, "vivo手机点击了隐私防护，暂未实现")
                }
                else -> {
                    // 其他设备：显示"您的设备不支持此功能"
                    Toast.makeText(this, "您的设备不支持此功能", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "打开隐私防护失败", e)
            Toast.makeText(this, "打开失败，请手动前往设置", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Called with true after a successful enterPictureInPictureMode and with false when the user
     * expands or dismisses the window.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        Log.d(TAG, "onPictureInPictureModeChanged: $isInPictureInPictureMode")

        // Leaving PIP in either direction ends the activity, so it never stays around as a
        // full-screen page.
        if (!isInPictureInPictureMode) {
            Log.d(TAG, "Exiting PIP mode, finishing activity")
            // 退出画中画模式时，关闭 Activity
            finish()
            return
        }

        Log.d(TAG, "Entering PIP mode, starting video with ExoPlayer")

        // 进入画中画模式后，显示视频并开始播放（根据 scence 播放对应视频）
        binding.guideVideoFull.visibility = View.VISIBLE

        // 根据 scence 选择对应的视频
        val videoResourceId = when (sceneType) {
            0 -> {
                // 悬浮窗权限，使用 float2 视频
                Log.d(TAG, "Using guide video for floating permission")
                com.velroto.guide.R.raw.float2
            }
            1 -> {
                // 隐私保护，使用 guide1 视频（如果存在），否则使用 float1 视频
                val guide1Id = resources.getIdentifier("guide1", "raw", "com.velroto.guide")
                // getIdentifier returns 0 when the com.velroto.guide package has no raw resource
                // named guide1, so 0 picks float1.
                if (guide1Id != 0) {
                    Log.d(TAG, "Using guide1 video for privacy protection")
                    guide1Id
                } else {
                    Log.d(TAG, "guide1 not found, using default guide video")
                    com.velroto.guide.R.raw.float1
                }
            }
            else -> {
                // 默认使用指引视频
                Log.d(TAG, "Using default guide video")
                com.velroto.guide.R.raw.guide
            }
        }

        // 创建新的 ExoPlayer 并播放选择的视频
        player?.release()
        // A new player is built on every PIP entry; the release just above frees the previous one
        // so two players never run at once.
        player = ExoPlayer.Builder(this).build()
        binding.guideVideoFull.player = player
        player?.repeatMode = Player.REPEAT_MODE_ALL // 循环播放
        // 创建 raw 资源的 MediaItem
        val videoUri = Uri.parse("android.resource://$packageName/$videoResourceId")
        val mediaItem = MediaItem.fromUri(videoUri)
        player?.setMediaItem(mediaItem)
        player?.prepare()
        // With REPEAT_MODE_ALL set above, playback starts as soon as preparation finishes and
        // loops until the player is released.
        player?.playWhenReady = true
        Log.d(TAG, "ExoPlayer configured and playing in PIP mode")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy")
        msg.unregister()
        Log.d(TAG, "Message receiver unregistered")
        // Setting player to null afterwards keeps a later release from touching the freed
        // instance.
        player?.release()
        player = null
    }
}
