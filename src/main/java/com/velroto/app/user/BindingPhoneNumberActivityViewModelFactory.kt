/*
 * Returns the activity's default ViewModelProvider factory on each call, read at call time rather
 * than captured at construction.
 */
package com.velroto.app.user

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class BindingPhoneNumberActivityViewModelFactory(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
