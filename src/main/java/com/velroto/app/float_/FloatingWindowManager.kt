/*
 * Shows a draggable floating button as an overlay window and connects it to the screen-capture
 * flow. `showFloatingWindow` registers a `Message` listener, inflates the view, builds the
 * `params` and attaches the window. Touch events on the icon either drag the window by mutating
 * `params`, or count as a click. A click opens `AiReplyActivity` while the guide is active, and
 * otherwise shows the capture menu next to the button. After a drag, the window slides to the
 * nearest side edge. `hideFloatingWindow` undoes the set-up: it unregisters the listener, releases
 * the menu and removes the window.
 */
package com.velroto.app.float_

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import com.velroto.app.R
import com.velroto.msg.Message
import com.velroto.msg.register
import com.velroto.msg.unregister
import com.velroto.repo.SPHolder
import com.velroto.report.ReportManager
import com.velroto.widget.ShadowView
import com.velroto.widget.finishAnimation
import com.velroto.widget.startBtnLoopAnim

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

import timber.log.Timber

/**
 * Every method except `showFloatingWindow` and `showGuideFloatingAnim` only acts on state that
 * `showFloatingWindow` sets up, and does nothing useful before it runs.
 */
class FloatingWindowManager(private val context: Context) {

    /**
     * `windowManager`, `floatingView` and `params` are assigned only in `showFloatingWindow`.
     */
    private var windowManager: WindowManager? = null
    private var floatingView: View? = null
    /**
     * The touch listener, `showMenu` and `moveToEdge` all share this one object. They change its
     * `x`/`y` in place and then pass it to `updateViewLayout`.
     */
    private var params: WindowManager.LayoutParams? = null
    private val scope = CoroutineScope(Dispatchers.Main)

    // 用于记录拖动起始位置
    private var initialX: Int = 0
    private var initialY: Int = 0
    /**
     * These hold the finger position in raw screen coordinates at ACTION_DOWN. The drag offset and
     * the click test are both measured from here.
     */
    private var initialTouchX: Float = 0f
    private var initialTouchY: Float = 0f

    // 消息监听器引用
    private var messageListener: Message? = null

    // 截屏菜单管理器
    private val screenCaptureMenuManager: ScreenCaptureMenuManager by lazy {
        // Built on first access. After a screenshot taken from the menu it shows the button again,
        // undoing `hideFloatingButton`.
        ScreenCaptureMenuManager(context).apply {
            onScreenshotComplete = {
                showFloatingButton()
            }
        }
    }

    fun showFloatingWindow() {
        Log.d(TAG, "showFloatingWindow called")

        // A non-null `floatingView` is the only "showing" flag, so a repeat call never adds a
        // second window or a second listener.
        if (floatingView != null) {
            Log.d(TAG, "Floating window already showing")
            return
        }

        // 注册消息监听器 - 在 startCapture 回调时隐藏悬浮球
        messageListener = object : Message() {
            override fun startCapture() {
                super.startCapture()
                Log.d(TAG, "startCapture callback received, hiding floating button")
                hideFloatingButton()
            }

            override fun onScreenCapture(scene: String) {
                super.onScreenCapture(scene)
                Log.d(TAG, "onScreenCapture callback received, showing floating button")
                showFloatingButton()
            }

            // 引导流程开启时显示浮动按钮动画
            override fun guideFloatAnimMsg() {
                super.guideFloatAnimMsg()
                Log.d(TAG, "guideFloatAnimMsg")
                showGuideFloatingAnim()
            }

            // 引导流程结束时隐藏浮动按钮动画
            override fun guideOverFloatAnimMsg() {
                super.guideOverFloatAnimMsg()
                Log.d(TAG, "guideOverFloatAnimMsg")
                floatingView?.findViewById<ShadowView>(R.id.confirm)?.finishAnimation()
                floatingView?.findViewById<ShadowView>(R.id.confirm)?.visibility = View.GONE
            }
        }
        // The `!!` cannot fail, because `messageListener` was assigned just above.
        messageListener!!.register()
        Log.d(TAG, "Message listener registered")

        try {
            // 1. 初始化WindowManager
            windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            Log.d(TAG, "WindowManager obtained")

            // 2. 加载悬浮窗布局
            floatingView = LayoutInflater.from(context).inflate(R.layout.layout_floating_window, null)
            Log.d(TAG, "Floating view inflated")

            // 3. 配置窗口参数
            val displayMetrics: DisplayMetrics = context.resources.displayMetrics
            val screenWidth = displayMetrics.widthPixels
            val screenHeight = displayMetrics.heightPixels

            // 计算初始位置：x = 屏幕宽度 - 50dp（转换为像素）, y = 屏幕高度 / 4
            val dpToPx = displayMetrics.density
            // For example, with width 1080, height 2340 and density 3.0: x = 1080 − 150 = 930 and
            // y = 2340 / 4 = 585.
            val initialXPx = screenWidth - (50 * dpToPx).toInt()
            val initialYPx = screenHeight / 4

            params = WindowManager.LayoutParams().apply {
                // 窗口尺寸
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT

                // 窗口类型
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Android O and later use `TYPE_APPLICATION_OVERLAY`; older releases use
                    // `TYPE_PHONE`.
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    WindowManager.LayoutParams.TYPE_PHONE
                }

                // 窗口行为：不获取焦点
                flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

                // 像素格式
                format = PixelFormat.TRANSLUCENT

                // 重力对齐
                gravity = Gravity.TOP or Gravity.START

                // 初始坐标
                x = initialXPx
                // With TOP|START gravity, `x` and `y` are pixel offsets from the top-left corner,
                // which is what the drag maths and `moveToEdge` assume.
                y = initialYPx
            }

            Log.d(TAG, "Window params configured: x=$initialXPx, y=$initialYPx, screenWidth=$screenWidth, screenHeight=$screenHeight")

            // 4. 设置触摸监听器，处理拖动和点击事件
            floatingView?.findViewById<ImageView>(R.id.floating_icon)?.setOnTouchListener { view, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // 记录初始位置和触摸点
                        initialX = params?.x ?: 0
                        initialY = params?.y ?: 0
                        // Raw coordinates are screen-based, so they stay correct while the window
                        // moves under the finger. View-local coordinates would shift with every
                        // move.
                        initialTouchX = event.rawX
                        initialTouchY = event.rawY
                        true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // 更新按钮位置
                        params?.x = initialX + (event.rawX - initialTouchX).toInt()
                        params?.y = initialY + (event.rawY - initialTouchY).toInt()
                        // Changing `params` alone has no visible effect; this call applies the new
                        // position.
                        windowManager?.updateViewLayout(floatingView, params)
                        // 移动时消费事件
                        Log.d(TAG, "Button moving: x=${params?.x}, y=${params?.y}")
                        true
                    }
                    MotionEvent.ACTION_UP -> {
                        // 判断是否为点击事件（移动距离小于阈值）
                        val deltaX = Math.abs(event.rawX - initialTouchX)
                        val deltaY = Math.abs(event.rawY - initialTouchY)
                        // A move of 6 px by 4 px counts as a click. A 12 px horizontal move counts
                        // as a drag. Small moves under the threshold still shifted the window
                        // during ACTION_MOVE.
                        val isClick = deltaX < 10 && deltaY < 10

                        if (isClick) {
                            Log.d(TAG, "Button clicked at: x=${params?.x}, y=${params?.y}")
                            onFloatingButtonClick()
                        } else {
                            // 拖动结束，自动贴近屏幕边缘
                            Log.d(TAG, "Button released at: x=${params?.x}, y=${params?.y}")
                            // Snapping happens only after a real drag, so a click never moves the
                            // button to the edge.
                            moveToEdge()
                        }
                        // 抬起时消费事件
                        true
                    }
                    else -> false
                }
            }
            Log.d(TAG, "Touch listener set")

            // 5. 添加悬浮窗到WindowManager
            windowManager?.addView(floatingView, params)
            Log.d(TAG, "Floating view added to window manager")

        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "Error showing floating window")
            messageListener?.unregister()
            messageListener = null
            // Clearing the view keeps `isShowing` false, so a later `showFloatingWindow` call
            // tries again.
            floatingView = null
        }
    }

    /**
     * 显示引导流程的浮动按钮动画
     * 在引导模式且悬浮球引导状态为 2 时启动
     */
    fun showGuideFloatingAnim() {
        // 仅在引导模式且悬浮球引导状态为 2 时显示动画
        if (com.velroto.repo.SPHolder.isInGuideMode && com.velroto.repo.SPHolder.floatingGuideStatus == 2) {
            // 确保 confirm 按钮可见
            floatingView?.findViewById<ShadowView>(R.id.confirm)?.visibility = View.VISIBLE
            // 启动 confirm 按钮的循环动画
            floatingView?.findViewById<ShadowView>(R.id.confirm)?.let {
                it.startBtnLoopAnim(endBlur = 50f, animatedBlur = 20f) {}
                Log.d(TAG, "引导模式：已启动 confirm 呼吸动画")
            }
        }
    }

    /**
     * The guide animation is stopped and the listener unregistered before the view is removed, so
     * no late capture or guide message reaches a detached view.
     */
    fun hideFloatingWindow() {
        Log.d(TAG, "hideFloatingWindow called")

        // 隐藏浮动按钮前停止动画
        floatingView?.findViewById<ShadowView>(R.id.confirm)?.finishAnimation()
        floatingView?.findViewById<ShadowView>(R.id.confirm)?.visibility = View.GONE

        // 取消消息监听
        messageListener?.unregister()
        messageListener = null

        // 释放菜单管理器资源
        screenCaptureMenuManager.release()

        floatingView?.let {
            windowManager?.let { wm ->
                try {
                    wm.removeView(it)
                    Log.d(TAG, "Floating view removed")
                } catch (e: Exception) {
                    Timber.tag(TAG).e(e, "Error removing floating view")
                }
                // `floatingView` is cleared even when `removeView` threw, but only if a
                // `windowManager` exists.
                floatingView = null
            }
        }
        // A cancelled `CoroutineScope` cannot start new coroutines, so this instance's `scope`
        // stays unusable after hiding.
        scope.cancel()
    }

    /**
     * This reports whether the window is attached, not whether it is visible. After
     * `hideFloatingButton` it still returns true.
     */
    fun isShowing(): Boolean {
        return floatingView != null
    }

    private fun onFloatingButtonClick() {
        Log.d(TAG, "Floating button clicked")

        // 上报数据：点击悬浮球
        ReportManager.onEvent(context, "click_float_button")

        // 引导模式中点击悬浮球，跳转到 AI 回复生成页（AiReplyActivity）
        if (SPHolder.isInGuideMode&& SPHolder.floatingGuideStatus == 2) {
            Log.d(TAG, "引导模式中，点击悬浮球跳转到 AiReplyActivity")

            // 停止 confirm 动画
            floatingView?.findViewById<ShadowView>(R.id.confirm)?.finishAnimation()
            floatingView?.findViewById<ShadowView>(R.id.confirm)?.visibility = View.GONE

            // 跳转到 AiReplyActivity
            val intent = Intent(context, AiReplyActivity::class.java).apply {
                // `NEW_TASK` is needed because `context` may not be an Activity. `CLEAR_TOP`
                // brings an existing `AiReplyActivity` forward instead of stacking another one.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                // 传递引导模式信息
                putExtra("extra_guide_mode", true)
                putExtra("extra_guide_type", 2)
                putExtra("extra_auto_start", true)
                // 传递引导流程的截图路径（如果有）
                val screenshotPath = com.velroto.guide.GuideTalkKeyboardActivity.getTempGuideScreenshotPath()
                if (!screenshotPath.isNullOrEmpty()) {
                    putExtra("extra_screenshot_path", screenshotPath)
                    Log.d(TAG, "传递引导截图路径: $screenshotPath")
                } else {
                    Log.w(TAG, "引导截图路径为空")
                }
            }
            context.startActivity(intent)
            return
        }

        // Outside the guide, every click opens the capture menu.
        showMenu()
    }

    private fun showMenu() {
        // Without an attached view there is no position to anchor the menu to, so the call does
        // nothing.
        val view = floatingView ?: return

        // 获取按钮当前位置和尺寸
        val currentX = params?.x ?: 0
        val currentY = params?.y ?: 0
        // Measured pixel sizes are 0 until the view's first layout. They let the menu place itself
        // beside the button rather than over it.
        val buttonWidth = view.width
        val buttonHeight = view.height

        Log.d(TAG, "Showing menu with button position: x=$currentX, y=$currentY, size=${buttonWidth}x${buttonHeight}")

        // 显示菜单，传递按钮位置和尺寸
        screenCaptureMenuManager.showMenuAtPosition(currentX, currentY, buttonWidth, buttonHeight)
    }

    private fun moveToEdge() {
        val wm = windowManager ?: return
        val lp = params ?: return

        // 获取屏幕尺寸
        val displayMetrics = context.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        // For example, with screen width 1080 and button width 150: x = 400 gives centre 475 <
        // 540, so the target is 0. x = 600 gives centre 675, so the target is 930.
        val buttonWidth = floatingView?.width ?: 0

        // 计算目标位置：默认贴右边
        // 如果按钮中心点在屏幕左半边，则贴到左边
        val buttonX = lp.x
        val buttonCenterX = buttonX + buttonWidth / 2
        val targetX = if (buttonCenterX < screenWidth / 2) {
            // 贴左边
            0
        } else {
            // 贴右边
            screenWidth - buttonWidth
        }

        Log.d(TAG, "Moving to edge: currentX=$buttonX, targetX=$targetX, currentY=${lp.y}, screenWidth=$screenWidth, screenHeight=${displayMetrics.heightPixels}")

        // 使用平移动画
        val animator = android.animation.ValueAnimator.ofInt(buttonX, targetX)
        animator.duration = 300
        animator.interpolator = android.view.animation.DecelerateInterpolator()

        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            lp.x = value
            // Failures during the animation, such as the window having been removed mid-slide, are
            // logged rather than thrown. The animator itself keeps running.
            try {
                wm.updateViewLayout(floatingView, lp)
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "Error updating view layout during animation")
            }
        }

        // This listener only logs the final position. Nothing depends on the end of the animation.
        animator.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(animation: android.animation.Animator) {}
            override fun onAnimationEnd(animation: android.animation.Animator) {
                Log.d(TAG, "Button final position after edge snap: x=${lp.x}, y=${lp.y}")
            }
            override fun onAnimationCancel(animation: android.animation.Animator) {}
            override fun onAnimationRepeat(animation: android.animation.Animator) {}
        })

        animator.start()
    }
    /**
     * This changes visibility only. The window stays attached and keeps its `params`, so
     * `showFloatingButton` brings it back in the same place.
     */
    fun hideFloatingButton() {
        Log.d(TAG, "Hiding floating button")
        floatingView?.visibility = View.GONE
    }

    /**
     * The `onScreenCapture` message and the menu's screenshot callback both call this, to undo
     * `hideFloatingButton`.
     */
    fun showFloatingButton() {
        Log.d(TAG, "Showing floating button")
        floatingView?.visibility = View.VISIBLE
    }

    companion object {
        private const val TAG = "FloatingWindowManager"
    }
}
