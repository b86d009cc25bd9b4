/*
 * Defines a button that builds its background as a GradientDrawable from XML attributes or from
 * calls at runtime. The init block reads corner radius, orientation, shape and colors from the
 * GradientButton styleable and passes them to the same public setters that callers use. Each
 * setter creates a new GradientDrawable and assigns it as the background, replacing whatever was
 * there before. The two private helpers map the local orientation and shape enums onto
 * GradientDrawable's orientation values and shape constants.
 */
package com.velroto.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class GradientButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    // 渐变方向枚举
    enum class GradientOrientation {
        LEFT_RIGHT,      // 从左到右
        TOP_BOTTOM,      // 从上到下
        TR_BL,           // 右上到左下
        BR_TL,           // 右下到左上
        RIGHT_LEFT,      // 从右到左
        BOTTOM_TOP,      // 从下到上
        BL_TR,           // 左下到右上
        TL_BR            // 左上到右下
    }

    // 按钮形状枚举
    enum class ButtonShape {
        RECTANGLE,       // 矩形
        OVAL,            // 椭圆（完全圆角）
        LINE,            // 直线
        RING             // 环形
    }

    /**
     * A color read as 0 counts as unset, so a fully transparent color cannot be chosen through
     * these attributes.
     */
    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.GradientButton, 0, 0
        )

        try {
            val cornerRadius = typedArray.getDimension(
                R.styleable.GradientButton_cornerRadius, 0f
            )

            // 先检查是否有纯色背景
            val solidColor = typedArray.getColor(
                R.styleable.GradientButton_solidBackgroundColor, 0
            )
            
            // The attribute's integer is used directly as an index into values(), so it must lie
            // in 0..7 for orientation and 0..3 for shape; the defaults are LEFT_RIGHT and
            // RECTANGLE.
            val orientation = GradientOrientation.values()[
                typedArray.getInt(
                    R.styleable.GradientButton_gradientOrientation, 
                    GradientOrientation.LEFT_RIGHT.ordinal
                )
            ]
            val shape = ButtonShape.values()[
                typedArray.getInt(
                    R.styleable.GradientButton_buttonShape, 
                    ButtonShape.RECTANGLE.ordinal
                )
            ]
            
            // A solid color is drawn as a two-stop gradient of the same color, which looks flat
            // but keeps the chosen shape and radius; for example 0xFFFF0000 becomes {0xFFFF0000,
            // 0xFFFF0000}.
            if (solidColor != 0) {
                setGradientBackgroundColor(solidColor, solidColor, orientation, shape, cornerRadius)
            }

            // 如果有渐变颜色属性，会覆盖纯色背景
            val startColor = typedArray.getColor(
                R.styleable.GradientButton_startGradientColor, 0
            )
            val centerColor = typedArray.getColor(
                R.styleable.GradientButton_centerGradientColor, 0
            )
            val endColor = typedArray.getColor(
                R.styleable.GradientButton_endGradientColor, 0
            )

            // The gradient is applied only when both start and end are set, and it is applied
            // after the solid color, so it replaces that background. A center color on its own has
            // no effect.
            if (startColor != 0 && endColor != 0) {
                if (centerColor != 0) {
                    setGradientBackgroundColorWithCenter(startColor, centerColor, endColor, orientation, shape, cornerRadius)
                } else {
                    setGradientBackgroundColor(startColor, endColor, orientation, shape, cornerRadius)
                }
            }
        } finally {
            // Recycling in finally releases the TypedArray even if an attribute lookup or enum
            // index throws.
            typedArray.recycle()
        }
    }

    // 设置纯色背景
    fun setSolidBackgroundColor(color: Int) {
        // Always a plain rectangle with no corner radius, unlike the gradient setters.
        val gradientDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            this.setColor(color)
        }
        background = gradientDrawable
    }

    // 设置带圆角的背景颜色渐变
    fun setGradientBackgroundColor(
        startColor: Int,
        endColor: Int,
        orientation: GradientOrientation = GradientOrientation.LEFT_RIGHT,
        shape: ButtonShape = ButtonShape.RECTANGLE,
        cornerRadius: Float = 0f
    ) {
        val gradientDrawable = GradientDrawable(
            getOrientation(orientation),
            intArrayOf(startColor, endColor)
        ).apply {
            this.shape = getShape(shape)
            // The radius is set only when it is positive; a zero or negative value leaves the
            // drawable's default corners.
            if (cornerRadius > 0) {
                this.cornerRadius = cornerRadius
            }
        }
        background = gradientDrawable
    }

    // 设置带三个颜色的渐变
    fun setGradientBackgroundColorWithCenter(
        startColor: Int,
        centerColor: Int,
        endColor: Int,
        orientation: GradientOrientation = GradientOrientation.LEFT_RIGHT,
        shape: ButtonShape = ButtonShape.RECTANGLE,
        cornerRadius: Float = 0f
    ) {
        // The three colors are spread along the chosen orientation, so the center color sits
        // midway between start and end.
        val gradientDrawable = GradientDrawable(
            getOrientation(orientation),
            intArrayOf(startColor, centerColor, endColor)
        ).apply {
            this.shape = getShape(shape)
            if (cornerRadius > 0) {
                this.cornerRadius = cornerRadius
            }
        }
        background = gradientDrawable
    }

    // 获取渐变方向
    private fun getOrientation(orientation: GradientOrientation): GradientDrawable.Orientation {
        // Each local value maps to the GradientDrawable.Orientation constant of the same name.
        return when (orientation) {
            GradientOrientation.LEFT_RIGHT -> GradientDrawable.Orientation.LEFT_RIGHT
            GradientOrientation.TOP_BOTTOM -> GradientDrawable.Orientation.TOP_BOTTOM
            GradientOrientation.TR_BL -> GradientDrawable.Orientation.TR_BL
            GradientOrientation.BR_TL -> GradientDrawable.Orientation.BR_TL
            GradientOrientation.RIGHT_LEFT -> GradientDrawable.Orientation.RIGHT_LEFT
            GradientOrientation.BOTTOM_TOP -> GradientDrawable.Orientation.BOTTOM_TOP
            GradientOrientation.BL_TR -> GradientDrawable.Orientation.BL_TR
            GradientOrientation.TL_BR -> GradientDrawable.Orientation.TL_BR
        }
    }

    // 获取按钮形状
    private fun getShape(shape: ButtonShape): Int {
        // Converts to GradientDrawable's integer shape constants; OVAL, LINE and RING do not use
        // cornerRadius.
        return when (shape) {
            ButtonShape.RECTANGLE -> GradientDrawable.RECTANGLE
            ButtonShape.OVAL -> GradientDrawable.OVAL
            ButtonShape.LINE -> GradientDrawable.LINE
            ButtonShape.RING -> GradientDrawable.RING
        }
    }
}
