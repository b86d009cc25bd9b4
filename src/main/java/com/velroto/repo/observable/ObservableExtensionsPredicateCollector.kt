/*
 * Flow collector that tests each value with the predicate in the collecting coroutine's context,
 * then runs the callback on the Main dispatcher only for values that pass.
 */
package com.velroto.repo.observable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class ObservableExtensionsPredicateCollector<T>(
    private val predicate: (T) -> Boolean,
    private val onChanged: (T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (predicate(value)) {
            withContext(Dispatchers.Main) {
                onChanged(value)
            }
        }
    }
}
