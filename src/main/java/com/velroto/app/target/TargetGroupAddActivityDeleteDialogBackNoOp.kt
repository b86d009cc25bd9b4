/*
 * Callback that does nothing when invoked, for a dialog's back action.
 */
package com.velroto.app.target

internal object TargetGroupAddActivityDeleteDialogBackNoOp : Function0<Unit> {
    override operator fun invoke() {
        return
    }
}
