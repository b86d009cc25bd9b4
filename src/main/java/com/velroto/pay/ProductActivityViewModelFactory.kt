/*
 * Gives a ViewModel lookup the activity's default ViewModelProvider.Factory each time it asks for
 * a factory.
 */
package com.velroto.pay

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ProductActivityViewModelFactory(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
