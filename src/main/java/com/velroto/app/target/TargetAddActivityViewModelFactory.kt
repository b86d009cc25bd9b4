/*
 * Returns the activity's default ViewModelProvider.Factory each time it is invoked; nothing is
 * cached here.
 */
package com.velroto.app.target

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class TargetAddActivityViewModelFactory(
  private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> {
  override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
