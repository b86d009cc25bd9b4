package com.velroto.keyboard

// 按键震动（设置中开启震动时）：与 app.utils 的 startVibrator 相同

import android.content.Context
import com.velroto.app.utils.startVibrator as vibrate

fun Context.startVibrator() = vibrate()
