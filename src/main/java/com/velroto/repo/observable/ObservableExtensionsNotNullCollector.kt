/*
 * Flow collector that drops null values and passes each non-null value to a callback on the Main
 * dispatcher, suspending until that callback returns.
 */
package com.velroto.repo.observable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class ObservableExtensionsNotNullCollector<T>(
    private val onNotNull: (T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (value != null) {
            withContext(Dispatchers.Main) {
                onNotNull(value)
            }
        }
    }
}
