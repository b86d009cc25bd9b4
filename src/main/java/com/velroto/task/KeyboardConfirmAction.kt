/*
 * Wraps a DialogInfo as a no-argument function that calls its onConfirm.
 */
package com.velroto.task

private class KeyboardConfirmAction(
    private val dialogInfo: TaskManager.DialogInfo,
) : () -> Unit {
    override fun invoke() {
        dialogInfo.onConfirm()
    }
}
