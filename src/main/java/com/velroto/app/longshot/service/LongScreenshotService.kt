package com.velroto.app.longshot.service

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.widget.Toast
import androidx.core.app.NotificationCompat
import com.velroto.app.R
import com.velroto.app.longshot.processor.MergeMode
import com.velroto.app.longshot.ui.LongScreenshotActivity
import com.velroto.app.longshot.ui.LongshotPreviewActivity

/**
 * 长截图前台服务（mediaProjection 类型）
 * 收到 ACTION_START 后用授权结果创建 MediaProjection，交给 LongScreenshotManager 截图；
 * 结束后通知 LongScreenshotActivity 关闭，成功时打开预览页面
 */
class LongScreenshotService : Service() {

    private var mediaProjection: MediaProjection? = null
    private var manager: LongScreenshotManager? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_START && manager == null) {
            startForegroundNotification()
            val resultCode = intent.getIntExtra("resultCode", Activity.RESULT_CANCELED)
            val data: Intent? = intent.getParcelableExtra("data")
            val mergeMode = intent.getStringExtra("mergeMode")?.let { MergeMode.valueOf(it) } ?: MergeMode.REVERSE
            startCapture(resultCode, data, mergeMode)
        }
        return START_NOT_STICKY
    }

    private fun startCapture(resultCode: Int, data: Intent?, mergeMode: MergeMode) {
        val projectionManager = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        val projection = data?.let { projectionManager.getMediaProjection(resultCode, it) }
        if (projection == null) {
            Log.e(TAG, "获取 MediaProjection 失败")
            onCaptureEnd("获取屏幕录制权限失败")
            return
        }
        mediaProjection = projection
        manager = LongScreenshotManager(this, projection, mergeMode).apply {
            onComplete = {
                Log.d(TAG, "长截图完成，打开预览")
                LongshotPreviewActivity.start(this@LongScreenshotService)
                onCaptureEnd(null)
            }
            onError = { message -> onCaptureEnd(message) }
            start()
        }
    }

    /**
     * 结束：提示错误（如有），通知 Activity 关闭，停止服务
     */
    private fun onCaptureEnd(error: String?) {
        if (error != null) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
        }
        sendBroadcast(Intent(LongScreenshotActivity.ACTION_SERVICE_COMPLETE).setPackage(packageName))
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    private fun startForegroundNotification() {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "长截图", NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notification: Notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("正在长截图")
            .setContentText("滚动屏幕，点击对勾完成")
            .setOngoing(true)
            .build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        manager?.release()
        manager = null
        mediaProjection?.stop()
        mediaProjection = null
    }

    companion object {
        private const val TAG = "LongScreenshotService"
        const val ACTION_START = "com.velroto.app.longshot.ACTION_START"
        private const val CHANNEL_ID = "long_screenshot"
        private const val NOTIFICATION_ID = 2001
    }
}
