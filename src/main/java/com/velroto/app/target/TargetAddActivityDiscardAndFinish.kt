/*
 * Callback that closes the TargetAddActivity and does nothing else.
 */
package com.velroto.app.target

internal class TargetAddActivityDiscardAndFinish(
    private val activity: TargetAddActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.finish()
    }
}
