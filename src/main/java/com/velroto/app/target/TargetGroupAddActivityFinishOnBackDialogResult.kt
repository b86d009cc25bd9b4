/*
 * Dialog result callback that finishes the activity only when passed true; false leaves it open.
 */
package com.velroto.app.target

internal class TargetGroupAddActivityFinishOnBackDialogResult(private val activity: TargetGroupAddActivity)
    : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        if (p1) {
            activity.finish()
        }
    }
}
