package com.velroto.app.user

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class AccountActivitySpecialInlinedViewModelsDefaultClosure2(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
