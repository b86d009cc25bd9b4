/*
 * Shows one drawable at a time from a list, with a row of dots along the bottom, and moves between
 * items by horizontal swipe, dot tap or a timed auto-scroll. onTouchEvent writes currentOffsetX
 * while the finger drags, then hands off to animateSwitch or animateToCurrentPosition, whose
 * ValueAnimator keeps writing the same offset until it ends. currentIndex changes at the end of
 * that animation. onDraw reads currentIndex, currentOffsetX and switchTargetIndex to paint either
 * the single current image or two images side by side. Auto-scroll is a Runnable that reposts
 * itself on a main-looper Handler; touch, visibility changes and detach pause it, and visibility
 * changes and attach resume it.
 */
package com.velroto.keyboard.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import kotlin.math.abs

/**
 * 标签轮播视图 - 支持手势滑动、点击切换、自动轮播和平滑动画效果
 * 使用方法：
 * 1. 设置数据：setTabDrawables() 或 setTabResources()
 * 2. 设置回调：setOnTabClickListener
 * 3. 启动自动轮播：startAutoScroll()
 * 4. 调整指示器：setIndicatorStyle()
 * 5. 设置滑动灵敏度：setSwipeThresholds()
 * 6. 调整动画时长：setAnimationDuration()
 */
class TabCarouselView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    // Tab 数据项
    data class TabItem(
        val drawable: Drawable?, val resourceId: Int = 0
    )

    // 存储 Tab 数据
    private val tabItems = mutableListOf<TabItem>()
    /**
     * Index of the image shown at rest. It is reset to 0 whenever the list is replaced.
     * setCurrentIndex changes it, and so does the end of a switch animation.
     */
    private var currentIndex = 0

    // 绘制工具
    private val selectedIndicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    private val normalIndicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x33FFFFFF
        style = Paint.Style.FILL
    }

    // 手势检测
    private var downX = 0f
    private var downY = 0f
    /**
     * Signed horizontal shift of the current image in px. A positive value moves it right and
     * reveals the previous item on the left; a negative value reveals the next item on the right.
     * It is zero at rest.
     */
    private var currentOffsetX = 0f
    private var lastMoveX = 0f
    private var isDragging = false
    /**
     * Set once travel exceeds 5 px on either axis. ACTION_UP uses it to tell a tap from a gesture
     * that wandered.
     */
    private var hasMoved = false  // 是否发生了移动

    // 点击监听器
    private var onTabClickListener: ((Int) -> Unit)? = null

    // 动画相关
    private var switchAnimator: ValueAnimator? = null
    /**
     * True from an animator's start callback until its end or cancel callback. While it is set,
     * touch input is swallowed and the auto-scroll runnable waits.
     */
    private var isAnimating = false // 标记是否正在执行动画
    /**
     * Holds -1 when no switch is running. drawCurrentTab uses it only while it is a valid index.
     */
    private var switchTargetIndex = -1 // 切换动画的目标索引

    // 配置参数（可调整）
    private var indicatorRadius = 8f       // 指示器半径(px)
    private var indicatorSpacing = 24f     // 指示器间距(px)
    private var indicatorBottomMargin = 16f // 指示器底部边距(px)
    /**
     * Minimum swipe distance. handleSwipe raises it to 15% of the view width when that is larger.
     */
    private var moveThreshold = 50f        // 滑动阈值(px)
    private var velocityThreshold = 100f   // 速度阈值
    private var animationDuration = 300L   // 动画时长(ms)

    // 自动轮播相关
    private var isAutoScrollEnabled = false
    /**
     * Tracks whether a runnable post is meant to be pending. It is kept apart from
     * isAutoScrollEnabled so that pause and resume keep the enable choice.
     */
    private var isAutoScrollRunning = false
    private val autoScrollHandler = Handler(Looper.getMainLooper())
    private var autoScrollInterval = 3000L  // 自动轮播间隔(ms)

    /**
     * 自动轮播执行器
     */
    private val autoScrollRunnable = object : Runnable {
        // Each run schedules the next one. After a switch it waits a full interval; while an
        // animation runs it polls again after 100 ms; otherwise it stops posting itself.
        override fun run() {
            if (isAutoScrollEnabled && tabItems.size > 1 && !isAnimating) {
                switchToNextTabWithAnimation()
                autoScrollHandler.postDelayed(this, autoScrollInterval)
            } else if (isAutoScrollEnabled && isAnimating) {
                // 如果正在动画中，延迟后再试
                autoScrollHandler.postDelayed(this, 100)
            }
        }
    }

    /**
     * 设置 Tab 图标（从 Drawable）
     */
    fun setTabDrawables(drawables: List<Drawable?>) {
        // Replacing the list always returns to the first item. Null entries are kept, so they
        // still take an index and a dot, but they draw nothing when current.
        tabItems.clear()
        drawables.forEach { drawable ->
            tabItems.add(TabItem(drawable))
        }
        currentIndex = 0
        invalidate()
    }

    /**
     * 设置 Tab 图标（从资源ID）
     */
    fun setTabResources(resourceIds: List<Int>) {
        tabItems.clear()
        resourceIds.forEach { resId ->
            val drawable = ContextCompat.getDrawable(context, resId)
            // The resource id is stored beside the resolved drawable, so each item keeps the same
            // index it had in resourceIds.
            tabItems.add(TabItem(drawable, resId))
        }
        currentIndex = 0
        invalidate()
    }

    /**
     * 设置当前选中的索引
     */
    fun setCurrentIndex(index: Int, animated: Boolean = false) {
        // Out-of-range indices, including any index on an empty list, are ignored without error.
        if (index in 0 until tabItems.size) {
            if (animated && index != currentIndex) {
                // 带动画的切换
                val isForward = if (index > currentIndex) {
                    // Picks the shorter way round the ring. With 6 items, going from 1 to 4 gives
                    // 3 <= 3, so it slides forward; going from 4 to 1 gives 3 > 3, false, so it
                    // slides backward.
                    index - currentIndex <= tabItems.size / 2
                } else {
                    currentIndex - index > tabItems.size / 2
                }
                // The animated path does not call the click listener. Because currentIndex changes
                // only when the animation ends, getCurrentIndex returns the old value until then.
                animateSwitchToIndex(index, isForward, false)
            } else {
                // 直接切换（无动画）
                currentIndex = index
                invalidate()
            }
        }
    }

    /**
     * 获取当前选中的索引
     */
    fun getCurrentIndex(): Int = currentIndex

    /**
     * 设置点击监听器（点击图片区域时触发）
     */
    fun setOnTabClickListener(listener: (Int) -> Unit) {
        // Called with currentIndex when the image area, not a dot, is tapped. Page changes by
        // swipe, dot or auto-scroll do not call it.
        onTabClickListener = listener
    }

    /**
     * 设置指示器样式
     */
    fun setIndicatorStyle(
        radius: Float = 8f,
        spacing: Float = 24f,
        bottomMargin: Float = 16f,
        selectedColor: Int = Color.WHITE,
        normalColor: Int = 0x33FFFFFF
    ) {
        // The same radius, spacing and margin drive both drawing and hit testing in
        // handleIndicatorClick, so changing them moves the tap targets too.
        indicatorRadius = radius
        indicatorSpacing = spacing
        indicatorBottomMargin = bottomMargin
        selectedIndicatorPaint.color = selectedColor
        normalIndicatorPaint.color = normalColor
        invalidate()
    }

    /**
     * 启动自动轮播
     * @param intervalMillis 轮播间隔时间（毫秒）
     */
    fun startAutoScroll(intervalMillis: Long = 3000L) {
        // The interval is updated even when scrolling is already running. A pending post keeps its
        // old delay, and the new value applies from the next repost.
        autoScrollInterval = intervalMillis
        isAutoScrollEnabled = true
        if (!isAutoScrollRunning && tabItems.size > 1) {
            isAutoScrollRunning = true
            autoScrollHandler.postDelayed(autoScrollRunnable, autoScrollInterval)
        }
    }

    /**
     * 停止自动轮播
     */
    fun stopAutoScroll() {
        isAutoScrollEnabled = false
        isAutoScrollRunning = false
        // Also clears the enabled flag, so visibility and attach events will not restart
        // scrolling; only startAutoScroll does.
        autoScrollHandler.removeCallbacks(autoScrollRunnable)
    }

    /**
     * 暂停自动轮播
     */
    fun pauseAutoScroll() {
        // Keeps isAutoScrollEnabled, so a later resumeAutoScroll can restart. It removes only the
        // runnable, not delayed resume lambdas.
        if (isAutoScrollRunning) {
            isAutoScrollRunning = false
            autoScrollHandler.removeCallbacks(autoScrollRunnable)
        }
    }

    /**
     * 恢复自动轮播
     */
    fun resumeAutoScroll() {
        // Does nothing after stopAutoScroll, while already running, or with fewer than two items.
        // Otherwise the first switch comes a full interval later.
        if (isAutoScrollEnabled && !isAutoScrollRunning && tabItems.size > 1) {
            isAutoScrollRunning = true
            autoScrollHandler.postDelayed(
                autoScrollRunnable,
                autoScrollInterval
            )
        }
    }

    /**
     * 设置自动轮播间隔
     */
    fun setAutoScrollInterval(intervalMillis: Long) {
        // Pausing first removes the pending post, so the new interval counts from now instead of
        // waiting out the old one.
        val wasRunning = isAutoScrollRunning
        if (wasRunning) {
            pauseAutoScroll()
        }
        autoScrollInterval = intervalMillis
        if (wasRunning && isAutoScrollEnabled) {
            startAutoScroll(intervalMillis)
        }
    }

    /**
     * 检查自动轮播是否正在运行
     */
    fun isAutoScrolling(): Boolean = isAutoScrollRunning

    /**
     * 设置滑动灵敏度
     * @param moveThreshold 滑动阈值(px), 默认50
     * @param velocityThreshold 速度阈值, 默认100
     */
    fun setSwipeThresholds(moveThreshold: Float = 50f, velocityThreshold: Float = 100f) {
        this.moveThreshold = moveThreshold
        this.velocityThreshold = velocityThreshold
    }

    /**
     * 设置动画持续时间
     * @param durationMillis 动画时长(ms), 默认300
     */
    fun setAnimationDuration(durationMillis: Long) {
        animationDuration = durationMillis
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is taken straight from the spec size whatever its mode. Height is the exact size
        // when given, otherwise capped at 300 px: an AT_MOST limit of 200 gives 200, a limit of
        // 800 gives 300, and UNSPECIFIED gives 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 如果没有设置固定高度，使用一个默认的高度
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // 如果高度模式是 AT_MOST 或非精确模式，设置一个合理的默认高度
        if (heightMode != MeasureSpec.EXACTLY) {
            // 如果高度未指定(wrap_content)，使用默认高度
            height = if (heightMode == MeasureSpec.AT_MOST) {
                // 使用给定的默认值作为最大值
                minOf(300, height) // 这里300是默认高度
            } else {
                300 // UNSPECIFIED模式使用默认值
            }
        }

        setMeasuredDimension(widthSize, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // With no items nothing is drawn, not even dots.
        if (tabItems.isEmpty()) {
            return
        }

        // 绘制当前 Tab
        drawCurrentTab(canvas)

        // 绘制指示器
        drawIndicators(canvas)
    }

    /**
     * 绘制当前 Tab（支持拖动和动画中的效果）
     */
    private fun drawCurrentTab(canvas: Canvas) {
        val itemCount = tabItems.size
        if (currentIndex < 0 || currentIndex >= itemCount) return

        val width = width
        val height = height

        // Kotlin binds && tighter than ||, so this reads as (not dragging and not animating) or
        // offset zero. A tap, or a drag that has not yet shifted anything, draws one image.
        if (!isDragging && !isAnimating || currentOffsetX == 0f) {
            // 正常状态，只绘制当前图片
            val currentDrawable = tabItems[currentIndex].drawable ?: return
            currentDrawable.setBounds(0, 0, width, height)
            currentDrawable.draw(canvas)
        } else {
            // 滑动或动画状态，需要绘制两个图片
            val currentDrawable = tabItems[currentIndex].drawable

            // 确定下一个要显示的图片索引
            val nextIndex = if (isAnimating && switchTargetIndex in tabItems.indices) {
                switchTargetIndex
            } else if (currentOffsetX > 0) {
                // 向右滑动，显示前一个（循环）
                (if (currentIndex == 0) tabItems.size else currentIndex) - 1
            } else {
                // 向左滑动，显示下一个（循环）
                (currentIndex + 1) % tabItems.size
            }

            // Example with four items and currentIndex 0: a positive offset picks 4 - 1 = 3,
            // wrapping to the last item, and a negative offset picks (0 + 1) % 4 = 1. During a
            // switch the animator's target wins instead, so a jump from 0 to 2 shows item 2
            // sliding in.
            val nextDrawable = tabItems[nextIndex].drawable

            // 保存画布状态
            val saveCount = canvas.save()

            // 设置裁剪区域
            canvas.clipRect(0f, 0f, width.toFloat(), height.toFloat())

            // 绘制下一个图片（在背后）
            nextDrawable?.let { drawable ->
                // 计算下一个图片的初始位置
                val nextStartX = if (currentOffsetX > 0) {
                    // 从左侧进入
                    currentOffsetX - width
                } else {
                    // 从右侧进入
                    currentOffsetX + width
                }

                canvas.save()
                // The neighbour sits one full width beside the current image. With width 1000 and
                // offset 300 it is translated to -700, so its right edge meets the current image's
                // left edge at 300; with offset -300 it starts at 700.
                canvas.translate(nextStartX, 0f)
                drawable.setBounds(0, 0, width, height)
                drawable.draw(canvas)
                canvas.restore()
            }

            // 绘制当前图片（在上层）
            currentDrawable?.let { drawable ->
                canvas.save()
                // Drawn after the neighbour so it lies on top. Both images get the same bounds and
                // differ only by their translation.
                canvas.translate(currentOffsetX, 0f)
                drawable.setBounds(0, 0, width, height)
                drawable.draw(canvas)
                canvas.restore()
            }

            // 恢复画布状态
            canvas.restoreToCount(saveCount)
        }
    }

    /**
     * 绘制指示器
     */
    private fun drawIndicators(canvas: Canvas) {
        if (tabItems.isEmpty()) return

        val count = tabItems.size
        if (count <= 1) return

        val totalWidth =
            count * indicatorRadius * 2 + (count - 1) * indicatorSpacing
        // Example with 3 dots, radius 8 and spacing 24: the row is 3×16 + 2×24 = 96 px wide. On a
        // 1080 px view the first centre is at 492 + 8 = 500, followed by 540 and 580.
        var startX = (width - totalWidth) / 2 + indicatorRadius
        // The centre line sits radius plus bottom margin above the bottom edge, 24 px up with the
        // defaults.
        val startY = height - indicatorBottomMargin - indicatorRadius

        for (i in 0 until count) {
            val paint = if (i == currentIndex) selectedIndicatorPaint else normalIndicatorPaint
            // The highlight follows currentIndex, so it jumps at the end of a slide, not during
            // it.
            canvas.drawCircle(startX, startY, indicatorRadius, paint)
            startX += indicatorRadius * 2 + indicatorSpacing
        }
    }

    /**
     * 触摸事件处理
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 如果正在执行动画，忽略触摸事件
        if (isAnimating) {
            // While a switch or bounce runs, every event is consumed and ignored, so no new
            // gesture can start until the animator finishes.
            return true  // 消费事件，防止其他触摸事件穿透
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                lastMoveX = event.x
                isDragging = false
                hasMoved = false  // 重置移动标志

                // 停止当前动画
                switchAnimator?.cancel()
                isAnimating = false

                currentOffsetX = 0f // 重置位置

                // 暂停自动轮播
                pauseAutoScroll()
                // Clearing every queued message also drops the delayed resume lambdas posted by
                // earlier UP or CANCEL events. Only the gesture now starting can schedule the next
                // resume.
                autoScrollHandler.removeCallbacksAndMessages(null)

                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val moveX = event.x
                val moveY = event.y
                val deltaX = moveX - downX
                val deltaY = abs(moveY - downY)
                val absDeltaX = abs(deltaX)

                // 任一方向移动超过5像素即视为发生了移动
                if (absDeltaX > 5 || deltaY > 5) {
                    // Any movement over 5 px on either axis marks the gesture as not a clean tap,
                    // even if it never becomes a drag.
                    hasMoved = true
                }

                // 检测是否为水平滑动
                if (absDeltaX > deltaY && absDeltaX > 10) {
                    // A drag starts only once horizontal travel exceeds both vertical travel and
                    // 10 px. From then on the parent is asked not to intercept the rest of the
                    // gesture.
                    if (!isDragging) {
                        isDragging = true
                        // 滑动时禁止父view拦截事件
                        parent?.requestDisallowInterceptTouchEvent(true)
                    }

                    // 计算偏移量，添加阻尼效果
                    val maxOffset = width.toFloat()
                    // Up to one view width the image follows the finger exactly; beyond that only
                    // 30% of the extra travel shows. With width 1000, a finger delta of -1200
                    // gives -(1000 + 200 × 0.3) = -1060.
                    currentOffsetX = if (abs(deltaX) <= maxOffset) {
                        deltaX
                    } else {
                        (if (deltaX > 0) 1 else -1) * (maxOffset + (abs(deltaX) - maxOffset) * 0.3f)
                    }
                    invalidate()
                }
                lastMoveX = moveX
                return true
            }

            MotionEvent.ACTION_UP -> {
                val upX = event.x
                val upY = event.y

                // The swipe decision uses the raw finger travel from downX, not the damped
                // currentOffsetX. The resulting animation then starts from whatever offset is on
                // screen.
                if (isDragging) {
                    // 处理滑动动画
                    handleSwipe(downX, upX)
                    // 恢复父view的事件拦截
                    parent?.requestDisallowInterceptTouchEvent(false)
                    isDragging = false
                    hasMoved = false
                    // 重新启动自动轮播（延迟2秒）
                    autoScrollHandler.postDelayed({
                        // Resume is delayed 2 s after the finger lifts. resumeAutoScroll itself
                        // then waits a full interval before the next automatic switch.
                        resumeAutoScroll()
                    }, 2000)
                } else {
                    // 严格判断：如果移动过，就不触发点击
                    if (hasMoved) {
                        // 再检查一下移动距离，如果还是很小，才触发点击
                        val finalDeltaX = abs(upX - downX)
                        val finalDeltaY = abs(upY - downY)

                        // A gesture that moved more than 5 px but ended within 5 px of the down
                        // point on both axes still counts as a tap.
                        if (finalDeltaX < 5 && finalDeltaY < 5) {
                            handleClick(upX, upY)
                        }
                        // 如果移动过，静默处理，不触发点击
                    } else {
                        // 没有移动过的情况下，才触发点击
                        handleClick(upX, upY)
                    }

                    isDragging = false
                    hasMoved = false
                    // No drag happened on this path, so the offset was already zero and no redraw
                    // is needed.
                    currentOffsetX = 0f

                    // 恢复自动轮播
                    autoScrollHandler.postDelayed({
                        resumeAutoScroll()
                    }, 2000)
                }
                return true
            }

            // A cancel, such as when a parent takes over the gesture, drops the partial drag at
            // once without animation. It then falls through to super.onTouchEvent, unlike the
            // other branches.
            MotionEvent.ACTION_CANCEL -> {
                isDragging = false
                hasMoved = false
                currentOffsetX = 0f
                invalidate()
                // 恢复父view的事件拦截
                parent?.requestDisallowInterceptTouchEvent(false)
                // 恢复自动轮播
                autoScrollHandler.postDelayed({
                    resumeAutoScroll()
                }, 2000)
            }
        }
        // Reached by CANCEL and by any action value not matched above.
        return super.onTouchEvent(event)
    }

    /**
     * 处理点击事件
     */
    private fun handleClick(x: Float, y: Float) {
        // A tap on a dot switches to that dot's item. A tap anywhere else reports currentIndex to
        // the listener without changing it.
        if (tabItems.isEmpty()) return

        // 检查是否点击了指示器
        if (handleIndicatorClick(x, y)) {
            return // 指示器点击已处理
        }

        // 点击图片区域不切换，只触发回调
        onTabClickListener?.invoke(currentIndex)
    }

    /**
     * 处理指示器点击
     */
    private fun handleIndicatorClick(x: Float, y: Float): Boolean {
        if (tabItems.size <= 1) return false

        val count = tabItems.size
        val totalWidth =
            count * indicatorRadius * 2 + (count - 1) * indicatorSpacing
        // Hit testing repeats the layout from drawIndicators but tracks left edges. With the same
        // numbers as there, the dots span 492–508, 532–548 and 572–588.
        var startX = (width - totalWidth) / 2
        val startY = height - indicatorBottomMargin

        // 检查Y坐标是否在指示器范围内
        if (abs(y - (startY - indicatorRadius)) > indicatorRadius + 10) {
            // Here startY is the bottom of the dot row, so startY - radius is the dot centre. A
            // tap counts vertically within radius + 10 of that centre, 18 px with the default
            // radius.
            return false // 不是指示器区域
        }

        // 检查每个指示器
        for (i in 0 until count) {
            val indicatorLeft = startX
            val indicatorRight = startX + indicatorRadius * 2

            // Only the horizontal extent of each dot's bounding square is tested; the row check
            // above already bounds y.
            if (x >= indicatorLeft && x <= indicatorRight) {
                // 点击了这个指示器
                if (i != currentIndex) {
                    // 判断方向以选择最合适的动画
                    val isForward = if (i > currentIndex) {
                        // With 5 items, going from 0 to 3 gives 3 <= 2, false, so the view slides
                        // as if going back; going from 4 to 1 gives 3 > 2, true, so it slides
                        // forward. Only the slide direction depends on this, and the target is
                        // reached directly.
                        i - currentIndex <= tabItems.size / 2
                    } else {
                        currentIndex - i > tabItems.size / 2
                    }
                    // Dot taps change the page without calling the click listener.
                    animateSwitch(i, isForward, false)
                }
                return true
            }

            startX += indicatorRadius * 2 + indicatorSpacing
        }

        // Taps in the gaps between dots match nothing here, so handleClick passes them to the
        // image click callback.
        return false
    }

    /**
     * 处理滑动切换
     */
    private fun handleSwipe(startX: Float, endX: Float) {
        if (tabItems.size <= 1) {
            // 只有一张图片时，回弹到初始位置
            animateToCurrentPosition()
            return
        }

        val deltaX = endX - startX
        // The swipe must cover the larger of moveThreshold and 15% of the width. On a 1080 px view
        // that is 162 px, so the default 50 px decides only on views narrower than about 334 px.
        val distanceThreshold = moveThreshold.coerceAtLeast(width * 0.15f)

        if (abs(deltaX) >= distanceThreshold) {
            if (deltaX > 0) {
                // 向右滑动 -> 上一页
                switchToPreviousTabWithAnimation()
            } else {
                // 向左滑动 -> 下一页
                switchToNextTabWithAnimation()
            }
        } else {
            // 滑动距离不够，回弹到原位
            animateToCurrentPosition()
        }
    }

    /**
     * 切换到下一个 Tab（无动画）
     */
    private fun switchToNextTab() {
        if (tabItems.size <= 1) return

        val nextIndex = (currentIndex + 1) % tabItems.size
        if (nextIndex != currentIndex) {
            currentIndex = nextIndex
            invalidate()
            onTabClickListener?.invoke(currentIndex)
        }
    }

    /**
     * 切换到上一个 Tab（无动画）
     */
    private fun switchToPreviousTab() {
        if (tabItems.size <= 1) return

        val prevIndex = if (currentIndex == 0) tabItems.size - 1 else currentIndex - 1
        if (prevIndex != currentIndex) {
            currentIndex = prevIndex
            invalidate()
            onTabClickListener?.invoke(currentIndex)
        }
    }

    /**
     * 带动画切换到下一个 Tab（用于自动轮播和滑动切换）
     */
    private fun switchToNextTabWithAnimation() {
        if (tabItems.size <= 1) return

        // Used by both the auto-scroll runnable and left swipes. The index wraps, so from the last
        // of 4 items it goes to 0 while still sliding forward.
        val nextIndex = (currentIndex + 1) % tabItems.size
        animateSwitch(nextIndex, true, false)
    }

    /**
     * 带动画切换到上一个 Tab（用于滑动切换）
     */
    private fun switchToPreviousTabWithAnimation() {
        if (tabItems.size <= 1) return

        // From index 0 this wraps to the last item, sliding backward so the current image leaves
        // to the right.
        val prevIndex = if (currentIndex == 0) tabItems.size - 1 else currentIndex - 1
        animateSwitch(prevIndex, false, false)
    }

    /**
     * 带动画切换到指定索引（用于外部调用）
     */
    private fun animateSwitchToIndex(targetIndex: Int, isForward: Boolean, triggerCallback: Boolean) {
        // Called by setCurrentIndex, which passes false, so no listener call follows.
        animateSwitch(targetIndex, isForward, triggerCallback)
    }

    /**
     * 带动画的切换
     */
    private fun animateSwitch(targetIndex: Int, isForward: Boolean, triggerCallback: Boolean) {
        // 取消之前的动画
        switchAnimator?.cancel()

        // Stored so drawCurrentTab uses this target as the incoming image, even when it is not
        // adjacent.
        switchTargetIndex = targetIndex
        val width = width.toFloat()
        // Starting from the current offset lets a released swipe continue from where the finger
        // left the image, instead of jumping back to zero.
        val startOffset = currentOffsetX
        // 结束时的偏移量：向前滑动时向左滑出，向后滑动时向右滑出
        val endOffset = if (isForward) -width else width

        // Forward ends at -width, sliding the current image out to the left while the target,
        // drawn at offset + width, arrives at 0.
        switchAnimator = ValueAnimator.ofFloat(startOffset, endOffset).apply {
            duration = animationDuration
            interpolator = AccelerateDecelerateInterpolator()

            addUpdateListener { animator ->
                currentOffsetX = animator.animatedValue as Float
                // postInvalidateOnAnimation redraws on the next display frame rather than
                // immediately.
                postInvalidateOnAnimation()
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // isDragging is also set, so drawCurrentTab takes its two-image branch for the
                    // whole animation.
                    isDragging = true
                    isAnimating = true  // 标记开始动画
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The index is committed here, at the end. The guard skips the commit if the
                    // list shrank below the target meanwhile, leaving the index as it is.
                    if (targetIndex < tabItems.size) currentIndex = targetIndex
                    currentOffsetX = 0f
                    isDragging = false
                    isAnimating = false  // 标记动画结束

                    invalidate()
                    if (triggerCallback) {
                        onTabClickListener?.invoke(currentIndex)
                    }
                }

                // This callback resets the offset but does not change currentIndex.
                // ValueAnimator.cancel() delivers onAnimationEnd after it, and that callback
                // commits targetIndex.
                override fun onAnimationCancel(animation: Animator) {
                    currentOffsetX = 0f
                    isDragging = false
                    isAnimating = false
                    invalidate()
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })

            start()
        }
    }

    /**
     * 动画回弹到当前位置
     */
    private fun animateToCurrentPosition() {
        // 取消之前的动画
        switchAnimator?.cancel()

        val startOffset = currentOffsetX
        val endOffset = 0f
        // The value -1 fails the tabItems.indices check in drawCurrentTab, so the neighbour shown
        // while bouncing back follows the sign of the offset.
        switchTargetIndex = -1

        switchAnimator = ValueAnimator.ofFloat(startOffset, endOffset).apply {
            // Fixed at 200 ms; setAnimationDuration affects only page switches.
            duration = 200 // 回弹动画稍短一些
            interpolator = AccelerateDecelerateInterpolator()

            addUpdateListener { animator ->
                currentOffsetX = animator.animatedValue as Float
                postInvalidateOnAnimation()
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    isDragging = true
                    isAnimating = true  // 标记开始动画
                }

                override fun onAnimationEnd(animation: Animator) {
                    currentOffsetX = 0f
                    isDragging = false
                    isAnimating = false  // 标记动画结束
                    invalidate()
                }

                override fun onAnimationCancel(animation: Animator) {
                    currentOffsetX = 0f
                    isDragging = false
                    isAnimating = false
                    invalidate()
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })

            start()
        }
    }

    /**
     * 生命周期管理
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 重新附加到窗口时，如果启用了自动轮播则重新启动
        if (isAutoScrollEnabled) {
            // Pairs with the pause in onDetachedFromWindow. resumeAutoScroll checks the running
            // state and item count again.
            resumeAutoScroll()
        }
    }

    /**
     * Detach clears every pending handler message, including delayed resume lambdas, and drops the
     * animator. isAutoScrollEnabled stays set, so reattaching resumes scrolling.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 从窗口移除时暂停自动轮播并清理资源
        pauseAutoScroll()
        autoScrollHandler.removeCallbacksAndMessages(null)
        switchAnimator?.cancel()
        switchAnimator = null
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // 当视图可见性改变时，暂停或恢复自动轮播
        if (changedView == this) {
            // Only changes to this view itself are handled here. When an ancestor is hidden, this
            // method receives the ancestor as changedView and ignores the change.
            when (visibility) {
                View.VISIBLE -> {
                    if (isAutoScrollEnabled) {
                        resumeAutoScroll()
                    }
                }

                View.INVISIBLE, View.GONE -> {
                    pauseAutoScroll()
                }
            }
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // 当窗口可见性改变时，暂停或恢复自动轮播
        when (visibility) {
            // Window visibility covers the whole window leaving or returning to the screen. Pause
            // and resume check the running flag, so repeated calls from both visibility hooks do
            // nothing extra.
            View.VISIBLE -> {
                if (isAutoScrollEnabled) {
                    resumeAutoScroll()
                }
            }

            View.INVISIBLE, View.GONE -> {
                pauseAutoScroll()
            }
        }
    }

    /**
     * 滑动切换开关（当前不起作用）
     */
    fun setSwipeEnabled(enabled: Boolean) {
    }
}
