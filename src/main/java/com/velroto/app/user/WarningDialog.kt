/*
 * Shows a short, non-focusable message dialog that dims the screen behind it and closes itself
 * after a set time. The companion helpers build a ToastConfig and show a new dialog. onCreate
 * inflates the layout, applies the window settings and the content from that config, then posts a
 * delayed dismiss on the main-thread handler. Pending callbacks are cleared when the window
 * detaches, so a dismiss already scheduled for a dialog the user has closed is dropped.
 */
package com.velroto.app.user

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.velroto.app.R
import com.velroto.app.databinding.DialogCustomToastBinding

/**
 * 自定义Toast弹窗（支持自定义文本、背景透明度和可选图标）
 */
class WarningDialog(
    context: Context,
    private val config: ToastConfig
) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    private lateinit var binding: DialogCustomToastBinding
    /**
     * This handler is bound to the main looper, so the delayed dismiss runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogCustomToastBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupWindow()
        setupContent()

        if (config.autoDismiss) {
            handler.postDelayed({
                // The dismiss is skipped if a back press or an outside touch has already cancelled
                // the dialog.
                if (isShowing) {
                    dismiss()
                }
            }, config.duration)
        }
    }

    private fun setupWindow() {
        window?.apply {
            // 窗口不获取焦点
            setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            // 设置背景透明度
            val params = attributes
            // dimAmount ranges from 0 (no dim) to 1 (fully dark) and works only together with
            // FLAG_DIM_BEHIND, added below. The default 0.7 darkens what lies behind by 70
            // percent.
            params.dimAmount = config.backgroundAlpha
            attributes = params
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    private fun setupContent() {
        // 设置文本
        binding.messageText.text = config.message

        // 设置图标显示状态
        if (config.showIcon) {
            binding.warningIcon.visibility = View.VISIBLE
            binding.warningIcon.setImageResource(config.iconRes)
            // 调整文本位置到图标下方
            val layoutParams = binding.messageText.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topToBottom = R.id.warning_icon
            // Converts 12dp to pixels using the system density, for example 12 * 2.75 = 33 px.
            layoutParams.topMargin = (12 * Resources.getSystem().displayMetrics.density).toInt()
            binding.messageText.layoutParams = layoutParams
        } else {
            binding.warningIcon.visibility = View.GONE
            // 文本居中显示
            val layoutParams = binding.messageText.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            // -1 is ConstraintLayout's unset value, so the icon constraint is removed and the text
            // attaches only to the parent's top.
            layoutParams.topToBottom = -1
            layoutParams.topMargin = 0
            binding.messageText.layoutParams = layoutParams
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The null token removes every pending callback and message, including the auto-dismiss.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        /**
         * 显示Toast的简化方法
         *
         * @param context 上下文
         * @param message 要显示的文本
         * @param showIcon 是否显示图标
         * @param iconRes 图标资源ID
         * @param duration 显示时长（毫秒）
         * @param backgroundAlpha 背景透明度（0-1）
         */
        fun show(
            context: Context,
            message: String,
            showIcon: Boolean = false,
            @DrawableRes iconRes: Int = R.drawable.ic_warning,
            duration: Long = 500L,
            backgroundAlpha: Float = 0.7f
        ) {
            WarningDialog(
                context, ToastConfig(
                    message = message,
                    showIcon = showIcon,
                    iconRes = iconRes,
                    duration = duration,
                    backgroundAlpha = backgroundAlpha
                )
            ).show()
        }

        /**
         * 显示纯文本Toast
         */
        fun showText(
            context: Context,
            message: String,
            duration: Long = 500L
        ) {
            show(context, message, showIcon = false, duration = duration)
        }

        /**
         * 显示带警告图标的Toast
         */
        fun showWarning(
            context: Context,
            message: String,
            duration: Long = 500L
        ) {
            show(context, message, showIcon = true, duration = duration)
        }

        /**
         * 显示带错误图标的Toast
         */
        fun showError(
            context: Context,
            message: String,
            duration: Long = 1000L
        ) {
            // Uses the same default icon as showWarning. It differs only in its longer default
            // duration and its darker 0.8 dim.
            show(
                context, message,
                showIcon = true,
                duration = duration,
                backgroundAlpha = 0.8f
            )
        }
    }

    /**
     * show never passes autoDismiss, so dialogs built through the helpers always close after
     * duration.
     */
    data class ToastConfig(
        val message: String,
        val showIcon: Boolean = false,
        @DrawableRes val iconRes: Int = R.drawable.ic_warning,
        val duration: Long = 500L,
        val backgroundAlpha: Float = 0.7f,
        val autoDismiss: Boolean = true
    )
}
