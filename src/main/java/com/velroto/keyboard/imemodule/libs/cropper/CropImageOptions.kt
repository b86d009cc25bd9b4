package com.velroto.keyboard.imemodule.libs.cropper

import android.graphics.Color
import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 裁剪的设置：裁剪框形状、参考线、缩放方式、遮罩与边框样式、宽高比、结果最小尺寸、结果保存位置
 */
@Parcelize
data class CropImageOptions(
    var customOutputUri: Uri? = null,
    var cropShape: CropImageView.CropShape = CropImageView.CropShape.RECTANGLE,
    var guidelines: CropImageView.Guidelines = CropImageView.Guidelines.ON_TOUCH,
    var showCropOverlay: Boolean = true,
    var scaleType: CropImageView.ScaleType = CropImageView.ScaleType.FIT_CENTER,
    var backgroundColor: Int = Color.argb(119, 0, 0, 0),
    var borderLineColor: Int = Color.argb(170, 255, 255, 255),
    var borderLineThickness: Float = 3f,
    var borderCornerLength: Float = 14f,
    var borderCornerThickness: Float = 2f,
    var aspectRatioX: Int = 1,
    var aspectRatioY: Int = 1,
    var fixAspectRatio: Boolean = false,
    var minCropResultWidth: Int = 40,
    var minCropResultHeight: Int = 40
) : Parcelable
