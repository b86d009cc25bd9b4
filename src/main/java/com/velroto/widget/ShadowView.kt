package com.velroto.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

/**
 * 带阴影的卡片（按钮背景）。卡片画在四周留出的阴影区域（shadowLeftHeight 等）以内，
 * 阴影的模糊半径和颜色可由动画通过 updateStyle / updateShadowForAnim 改变。
 */
class ShadowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        const val SHAPE_RECTANGLE = 1
        const val SHAPE_OVAL = 2

        /**
         * 给颜色换上透明度 alpha（0-1）
         */
        fun getColorWithAlpha(alpha: Float, baseColor: Int): Int {
            val a = (alpha.coerceIn(0f, 1f) * 255).toInt()
            return (a shl 24) or (baseColor and 0x00FFFFFF)
        }
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    private var shadowColor: Int
    private var shadowCardColor: Int
    private var shadowBlurRadius: Float
    private var shadowRound: Float
    private var shadowShape: Int
    private var shadowOffsetX: Float
    private var shadowOffsetY: Float
    private var shadowLeftHeight: Float
    private var shadowTopHeight: Float
    private var shadowRightHeight: Float
    private var shadowBottomHeight: Float

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ShadowView)
        shadowColor = a.getColor(
            R.styleable.ShadowView_shadowColor,
            ContextCompat.getColor(context, R.color.shadow_default_color)
        )
        shadowCardColor = a.getColor(
            R.styleable.ShadowView_shadowCardColor,
            ContextCompat.getColor(context, R.color.shadow_card_default_color)
        )
        shadowBlurRadius = a.getDimension(R.styleable.ShadowView_shadowBlurRadius, 0f)
        shadowRound = a.getDimension(R.styleable.ShadowView_shadowRound, 0f)
        shadowShape = a.getInt(R.styleable.ShadowView_shadowShape, SHAPE_RECTANGLE)
        shadowOffsetX = a.getDimension(R.styleable.ShadowView_shadowOffsetX, 0f)
        shadowOffsetY = a.getDimension(R.styleable.ShadowView_shadowOffsetY, 0f)
        shadowLeftHeight = a.getDimension(R.styleable.ShadowView_shadowLeftHeight, 0f)
        shadowTopHeight = a.getDimension(R.styleable.ShadowView_shadowTopHeight, 0f)
        shadowRightHeight = a.getDimension(R.styleable.ShadowView_shadowRightHeight, 0f)
        shadowBottomHeight = a.getDimension(R.styleable.ShadowView_shadowBottomHeight, 0f)
        a.recycle()
        // setShadowLayer 需要软件绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * 更新阴影半径（px）和阴影颜色
     */
    fun updateStyle(shadowRadius: Int, shadowColor: Int) {
        this.shadowBlurRadius = shadowRadius.toFloat()
        this.shadowColor = shadowColor
        invalidate()
    }

    /**
     * 动画中更新阴影颜色和半径（px）
     */
    fun updateShadowForAnim(color: Int, radius: Int) {
        updateStyle(radius, color)
    }

    /**
     * 设置卡片颜色
     */
    fun setShadowCardColor(color: Int) {
        shadowCardColor = color
        invalidate()
    }

    /**
     * wrap_content 时取阴影区域加一个按钮大小（48dp），不占满父布局
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = (48 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(
            resolveSize((shadowLeftHeight + shadowRightHeight).toInt() + size, widthMeasureSpec),
            resolveSize((shadowTopHeight + shadowBottomHeight).toInt() + size, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        rect.set(
            shadowLeftHeight, shadowTopHeight,
            width - shadowRightHeight, height - shadowBottomHeight
        )
        paint.color = shadowCardColor
        if (shadowBlurRadius > 0f && Color.alpha(shadowColor) > 0) {
            paint.setShadowLayer(shadowBlurRadius, shadowOffsetX, shadowOffsetY, shadowColor)
        } else {
            paint.clearShadowLayer()
        }
        if (shadowShape == SHAPE_OVAL) {
            canvas.drawOval(rect, paint)
        } else {
            canvas.drawRoundRect(rect, shadowRound, shadowRound, paint)
        }
    }
}
