/*
 * Supplies CreationExtras for a view model lookup: the producer's result when there is a producer
 * and it returns non-null, otherwise the activity's default extras.
 */
package com.velroto.app.target

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class TargetGroupAddActivityCreationExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras {
        val maybeResult = extrasProducer?.invoke()
        return maybeResult ?: activity.defaultViewModelCreationExtras
    }
}
