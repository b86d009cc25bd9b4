/*
 * Wraps a function as a LiveData Observer that passes each new value to it. Equality and hash
 * follow the wrapped function, so two wrappers of one function compare equal.
 */
package com.velroto.pay

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ProductActivityObserverAdapter(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()
}
