package com.velroto.keyboard.imemodule.keyboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import com.velroto.keyboard.imemodule.data.theme.ThemeManager
import com.velroto.keyboard.imemodule.singleton.EnvironmentSingleton

/**
 * 键盘主视图：按 SoftKeyboard 的行与宽度比例画出按键，松手时把按下的键交给 InputView
 */
class HandwritingKeyboard(context: Context) : View(context) {

    private var responseKeyEvent: InputView? = null
    private var softKeyboard: SoftKeyboard? = null
    private val keyRects = ArrayList<Pair<RectF, SoftKey>>()

    private val keyPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 18 * resources.displayMetrics.scaledDensity
    }

    // 主题变化时按新主题的按键颜色重绘
    private val themeListener = ThemeManager.OnThemeChangeListener { invalidate() }

    fun setResponseKeyEvent(inputView: InputView) {
        responseKeyEvent = inputView
    }

    fun setSoftKeyboard(softKeyboard: SoftKeyboard) {
        this.softKeyboard = softKeyboard
        layoutKeys(width, height)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val env = EnvironmentSingleton.getInstance()
        setMeasuredDimension(env.skbWidth, env.skbHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        layoutKeys(w, h)
    }

    // 按行均分高度，行内按 weight 分宽度
    private fun layoutKeys(w: Int, h: Int) {
        keyRects.clear()
        val rows = softKeyboard?.rows ?: return
        if (w <= 0 || h <= 0) return
        val rowHeight = h.toFloat() / rows.size
        rows.forEachIndexed { r, row ->
            val unit = w / row.sumOf { it.weight.toDouble() }.toFloat()
            var left = 0f
            row.forEach { key ->
                val right = left + unit * key.weight
                keyRects += RectF(left, r * rowHeight, right, (r + 1) * rowHeight) to key
                left = right
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val env = EnvironmentSingleton.getInstance()
        val radius = 6 * resources.displayMetrics.density
        val theme = ThemeManager.activeTheme
        keyPaint.color = theme.keyBackgroundColor
        textPaint.color = theme.keyTextColor
        for ((rect, key) in keyRects) {
            val keyRect = RectF(
                rect.left + env.keyXMargin, rect.top + env.keyYMargin,
                rect.right - env.keyXMargin, rect.bottom - env.keyYMargin
            )
            canvas.drawRoundRect(keyRect, radius, radius, keyPaint)
            val y = keyRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2
            canvas.drawText(key.label, keyRect.centerX(), y, textPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_UP -> {
                val key = keyRects.firstOrNull { it.first.contains(event.x, event.y) }?.second
                if (key != null) {
                    responseKeyEvent?.responseKeyEvent(key)
                    performClick()
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ThemeManager.addOnChangedListener(themeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ThemeManager.removeOnChangedListener(themeListener)
    }
}
