package com.velroto.app.chatbot

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class CharacterSelectActivityViewModelStore(private val activity: ComponentActivity,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
