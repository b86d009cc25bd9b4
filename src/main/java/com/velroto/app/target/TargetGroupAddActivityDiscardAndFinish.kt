package com.velroto.app.target

internal class TargetGroupAddActivityDiscardAndFinish(private val activity: TargetGroupAddActivity) : Function0<Unit> {
    override operator fun invoke() = activity.finish()
}
