package com.velroto.app.float_

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat

/**
 * 悬浮球前台服务
 * ACTION_SHOW 显示悬浮球，ACTION_HIDE 隐藏悬浮球并结束服务
 */
class FloatingWindowService : Service() {

    companion object {
        private const val TAG = "FloatingWindowService"
        const val ACTION_SHOW = "com.velroto.app.float.ACTION_SHOW"
        const val ACTION_HIDE = "com.velroto.app.float.ACTION_HIDE"
        private const val CHANNEL_ID = "floating_window"
        private const val NOTIFICATION_ID = 0x5B
    }

    private var floatingWindowManager: FloatingWindowManager? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // 由 startForegroundService 启动，必须先进入前台
        startForegroundNotification()
        when (intent?.action) {
            ACTION_SHOW -> {
                Log.d(TAG, "显示悬浮球")
                val manager = floatingWindowManager ?: FloatingWindowManager(this).also { floatingWindowManager = it }
                manager.showFloatingWindow()
            }
            ACTION_HIDE -> {
                Log.d(TAG, "隐藏悬浮球")
                hideFloatingWindow()
                stopSelf()
            }
        }
        return START_STICKY
    }

    private fun startForegroundNotification() {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "悬浮球", NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notification: Notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.ic_menu_camera)
            .setContentTitle("悬浮球运行中")
            .setOngoing(true)
            .build()
        startForeground(NOTIFICATION_ID, notification)
    }

    private fun hideFloatingWindow() {
        floatingWindowManager?.hideFloatingWindow()
        floatingWindowManager = null
    }

    override fun onDestroy() {
        hideFloatingWindow()
        super.onDestroy()
    }
}
