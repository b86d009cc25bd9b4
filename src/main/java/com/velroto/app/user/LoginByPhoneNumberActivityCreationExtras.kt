/*
 * Produces the CreationExtras used for view model creation, preferring a supplied producer over
 * the activity's default extras.
 */
package com.velroto.app.user

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * CreationExtras生产者实现
 */
class LoginByPhoneNumberActivityCreationExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : (() -> CreationExtras) {
    override fun invoke(): CreationExtras {
        // The fallback applies only when extrasProducer itself is null, because invoke returns a
        // non-null value.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
