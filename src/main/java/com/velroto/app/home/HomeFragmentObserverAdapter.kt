/*
 * Wraps a Kotlin function as a LiveData Observer whose equality and hash come from the wrapped
 * function. Two adapters around the same function instance therefore compare equal. A lookup by
 * equals treats a fresh wrapper as the same observer.
 */
package com.velroto.app.home

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class HomeFragmentObserverAdapter<T : Any?>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
                    override fun onChanged(value: T) = function(value)

                    override fun equals(other: Any?): Boolean {
                        if (other is Observer<*> && other is FunctionAdapter) {
                            return functionDelegate == other.functionDelegate
                        }
                        return false
                    }

                    override fun hashCode(): Int {
                        return functionDelegate.hashCode()
                    }

                    override fun getFunctionDelegate(): Function<*> = function
                }
