package com.velroto.app.longshot.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.view.View
import androidx.core.animation.doOnEnd

/**
 * 长截图提示中的"完成"按钮：圆形底上画一个对勾，点击后播放对勾动画再回调
 */
class CheckMarkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#6C5CE7")
        style = Paint.Style.FILL
    }
    private val checkPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    private val checkPath = Path()
    private val drawPath = Path()

    // 对勾绘制进度 0..1
    private var progress = 1f

    /**
     * 从头画出对勾，动画结束后回调
     */
    fun playCheck(onEnd: () -> Unit) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = ANIM_DURATION
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            doOnEnd { onEnd() }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width, height).toFloat()
        if (size <= 0f) return
        val cx = width / 2f
        val cy = height / 2f
        canvas.drawCircle(cx, cy, size / 2f, circlePaint)

        checkPaint.strokeWidth = size / 10f
        checkPath.reset()
        checkPath.moveTo(cx - size * 0.22f, cy)
        checkPath.lineTo(cx - size * 0.05f, cy + size * 0.17f)
        checkPath.lineTo(cx + size * 0.24f, cy - size * 0.15f)
        drawPath.reset()
        val measure = PathMeasure(checkPath, false)
        measure.getSegment(0f, measure.length * progress, drawPath, true)
        canvas.drawPath(drawPath, checkPaint)
    }

    companion object {
        private const val ANIM_DURATION = 300L
    }
}
