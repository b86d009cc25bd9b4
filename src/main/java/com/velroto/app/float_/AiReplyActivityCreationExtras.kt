/*
 * Supplies view model CreationExtras: the producer's result if the producer exists and returns
 * non-null, otherwise the activity's default extras.
 */
package com.velroto.app.float_

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/** viewModels 默认 CreationExtras 提供者 */
class AiReplyActivityCreationExtras(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke() =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
