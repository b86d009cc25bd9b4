/*
 * Cancels a held Deferred when the observed lifecycle reaches ON_DESTROY, so its work ends with
 * the owner.
 */
package com.velroto.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Deferred

/**
 * deferred取消协程的生命周期监听
 */
class CoroutineLifecycleListener(private val deferred: Deferred<*>) : LifecycleEventObserver {
    private fun cancelCoroutine() {
        // A Deferred that is already cancelled is left alone, and all other events are ignored.
        if (!deferred.isCancelled) {
            deferred.cancel()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY)
            cancelCoroutine()
    }
}
