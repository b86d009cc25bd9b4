/*
 * Shows the same completion notice as a top-aligned overlay window added directly to the
 * WindowManager, instead of a Dialog. show() looks up the WindowManager and builds a full-screen
 * transparent FrameLayout: a tap-to-close background layer sits under the inflated dialog content.
 * The overlay never takes key focus, closes itself after two seconds, and a tap on the content
 * runs onConfirm, closes it and opens the reward center. dismiss() is the single exit: it cancels
 * the timer, removes the view, clears overlayView and windowManager, and calls onDismiss.
 */
package com.velroto.task.dialog

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.velroto.task.R
import com.velroto.task.RewardCenterActivity
import com.velroto.task.databinding.DialogTaskCompleteBinding
import com.velroto.utils.setOnSingleClickListener

/**
 * 键盘模式任务完成对话框（支持背景点击关闭）
 */
class TaskCompleteKeyboardDialog(
    private val context: Context,
    private val taskName: String,
    private val points: Int,
    private val imageUrl: String? = null,
    private val onConfirm: () -> Unit,
    private val onDismiss: (() -> Unit)? = null
) {

    private lateinit var binding: DialogTaskCompleteBinding
    /**
     * Holds the overlay from setupOverlayView until dismiss; dismiss reads it to know which view
     * to remove.
     */
    private var overlayView: View? = null
    private var windowManager: WindowManager? = null
    private val handler = Handler(Looper.getMainLooper())

    fun show() {
        try {
            // If the service is not a WindowManager, as? yields null, the ?. call skips addView,
            // and no overlay appears.
            windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            setupOverlayView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupOverlayView() {
        val inflater = LayoutInflater.from(context)

        // 创建根布局（FrameLayout）
        val rootFrame = FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // 创建背景遮罩View
        val backgroundView = View(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.TRANSPARENT) // 透明背景
            setOnSingleClickListener {
                dismiss()
            }
        }
        rootFrame.addView(backgroundView)

        // 创建对话框内容View
        val dialogView = inflater.inflate(R.layout.dialog_task_complete, null)
        val dialogParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // The content sits at the top edge of the full-screen frame, the same top placement
            // TaskCompleteDialog uses.
            gravity = Gravity.TOP
        }

        // 阻止对话框内容区域的点击事件传递到背景
        dialogView.setOnClickListener { }

        rootFrame.addView(dialogView, dialogParams)

        overlayView = rootFrame
        // binding must be assigned before setupViews, which reads it. Binding to dialogView makes
        // binding.root that same view.
        binding = DialogTaskCompleteBinding.bind(dialogView)

        setupViews(dialogView)

        // 设置窗口参数
        val layoutParams = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // FLAG_NOT_FOCUSABLE keeps the window from taking key focus, so key input keeps going
            // to the window behind it.
            WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT
            )
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT
            )
        }

        layoutParams.gravity = Gravity.TOP or Gravity.START
        layoutParams.x = 0
        layoutParams.y = 0

        try {
            // If addView throws, for example when the app may not draw overlays, the catch below
            // prints the error and no auto-close timer is posted.
            windowManager?.addView(rootFrame, layoutParams)

            // 自动关闭
            handler.postDelayed({
                try {
                    // The attachment check makes a timer that outlives an already removed view do
                    // nothing.
                    if (overlayView?.isAttachedToWindow == true) {
                        dismiss()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, 2000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupViews(rootView: View) {
        // This title has a different wording from TaskCompleteDialog and no custom override.
        binding.title.text = "完成奖励事件: $taskName"
        binding.message.text = "获得积分+$points"
        binding.root.setOnSingleClickListener {
            onConfirm()
            dismiss()
            try {
                // The first attempt uses an explicit component with a fixed package and class
                // name. If that start throws, the fallback builds the intent from the class
                // reference instead.
                val intent = Intent().apply {
                    component = ComponentName(
                        "com.velroto.app",
                        "com.velroto.task.RewardCenterActivity"
                    )
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    val intent = Intent(context, RewardCenterActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    }
                    context.startActivity(intent)
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
        }
    }

    fun dismiss() {
        // Cancelling the auto-close stops it from calling dismiss again after this close.
        handler.removeCallbacksAndMessages(null)
        overlayView?.let { view ->
            try {
                if (view.isAttachedToWindow) {
                    windowManager?.removeView(view)
                }
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        overlayView = null
        // With windowManager cleared, a later show() must fetch it again, which show does first.
        windowManager = null
        // onDismiss runs on every call to dismiss, including the calls from the background tap,
        // the content tap and the timer.
        onDismiss?.invoke()
    }
}
