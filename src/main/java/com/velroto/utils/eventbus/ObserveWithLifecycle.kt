package com.velroto.utils.eventbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

// Collects events while the owner is at least in minState; restarts when it returns to that state
suspend fun observeWithLifecycle(owner: LifecycleOwner, minState: Lifecycle.State, onEvent: suspend (Any) -> Unit) {
    owner.repeatOnLifecycle(minState) { collectEvents(onEvent) }
}
