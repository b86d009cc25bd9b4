package com.velroto.app.user

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class BindingPhoneNumberActivitySpecialInlinedViewModelsDefaultClosure2(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
