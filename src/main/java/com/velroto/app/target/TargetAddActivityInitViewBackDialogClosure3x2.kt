package com.velroto.app.target

internal class TargetAddActivityInitViewBackDialogClosure3x2(
    private val activity: TargetAddActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.finish()
    }
}
