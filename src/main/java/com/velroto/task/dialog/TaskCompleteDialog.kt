/*
 * Shows a task-completion notice as an AlertDialog pinned to the top of the screen, in a
 * transparent window that does not dim the screen behind it. onCreate inflates the binding and
 * fills in the text. onStart styles the window and starts a two-second auto-close. A tap anywhere
 * on the content runs onConfirm, closes the dialog and opens RewardCenterActivity. Both the tap
 * and the timer go through the overridden dismiss, which cancels the pending timer first.
 */
package com.velroto.task.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.velroto.task.RewardCenterActivity
import com.velroto.task.databinding.DialogTaskCompleteBinding
import com.velroto.utils.setOnSingleClickListener

/**
 * 任务完成对话框
 */
class TaskCompleteDialog(
    context: Context,
    private val taskName: String,
    private val points: Int,
    private val imageUrl: String? = null,
    private val imageResId: Int? = null,

    private val onConfirm: () -> Unit,
    private val customTitle: String? = null // 可自定义标题
) : AlertDialog(context) {

    private lateinit var binding: DialogTaskCompleteBinding
    /**
     * The handler uses the main looper, so the auto-close runnable runs on the UI thread and can
     * touch the window.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogTaskCompleteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
    }

    private fun setupViews() {
        // A non-null customTitle replaces the built-in title entirely, and taskName is then not
        // shown.
        binding.title.text = customTitle ?: "完成奖励任务: $taskName"
        // For points = 5 the message ends in "+5".
        binding.message.text = "获得积分+$points"

        // 设置点击事件
        binding.root.setOnSingleClickListener {
            // onConfirm runs before dismiss and before the activity starts, so its work is done
            // even if starting the activity fails.
            onConfirm()
            dismiss()

            // 跳转到奖励中心
            try {
                val intent = Intent(context, RewardCenterActivity::class.java).apply {
                    // NEW_TASK lets startActivity work when context is not an Activity. CLEAR_TOP
                    // reuses an existing RewardCenterActivity in the task by clearing the
                    // activities above it.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // 设置窗口布局参数
        window?.apply {
            val params = attributes
            params.gravity = Gravity.TOP
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = params
            setBackgroundDrawableResource(android.R.color.transparent)
            // A dim amount of zero keeps the screen behind the notice fully visible.
            setDimAmount(0f)
            decorView.setBackgroundColor(Color.TRANSPARENT)
        }

        // 2秒后自动关闭
        handler.postDelayed({
            try {
                if (isShowing && window?.decorView?.isAttachedToWindow == true) {
                    dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 2000)
    }

    override fun dismiss() {
        // Cancelling the auto-close first means a close started by a tap leaves no timer to fire
        // later.
        handler.removeCallbacksAndMessages(null)
        try {
            // super.dismiss is skipped when the dialog is not showing or its window is detached,
            // so the second call from the tap or the timer does nothing.
            if (isShowing && window?.decorView?.isAttachedToWindow == true) {
                super.dismiss()
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
