/*
 * Supplies CreationExtras for a ViewModel lookup, using the caller's producer when one is given
 * and otherwise the activity's default extras.
 */
package com.velroto.pay

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ProductActivityCreationExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
