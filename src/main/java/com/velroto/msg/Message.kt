/*
 * Defines the listener base type for an in-process event broadcast. Every callback is open with an
 * empty body, so a subclass overrides only the events it handles and silently ignores the rest. An
 * instance receives calls only while it sits in MessageManager's list.
 */
package com.velroto.msg

import android.content.Context

open class Message {
    open fun onTargetSelected() {}
    open fun onOcrTargetSelected() {}
    open fun onAiTargetSelected() {}
    open fun onWechatLogin(code:String) {}

    open fun onUserUpdate() {}

    /**
     * The default scene "keyboard" applies only when a caller invokes this member directly; the
     * matching send function supplies its own default and always passes a value.
     */
    open fun onScreenCapture(scene: String = "keyboard") {}

    open fun guideFloatAnimMsg() {}

    open fun guideOverFloatAnimMsg() {}

    open fun onTextSend(text: String) {}

    open fun onKeyBoardHide() {}

    open fun onKeyboardShow() {}

    open fun onKeyboardDelete() {}

    open fun onKeyboardClear() {}

    open fun startCapture() {}

    open fun onKeyboardSend() {}

    open fun onKeyboardRequire(){}
    open fun onKeyboardSetBack(ctx: Context){}

    open fun onKeyboardTypeChanged(typeNow: Int) {}

    open fun onTokenExpired() {}

    open fun onVideoWindowFinish() {}

    open fun onLogUpdate(log: String) {}

    open fun onStopDebug() {}

    open fun onOcrStyleUpdated() {}
    open fun onSuggestStyleUpdated() {}
}
