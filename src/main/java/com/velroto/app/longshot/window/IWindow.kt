package com.velroto.app.longshot.window

interface IWindow {

    fun show()

    fun hide()

    fun close()

    fun setUpListener(listener: EventListener)
}
