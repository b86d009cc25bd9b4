/*
 * Hands out the activity's ViewModelStore, looked up each time it is invoked rather than at
 * construction.
 */
package com.velroto.app.user

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class BindingPhoneNumberActivityViewModelStore(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
