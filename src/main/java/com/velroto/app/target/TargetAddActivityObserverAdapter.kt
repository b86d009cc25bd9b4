/*
 * Adapts a Kotlin function into a LiveData Observer that passes each changed value straight to it.
 */
package com.velroto.app.target

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class TargetAddActivityObserverAdapter(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function
    override fun onChanged(value: Any?) { function(value) }
    /**
     * Any Observer that is also a FunctionAdapter with an equal delegate counts as equal, whatever
     * its class, and hashCode follows the same delegate.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
