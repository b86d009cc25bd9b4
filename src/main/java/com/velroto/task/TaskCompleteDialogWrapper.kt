/*
 * Adapts a TaskCompleteDialog to TaskManager.DialogWrapper, forwarding show and reporting the
 * dialog's own showing state.
 */
package com.velroto.task

import com.velroto.task.dialog.TaskCompleteDialog

private class TaskCompleteDialogWrapper(
    private val dialog: TaskCompleteDialog,
) : TaskManager.DialogWrapper {
    override fun show() {
        dialog.show()
    }

    override fun isShowing(): Boolean {
        return dialog.isShowing
    }
}
