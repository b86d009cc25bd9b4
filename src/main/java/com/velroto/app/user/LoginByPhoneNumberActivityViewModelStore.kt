/*
 * Returns the activity's own ViewModelStore at each call, so view models obtained through it share
 * that activity's scope.
 */
package com.velroto.app.user

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * ViewModelStore生产者实现
 */
class LoginByPhoneNumberActivityViewModelStore(private val activity: ComponentActivity) :
    (() -> ViewModelStore) {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
