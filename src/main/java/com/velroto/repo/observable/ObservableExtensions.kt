/*
 * Collects a Flow, or an Observable turned into one by asFlow, in the LifecycleOwner's
 * lifecycleScope and passes each value to a callback. The plain and mapping variants switch to
 * Dispatchers.Main for every callback; the filtering variants delegate to collector objects built
 * from a predicate or callback.
 */
package com.velroto.repo.observable

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

fun <T> Flow<T>.observe(
  lifecycleOwner: LifecycleOwner,
  onChanged: (T) -> Unit
) {
  // launch returns at once; collection lasts until lifecycleScope is cancelled when the owner is
  // destroyed, so no unsubscribe call is needed.
  lifecycleOwner.lifecycleScope.launch {
    collect { value ->
      withContext(Dispatchers.Main) {
        onChanged(value)
      }
    }
  }
}

fun <T> Observable<T>.observe(
  lifecycleOwner: LifecycleOwner,
  onChanged: (T) -> Unit
) {
  asFlow().observe(lifecycleOwner, onChanged)
}

fun <T> Observable<T>.observeWhen(
  lifecycleOwner: LifecycleOwner,
  predicate: (T) -> Boolean,
  onChanged: (T) -> Unit
) {
  lifecycleOwner.lifecycleScope.launch {
    asFlow().collect(ObservableExtensionsPredicateCollector(predicate, onChanged))
  }
}

fun <T, R> Observable<T>.observeMap(
  lifecycleOwner: LifecycleOwner,
  transform: (T) -> R,
  onChanged: (R) -> Unit
) {
  lifecycleOwner.lifecycleScope.launch {
    asFlow().collect { value ->
      withContext(Dispatchers.Main) {
        // transform also runs in the Main context, just before onChanged.
        onChanged(transform(value))
      }
    }
  }
}

fun Observable<Boolean>.observeTrue(
  lifecycleOwner: LifecycleOwner,
  onTrue: () -> Unit
) {
  observeWhen(lifecycleOwner, ObservableExtensionsIsTrue, { onTrue() })
}

fun Observable<Boolean>.observeFalse(
  lifecycleOwner: LifecycleOwner,
  onFalse: () -> Unit
) {
  observeWhen(lifecycleOwner, { !it }, { onFalse() })
}

fun Observable<String>.observeNotEmpty(
  lifecycleOwner: LifecycleOwner,
  onNotEmpty: (String) -> Unit
) {
  // Empty strings are dropped; non-empty ones reach onNotEmpty unchanged.
  observeWhen(lifecycleOwner, { it.isNotEmpty() }, onNotEmpty)
}

fun <T> Observable<T>.observeNotNull(
  lifecycleOwner: LifecycleOwner,
  onNotNull: (T) -> Unit
) {
  lifecycleOwner.lifecycleScope.launch {
    asFlow().collect(ObservableExtensionsNotNullCollector(onNotNull))
  }
}
