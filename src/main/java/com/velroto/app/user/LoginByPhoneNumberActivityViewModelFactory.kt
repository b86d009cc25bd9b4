/*
 * Returns the activity's default ViewModelProvider.Factory, read at each call rather than when
 * this producer is created.
 */
package com.velroto.app.user

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * 默认ViewModel工厂生产者实现
 */
class LoginByPhoneNumberActivityViewModelFactory(private val activity: ComponentActivity) :
    (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
