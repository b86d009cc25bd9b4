/*
 * Adapts a lambda into an Observer whose onChanged passes each value straight to it.
 */
package com.velroto.app.user

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer 适配器
 */
internal class LoginActivityObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(value: Any?) = function(value)

    /**
     * Equality and hashing depend only on the wrapped function, so two adapters around one lambda
     * count as one observer; any object that is not a FunctionAdapter observer is unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false

        return functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}
