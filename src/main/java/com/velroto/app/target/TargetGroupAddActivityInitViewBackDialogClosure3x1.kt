package com.velroto.app.target

internal class TargetGroupAddActivityInitViewBackDialogClosure3x1(private val activity: TargetGroupAddActivity) : Function0<Unit> {
    override operator fun invoke() {
        activity.updateTarget()
    }
}
