package com.velroto.app.target

// Saves the target and marks the activity to finish afterwards.
internal class TargetAddActivitySaveAndFinishOnBack(
    private val activity: TargetAddActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.updateTarget()
        activity.needFinish = true
    }
}
