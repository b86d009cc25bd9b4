package com.velroto.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 圆角 / 圆形图片：按 round_type 裁成圆角矩形（四角可分别设置）或圆形，可加背景色和描边
 */
class RoundImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    companion object {
        const val TYPE_ROUND = 0
        const val TYPE_CIRCLE = 1
    }

    private val path = Path()
    private val rect = RectF()
    private val radii = FloatArray(8)
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val type: Int

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView)
        type = a.getInt(R.styleable.RoundImageView_round_type, TYPE_ROUND)
        val radius = a.getDimension(R.styleable.RoundImageView_round_radius, 0f)
        val topLeft = a.getDimension(R.styleable.RoundImageView_round_topLeft, radius)
        val topRight = a.getDimension(R.styleable.RoundImageView_round_topRight, radius)
        val bottomRight = a.getDimension(R.styleable.RoundImageView_round_bottomRight, radius)
        val bottomLeft = a.getDimension(R.styleable.RoundImageView_round_bottomLeft, radius)
        floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
            .copyInto(radii)
        bgPaint.color = a.getColor(R.styleable.RoundImageView_round_bg_color, 0)
        strokePaint.color = a.getColor(R.styleable.RoundImageView_round_stroke_color, 0)
        strokePaint.strokeWidth = a.getDimension(R.styleable.RoundImageView_round_stroke_width, 0f)
        val srcPadding = a.getDimensionPixelSize(R.styleable.RoundImageView_round_src_padding, -1)
        a.recycle()
        if (srcPadding >= 0) setPadding(srcPadding, srcPadding, srcPadding, srcPadding)
    }

    override fun onDraw(canvas: Canvas) {
        val half = strokePaint.strokeWidth / 2
        rect.set(half, half, width - half, height - half)
        path.reset()
        if (type == TYPE_CIRCLE) {
            path.addCircle(width / 2f, height / 2f, minOf(rect.width(), rect.height()) / 2, Path.Direction.CW)
        } else {
            path.addRoundRect(rect, radii, Path.Direction.CW)
        }
        if (bgPaint.color != 0) canvas.drawPath(path, bgPaint)
        canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restore()
        if (strokePaint.strokeWidth > 0f) canvas.drawPath(path, strokePaint)
    }
}
