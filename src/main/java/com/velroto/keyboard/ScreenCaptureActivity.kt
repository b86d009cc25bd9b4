/*
 * Asks for screen-capture permission as soon as the activity is created. On approval it stores the
 * granted result on ApplicationImp, starts ScreenCaptureService in the foreground with the result
 * and a scene tag, and closes itself. Refusal or cancellation just sends the task to the
 * background and finishes.
 */
package com.velroto.keyboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

import com.velroto.keyboard.databinding.ActivityScreenCaptureBinding
import com.velroto.keyboard.imemodule.application.ApplicationImp
import com.velroto.keyboard.imemodule.service.ImService

class ScreenCaptureActivity : AppCompatActivity() {
    private var mediaProjectionManager: MediaProjectionManager? = null

    
    companion object {
        private const val CAPTURE_REQUEST_CODE = 1001
        /**
         * The callers' values are SCENE_KEYBOARD or SCENE_FLOAT_BOTTOM, and a missing extra is
         * treated as the keyboard scene.
         */
        const val EXTRA_SCENE = "extra_scene" //"keyboard", "float_bottom"
        const val SCENE_KEYBOARD = "keyboard"
        const val SCENE_FLOAT_BOTTOM = "float_bottom"
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityScreenCaptureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // 直接开始截屏
        startScreenCapture(savedInstanceState == null)

    }
    
    private fun startScreenCapture(launch: Boolean) {
        // 初始化媒体投影管理器

        if (mediaProjectionManager == null) {
            mediaProjectionManager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        }
        val scene = intent.getStringExtra(EXTRA_SCENE) ?: SCENE_KEYBOARD
        // The launcher is registered during onCreate, because AndroidX throws if registration
        // happens after the activity has started, so this method must stay on the onCreate path.
        val launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // 用户同意了权限

                // 将截图数据传递给服务
                ApplicationImp.setScreenShotData(result.data)
                ApplicationImp.setScreenShotCode(result.resultCode)

                // 启动服务进行截屏
                val serviceIntent = Intent(this, ScreenCaptureService::class.java)
                // These plain string keys must match the names the receiving service reads.
                serviceIntent.putExtra("resultCode", result.resultCode)
                serviceIntent.putExtra("data", result.data)
                // 将场景标签传递到服务，用于区分缓存与分发
                serviceIntent.putExtra(EXTRA_SCENE, scene)
                startForegroundService(serviceIntent)


                // Only guide status 1 skips moving the task back, so in every other state the
                // previous app returns to the front.
                if (ImService.guideStatus == 1) {
                    finish()
                } else {
                    moveTaskToBack(true)
                    finish()
                }
            } else {
                // 用户取消了权限
                moveTaskToBack(true)
                finish()
            }
        }
        // The manager was assigned just above, so the non-null assertion cannot fail, and the
        // intent shows the system capture consent dialog. A recreated screen gets the pending
        // result through the launcher registered again and does not ask a second time.
        if (launch) launcher.launch(mediaProjectionManager!!.createScreenCaptureIntent())
    }
}
