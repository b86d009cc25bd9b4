/*
 * Returns the activity's own ViewModelStore, so view models are held in that activity's scope.
 */
package com.velroto.app.target

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class TargetAddActivityViewModelStore(
  private val activity: ComponentActivity
) : Function0<ViewModelStore> {
  override fun invoke(): ViewModelStore = activity.viewModelStore
}
