/*
 * Declares the image-loading operations callers use: loading from a URL with optional placeholder
 * and error drawables, or from a bitmap, a resource id or a file path, plus path loads cropped to
 * rounded corners or a circle.
 */
package com.velroto.utils.imageloader

import android.graphics.Bitmap
import android.widget.ImageView

/**
 * 统一图片加载接口
 */
interface IImageLoader {

    fun loadUrl(imageView: ImageView?, url: String?)

    fun loadUrl(imageView: ImageView?, url: String?, placeHolderId: Int?)

    fun loadUrl(imageView: ImageView?, url: String?, placeHolderId: Int?, loadingErrorId: Int?)

    fun loadBitmap(imageView: ImageView?, bitmap: Bitmap?)

    fun loadRes(imageView: ImageView?, resId: Int)

    fun loadPath(imageView: ImageView?, filePath: String?)

    /**
     * 带圆角
     */
    fun loadPathRound(imageView: ImageView?, filePath: String?, roundPx: Int)

    fun loadPathCircle(imageView: ImageView?, filePath: String?)

}
