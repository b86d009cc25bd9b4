/*
 * Returns the activity's default ViewModelProvider.Factory on each call, so a view model lookup
 * can fetch the factory lazily.
 */
package com.velroto.app.float_

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/** viewModels 默认 Factory 提供者 */
class AiReplyActivityViewModelFactory(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
