package com.velroto.repo.observable

import kotlinx.coroutines.CoroutineScope

// Hands the captured value to the callback inside the coroutine it is run in.
internal class ObservableExtensionsDeliverNotNull<T>(
  private val onNotNull: (T) -> Unit,
  private val it: T
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    onNotNull(it)
  }
}
