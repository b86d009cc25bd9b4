/*
 * Asks the user for screen-capture consent and passes the grant to LongScreenshotService. onCreate
 * makes the window transparent, registers serviceCompleteReceiver, and on a fresh start opens the
 * system consent screen through requestPermission. On RESULT_OK, the result goes into
 * ApplicationImp and into the service intent along with selectedMode, and the activity finishes
 * 500 ms later. On any other result it shows a toast and finishes at once. A later
 * ACTION_SERVICE_COMPLETE broadcast also finishes it, and onDestroy unregisters the receiver.
 */
package com.velroto.app.longshot.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.velroto.app.R
import com.velroto.app.longshot.processor.MergeMode
import com.velroto.app.longshot.service.LongScreenshotService
import com.velroto.keyboard.imemodule.application.ApplicationImp

/**
 * 长截图权限请求 Activity
 * 
 * 职责:
 * - 显示屏幕录制权限请求对话框
 * - 获取权限后启动 Service
 * - 关闭自己
 */
class LongScreenshotActivity : AppCompatActivity() {
    
    /**
     * Created on the first call to startMediaProjectionRequest and reused after that.
     */
    private var mediaProjectionManager: MediaProjectionManager? = null
    /**
     * Starts as REVERSE and changes only when an item is picked in showModeSelectionDialog. Its
     * enum name is what the service receives as the mergeMode extra.
     */
    private var selectedMode: MergeMode = MergeMode.REVERSE
    
    // 使用 ActivityResultLauncher 替代 onActivityResult
    private val requestPermission: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        Log.d(TAG, "权限请求结果: resultCode=${result.resultCode}")
        
        // Every result other than RESULT_OK, including a cancelled consent screen, takes the
        // refusal branch.
        if (result.resultCode == Activity.RESULT_OK) {
            Log.d(TAG, "用户授予了权限")
            
            // 在启动 Service 之前，先保存权限数据到 Application
            ApplicationImp.screenShotData = result.data
            // The grant is kept in two places: these ApplicationImp fields and the intent extras
            // below.
            ApplicationImp.screenShotCode = result.resultCode
            
            // 启动 Service（立即）
            val intent = Intent(this, LongScreenshotService::class.java).apply {
                action = "com.velroto.app.longshot.ACTION_START"
                putExtra("resultCode", result.resultCode)
                putExtra("data", result.data)
                // The mode is sent as its enum name, so REVERSE becomes the string "REVERSE".
                putExtra("mergeMode", selectedMode.name)
            }
            Log.d(TAG, "正在启动 LongScreenshotService (模式: $selectedMode)...")
            startService(intent)
            Log.d(TAG, "✓ Service 启动请求已发送")
            
            // 延迟 finish，让 Service 有时间获取到 MediaProjection
            Handler(Looper.getMainLooper()).postDelayed({
                // The completion broadcast can finish the activity before this delayed post runs.
                Log.d(TAG, "延迟 finish，Service 已获取 MediaProjection")
                finish()
            }, 500)
        } else {
            Log.d(TAG, "用户拒绝了权限")
            // 用户拒绝了权限
            Toast.makeText(this, "需要屏幕录制权限才能使用长截图功能", Toast.LENGTH_SHORT).show()
            // After a refusal the service is never started.
            finish()
        }
    }
    
    // 广播接收器，接收 Service 完成通知
    private val serviceCompleteReceiver = object : BroadcastReceiver() {
        // Runs for every ACTION_SERVICE_COMPLETE broadcast that reaches the registered filter,
        // with no check of the intent's contents.
        override fun onReceive(context: Context?, intent: Intent?) {
            Log.d(TAG, "收到 Service 完成广播，关闭 Activity")
            finish()
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "LongScreenshotActivity onCreate")
        
        // 设置 Activity 窗口透明
        setContentView(R.layout.activity_long_screenshot)
        // The background is cleared after setContentView so the activity's own window adds no
        // opaque layer behind its layout.
        window.setBackgroundDrawableResource(android.R.color.transparent)
        
        // 注册广播接收器
        val filter = IntentFilter(ACTION_SERVICE_COMPLETE)
        // On API 33 and above the receiver is marked not exported, so only this app's broadcasts
        // reach it. Older versions register it without that flag.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(serviceCompleteReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(serviceCompleteReceiver, filter)
        }
        Log.d(TAG, "✓ 广播接收器已注册")
        
        Log.d(TAG, "使用默认模式: $selectedMode")
        
        // 直接请求 MediaProjection 权限
        if (savedInstanceState == null) {
            // Runs only on first creation. After recreation, savedInstanceState is non-null, so no
            // second consent request is made.
            startMediaProjectionRequest()
        }
    }
    
    /**
     * 显示场景选择对话框
     */
    private fun showModeSelectionDialog() {
        // The list order is the index mapping: 0 gives FORWARD, 1 gives REVERSE, and any other
        // index falls back to FORWARD.
        val modeNames = arrayOf(
            "网页模式（向下滚动）",
            "聊天模式（向上滚动）"
        )
        
        AlertDialog.Builder(this)
            .setTitle("选择截图场景")
            .setItems(modeNames) { dialog, which ->
                selectedMode = when (which) {
                    0 -> MergeMode.FORWARD  // 向下滚动（网页模式）
                    1 -> MergeMode.REVERSE  // 向上滚动（聊天模式）
                    else -> MergeMode.FORWARD
                }
                Log.d(TAG, "用户选择模式: $selectedMode")
                // The consent request starts only after a choice is made. Cancelling the dialog
                // finishes the activity instead.
                dialog.dismiss()
                
                // 选择完成后，请求 MediaProjection 权限
                startMediaProjectionRequest()
            }
            .setOnCancelListener {
                Log.d(TAG, "用户取消选择模式")
                finish()
            }
            .show()
    }
    
    /**
     * The receiver is always registered in onCreate. The try block only logs a failed unregister
     * so teardown still completes.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 注销广播接收器
        try {
            unregisterReceiver(serviceCompleteReceiver)
            Log.d(TAG, "✓ 广播接收器已注销")
        } catch (e: Exception) {
            Log.e(TAG, "注销广播接收器失败", e)
        }
    }
    
    /**
     * 启动 MediaProjection 权限请求
     */
    private fun startMediaProjectionRequest() {
        Log.d(TAG, "开始请求 MediaProjection 权限...")
        if (mediaProjectionManager == null) {
            mediaProjectionManager = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        }
        
        // 使用新的 ActivityResultLauncher API
        val intent = mediaProjectionManager!!.createScreenCaptureIntent()
        // The user's answer comes back to the requestPermission callback, not to this method.
        requestPermission.launch(intent)
        Log.d(TAG, "权限请求对话框已显示")
    }

    
    companion object {
        private const val TAG = "LongScreenshotActivity"
        /**
         * A broadcast must carry exactly this action to close the activity.
         */
        const val ACTION_SERVICE_COMPLETE = "com.velroto.app.longshot.ACTION_SERVICE_COMPLETE"
    }
}
