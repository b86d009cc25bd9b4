/*
 * Enters picture-in-picture with the guide video's aspect ratio and opens the system input-method
 * settings in a new task. initView reads the video size, calls openKeyboard and registers msg.
 * Once the window is in picture-in-picture, it plays the raw guide video on a loop. Leaving
 * picture-in-picture finishes the activity, and so does the onVideoWindowFinish message. The
 * message is unregistered in onDestroy.
 */
package com.velroto.guide

import android.app.PictureInPictureParams
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.util.Rational
import android.view.View
import com.velroto.base.view.BaseActivity
import com.velroto.guide.databinding.ActivityGuideFloatingBinding
import com.velroto.msg.Message
import com.velroto.msg.register
import com.velroto.msg.unregister

class GuideFloatingActivity : BaseActivity() {
    private lateinit var binding: ActivityGuideFloatingBinding

    /**
     * Defaults of 1 give a 1:1 ratio when the intent carries no size extras.
     */
    private var videoWidth: Int = 1
    private var videoHeight: Int = 1

    val msg: Message = object : Message() {
        override fun onVideoWindowFinish() {
            super.onVideoWindowFinish()
            Log.i("TANG", "finish")
            finish()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun setDefaultContentView() {
        binding = ActivityGuideFloatingBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initView() {
        super.initView()
        Log.i("TANG", "initView floating")
        // For example, extras of 1920 and 1080 give a 16:9 picture-in-picture window.
        videoWidth = intent?.getIntExtra("video_width", 1) ?: 1
        videoHeight = intent?.getIntExtra("video_height", 1) ?: 1
        openKeyboard()
        msg.register()
    }

    private fun openKeyboard() {
        // PictureInPictureParams requires API 26. On older versions no picture-in-picture happens,
        // so the video is never started, but the settings screen still opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val rational = Rational(videoWidth, videoHeight)
            val params = PictureInPictureParams.Builder().setAspectRatio(rational).build()
            enterPictureInPictureMode(params)
        }

        val intent = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
        // Starts settings as its own task, separate from this activity's window.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        // Leaving picture-in-picture, for example when the window is expanded or dismissed, ends
        // the guide instead of showing it full screen.
        if (!isInPictureInPictureMode) {
            finish()
            return
        }
        binding.guideVideoFull.visibility = View.VISIBLE
        binding.guideVideoFull.setVideoURI(Uri.parse("android.resource://$packageName/${R.raw.guide}"))
        // Looping can only be set on the MediaPlayer handed to the prepared listener, so playback
        // is restarted there after preparation.
        binding.guideVideoFull.setOnPreparedListener {
            it.isLooping = true
            binding.guideVideoFull.start()
        }
        binding.guideVideoFull.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        msg.unregister()
        Log.i("TANG", "onDestroy floating")
    }

}
