package com.velroto.utils

import android.content.Context
import java.util.Locale

/**
 * 当前应用使用的语言区域
 */
fun Context.getAppLocal(): Locale = resources.configuration.locales[0]
