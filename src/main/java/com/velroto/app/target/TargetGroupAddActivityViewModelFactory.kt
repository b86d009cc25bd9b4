/*
 * Supplies the activity's default ViewModelProvider.Factory, reading it each time the function is
 * invoked rather than at construction.
 */
package com.velroto.app.target

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class TargetGroupAddActivityViewModelFactory(private val activity: ComponentActivity)
    : Function0<ViewModelProvider.Factory> {
    override operator fun invoke() = activity.defaultViewModelProviderFactory
}
