/*
 * Draws a badge: a drawable resource stretched to the view's bounds, with two centred lines of
 * text on it, a fixed label and countNumber followed by a percent sign. The desired size is the
 * drawable's intrinsic size, resolved against the measure specs. Rotation is stored in a private
 * field that overrides View's rotation accessors. The canvas rotates only the text about the
 * center, leaving the background and the view's own transform unrotated.
 */
package com.velroto.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat

/**
 * 绘画数字的View
 */
class CountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF000000.toInt()
        textAlign = Paint.Align.CENTER
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        isFakeBoldText = true
    }

    /**
     * Setting it only redraws; no relayout is needed because the measured size depends only on the
     * drawable.
     */
    var countNumber: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Kept apart from View's rotation, so the background and the hit area stay unrotated.
     */
    private var rotationAngle: Float = 0f

    // 背景图片资源（从XML属性获取）
    private var backgroundDrawableResId: Int = R.drawable.ic_green_count
    
    // 文字内容
    private val firstLineText: String = "立减"

    // 文字大小配置（单位：sp）
    private val firstLineTextSize: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 7f, resources.displayMetrics)  // "立减"的文字大小
    /**
     * Both sizes are converted from sp to pixels, so they follow the user's font scale.
     */
    private val secondLineTextSize: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)  // 百分比数字的文字大小

    init {
        initAttributes(attrs, defStyleAttr)
    }

    private fun initAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.CountView,
            defStyleAttr,
            0
        )

        rotationAngle = typedArray.getFloat(
            R.styleable.CountView_rotation,
            0f
        )

        countNumber = typedArray.getInt(
            R.styleable.CountView_countNumber,
            0
        )

        backgroundDrawableResId = typedArray.getResourceId(
            R.styleable.CountView_backgroundDrawable,
            R.drawable.ic_green_count
        )

        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The drawable is loaded on every measure and draw; if it is missing or has no intrinsic
        // size, the desired size falls to 0 before resolveSize.
        val drawable = ContextCompat.getDrawable(context, backgroundDrawableResId)
        val backgroundWidth = drawable?.intrinsicWidth ?: 0
        val backgroundHeight = drawable?.intrinsicHeight ?: 0

        val desiredWidth = backgroundWidth
        val desiredHeight = backgroundHeight

        // resolveSize keeps an EXACTLY size and caps the desired size under AT_MOST.
        val width = resolveSize(desiredWidth, widthMeasureSpec)
        val height = resolveSize(desiredHeight, heightMeasureSpec)

        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerX = width / 2f
        val centerY = height / 2f

        // 绘制背景图片
        val drawable = ContextCompat.getDrawable(context, backgroundDrawableResId)
        drawable?.let {
            // The bounds cover the whole view, so the drawable stretches when the measured size
            // differs from its intrinsic size.
            it.setBounds(0, 0, width, height)
            it.draw(canvas)
        }

        canvas.save()
        // Only the text is rotated, because the background was drawn before save.
        canvas.rotate(rotationAngle, centerX, centerY)

        // 计算整体文字高度并居中
        textPaint.textSize = firstLineTextSize
        val firstLineMetrics = textPaint.fontMetrics
        // Line height spans top to bottom, the font's full extent.
        val firstLineHeight = firstLineMetrics.bottom - firstLineMetrics.top

        textPaint.textSize = secondLineTextSize
        val secondLineMetrics = textPaint.fontMetrics
        val secondLineHeight = secondLineMetrics.bottom - secondLineMetrics.top

        // totalTextHeight = top到bottom的总高度
        val totalTextHeight = firstLineHeight + secondLineHeight
        // Example: with line heights of 9 and 16 px, the total is 25; a view 40 px tall has
        // centerY 20, so textTop is 7.5.
        val textTop = centerY - totalTextHeight / 2

        // 绘制第一行文字"立减"（7sp）
        textPaint.textSize = firstLineTextSize
        // top is negative, so subtracting it lowers the baseline until the line's top edge sits at
        // textTop.
        val firstLineY = textTop - firstLineMetrics.top
        canvas.drawText(firstLineText, centerX, firstLineY, textPaint)

        // 绘制第二行百分比数字（12sp），上移1dp
        textPaint.textSize = secondLineTextSize
        // The second baseline is the first baseline plus the first line's descent and the second
        // line's ascent height, minus 1 dp, so the lines nearly touch.
        val secondLineY = firstLineY + firstLineMetrics.descent - secondLineMetrics.ascent + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1f, resources.displayMetrics)
        val countText = "$countNumber%"
        canvas.drawText(countText, centerX, secondLineY, textPaint)

        canvas.restore()
    }

    /**
     * Returns the private angle; View's own rotation property is never changed.
     */
    override fun getRotation(): Float {
        return rotationAngle
    }

    override fun setRotation(rotation: Float) {
        rotationAngle = rotation
        invalidate()
    }

    /**
     * Does not request layout, so the measured size stays that of the previous drawable until the
     * next measure pass.
     */
    fun setBackgroundDrawable(resId: Int) {
        backgroundDrawableResId = resId
        invalidate()
    }
}
