/*
 * A no-argument function object that runs dialogInfo.onConfirm when invoked.
 */
package com.velroto.task

private class DialogConfirmAction(
    private val dialogInfo: TaskManager.DialogInfo,
) : () -> Unit {
    override fun invoke() {
        dialogInfo.onConfirm()
    }
}
