/*
 * Shows a floating overlay menu with a regular screenshot entry and a long screenshot entry,
 * placed next to a button, at the centre of the screen, or at given coordinates. Each show call
 * first adds a full-screen transparent background window whose click closes the menu, then
 * inflates and measures the menu layout to place it, and then adds it through the WindowManager.
 * hideMenu removes both windows and clears their view fields, which is what lets the next show
 * call open a menu again. The regular entry runs a capture coroutine on the main thread and opens
 * AiReplyActivity with the resulting file. The long entry either starts LongScreenshotService with
 * the stored result code and data or opens LongScreenshotActivity. Callers set the three callback
 * properties before showing and call release when done.
 */
package com.velroto.app.float_

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import com.velroto.app.R
import com.velroto.app.longshot.service.LongScreenshotManager
import com.velroto.app.longshot.service.LongScreenshotService
import com.velroto.app.longshot.ui.LongScreenshotActivity
import com.velroto.app.utils.ScreenCaptureAiCoordinator
import com.velroto.keyboard.imemodule.application.ApplicationImp

import java.io.File

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * 屏幕采集菜单管理器
 *
 * 显示悬浮菜单，提供普通截图和长截图选项
 */
class ScreenCaptureMenuManager(
    private val context: Context
) {

    companion object {
        private const val TAG = "ScreenCaptureMenuMgr"
    }

    /**
     * Obtained once in init and used for every add and remove of both windows; the hide methods
     * check it for null before removing.
     */
    private var windowManager: WindowManager? = null
    /**
     * Set by the show methods before the window is added and cleared by hideMenu; both show
     * methods treat a non-null value as an open menu, so a second show call closes the menu
     * instead of opening another.
     */
    private var menuView: View? = null
    /**
     * Rebuilt on every show and left in place after hiding.
     */
    private var menuParams: WindowManager.LayoutParams? = null

    // 轻量背景视图，用于检测外部点击
    private var backgroundView: View? = null
    /**
     * Built once per background window; while backgroundView is non-null, showBackgroundView does
     * nothing, so only one background window is added at a time.
     */
    private var backgroundParams: WindowManager.LayoutParams? = null

    /**
     * The capture coroutine in flight; a new screenshot click cancels it before starting another,
     * and cancel and release cancel it too.
     */
    private var captureJob: Job? = null
    /**
     * Main dispatcher, so the callbacks and startActivity inside the capture coroutine run on the
     * UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    // 回调
    var onScreenshotStart: (() -> Unit)? = null
    /**
     * Receives the captured file, or null when the capture returned null or threw.
     */
    var onScreenshotComplete: ((File?) -> Unit)? = null
    /**
     * Called first in the long-screenshot path, before the keyboard is hidden and the service or
     * activity is started.
     */
    var onLongScreenshotStart: (() -> Unit)? = null

    init {
        // The same WindowManager from the given context serves both the menu window and the
        // background window.
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    /**
     * 显示菜单
     * @param anchorView 按钮视图（用于获取位置，showAtCenter=true时不需要）
     * @param x 菜单 X 坐标（无锚点视图时使用）
     * @param y 菜单 Y 坐标（无锚点视图时使用）
     * @param showAtCenter 是否在屏幕中央显示
     */
    fun showMenu(
        anchorView: View? = null,
        x: Int = 0,
        y: Int = 0,
        showAtCenter: Boolean = false
    ) {
        // Toggle: if a menu is already open, this call only hides it together with its background
        // and returns without showing anything.
        if (menuView != null) {
            hideMenu()
            return
        }

        // Any failure while inflating, measuring or adding windows is logged and not rethrown.
        try {
            // 先显示轻量背景视图（用于检测外部点击）
            showBackgroundView()
            
            val inflater = LayoutInflater.from(context)
            // Inflated with no parent because the view becomes the root of its own overlay window.
            menuView = inflater.inflate(R.layout.layout_floating_menu, null)

            // 先测量菜单的实际大小
            menuView?.measure(
                android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED),
                android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED)
            )
            // The UNSPECIFIED specs let the layout report its natural size, which the placement
            // math below needs before the window exists; a null view gives 0.
            val menuWidth = menuView?.measuredWidth ?: 0
            val menuHeight = menuView?.measuredHeight ?: 0

            // Calculate menu position based on anchor view
            val params = WindowManager.LayoutParams()
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            // TYPE_APPLICATION_OVERLAY is the overlay type from API 26 on, and older releases use
            // TYPE_PHONE; either needs the draw-over-other-apps permission.
            params.type = if (Build.VERSION.SDK_INT >= 26) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                @Suppress("DEPRECATION")
                WindowManager.LayoutParams.TYPE_PHONE
            }
            // 不获取焦点
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            // TRANSLUCENT gives the window an alpha channel, so transparent parts of the layout
            // stay see-through.
            params.format = PixelFormat.TRANSLUCENT
            
            // Three placement modes in priority order: centre of the screen, relative to
            // anchorView, or the raw x and y with top-start gravity.
            if (showAtCenter) {
                // 在屏幕中央显示
                params.gravity = Gravity.CENTER
            } else if (anchorView != null) {
                // 基于锚点视图显示
                params.gravity = Gravity.TOP or Gravity.START
                
                val location = IntArray(2)
                // Screen coordinates are needed because the overlay is positioned in screen space
                // with TOP|START gravity, not inside the anchor's window.
                anchorView.getLocationOnScreen(location)

                // 获取屏幕尺寸
                val displayMetrics = context.resources.displayMetrics
                val screenHeight = displayMetrics.heightPixels
                val screenWidth = displayMetrics.widthPixels
                val density = displayMetrics.density
                
                val anchorWidth = anchorView.width
                val anchorHeight = anchorView.height
                val absoluteX = location[0]
                val absoluteY = location[1]

                // 查找空间 - 优先显示在底部
                val spaceBelow = screenHeight - (absoluteY + anchorHeight)
                // spaceBelow is the screen height minus the anchor's bottom edge, and spaceAbove
                // is the anchor's top edge.
                val spaceAbove = absoluteY

                Log.d(TAG, "Menu positioning: anchorX=$absoluteX, anchorY=$absoluteY, anchorSize=${anchorWidth}x${anchorHeight}")
                Log.d(TAG, "Measured menu size: ${menuWidth}x${menuHeight}")
                Log.d(TAG, "Space: below=$spaceBelow, above=$spaceAbove, screenHeight=$screenHeight")

                // 水平居中菜单与按钮
                val anchorCenterX = absoluteX + anchorWidth / 2
                // Example: screen width 1080, anchor x 1000 and width 80, menu width 300; the
                // centre is 1040, so x is 890, and because 890 + 300 > 1080 the menu is
                // right-aligned to the anchor at 1000 + 80 - 300 = 780.
                var menuX = anchorCenterX - menuWidth / 2
                
                // 确保菜单不会超出屏幕边界
                if (menuX + menuWidth > screenWidth) {
                    // 如果菜单会超出右边界，则靠右对齐
                    menuX = absoluteX + anchorWidth - menuWidth
                    Log.d(TAG, "Menu would exceed right edge, aligning to button's right: x=$menuX")
                } else if (menuX < 0) {
                    // 如果菜单会超出左边界，则靠左对齐
                    menuX = absoluteX
                    Log.d(TAG, "Menu would exceed left edge, aligning to button's left: x=$menuX")
                } else {
                    Log.d(TAG, "Centering menu: anchorCenterX=$anchorCenterX, menuWidth=$menuWidth, x=$menuX")
                }
                
                // 最后一次确保不超出边界
                if (menuX < 0) menuX = 0
                // Final clamp, because even the edge-aligned position can still overflow; if the
                // menu is wider than the screen, the second check leaves x negative.
                if (menuX + menuWidth > screenWidth) menuX = screenWidth - menuWidth
                
                params.x = menuX

                // 计算 Y 位置，没有间隙
                // 考虑背景或阴影的可能边距，并对齐边缘
                val shadowOffset = (4 * density).toInt() // 阴影/边距的估计偏移
                
                // The menu goes below only if spaceBelow fits the menu plus 20 px, otherwise
                // above; the forced branch uses the same formula and can put the menu's top
                // off-screen. Example at density 3 (shadowOffset 12): an anchor at y 300 and 100
                // high with a 400 px menu on a 2400 px screen has spaceBelow 2000 ≥ 420, so y =
                // 300 + 100 - 12 = 388, overlapping the anchor by 12 px.
                val menuY = if (spaceBelow >= menuHeight + 20) { // 底部有足够空间
                    // 菜单直接显示在按钮下方，无间隙
                    // 减去 shadowOffset 以考虑菜单内部的可能填充
                    Log.d(TAG, "Showing menu BELOW button")
                    val y = absoluteY + anchorHeight - shadowOffset
                    Log.d(TAG, "Menu Y calculation: anchorY=$absoluteY + anchorHeight=$anchorHeight + gap=0 - shadowOffset=$shadowOffset = $y")
                    y
                } else if (spaceAbove >= menuHeight + 20) { // 上方有足够空间
                    // 菜单直接显示在按钮上方，无间隙
                    // 加上 shadowOffset 以考虑菜单内部的可能填充
                    Log.d(TAG, "Showing menu ABOVE button")
                    // Adding shadowOffset moves the menu down, so its bottom overlaps the anchor's
                    // top edge by that many pixels.
                    val y = absoluteY - menuHeight + shadowOffset
                    Log.d(TAG, "Menu Y calculation: anchorY=$absoluteY - menuHeight=$menuHeight - gap=0 + shadowOffset=$shadowOffset = $y")
                    y
                } else {
                    // 两处空间都不足，强制显示在上方
                    // 菜单直接显示在按钮上方，无间隙
                    Log.d(TAG, "Showing menu ABOVE button (forced)")
                    val y = absoluteY - menuHeight + shadowOffset
                    Log.d(TAG, "Menu Y calculation: anchorY=$absoluteY - menuHeight=$menuHeight - gap=0 + shadowOffset=$shadowOffset = $y")
                    y
                }
                
                params.y = menuY
                Log.d(TAG, "Final menu position: x=${params.x}, y=${params.y}, gap=0")
                Log.d(TAG, "Expected layout: Button[${absoluteX},${absoluteY},${absoluteX + anchorWidth},${absoluteY + anchorHeight}] Menu[${params.x},${params.y},${params.x + menuWidth},${params.y + menuHeight}]")
            } else {
                // 回退：使用提供的 x, y
                params.gravity = Gravity.TOP or Gravity.START
                // The fallback coordinates are used as given, with no clamping to the screen.
                params.x = x
                params.y = y
            }

            menuParams = params

            // Setup menu item clicks
            menuView?.findViewById<LinearLayout>(R.id.llyt_screenshot)?.setOnClickListener {
                // Hiding first clears menuView and removes the background before the action
                // starts, so a later show call opens a fresh menu.
                hideMenu()
                onScreenshotClick()
            }

            menuView?.findViewById<LinearLayout>(R.id.llyt_long_screenshot)?.setOnClickListener {
                hideMenu()
                handleLongScreenshotClick()
            }

            // Added after showBackgroundView, so the menu window is stacked above the full-screen
            // background and gets its own taps; taps anywhere else reach the background and hide
            // both windows.
            windowManager?.addView(menuView, menuParams)
            Log.d(TAG, "Menu shown")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "Error showing menu")
        }
    }

    /**
     * 在指定位置显示菜单（基于按钮位置，显示在按钮上方或下方）
     */
    fun showMenuAtPosition(buttonX: Int, buttonY: Int, buttonWidth: Int, buttonHeight: Int) {
        // Same toggle as showMenu: an open menu is closed and nothing new is shown.
        if (menuView != null) {
            hideMenu()
            return
        }

        try {
            // 显示轻量背景视图（用于检测外部点击）
            showBackgroundView()
            
            val inflater = LayoutInflater.from(context)
            menuView = inflater.inflate(R.layout.layout_floating_menu, null)

            // 先测量菜单的实际大小
            menuView?.measure(
                android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED),
                android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED)
            )
            val menuWidth = menuView?.measuredWidth ?: 0
            val menuHeight = menuView?.measuredHeight ?: 0

            // 获取屏幕尺寸
            val displayMetrics = context.resources.displayMetrics
            val screenHeight = displayMetrics.heightPixels
            val screenWidth = displayMetrics.widthPixels
            val density = displayMetrics.density

            Log.d(TAG, "Menu positioning (precise): buttonX=$buttonX, buttonY=$buttonY, buttonSize=${buttonWidth}x${buttonHeight}")
            Log.d(TAG, "Measured menu size: ${menuWidth}x${menuHeight}")
            Log.d(TAG, "Screen size: ${screenWidth}x${screenHeight}")

            // 检查按钮是否在屏幕下方1/3（屏幕高度的2/3以下）
            val screenThreeFifthsStart = screenHeight * 2 / 3
            val buttonCenterY = buttonY + buttonHeight / 2
            val isInBottomThird = buttonCenterY > screenThreeFifthsStart
            
            Log.d(TAG, "Button center Y: $buttonCenterY, bottomThird threshold: $screenThreeFifthsStart, isInBottomThird: $isInBottomThird")

            // 基于按钮位置计算菜单位置
            val params = WindowManager.LayoutParams()
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.type = if (Build.VERSION.SDK_INT >= 26) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                @Suppress("DEPRECATION")
                WindowManager.LayoutParams.TYPE_PHONE
            }
            // 不获取焦点
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            params.format = PixelFormat.TRANSLUCENT
            params.gravity = Gravity.TOP or Gravity.START

            // 水平居中菜单与按钮
            val buttonCenterX = buttonX + buttonWidth / 2
            // Horizontal placement mirrors showMenu: centre on the button, otherwise align to its
            // right or left edge, then clamp into the range 0 to screenWidth - menuWidth.
            var menuX = buttonCenterX - menuWidth / 2
            
            // 确保菜单不会超出屏幕边界
            if (menuX + menuWidth > screenWidth) {
                // 如果菜单会超出右边界，则靠右对齐
                menuX = buttonX + buttonWidth - menuWidth
                Log.d(TAG, "Menu would exceed right edge, aligning to button's right: x=$menuX")
            } else if (menuX < 0) {
                // 如果菜单会超出左边界，则靠左对齐
                menuX = buttonX
                Log.d(TAG, "Menu would exceed left edge, aligning to button's left: x=$menuX")
            } else {
                Log.d(TAG, "Centering menu: buttonCenterX=$buttonCenterX, menuWidth=$menuWidth, x=$menuX")
            }
            
            // 最后一次确保不超出边界
            if (menuX < 0) menuX = 0
            if (menuX + menuWidth > screenWidth) menuX = screenWidth - menuWidth
            
            params.x = menuX

            // 根据按钮位置计算 Y 位置
            val shadowOffset = (4 * density).toInt()
            // Unlike showMenu, shadowOffset here widens the gap on both sides instead of
            // overlapping the button. Continuing the example with menuHeight 400 at density 3:
            // 1700 - 400 - 12 = 1288; below would be buttonY + buttonHeight + 12. Neither result
            // is clamped to the screen.
            val menuY = if (isInBottomThird) {
                // 按钮在下方1/3，显示在上方
                val y = buttonY - menuHeight - shadowOffset
                Log.d(TAG, "Button in bottom 1/3, showing menu ABOVE: y = $buttonY - $menuHeight - $shadowOffset = $y")
                y
            } else {
                // 按钮在上方2/3，显示在下方
                val y = buttonY + buttonHeight + shadowOffset
                Log.d(TAG, "Button in top 2/3, showing menu BELOW: y = $buttonY + $buttonHeight + $shadowOffset = $y")
                y
            }
            params.y = menuY
            
            Log.d(TAG, "Final menu position: x=${params.x}, y=${params.y}")

            menuParams = params

            // 设置菜单项点击事件
            menuView?.findViewById<LinearLayout>(R.id.llyt_screenshot)?.setOnClickListener {
                hideMenu()
                onScreenshotClick()
            }

            menuView?.findViewById<LinearLayout>(R.id.llyt_long_screenshot)?.setOnClickListener {
                hideMenu()
                handleLongScreenshotClick()
            }

            // Must come after showBackgroundView so the menu is stacked above the full-screen
            // background.
            windowManager?.addView(menuView, menuParams)
            Log.d(TAG, "Menu shown")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "Error showing menu")
        }
    }

    /**
     * 显示轻量背景视图，用于检测外部点击
     */
    private fun showBackgroundView() {
        // Returns early while a background view is still recorded, so repeated show calls never
        // stack background windows.
        if (backgroundView != null) return
        
        try {
            backgroundView = View(context)
            
            val params = WindowManager.LayoutParams()
            // MATCH_PARENT in both directions makes this transparent window cover the screen, so
            // any tap outside the menu lands on it and triggers its click listener.
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.type = if (Build.VERSION.SDK_INT >= 26) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                @Suppress("DEPRECATION")
                WindowManager.LayoutParams.TYPE_PHONE
            }
            // 非模态触摸，并监听窗口外部的触摸
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
            params.format = PixelFormat.TRANSLUCENT
            params.gravity = Gravity.TOP or Gravity.START
            
            backgroundParams = params
            
            backgroundView?.setBackgroundColor(0x00000000) // 完全透明
            // A click anywhere on the background closes both windows through hideMenu.
            backgroundView?.setOnClickListener {
                Log.d(TAG, "Background clicked, hiding menu")
                hideMenu()
            }
            
            windowManager?.addView(backgroundView, backgroundParams)
            Log.d(TAG, "Background view shown")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "Error showing background view")
        }
    }

    /**
     * 隐藏背景视图
     */
    private fun hideBackgroundView() {
        // The field is cleared even when removeView throws, so a failed removal is not retried on
        // the next call.
        val view = backgroundView
        if (view != null && windowManager != null) {
            try {
                windowManager?.removeView(view)
                Log.d(TAG, "Background view hidden")
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "Error hiding background view")
            }
            backgroundView = null
        }
    }

    /**
     * 隐藏菜单
     */
    fun hideMenu() {
        // Like hideBackgroundView, this clears menuView whether or not removeView succeeded; the
        // background is removed in every case, even when no menu was open.
        val view = menuView
        if (view != null && windowManager != null) {
            try {
                windowManager?.removeView(view)
                Log.d(TAG, "Menu hidden")
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "Error hiding menu")
            }
            menuView = null
        }
        // 同时隐藏背景视图
        hideBackgroundView()
    }

    /**
     * 屏幕截图点击
     */
    private fun onScreenshotClick() {
        Log.d(TAG, "Screenshot clicked")
        // Only one capture runs at a time: an unfinished earlier capture is cancelled before the
        // new one starts.
        captureJob?.cancel()

        // Called synchronously, before the coroutine is launched.
        onScreenshotStart?.invoke()

        // Main dispatches the block later, so this method returns right after launching it.
        captureJob = scope.launch {
            try {
                // A new coordinator is built for each capture from the application context.
                val coordinator = ScreenCaptureAiCoordinator(context.applicationContext as Application)
                val screenshotFile = coordinator.startCaptureAndGetFile("float_bottom")

                // Invoked with whatever came back, null included, before the file is checked.
                onScreenshotComplete?.invoke(screenshotFile)

                // The activity opens only for a non-null file that still exists on disk; otherwise
                // only an error is logged.
                if (screenshotFile != null && screenshotFile.exists()) {
                    Log.d(TAG, "Screenshot file ready: ${screenshotFile.absolutePath}")

                    // Launch AiReplyActivity with screenshot path
                    val intent = Intent(context, AiReplyActivity::class.java).apply {
                        // NEW_TASK lets this start from a context that may not be an Activity;
                        // CLEAR_TOP clears activities above an existing AiReplyActivity in its
                        // task.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        putExtra("extra_screenshot_path", screenshotFile.absolutePath)
                        putExtra("extra_auto_start", true)
                    }

                    context.startActivity(intent)
                    Log.d(TAG, "AiReplyActivity started with screenshot")
                } else {
                    Timber.tag(TAG).e("Screenshot file not found or invalid")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A cancelled capture is rethrown above and does not report null here.
                onScreenshotComplete?.invoke(null)
                Timber.tag(TAG).e(e, "Error in screen capture flow")
            }
        }
    }

    /**
     * 长截图点击
     */
    private fun handleLongScreenshotClick() {
        Log.d(TAG, "Long screenshot clicked")
        onLongScreenshotStart?.invoke()

        // 隐藏键盘
        LongScreenshotManager.hideKeyboard(context)

        // 检查是否有已保存的授权
        val savedResultCode = ApplicationImp.getScreenShotCode()
        // The stored result code and data decide between starting the service directly and opening
        // the activity to ask for permission.
        val savedData = ApplicationImp.getScreenShotData()

        if (savedResultCode == Activity.RESULT_OK && savedData != null) {
            // 使用已保存的授权数据启动长截图服务
            val intent = Intent(context, LongScreenshotService::class.java).apply {
                action = "com.velroto.app.longshot.ACTION_START"
                putExtra("resultCode", savedResultCode)
                putExtra("data", savedData)
            }
            context.startService(intent)
        } else {
            // 启动 LongScreenshotActivity 请求授权
            val intent = Intent(context, LongScreenshotActivity::class.java).apply {
                // NEW_TASK is needed because the context may not be an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * 取消正在进行的截图任务
     */
    fun cancel() {
        // Only the capture coroutine is affected; the windows stay as they are, and a capture
        // cancelled while suspended does not call onScreenshotComplete.
        captureJob?.cancel()
        captureJob = null
    }

    /**
     * 释放资源
     */
    fun release() {
        // Removes both windows, then stops any running capture; the scope itself stays active, so
        // the same instance can be shown again afterwards.
        hideMenu()
        cancel()
    }
}
