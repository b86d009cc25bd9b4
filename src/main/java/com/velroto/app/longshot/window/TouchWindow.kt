package com.velroto.app.longshot.window

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.velroto.app.R
import com.velroto.app.longshot.utils.DeviceUtils

@SuppressLint("ClickableViewAccessibility")
class TouchWindow(private val context: Context) : IWindow {

    private var layoutParams: WindowManager.LayoutParams? = null

    private var floatView: View? = null

    private var windowManager: WindowManager? = null

    private var listener: EventListener? = null

    private var isHide = true

    private val isMIUI = DeviceUtils.isMIUI()

    companion object {
        private const val TAG = "TouchWindow"
    }

    init {
        if (!isMIUI) {
            // 非MIUI系统，正常初始化
            initWindow()
        } else {
            // MIUI系统，跳过初始化（将使用定时截图方案）
            Log.d(TAG, "检测到MIUI系统，跳过TouchWindow初始化（将使用定时截图）")
        }
    }

    private fun initWindow() {
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // 设备信息
        Log.d(TAG, "=== 设备信息 ===")
        Log.d(TAG, "厂商: ${Build.MANUFACTURER}")
        Log.d(TAG, "型号: ${Build.MODEL}")
        Log.d(TAG, "Android版本: ${Build.VERSION.SDK_INT}")
        Log.d(TAG, "系统版本: ${Build.VERSION.RELEASE}")
        try {
            val miuiVersionName = Class.forName("android.os.SystemProperties")
                .getMethod("get", String::class.java)
                .invoke(null, "ro.miui.ui.version.name") as? String
            Log.d(TAG, "MIUI版本: ${miuiVersionName ?: "未知"}")
        } catch (e: Exception) {
            Log.d(TAG, "无法获取MIUI版本（可能不是MIUI系统）")
        }

        layoutParams = WindowManager.LayoutParams().apply {
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
            format = PixelFormat.RGBA_8888

            flags = (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)

            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }

        floatView = LayoutInflater.from(context).inflate(R.layout.layout_full_screen_touch, null)
        floatView?.apply {
            setOnTouchListener { _, event ->
                // 记录所有触摸事件
                val action = when (event.action) {
                    MotionEvent.ACTION_DOWN -> "DOWN"
                    MotionEvent.ACTION_MOVE -> "MOVE"
                    MotionEvent.ACTION_UP -> "UP"
                    MotionEvent.ACTION_CANCEL -> "CANCEL"
                    MotionEvent.ACTION_OUTSIDE -> "OUTSIDE ⭐"
                    MotionEvent.ACTION_POINTER_DOWN -> "POINTER_DOWN"
                    MotionEvent.ACTION_POINTER_UP -> "POINTER_UP"
                    else -> "OTHER(${event.action})"
                }
                Log.d(TAG, "【触摸事件】$action, X=${event.x}, Y=${event.y}, RawX=${event.rawX}, RawY=${event.rawY}")
                listener?.onTouchSuccess(event)
                false
            }
        }

        Log.d(TAG, "TouchWindow 初始化完成")
        Log.d(TAG, "窗口类型: ${if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) "TYPE_APPLICATION_OVERLAY" else "TYPE_PHONE"}")
        Log.d(TAG, "窗口标志: NOT_TOUCH_MODAL | NOT_FOCUSABLE | NOT_TOUCHABLE | WATCH_OUTSIDE_TOUCH")
    }

    override fun show() {
        if (isMIUI) {
            Log.d(TAG, "MIUI系统，跳过TouchWindow显示")
            return
        }

        try {
            Log.d(TAG, "【开始显示】TouchWindow")

            // 检查是否已经添加
            if (floatView?.parent != null) {
                Log.d(TAG, "检测到已存在的视图，先移除")
                windowManager?.removeView(floatView)
            }
            windowManager?.addView(floatView, layoutParams)
            floatView?.visibility = View.VISIBLE
            isHide = false

            val isAttached = floatView?.isAttachedToWindow == true
            val parent = floatView?.parent
            Log.d(TAG, "✓ TouchWindow 已显示: isAttached=$isAttached, hasParent=${parent != null}")
            Log.d(TAG, "View 尺寸: ${floatView?.width}x${floatView?.height}")
            Log.d(TAG, "View 可见性: ${floatView?.visibility} (VISIBLE=0, INVISIBLE=4, GONE=8)")
        } catch (e: Exception) {
            Log.e(TAG, "✗ 显示 TouchWindow 失败", e)
            e.printStackTrace()
        }
    }

    override fun hide() {
        if (isMIUI) {
            Log.d(TAG, "MIUI系统，跳过TouchWindow隐藏")
            return
        }

        try {
            floatView?.visibility = View.GONE
            isHide = true
            Log.d(TAG, "TouchWindow 已隐藏")
        } catch (e: Exception) {
            Log.e(TAG, "隐藏 TouchWindow 失败", e)
        }
    }

    override fun close() {
        if (isMIUI) {
            Log.d(TAG, "MIUI系统，跳过TouchWindow关闭")
            return
        }

        try {
            if (!isHide && floatView != null) {
                windowManager?.removeView(floatView)
                Log.d(TAG, "TouchWindow 已关闭")
            }
        } catch (e: Exception) {
            Log.e(TAG, "关闭 TouchWindow 失败", e)
        }
    }

    override fun setUpListener(listener: EventListener) {
        this.listener = listener
        Log.d(TAG, "EventListener 已设置")
    }
}
