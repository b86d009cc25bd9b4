package com.velroto.app.target

internal class TargetGroupAddActivitySaveOnBack(private val activity: TargetGroupAddActivity) : Function0<Unit> {
    override operator fun invoke() {
        activity.updateTarget()
    }
}
