package com.velroto.app.longshot.window

import android.view.MotionEvent

interface EventListener {

    fun onTouchSuccess(event: MotionEvent)

}
