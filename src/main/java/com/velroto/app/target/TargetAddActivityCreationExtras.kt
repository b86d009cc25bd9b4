/*
 * Supplies the CreationExtras for a view model: the producer's result when a producer is given,
 * otherwise the activity's default extras.
 */
package com.velroto.app.target

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class TargetAddActivityCreationExtras(
  private val extrasProducer: (() -> CreationExtras)?,
  private val activity: ComponentActivity
) : Function0<CreationExtras> {
  override fun invoke(): CreationExtras =
      extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
