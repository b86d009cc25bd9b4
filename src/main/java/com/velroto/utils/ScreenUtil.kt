package com.velroto.utils

import android.content.Context
import android.util.TypedValue

/**
 * dp 转 px
 */
fun dp2Px(dp: Number, context: Context): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics
    ).toInt()
}

/**
 * dp 转 px
 */
fun Int.dp2Px(context: Context): Int = dp2Px(this, context)

/**
 * dp 转 px
 */
fun Float.dp2Px(context: Context): Int = dp2Px(this, context)

/**
 * sp 转 px
 */
fun sp2Px(sp: Int, context: Context): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), context.resources.displayMetrics
    ).toInt()
}

/**
 * 屏幕宽度（px）
 */
fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

/**
 * 屏幕宽度（px）
 */
@JvmName("screenWidth")
fun Context.getScreenWidth(): Int = getScreenWidth(this)
