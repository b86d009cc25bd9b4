package com.velroto.app.target

internal object TargetGroupAddActivityShowDeleteDialogDialogClosure2 : Function0<Unit> {
    override operator fun invoke() {
        return
    }
}
