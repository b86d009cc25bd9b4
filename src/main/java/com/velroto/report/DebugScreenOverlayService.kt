package com.velroto.report

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velroto.msg.Message
import com.velroto.msg.register
import com.velroto.msg.unregister
import com.velroto.report.logger.LogManager

/**
 * 调试悬浮窗：显示埋点日志（ReportManager 每次上报都会发送日志消息），收到停止调试消息后关闭
 */
class DebugScreenOverlayService : Service() {

    private val handler = Handler(Looper.getMainLooper())
    private val adapter = LogAdapter()
    private var windowView: View? = null
    private var info: TextView? = null

    private val msg = object : Message() {
        override fun onLogUpdate(log: String) {
            handler.post {
                adapter.add(log)
                info?.text = "uid: ${LogManager.userId}  日志: ${adapter.itemCount}"
            }
        }

        override fun onStopDebug() {
            handler.post { stopSelf() }
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val view = LayoutInflater.from(this).inflate(R.layout.window_debug, null)
        info = view.findViewById(R.id.info)
        info?.text = "uid: ${LogManager.userId}"
        view.findViewById<RecyclerView>(R.id.log).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.TOP
        (getSystemService(WINDOW_SERVICE) as WindowManager).addView(view, params)
        windowView = view
        msg.register()
    }

    override fun onDestroy() {
        msg.unregister()
        windowView?.let { (getSystemService(WINDOW_SERVICE) as WindowManager).removeView(it) }
        windowView = null
        super.onDestroy()
    }
}
