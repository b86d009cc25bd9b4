/*
 * Draws a toggle switch as a rounded track, whose colour blends between the off and on colours,
 * and a circular thumb that slides between two end positions. One progress value, from 0 (off) to
 * 1 (on), drives both. The animator writes it, updateThumbRect turns it into the thumb position,
 * and onDraw reads it for the track colour. Setting isChecked starts the animation and then calls
 * the listener, while setCheckedNoEvent jumps straight to the end without calling it. The track
 * size comes from onSizeChanged, so thumb geometry is only meaningful after layout.
 */
package com.velroto.app.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import com.velroto.app.R

import kotlin.math.min

/**
 * @Desc iOS switch 效果   
 */
class IOSSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 状态变化监听器
    private var onCheckedChangeListener: ((IOSSwitchView, Boolean) -> Unit)? = null

  
    // 当前状态，可从外部获取和设置  
    var isChecked: Boolean = false 
        set(value) {
            // Only a real change animates and notifies, so assigning the same value twice calls
            // the listener once.
            if (field != value) {
                field = value
                animateToState(value)
                // The listener runs right after the animation starts, while the progress is still
                // at the old end.
                onCheckedChangeListener?.invoke(this, value)
            }
        }

    // 可配置属性  
    private var colorOn = 0xFF5B35C8.toInt()
    private var colorOff = 0xFFC5BCFF.toInt()
    private var colorThumb = 0xFFFFFFFF.toInt()

    private var shadowColor = 0x30000000.toInt()
    private var hasShadow =true

    private var ratioAspect = 1.6451612903225807f

    // 尺寸  
    private val defaultWidth = dp2px(51f).toInt()
    private val defaultHeight = dp2px(31f).toInt()
    private val thumbSize = dp2px(27f)
    private val thumbPadding = dp2px(2f)


    // 画笔  
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = colorThumb
    }

    // 区域记录  
    private val trackRect = RectF()
    private val thumbRect = RectF()

    // 当前动画进度（用于 thumb 左右滑）  
    private var thumbAnimProgress = 0f

    // Animator  
    private var animator: ValueAnimator? = null

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null) // 支持 shadowLayer  

        attrs?.let {
            val ta =
                context.obtainStyledAttributes(attrs, R.styleable.IOSSwitchView)
            try {
                hasShadow = (ta.getBoolean(R.styleable.IOSSwitchView_hasShadow, true))
                colorOn = ta.getColor(R.styleable.IOSSwitchView_primaryColor, colorOn)
                colorOff = ta.getColor(R.styleable.IOSSwitchView_offColor, colorOff)
                shadowColor = ta.getColor(R.styleable.IOSSwitchView_shadowColor, shadowColor)
                ratioAspect = ta.getFloat(R.styleable.IOSSwitchView_ratioAspect, ratioAspect)
                // read initial checked state  
                isChecked = ta.getBoolean(R.styleable.IOSSwitchView_isOpened, false)
                val darkColorOnDark = ta.getColor(R.styleable.IOSSwitchView_primaryColorDark, colorOn)
                val darkColorOffDark = ta.getColor(R.styleable.IOSSwitchView_offColorDark, colorOff)
                val trackShaderColor = ta.getColor(R.styleable.IOSSwitchView_barColor, colorOn)
                val checkedMaxShaderColor = ta.getColor(R.styleable.IOSSwitchView_bgColor, 0)


            } finally {
                ta.recycle()
            }
        }

        // The shadow uses the colour read from attributes, so this must come after the attribute
        // block: 2dp blur, shifted 1dp down.
        if (hasShadow) thumbPaint.setShadowLayer(dp2px(2f), 0f, dp2px(1f), shadowColor)

        // Puts the thumb at the end that matches the initial state.
        thumbAnimProgress = if (isChecked) 1f else 0f
    }

    // ---------- public API ----------  
    fun setOnCheckedChangeListener(listener: (IOSSwitchView, Boolean) -> Unit) {
        onCheckedChangeListener = listener
    }

    fun toggle() {
        isChecked = !isChecked
    }

    /**
     * Changes the state immediately, with no animation and no listener call.
     */
    fun setCheckedNoEvent(checked: Boolean) {
        // 设置状态后直接把进度跳到终点并重绘  
        if (isChecked != checked) {
            // 不触发监听：监听里再回设开关会把同一动作做两遍
            val listener = onCheckedChangeListener
            onCheckedChangeListener = null
            isChecked = checked
            // Restores the listener right after the assignment so that later changes notify again.
            onCheckedChangeListener = listener
            // The setter above has just started an animation, so it is cancelled here and progress
            // is set directly, making the jump immediate.
            animator?.cancel()
            thumbAnimProgress = if (checked) 1f else 0f
            updateThumbRect()
            invalidate()
        }
    }

    // ---------- measure ----------  
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var desiredW = defaultWidth
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)

        val height = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // AT_MOST caps the default at the offered size, e.g. a 51dp default offered 40px gives
        // 40px; UNSPECIFIED uses the default.
        val finalW = when (widthMode) {
            MeasureSpec.AT_MOST -> min(desiredW, width)
            MeasureSpec.EXACTLY -> width
            else -> desiredW
        }
        val finalH = when (heightMode) {
            MeasureSpec.AT_MOST -> min(defaultHeight, height)
            MeasureSpec.EXACTLY -> height
            else -> defaultHeight
        }
        setMeasuredDimension(finalW, finalH)
    }

    // ---------- layout & sizes ----------  
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The track fills the whole view, and the thumb must be recomputed because its end
        // positions depend on the width.
        trackRect.set(0f, 0f, w.toFloat(), h.toFloat())
        updateThumbRect()
    }

    private fun updateThumbRect() {
        val trackH = trackRect.height()
        val trackW = trackRect.width()
        val leftNoCheckedStart = thumbPadding
        // With density 1 and a 51x31 view: off left = 2, on left = 2 + (51 - 27 - 4) = 22.
        val leftCheckedStart =
            leftNoCheckedStart + (trackW - thumbSize - 2 * thumbPadding) * 1f

        // Linear interpolation between the two ends, e.g. progress 0.5 gives left 12 in the 51x31
        // example.
        val left = leftNoCheckedStart + (leftCheckedStart - leftNoCheckedStart) * thumbAnimProgress
        // Centres the thumb vertically, e.g. (31 - 27) / 2 = 2.
        val top = (trackH - thumbSize) / 2f
        val right = left + thumbSize
        val bottom = top + thumbSize
        thumbRect.set(left, top, right, bottom)
    }

    // ---------- drawing ----------  
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // track color blending  
        val offColor = colorOff
        val onColor = colorOn
        val blended = blendColors(offColor, onColor, thumbAnimProgress)
        trackPaint.color = blended

        // A radius of half the height gives semicircular ends.
        val radius = trackRect.height() / 2f
        canvas.drawRoundRect(trackRect, radius, radius, trackPaint)

        // The diameter is always the fixed thumbSize, not scaled to the view height.
        canvas.drawCircle(
            thumbRect.centerX(),
            thumbRect.centerY(),
            thumbSize / 2f,
            thumbPaint
        )
    }

    // ---------- touch ----------  
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                // Toggles only when enabled and released inside the view's bounds, so a drag that
                // ends outside does nothing.
                if (isEnabled && event.x in 0f..width.toFloat() && event.y in 0f..height.toFloat()) {
                    toggle()
                    performClick()
                }
                return true
            }

            MotionEvent.ACTION_DOWN -> {
                // Claiming DOWN is what makes the view receive the later UP.
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    // ---------- anim ----------  
    private fun animateToState(checked: Boolean) {
        // cancel any running animator  
        animator?.cancel()
        val target = if (checked) 1f else 0f
        // Starting from the current progress lets a reversal mid-animation continue from where the
        // thumb is.
        animator = ValueAnimator.ofFloat(thumbAnimProgress, target).apply {
            duration = 250
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { anim ->
                thumbAnimProgress = anim.animatedValue as Float
                updateThumbRect()
                invalidate()
            }
            start()
        }
    }

    // ---------- helpers ----------  
    private fun blendColors(color1: Int, color2: Int, ratio: Float): Int {
        // Channel-wise linear mix, e.g. red 0 and 200 at ratio 0.5 gives 100.
        val inv = 1f - ratio
        val r = (Color.red(color1) * inv + Color.red(color2) * ratio).toInt()
        val g = (Color.green(color1) * inv + Color.green(color2) * ratio).toInt()
        val b = (Color.blue(color1) * inv + Color.blue(color2) * ratio).toInt()
        val a = (Color.alpha(color1) * inv + Color.alpha(color2) * ratio).toInt()
        return Color.argb(a, r, g, b)
    }

    private fun dp2px(dp: Float) = dp * resources.displayMetrics.density

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the update listener from touching the view after it leaves the window.
        animator?.cancel()
    }
}
