/*
 * Adapts the keyboard dialog to DialogWrapper and tracks visibility in a shared BooleanRef instead
 * of asking the dialog.
 */
package com.velroto.task

import com.velroto.task.dialog.TaskCompleteKeyboardDialog
import kotlin.jvm.internal.Ref

private class KeyboardDialogWrapper(
    private val showing: Ref.BooleanRef,
    private val keyboardDialog: TaskCompleteKeyboardDialog,
) : TaskManager.DialogWrapper {
    override fun show() {
        // Set before showing; only a holder of the same ref can set it back to false.
        showing.element = true
        keyboardDialog.show()
    }

    override fun isShowing(): Boolean {
        return showing.element
    }
}
