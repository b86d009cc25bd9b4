package com.velroto.keyboard

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.velroto.msg.sendScreenCaptureMsg
import com.velroto.msg.sendStartCapture
import com.velroto.repo.ApplicationImp
import java.io.File
import java.io.FileOutputStream

/**
 * 截屏前台服务（类型 mediaProjection）
 * 由 ScreenCaptureActivity 带着授权结果（resultCode、data）和场景（extra_scene）启动，
 * 通过 VirtualDisplay + ImageReader 截取一帧屏幕，存到 getScreenCapturePath() 指定的文件，
 * 然后通知截屏完成：键盘场景发广播 com.velroto.app.SCREEN_SHOT（ImReceiver 收到后转发给键盘页面），
 * 其他场景（悬浮球 float_bottom）直接按场景发送截屏消息。
 */
class ScreenCaptureService : Service() {

    companion object {
        private const val TAG = "ScreenCaptureService"
        private const val CHANNEL_ID = "screen_capture"
        private const val NOTIFICATION_ID = 0x5C
        const val ACTION_SCREEN_SHOT = "com.velroto.app.SCREEN_SHOT"

        /** 截屏文件路径（键盘与悬浮球共用） */
        @JvmStatic
        fun getScreenCapturePath(context: Context): String =
            File(context.cacheDir, "screen_capture.jpg").absolutePath
    }

    private var mediaProjection: MediaProjection? = null
    private var virtualDisplay: VirtualDisplay? = null
    private var imageReader: ImageReader? = null
    private val handler = Handler(Looper.getMainLooper())

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForegroundNotification()
        val resultCode = intent?.getIntExtra("resultCode", 0) ?: 0
        val data: Intent? = intent?.getParcelableExtra("data")
        val scene = intent?.getStringExtra(ScreenCaptureActivity.EXTRA_SCENE) ?: ScreenCaptureActivity.SCENE_KEYBOARD
        if (data == null) {
            Log.e(TAG, "没有截屏授权数据")
            stopSelf()
            return START_NOT_STICKY
        }
        try {
            capture(resultCode, data, scene)
        } catch (e: Exception) {
            Log.e(TAG, "截屏失败: ${e.message}", e)
            release()
            stopSelf()
        }
        return START_NOT_STICKY
    }

    private fun startForegroundNotification() {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "截屏", NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notification: Notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.ic_menu_camera)
            .setContentTitle("正在截屏")
            .setOngoing(true)
            .build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    private fun capture(resultCode: Int, data: Intent, scene: String) {
        val projectionManager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        val projection = projectionManager.getMediaProjection(resultCode, data) ?: run {
            Log.e(TAG, "无法创建 MediaProjection")
            stopSelf()
            return
        }
        mediaProjection = projection
        // Android 14 起创建虚拟屏幕前必须注册回调
        projection.registerCallback(object : MediaProjection.Callback() {
            override fun onStop() {
                release()
            }
        }, handler)

        val metrics = resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        val reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2)
        imageReader = reader
        reader.setOnImageAvailableListener({ r ->
            val image = r.acquireLatestImage() ?: return@setOnImageAvailableListener
            // 只取第一帧
            r.setOnImageAvailableListener(null, null)
            val plane = image.planes[0]
            val pixelStride = plane.pixelStride
            val rowPadding = plane.rowStride - pixelStride * width
            val padded = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888)
            padded.copyPixelsFromBuffer(plane.buffer)
            image.close()
            val bitmap = Bitmap.createBitmap(padded, 0, 0, width, height)
            saveAndNotify(bitmap, scene)
            release()
            stopSelf()
        }, handler)
        // 取帧前先让悬浮球隐藏（FloatingWindowManager 收到 onScreenCapture 后再显示），免得它出现在截图里
        sendStartCapture()
        virtualDisplay = projection.createVirtualDisplay(
            "ScreenCapture", width, height, metrics.densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.surface, null, handler
        )
    }

    private fun saveAndNotify(bitmap: Bitmap, scene: String) {
        val file = File(getScreenCapturePath(this))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        // 新截图还没有上传：识图时要带上它（与 ScreenCaptureAiCoordinator 相同）
        ApplicationImp.setPictureSent(false)
        Log.i(TAG, "截屏已保存: ${file.absolutePath}, 场景: $scene")
        if (scene == ScreenCaptureActivity.SCENE_KEYBOARD) {
            // 键盘（ImService 在本地广播上注册的 ImReceiver）收到广播后发送截屏消息
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(ACTION_SCREEN_SHOT))
        } else {
            sendScreenCaptureMsg(scene)
        }
    }

    private fun release() {
        virtualDisplay?.release()
        virtualDisplay = null
        imageReader?.close()
        imageReader = null
        val projection = mediaProjection
        mediaProjection = null
        projection?.stop()
    }

    override fun onDestroy() {
        release()
        super.onDestroy()
    }
}
