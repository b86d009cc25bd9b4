package com.velroto.keyboard

import android.content.Context

// 按键震动：非扩展形式，与 Context.startVibrator() 相同
fun startVibrator(context: Context) {
    context.startVibrator()
}
