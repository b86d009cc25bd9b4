/*
 * Supplies the activity's ViewModelStore on each call, for code that expects a function returning
 * a store.
 */
package com.velroto.app.target

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class TargetGroupAddActivityViewModelStore(private val activity: ComponentActivity)
    : Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore = activity.viewModelStore
}
