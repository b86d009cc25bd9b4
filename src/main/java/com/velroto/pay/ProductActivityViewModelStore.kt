/*
 * Hands ViewModel lookups the activity's own ViewModelStore, so the ViewModels share the
 * activity's scope.
 */
package com.velroto.pay

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ProductActivityViewModelStore(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
