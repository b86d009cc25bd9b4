/*
 * Provides registration and broadcast helpers over MessageManager's list. register appends a
 * listener and unregister removes it. Each send function walks the list in registration order and
 * calls the matching Message callback synchronously on the caller's thread, so the send returns
 * only after every listener has run. Callbacks must not call register or unregister, because
 * forEach over the list created by mutableListOf fails when the list changes during iteration.
 */
@file:JvmName("MessageManagerKt")

package com.velroto.msg

import android.content.Context

/**
 * Nothing checks for duplicates. A listener registered twice receives every message twice, and
 * each unregister call removes only one occurrence.
 */
fun Message.register() {
    MessageManager.messageList.add(this)
}

fun Message.unregister() {
    MessageManager.messageList.remove(this)
}

fun sendTargetSelectedMsg() {
    MessageManager.messageList.forEach {
        it.onTargetSelected()
    }
}

fun sendOcrTargetSelectedMsg() {
    MessageManager.messageList.forEach {
        it.onOcrTargetSelected()
    }
}

fun sendAiTargetSelectedMsg() {
    MessageManager.messageList.forEach {
        it.onAiTargetSelected()
    }
}

fun sendWechatLoginMsg(code:String) {
    MessageManager.messageList.forEach {
        it.onWechatLogin(code)
    }
}

fun sendUserUpdateMsg() {
    MessageManager.messageList.forEach {
        it.onUserUpdate()
    }
}

/**
 * With no argument, every listener gets "keyboard" as the scene.
 */
fun sendScreenCaptureMsg(scene: String = "keyboard") {
    MessageManager.messageList.forEach {
        it.onScreenCapture(scene)
    }
}

/**
 * Inside the lambda, `it.guideFloatAnimMsg()` resolves to the Message member, not this top-level
 * function of the same name, so there is no recursion.
 */
fun guideFloatAnimMsg() {
    MessageManager.messageList.forEach {
        it.guideFloatAnimMsg()
    }
}

fun guideOverFloatAnimMsg() {
    MessageManager.messageList.forEach {
        it.guideOverFloatAnimMsg()
    }
}

/**
 * The name differs from the callback: this delivers the text to each listener's onTextSend.
 */
fun sendTextChangeMsg(text: String) {
    MessageManager.messageList.forEach {
        it.onTextSend(text)
    }
}

fun sendKeyboardHide() {
    MessageManager.messageList.forEach {
        it.onKeyBoardHide()
    }
}

fun sendKeyboardShow() {
    MessageManager.messageList.forEach {
        it.onKeyboardShow()
    }
}

fun sendKeyboardDelete() {
    MessageManager.messageList.forEach {
        it.onKeyboardDelete()
    }
}

fun sendKeyboardClear() {
    MessageManager.messageList.forEach {
        it.onKeyboardClear()
    }
}

fun sendStartCapture() {
    MessageManager.messageList.forEach {
        it.startCapture()
    }
}

fun sendKeyboardSend() {
    MessageManager.messageList.forEach {
        it.onKeyboardSend()
    }
}

fun sendOnKeyboardRequireMsg() {
    MessageManager.messageList.forEach {
        it.onKeyboardRequire()
    }
}

/**
 * The same Context instance is handed unchanged to every listener.
 */
fun sendOnKeyboardSetBackMsg(ctx: Context) {
    MessageManager.messageList.forEach {
        it.onKeyboardSetBack(ctx)
    }
}

fun sendKeyboardTypeChangedMsg(typeNow: Int) {
    MessageManager.messageList.forEach {
        it.onKeyboardTypeChanged(typeNow)
    }
}

fun sendTokenExpiredMsg() {
    MessageManager.messageList.forEach {
        it.onTokenExpired()
    }
}

fun sendOnVideoWindowFinish() {
    MessageManager.messageList.forEach {
        it.onVideoWindowFinish()
    }
}

fun sendLogMsg(log: String) {
    MessageManager.messageList.forEach {
        it.onLogUpdate(log)
    }
}

fun sendStopDebugMsg() {
    MessageManager.messageList.forEach {
        it.onStopDebug()
    }
}

fun sendOcrStyleUpdatedMsg() {
    MessageManager.messageList.forEach {
        it.onOcrStyleUpdated()
    }
}

fun sendSuggestStyleUpdatedMsg() {
    MessageManager.messageList.forEach {
        it.onSuggestStyleUpdated()
    }
}
