/*
 * A keyed value that can be read, written and collected as a Flow.
 */
package com.velroto.repo.observable

import kotlinx.coroutines.flow.Flow

interface Observable<T> {
    var value: T
    fun asFlow(): Flow<T>
    val key: String
}
