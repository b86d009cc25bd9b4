package com.velroto.app.target

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class TargetGroupAddActivitySpecialInlinedViewModelsDefaultClosure(private val activity: ComponentActivity)
    : Function0<ViewModelProvider.Factory> {
    override operator fun invoke() = activity.defaultViewModelProviderFactory
}
