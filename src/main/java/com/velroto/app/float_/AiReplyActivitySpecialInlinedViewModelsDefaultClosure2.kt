package com.velroto.app.float_

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/** viewModels 默认 ViewModelStore 提供者 */
class AiReplyActivitySpecialInlinedViewModelsDefaultClosure2(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
