/*
 * Dismiss callback for a keyboard dialog: clears the shared showing flag, then tells TaskManager
 * the dialog closed.
 */
package com.velroto.task

import kotlin.jvm.internal.Ref

/**
 * 键盘对话框关闭时的回调。
 *
 * 重置对话框展示状态，并通知任务管理器对话框已关闭。
 */
internal class KeyboardDialogDismissAction(
    private val showing: Ref.BooleanRef,
) : () -> Unit {

    override fun invoke() {
        showing.element = false
        TaskManager.onDialogDismissed()
    }
}
