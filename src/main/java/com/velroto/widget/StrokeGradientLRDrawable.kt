/*
 * Builds a rounded-rectangle ring whose border is filled with a left-to-right linear gradient, for
 * use as a button background. The shape cuts an inner hole inset by the stroke width, so only the
 * border band is painted. The shader factory rebuilds the gradient for the current width each time
 * the drawable is resized.
 */
package com.velroto.widget

import android.graphics.LinearGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape

/**
 * 描边渐变效果的Drawable，适配于统一圆角的Button背景
 */
class StrokeGradientLRDrawable(colors: IntArray, radius: Float, strokeWidth: Float) : ShapeDrawable() {

    init {
        // All eight outer radii (an x and a y value for each corner) are the same. The inner hole
        // is inset by strokeWidth on every side, and its radii shrink by the same amount so the
        // band stays the same thickness around the corners. For example, radius 20 and stroke 2
        // give inner radii of 18.
        val roundRectShape = RoundRectShape(
            floatArrayOf(
                radius, radius, radius, radius, radius,
                radius, radius, radius
            ), RectF(strokeWidth, strokeWidth, strokeWidth, strokeWidth),
            floatArrayOf(
                radius - strokeWidth,
                radius - strokeWidth,
                radius - strokeWidth,
                radius - strokeWidth,
                radius - strokeWidth,
                radius - strokeWidth,
                radius - strokeWidth,
                radius - strokeWidth
            )
        )
        setShape(roundRectShape)

        shaderFactory = object : ShaderFactory() {
            override fun resize(width: Int, height: Int): Shader {
                // The gradient runs along y=0 from x=0 to the full width, with null positions so
                // the colors are spaced evenly. With width 300 and two colors, the first color
                // sits at the left edge and the second at x=300; CLAMP holds the end colors beyond
                // that.
                return LinearGradient(
                    0f, 0f, width.toFloat(), 0f, colors, null, Shader.TileMode.CLAMP
                )
            }
        }
    }
}
