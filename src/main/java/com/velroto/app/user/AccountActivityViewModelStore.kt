/*
 * Returns the activity's own ViewModelStore on each call, read at call time.
 */
package com.velroto.app.user

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class AccountActivityViewModelStore(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
