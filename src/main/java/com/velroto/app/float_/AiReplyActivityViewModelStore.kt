/*
 * Returns the activity's ViewModelStore on each call, so view model lookups can resolve the store
 * lazily.
 */
package com.velroto.app.float_

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/** viewModels 默认 ViewModelStore 提供者 */
class AiReplyActivityViewModelStore(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
