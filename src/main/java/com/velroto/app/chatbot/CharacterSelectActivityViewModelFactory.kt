package com.velroto.app.chatbot

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class CharacterSelectActivityViewModelFactory(private val activity: ComponentActivity,
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
