package com.velroto.keyboard.imemodule.utils

import android.content.res.Configuration

/**
 * 系统是否处于深色模式
 */
fun isDarkMode(configuration: Configuration): Boolean =
    configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
