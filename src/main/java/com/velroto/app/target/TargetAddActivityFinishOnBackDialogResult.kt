/*
 * Result handler that finishes the activity only when the dialog reports true.
 */
package com.velroto.app.target

internal class TargetAddActivityFinishOnBackDialogResult(
  private val activity: TargetAddActivity,
) : Function1<Boolean, Unit> {
  override fun invoke(result: Boolean) {
    if (result) {
      activity.finish()
    }
  }
}
